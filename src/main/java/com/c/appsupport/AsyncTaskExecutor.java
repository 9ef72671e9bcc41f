/*
 * Starts an AsyncTask on a given executor where the platform supports it, otherwise with plain
 * execute.
 */
package com.c.appsupport;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;

public class AsyncTaskExecutor {
	
	public static <A> AsyncTask<A, ?, ?> executeTask(Executor executor, AsyncTask<A, ?, ?> task, A... args) {
        // executeOnExecutor exists from API 11; a null executor also falls back to execute and its
        // default executor.
        if (Build.VERSION.SDK_INT >= 11 && executor != null) {
            return task.executeOnExecutor(executor, args);
        } else {
            return task.execute(args);
        }
    }

}
