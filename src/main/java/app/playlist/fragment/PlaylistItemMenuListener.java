/*
 * Builds and shows the popup menu for a playlist row's menu button, reading the playlist id from
 * the view's tag.
 */
package app.playlist.fragment;

import android.widget.PopupMenu;
import android.view.Menu;
import android.view.View;

import app.playlist.download.PlaylistManager;

import com.app.download.AppFeatures;

import info.slice82cut.soediv.R;

class PlaylistItemMenuListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// Prepare popup menu
		final long playlistId = (Long) view.getTag(R.id.TAG_PLAYLIST_ID);

		PopupMenu popup = new PopupMenu(fragment.getActivity(), view);
		popup.inflate(R.menu.playlist__element_playlist);
		final Menu menu = popup.getMenu();

		// Remove is offered only for playlists that PlaylistManager reports as not the default
		// one.
		if (!PlaylistManager.isNotDefaultPlaylist(fragment.getActivity(), playlistId)) {
			menu.removeItem(R.id.menu_remove);
		}
		// Import is hidden when the feature is switched off.
		if (!AppFeatures.getInstance().isImportEnabled()) {
			menu.removeItem(R.id.menu_import);
		}

		popup.setOnMenuItemClickListener(fragment.createMenuListener(playlistId));
		popup.show();
	}

	final PlaylistFragment fragment;

	PlaylistItemMenuListener(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

}
