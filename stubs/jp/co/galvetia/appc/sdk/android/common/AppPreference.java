// Stand-in for the AppC SDK (a sign-in service, not rebuilt): the player's AppC data kept in the app's
// preferences; no player is signed up until the app sets one (permission "0" = not agreed).
package jp.co.galvetia.appc.sdk.android.common;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPreference {
	private static final String PREFS = "appc_sdk";

	private AppPreference() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static void put(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getPlayerId(Context context) {
		return prefs(context).getString("player_id", "");
	}

	public static void setPlayerId(Context context, String playerId) {
		put(context, "player_id", playerId);
	}

	public static String getPermission(Context context) {
		return prefs(context).getString("permission", "0");
	}

	public static String getMediaKey(Context context) {
		return prefs(context).getString("media_key", "");
	}

	public static String getGid(Context context) {
		return prefs(context).getString("gid", "");
	}

	public static String getNickname(Context context) {
		return prefs(context).getString("nickname", "");
	}

	public static void setNickname(Context context, String nickname) {
		put(context, "nickname", nickname);
	}
}
