package com.cyvotor.ui;

/** column indices of the media store's video columns */
class ColumnIndices {
    int id;
    int path;
    int mimeType;
    int title;
    int artist;
    int duration;
    int size;
    int resolution;
    int dateAdded;
    int dateModified;
}
