/*
 * Drives multi-select mode for PlaylistVideoFragment. Starting the mode turns on selection in the
 * adapter, switches the list to multiple choice and detaches the item click listener, so taps
 * toggle checks instead of playing. The chosen action runs on the checked ids, and ending the mode
 * undoes each of these changes.
 */
package app.playlist.fragment;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

class PlaylistVideoActionModeCallback implements ActionMode.Callback {

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Clearing the fragment's reference marks that no action mode is active.
		fragment.actionMode = null;
		fragment.adapter.setSelectionMode(false);
		fragment.list.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
		fragment.list.setOnItemClickListener(fragment.itemClickListener);
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.playlist__fragment_playlist_video_action_mode, menu);
		fragment.adapter.setSelectionMode(true);
		fragment.list.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		fragment.list.setOnItemClickListener(null);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean handled = true;
		// Read once for whichever action was chosen; these row ids from the adapter are what the
		// remove, move and copy dialogs receive.
		long[] checked = fragment.list.getCheckedItemIds();
		int itemId = item.getItemId();
		if (itemId == R.id.menu_remove) {
			// With nothing checked, a toast asks for a selection and the mode stays open;
			// otherwise the dialog is shown and the mode is finished.
			if (checked != null && checked.length > 0) {
				PlaylistManager.showRemoveVideosDialog(fragment.getActivity(), fragment.getFragmentManager(), checked);
				mode.finish();
			} else {
				Toast.makeText(fragment.getActivity(), R.string.playlist__select_videos_remove_from_playlist, Toast.LENGTH_SHORT).show();
			}

		} else if (itemId == R.id.menu_move) {
			if (checked != null && checked.length > 0) {
				PlaylistManager.showMoveVideosDialog(fragment.getActivity(), fragment.getFragmentManager(), checked);
				mode.finish();
			} else {
				Toast.makeText(fragment.getActivity(), R.string.playlist__select_videos_move, Toast.LENGTH_SHORT).show();
			}

		} else if (itemId == R.id.menu_copy) {
			if (checked != null && checked.length > 0) {
				PlaylistManager.showCopyVideosDialog(fragment.getActivity(), fragment.getFragmentManager(), checked);
				mode.finish();
			} else {
				Toast.makeText(fragment.getActivity(), R.string.playlist__select_videos_copy, Toast.LENGTH_SHORT).show();
			}

		} else if (itemId == R.id.menu_select_all) {
			// Checks every row the list reports and leaves the mode open.
			int count = fragment.list.getCount();
			for (int i = 0; i < count; i++) {
				fragment.list.setItemChecked(i, true);
			}
		} else {
			handled = false;
		}
		return handled;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed.
		return false;
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoActionModeCallback(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
