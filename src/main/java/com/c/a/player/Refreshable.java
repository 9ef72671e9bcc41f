/*
 * Single-method hook for objects that can refresh on demand.
 */
package com.c.a.player;

public interface Refreshable {
    void refresh();
}
