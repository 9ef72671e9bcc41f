/*
 * Marker interface; BaseActivity forwards its lifecycle events to AppLifecycleDispatcher only for
 * activities that implement it.
 */
package com.app.download;

public interface AdAware {
}
