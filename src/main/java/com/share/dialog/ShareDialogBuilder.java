/*
 * Builds the share-target picker dialog and the chooser intents behind it. createShareDialog lists
 * Line and WhatsApp only when detected as installed, then always Twitter, Facebook and other apps,
 * each as an action object holding this builder; clicks go to ShareItemClickListener. Subclasses
 * supply share text per target, uri sharing and launching, and supportsFeature says which targets
 * accept a url or hashtag.
 */
package com.share.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import com.social.sharing.apps.detect.LineAppDetector;
import com.social.sharing.apps.detect.WhatsAppDetector;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

/** share helper */
public abstract class ShareDialogBuilder {

    /**
     * Returns a chooser over every matching activity except this app's own package, each as a copy
     * of the intent pinned to that package; if nothing matches or only this app does, the original
     * intent comes back unchanged.
     */
    final Intent createChooserIntent(Context context, Intent intent, String title) {
        final String me = context.getApplicationContext().getPackageName();
        List<Intent> list = new ArrayList<Intent>();
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> rList =
                pm.queryIntentActivities(intent, 0);
        if (!rList.isEmpty()) {
            for (ResolveInfo info : rList) {
                if (!info.activityInfo.packageName.equalsIgnoreCase(me)) {
                    Intent resultIntent = new Intent(intent);
                    resultIntent.setPackage(info.activityInfo.packageName);
                    list.add(resultIntent);
                }
            }

            if (!list.isEmpty()) {
                // The first filtered intent becomes the chooser's main target and the rest go into
                // EXTRA_INITIAL_INTENTS; three outside matches give one main target and two
                // initial intents.
                intent = Intent.createChooser(list.remove(0), title);
                intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, list.toArray(new Parcelable[0]));
            }
        }

        return intent;
    }

    String getShareText(ShareTarget target) {
        // Each call starts from an empty parameter bundle.
        Bundle params = new Bundle();
        return buildShareText(target, params);
    }

    /** creates the share dialog. */
    public AlertDialog createShareDialog(final Context context) {

        // Labels and actions share indices, so a click position maps straight to its action.
        LabeledItemList items = new LabeledItemList<>();

        if (LineAppDetector.getInstance().isInstalled(context)) {
            items.add(new LineShareAction(this, context), context.getString(R.string.share_action_line));
        }
        if (WhatsAppDetector.getInstance().isInstalled(context)) {
            items.add(new WhatsAppShareAction(this, context), context.getString(R.string.share_action_whatsapp));
        }

        items.add(new TwitterShareAction(this, context), context.getString(R.string.share_action_twitter));

        items.add(new FacebookShareAction(this, context), context.getString(R.string.share_action_facebook));

        items.add(new OtherAppShareAction(this, context), context.getString(R.string.share_action_other_app));

        AlertDialog dialog =
                new AlertDialog.Builder(context)
                        .setCancelable(true)
                        .setTitle(R.string.share_with)
                        .setItems(
                                items.getLabels(),
                                new ShareItemClickListener(this, items)).create();

        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    protected abstract String buildShareText(ShareTarget target, Bundle params);

    /** @return is this feature supported by this share target? */
    public boolean supportsFeature(ShareTarget target, String feature) {
        boolean result = false;
        // Only the url and twitter.hashtag keys are known; any other key, including null, gives
        // false.
        if ("url".equals(feature)) {
            result = target == ShareTarget.FacebookSharer || target == ShareTarget.Twitter;
        } else if ("twitter.hashtag".equals(feature)) {
            result = target == ShareTarget.Twitter;
        }
        return result;
    }

    protected abstract void shareUri(final ShareTarget target, final Uri uri);

    protected abstract boolean launchShare(ShareTarget target, Intent intent);
}
