/*
 * Connects a ShuffleController to the playback service, resolving the shared ShufflePlayer for the
 * service's control.
 */
package com.media.shuffle.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.c.a.player.PlayerControl;
import com.c.a.player.PlaybackBinder;
import com.c.a.player.ShufflePlayer;

/* package */class ServiceConnector implements ServiceConnection {
    final ShuffleController owner;

    ServiceConnector(ShuffleController owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be a PlaybackBinder or this cast throws.
        PlaybackBinder binder = (PlaybackBinder) service;
        PlayerControl control = binder.getPlayer();
        // The player is stored before onServiceReady so the callback can read it; on disconnect
        // the callback runs before it is cleared.
        owner.player = (ShufflePlayer) ShuffleRegistry.getInstance()
                .getPlayer(control);
        owner.callback.onServiceReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.callback.onServiceLost();
        owner.player = null;
    }
}
