/*
 * A DownloadManager variant that handles video elements (code 5) itself and passes other types to
 * the base class. Each video becomes a download request titled from the element's src value or,
 * failing that, from a title fetched over HTTP for the page's video id. Pending title requests are
 * held in pendingRequests so cancelAll can cancel them. initState must create that set before any
 * fetch. Tasks come from a factory that builds YoutubeDownloadBuilder instances.
 */
package com.app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.valrerex.app.analytics.AnalyticsLoggerFactory;
import com.c.shared.http.CompletionListener;
import com.c.shared.http.HttpRequestHandler;
import com.c.shared.compat.ResourceStrings;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.client.methods.HttpGet;

public class YoutubeExtractor extends DownloadManager {
    /**
     * The LITERAL flag makes "&" a plain separator when splitting the info response.
     */
    private static final Pattern paramSplitter = Pattern.compile("&", Pattern.LITERAL);
    Set<HttpRequestHandler> pendingRequests;
    private boolean enabled;
    private TaskFactory fetcherFactory = new TaskFactory() {
        @Override
        public DownloadBuilder createTask(Context context, DownloadItem item) {
            return new YoutubeDownloadBuilder(context, item);
        }
    };
    /**
     * "" means not yet computed, and null means computed with no id found. getPageVideoId uses
     * this so the page id is looked up at most once.
     */
    private String pageVideoId = "";

    /**
     * Reads the id from the query of a /watch path, or from a fragment that starts with /watch,
     * using the text after the first "?" or "!". For the fragment "/watch?v=abc", the split gives
     * "/watch" and "v=abc", and the result is "abc". A fragment with neither separator is parsed
     * whole. Anything else returns null.
     */
    public static String findVideoId(Uri uri) {
        String videoId = null;
        String path = uri.getPath();
        if (path != null && path.startsWith("/watch")) {
            videoId = parseVideoId(uri.getQuery());
        } else {
            String fragment = uri.getFragment();
            if (fragment != null && fragment.startsWith("/watch")) {
                String[] split = fragment.split("[\\?\\!]", 2);
                videoId = parseVideoId(split[split.length - 1]);
            }
        }
        return videoId;
    }

    /**
     * Decodes the bytes with the platform default charset and scans the name=value pairs split on
     * "&". The first pair whose decoded name is "title" wins. "+" becomes a space before
     * percent-decoding, so "title=My+Clip" gives "My Clip". Returns null when there is no title
     * pair.
     */
    private String extractTitle(byte[] response) {
        String info = new String(response);
        String[] params = paramSplitter.split(info);
        for (String param : params) {
            int equalIndex = param.indexOf('=');
            if (equalIndex != -1) {
                String name = param.substring(0, equalIndex);
                String value = param.substring(equalIndex + 1);
                if ("title".equals(Uri.decode(name))) {
                    String title = Uri.decode(value.replace("+", " "));
                    return title;
                }
            }
        }
        return null;
    }

