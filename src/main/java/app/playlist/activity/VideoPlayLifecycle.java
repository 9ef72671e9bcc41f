/*
 * Reacts to the media controller service connecting and disconnecting for the video play activity,
 * whose fields it reads and writes directly. When the service is ready, it takes the player
 * controls, attaches the surface, registers listeners, refreshes both fragments and runs any
 * deferred action. When the service is lost, it unregisters the source and item listeners and
 * drops the player reference.
 */
package app.playlist.activity;

import android.os.Bundle;

import app.playlist.player.ArtworkLoader;

import com.media.shuffle.service.ControllerCallback;

class VideoPlayLifecycle implements ControllerCallback {

	@Override
	public void onServiceReady() {
		activity.player = activity.mediaPlayerController.getPlayerControls();
		if (activity.surfaceHolder != null) {
			activity.mediaPlayerController.setDisplay(activity.surfaceHolder, activity.isPreHoneycomb());
		}

		activity.player.addItemChangedListener(activity.itemChangeListener);
		activity.player.addSourceListener(activity.sourceListener);

		activity.player.addPlaybackListener(ArtworkLoader.getInstance().getCallback());

		if (activity.controllerFragment != null) {
			activity.controllerFragment.refreshAll();
		}

		if (activity.playlistFragment != null) {
			activity.playlistFragment.refresh();
		}

		if ("play".equals(activity.action)) {
			// The pending bundle is cleared before it is handled, so the same action runs at most
			// once.
			if (activity.pendingAction != null) {
				Bundle bundle = activity.pendingAction;
				activity.pendingAction = null;
				activity.handleAction(bundle);
			}
		} else if ("view".equals(activity.action)) {
			activity.restorePlayback(null);
		}

		activity.handler.post(new AttachControllerTask(this));

	}

	@Override
	public void onServiceLost() {
		if (activity.player != null) {
			activity.player.removeSourceListener(activity.sourceListener);
			activity.player.removeItemChangedListener(activity.itemChangeListener);
		}
		activity.player = null;
	}
	final VideoPlayActivity activity;

	VideoPlayLifecycle(VideoPlayActivity activity) {
		this.activity = activity;
	}

}
