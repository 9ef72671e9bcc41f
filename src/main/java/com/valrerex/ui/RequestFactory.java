package com.valrerex.ui;

public interface RequestFactory {

 public abstract PlaylistNameDialogCallback create4(PlaylistNameDialog playlistnamedialog);
}
