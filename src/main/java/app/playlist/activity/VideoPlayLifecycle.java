package app.playlist.activity;

import android.os.Bundle;

import app.playlist.player.ArtworkLoader;

import com.media.shuffle.service.ControllerCallback;

class VideoPlayLifecycle implements ControllerCallback {

	@Override
	public void onConnected() {
		activity.player = activity.mediaPlayerController.getMediaPlayer();
		if (activity.surfaceHolder != null) {
			activity.mediaPlayerController.attachSurface(activity.surfaceHolder, activity.getPlayer());
		}

		activity.player.addCompletionListener(activity.playerCompletionListener);
		activity.player.addStateListener(activity.playerStateListener);

		activity.player.addArtworkCallback(ArtworkLoader.getInstance().getCallback());

		if (activity.controllerFragment != null) {
			activity.controllerFragment.onPlayerReady();
		}

		if (activity.playlistFragment != null) {
			activity.playlistFragment.onPlayerReady();
		}

		if ("play".equals(activity.action)) {
			if (activity.pendingAction != null) {
				Bundle bundle = activity.pendingAction;
				activity.pendingAction = null;
				VideoPlayActivity.access$3000(activity, bundle);
			}
		} else if ("view".equals(activity.action)) {
			activity.restorePlayback(null);
		}

		activity.handler.post(new BClosure(this));

	}

	@Override
	public void onDisconnected() {
		if (activity.player != null) {
			activity.player.removeStateListener(activity.playerStateListener);
			activity.player.removeCompletionListener(activity.playerCompletionListener);
		}
		activity.player = null;
	}
	final VideoPlayActivity activity;

	VideoPlayLifecycle(VideoPlayActivity activity) {
		this.activity = activity;
	}

}
