/*
 * Implemented by whatever supplies the listener that receives a create dialog's result.
 */
package app.playlist.dialog;

public interface PlaylistCreateHost {

  PlaylistCreateListener getCreateListener(PlaylistCreateDialog dialog);
}
