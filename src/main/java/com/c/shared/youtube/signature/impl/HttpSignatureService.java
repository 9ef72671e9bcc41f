package com.c.shared.youtube.signature.impl;

import android.net.Uri;

import com.media.core.resolve.player.Decryptor;
import com.media.core.resolve.player.SignatureService;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

/**
 * Gets the signature function of a player script from a remote service: GET sigfuncUrl?js=jsUri answers
 * a JSON array of positions, and the deciphered signature is the enciphered one's characters at those positions.
 */
public class HttpSignatureService implements SignatureService {
  private final String sigfuncUrl;

  public HttpSignatureService(String sigfuncUrl) {
    this.sigfuncUrl = sigfuncUrl;
  }

  @Override
  public Decryptor getDecryptor(String jsUri) throws Exception {
    String url = Uri.parse(sigfuncUrl).buildUpon().appendQueryParameter("js", jsUri).build().toString();
    final JSONArray positions = new JSONArray(EntityUtils.toString(new DefaultHttpClient().execute(new HttpGet(url)).getEntity(), "UTF-8"));
    return new Decryptor() {
      @Override
      public String decrypt(String signature) throws Exception {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < positions.length(); i++) {
          result.append(signature.charAt(positions.getInt(i)));
        }
        return result.toString();
      }
    };
  }
}
