/*
 * Entry point for Dailymotion URIs: decides whether a URI is a video page, parses options, and
 * creates a DailymotionExtractor per request, either wrapped as task work for async resolution or
 * run directly on the calling thread for the legacy path. It also holds the patterns and format
 * tables the extractor reads.
 */
package com.app.shared.resolver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.shared.resolve.task.TaskFactory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import info.slice82cut.soediv.R;

public class DailymotionHandler implements VideoHandler, LegacyVideoHandler, VideoIdExtractor {

	public static String TAG = "DailymotionHandler";

	/**
	 * Captures everything after "/video/", e.g. "/video/x7abc" gives "x7abc".
	 */
	private static final Pattern VIDEO_PATH_PATTERN = Pattern.compile("^/video/(.+)");

	/**
	 * Group 1 is the object literal passed as second argument to dmp.create; the lazy match ends
	 * at the first "});", and without DOTALL the literal must sit on one line.
	 */
	static final Pattern PLAYER_CONFIG_PATTERN =
			Pattern.compile("playerV5\\s*=\\s*dmp\\.create\\([^,]+?,\\s*(\\{.+?\\})\\);");
	/**
	 * MULTILINE lets $ match at each line end, so group 1 is an object literal followed by a comma
	 * at the end of its line.
	 */
	static final Pattern VAR_INFO_PATTERN = Pattern.compile("var info = (\\{.*?\\}),$", Pattern.MULTILINE);

	/**
	 * Maps var-info field names to the format labels used in preferences.
	 */
	static List<FormatAlias> STREAM_FORMATS = Arrays.asList(
			new FormatAlias("stream_h264_ld_url", "ld"),
			new FormatAlias("stream_h264_url", "standard"),
			new FormatAlias("stream_h264_hq_url", "hq"),
			new FormatAlias("stream_h264_hd_url", "hd"),
			new FormatAlias("stream_h264_hd1080_url", "hd1080"));

	/**
	 * Maps player-config quality keys to the same labels, keyed by FormatAlias.key.
	 */
	static Map<String, FormatAlias> FORMAT_ALIASES;
	static {
		List<FormatAlias> formatAliases = Arrays.asList(
				new FormatAlias("240", "ld"),
				new FormatAlias("380", "standard"),
				new FormatAlias("480", "hq"),
				new FormatAlias("720", "hd"),
				new FormatAlias("1080", "hd1080"));

		FORMAT_ALIASES = new HashMap<String, FormatAlias>();
		for (FormatAlias item : formatAliases) {
			FORMAT_ALIASES.put(item.key, item);
		}
	}

	/**
	 * Default preference order; hd and hd1080 are only chosen when listed in options.
	 */
	static String[] DEFAULT_FORMATS = new String[] { "standard", "ld", "hq" };

	final String embedUrl;

	public DailymotionHandler(Context context) {
		embedUrl = context.getString(R.string.resolver_dailymotion_embed_url);
	}

	/**
	 * Returns null when the path is null or does not match.
	 */
	final String extractVideoId(Uri videoUri) {
		String videoId = null;
		String path = videoUri.getPath();
		if (path != null) {
			Matcher matcher = VIDEO_PATH_PATTERN.matcher(path);
			if (matcher.find()) {
				videoId = matcher.group(1);
			}
		}
		return videoId;
	}

	@Override
	public ResolveHandle resolve(final Uri videoUri, HandlerOptions options, ResultListener listener) {
		// A fresh extractor per call keeps its per-call fields from being shared between requests.
		DailymotionExtractor extractor = new DailymotionExtractor(this, this);
		return TaskFactory.create(new DailymotionResolveCallback(this, extractor, videoUri, options), listener);
	}

	@Override
	public HandlerOptions parseOptions(Bundle params) {
		if (params == null) {
			params = new Bundle();
		}
		DailymotionOptions options = new DailymotionOptions();
		// Accepts either a string array or one comma-separated string, e.g. "hd,standard" becomes
		// [hd, standard]; an empty result keeps preferences null so defaults apply.
		String[] formats = params.getStringArray("dailymotion_pref_fmts");
		if (formats == null) {
			String formatsParam = params.getString("dailymotion_pref_fmts");
			if (formatsParam != null) {
				formats = TextUtils.split(formatsParam, ",");
			}
		}
		if (formats != null && formats.length > 0) {
			options.preferredFormats = formats;
		}

		return options;
	}

	@Override
	public ResolveResult resolveLegacy(Uri uri, HandlerOptions options) {
		// Runs on the calling thread with no cancel check; options must be null or
		// DailymotionOptions.
		return new DailymotionExtractor(this, this).extract(uri, (DailymotionOptions) options);
	}

	@Override
	public String getName() {
		return "dailymotion";
	}

	@Override
	public boolean canHandle(Uri uri) {
		String scheme = uri.getScheme();
		if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
			String host = uri.getHost();
			if (host != null) {
				return host.endsWith(".dailymotion.com") && extractVideoId(uri) != null;
			}
		}
		return false;
	}

	@Override
	public String getVideoId(Uri uri) {
		return extractVideoId(uri);
	}
}
