package app.playlist.dialog;

import app.playlist.model.PlaylistInfo;

public interface PlaylistPickerListener {

  /**
   * playlist is null when nothing was chosen or creation was cancelled.
   */
  void onPlaylistPicked(PlaylistPickerDialog dialog, PlaylistInfo playlist);

}
