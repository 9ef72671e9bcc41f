package com.valrerex.ui;

public interface PlaylistItemListenerFactory {
	PlaylistItemListener createListener(ImageImporterFragment imageImporterFragment);
}
