/*
 * Exposes the PLAYLISTS entry of ProviderTable as static constants: its path segment, its content
 * URI, and its directory and item MIME types.
 */
package app.playlist.provider;

import android.net.Uri;

public class PlaylistContract
{
	public static final String path = ProviderTable.PLAYLISTS.path;

	public static final Uri contentUri = ProviderTable.PLAYLISTS.contentUri;

	public static final String dirMimeType = ProviderTable.PLAYLISTS.dirMimeType;

	public static final String itemMimeType = ProviderTable.PLAYLISTS.itemMimeType;
}
