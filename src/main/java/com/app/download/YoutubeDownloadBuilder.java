/*
 * Builder variant that uses a YouTube handler with a fixed format list for HQ movie downloads and
 * otherwise defers to DownloadBuilder, adding YouTube format preferences to the shared options.
 */
package com.app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.downloader.Download;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.LegacyVideoHandler;
import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.YoutubeHandler;

public class YoutubeDownloadBuilder extends DownloadBuilder {

	public YoutubeDownloadBuilder(Context context, DownloadItem request) {
		super(context, request);
	}

	/**
	 * Returns null unless the mime type is youtube, the destination is 1 and HQ downloads are on;
	 * null sends createRequest down the parent path.
	 */
	private String getYoutubeFormats(Context context, DownloadItem request) {
		String result = null;
		if ("youtube".equals(request.getMimeType())) {
			if (1 == request.getDestination()) {
				SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
				if (pref.getBoolean("downloadHQVideos", true)) {
					result = "37,22,18,36,17";
				}
			}
		}
		return result;
	}
	
	@Override
	protected Download createRequest(DownloadItem request) {
		Uri uri = request.getUri();
		String filename = request.getLocalFilename();
		String folder = DownloadBuilder.folderName(request.getDestination());
		Uri contentUri = request.getDestinationUri();
		if (uri != null) {
			String preferredFormats = getYoutubeFormats(getContext(), request);
			if (!TextUtils.isEmpty(preferredFormats)) {
				// A YoutubeHandler is created when the registry has none under youtube; the
				// options hold only the format list, without the vimeo setting.
				LegacyVideoHandler handler = ResolverRegistry.getInstance().findLegacyHandler("youtube");
				if (handler == null) {
					handler = new YoutubeHandler(getContext());
				}
				HandlerOptions options = new BundleBuilder().putString("youtube_pref_fmts", preferredFormats).execute(handler);
				return new Download(uri, filename, folder, options, handler, contentUri);
			}
		}
		return super.createRequest(request);
	}

	@Override
	protected void applyPreferences(BundleBuilder builder) {
		if (isHqEnabled()) {
			builder.putString("youtube_pref_fmts", "37,22,18,36,17");
		} else {
			builder.putString("youtube_pref_fmts", "18,36,17,22,37");
		}
		super.applyPreferences(builder);
	}
	
}
