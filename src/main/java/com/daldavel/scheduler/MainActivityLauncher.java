/*
 * Single callback that presenters invoke to leave the splash.
 */
package com.daldavel.scheduler;

public interface MainActivityLauncher {
    void launch();
}
