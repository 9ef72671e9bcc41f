/*
 * ManagedAd holding a deferred show action and an expiry time; it is ready from the moment an
 * action is set until that time passes.
 */
package com.app.shared.compat.manager;

class TimedAd implements ManagedAd
{
	private Runnable showAction;
	private Runnable cancelAction;
	private long expiryTime;
	private TimedAd() {
	}
	public static TimedAd create() {
		return new TimedAd();
	}
	
	public TimedAd setShowAction(Runnable action, long expires) {
		showAction = action;
		expiryTime = expires;
		return this;
	}

	@Override
	public void show(AdListener ignored) {
		// AdManager calls this only after isReady, so showAction is set.
		showAction.run();
	}

	public void setCancelAction(Runnable action) {
		this.cancelAction = action;
	}
	
	@Override
	public boolean isEmpty() {
		return !isLoaded();
	}

	public boolean isExpiredAt(long time) {
		// Strictly after: at exactly expiryTime the ad still counts as ready.
		return time > expiryTime;
	}

	public TimedAd scheduleShowAction(Runnable action) {
		// Fetched at time t, the ad stays ready through t + 3,600,000 ms.
		return setShowAction(action, System.currentTimeMillis() + 3600000L); //1 hour
	}
	
	@Override
	public boolean isReady() {
		return isLoaded() && !isExpired();
	}
	
	public boolean isLoaded()
	{
		return showAction != null;
	}

	public boolean isExpired() {
		return isExpiredAt(System.currentTimeMillis());
	}

	@Override
	public boolean cancel() {
		if(cancelAction == null)
			return false;
		cancelAction.run();
		return true;
	}
}
