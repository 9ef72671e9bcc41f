/*
 * Builds YoutubeExtractor managers for mobile YouTube pages and passes its enabled flag and the
 * parser to each one. canHandle requires a scheme that DownloadManager.isHttpScheme accepts, the
 * m.youtube.com host, and a non-empty id from findVideoId.
 */
package com.app.download;

import android.net.Uri;
import android.text.TextUtils;

public class YoutubeExtractorFactory implements ManagerFactory {
    private boolean enabled;

    public YoutubeExtractorFactory() {
        this(true);
    }

    public YoutubeExtractorFactory(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean canHandle(Uri uri) {
        return DownloadManager.isHttpScheme(uri.getScheme())
               && "m.youtube.com".equals(uri.getHost())
               // attempt to find the youtube video id
               && !TextUtils.isEmpty(YoutubeExtractor.findVideoId(uri));
    }

    @Override
    public DownloadManager createManager(HtmlMediaParser parser) {
        YoutubeExtractor manager = new YoutubeExtractor();
        manager.setEnabled(enabled);
        manager.setRequest(parser);
        return manager;
    }
}
