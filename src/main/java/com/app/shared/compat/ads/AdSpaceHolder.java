/*
 * Binds one ad space name to a FlurryAdHandle: its listener, registered in AdListenerRegistry
 * under that name, turns SDK callbacks for the space into the handle's notify methods.
 */
package com.app.shared.compat.ads;

import com.app.shared.compat.flurry.ads.AdListenerRegistry;
import com.app.shared.compat.flurry.ads.NoopAdListener;
import com.flurry.android.FlurryAdListener;

class AdSpaceHolder
{
	private String spaceName;
	/**
	 * Set by FlurryAdHandle.fetchAd, so callbacks reach whichever handle fetched last; while null,
	 * every callback is dropped.
	 */
	FlurryAdHandle handle;
	/**
	 * Only fetch, render, exit and close are forwarded; other events fall to NoopAdListener's
	 * empty methods, and shouldDisplayAd stays true.
	 */
	private FlurryAdListener listener = new NoopAdListener() {
		@Override
		public void spaceDidFailToReceiveAd(String space)
		{
			if (handle != null) {
				handle.notifyFetchFailed();
			}
		}

		@Override
		public void spaceDidReceiveAd(String space)
		{
			if (handle != null) {
				handle.notifyFetched();
			}
		}

		@Override
		public void onRendered(String space)
		{
			if (handle != null) {
				handle.notifyRendered();
			}
		}

		@Override
		public void onApplicationExit(String space)
		{
			if (handle != null) {
				handle.notifyApplicationExit();
			}
		}

		@Override
		public void onAdClosed(String space)
		{
			if (handle != null) {
				handle.notifyClosed();
			}
		}
	};



	AdSpaceHolder(String space)
	{
		this.spaceName = space;
	}
	
	String getSpaceName()
	{
		return spaceName;
	}

	void setHandle(FlurryAdHandle handle)
	{
		this.handle = handle;
	}

	/**
	 * Until this runs, the registry sends this space's callbacks to its no-op listener.
	 */
	void registerListener()
	{
		AdListenerRegistry.getInstance().registerListener(spaceName, listener);
	}
}
