/*
 * Runs AsyncTasks on one shared pool where the platform allows it, and falls back to the task's
 * own execute otherwise.
 */
package com.downloader;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static TaskExecutor instance = new TaskExecutor();
    private Executor executor;

    private TaskExecutor() {
        LinkedBlockingQueue<Runnable> runnables = new LinkedBlockingQueue<Runnable>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // Five core threads, a maximum of 128, and idle threads beyond the core timing out
            // after ten seconds. Because the queue is unbounded it never fills, so the pool does
            // not grow past five threads and further tasks wait in the queue.
            this.executor = new ThreadPoolExecutor(5, 128, 10, TimeUnit.SECONDS,
                    runnables
            );
        }
    }

    public static TaskExecutor getInstance() {
        return instance;
    }

    public <A> AsyncTask<A, ?, ?> executeTask(AsyncTask<A, ?, ?> task, A... params) {
        // Below Honeycomb, or when no pool was built, execution falls through to task.execute.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            Executor executor = getExecutor();
            if (executor != null) {
                return task.executeOnExecutor(executor, params);
            }

        }

        return task.execute(params);
    }

    public Executor getExecutor() {
        return executor;
    }
}
