package app.playlist.activity;

import android.annotation.TargetApi;

class HideControllerTask implements Runnable {
	final VideoPlayActivity activity;

	HideControllerTask(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	@TargetApi(16)
	public void run() {
		if (activity.mediaController != null
				&& (activity.mediaController.isShowing() || activity.mediaController
						.isShown())) {
			activity.mediaController.hide();
		}

		activity.hideSystemUi();
	}
}
