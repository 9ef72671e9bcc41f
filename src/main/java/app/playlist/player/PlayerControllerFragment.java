/*
 * Shows the player's previous, next, repeat, shuffle and fullscreen buttons and sends their clicks
 * to the PlaylistController obtained from the hosting activity. The host is looked up again on
 * every call through PlaybackHostProvider, so no controller is cached. A controller counts as
 * active only when its playlist id equals the host's current playlist id. Previous, next, repeat
 * and shuffle clicks act only then, and previous and next are enabled only then. An
 * ItemChangeListener is added to the controller in onResume and removed in onPause and onDestroy;
 * it refreshes button states and labels when the current item changes.
 */
package app.playlist.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.app.download.BaseFragment;
import com.c.a.player.DataSource;
import com.c.a.player.ItemChangeListener;
import com.c.a.player.Playlist;
import com.c.a.player.PlaylistController;
import com.c.a.player.RepeatMode;

import info.slice82cut.soediv.R;

/**
 * プレーヤーのコントローラ 前に戻るボタン、次に進むボタン、ループモードボタン、シャッフルモードボタン
 * 
 */
public class PlayerControllerFragment extends BaseFragment {

	ImageButton previousBtn;
	ImageButton nextBtn;

	Button stopButton;

	/** ループモードボタン */
	Button repeatBtn;
	/** シャッフルボタン */
	Button shuffleBtn;

	Button fullscreenButton;

