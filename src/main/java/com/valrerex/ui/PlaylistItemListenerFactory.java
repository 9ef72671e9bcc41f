/*
 * Supplies the item listener for a given ImageImporterFragment.
 */
package com.valrerex.ui;

public interface PlaylistItemListenerFactory {
	PlaylistItemListener createItemListener(ImageImporterFragment imageImporterFragment);
}
