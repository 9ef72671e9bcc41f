package app.playlist.dialog;

/**
 * Implemented by a target fragment or activity to receive picker results.
 */
public interface PlaylistPickerHost {

  PlaylistPickerListener getPickerListener(PlaylistPickerDialog dialog);
}
