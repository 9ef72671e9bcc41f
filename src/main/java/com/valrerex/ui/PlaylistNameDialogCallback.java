/*
 * Receives the entered playlist name, or null on cancel, together with the caller's Bundle.
 */
package com.valrerex.ui;

import android.os.Bundle;

public interface PlaylistNameDialogCallback {
	void onNameEntered(PlaylistNameDialog playlistNameDialog, String name, Bundle callerInfo);
}
