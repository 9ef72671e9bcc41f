/*
 * Notifies a client when the playback service binds or disconnects.
 */
package com.media.shuffle.service;

public interface ControllerCallback {
    void onServiceReady();

    void onServiceLost();
}
