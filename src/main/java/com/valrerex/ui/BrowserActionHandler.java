/*
 * Callbacks the slide show browser delegates to: opening the importer, opening one image, tracking
 * selection changes, and running a bulk action on selected images with completion reported through
 * a SelectionCallback.
 */
package com.valrerex.ui;

import android.util.SparseBooleanArray;

import java.util.List;

public interface BrowserActionHandler {

    void showImporter(SlideShowBrowserFragment browserFragment);

    /** @param sender used to show a dialog
     */
    void performAction(
            SlideShowBrowserFragment sender,
            BrowserAction action,
            List<ImageInfo> imageInfos,
            SelectionCallback listener
    );

    void openItem(SlideShowBrowserFragment fragment, ImageInfo imageInfo);

    void onItemSelectionChanged(SlideShowBrowserFragment fragment, ImageInfo info, boolean checked, SparseBooleanArray array);
}
