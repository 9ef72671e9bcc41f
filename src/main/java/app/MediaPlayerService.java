package app;

import com.app.download.playback.PlaybackNotificationManager;
import com.c.a.player.MediaPlaybackService;
import com.c.a.player.ServiceCallbacks;

/**
 * The app's playback service: plays the queue that VideoPlayActivity binds to and keeps
 * the playback notification through {@link PlaybackNotificationManager}.
 */
public class MediaPlayerService extends MediaPlaybackService {

  @Override
  protected ServiceCallbacks createCallbacks() {
    return PlaybackNotificationManager.getInstance();
  }

}
