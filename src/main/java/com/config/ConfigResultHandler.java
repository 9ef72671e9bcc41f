/*
 * Receives a loader's outcome: either a boolean result or an integer error code.
 */
package com.config;

public interface ConfigResultHandler {
    void onResult(ConfigLoader loader, boolean result);

    void onError(ConfigLoader loader, int reason);
}
