package app.playlist.activity;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {
	final VideoPlayActivity activity;

	VideoSurfaceCallback(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		activity.surfaceHolder = holder;
		if (activity.player != null) {
			activity.mediaPlayerController.setDisplay(activity.surfaceHolder, activity.isPreHoneycomb());
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		activity.surfaceHolder = null;
		if (activity.player != null) {
			activity.mediaPlayerController.setDisplay(null);
		}
	}

}
