/*
 * Joins the update and finish callbacks that Download calls.
 */
package com.downloader;

public interface DownloadListener extends DownloadFinishListener, DownloadUpdateListener {

}
