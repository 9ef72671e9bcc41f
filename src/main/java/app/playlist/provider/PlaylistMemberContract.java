/*
 * Exposes the PLAYLISTS_MEMBERS entry of ProviderTable as static constants: its path segment, its
 * content URI, and its directory and item MIME types.
 */
package app.playlist.provider;

import android.net.Uri;

public class PlaylistMemberContract
{
	public static final String path = ProviderTable.PLAYLISTS_MEMBERS.path;

	public static final Uri contentUri = ProviderTable.PLAYLISTS_MEMBERS.contentUri;

	public static final String dirMimeType = ProviderTable.PLAYLISTS_MEMBERS.dirMimeType;

	public static final String itemMimeType = ProviderTable.PLAYLISTS_MEMBERS.itemMimeType;
}
