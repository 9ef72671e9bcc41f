/*
 * Loads one image file off the UI thread and hands the bitmap to the page fragment's showBitmap.
 * The bitmap is shrunk by a power-of-two sample size so that neither side passes 1024 pixels, and
 * it is null on failure.
 */
package com.valrerex.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;

class ImageLoadTask extends AsyncTask {
    
    final SlideShowPageFragment fragment;

    ImageLoadTask(SlideShowPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    private Bitmap decodeSampled(String absolutePath) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass fills only outWidth and outHeight, so no pixel memory is allocated.
        BitmapFactory.decodeFile(absolutePath, options);

        // Calculate inSampleSize
        final int MAX_SIZE = 1024;
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;

        if (width > 0 && height > 0) {

            // Halves the size until both sides fit within 1024 or the factor reaches 64. For
            // example, 4000x3000 becomes 2000x1500 and then 1000x750, so sampleSize is 4.
            while ((width > MAX_SIZE || height > MAX_SIZE) && sampleSize < 64) {
                sampleSize *= 2;
                width /= 2;
                height /= 2;
            }

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;

            if (sampleSize > 1) {
                options.inSampleSize = sampleSize;
            }

            return BitmapFactory.decodeFile(absolutePath, options);
        }

        // A file whose size cannot be read reports width or height 0 or less, so null is returned
        // without a full decode.
        return null;

    }
    
    @Override
    protected Bitmap doInBackground(Object[] arguments) {
        Bitmap b = null;
        // The caller passes a File array, and only its first element is loaded.
        File[] files = (File[]) arguments;
        try {
        		Log.d("SlideShowPageFragment", "load " + files[0]);
            b = decodeSampled(files[0].getAbsolutePath());
        } catch (Exception e) {
            Log.w("SlideShowPageFragment", e);
            // Any failure becomes a null bitmap, which leaves the fragment's loading indicator
            // visible.
            return null;
        }
        return b;
    }
    
    @Override
    protected void onPostExecute(Object b) {
        // onPostExecute runs on the UI thread, so the fragment's views can be touched here.
        deliverBitmap((Bitmap) b);
    }

    protected void deliverBitmap(Bitmap b) {
        fragment.showBitmap(b);
    }
}
