/*
 * Reports that the step with the given number finished, with a success flag.
 */
package com.app.download;

public interface StepCallback {
    void onStepDone(int stepNumber, boolean success);
}
