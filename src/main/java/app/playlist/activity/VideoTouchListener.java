package app.playlist.activity;

import android.view.MotionEvent;
import android.view.View;

class VideoTouchListener implements View.OnTouchListener {
	final VideoPlayActivity activity;

	VideoTouchListener(VideoPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.fullscreen) {
			activity.applySystemUiVisibility(true);

			if (activity.mediaController != null
					&& !activity.mediaController.isShowing()
					&& !activity.mediaController.isShown()) {
				activity.mediaController.show(0);
			}
			activity.handler.removeCallbacks(activity.hideControllerTask);
			activity.handler.postDelayed(activity.hideControllerTask, 3000);
		} else {
			if (activity.mediaController != null) {
				if (activity.mediaController.isShowing()) {
					activity.mediaController.hide();
				} else {
					activity.mediaController.show();
				}
			}
		}
		return false;
	}

}
