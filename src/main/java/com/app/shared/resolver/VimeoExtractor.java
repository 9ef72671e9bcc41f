/*
 * Resolves one Vimeo URI asynchronously. resolve builds a future whose starter calls fetch, which
 * reads the video id, requests the player config from the configured URL, registers a canceller
 * for the transfer and starts it. VimeoResponseCallback later passes the body to parseJson, and
 * the chosen result reaches the listener through the future control. Failures use code 1 for fetch
 * or parse problems and code 2 for a missing video id.
 */
package com.app.shared.resolver;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.c.a.json.DefaultJsonNodeFactory;
import com.c.a.json.JsonObjectNode;
import com.c.shared.resolve.future.CancelCheck;
import com.c.shared.resolve.future.FutureControl;
import com.c.shared.resolve.future.FutureFactory;

import org.json.JSONException;
import org.json.JSONObject;

class VimeoExtractor {

    final VimeoHandler vimeo;

    private Uri uri;
    private VimeoOptions options;

    private String videoId;

    VimeoExtractor(VimeoHandler vimeo, Uri uri, VimeoOptions options) {
        this.vimeo = vimeo;
        this.uri = uri;
        // Null options become an empty set so preferredFormats can be read without a null check on
        // options.
        this.options = options == null ? new VimeoOptions() : options;

    }

    /**
     * Returns null on success and stores the id for the config URL and default file name; an empty
     * id yields the fatal code 2 result.
     */
    private ResolveResult loadVideoId(Uri uri) {
        ResolveResult failure;
        String videoId = vimeo.getVideoId(uri);
        this.videoId = videoId;
        if (TextUtils.isEmpty(videoId)) {
            failure = fatalFailure("missing videoId");
        }
        else {
            failure = null;
        }
        return failure;
    }

    ResolveResult parseJson(String content) {
        JSONObject json;
        try {
            // Null or empty content becomes "", which JSONObject rejects, so an empty body ends in
            // the parse failure.
            if (TextUtils.isEmpty(content)) {
                content = "";
            }
            json = new JSONObject(content);
        }
        catch (JSONException e) {
            return failure("unable to parse the content as a json");
        }

        DefaultJsonNodeFactory factory = new DefaultJsonNodeFactory();
        JsonObjectNode root = factory.wrapObject(json);

        return parseConfig(root);
    }

    private ResolveResult parseConfig(JsonObjectNode root) {
        ResolveResult result;

        JsonObjectNode request = root.getObject("request");
        JsonObjectNode files = request.getObject("files");
        JsonObjectNode h264 = files.getObject("h264");

        if (!h264.isEmpty()) {
            String[] videoQualities = this.options.preferredFormats;
            String videoUrl = null;
            String videoQuality = null;

            // Default order prefers hd, then sd, then mobile.
            if (videoQualities == null) {
                videoQualities = new String[] { "hd", "sd", "mobile" };
            }

            // The first quality with a non-empty url wins, e.g. with h264 holding only sd and
            // mobile, sd is chosen; videoQuality then names it in extras.
            for (String quality : videoQualities) {
                videoQuality = quality;
                JsonObjectNode videoNode = h264.getObject(videoQuality);

                videoUrl = videoNode.getString("url");
                if (!TextUtils.isEmpty(videoUrl)) {
                    break;
                }
            }

            if (TextUtils.isEmpty(videoUrl)) {
                result = failure("unable to extract url");
            }
            else {
                JsonObjectNode videoInfo = root.getObject("video");

                String title = videoInfo.getString("title");
                // Falls back to the id, so with no title and id 12345 both names are "12345.mp4".
                String fileName = TextUtils.isEmpty(title) ? this.videoId : title;

                Bundle extras = new Bundle();
                extras.putString("vimeo.videoQuality", videoQuality);

                result = ResolveResult.success(getHandler(), Uri.parse(videoUrl),
                        fileName + ".mp4", this.videoId + ".mp4", extras);
            }
        }
        else {
            result = failure("no h264 data found (path: \"request.files.h264\")");
        }
        return result;
    }

    private VimeoHandler getHandler() {
        return vimeo;
    }

    private Uri buildConfigUri() {
        // configUrl is a format string and the id fills its placeholder.
        return Uri.parse(String.format(vimeo.configUrl, this.videoId));
    }

    private ResolveResult failure(String message) {
        return ResolveResult.error(getHandler(), 1, message);
    }

    private ResolveResult fatalFailure(String message) {
        return ResolveResult.error(getHandler(), 2, message);
    }

    ResolveHandle resolve(ResultListener listener) {
        return FutureFactory.create(listener, new VimeoFetchStarter(this));
    }

    /**
     * An id error is delivered through the control at once; otherwise nothing starts if the future
     * is already done.
     */
    void fetch(FutureControl callback) {
        ResolveResult errorResult = loadVideoId(uri);
        if (errorResult != null) {
            callback.asCallback().onResult(errorResult);
        }
        else if (!callback.isDone()) {
            // request the player config
            ValueCallback<byte[]> responseCallback = new VimeoResponseCallback(this, callback);
            Transfer transfer = new FetchBuilder(buildConfigUri())
                    .execute(responseCallback);
            // The canceller is installed before start so a cancel during the transfer can reach
            // it.
            CancelCheck cancelCheck = new VimeoCancelCallback(this, transfer);
            callback.setCanceller(cancelCheck);

            transfer.start();
        }
    }
}
