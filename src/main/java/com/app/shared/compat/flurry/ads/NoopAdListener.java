/*
 * Base FlurryAdListener whose callbacks do nothing and whose shouldDisplayAd answers true;
 * AdSpaceHolder and AdListenerRegistry subclass it and override only the events they need.
 */
package com.app.shared.compat.flurry.ads;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdType;

public class NoopAdListener implements FlurryAdListener {

	@Override
	public void onVideoCompleted(String space) {}
	
	
	@Override
	public void onRenderFailed(String space) {}
	
	@Override
	public void onRendered(String space) {}
	
	
	@Override
	public void onApplicationExit(String space) {}
	
	@Override
	public void onAdOpened(String space) {}
	
	@Override
	public void onAdClosed(String space) {}
	
	@Override
	public void onAdClicked(String space) {}
	
	@Override
	public void spaceDidReceiveAd(String space) {}
	
	@Override
	public void spaceDidFailToReceiveAd(String space) {}
	
	/**
	 * Subclasses that must refuse display override this, as the registry's fallback listener does.
	 */
	@Override
	public boolean shouldDisplayAd(String space, FlurryAdType type) {
		return true;
	}
}
