/*
 * Adapts a YouTube handler to the video session factory interface. Support checks and the key come
 * straight from the handler. Each session is built by a new YoutubeResolver, which returns null
 * when the handler finds no video id.
 */
package com.app.download;

import android.net.Uri;

import com.valrerex.app.video.PlaybackSession;
import com.valrerex.app.video.VideoReadyCallback;
import com.valrerex.app.video.VideoSessionFactory;
import com.app.shared.resolver.YoutubeHandler;

class StreamResolverAdapter implements VideoSessionFactory {
  private YoutubeHandler source;

  StreamResolverAdapter(YoutubeHandler source) {
    this.source = source;
  }

  @Override
  public boolean supports(Uri uri) {
    return source.canHandle(uri);
  }

  @Override
  public String getKey() {
    return source.getName();
  }

  @Override
  public PlaybackSession createSession(Uri uri, VideoReadyCallback callback) {
    return new YoutubeResolver(source).resolve(uri, callback);
  }
}
