/*
 * Download list that passes every open request to the host activity. The host must implement
 * ItemActionHandler, because the cast fails otherwise. The open is counted as done only when the
 * activity runs the supplied Runnable. Only then is onDownloadOpened called, and it logs a
 * "play_video" action for downloads whose media type is exactly "Movies".
 */
package com.app.download;

import android.content.Intent;

import com.downloader.Download;
import com.downloader.DownloadFragment;

public class ItemListFragment extends DownloadFragment {

    @Override
    protected void onDownloadOpened(Download download) {
        if ("Movies".equals(download.getMediaType())) {
            EventTracker.getInstance().trackUiAction(getActivity(), "play_video");
        }
    }

    @Override
    protected boolean isIntentHandled(final Download download, Intent intent) {
        ((ItemActionHandler) getActivity()).openItem(download, intent, new Runnable() {
            @Override
            public void run() {
                onDownloadOpened(download);
            }
        });
        return true;
    }

}
