/*
 * Callback that receives a Bundle result, used for asynchronous size checks before queueing.
 */
package com.app.download;

import android.os.Bundle;

interface BundleCallback {
    void onBundle(Bundle bundle);
}
