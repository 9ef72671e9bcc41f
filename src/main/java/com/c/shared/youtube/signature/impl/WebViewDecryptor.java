package com.c.shared.youtube.signature.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.media.core.resolve.player.Decryptor;
import com.media.core.resolve.player.Player;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deciphers signatures by running the page's player script in a WebView: the script is fetched, the name of
 * its signature function is found, and the script runs once with that function exported as window.sig.
 */
public class WebViewDecryptor implements Decryptor {
  private static final Pattern SIG_FUNCTION = Pattern.compile("(?:\\.sig\\|\\||\"signature\",)\\s*([a-zA-Z0-9$]+)\\(");

  private final String jsUri;
  private final Context context;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  public WebViewDecryptor(Player player, String jsUri, Context context) {
    this.jsUri = jsUri;
    this.context = context;
  }

  private String loadScript() throws IOException {
    String source = EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(jsUri)).getEntity(), "UTF-8");
    Matcher matcher = SIG_FUNCTION.matcher(source);
    // the player wraps its code in (function(g){...})(_yt_player): export the function before it closes
    int end = source.lastIndexOf("})(");
    if (!matcher.find() || end < 0) {
      throw new IOException("signature function not found in " + jsUri);
    }
    return "var _yt_player={};" + source.substring(0, end) + ";window.sig=" + matcher.group(1) + ";" + source.substring(end) + ";";
  }

  @Override
  public String decrypt(String signature) throws Exception {
    final String script = loadScript() + "window.sig(" + JSONObject.quote(signature) + ")";
    final String[] result = new String[1];
    final CountDownLatch latch = new CountDownLatch(1);
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.evaluateJavascript(script, new ValueCallback<String>() {
          @Override
          public void onReceiveValue(String value) {
            result[0] = value;
            latch.countDown();
            webView.destroy();
          }
        });
      }
    });
    if (!latch.await(30, TimeUnit.SECONDS) || result[0] == null || !result[0].startsWith("\"")) {
      throw new IOException("the player script gave no signature: " + result[0]);
    }
    return new JSONArray("[" + result[0] + "]").getString(0);
  }
}
