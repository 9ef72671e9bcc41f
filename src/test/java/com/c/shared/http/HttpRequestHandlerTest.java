package com.c.shared.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import info.slice82cut.soediv.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestHandlerTest {
    private LocalServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().serve("/big", new byte[65536]);
        base = server.base;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads the request with a 10000-byte limit, taking only status 200; returns each completion reported, in order. */
    private List<Boolean> load(HttpUriRequest request, HttpLoaderBuilder template) throws InterruptedException {
        final List<Boolean> completions = new ArrayList<Boolean>();
        HttpRequestHandler handler = new HttpRequestHandler(template, request, new CompletionListener() {
            @Override
            public void onComplete(HttpRequestHandler h, boolean success) {
                completions.add(success);
            }
        }) {
            @Override
            protected boolean acceptResponse(HttpResponse response) {
                return response.getStatusLine().getStatusCode() == 200;
            }
        };
        handler.setMaxBytes(10000);
        handler.start();
        Thread.sleep(500); // the whole body is read and its chunks queued before the main thread runs
        for (int i = 0; i < 1000 && completions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return completions;
    }

    @Test
    public void bodyOverLimitFailsOnce() throws Exception {
        assertEquals("[false]", load(new HttpGet(base + "/big"), null).toString());
    }

    @Test
    public void rejectedResponseFailsOnce() throws Exception {
        assertEquals("[false]", load(new HttpGet(base + "/missing"), null).toString());
    }

    @Test
    public void uploadProgressCountsEachByteOnce() throws Exception {
        final long[] sent = new long[1];
        HttpPost post = new HttpPost(base + "/big");
        post.setEntity(new ByteArrayEntity(new byte[5000]));
        load(post, new HttpLoaderBuilder().setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(long delta, long bytes, long max) {
                sent[0] = bytes;
            }
        }));
        assertEquals(5000, sent[0]);
    }
}
