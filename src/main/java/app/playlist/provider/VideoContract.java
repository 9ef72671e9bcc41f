package app.playlist.provider;

import android.net.Uri;

/**
 * Public constants for the videos table, all copied from ProviderTable.VIDEOS.
 */
public class VideoContract
{
    public static final String path = ProviderTable.VIDEOS.path;

    public static final Uri contentUri = ProviderTable.VIDEOS.contentUri;

    public static final String dirMimeType = ProviderTable.VIDEOS.dirMimeType;

    public static final String itemMimeType = ProviderTable.VIDEOS.itemMimeType;
}
