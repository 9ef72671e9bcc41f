/*
 * Receives the outcome of an ad request: a loaded result or an error.
 */
package com.c.adloader;

public interface AdCallback {

    public void onAdLoaded(AdTask task, AdResult result);

    public void onAdFailed(AdTask task, AdError error);

}
