package com.valrerex.ui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.an;
import android.support.v4.b.l;
import android.support.v4.b.s;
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
import com.media.carousel.ScrollListener;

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

    private an<Cursor> cursorLoaderCallbacks = new an<Cursor>() {

        @Override
        public s<Cursor> a(int id, Bundle args) {
            long listId = args.getLong("listId");
            android.support.v4.app.s activity = getActivity();
            Uri contentUri = SlideShowContentProvider.getContentUri(activity, ListImageTable.class);
            String[] projection = { "_id", "filename" };
            String selection = "list_id = ?";
            String[] selectionArgs = { String.valueOf(listId) };
            String orderBy = "image_order";
            return new l(activity, 
                    contentUri, 
                    projection, 
                    selection,
                    selectionArgs,
                    orderBy);
        }

        @Override
        public void a(s<Cursor> loader) { }

        @Override
        public void a(s<Cursor> loader, Cursor data) {
            showSlides(data);
        }
        
    };

    private FragmentFactory slideShowListener = new FragmentFactory() {

        @Override
        public Fragment createFragment(Cursor cursor) {
            int colFilename = cursor.getColumnIndexOrThrow("filename");
            String filename = cursor.getString(colFilename);
            File file = new File(imageDir, filename);
            return SlideShowPageFragment.newInstanceFromPath(file.getAbsolutePath());
        }

    };

    private ScrollListener pageListener = new ScrollListener() {

        @Override
        public void onScrollStarted() {
            slideShow.stopAutoScroll();
        }

        @Override
        public void onScrollEnded() {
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
        return SlideShowFragment.newInstance(listId, 0);
    }

    private void showSlides(Cursor data) {
        AutoScrollConfig config = new AutoScrollConfig();
        config.startItem = getArguments().getInt("firstPosition", 0);
        slideShow = new AutoScrollController(pager, slideShowListener, 
                getFragmentManager(), data, config);
        slideShow.setListener(pageListener);
        slideShow.attachPager();
        slideShow.startAutoScroll(5000L);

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
        pager.a(true, new PagerTransformer());
        loadingIndicator = view.findViewById(R.id.loading_indicator);
        getLoaderManager().a(0, getArguments(), cursorLoaderCallbacks);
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
}
