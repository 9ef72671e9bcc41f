package com.cyvotor.ui;

/** entry that can be added to a playlist */
public interface PlaylistEntry {

}
