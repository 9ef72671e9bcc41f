/*
 * AsyncTask base that takes Uris and yields a ConfigResult; the loader subclasses it anonymously.
 */
package com.config.remote;

import android.net.Uri;
import android.os.AsyncTask;

abstract class ConfigFetchTask extends AsyncTask<Uri, Void, ConfigResult> {
}
