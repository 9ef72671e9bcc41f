/*
 * Turns a video URI into a playback session that resolves the stream in the background. resolve
 * first asks the handler for a video id. Without one it reports nulls to the callback at once and
 * returns null. Otherwise the session's start runs an AsyncTask that calls resolveLegacy with a
 * format preference, then reports the URI string with type video/mp4, or nulls when no URI was
 * found.
 */
package com.app.download;

import android.net.Uri;
import android.os.AsyncTask;

import com.valrerex.app.video.PlaybackSession;
import com.valrerex.app.video.VideoReadyCallback;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.ResolveResult;
import com.app.shared.resolver.YoutubeHandler;

public class YoutubeResolver {
  /**
   * Option key under which the format preference list is passed to the handler.
   */
  public static final String PREF_VIDEO_FORMAT = "youtube_pref_fmts";

  YoutubeHandler fetcher;

  YoutubeResolver(YoutubeHandler fetcher) {
    this.fetcher = fetcher;
  }

  private static YoutubeResolver INSTANCE = new YoutubeResolver(null);
  private static Uri YOUTUBE_API_URI = Uri.parse("http://gdata.youtube.com/feeds/api/videos?v=2&alt=jsonc");

  private PlaybackSession createSession(final Uri uri, final VideoReadyCallback callback) {
    // The comma-separated list is passed to the handler unchanged as the format preference.
    final HandlerOptions options = new BundleBuilder()
        .putString(PREF_VIDEO_FORMAT, "18,36,17,22")
        .execute(fetcher);
    final AsyncTask<Void, Void, ResolveResult> youtubeFetcher = new AsyncTask<Void, Void, ResolveResult>() {
      protected ResolveResult doInBackground(Void... params) {
        ResolveResult result = fetcher.resolveLegacy(uri, options);
        return result;
      }

      protected void onPostExecute(ResolveResult result) {
        onResolved(result);
      }

      protected void onResolved(ResolveResult result) {
        // A cancelled task reports nothing; a result without a URI reports nulls so the caller
        // still gets an answer.
        if (!isCancelled()) {
          Uri finalUri = result.getUri();
          if (finalUri == null) {
            callback.onVideoReady(null, null);
          } else {
            callback.onVideoReady(finalUri.toString(), "video/mp4");
          }
        }
      }
    };
    return new PlaybackSession() {
      public void start() {
        // An AsyncTask may be executed only once, so calling start twice on the same session
        // throws IllegalStateException.
        youtubeFetcher.execute();
      }

      public void stop() {
        // We don't support cancellation of youtube fetcher.
      }

      @Override
      public boolean isSeekable() {
        return false;
      }
    };
  }

  public PlaybackSession resolve(Uri uri, VideoReadyCallback callback) {
    PlaybackSession session = null;
    String vid = fetcher.extractVideoId(uri);
    if (vid == null) {
      callback.onVideoReady(null, null);
    } else {
      session = createSession(uri, callback);
    }

    return session;
  }
}
