package com.valrerex.ui;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

/**
 * A task used for importing request.
 */
class ImportTask extends AsyncTask<Void, Void, Long> 
implements CancellationProbe {
    final ImageStore imageStore;
    private UriImportParams params;
    private ImportCallback callback;
    private ImportRequest request;
    private Exception error;

    ImportTask(ImageStore imageStore,
            UriImportParams params, ImportCallback callback) {
        this.imageStore = imageStore;
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected Long doInBackground(Void... voids) {
        return importImage();
    }

    /**
     * Implement a simple image import logic.
     * <ul>
     * <li>It creates a SHA-256 digest on-the-fly while copying file.</li>
     * <li>The name of target file is unknown until the SHA-256 value complete.</li>
     * <li>If and only if everything is good, the temporary file rename to the destination,
     * and then insert into the database.</li>
     * </ul>
     */
    protected Long importImage() {
        File tmp = null;
        // Linking the task lets copyStream poll for cancellation.
        ImportRequest request = new ImportRequest();
        request.uri = params.uri;
        request.task = this;
        this.request = request;
        
        try {
            // use the ImageStore path because it resides on the same mount point
            tmp = File.createTempFile("tmp", "", imageStore.cacheDir);

            // create unique ID for this image file and obtain the file length. 
            // if failed, abort the operation.
            if (!imageStore.copyWithDigest(request, tmp)) {
                // A cancelled or failed copy leaves a partial temp file.
                tmp.delete();
                return -1L;
            }

        } catch (NoSuchAlgorithmException | IOException x) {
            error = x;
            if (tmp != null) {
                tmp.delete();
            }
            return -1L;
        }

        // read width and height from saved file.
        if (imageStore.readImageSize(request, tmp) && 
            imageStore.createThumbnail(request, tmp)) {
            // lock GC before read ref count
            // and ensure we have the target image file
            ImageGarbageCollector gc = ImageGarbageCollector.getInstance();
            // Holds the collector's lock across the rename and insert, so a collection cannot
            // delete a same-named file and row between them.
            gc.awaitIdle();
            try {
                if (tmp.renameTo(request.file)) {
                    // now we have everything: file, thumbnail, and hash is available.
                    return SlideShowProviderUtil.insertImage(imageStore.context,
                            request.hash,
                            request.name,
                            request.size,
                            request.width,
                            request.height,
                            request.thumbnail);
                } else {
                    // The temp file is discarded when the rename to the digest name fails.
                    tmp.delete();
                }
            } finally {
                // Runs even if the insert throws, so collections are not blocked forever.
                gc.release();
            }
        } else {
            // Reached when the file is not an image, a decode was aborted, or no thumbnail was
            // made.
            tmp.delete();
        }
        return -1L;
    }

    protected void deliverResult(Long result) {
        callback.onImported(result);
    }

    @Override
    protected void onCancelled() {
        // Null when cancelled before importImage() set it.
        if (request != null) {
            // Aborts a running decode. A running copy stops at its next isCancelled() check.
            request.cancel();
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        deliverResult(result);
    }

}
