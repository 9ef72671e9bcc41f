package com.downloader;

import java.io.File;

/**
 * Download uses a non-null result that differs from its destination as the new final file.
 */
public interface FileResolver {
  File resolve(Download download, File destFile, File tempFile);
}
