/*
 * Notified with the new DataSource when the current source changes.
 */
package com.c.a.player;

public interface SourceListener {
    void onSourceChanged(DataSource dataSource);
}
