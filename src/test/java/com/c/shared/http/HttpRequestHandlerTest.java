package com.c.shared.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import info.slice82cut.soediv.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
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

    /** Loads the path with a 10000-byte limit; returns each completion reported, in order. */
    private List<Boolean> load(String path) throws InterruptedException {
        final List<Boolean> completions = new ArrayList<Boolean>();
        HttpRequestHandler handler = new HttpRequestHandler(new HttpGet(base + path), 10000, new CompletionListener() {
            @Override
            public void onComplete(HttpRequestHandler h, boolean success) {
                completions.add(success);
            }
        });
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
        assertEquals("[false]", load("/big").toString());
    }
}
