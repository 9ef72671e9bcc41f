/*
 * Answers an import selection request by building a dialog ad titled with the add-to-playlist text
 * and showing it through the owning activity, which also receives the caller's index listener.
 */
package com.cyvotor.ui;

import com.app.download.BaseActivity;
import com.app.download.ads.AdDialogContent;
import com.app.download.ads.IndexListener;

import info.slice82cut.soediv.R;

public class AddToPlaylistAction implements ImportSelectionListener {

    private BaseActivity activity;

    public AddToPlaylistAction(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void chooseAction(IndexListener listener) {
        CharSequence title = activity.getText(R.string.playlist__add_to_playlist);
        AdDialogContent ad = new AdDialogContent(activity, title);
        activity.showDialogAd(ad, listener);
    }

}
