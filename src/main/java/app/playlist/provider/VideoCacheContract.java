package app.playlist.provider;

import android.net.Uri;

/**
 * Public constants for the video_caches table, all copied from ProviderTable.VIDEO_CACHES.
 */
public class VideoCacheContract
{
    public static final String path = ProviderTable.VIDEO_CACHES.path;

    public static final Uri contentUri = ProviderTable.VIDEO_CACHES.contentUri;

    public static final String dirMimeType = ProviderTable.VIDEO_CACHES.dirMimeType;

    public static final String itemMimeType = ProviderTable.VIDEO_CACHES.itemMimeType;
}
