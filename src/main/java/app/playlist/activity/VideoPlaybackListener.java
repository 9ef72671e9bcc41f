package app.playlist.activity;

import app.playlist.player.ArtworkLoader;

import com.c.a.player.DataSource;
import com.c.a.player.PlaybackListener;

class VideoPlaybackListener implements PlaybackListener {
	final VideoPlayActivity activity;

	VideoPlaybackListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.coverArt != null) {
			ArtworkLoader.getInstance().bindView(activity.coverArt);
		}
	}

	@Override
	public void onSourceSet(DataSource source) {
		if (activity.coverArt != null) {
			ArtworkLoader.getInstance().bindView(activity.coverArt);
		}
	}

}
