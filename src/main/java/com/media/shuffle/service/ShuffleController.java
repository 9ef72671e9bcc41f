/*
 * Client-side handle on the playback service: start binds to the given service class, and once
 * connected it exposes the ShufflePlayer for navigation and forwards display surfaces to the
 * underlying playback control. stop detaches the display and unbinds.
 */
package com.media.shuffle.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.widget.MediaController;

import com.c.a.player.MediaPlaybackService;
import com.c.a.player.PlayerControl;
import com.c.a.player.PlaylistController;
import com.c.a.player.ShufflePlayer;

public class ShuffleController {
    ShufflePlayer player;
    private ServiceConnector connection = new ServiceConnector(this);
    private Context context;
    private Class<? extends MediaPlaybackService> serviceClass;
    ControllerCallback callback;

    @SuppressWarnings("unused")
    private ShuffleController() {
    }

    public ShuffleController(Context context,
            Class<? extends MediaPlaybackService> serviceClass,
            ControllerCallback callback) {
        this.context = context;
        this.serviceClass = serviceClass;
        this.callback = callback;
    }

    private void bindToService(Class<? extends Service> service) {
        // Uses the application context for the intent; BIND_AUTO_CREATE starts the service if it
        // is not already running.
        Intent i = new Intent(context.getApplicationContext(), service);
        context.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    private PlayerControl currentPlayback() {
        return player == null ? null : player.getPlayback();
    }

    private void unbind() {
        context.unbindService(connection);
    }

    public PlaylistController getPlayerControls() {
        // Null until the service is connected and again after it is lost.
        return player;
    }

    public void setDisplay(SurfaceHolder holder) {
        if (player != null)
            currentPlayback().setDisplay(holder);
    }

    public void setDisplay(SurfaceHolder holder, boolean reopenIfPlaying) {
        if (player != null)
            currentPlayback().setDisplay(holder, reopenIfPlaying);
    }

    public void attachController(MediaController controller) {
        // Before connection this hands the controller a null player.
        controller.setMediaPlayer(currentPlayback());
    }

    public void start() {
        bindToService(serviceClass);
    }

    public void stop() {
        // Clears the surface before unbinding, while the player is still reachable.
        setDisplay(null);
        unbind();
    }
}
