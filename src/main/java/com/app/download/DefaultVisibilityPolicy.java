/*
 * Allows every button code except playlist (2), settings (5) and news (3), which follow their
 * matching AppFeatures switch; for example code 7, or an unknown code like 9, always returns true.
 */
package com.app.download;

public class DefaultVisibilityPolicy implements VisibilityPolicy {
    @Override
    public boolean isAllowed(int id) {
        switch (id) {
            default:
                return true;
            case 2:
                return AppFeatures.getInstance().hasPlaylistButton();

            case 5:
                return AppFeatures.getInstance().hasSettingsButton();

            case 3:
                return AppFeatures.getInstance().hasNewsButton();
        }
    }
}
