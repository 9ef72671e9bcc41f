/*
 * Formats a byte count with decimal units, one decimal place and the default locale.
 */
package app.playlist.format;

public class SizeFormat {

    /**
     * bytesをフォーマットして返す。
     *
     * @param bytes ファイルサイズ(byte)
     * @return フォーマット済み表示文字列
     */
    public static String formatSize(long bytes) {
        String unit;
        float size;

        // The thresholds are 100,000 and 100,000,000 bytes; for example, 2,500,000 gives "2.5 MB".
        if (bytes < 1 * 100 * 1000) {
            unit = "%.1f KB";
            size = (float) bytes / 1000;
        } else if (bytes < 1 * 100 * 1000 * 1000) {
            unit = "%.1f MB";
            size = bytes / 1E06F;
        } else {
            unit = "%.1f GB";
            size = bytes / 1E09F;
        }

        return String.format(unit, size);
    }
}
