/*
 * Plays the images of one list as an automatically advancing pager slideshow. The loader selects
 * the list-image rows for the listId argument, ordered by image_order. Each load result builds a
 * new AutoScrollController whose pages resolve each row's filename against the default image
 * directory. Scrolling starts at the firstPosition argument, stops on a tap, stops in onPause and
 * onStop, and restarts in onStart.
 */
package com.valrerex.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.slideshow.ListImageTable;
import app.slideshow.SlideShowContentProvider;

import com.app.download.BaseFragment;
import com.media.carousel.AutoScrollConfig;
import com.media.carousel.AutoScrollController;
import com.media.carousel.FragmentFactory;
import com.media.carousel.PagerTransformer;
import com.media.carousel.TapListener;

import info.slice82cut.soediv.R;

import java.io.File;

/**
 * Slideshow
 */
public class SlideShowFragment extends BaseFragment {
    private ViewPager pager;
    AutoScrollController slideShow;
    File imageDir;
    private View loadingIndicator;

    private LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // args are the fragment's own arguments, passed in onCreateView, so listId comes from
            // newInstance.
            long listId = args.getLong("listId");
            FragmentActivity activity = getActivity();
            Uri contentUri = SlideShowContentProvider.getContentUri(activity, ListImageTable.class);
            String[] projection = { "_id", "filename" };
            // The list id is bound as a parameter instead of being placed into the SQL text.
            String selection = "list_id = ?";
            String[] selectionArgs = { String.valueOf(listId) };
            String orderBy = "image_order";
            return new CursorLoader(activity, 
                    contentUri, 
                    projection, 
                    selection,
                    selectionArgs,
                    orderBy);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) { }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // Every new cursor, including reloads after content changes, rebuilds the slideshow.
            showSlides(data);
        }
        
    };

    private FragmentFactory pageFactory = new FragmentFactory() {

        @Override
        public Fragment createFragment(Cursor cursor) {
            int colFilename = cursor.getColumnIndexOrThrow("filename");
            String filename = cursor.getString(colFilename);
            // Uses the same directory that ImageStore writes imported files into, where each file
            // is named by its hash.
            File file = new File(imageDir, filename);
            return SlideShowPageFragment.newInstanceFromPath(file.getAbsolutePath());
        }

    };

    private TapListener pageListener = new TapListener() {

        @Override
        public void onTap() {
            // A tap stops auto-scroll; only onStart starts it again.
            slideShow.stopAutoScroll();
        }

        @Override
        public void onLongPress() {
        }

    };

    public static SlideShowFragment newInstance(long listId, int pos) {
        Bundle args = new Bundle();
        args.putLong("listId", listId);
        args.putInt("firstPosition", pos);
        SlideShowFragment fragment = new SlideShowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SlideShowFragment newInstance(long listId) {
        // Starts from the first slide.
        return SlideShowFragment.newInstance(listId, 0);
    }

    private void showSlides(Cursor data) {
        if (slideShow != null) {
            // The previous controller is stopped before it is replaced, so two controllers never
            // scroll the same pager.
            slideShow.stopAutoScroll();
        }
        AutoScrollConfig config = new AutoScrollConfig();
        // Defaults to 0 when the argument is missing.
        config.startItem = getArguments().getInt("firstPosition", 0);
        slideShow = new AutoScrollController(pager, pageFactory, 
                getFragmentManager(), data, config);
        slideShow.setListener(pageListener);
        slideShow.attachPager();
        // Uses the same 5000 value that setStarted uses when restarting.
        slideShow.startAutoScroll(5000L);

        // The indicator stays visible until the first cursor arrives.
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        imageDir = ImageStore.getDefaultCacheDir(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slideshow__fragment_main, container, false);
        pager = (ViewPager) view.findViewById(R.id.pager);
        new PagerTransformer().attachTo(pager);
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        getLoaderManager().initLoader(0, getArguments(), cursorLoaderCallbacks);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (slideShow != null) {
            slideShow.stopAutoScroll();
            slideShow = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Scrolling restarts only in onStart, so a pause that ends without reaching onStop leaves
        // it stopped.
        if (slideShow != null) {
            slideShow.stopAutoScroll();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setStarted(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setStarted(false);
    }

    // the auto scroll runs while the fragment is started
    private void setStarted(boolean started) {
        // Before the first load there is no controller; showSlides starts scrolling itself once
        // data arrives.
        if (slideShow != null) {
            if (started) {
                slideShow.startAutoScroll(5000L);
            } else {
                slideShow.stopAutoScroll();
            }
        }
    }
}
