/*
 * Holds at most one AdView. prepare obtains and loads one when none is held, take returns it only
 * once it is loaded, and release or destroy drop it. A failed load clears the slot and destroys
 * the view, so the next prepare obtains a new one.
 */
package com.library.shared.compat.ui.dialog;

import android.util.Log;

import com.library.shared.compat.adview.AdListener;
import com.library.shared.compat.adview.AdView;

/**
 * {@link #prepare()} で広告が表示できるようにしておく。<br>
 * {@link #take()} で広告Viewが利用可能になった（準備ができた）場合に返す。<br>
 * {@link #destroy()} で利用しないAdViewを破棄する。
 * 
 */
public class RectangleAdLoader {
	private AdProvider provider;
	AdView ad;
	private AdListener listener = new AdListener() {

		@Override
		public void onLoaded(AdView ad) {
			Log.d("RectangleAdLoader", "onLoaded");
		}

		@Override
		public void onFailed(AdView ad) {
			Log.d("RectangleAdLoader", "onFailed");
			// The slot is cleared only if it still holds this ad; the failed view is destroyed
			// either way.
			if (RectangleAdLoader.this.ad == ad) {
				RectangleAdLoader.this.ad = null;
			}
			ad.destroy();
		}

	};

	private RectangleAdLoader() {

	}

	public RectangleAdLoader(AdProvider provider) {
		this.provider = provider;
	}

	private boolean isLoaded(AdView ad) {
		return ad == null ? false : ad.isLoaded();
	}

	private void destroyAd(AdView ad) {
		if (ad != null) {
			ad.destroy();
		}
	}

	/**
	 * プログラムの適当な場所で呼べばいい。
	 */
	public void prepare() {
		if (isLoaded(ad)) {// ロード済み
			Log.d("RectangleAdLoader", "prepare: loaded");
		} else if (ad != null) {// ロード中
			Log.d("RectangleAdLoader", "prepare: loading");
		} else {
			// A null from the provider leaves the slot empty, so prepare can simply be called
			// again.
			ad = provider.obtainAd();
			if (ad != null) {
				ad.setListener(listener);
				ad.load();
				Log.d("RectangleAdLoader", "prepare: load");
			}
		}
	}
	/**
	 * 渡されたAdViewが保持中のものであれば破棄する。
	 * そのAdViewがロード完了していなくても良い。
	 * 
	 * @param ad
	 */
	public void release(AdView ad){
		if(ad==null||ad!=this.ad){
			return;
		}
		destroyAd(this.ad);
		this.ad = null;
	}
	/**
	 * 広告準備ができている場合に{@link AdView}を返す。<br>
	 * {@link AdView}はこれが返ったときにしか使えない。<br>
	 * 再ロードさせるのであればやはり{@link #destroy()}を使わなくてはならない。
	 * 
	 * @return 利用可能な場合は {@link AdView} 、 不可能な場合はnull
	 */
	public AdView take() {
		if (isLoaded(ad)) {
			Log.d("RectangleAdLoader", "take: taken");
			// The ad stays held after take, so a later destroy also destroys a view the caller may
			// be showing.
			return ad;
		} else {
			return null;
		}
	}

	/**
	 * 既存の広告を破棄する。
	 */
	public void destroy() {
		destroyAd(ad);
		ad = null;
	}

}
