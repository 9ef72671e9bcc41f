/*
 * Handles the choice from one video row's popup menu, using the member info captured when the menu
 * opened: play from that row, rename the cached video, or remove it from the playlist.
 */
package app.playlist.fragment;

import android.widget.PopupMenu;
import android.view.MenuItem;

import app.playlist.download.PlaylistManager;
import app.playlist.dialog.VideoCacheRenameDialog;
import app.playlist.widget.PlaylistMemberInfo;

import info.slice82cut.soediv.R;

class PlaylistVideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		if (itemId == R.id.menu_play) {
			// The member id is mapped back to its current list position, which the play callback
			// expects.
			int pos = listener.fragment.findPosition(memberInfo.memberId);
			listener.fragment.playVideoAt(pos);

		} else if (itemId == R.id.menu_rename) {
			// Rename works on the video cache id, while remove uses the playlist member id.
			VideoCacheRenameDialog.newInstance(memberInfo.videoCacheId).show(listener.fragment.getFragmentManager(), "videoCache");

		} else if (itemId == R.id.menu_remove) {
			PlaylistManager.showRemoveVideosDialog(listener.fragment.getActivity(), listener.fragment.getFragmentManager(), new long[] { memberInfo.memberId });

		} else if (itemId == R.id.menu_cancel) {

		} else {
			handled = false;
		}
		return handled;
	}

	final PlaylistMemberInfo memberInfo;

	final PlaylistVideoMenuListener listener;

	PlaylistVideoMenuItemListener(PlaylistVideoMenuListener listener, PlaylistMemberInfo memberInfo) {
		this.listener = listener;
		this.memberInfo = memberInfo;
	}

}
