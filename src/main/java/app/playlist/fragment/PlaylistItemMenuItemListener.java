/*
 * Handles the choice made in one playlist row's popup menu, acting on the id fixed at
 * construction: play it through the host's player, rename it, remove it or open the import screen.
 */
package app.playlist.fragment;

import android.widget.PopupMenu;
import android.view.MenuItem;

import app.playlist.download.PlaylistManager;

import info.slice82cut.soediv.R;

class PlaylistItemMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.menu_play) {
			fragment.getPlayer().play(id);

		} else if (itemId == R.id.menu_rename) {
			PlaylistManager.showRenamePlaylistDialog(fragment.getActivity(), fragment.getFragmentManager(), id);

		} else if (itemId == R.id.menu_remove) {
			// The remove dialog takes an array, so the single id is wrapped.
			PlaylistManager.showRemovePlaylistsDialog(fragment.getActivity(), fragment.getFragmentManager(), new long[] { id });

		} else if (itemId == R.id.menu_import) {
			fragment.showPlaylistVideos(id);

		} else if (itemId == R.id.menu_cancel) {

		} else {
			handled = false;
		}
		return handled;
	}

	final long id;

	final PlaylistFragment fragment;

	PlaylistItemMenuItemListener(PlaylistFragment fragment, long id) {
		this.fragment = fragment;
		this.id = id;
	}

}
