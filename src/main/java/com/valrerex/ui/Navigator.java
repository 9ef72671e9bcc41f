/*
 * Hides how a fragment is put on screen from the handlers requesting it.
 */
package com.valrerex.ui;

import android.support.v4.app.Fragment;

interface Navigator {
	
    void showFragment(Fragment fragment);
}
