package com.c.shared.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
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
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[exchange.getRequestURI().getPath().equals("/big") ? 65536 : 100];
            body[0] = 42;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Loads the path with a 10000-byte limit; returns each completion reported, in order. */
    private List<Boolean> load(String path, final HttpRequestHandler[] handler) throws InterruptedException {
        final List<Boolean> completions = new ArrayList<Boolean>();
        handler[0] = new HttpRequestHandler(new HttpGet(base + path), 10000, new CompletionListener() {
            @Override
            public void onComplete(HttpRequestHandler h, boolean success) {
                completions.add(success);
            }
        });
        handler[0].start();
        Thread.sleep(500); // the whole body is read and its chunks queued before the main thread runs
        for (int i = 0; i < 100 && completions.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return completions;
    }

    @Test
    public void bodyWithinLimitIsCollected() throws Exception {
        HttpRequestHandler[] handler = new HttpRequestHandler[1];
        assertEquals("[true]", load("/small", handler).toString());
        assertEquals(100, handler[0].getBytes().length);
        assertEquals(42, handler[0].getBytes()[0]);
    }

    @Test
    public void bodyOverLimitFailsOnce() throws Exception {
        HttpRequestHandler[] handler = new HttpRequestHandler[1];
        assertEquals("[false]", load("/big", handler).toString());
    }
}