	public PlayerControllerFragment() {
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Stop and fullscreen go straight to the host and work even without an active
			// playback.
			if (v == stopButton) {
				getHost().stop();
				return;
			} else if (v == fullscreenButton) {
				getHost().toggleFullscreen();
				return;
			}
			// The remaining buttons do nothing unless the controller is playing the host's current
			// playlist.
			PlaylistController playback = getActivePlayback();
			if (playback == null) {
				return;
			}
			if (v == repeatBtn) {
				cycleRepeatMode();
			} else if (v == shuffleBtn) {
				toggleShuffle();
			} else if (v == previousBtn) {
				playback.previous();
			} else if (v == nextBtn) {
				playback.next();
			}
		}
	};

	private void updateRepeatLabel(Button btn) {
		if (btn != null) {
			RepeatMode mode = getRepeatMode();
			// Off is the default label; it is also shown when no controller exists, because
			// getRepeatMode then returns Off.
			int resId = R.string.player__repeat_mode_button_off;
			switch (mode) {
			case One:
				resId = R.string.player__repeat_mode_button_one;
				break;
			case All:
				resId = R.string.player__repeat_mode_button_all;
				break;
			case Off:
			default:
				break;
			}
			btn.setText(resId);
		}
	}

	private ItemChangeListener playbackListener = new ItemChangeListener() {
		@Override
		public void onItemChanged(Playlist playlist, int position, DataSource source) {
			// Item changes from any other playlist are ignored.
			if (isCurrent(playlist)) {
				refresh();
			}
		}
	};

	private boolean isCurrent(Playlist playlist) {
		boolean result = false;
		if (playlist != null) {
			CursorPlaylist current = getCurrentPlaylist();
			if (current != null //
					&& ((CursorPlaylist)playlist).getId() == current.getId()) {
				result = true;
			}
		}
		return result;
	}

	public static PlayerControllerFragment newInstance() {
		PlayerControllerFragment result = new PlayerControllerFragment();
		Bundle args = new Bundle();
		result.setArguments(args);
		return result;
	}

	private void updateShuffleLabel(Button btn) {
		if (btn != null) {
			boolean isShuffle = isShuffle();
			btn.setText(isShuffle ? R.string.player__shuffle_button_on
					: R.string.player__shuffle_button_off);
		}
	}

	final PlaybackHost getHost() {
		// The cast throws unless the activity implements PlaybackHostProvider; before attach,
		// getActivity is null and NONE is used.
		PlaybackHostProvider activity = (PlaybackHostProvider)getActivity();
		PlaybackHost host = activity == null ? PlaybackHost.NONE : activity
				.getPlaybackHost(PlayerControllerFragment.this);
		return host != null ? host : PlaybackHost.NONE;
	}

	private PlaylistController getController() {
		return getHost().getPlaybackController();
	}

	private CursorPlaylist getCurrentPlaylist() {
		return getHost().getPlaylist();
	}

	final PlaylistController getActivePlayback() {
		PlaylistController result = getController();
		return result != null && isCurrent(result.getPlaylist()) ? result : null;
	}

	private void registerListener() {
		PlaylistController controller = getController();
		if (controller != null) {
			controller.addItemChangedListener(playbackListener);
		}
	}

	private void unregisterListener() {
		PlaylistController controller = getController();
		if (controller != null) {
			controller.removeItemChangedListener(playbackListener);
		}
	}

	private void updateButtons() {
		PlaylistController playback = getActivePlayback();
		boolean hasPrevious = false;
		boolean hasNext = false;
		if (playback != null) {
			hasPrevious = playback.hasPrevious();
			hasNext = playback.hasNext();
		}
		if (previousBtn != null) {
			previousBtn.setEnabled(hasPrevious);
		}
		if (nextBtn != null) {
			nextBtn.setEnabled(hasNext);
		}
	}

	private RepeatMode getRepeatMode() {
		PlaylistController controller = getController();
		return controller == null ? RepeatMode.Off : controller.getRepeatMode();
	}

	final void cycleRepeatMode() {
		// Cycles Off to All to One and back to Off; for example, from All the next mode is One.
		RepeatMode nextMode = RepeatMode.Off;
		RepeatMode mode = getRepeatMode();
		switch (mode) {
		case Off:
			nextMode = RepeatMode.All;
			break;
		case All:
			nextMode = RepeatMode.One;
			break;
		case One:
			nextMode = RepeatMode.Off;
			break;
		}
		// With no controller nothing changes, but the labels are still refreshed.
		if (getController() != null) {
			getController().setRepeatMode(nextMode);
		}
		refresh();
	}

	private boolean isShuffle() {
		PlaylistController playback = getController();
		return playback == null ? false : playback.isShuffled();
	}

	final void toggleShuffle() {
		// Toggles from the controller's current state; with no controller, isShuffle is false and
		// nothing is set.
		boolean newShuffle = !isShuffle();
		if (getController() != null) {
			getController().setShuffle(newShuffle);
		}
		refresh();
	}

	final void refresh() {
		updateButtons();
		updateRepeatLabel(repeatBtn);
		updateShuffleLabel(shuffleBtn);
	}

	/**
	 * Also registers the listener, so that a controller which appears after onResume starts
	 * delivering item changes.
	 */
	public void refreshAll() {
		refresh();
		registerListener();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.player__fragment_controller, container, false);

		previousBtn = (ImageButton)view.findViewById(R.id.button_previous);
		previousBtn.setOnClickListener(clickListener);

		nextBtn = (ImageButton)view.findViewById(R.id.button_next);
		nextBtn.setOnClickListener(clickListener);

		// 停止ボタンは使用しない。
		stopButton = null;
		if (stopButton != null) {
			stopButton.setVisibility(View.GONE);
			stopButton.setOnClickListener(clickListener);
		}

		repeatBtn = (Button)view.findViewById(R.id.button_repeat_mode);
		if (repeatBtn != null) {
			repeatBtn.setOnClickListener(clickListener);
		}
		shuffleBtn = (Button)view.findViewById(R.id.button_shuffle_mode);
		if (shuffleBtn != null) {
			shuffleBtn.setOnClickListener(clickListener);
		}
		fullscreenButton = (Button)view.findViewById(R.id.button_fullscreen);
		if (fullscreenButton != null) {
			fullscreenButton.setOnClickListener(clickListener);
		}
		// Sets the initial enabled states and labels before the view is shown.
		refresh();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// No item events arrive while paused, so buttons and labels are brought up to date before
		// listening again.
		refresh();
		registerListener();
	}
}
