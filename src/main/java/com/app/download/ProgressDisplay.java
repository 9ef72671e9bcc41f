/*
 * Shows a ProgressCounter's progress in optional views: a progress bar, a title built by
 * buildMessage before each step, and a "done/total" message. setTracker must be called before the
 * counter starts, since every callback reads the tracker. When the counter ends, dismiss runs and
 * a finish message, if non-empty, is shown as a short toast.
 */
package com.app.download;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public abstract class ProgressDisplay extends NullProgressListener {
    private Context context;
    private ProgressCounter tracker;
    private ProgressBar progressBar;
    private TextView titleView;
    private TextView messageView;

    public ProgressDisplay(Context context, TextView titleView, TextView messageView, ProgressBar progressBar)
    {
        this.context = context;
        this.titleView = titleView;
        this.messageView = messageView;
        this.progressBar = progressBar;
    }
    
    private void updateProgress(int progress, int count) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
        if (messageView != null) {    
            final int progressTotal = tracker.getMaxCount();
            // Math.min keeps the text within the total: after the last of 2 steps, step passes 3,
            // which is shown as 2/2.
            messageView.setText(Math.min(count, progressTotal) + "/" + progressTotal);
        }
    }
    
    private void setTitleText(CharSequence text){
        if (titleView != null) {
            titleView.setText(text);
        }
    }
    
    protected abstract CharSequence buildMessage(int i);
    protected abstract CharSequence buildFinishMessage(Context context, int total);
    
    @Override
    public void begin() {
        int count = tracker.getCount();
        setTitleText(buildMessage(count));
        updateProgress(count, count + 1);
    }
    public void setTracker(ProgressCounter tracker) {
        this.tracker = tracker;
        if(progressBar != null) {
            // Sets the bar maximum to the step count, then clears the title and resets the message
            // to 0 over the total.
            progressBar.setMax(tracker.getMaxCount());
        }
        setTitleText("");
        updateProgress(0, 0);
    }
    
    @Override
    public void step() {
        int count = tracker.getCount();
        updateProgress(count + 1, count + 1);
    }
    
    @Override
    public void end() {
        dismiss();
        CharSequence message = buildFinishMessage(context, tracker.getMaxCount());
		if (!TextUtils.isEmpty(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
    }

    protected abstract void dismiss();

    /**
     * Does nothing before setTracker has been called.
     */
    public void cancel() {
        if (tracker != null) {
            tracker.cancel();
        }
    }
}
