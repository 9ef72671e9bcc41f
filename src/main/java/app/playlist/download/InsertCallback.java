package app.playlist.download;

/**
 * 挿入完了時のコールバック
 */
public interface InsertCallback {
    /**
     * @param rowId 登録されたレコードのID
     */
    void onRecordInserted(long rowId);
}
