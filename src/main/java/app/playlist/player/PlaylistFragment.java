/*
 * Lists the items of the host's current playlist and keeps the playing item's row checked and
 * scrolled into view. The host, controller and playlist are looked up through PlaylistHostProvider
 * on each call. Tapping a row plays that position, but only when the controller is playing the
 * host's current playlist, compared by id. An ItemChangeListener moves the selection and title
 * when the playing item changes; it is added in onResume and refresh and removed in onPause and
 * onDestroy. syncPlaylist pushes a new host playlist to the adapter.
 */
package app.playlist.player;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;

import com.android.volley.toolbox.ImageLoader;
import com.app.download.BaseFragment;
import com.c.a.player.DataSource;
import com.c.a.player.ItemChangeListener;
import com.c.a.player.Playlist;
import com.c.a.player.PlaylistController;

import info.slice82cut.soediv.R;

/**
 * 再生中のプレーリストのアイテム一覧を表示する。
 */
public class PlaylistFragment extends BaseFragment {

	private CursorPlaylist playlist;

	private TextView titleView;

	private MediaListAdapter adapter;

	private ListView listView;

	private ImageLoader imageLoader;

	public PlaylistFragment() {
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is passed straight to play, so list rows and playlist positions
			// share one order.
			PlaylistController playback = getActivePlayback();
			if (playback != null) {
				playback.play(position);
			}
		}
	};

	private ItemChangeListener playlistListener = new ItemChangeListener() {
		@Override
		public void onItemChanged(Playlist playlist, int position, DataSource source) {
			if (isCurrent(playlist)) {
				selectItem(position);
			}
		}
	};

	private boolean isCurrent(Playlist playlist) {
		boolean result = false;
		if (playlist != null) {
			CursorPlaylist current = getPlaylist();
			if (current != null //
					&& ((CursorPlaylist)playlist).getId() == current.getId()) {
				result = true;
			}
		}
		return result;
	}

	public static PlaylistFragment newInstance() {
		PlaylistFragment result = new PlaylistFragment();
		Bundle args = new Bundle();
		result.setArguments(args);
		return result;
	}

	final void selectItem(int position) {
		if (listView != null) {
			// setItemChecked marks the one row allowed in single-choice mode, setSelection jumps
			// to it and smoothScrollToPosition scrolls it into view. The title view then shows the
			// item's title, or is cleared when the title is missing or empty.
			listView.setItemChecked(position, true);
			listView.setSelection(position);
			listView.smoothScrollToPosition(position);

			MediaItem item = getPlaylist() == null ? null : (MediaItem)getPlaylist().getSource(position);
			String title = item != null ? item.getTitle() : null;
			titleView.setText(!TextUtils.isEmpty(title) ? title : null);
		}
	}

	private PlaylistHost getHost() {
		Activity activity = getActivity();
		// The cast throws unless the activity implements PlaylistHostProvider; a detached fragment
		// falls back to NONE.
		PlaylistHostProvider provider = (PlaylistHostProvider)activity;
		PlaylistHost host = provider == null ? PlaylistHost.NONE : provider
				.getPlaylistHost(PlaylistFragment.this);
		return host != null ? host : PlaylistHost.NONE;
	}

	private PlaylistController getPlaybackController() {
		return getHost().getPlaybackController();
	}

	private CursorPlaylist getPlaylist() {
		return getHost().getPlaylist();
	}

	final PlaylistController getActivePlayback() {
		PlaylistController result = getPlaybackController();
		return result != null && isCurrent(result.getPlaylist()) ? result : null;
	}

	private void registerListener() {
		PlaylistController controller = getPlaybackController();
		if (controller != null) {
			controller.addItemChangedListener(playlistListener);
		}
	}

	private void unregisterListener() {
		PlaylistController controller = getPlaybackController();
		if (controller != null) {
			controller.removeItemChangedListener(playlistListener);
		}
	}

	public void refresh() {
		// Registering here lets a controller that appears after onResume deliver item changes; the
		// playing row is then selected at once.
		registerListener();
		PlaylistController controller = getPlaybackController();
		if (controller != null && isCurrent(controller.getPlaylist())) {
			selectItem(controller.getPosition());
		}
	}

	/**
	 * The adapter keeps its own playlist reference, so this must be called when the host's
	 * playlist changes; before onCreateView creates the adapter, it does nothing.
	 */
	public void syncPlaylist() {
		if (adapter != null) {
			adapter.setPlaylist(getPlaylist());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Thumbnail loader with a disk cache of PlaylistConfig.DISK_CACHE_SIZE_BYTES, shared by
		// the adapters built below.
		imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);

		adapter = new MediaListAdapter(getActivity(), null, imageLoader);

		View view = inflater.inflate(R.layout.player__fragment_playlist, container, false);

		titleView = (TextView)view.findViewById(R.id.text_title);

		listView = (ListView)view.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		// Single-choice mode lets selectItem keep exactly one row checked.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(itemClickListener);

		// The list ends up bound to an adapter over the host's current playlist; if that playlist
		// is null, the list shows no rows.
		adapter = new MediaListAdapter(getActivity(), getPlaylist(), imageLoader);
		listView.setAdapter(adapter);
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
		PlaylistController controller = getPlaybackController();
		if (controller != null) {
			controller.removeItemChangedListener(playlistListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		registerListener();
		PlaylistController controller = getPlaybackController();
		// Changes made during the pause were not heard, so the checked row is synced with the
		// current position.
		if (controller != null && isCurrent(controller.getPlaylist())) {
			selectItem(controller.getPosition());
		}
	}
}
