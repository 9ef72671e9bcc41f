package app.playlist.activity;

import com.c.a.player.DataSource;
import com.c.a.player.ItemChangeListener;
import com.c.a.player.Playlist;

class VideoItemChangeListener implements ItemChangeListener {
	final VideoPlayActivity activity;

	VideoItemChangeListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemChanged(Playlist playlist, int newPosition,
			DataSource newSource) {
		activity.invalidateOptionsMenu();
	}

}
