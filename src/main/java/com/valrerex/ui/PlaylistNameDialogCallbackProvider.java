package com.valrerex.ui;

public interface PlaylistNameDialogCallbackProvider {

 public abstract PlaylistNameDialogCallback createNameCallback(PlaylistNameDialog playlistnamedialog);
}
