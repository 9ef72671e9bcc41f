/*
 * Turns an ImportListener into the step scheduler of a ProgressCounter, so each step the counter
 * schedules is passed with its index and callback to listener.importStep.
 */
package com.cyvotor.ui;

import com.app.download.ProgressCounter;
import com.app.download.StepCallback;
import com.app.download.StepScheduler;

class ImportJob extends ProgressCounter {
    public ImportJob(int tasks, final ImportListener listener) {
        super(tasks, new StepScheduler() {
            @Override
            public void schedule(int index, StepCallback callback) {
                listener.importStep(index, callback);
            }
        });
    }
}
