package app.playlist.activity;

import app.playlist.fragment.PlaylistVideoCallback;

class PlaylistVideoPositionListener implements PlaylistVideoCallback {
	final PlaylistVideoActivity activity;

	PlaylistVideoPositionListener(PlaylistVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void playVideo(final long playlistId, final int position) {
		activity.showDialogAdThen(new Runnable() {
			@Override
			public void run() {
				VideoPlayActivity.startPlayback(activity, playlistId, position);
			}
		});
	}

}
