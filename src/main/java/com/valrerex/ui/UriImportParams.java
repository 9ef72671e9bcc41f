/*
 * Import parameters naming the content URI that ImportTask copies the image from.
 */
package com.valrerex.ui;

import android.net.Uri;

class UriImportParams implements ImportParams {
    
    Uri uri;

}
