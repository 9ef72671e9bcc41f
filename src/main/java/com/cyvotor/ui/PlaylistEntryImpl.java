package com.cyvotor.ui;

import app.playlist.download.DownloadRecord;

/** playlist entry backed by a download record */
class PlaylistEntryImpl implements PlaylistEntry {

    /**
     * Set by toEntry; addToPlaylist saves it and links the new id.
     */
    DownloadRecord record;

}
