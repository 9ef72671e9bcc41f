package app.playlist.format;

/**
 * 時間などの共通関数
 */
public class DurationFormat {

    /**
     * 秒を時刻表示に変換する。
     *
     * @param duration 秒
     * @return 時刻表示文字列
     */
    public static CharSequence formatTime(int duration) {
        return formatTime(duration, "??:??");
    }

    /**
     * 秒を時刻表示に変換する。
     *
     * @param duration 秒
     * @return 時刻表示文字列
     */
    public static CharSequence formatTime(int duration, String defaultValue) {
        // Zero or negative durations give defaultValue. Minutes are not wrapped into hours, so
        // 3725 seconds formats as 62:05.
        String ret = defaultValue;
        if (duration > 0) {
            int min = duration / 60;
            int sec = duration % 60;
            ret = String.format("%02d:%02d", min, sec);
        }

        return ret;
    }
}
