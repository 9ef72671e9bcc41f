/*
 * Shows the playlists from a content provider in a ListView, with a popup menu on each row and an
 * options item for creating a playlist. The view, adapter and cursor loader are built in
 * onCreateView. The separate listener and loader-callback classes each hold this fragment and
 * reach back into its adapter, arguments and helpers. The hosting activity must implement
 * PlaylistHost, because getPlayer casts it.
 */
package app.playlist.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;
import app.playlist.dialog.PlaylistActionDialog;
import app.playlist.widget.PlaylistAdapter;

import com.app.download.BaseFragment;
import com.cyvotor.ui.VideoImportFragment;
import com.android.volley.toolbox.ImageLoader;

import info.slice82cut.soediv.R;

public class PlaylistFragment extends BaseFragment {

	/**
	 * Package-visible so the loader callbacks can swap cursors into it; it stays null until
	 * onCreateView runs.
	 */
	PlaylistAdapter adapter;
	/**
	 * Builds the popup handler for one playlist id; it is called on each click of a row's menu
	 * button.
	 */
	PopupMenu.OnMenuItemClickListener createMenuListener(long id) {
		return new PlaylistItemMenuItemListener(this, id);
	}

	private static final String TAG = PlaylistFragment.class.getSimpleName();
	private ListView listView;
	private ImageLoader imageLoader;
	private View.OnClickListener menuClickListener = new PlaylistItemMenuListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new PlaylistItemClickListener(this);

	private PlaylistHost getPlaylistHost() {
		return (PlaylistHost) getActivity();
	}

	private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new PlaylistLoaderCallbacks(this);

	/**
	 * Replaces the fragment container with the import screen for this playlist and adds the change
	 * to the back stack, so Back returns to the list.
	 */
	final void showPlaylistVideos(long playlistId) {
		VideoImportFragment importFragment = VideoImportFragment.newInstance(playlistId);
		getFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.fragmentContainer, importFragment).commit();
	}

	final PlaylistPlayer getPlayer() {
		return getPlaylistHost().getPlayer();
	}

	/**
	 * Sets the title only when the arguments carry setTitle true; getArguments is dereferenced, so
	 * arguments must be set before the menu or view is created.
	 */
	private void updateTitle() {
		boolean setTitle = getArguments().getBoolean("setTitle", false);
		if (setTitle) {
			setTitle(R.string.playlist__title_playlist);
		}
	}

	@Override
	protected String getScreenName() {
		return "PlaylistFragment";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one PlaylistItemClickListener uses to start the playlist video
		// activity; its result is absorbed here, and any other code goes to the superclass.
		switch (requestCode) {
		case 1: {
			break;
		}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
	}


	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.playlist__fragment_playlist, menu);

		updateTitle();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);
		View view = inflater.inflate(R.layout.playlist__fragment_playlist, container, false);

		// Prepare the list of playlists.
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(itemClickListener);
		// The adapter starts with no cursor; rows appear once the loader delivers one.
		adapter = new PlaylistAdapter(getActivity(), null, imageLoader);
		adapter.setOnMenuClickListener(menuClickListener);
		listView.setAdapter(adapter);

		updateTitle();

		Bundle args = new Bundle();
		// Loader id 1 with empty args; initLoader reuses an existing loader with that id, so
		// recreating the view does not rerun the query.
		getLoaderManager().initLoader(1, args, loaderCallbacks);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == R.id.menu_add) {
			PlaylistActionDialog.newCreateInstance().show(getFragmentManager(), "playlist");
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