    /**
     * Builds the info request with the video id as a query parameter. Each completion calls the
     * callback once: with null on failure or an empty body, otherwise with the parsed title, which
     * may still be null.
     */
    private void fetchVideoInfo(final String videoId, final TitleCallback callback) {
        Uri infoUri = Uri.parse("http://www.youtube.com/get_video_info?el=detailpage").buildUpon()
                         .appendQueryParameter("video_id", videoId)
                         .build();
        HttpGet req = new HttpGet(infoUri.toString());
        final HttpRequestHandler handler = new HttpRequestHandler(req, 2097152L,
                                                                  new CompletionListener() {
                                                                      @Override
                                                                      public void onComplete(
                                                                              HttpRequestHandler h,
                                                                              boolean success) {
                                                                          pendingRequests.remove(h);
                                                                          byte[] response = success
                                                                                            ? h.getBytes()
                                                                                            : null;
                                                                          if (response == null ||
                                                                              response.length ==
                                                                              0) {
                                                                              callback
                                                                                      .onTitleResolved(
                                                                                              null);
                                                                          } else {
                                                                              String title = extractTitle(
                                                                                      response);
                                                                              callback
                                                                                      .onTitleResolved(
                                                                                              title);
                                                                          }
                                                                          removePending(h);
                                                                      }
                                                                  }
        );
        // The handler is registered before its start is posted, so cancelAll can reach it even if
        // it has not started yet.
        addPending(handler);
        pendingRequests.add(handler);
        post(new Runnable() {
            @Override
            public void run() {
                handler.start();
            }
        });
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Parses the string as an encoded query and returns the "v" parameter, or null when it is
     * absent; "v=abc&t=10" gives "abc".
     */
    public static String parseVideoId(String query) {
        Uri extracterUri = new Uri.Builder().encodedQuery(query).build();
        final String videoQueryParam = "v";
        String videoId = extracterUri.getQueryParameter(videoQueryParam);
        return videoId;
    }

    /**
     * Accepts only http or https URIs with a non-empty host.
     */
    private boolean isSupportedUri(Uri uri) {
        String scheme = uri.getScheme();
        return ("http".equals(scheme)
               || "https".equals(scheme))
               && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * When the page has no id, null is cached and later calls return null without looking again.
     */
    private String getPageVideoId() {
        if ("".equals(pageVideoId)) {
            pageVideoId = findVideoId(getRequest().getPageUri());
            if (TextUtils.isEmpty(pageVideoId)) {
                pageVideoId = null;
            }
        }
        return pageVideoId;
    }

    /**
     * When the logger's flag is set, the caption is the "dl_workaround_howto" string resource
     * instead of the base caption.
     */
    @Override
    public String getCaption(Context context) {
        return AnalyticsLoggerFactory.createLogger(context).isFlagSet()
                ? ResourceStrings.getStringResource(context, "dl_workaround_howto", null)
                : super.getCaption(context);
    }

    @Override
    protected void initState() {
        super.initState();
        pendingRequests = new HashSet<HttpRequestHandler>();
    }

    @Override
    protected void dispatchUri(final Uri uri, int type, String src, Map<String, ?> attrs) {
        // Only code 5, which HtmlMediaParser gives to video tags, is handled here.
        if (type != 5) {
            super.dispatchUri(uri, type, src, attrs);
            return;
        }
        // Video items are dropped when the manager is disabled or when type 1 is not allowed.
        if (!enabled || !isTypeAllowed(1)) {
            return;
        }
        if (!isSupportedUri(uri)) {
            Log.d(BaseApp.TAG, "ignored an unsupported youtube video uri: " + uri);
            return;
        }
        // The file name is the title plus ".mp4", or "Movie.mp4" for an empty title; a title of
        // "Clip" gives "Clip.mp4". The video URI becomes the destination, and the page URI becomes
        // the request URI.
        final TitleCallback callback = new TitleCallback() {
            @Override
            public void onTitleResolved(String title) {
                String fileName = (TextUtils.isEmpty(title) ? "Movie" : title) + ".mp4";

                DownloadRequest req = new DownloadRequest(getRequestFactory());
                req.setMimeType("youtube");
                req.setDestination(1);
                req.setTitle(title);
                req.setLocalFilename(fileName);

                req.setDestinationUri(uri);
                req.setUri(getRequest().getPageUri());
                enqueueItem(req);
            }
        };

        // A non-empty src is used directly as the title with no network call. Otherwise the
        // fetched title is used, falling back to the video id and then to null, which yields
        // "Movie.mp4".
        if (!TextUtils.isEmpty(src)) {
            callback.onTitleResolved(src);
        } else {
            Object wrappedValue = attrs.get("attributes");

            String youtubeId = wrappedValue instanceof org.jsoup.nodes.Attributes
                    ? ((org.jsoup.nodes.Attributes) wrappedValue).get("data-youtube-id") : null;
            if (TextUtils.isEmpty(youtubeId)) {
            }

            // The id comes from the page URI, not from the element, so every video on one page
            // fetches the same title.
            final String videoId = getPageVideoId();
            fetchVideoInfo(videoId, new TitleCallback() {
                @Override
                public void onTitleResolved(String title) {
                    if (!TextUtils.isEmpty(title)) {
                        callback.onTitleResolved(title);
                    } else if (!TextUtils.isEmpty(videoId)) {
                        callback.onTitleResolved(videoId);
                    } else {
                        callback.onTitleResolved(null);
                    }
                }
            });
        }
    }

    @Override
    protected void cancelAll() {
        // Cancels the base work first, then every title request still pending.
        super.cancelAll();
        for (HttpRequestHandler handler : pendingRequests) {
            handler.cancel();
        }
    }

    @Override
    protected TaskFactory getRequestFactory() {
        return fetcherFactory;
    }
}
