/*
 * Turns a DownloadItem into a Download. build first asks ResolverRegistry for a handler matching
 * the item's URI, with options built from user preferences; when there is no URI or no handler, it
 * falls back to a plain download of the destination URI. It then attaches a label taken from the
 * item type and a resolver that fixes the saved file's extension. Subclasses override
 * createRequest and applyPreferences.
 */
package com.app.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;

import com.downloader.Download;
import com.downloader.FileResolver;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.LegacyVideoHandler;
import com.app.shared.resolver.ResolverRegistry;

import java.io.File;

public class DownloadBuilder {

	private Context context;
	private DownloadItem request;

	private DownloadBuilder() {
	}

	public DownloadBuilder(Context context, DownloadItem request) {
		this.context = context;
		this.request = request;
	}

	public static String typeLabel(int type) {
		String prefix;
		switch (type) {
		case 3:
			prefix = "Image";
			break;
		case 1:
			prefix = "Movie";
			break;
		case 2:
			prefix = "Document";
			break;
		default:
			prefix = "File";
			break;
		}
		return prefix;
	}
	
	/**
	 * Only types 1 and 3 get their own folder; type 2 and unknown types share Downloads.
	 */
	public static String folderName(int type) {
		String folderName =	"Downloads";
		switch (type) {
		case 1:
			folderName = "Movies";
			break;
		case 3:
			folderName = "Pictures";
			break;
		default:
			break;
		}
		return folderName;
	}
	
	private BundleBuilder newOptions() {
		BundleBuilder builder = new BundleBuilder();
		applyPreferences(builder);
		return builder;
	}
	
	protected Context getContext() {
		return context;
	}
	
	/**
	 * Returns null when the URI is null or no handler claims it, which makes build use the
	 * fallback.
	 */
	protected Download createRequest(DownloadItem request) {
		Uri uri = request.getUri();
		String filename = request.getLocalFilename();
		String folder = DownloadBuilder.folderName(request.getDestination());
		Uri contentUri = request.getDestinationUri();
		if (uri != null) {
			LegacyVideoHandler handler = ResolverRegistry.getInstance().findLegacyForUri(uri);
			if (handler != null) {
				HandlerOptions options = newOptions().execute(handler);
				return new Download(uri, filename, folder, options, handler, contentUri);
			}
		}
		return null;
	}
	
	protected File adjustFileName(int type, File destFile, File sourceFile) {
		// Keeps the name when type is 0 or when the type detected from the name already matches.
		// For example, type 2 with destination report becomes report.pdf, while type 3 takes its
		// suffix from the content of the source file and keeps the name if no suffix is detected.
		if (type == 0 || type == FileTypeDetector.getFileType(Uri.fromFile(destFile))) {
			return destFile;
		}
		File targetFile = destFile;
		switch (type) {
		case 2:
			targetFile = new File(destFile.getParentFile(), destFile.getName() + ".pdf");
			break;
		case 3:
			String imageSuffix = FileTypeDetector.detectImageType(sourceFile);
			if (imageSuffix != null) {
				targetFile = new File(destFile.getParentFile(), destFile.getName() + "." + imageSuffix);
			} else {
				Log.i(BaseApp.TAG, "no appropriate suffix found for " + destFile.getName());
			}
			break;
		default:
			break;
		}
		return targetFile;
	}
	
	/**
	 * The quality order puts hd first only when HQ downloads are enabled.
	 */
	protected void applyPreferences(BundleBuilder builder) {
		if (isHqEnabled()) {
			builder.putString("vimeo.preferredQuality", "hd,sd,mobile");
		} else {
			builder.putString("vimeo.preferredQuality", "sd,mobile,hd");
		}
	}
	
	protected Download createFallbackRequest(DownloadItem request) {
		String filename = request.getLocalFilename();
		String folder = DownloadBuilder.folderName(request.getDestination());
		Uri contentUri = request.getDestinationUri();
		return new Download(contentUri, filename, folder, (String) null, null);
	}

	protected boolean isHqEnabled() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true when the preference was never set.
		return pref.getBoolean("downloadHQVideos", true);
	}
	
	public Download build() {
		final int type = request.getDestination();
		Download d = createRequest(request);
		if (d == null) {
			d = createFallbackRequest(request);
		}
		d.setFileHint(typeLabel(type));
		// The resolver captures type, so the extension rule runs when the resolver is called, not
		// at build time.
		d.setFileResolver(new FileResolver() {
			@Override
			public File resolve(Download request, File destFile, File realFile) {
				return adjustFileName(type, destFile, realFile);
			}
		});
		return d;
	}

}
