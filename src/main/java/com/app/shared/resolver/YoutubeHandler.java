/*
 * Entry point for YouTube URIs: recognises watch, embed and v links, parses format options, wraps
 * a YoutubeExtractor as task work for async resolution, and answers legacy calls through
 * BlockingLoader.
 */
package com.app.shared.resolver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.shared.resolve.future.BlockingLoader;
import com.c.shared.resolve.task.TaskFactory;

import java.util.List;

import info.slice82cut.soediv.R;

public class YoutubeHandler implements VideoHandler, LegacyVideoHandler, VideoIdExtractor {
  private static final String TAG = YoutubeHandler.class.getSimpleName();

  final String watchUrl;

  public YoutubeHandler(Context context) {
    watchUrl = context.getString(R.string.resolver_youtube_watch_url);
  }

  @Override
  public ResolveHandle resolve(Uri uri, HandlerOptions options, ResultListener listener) {
    return TaskFactory.create(new YoutubeExtractor(this, uri, (YoutubeOptions) options), listener);
  }

  @Override
  public HandlerOptions parseOptions(Bundle extra) {
    YoutubeOptions options = new YoutubeOptions();
    // youtube_fmt is read as a single value alongside the ordered preference list.
    options.format = extra.getString("youtube_fmt");
    // Same array or comma-separated string handling as the other handlers; an empty list leaves
    // preferences unset.
    String[] preferredFormats = extra.getStringArray("youtube_pref_fmts");
    if (preferredFormats == null) {
      String preferredFormatsAsString = extra.getString("youtube_pref_fmts");
      if (preferredFormatsAsString != null) {
        preferredFormats = TextUtils.split(preferredFormatsAsString, ",");
      }
    }
    if (preferredFormats != null && preferredFormats.length > 0) {
      options.preferredFormats = preferredFormats;
    }

    return options;
  }

  @Override
  public ResolveResult resolveLegacy(Uri uri, HandlerOptions options) {
    return BlockingLoader.load(this, uri, options);
  }

  @Override
  public String getName() {
    return "youtube";
  }

  @Override
  public boolean canHandle(Uri uri) {
    String scheme = uri.getScheme();
    String host = uri.getHost();
    return ("http".equals(scheme) || "https".equals(scheme)) && host != null && uri.getHost().endsWith("youtube.com") && extractVideoId(uri) != null;
  }

  @Override
  public String getVideoId(Uri uri) {
    return extractVideoId(uri);
  }

  /**
   * Tries /v/<id> and /embed/<id> first, e.g. /embed/abc gives abc; otherwise the v query
   * parameter, e.g. /watch?v=abc gives abc.
   */
  public String extractVideoId(Uri uri) {
    List<String> pathSegments = uri.getPathSegments();
    if (pathSegments.size() >= 2) {
      String pathRoot = pathSegments.get(0);
      if ("v".equals(pathRoot) || "embed".equals(pathRoot)) {
        return pathSegments.get(1);
      }
    }

    String fragment = uri.getFragment();
    // A fragment like "#/watch?v=xyz" is parsed as its own URI so its v parameter, xyz, is read
    // instead of the outer query.
    if (fragment != null && (fragment.startsWith("/watch?") || fragment.startsWith("/profile"))) {
      uri = Uri.parse(fragment);
    }

    return uri.getQueryParameter("v");
  }
}
