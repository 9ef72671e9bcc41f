package com.c.a.h.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.app.core.promo.Promo;
import com.app.core.promo.PromoError;
import com.app.core.promo.PromoErrorCode;
import com.app.core.promo.PromoListener;
import com.app.core.promo.PromoRequest;
import com.c.adloader.AdLoaderFactory;
import com.c.adloader.AdRequestParams;

import info.slice82cut.soediv.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromoLoaderTest {
    private LocalServer server;
    private String base;
    private String query;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        base = server.base;
        final byte[] png = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);
        server.handle("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = path.endsWith(".png") ? png : path.equals("/back/get")
                    ? ("[{\"link\":\"http://landing.example/app\",\"img\":\"" + base + "/ad.png\"}]").getBytes("UTF-8")
                    : "[]".getBytes("UTF-8");
            if (!path.endsWith(".png")) query = exchange.getRequestURI().getQuery();
            LocalServer.reply(exchange, body);
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Loads one promo through the PromoSource that the MoPub custom event hands to its interstitial. */
    private Object[] load(String path) throws InterruptedException {
        AdRequestParams params = new AdRequestParams();
        params.clientId = "client1";
        AdProvider source = new AdProvider(new AdLoaderFactory(RuntimeEnvironment.getApplication())
                .createLoader(Uri.parse(base + path), params));
        final Object[] result = new Object[1];
        source.createRequest().start(new PromoListener() {
            @Override
            public void onPromoLoaded(PromoRequest request, Promo promo) {
                result[0] = promo;
            }

            @Override
            public void onPromoFailed(PromoRequest request, PromoError error) {
                result[0] = error;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void promoCarriesLandingUriAndImage() throws Exception {
        Promo promo = (Promo) load("/back/get")[0];
        assertEquals("http://landing.example/app", promo.getUri().toString());
        assertNotNull(promo.getIcon());
        assertEquals("clientid=client1&pkgid=info.slice82cut.soediv&locale=" + java.util.Locale.getDefault() + "&platform=android", query);
    }

    @Test
    public void emptyListFailsWithGenericError() throws Exception {
        PromoError error = (PromoError) load("/middle/get")[0];
        assertEquals(PromoErrorCode.GENERIC_ERROR, error.getCode());
        assertEquals("no advertisements available", error.getMessage());
    }
}
