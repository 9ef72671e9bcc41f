package com.c.shared.resolve.future;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.ResolveHandle;
import com.app.shared.resolver.ResolveResult;
import com.app.shared.resolver.ResultListener;
import com.app.shared.resolver.VideoHandler;

import java.util.concurrent.CountDownLatch;

/**
 * Blocking load method.  This should only be used when it's impossible
 * to use normal asynchronous loading methods.
 * <p/>
 * This method may ony be called from a worker thread, never from the
 * UI thread.
 *
 */
public class BlockingLoader {

    /**
     * Blocking load method.
     */
    public static ResolveResult load (VideoHandler handler, Uri uri, HandlerOptions options) {
        // The work is started on the main looper below, so blocking that thread would mean it
        // never starts.
        if (Looper.getMainLooper() == Looper.myLooper())
            throw new RuntimeException("this blocking method should not be invoked in the UI thread");
        
        final CountDownLatch latch = new CountDownLatch(1);
        final ResultHolder holder = new ResultHolder();
        
        // onResult may run on another thread. The latch makes the holder's value visible after
        // await returns.
        final ResolveHandle future = handler.resolve(uri, options, new ResultListener() {
            @Override
            public void onResult (ResolveResult result) {
                holder.result = result;
                latch.countDown();
            }
        });
        
        // Start it up on the UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run () {
                future.start();
            }
        });
        
        // Wait for it in the worker thread
        try {
            // Waits with no timeout. If interrupted, the current holder value is returned,
            // possibly null.
            latch.await();
        } catch (InterruptedException e) {
        }
        
        return holder.result;
    }
}
