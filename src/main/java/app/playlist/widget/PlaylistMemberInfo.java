/*
 * Holds the two ids a playlist video row is tagged with.
 */
package app.playlist.widget;

public class PlaylistMemberInfo
{
	public long memberId;

	public long videoCacheId;
}
