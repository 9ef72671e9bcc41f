/*
 * Layout that owns at most one native ad and tracks whether that ad is attached to a parent view,
 * and it can also hold a parsed AdInfo.
 */
package com.elbedex;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.inmobi.monetization.IMNative;
import com.inmobi.monetization.IMNativeListener;

public class AdView extends LinearLayout {
	private IMNative nativeAd;
	private boolean attached;

	private AdInfo adInfo;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * loadAd must have run first, or nativeAd is null here.
	 */
	public void attachTo(ViewGroup parent) {
		this.nativeAd.attachToView(parent);
		this.attached = true;
	}

	boolean isEmpty() {
		return getAdInfo() == null && nativeAd == null;
	}

	/**
	 * Returns false without reloading when an ad already exists; detach must clear it first.
	 */
	public boolean loadAd(String placementId, IMNativeListener listener) {
		if (nativeAd != null) {
			return false;
		}

		nativeAd = new IMNative(placementId, listener);
		nativeAd.loadAd();
		return true;
	}

	/**
	 * Detaches from the view only if attachTo was called, then drops the ad so loadAd can create a
	 * new one.
	 */
	public void detach() {
		if (nativeAd == null) {
			return;
		}
		if (attached) {
			nativeAd.detachFromView();
			attached = false;
		}
		nativeAd = null;
	}

	AdInfo getAdInfo() {
		return adInfo;
	}

	void setAdInfo(AdInfo adInfo) {
		this.adInfo = adInfo;
	}

}
