/*
 * Drives a fixed number of asynchronous steps one at a time. Each step is handed to a
 * StepScheduler, and its completion callback increments count and requests the next. The
 * listener's begin is called before each step, step after it, and end when count reaches maxCount.
 */
package com.app.download;

public class ProgressCounter {
    private int maxCount;
    private boolean started;
    int count;
    boolean cancelled;
    ProgressListener listener = new NullProgressListener();
    private StepScheduler scheduler;
    
    public ProgressCounter(int count, StepScheduler scheduler) {        
        this.maxCount = count;
        this.scheduler = scheduler;
    }

    private void requestStep(int stepNumber, StepCallback callback) {
        scheduler.schedule(stepNumber, callback);
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return count;
    }

    public void start() {
        // start may run only once; with maxCount 0 it calls end immediately.
        if (started)
            throw new IllegalStateException("already started");
        started = true;
        advance();
    }

    public void cancel() {
        cancelled = true;
    }
    
    protected void advance() {
        if (!cancelled) {
            if (count >= maxCount) {
                listener.end();
            } else {
                listener.begin();
                requestStep(getCount(), new StepCallback() {
                    
                    @Override
                    public void onStepDone(int step, boolean success) {
                        // A step finishing after cancel is ignored, and end is never called. For
                        // maxCount 2 the order is: begin, schedule 0, step, begin, schedule 1,
                        // step, end. The success flag does not affect counting.
                        if (!cancelled) {
                            count += 1;
                            listener.step();
                            advance();
                        }
                    }
                });
            }
        }
    }

}
