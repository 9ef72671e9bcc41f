/*
 * Receives a resolved video title, or null when none was found.
 */
package com.app.download;

interface TitleCallback {
    void onTitleResolved(String title);
}
