/*
 * Exposes the PLAY_HISTORIES entry of ProviderTable as static constants: its path segment, its
 * content URI, and its directory and item MIME types.
 */
package app.playlist.provider;

import android.net.Uri;

public class PlayHistoryContract
{
    public static final String path = ProviderTable.PLAY_HISTORIES.path;

    public static final Uri contentUri = ProviderTable.PLAY_HISTORIES.contentUri;

    public static final String dirMimeType = ProviderTable.PLAY_HISTORIES.dirMimeType;

    public static final String itemMimeType = ProviderTable.PLAY_HISTORIES.itemMimeType;
}
