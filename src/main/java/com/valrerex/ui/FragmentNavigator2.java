package com.valrerex.ui;

import android.support.v4.app.Fragment;

interface FragmentNavigator2 {
	
    void showFragment(Fragment fragment);
}
