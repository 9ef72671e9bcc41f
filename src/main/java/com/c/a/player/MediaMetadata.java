/*
 * Reads pause and seek flags from a prepared player. fromPlayer calls getMetadata by reflection
 * and keeps the result as an untyped object, and has and getBoolean look up the matching methods
 * by name on every call. Any failure in this reflection gives null or false instead of throwing.
 */
package com.c.a.player;

import android.media.MediaPlayer;

/**
 * Wraps the hidden android.media.Metadata class, reached through reflection.
 */
public class MediaMetadata {
    private Object metadata;

    private MediaMetadata(Object metadata) {
        this.metadata = metadata;
    }

    public static MediaMetadata fromPlayer(MediaPlayer player, boolean update_only, boolean apply_filter) {
        try {
            Object metadata = MediaPlayer.class.getMethod("getMetadata", new Class[]{Boolean.TYPE, Boolean.TYPE}).invoke(player, new Object[]{update_only, apply_filter});
            // A null result from the platform also gives null, and PlaybackController then treats
            // every permission as allowed.
            return metadata != null ? new MediaMetadata(metadata) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public Class<?> getMetadataClass() {
        try {
            return Class.forName("android.media.Metadata");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public boolean has(int key) {
        // Stays false if the class, the method or the call fails, so a caller cannot tell a
        // missing key from a failed lookup.
        boolean result = false;
        Class<?> metadataClass = getMetadataClass();
        if (metadataClass != null) {
            try {
                result = ((Boolean) metadataClass.getMethod("has", new Class[]{Integer.TYPE}).invoke(this.metadata, new Object[]{Integer.valueOf(key)})).booleanValue();
            } catch (Exception e) {
            }
        }
        return result;
    }

    public boolean getBoolean(int key) {
        // Like has, any failure gives false, which the caller reads as the permission being
        // denied.
        boolean result = false;
        Class<?> metadataClass = getMetadataClass();
        if (metadataClass != null) {
            try {
                result = ((Boolean) metadataClass.getMethod("getBoolean", new Class[]{Integer.TYPE}).invoke(this.metadata, new Object[]{Integer.valueOf(key)})).booleanValue();
            } catch (Exception e) {
            }
        }
        return result;
    }
}
