/*
 * Posts a push message as a system notification with a title, body and tap intent, and on API 16
 * and above adds a big picture from the message's image URL. Images are read directly from content
 * or resource URIs, or downloaded over HTTP(S) into a cache file named by SHA-1; files over an
 * hour old are purged before each download. An optional icon, given as bytes or Base64, becomes
 * the large icon. Every message uses notification ID 1000, so a new one replaces the previous one.
 */
package common.awssnspush.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DefaultPushMessageNotificationUtil extends DefaultPushMessageUtilBase {

    public DefaultPushMessageNotificationUtil(Context context) {
        super(context);
    }

    /**
     * Reads the URI twice. The first pass decodes only the bounds to get the width; the second
     * decodes the pixels, subsampled when the image is wider than push__big_picture_width. Returns
     * null if a stream can't be opened.
     */
    private Bitmap loadBitmap(Uri uri) throws IOException {
        InputStream istr = null;
        try {
            Bitmap result = null;

            istr = openStream(uri);
            if (istr == null) {
                return result;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(istr, null, options);
            // The bounds pass has used up the first stream, so a fresh one is opened for the real
            // decode.
            istr.close();
            istr = openStream(uri);
            if (istr == null) {
                return result;
            }
            int targetWidth = ResourceUtil.getDimensionSize(context, "push__big_picture_width");
            if (options.outWidth > targetWidth) {
                BitmapFactory.Options secondOptions = new BitmapFactory.Options();
                // The integer division truncates before rounding: a 1000-px image with a 300-px
                // target gives a sample size of 3.
                secondOptions.inSampleSize = Math.round(options.outWidth / targetWidth);
                result = BitmapFactory.decodeStream(istr, null, secondOptions);
            } else {
                result = BitmapFactory.decodeStream(istr);
            }

            return result;
        } finally {
            if (istr != null) {
                istr.close();
            }
        }
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first. The mask strips the sign bits
     * of negative bytes, so byte -1 gives "FF".
     */
    private String toHex(byte[] bytes) {
        StringBuilder buf = new StringBuilder();
        for (byte bt : bytes) {
            buf.append("0123456789ABCDEF".charAt((bt >>> 4) & 0x0f));
            buf.append("0123456789ABCDEF".charAt(bt & 0x0f));
        }
        return buf.toString();
    }

    private void deleteOldCachedImages() {
        File dir = context.getCacheDir();
        // The cutoff is now minus 3,600,000 ms. The result of each delete is ignored.
        long oneHourAgo = System.currentTimeMillis() - (3600L * 1000);
        File[] files = dir.listFiles(new CachedImageFilter(oneHourAgo));
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void setBigPicture(Bundle data, Notification.Builder builder) {
        // BigPictureStyle needs API 16, so older devices get the plain notification.
        if (Build.VERSION.SDK_INT < 16) {
            return;
        }

        String url = data.getString(EXTRA_DATA_IMAGE_URL);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }

        try {
            Bitmap image = loadBitmap(uri);
            if (image != null) {
                String summary = data.getString(EXTRA_DATA_BODY);
                CharSequence title = getTitle(data);
                Notification.BigPictureStyle style =
                        new Notification.BigPictureStyle()
                                .bigPicture(image)
                                .setBigContentTitle(title)
                                .setSummaryText(summary);
                builder.setStyle(style);
            }
        } catch (Exception e) {
            // the picture is optional; errors are ignored
        }
    }

    /**
     * Takes the icon either as a byte array or as a Base64 string. Any other type, a missing key
     * or bad Base64 yields null, and then no icon is set.
     */
    private byte[] getBytesExtra(Bundle extras, String key) {
        Object value = extras.get(key);
        if (value == null) {
            return null;
        }

        if (value instanceof byte[]) {
            return (byte[])value;
        }

        if (value instanceof String) {
            try {
                return Base64.decode((String)value, Base64.DEFAULT);
            } catch (RuntimeException e) {
                // invalid Base64 is treated as no data
            }
        }

        return null;
    }

    /**
     * Content and android.resource URIs go through the ContentResolver, and http and https go
     * through the download cache. Any other scheme, including file or none, throws an IOException,
     * which setBigPicture catches and ignores.
     */
    private InputStream openStream(Uri url) throws IOException {
        String scheme = url.getScheme();
        if (ContentResolver.SCHEME_ANDROID_RESOURCE.equalsIgnoreCase(scheme) ||
                ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return context.getContentResolver().openInputStream(url);
        }

        if ("http".equalsIgnoreCase(scheme) ||
                "https".equalsIgnoreCase(scheme)) {
            return downloadImage(url);
        }

        throw new IOException("Unsupported scheme:" + scheme);
    }

    private InputStream downloadImage(Uri url) throws IOException {
        deleteOldCachedImages();
        URL urlObj = new URL(url.toString());

        // The prefix plus the hex SHA-1 of the full URL maps the same URL to the same file and
        // lets CachedImageFilter find it for purging.
        String fileName = "Push-PictureImage-";
        try {
            fileName += hashUri(url);
        } catch (NoSuchAlgorithmException ignore) {
            // falls back to the bare prefix
        } catch (UnsupportedEncodingException ignore) {
            // falls back to the bare prefix
        }
        File cachedFile = new File(context.getCacheDir(), fileName);
        // Because files over an hour old were just deleted, an existing file is at most an hour
        // old and is reused without a request.
        if (!cachedFile.exists()) {
            // Following redirects is a process-wide static setting, so the old value is saved here
            // and restored in finally.
            boolean defaultFlag = HttpURLConnection.getFollowRedirects();
            BufferedInputStream in = null;
            BufferedOutputStream out = null;
            try {
                HttpURLConnection.setFollowRedirects(true);
                HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                conn.setUseCaches(true);
                in = new BufferedInputStream(conn.getInputStream());
                // A non-200 status throws before the cache file is created, so no empty file is
                // left behind for later reuse.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Request not succeeded. code=" + conn.getResponseCode());
                }

                out = new BufferedOutputStream(new FileOutputStream(cachedFile));
                byte[] buf = new byte[1024];
                for (; ; ) {
                    int size = in.read(buf, 0, buf.length);
                    if (size == -1) {
                        break;
                    }
                    out.write(buf, 0, size);
                }

            } finally {
                HttpURLConnection.setFollowRedirects(defaultFlag);
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }
        return new FileInputStream(cachedFile);
    }

    private int getSmallIcon(Bundle extras) {
        // アプリのアイコンを前提とする
        return context.getApplicationInfo().icon;
    }

    /**
     * SHA-1 yields 20 bytes, so the hex name part is always 40 characters.
     */
    private String hashUri(Uri uri)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-1");
        byte[] bytes = uri.toString().getBytes("UTF-8");
        digest.update(bytes, 0, bytes.length);
        bytes = digest.digest();
        return toHex(bytes);
    }

    public void showNotification(Bundle data) {

        Intent contentIntent = createContentIntent(data);

        // Request code 0 with FLAG_UPDATE_CURRENT means a content intent matching an earlier one
        // (same action, data and component) updates that pending intent's extras instead of adding
        // a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        String message = data.getString(EXTRA_DATA_BODY);
        CharSequence title = getTitle(data);
        // The ticker text comes from the push__message_received resource, not from the message.
        String ticker = ResourceUtil.getString(context, "push__message_received");

        Notification.Builder builder =
                new Notification.Builder(context)
                        .setSmallIcon(getSmallIcon(data))
                        .setTicker(ticker)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(title)
                        .setContentText(message)
                        .setContentIntent(pendingIntent);

        setBigPicture(data, builder);

        Bitmap secondIcon = null;
        byte[] iconData = getBytesExtra(data, EXTRA_DATA_ICON_DATA);
        if (iconData != null) {
            secondIcon = BitmapFactory.decodeByteArray(iconData, 0, iconData.length);
        }

        Notification notification;
        // From API 11 the builder sets the large icon. On API 10 and below the bitmap goes into
        // the system "icon" view of the built contentView, and is recycled if that view ID can't
        // be found.
        if (Build.VERSION.SDK_INT > 10) {
            if (secondIcon != null) {
                builder.setLargeIcon(secondIcon);
            }
            notification = builder.build();
        } else {
            notification = builder.build();
            if (secondIcon != null) {
                int resId = ResourceUtil.getSystemResourceId("id", "icon");
                if (resId > 0) {
                    notification.contentView.setImageViewBitmap(resId, secondIcon);
                } else {
                    secondIcon.recycle();
                }
            }
        }

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(1000, notification);
    }
}
