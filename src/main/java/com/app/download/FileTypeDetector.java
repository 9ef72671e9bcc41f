/*
 * Classifies files in two ways. getFileType maps a URI's extension to an integer code: 2 for pdf,
 * 1 for the video list, 3 for the image list and 0 otherwise. detectImageType reads up to 8
 * leading bytes of a local file and matches them against fixed image signatures.
 */
package com.app.download;

import android.net.Uri;

import com.c.shared.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

public class FileTypeDetector {

    public static int getFileType(Uri uri) {
        String path = uri.getLastPathSegment();
        int type = 0;
        if (path != null) {
            int dotIndex = path.lastIndexOf('.');
            // dotIndex > 0 skips names with no dot or only a leading dot, so "clip.mp4" gives 1
            // but ".mp4" gives 0. Matching is case-sensitive, so "CLIP.MP4" also gives 0.
            if (dotIndex > 0) {
                String suffix = path.substring(dotIndex + 1);
                if ("pdf".equals(suffix)) {
                    type = 2;
                } else if (videoExtensions.contains(suffix)) {
                    type = 1;
                } else if (imageExtensions.contains(suffix)) {
                    type = 3;
                }
            }
        }
        return type;
    }

    public static String detectImageType(File file) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
        } catch (FileNotFoundException ex) {
            // A missing file yields null, the same as an unrecognised format.
            return null;
        }
        return detectFormat(FileUtils.readBytesLimited(input, 8L));
    }

    // Matches the leading bytes against the known image signatures.
    private static String detectFormat(byte[] signature) {
        // Checks run in order and the first match wins; null means no signature matched.
        String type = null;
        if (startsWith(signature, new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF })) {
            type = "jpg";
        } else if (startsWith(signature, new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n' })) {
            type = "png";
        } else if (startsWith(signature, new byte[]{ 'I', 'I', '*', 0 }) || startsWith(signature, new byte[]{ 'M', 'M', 0, '*' })) {
            type = "tiff";
        } else if (startsWith(signature, new byte[] { 'G', 'I', 'F', '8' })) {
            type = "gif";
        } else if (startsWith(signature, new byte[] { 'B', 'M' })) {
            type = "bmp";
        }
        return type;
    }

    private static boolean startsWith(byte[] signature, byte[] test) {
        boolean startsWith = false;
        // A signature shorter than the test array never matches, so comparison cannot index past
        // the bytes read.
        if (signature.length >= test.length) {
            startsWith = true;
            final int length = test.length;
            for (int i = 0; startsWith && i < length; i++) {
                startsWith = signature[i] == test[i];
            }
        }
        return startsWith;
    }

    public static List<String> imageExtensions =  Arrays.asList(new String[] { "tiff", "tif", "gif", "jpeg", "jpg", "png", "bmp"});
    public static List<String> videoExtensions = Arrays.asList(new String[] { "mp4", "m4v", "3gp", "mov", "flv", "webm", "avi" });
}
