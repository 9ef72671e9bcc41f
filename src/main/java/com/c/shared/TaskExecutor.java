/*
 * Runs an AsyncTask on the given executor by delegating to AsyncTaskExecutor.executeTask and
 * returning its result.
 */
package com.c.shared;

import android.os.AsyncTask;

import com.c.appsupport.AsyncTaskExecutor;

import java.util.concurrent.Executor;

public class TaskExecutor {
	public static <A> AsyncTask<A, ?, ?> execute(Executor executor, AsyncTask<A, ?, ?> task, A... params) {
	    return AsyncTaskExecutor.executeTask(executor, task, params); 
	}
}
