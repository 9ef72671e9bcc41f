/*
 * Copies an image from a content URI into a cache directory under a name equal to its SHA-256 hex
 * digest, then reads its dimensions and builds a JPEG thumbnail of at most 144 pixels. importImage
 * makes sure the directory and its .nomedia file exist and runs an ImportTask. That task calls
 * copyWithDigest, readImageSize and createThumbnail in that order, and each step fills fields of
 * the same ImportRequest. While a decode runs, the request holds a DecodeCancelable so that
 * cancelling can stop BitmapFactory partway through.
 */
package com.valrerex.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.c.shared.TaskExecutor;
import com.c.shared.bitmap.BitmapUtils;
import com.c.shared.bitmap.ScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Executor;

public class ImageStore {

    Context context;
    File cacheDir;

    private ImageStore() {
    }

    public ImageStore(Context context) {
        this(context, getDefaultCacheDir(context));
    }

    public ImageStore(Context context, File cacheDir) {
        // Holds the application context so that the store never keeps an Activity alive.
        this.context = context.getApplicationContext();
        this.cacheDir = cacheDir;
    }

    /**
     * Calculate an inSample value. The resulting Bitmap size is close to the 
     * desired dimensions, but never smaller than them (if the original bitmap
     * was big enough).
     */
    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Halves both sides while both halves still reach the request, at most 16 times. For
        // 1000x800 with 144x144: 500x400 gives 2, 250x200 gives 4, then 125 is below 144, so the
        // result is 4.
        int inSampleSize = 1;
        int n = 0;

        while (n < 16) {
            if (width / 2 >= reqWidth && height / 2 >= reqHeight) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
                n++;
            } else {
                break;
            }
        }

        return inSampleSize;
    }

    public static File getDefaultCacheDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "slideshow");
    }

    private void ensureCacheDir() {
        // The mkdirs result is ignored; whether .nomedia exists afterwards is what decides
        // success.
        cacheDir.mkdirs();
        // A .nomedia file tells the Android media scanner not to index the cached images.
        File nomedia = new File(cacheDir, ".nomedia");
        try {
            nomedia.createNewFile();
        } catch (IOException x) {
        }
        if (!nomedia.exists()) {
            throw new IllegalStateException("unable to create .nomedia");
        }
    }

    /**
     * Read width and height from image.
     * 
     * @return false if the size could not be read
     */
    final boolean readImageSize(final ImportRequest request, File from) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated.
        options.inJustDecodeBounds = true;
        request.setCancelable(new DecodeCancelable() {
            public void cancel() {
                options.requestCancelDecode();
            }
        });
        BitmapFactory.decodeFile(from.getAbsolutePath(), options);
        // Cleared after the decode so that a later cancel does not act on finished options.
        request.setCancelable(null);

        // outWidth stays non-positive when the header cannot be read or the decode was cancelled.
        if (options.outWidth <= 0) {
            return false;
        }

        request.width = options.outWidth;
        request.height = options.outHeight;
        return true;
    }

    private boolean copyStream(ImportRequest request, InputStream is, OutputStream os) {
        byte[] buffer = new byte[1024];
        try {
            for (;;) {
                // Cancellation is checked before each 1 KB read, so a cancel stops the copy within
                // one buffer.
                if (request.isCancelled()) {
                    return false;
                }
                int readed = is.read(buffer);
                if (readed != -1) {
                    os.write(buffer, 0, readed);
                    // Counts the bytes written; ImportTask later stores this as the image size.
                    request.size += readed;
                } else {
                    break;
                }
            }
            return true;
        } catch (IOException x) {
            return false;
        }
    }

    /**
     * Create a JPEG thumbnail from the temporary image.
     * 
     * @return false if the thumbnail could not be created
     */
    final boolean createThumbnail(final ImportRequest request, File from) {
        int w, h;

        w = request.width;
        h = request.height;

        if (w <= 0 || h <= 0) {
            throw new IllegalStateException("width/heght must be >0");
        }

        // Images no larger than 144 on both sides are decoded at full size and not rescaled.
        boolean useScale = (w > 144 || h > 144);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        if (useScale) {
            // The coarse power-of-two subsampling keeps decode memory low; the exact 144x144 size
            // comes from the scale step below.
            options.inSampleSize = calculateInSampleSize(w, h, 
                    144, 144);
        }
        request.setCancelable(new DecodeCancelable() {
            public void cancel() {
                options.requestCancelDecode();
            }
        });
        Bitmap bitmap = BitmapFactory.decodeFile(from.getAbsolutePath(), options);
        request.setCancelable(null);
        if (bitmap == null) {
            return false;
        }

        if (useScale) {
            bitmap = BitmapUtils.scale(bitmap, 144, 144, 
                    ScaleType.AspectFill);
            if (bitmap == null) {
                return false;
            }
        }
        // The thumbnail is stored as JPEG bytes at quality 90, not as a Bitmap.
        byte[] image = BitmapUtils.compress(bitmap, Bitmap.CompressFormat.JPEG, 90);
        if (image == null) {
            return false;
        }

        request.thumbnail = image;
        return true;
    }

    final boolean copyWithDigest(ImportRequest request, File to) throws IOException, NoSuchAlgorithmException {
        InputStream is = null;
        OutputStream os = null;
        DigestOutputStream dos = null;
        boolean ok = false;

        try {
            is = context.getContentResolver().openInputStream(request.uri);
            os = new FileOutputStream(to);
            // The digest sees exactly the bytes written through dos, so the hash matches the
            // copied file.
            dos = new DigestOutputStream(os, MessageDigest.getInstance("SHA-256"));

            if (copyStream(request, is, dos)) {
                // The streams are closed before the digest is taken so that the hash covers all
                // data written. DigestOutputStream has no buffering of its own.
                is.close();
                os.close();
                byte[] digest = dos.getMessageDigest().digest();
                dos.close();
                String hash = HexUtil.toHex(digest);

                // Identical content gives the same name. Only the target path is recorded here;
                // ImportTask renames the temporary file onto it.
                request.file = new File(cacheDir, hash);
                request.hash = hash;
                request.name = hash;
                ok = true;
            }
        } finally {
            // Closes again on every path, swallowing errors; a second close of a closed stream
            // does nothing. The partial temporary file is left for the caller to delete.
            if (is != null) {
                try { is.close(); } catch (IOException x) { }
            }
            if (os != null) {
                try { os.close(); } catch (IOException x) { }
            }
            if (dos != null) {
                try { dos.close(); } catch (IOException x) { }
            }
        }
        return ok;
    }
    
    public ImportParams newImportParams(Uri uri) {
        UriImportParams params = new UriImportParams();
        params.uri = uri;
        return params;
    }

    /**
     * Request to import the image described by the given params.
     */
    public void importImage(Executor executor, ImportParams params, ImportCallback cb) {
        ensureCacheDir();
        // The cast requires params created by newImportParams, otherwise it throws
        // ClassCastException.
        ImportTask task = new ImportTask(this, (UriImportParams) params, cb);
        TaskExecutor.execute(executor, task);
    }

}
