/*
 * Asks the user what to do with a tapped video and reports the chosen index; the fragment treats 0
 * as open and 1 as import.
 */
package com.cyvotor.ui;

import com.app.download.ads.IndexListener;

public interface ImportSelectionListener {

    public void chooseAction(IndexListener indexListener);

}
