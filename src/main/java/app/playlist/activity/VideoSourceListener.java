package app.playlist.activity;

import com.c.a.player.DataSource;
import com.c.a.player.SourceListener;

class VideoSourceListener implements SourceListener {
	final VideoPlayActivity activity;

	VideoSourceListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSourceChanged(DataSource source) {
		if (activity.player != null) {
			activity.invalidateOptionsMenu();
		}
	}

}
