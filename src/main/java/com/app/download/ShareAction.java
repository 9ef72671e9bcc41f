/*
 * Share-dialog builder that shares one text, URL and Twitter hashtag on behalf of a fragment. The
 * base builder asks buildShareText for each target's message, then either opens a URI through
 * shareUri or starts an intent through launchShare. Both paths log a per-target UI event; the
 * intent path logs only after the activity has actually started.
 */
package com.app.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.share.dialog.ShareDialogBuilder;
import com.share.dialog.ShareTarget;

/**
 * Encapsulates actions and logic relevant to sharing
 *
 */
public class ShareAction extends ShareDialogBuilder {
    private String text;
    private String url;
    private Fragment fragment;
    private String hashtag;

    /**
     * Constructor
     *
     * @param text Text to share
     * @param url URL to share
     * @param hashtag Hashtag, if any, set for twitter
     */
    public ShareAction(Fragment fragment, String text, String url, String hashtag) {
        this.fragment = fragment;
        this.text = text;
        this.url = url;
        this.hashtag = hashtag;
    }

    private Activity getHostActivity() {
        return fragment.getActivity();
    }

    /**
     * Only the five listed targets have event names; any other target leaves action null and
     * nothing is tracked.
     */
    private void trackSharePress(ShareTarget target) {
        String action = null;
        switch (target) {
            case Twitter:
                action = "share_twitter_press";
                break;
            case WhatsApp:
                action = "share_whatsapp_press";
                break;
            case Line:
                action = "share_line_press";
                break;
            case FacebookSharer:
                action = "share_facebook_press";
                break;
            case Others:
                action = "share_other_press";
                break;
        }

        if (action != null) {
            EventTracker.getInstance().trackUiAction(getHostActivity(), action);
        }
    }

    @Override
    protected String buildShareText(ShareTarget target, Bundle opts) {
        // The hashtag is stored in opts on every call, even when it is null.
        opts.putString("twitter.hashtag", hashtag);
        String ret;
        // Targets without URL support get the URL appended to the text, e.g. text "Hi" and url "u"
        // become "Hi u". Otherwise, including when the URL is empty, the text is returned alone
        // and the URL travels separately under "url".
        if (!supportsFeature(target, "url") && !TextUtils.isEmpty(url)) {
            ret = text + " " + url;
        } else {
            opts.putString("url", url);
            ret = text;
        }

        return ret;
    }

    @Override
    protected void shareUri(ShareTarget target, Uri uri) {
        trackSharePress(target);
        // Opening the URI is handed to the application with the fragment as context; tracking
        // happens first, before the launch.
        BaseApp app = (BaseApp) getHostActivity().getApplication();
        app.launchUrl(fragment, uri);
    }

    @Override
    protected boolean launchShare(ShareTarget target, Intent intent) {
        // A missing handler returns false to the builder and records no event, because tracking
        // only follows a successful start.
        try {
            fragment.startActivity(intent);
            trackSharePress(target);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
