/*
 * Matches cached push images by their "Push-PictureImage-" prefix when they were last modified
 * before the cutoff, given in epoch milliseconds.
 */
package common.awssnspush.util;

import java.io.File;
import java.io.FileFilter;

class CachedImageFilter implements FileFilter {
    final long cutoffTime;

    CachedImageFilter(long cutoffTime) {
        this.cutoffTime = cutoffTime;
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.getName().startsWith("Push-PictureImage-") &&
                pathname.lastModified() < cutoffTime;
    }
}
