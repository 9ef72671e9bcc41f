/*
 * Entry point for Vimeo URIs: checks scheme, host and path, parses quality options, creates a
 * VimeoExtractor per asynchronous request, and answers legacy calls through BlockingLoader.
 */
package com.app.shared.resolver;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.c.shared.resolve.future.BlockingLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import info.slice82cut.soediv.R;

public class VimeoHandler implements VideoHandler, LegacyVideoHandler, VideoIdExtractor {

	/**
	 * \A and \z anchor the whole path, so only "/12345" or "/m/12345" match; "/channels/x/12345"
	 * does not.
	 */
	private static final Pattern VIMEO_PATH_PATTERN = Pattern.compile("\\A/(?:m/)?(\\d+)\\z");

	/**
	 * Used as a format string with the video id.
	 */
	final String configUrl;

	public VimeoHandler(Context context) {
		configUrl = context.getString(R.string.resolver_vimeo_config_url);
	}

	@Override
	public ResolveHandle resolve(Uri uri, HandlerOptions options, ResultListener listener) {
		VimeoExtractor extractor = new VimeoExtractor(this, uri, (VimeoOptions) options);
		return extractor.resolve(listener);
	}

	@Override
	public HandlerOptions parseOptions(Bundle extra) {
		VimeoOptions options = new VimeoOptions();
		// Takes a string array or one comma-separated string, e.g. "sd,mobile"; an empty result
		// keeps the extractor's default order. Unlike DailymotionHandler.parseOptions, a null
		// extra is not replaced, so it must not be null.
		String[] preferredQualities = extra.getStringArray("vimeo.preferredQuality");
		if (preferredQualities == null) {
			String preferredQualitiesAsString = extra.getString("vimeo.preferredQuality");
			if (preferredQualitiesAsString != null) {
				preferredQualities = TextUtils.split(preferredQualitiesAsString, ",");
			}
		}
		if (preferredQualities != null && preferredQualities.length > 0) {
			options.preferredFormats = preferredQualities;
		}
		return options;
	}

	@Override
	public ResolveResult resolveLegacy(Uri uri, HandlerOptions options) {
		return BlockingLoader.load(this, uri, options);
	}

	@Override
	public String getName() {
		return "vimeo";
	}

	@Override
	public boolean canHandle(Uri uri) {
		String scheme = uri.getScheme();
		if (scheme != null && (scheme.equals("http") || scheme.equals("https"))) {
			String host = uri.getHost();
			if (host != null) {
				// Accepts vimeo.com itself or any subdomain, plus a numeric path.
				return (host.equals("vimeo.com") || host.endsWith(".vimeo.com")) && getVideoId(uri) != null;
			}
		}
		return false;
	}

	@Override
	public String getVideoId(Uri uri) {
		String videoId = null;
		String path = uri.getPath();
		if (path != null) {
			Matcher matcher = VIMEO_PATH_PATTERN.matcher(path);
			if (matcher.find()) {
				videoId = matcher.group(1);
			}
		}
		return videoId;
	}
}
