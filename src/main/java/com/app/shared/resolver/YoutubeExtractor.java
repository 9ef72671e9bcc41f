package com.app.shared.resolver;

import android.net.Uri;
import android.text.TextUtils;

import com.c.shared.resolve.task.TaskCancelCheck;
import com.c.shared.resolve.task.TaskWork;
import com.media.core.resolve.player.PlayerManager;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the player config of a watch page and picks the stream of the format asked for (itags, in order);
 * enciphered signatures go through the started player.
 */
class YoutubeExtractor implements TaskWork {
  private static final Pattern PLAYER_CONFIG_PATTERN = Pattern.compile("ytplayer\\.config\\s*=\\s*(\\{.+?\\});");

  private final YoutubeHandler handler;
  private final Uri uri;
  private final YoutubeOptions options;
  private Uri watchUri;

  YoutubeExtractor(YoutubeHandler handler, Uri uri, YoutubeOptions options) {
    this.handler = handler;
    this.uri = uri;
    this.options = options;
  }

  private ResolveResult failure(int code, String message) {
    return ResolveResult.error(handler, code, message);
  }

  @Override
  public ResolveResult doWork(TaskCancelCheck cancelCheck) {
    String videoId = handler.extractVideoId(uri);
    if (videoId == null) {
      return failure(2, "missing videoId");
    }
    watchUri = Uri.parse(String.format(handler.watchUrl, Uri.encode(videoId)));
    String content = HttpUtils.readBody(HttpUtils.createRequest(watchUri, HttpUtils.defaultHeaders()));
    if (cancelCheck.isCancelled()) {
      return null;
    }
    Matcher matcher = PLAYER_CONFIG_PATTERN.matcher(content);
    if (!matcher.find()) {
      return failure(1, "ytplayer.config not found");
    }
    try {
      JSONObject config = new JSONObject(matcher.group(1));
      JSONObject args = config.getJSONObject("args");
      Map<String, Uri> streams = new HashMap<String, Uri>();
      for (String entry : TextUtils.split(args.getString("url_encoded_fmt_stream_map"), ",")) {
        Uri stream = new Uri.Builder().encodedQuery(entry).build();
        streams.put(stream.getQueryParameter("itag"), stream);
      }
      for (String format : options.format != null ? new String[] { options.format } : options.preferredFormats) {
        Uri stream = streams.get(format);
        if (stream != null) {
          return streamResult(videoId, args.optString("title"), stream, config.optJSONObject("assets"));
        }
      }
      return failure(1, "unable to find the file url");
    } catch (JSONException e) {
      return failure(1, "unable to parse/traverse the ytplayer.config");
    }
  }

  private ResolveResult streamResult(String videoId, String title, Uri stream, JSONObject assets) {
    String signature = stream.getQueryParameter("sig");
    String enciphered = stream.getQueryParameter("s");
    if (enciphered != null) {
      try {
        String jsUri = URI.create(watchUri.toString()).resolve(assets.getString("js")).toString();
        signature = PlayerManager.getPlayer().decrypt(jsUri, enciphered);
      } catch (Exception e) {
        return failure(1, "unable to decrypt the signature: " + e);
      }
    }
    Uri streamUri = Uri.parse(stream.getQueryParameter("url"));
    if (signature != null) {
      streamUri = streamUri.buildUpon().appendQueryParameter("signature", signature).build();
    }
    String fileName = TextUtils.isEmpty(title) ? null : title + ".mp4";
    return ResolveResult.success(handler, streamUri, fileName, videoId + ".mp4", null);
  }
}
