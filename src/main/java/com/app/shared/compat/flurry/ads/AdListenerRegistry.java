/*
 * Singleton that owns the SDK's single ad listener. The forwarding listener, installed in the
 * constructor, takes each callback's space name and passes the call to the listener registered for
 * that space, or to a no-op listener that declines display. It also reports whether ads can run:
 * the FlurryAds class must load and FlurryController must have a session ready.
 */
package com.app.shared.compat.flurry.ads;

import com.app.shared.compat.flurry.FlurryController;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAdType;

import java.util.HashMap;
import java.util.Map;

public class AdListenerRegistry
{
    private static AdListenerRegistry instance = new AdListenerRegistry();

    /**
     * Has no initializer, so the value cached while the listener fields below are built is not
     * reset; field initializers run in textual order before the constructor body.
     */
    private Boolean flurryAdsAvailable;
    private Map<String, FlurryAdListener> listeners = new HashMap<String, FlurryAdListener>();
    private FlurryAdListener noopListener = createNoopListener();
    /**
     * Null when FlurryAds is missing, in which case the constructor installs nothing.
     */
    private FlurryAdListener forwardingListener = createForwardingListener();

	/**
	 * Private constructor to enforce singleton.
	 */
	private AdListenerRegistry()
	{
		if (forwardingListener != null) {
			FlurryAds.setAdListener(forwardingListener);
		}
	}
	
	public static AdListenerRegistry getInstance()
	{
		return instance;
	}

	/**
	 * Unregistered spaces fall back to the no-op listener, so the forwarding methods get a
	 * non-null listener whenever FlurryAds is present.
	 */
	final FlurryAdListener getListener(String adSpace) {
		FlurryAdListener l = findListener(adSpace);
		if (l == null) {
			l = noopListener;
		}
		return l;
	}

	private FlurryAdListener createNoopListener() {
		if (!isFlurryAdsAvailable()) {
			return null;
		}
		// Answers false to shouldDisplayAd for spaces with no registered listener, unlike the base
		// class's true.
		return new NoopAdListener() {
			@Override
			public boolean shouldDisplayAd(String adSpace, FlurryAdType adType) {
				return false;
			}
		};
	}

	private FlurryAdListener createForwardingListener() {
		if (!isFlurryAdsAvailable()) {
			return null;
		}
		return new FlurryAdListener() {
			
			@Override
			public void spaceDidReceiveAd(String adSpace) {
				getListener(adSpace).spaceDidReceiveAd(adSpace);
			}
			
			@Override
			public void spaceDidFailToReceiveAd(String adSpace) {
				getListener(adSpace).spaceDidFailToReceiveAd(adSpace);
			}
			
			@Override
			public boolean shouldDisplayAd(String adSpace,
					FlurryAdType adType) {
				return getListener(adSpace).shouldDisplayAd(adSpace,
						adType);
			}
			
			@Override
			public void onVideoCompleted(String adSpace) {
				getListener(adSpace).onVideoCompleted(adSpace);
			}
			
			@Override
			public void onRendered(String adSpace) {
				getListener(adSpace).onRendered(adSpace);
			}
			
			@Override
			public void onRenderFailed(String adSpace) {
				getListener(adSpace).onRenderFailed(adSpace);
			}
			
			@Override
			public void onAdOpened(String adSpace) {
				getListener(adSpace).onAdOpened(adSpace);
			}
			
			@Override
			public void onAdClosed(String adSpace) {
				getListener(adSpace).onAdClosed(adSpace);
			}
			
			@Override
			public void onApplicationExit(String adSpace) {
				getListener(adSpace).onApplicationExit(adSpace);
			}
			
			@Override
			public void onAdClicked(String adSpace) {
				getListener(adSpace).onAdClicked(adSpace);
			}
		};
	}

	public FlurryAdListener findListener(String space) {
		return listeners.get(space);
	}
	
	/**
	 * One listener per space: registering the same name again replaces the earlier listener.
	 */
	public void registerListener(String space, FlurryAdListener listener) {
		listeners.put(space, listener);
	}

	public boolean isFlurryAdsAvailable() {
		if (flurryAdsAvailable != null) {
			return flurryAdsAvailable;
		}
		try {
			flurryAdsAvailable = Class.forName("com.flurry.android.FlurryAds") != null;
		} catch (ClassNotFoundException e) {
			flurryAdsAvailable = false;
		}
		return flurryAdsAvailable;
	}

	/**
	 * Ads stay off until FlurryController holds a non-empty API key, even when the SDK classes
	 * load.
	 */
	public boolean isAdsReady() { 
    	return isFlurryAdsAvailable() && FlurryController.getInstance().isSessionReady(); 
    }
}
