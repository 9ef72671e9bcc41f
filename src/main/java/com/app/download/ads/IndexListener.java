/*
 * Callback that receives a selected index.
 */
package com.app.download.ads;

public interface IndexListener {
    public void onIndexSelected(int index);
}
