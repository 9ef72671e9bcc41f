/*
 * Adds source, surface and listener methods to the MediaController control contract, so one object
 * can drive both a MediaController widget and the service's player.
 */
package com.c.a.player;

import android.view.SurfaceHolder;
import android.widget.MediaController;

public interface PlayerControl extends MediaController.MediaPlayerControl {
    DataSource getDataSource();

    boolean hasVideo();

    void setDataSource(DataSource dataSource);

    void setDisplay(SurfaceHolder holder, boolean reopenIfPlaying);

    void setDisplay(SurfaceHolder holder);

    void setOnCompletionListener(CompletionListener completionListener);

    void setOnPreparedListener(PreparedListener preparedListener);
}
