/*
 * Copies or reads input streams in 1 KB chunks and reports an I/O failure as false or null instead
 * of throwing. No method here closes either stream.
 */
package com.c.appsupport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    @SuppressWarnings("resource")
    public static boolean copy(InputStream in, OutputStream out) {
        byte[] data = new byte[1024];
        try {
            while (true) {
                int read = in.read(data);
                if (read == -1) {
                    break;
                }
                out.write(data, 0, read);
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    @SuppressWarnings("resource")
    public static boolean copy(InputStream in, OutputStream out, long bytes) {
        byte[] data = new byte[1024];
        long remains = bytes;
        while (remains > 0) {
            // Caps each request at the bytes still wanted; e.g. for 2500 bytes, requests are up to
            // 1024, 1024, then 452.
            int willRead = (remains > data.length) ? data.length : (int) remains;
            try {
                int read = in.read(data, 0, willRead);
                if (read == -1) {
                    break;
                }
                out.write(data, 0, read);
                remains -= read;
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    public static byte[] readBytes(InputStream in) {
        @SuppressWarnings("resource")
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Null means an I/O error; an empty stream gives an empty array.
        return copy(in, out) ? out.toByteArray() : null;
    }

    public static byte[] readBytes(InputStream in, long bytes) {
        @SuppressWarnings("resource")
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The array is shorter than requested if the stream ends first; a zero or negative count
        // gives an empty array.
        return copy(in, out, bytes) ? out.toByteArray() : null;
    }
}
