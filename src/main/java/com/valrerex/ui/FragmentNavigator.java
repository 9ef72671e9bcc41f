/*
 * Navigator that hands each requested fragment to the host activity's showFragment, passing true
 * as its second argument.
 */
package com.valrerex.ui;

import android.support.v4.app.Fragment;

class FragmentNavigator implements Navigator {

    final SlideShowHostActivity activity;

    FragmentNavigator(SlideShowHostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showFragment(Fragment fragment) {
        activity.showFragment(fragment, true);
    }

}
