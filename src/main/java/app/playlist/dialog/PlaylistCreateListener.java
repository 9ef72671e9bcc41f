/*
 * Receives a create dialog's result: the new playlist, or null when cancelled.
 */
package app.playlist.dialog;

import app.playlist.model.PlaylistInfo;

public interface PlaylistCreateListener {

  void onPlaylistCreated(PlaylistCreateDialog dialog, PlaylistInfo newPlaylist);

}
