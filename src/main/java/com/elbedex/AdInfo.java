/*
 * Parses an ad's JSON into its title, icon URL and landing URL, and copies those three fields
 * between instances.
 */
package com.elbedex;

import android.text.TextUtils;

import com.c.a.json.DefaultJsonNodeFactory;
import com.c.a.json.JsonObjectNode;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
	String landingUrl;
	String title;
	String iconUrl;

	static AdInfo parse(String content) {
		JsonObjectNode json = null;
		try {
			JSONObject object = new JSONObject(content);
			json = new JsonObjectNode(object, new DefaultJsonNodeFactory());

			AdInfo value = new AdInfo();
			value.title = json.getString("title");
			value.iconUrl = json.getObject("icon").getString("url");
			value.landingUrl = json.getString("landing_url");
			// Returns null unless a landing URL is present and at least one of title or icon URL
			// is non-empty; malformed JSON also ends in null.
			return TextUtils.isEmpty(value.landingUrl)
					|| (TextUtils.isEmpty(value.title) && TextUtils
							.isEmpty(value.iconUrl)) ? null : value;

		} catch (JSONException e) {
		}

		return null;
	}

	void copyFrom(AdInfo other) {
		landingUrl = other.landingUrl;
		title = other.title;
		iconUrl = other.iconUrl;
	}
}
