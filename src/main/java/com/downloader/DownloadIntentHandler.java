/*
 * Turns incoming intents into downloads queued on the DownloadManager. handleIntent accepts two
 * actions: one carries a ready list of Download objects kept in ExtraKeyStore, the other a URI
 * with optional name, folder, page URI, options and mode extras. A URI goes to a legacy video
 * handler when one matches or finder mode is requested, otherwise it is queued as a plain file
 * download. After handling, the action is cleared, and for a single download the data too.
 */
package com.downloader;

import android.content.Intent;
import android.net.Uri;

import com.app.download.BundleBuilder;
import com.c.shared.ExtraKeyStore;
import com.app.shared.resolver.HandlerOptions;
import com.app.shared.resolver.LegacyVideoHandler;
import com.app.shared.resolver.ResolverRegistry;

import java.io.File;
import java.util.List;

public class DownloadIntentHandler {
    private FailureListener errorReporter;

    public DownloadIntentHandler(DownloadManager service, FailureListener fl) {

        this.service = service;
        this.errorReporter = fl;
    }

    private DownloadManager service;

    /**
     * Builds a plain file download with the configured user agent; the folder is normalized with
     * "Downloads" passed as the second argument.
     */
    private void enqueue(Uri uri, String filename, String folder, String mimeTypeHint, Uri pageUri) {
        String normFolder = Download.normalizeDirectory(folder, "Downloads");


        DownloadSpec config = getConfig();
        final Download download = new Download(uri, filename, normFolder, mimeTypeHint, config.getUserAgent(), pageUri);
        DownloadManager service = getServiceInstance();
        service.enqueue(download);
    }

    private DownloadSpec getConfig() {
        return getServiceInstance().getConfig();
    }

    /**
     * The list comes from ExtraKeyStore under a fixed key and is cast unchecked; nothing is queued
     * when no list is stored.
     */
    private void enqueueMultiple(Intent intent) {
        ExtraKeyStore instance = ExtraKeyStore.getInstance();
        Object rawList = instance.retrieveFromIntent(intent, "DOWNLOADS_OBJECT_MAP_ID");
        if (rawList != null) {
            List<Download> list = (List<Download>) rawList;
            for (Download dl : list) {
                getServiceInstance().enqueue(dl);
            }
        }
    }

    private void enqueueFromIntent(Intent intent) {
        final Uri data = intent.getData();
        if (data == null) {
            // invalid input
            return;
        }
        // The type is read before setData(null) because Intent.setData also clears the type.
        final String type = intent.getType();

        // With the data cleared, a second pass over the same intent returns early.
        intent.setData(null);

        {
            // Empty strings for name, folder and type are treated as absent.
            String filename = intent.getStringExtra("NAME");
            if ("".equals(filename)) {
                filename = null;
            }


            String folder = intent.getStringExtra("TYPE");

            if ("".equals(folder)) {
                folder = null;
            }

            Uri pageUri = intent.getParcelableExtra("REL_ITEM_PAGE_URI");


            String mimeTypeHint = type;
            if ("".equals(mimeTypeHint)) {
                mimeTypeHint = null;
            }


            String mode = intent.getStringExtra("MODE");
            LegacyVideoHandler handler;
            // Direct mode skips the resolver lookup, so the URI is always fetched as a plain file.
            if ("direct".equals(mode)) {
                handler = null;
            } else {
                ResolverRegistry registry = ResolverRegistry.getInstance();
                handler = registry.findLegacyForUri(data);
            }


            // Finder mode without a matching handler is reported as a failure instead of falling
            // back to a direct download.
            if ("finder".equals(mode) || (handler != null)) {

                if (handler != null) {

                    // Resolved videos default to the Movies folder and an empty options tag.
                    if (folder == null) {
                        folder = "Movies";
                    }

                    String optionTag = intent.getStringExtra("OPTIONS");
                    if (optionTag == null) {
                        optionTag = "";
                    }

                    BundleBuilder builder = new BundleBuilder();
                    HandlerOptions rawOptions = builder.setTag(optionTag).execute(handler);
                    Download download = new Download(data, null, folder, rawOptions, handler);
                    DownloadManager manager = getServiceInstance();
                    manager.enqueue(download);
                } else {
                    errorReporter.onFailure(FailureReason.NoFinderAvailable);
                }
            } else {
                if (folder == null) {

                    folder = "Downloads";
                }

                // Without a name, the last URI path segment is used; File.getName strips any
                // directory part, so "a/b/clip.mp4" becomes "clip.mp4".
                if (filename == null) {
                    filename = data.getLastPathSegment();
                }
                if (filename != null) {
                    File targetFile = new File(filename);
                    filename = targetFile.getName();
                }

                enqueue(data, filename, folder, mimeTypeHint, pageUri);
            }
        }
    }

    /**
     * Overridable source of the manager used by every enqueue.
     */
    protected DownloadManager getServiceInstance() {
        return service;
    }

    /**
     * Returns true for the two download actions and clears the action so the same intent is not
     * handled twice; any other action returns false and leaves the intent untouched.
     */
    public boolean handleIntent(Intent intent) {
        boolean result = true;
        String action = intent.getAction();

        if ("DOWNLOAD_MULTIPLE_ITEMS".equals(action)) {
            enqueueMultiple(intent);
            intent.setAction(null);
        } else if ("DOWNLOAD".equals(action)) {
            enqueueFromIntent(intent);
            intent.setAction(null);
        } else {
            result = false;
        }

        return result;
    }
}
