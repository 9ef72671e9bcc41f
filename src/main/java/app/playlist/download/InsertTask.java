/*
 * Runs the slow part of saving a download, reading the video file and building its thumbnail, in
 * doInBackground. It then inserts the row in onPostExecute, which AsyncTask runs on the main
 * thread.
 */
package app.playlist.download;

import android.content.Context;
import android.os.AsyncTask;

/**
 * ひたすら準備して、コンテンツを追加するだけのタスク。
 */
public class InsertTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private DownloadRecord record;
    private DownloadRecorder recorder;
    private InsertCallback callback;

    /** コンストラクタ */
    @SuppressWarnings("unused")
    private InsertTask() {
    }

    /**
     * コンストラクタ。
     */
    InsertTask(Context context, DownloadRecorder recorder, DownloadRecord aRecord, InsertCallback callback) {
        this.context = context;
        this.recorder = recorder;
        this.record = aRecord;
        this.callback = callback;
    }

    private void prepare() {
        record.fillMissing(context);
        record.fillThumbnail(context);
    }

    @Override
    protected Void doInBackground(Void... params) {
        prepare();

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback therefore also runs on the main thread, after the insert returns.
        recorder.insertRecord(context, record, callback);
    }

}
