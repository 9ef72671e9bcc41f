/*
 * Shows the videos of one playlist in a drag-sortable list, loaded by a cursor loader filtered on
 * the id stored under the platlistId argument key. A tap plays a video through the host's
 * callback, and each row has a popup menu. Dragging changes the play order, and an options item
 * starts multi-select mode. The helper classes hold this fragment and use its package-visible
 * list, adapter, actionMode and itemClickListener.
 */
package app.playlist.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;
import app.playlist.widget.PlaylistVideoAdapter;

import com.app.download.BaseFragment;
import com.android.volley.toolbox.ImageLoader;
import com.mobeta.android.dslv.DragSortListView;

import info.slice82cut.soediv.R;

public class PlaylistVideoFragment extends BaseFragment {

	private static final String TAG = PlaylistVideoFragment.class.getSimpleName();
	DragSortListView list;
	PlaylistVideoAdapter adapter;
	private ImageLoader imageLoader;
	/**
	 * Set when multi-select starts and cleared by the action-mode callback when it ends.
	 */
	ActionMode actionMode;
	private View.OnClickListener menuClickListener = new PlaylistVideoMenuListener(this);

	/**
	 * Package-visible so the action-mode callback can restore it when multi-select ends.
	 */
	AdapterView.OnItemClickListener itemClickListener = new PlaylistVideoItemClickListener(this);

	/**
	 * Both factories store the id under the platlistId key that the rest of the class reads; only
	 * the second sets a name, which onCreateView uses as the action bar title.
	 */
	public static PlaylistVideoFragment newInstance(long playlistId) {
		PlaylistVideoFragment fragment = new PlaylistVideoFragment();
		Bundle args = new Bundle();
		args.putLong("platlistId", playlistId);
		fragment.setArguments(args);
		return fragment;
	}

	public static PlaylistVideoFragment newInstance(long playlistId, String playlistName) {
		PlaylistVideoFragment fragment = new PlaylistVideoFragment();
		Bundle args = new Bundle();
		args.putLong("platlistId", playlistId);
		args.putString("playlistName", playlistName);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Scans the adapter in order for the row with this member id. When no row matches, it returns
	 * 0, the same as the first row: with ids [7, 9] it returns 1 for 9 and 0 for 5.
	 */
	int findPosition(long memberId) {
		int index = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			long itemId = adapter.getItemId(i);
			if (itemId == memberId) {
				index = i;
				break;
			}
		}
		return index;
	}

	private PlaylistVideoHost getPlaylistVideoHost() {
		return (PlaylistVideoHost) getActivity();
	}

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new PlaylistVideoLoaderCallbacks(this);

	/**
	 * Sends the playlist id from the arguments with the row index, which follows play order
	 * because the loader sorts by it.
	 */
	void playVideoAt(int position) {
		getVideoCallback().playVideo(getArguments().getLong("platlistId"), position);
	}

	private PlaylistVideoCallback getVideoCallback() {
		return getPlaylistVideoHost().getVideoCallback();
	}

	private ActionMode.Callback actionModeCallback = new PlaylistVideoActionModeCallback(this);

	@Override
	protected String getScreenName() {
		return "PlaylistVideoFragment";
	}

	private DragSortListView.DragSortListener dragListener = new PlaylistVideoDragListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.playlist__fragment_playlist_video, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);

		adapter = new PlaylistVideoAdapter(getActivity(), null, imageLoader);
		adapter.setOnMenuClickListener(menuClickListener);

		View view = inflater.inflate(R.layout.playlist__fragment_playlist_video, container, false);
		list = (DragSortListView) view.findViewById(R.id.listview);
		list.setOnItemClickListener(itemClickListener);
		list.setAdapter(adapter);
		list.setDragSortListener(dragListener);

		Bundle args = new Bundle();
		// Copies the playlist id into the loader args, because onCreateLoader reads it from there.
		args.putLong("platlistId", getArguments().getLong("platlistId"));
		getLoaderManager().initLoader(0, args, loaderCallbacks);

		if (getArguments().getString("playlistName") != null) {
			getSupportActionBar().setTitle(getArguments().getString("playlistName"));
		}

		return view;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		boolean handled = true;
		// The multi-edit item starts the action mode and keeps its handle in actionMode.
		if (item.getItemId() == R.id.menu_multi_edit_mode) {
			actionMode = startActionMode(actionModeCallback);
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

}
