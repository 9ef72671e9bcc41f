/*
 * Mirrors drag-sort gestures into the adapter and saves a finished reorder through
 * PlaylistManager.
 */
package app.playlist.fragment;

import app.playlist.download.PlaylistManager;

import com.mobeta.android.dslv.DragSortListView;

class PlaylistVideoDragListener implements DragSortListView.DragSortListener {

	@Override
	public void remove(int from) {
		fragment.adapter.remove(from);
	}

	@Override
	public void drag(int from, int to) {
		fragment.adapter.drag(from, to);
	}

	@Override
	public void drop(int from, int to) {
		// The id is read before the adapter's drop, while from still indexes the moved row.
		long playlistMemberId = fragment.adapter.getItemId(from);
		fragment.adapter.drop(from, to);
		if (from != to) {
			// List positions are zero-based and play order is one-based: moving row 0 to row 2
			// sends 1 and 3. A drop in place is not saved.
			PlaylistManager.changePlayOrder(fragment.getActivity(), playlistMemberId, from + 1, to + 1);
		}
	}

	final PlaylistVideoFragment fragment;

	PlaylistVideoDragListener(PlaylistVideoFragment fragment) {
		this.fragment = fragment;
	}

}
