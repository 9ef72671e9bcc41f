/*
 * Describes each table the content provider serves, together with its column names, kept as an
 * unmodifiable list. Each constant's lower-cased name is both the SQLite table name and the URI
 * path segment. The constructor derives the UriMatcher codes from the ordinal, and builds a
 * content URI and the directory and item MIME types from the path.
 */
package app.playlist.provider;

import android.net.Uri;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public enum ProviderTable
{
	VIDEO_CACHES(
			"_id",
			"created",
			"updated",
			"video_id",
			"quality",
			"source_uri",
			"destination_uri",
			"request_id",
			"status"
	),
	PLAYLISTS(
			"_id",
			"created",
			"updated",
			"name",
			"video_count",
			"thumbnail_uri"
	),
	PLAYLISTS_MEMBERS(
			"_id",
			"playlist_id",
			"video_cache_id",
			"play_order"
	),
	VIDEOS(
			"_id",
			"uid",
			"published",
			"updated",
			"title",
			"summary",
			"author_name",
			"view_count",
			"favorite_count",
			"rate_allowed",
			"num_likes",
			"num_dislikes",
			"thumbnail_uri",
			"duration",
			"related_link_url",
			"uploader_link_url",
			"uploader_video_link_url"
	),
	PLAY_HISTORIES(
			"_id",
			"created",
			"updated",
			"video_id",
			"play_count"
	);

	final String path = name().toLowerCase(Locale.ENGLISH);

	final int matchCode;

	final int matchCodeItem;

	public final Uri contentUri;

	public final String itemMimeType;

	public final String dirMimeType;

	public final List<String> columns;

	ProviderTable(String... columns)
	{
		// Codes are ordinal×10 for the whole table and ordinal×10+1 for one row, so PLAYLISTS
		// (ordinal 1) gets 10 and 11. They are never negative, so none can equal
		// UriMatcher.NO_MATCH (-1).
		this.matchCode = ordinal() * 10;
		this.matchCodeItem = ordinal() * 10 + 1;
		// The provider registers its matcher under getAuthority's value and swaps that authority
		// into these URIs through withAuthority when it notifies related tables.
		this.contentUri = Uri.parse("content://" + "authority" + ".dummy/" + path);
		this.itemMimeType = "vnd.android.cursor.item/vnd.playmusic." + path;
		this.dirMimeType = "vnd.android.cursor.dir/" + "vnd.playmusic." + path;
		this.columns = Collections.unmodifiableList(Arrays.asList(columns));
	}
}
