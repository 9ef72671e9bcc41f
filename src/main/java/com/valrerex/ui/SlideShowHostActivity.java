/*
 * Activity hosting the slide show screens. onCreate starts an asynchronous image collection and
 * sets up the toolbar, then on a fresh start adds a master fragment plus either the list or the
 * importer page chosen by the intent's initialFragment code; on restore it leaves fragments to the
 * fragment manager. As NavigatorProvider it hands out one lazily built FragmentNavigator.
 */
package com.valrerex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import app.SlideShowActivity;

import com.app.download.BaseActivity;
import com.app.download.BaseFragment;

import info.slice82cut.soediv.R;

/**
 * Hosts the slide show fragments.
 */
public class SlideShowHostActivity extends BaseActivity implements NavigatorProvider {

    private SlideShowMasterFragment masterFragment;

    private FragmentNavigator fragmentSwitcher;

    public static Intent createIntent(Context context) {
        return createIntent(context, SlideShowPage.INDEX);
    }

    public static Intent createIntent(Context context, SlideShowPage initialPage) {
        // Targets SlideShowActivity rather than this class and stores the page code that
        // getInitialFragment reads.
        Intent intent = new Intent(context, SlideShowActivity.class);
        intent.putExtra("initialFragment", initialPage.code);
        return intent;
    }

    private int getInitialFragment() {
        Intent intent = getIntent();
        // A missing intent or extra falls back to 0, the index page.
        return intent != null ? intent.getIntExtra("initialFragment", 0) : 0;
    }

    @Override
    public Navigator navigatorFor(SlideShowMasterFragment entryPoint) {
        // Created on first request and shared by every later caller.
        if (fragmentSwitcher == null) {
            fragmentSwitcher = new FragmentNavigator(this);
        }

        return fragmentSwitcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageGarbageCollector.getInstance().collectAsync(getApplicationContext());

        setContentView(R.layout.generic_fragment_container_with_toolbar_ab);
        setupToolbar(R.id.toolbar_ab);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        if (savedInstanceState != null) {
            // The fragment manager restores fragments itself, so adding them here would duplicate
            // them; masterFragment stays null on this path.
            return; // restored by the fragment manager
        }

        // add the master fragment and the initial page
        BaseFragment top;
        String topTag;
        masterFragment = SlideShowMasterFragment.newInstance();
        int initialPage = getInitialFragment();

        // Code 1 opens the importer; 0 and any unknown code fall back to the list page.
        switch (initialPage) {
            case 1:
                top = masterFragment.newImporterFragment();
                topTag = "picker";
                break;
            case 0:
            default:
                top = masterFragment.newListFragment();
                topTag = "index";
                break;
        }

        // Container id 0 adds the master fragment without a view, and both adds are committed in
        // one transaction.
        getSupportFragmentManager().beginTransaction().add(
                0,
                masterFragment,
                "master"
        ).add(
                R.id.fragmentContainer,
                top,
                topTag
        ).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        switch (item.getItemId()) {
            // The home button finishes the activity instead of navigating up to a parent.
            case android.R.id.home:
                // finish this activity.
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
