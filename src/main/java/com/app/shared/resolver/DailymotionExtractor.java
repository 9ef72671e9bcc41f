/*
 * Resolves one Dailymotion page URI to a direct MP4 stream. extract reads the video id, fetches
 * the embed page over HTTP, then tries the player-config JSON first and the var-info JSON second.
 * Both parsers build a map from format label to stream URL and hand it to selectResult, which
 * picks the first preferred label present. videoId and preferredFormats are set by extract and
 * read later in the same call, so each extract call overwrites them. The optional cancel check is
 * consulted once, after the page body has been read.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.c.a.json.DefaultJsonNodeFactory;
import com.c.a.json.JsonArrayNode;
import com.c.a.json.JsonObjectNode;
import com.c.shared.resolve.task.TaskCancelCheck;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

class DailymotionExtractor {

	final DailymotionHandler handler;
	/**
	 * Supplies the embed URL and id parsing, and is recorded as the handler of every result; the
	 * shown callers pass the same handler for both constructor parameters.
	 */
	private DailymotionHandler ownerHandler;
	private String videoId;
	private String[] preferredFormats;
	private TaskCancelCheck cancelCheck;

	DailymotionExtractor(DailymotionHandler handler, DailymotionHandler ownerHandler) {
		this.handler = handler;
		this.ownerHandler = ownerHandler;
	}

	/**
	 * Set by the task path before extract; when left null, isCancelled reports false and extract
	 * never stops early.
	 */
	void setCancelCheck(TaskCancelCheck cancelCheck) {
		this.cancelCheck = cancelCheck;
	}

	/**
	 * Appends the id as one encoded path segment, e.g. a base embed URL plus id "x7abc" gives
	 * base/x7abc.
	 */
	private Uri buildEmbedUri(String videoId) {
		return Uri.parse(ownerHandler.embedUrl).buildUpon()
				.appendPath(videoId)
				.build();
	}

	/**
	 * Logs and returns an error result; code 1 marks page or parse failures and code 2 a URI with
	 * no video id.
	 */
	private ResolveResult failure(int code, String message) {
		Log.i(DailymotionHandler.TAG, String.format("find failed: %d %s", code, message));
		return ResolveResult.error(ownerHandler, code, message);
	}

	ResolveResult extract(final Uri uri, DailymotionOptions options) {
		ResolveResult result;
		// Null options mean no preferences, so getPreferredFormats later falls back to the
		// defaults.
		if (options == null) {
			options = new DailymotionOptions();
		}
		String videoId = ownerHandler.extractVideoId(uri);
		if (videoId != null) {
			// Stored for selectResult, which uses them for the default file name and the
			// preference order.
			this.videoId = videoId;
			this.preferredFormats = options.preferredFormats;

			Uri videoUri = buildEmbedUri(videoId);

			// Copies the default headers into a new object before overriding the user agent, so
			// the object returned by defaultHeaders is not modified here.
			RequestHeaders headers = new RequestHeaders(HttpUtils.defaultHeaders());
			headers.userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; en-US) AppleWebKit/534.16 (KHTML, like Gecko) Chrome/10.0.648.151 Safari/534.16";

			HttpGet get = HttpUtils.createRequest(videoUri, headers);
			// Two separate Cookie headers are added, each carrying one cookie.
			get.addHeader("Cookie", "family_filter=off");
			get.addHeader("Cookie", "ff=off");

			String content = HttpUtils.readBody(get);

			// Cancellation is only checked after the blocking read; a cancelled task returns null
			// rather than an error result.
			if (isCancelled()) {
				result = null;
			}
			else {
				// The player-config pattern is tried first; var-info is the fallback only when it
				// does not match.
				Matcher matcher = DailymotionHandler.PLAYER_CONFIG_PATTERN.matcher(content);
				if (matcher.find()) {
					String playerConfig = matcher.group(1);
					result = parsePlayerConfig(playerConfig);
				}
				else {
					matcher = DailymotionHandler.VAR_INFO_PATTERN.matcher(content);
					if (matcher.find()) {
						String info = matcher.group(1);
						result = parseVarInfo(info);
					}
					else {
						result = failure(1, "var-info not found");
					}
				}
			}
		}
		else {
			result = failure(2, "missing videoId");
		}

		return result;
	}

	/**
	 * Walks the preferred labels in order and stops at the first one present; e.g. with defaults
	 * standard, ld, hq and a map holding ld and hd, ld wins. A map holding only labels outside the
	 * preference list still fails with code 1.
	 */
	private ResolveResult selectResult(Map<String, StreamFormat> streamFormatMap, String title) {
		ResolveResult result;
		StreamFormat streamFormat = null;
		for (String format : getPreferredFormats()) {
			streamFormat = streamFormatMap.get(format);
			if (streamFormat != null) break;
		}

		if (streamFormat == null) {
			result = failure(1, "unable to find the file url");
		}
		else {
			String streamUrl = streamFormat.url;
			String format = streamFormat.format;
			String fileName = null;
			// A null or empty title leaves fileName null; the default name videoId + ".mp4" is set
			// in every success.
			if (!TextUtils.isEmpty(title)) {
				fileName = title + ".mp4";
			}

			Bundle extras = new Bundle();
			extras.putString("dailymotion.format", format);

			// save other formats to select for the user
			ArrayList<Bundle> formats = new ArrayList<Bundle>(streamFormatMap.size());
			// HashMap iteration order is unspecified, so the list order does not follow quality.
			for (StreamFormat entry : streamFormatMap.values()) {
				formats.add(entry.toBundle());
			}
			extras.putParcelableArrayList("dailymotion.availableFormats", formats);

			result = ResolveResult.success(ownerHandler, Uri.parse(streamUrl), fileName, videoId + ".mp4", extras);
		}
		return result;
	}

	/**
	 * Reads metadata.title and metadata.qualities, where each quality key maps to an array of
	 * stream objects with url and type fields.
	 */
	private ResolveResult parseQualities(JSONObject json) {
		DefaultJsonNodeFactory factory = new DefaultJsonNodeFactory();
		JsonObjectNode root = factory.wrapObject(json);

		JsonObjectNode config = root.getObject("metadata");
		String title = config.getString("title");

		Map<String, StreamFormat> streamFormatMap = new HashMap<String, StreamFormat>();

		JsonObjectNode qualities = config.getObject("qualities");
		// An empty qualities node is swapped for an empty JSONObject so the key loop runs zero
		// times and selection fails with code 1.
		JSONObject qualitiesAsJson = qualities.isEmpty() ? new JSONObject() : qualities.toJson();
		Iterator<String> keys = qualitiesAsJson.keys();
		while (keys.hasNext()) {
			String quality = keys.next();
			JsonArrayNode formats = qualities.getArray(quality);
			for (int i = 0, count = formats.size(); i < count; i++) {
				JsonObjectNode stream = formats.getObject(i);
				String streamUrl = stream.getString("url");
				String type = stream.getString("type");
				// Only entries with a non-empty URL and a type of exactly video/mp4 are kept.
				if (!TextUtils.isEmpty(streamUrl) && "video/mp4".equals(type)) {
					// Known heights map to shared labels, e.g. "720" becomes "hd"; an unknown key
					// such as "auto" is kept as its own label. A later stream with the same label
					// replaces an earlier one.
					FormatAlias alias = DailymotionHandler.FORMAT_ALIASES.get(quality);
					String format = alias != null ? alias.label : null;

					if (format == null) {
						format = quality;
					}

					streamFormatMap.put(format, new StreamFormat(format, streamUrl));
				}
			}
		}

		return selectResult(streamFormatMap, title);
	}

	private boolean isCancelled() {
		return cancelCheck == null ? false : cancelCheck.isCancelled();
	}

	private ResolveResult parsePlayerConfig(String content) {
		ResolveResult result;
		try {
			// Null becomes empty, which new JSONObject rejects, so missing content is reported
			// through the JSONException branch as a code 1 failure.
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			JSONObject json = new JSONObject(content);
			result = parseQualities(json);
		}
		catch (JSONException e) {
			result = failure(1, "unable to parse/traverse the playerV5");
		}
		return result;
	}

	private ResolveResult parseFromFields(JSONObject json) {
		DefaultJsonNodeFactory factory = new DefaultJsonNodeFactory();
		JsonObjectNode root = factory.wrapObject(json);

		Map<String, StreamFormat> streamFormatMap = new HashMap<String, StreamFormat>();

		// Each alias key names a top-level field, e.g. stream_h264_hd_url is stored under label
		// hd; empty or absent fields are skipped.
		for (FormatAlias format : DailymotionHandler.STREAM_FORMATS) {
			String url = root.getString(format.key);
			if (!TextUtils.isEmpty(url)) {
				streamFormatMap.put(format.label, new StreamFormat(format.label, url));
			}
		}

		String title = root.getString("title");

		return selectResult(streamFormatMap, title);
	}

	/**
	 * Null preferences fall back to DEFAULT_FORMATS.
	 */
	private String[] getPreferredFormats() {
		return this.preferredFormats != null ? this.preferredFormats : DailymotionHandler.DEFAULT_FORMATS;
	}

	private ResolveResult parseVarInfo(String content) {
		ResolveResult result;
		try {
			if (TextUtils.isEmpty(content)) {
				content = "";
			}
			JSONObject json = new JSONObject(content);
			result = parseFromFields(json);
		}
		catch (JSONException e) {
			result = failure(1, "unable to parse/traverse the var-info");
		}
		return result;
	}
}
