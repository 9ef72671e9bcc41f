/*
 * Opens the popup menu for a video row's menu button, taking the row's member info from the
 * button's tag and handing it to a new item listener.
 */
package app.playlist.fragment;

import android.widget.PopupMenu;
import android.view.View;

import app.playlist.widget.PlaylistMemberInfo;

import info.slice82cut.soediv.R;

class PlaylistVideoMenuListener implements View.OnClickListener {

	@Override
	public void onClick(View button) {
		final PlaylistMemberInfo memberInfo = (PlaylistMemberInfo) button.getTag(R.id.TAG_PLAYLIST_MEMBER_INFO);

		PopupMenu popup = new PopupMenu(fragment.getActivity(), button);
		popup.inflate(R.menu.playlist__element_playlist_video);
		popup.getMenu();

		// A new listener on each click binds the menu to the row that was clicked.
		popup.setOnMenuItemClickListener(new PlaylistVideoMenuItemListener(this, memberInfo));
		popup.show();
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoMenuListener(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
