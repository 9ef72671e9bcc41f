/*
 * Carries out one import step; the fragment's implementation reports each finished step by calling
 * onStepDone on the callback.
 */
package com.cyvotor.ui;

import com.app.download.StepCallback;

public interface ImportListener {
    void importStep(int index, StepCallback callback);
}
