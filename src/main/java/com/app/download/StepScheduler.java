/*
 * Runs a numbered step; ProgressCounter advances only when the callback is called.
 */
package com.app.download;

public interface StepScheduler {
    void schedule(int stepNumber, StepCallback callback);
}
