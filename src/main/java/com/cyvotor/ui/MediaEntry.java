package com.cyvotor.ui;

import android.net.Uri;

import java.io.File;

/** a video read from the media store */
class MediaEntry {
    long id;
    String path;
    /** the file, if the path has no scheme */
    File file;
    /** the uri, if the path has a scheme */
    Uri uri;
    String mimeType;
    long size;
    String title;
    String artist;
    int width;
    int height;
    /** milliseconds */
    long duration;
    /** milliseconds */
    long dateAdded;
    /** milliseconds */
    long dateModified;
}
