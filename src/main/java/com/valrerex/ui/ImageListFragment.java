/*
 * Shows the slide show lists in a ListView. It loads them through a CursorLoader over the list
 * table and binds them with SlideshowIndexAdapter, whose thumbnails come from a Volley ImageLoader
 * created along with the view. Row taps, per-row popup choices and the add and import options
 * become calls on an ImageListActions. That object comes from the target fragment or, failing
 * that, from the hosting activity. onCreateView builds the adapter before calling initLoader,
 * because the loader callbacks write straight into the adapter.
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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;
import app.slideshow.ListTable;
import app.slideshow.SlideShowContentProvider;

import com.android.volley.toolbox.ImageLoader;
import com.app.download.BaseFragment;

import info.slice82cut.soediv.R;

public class ImageListFragment extends BaseFragment {

    private static final String TAG = ImageListFragment.class.getSimpleName();


    private ListView listView;
    private ImageLoader imageLoader;
    /**
     * Handed to the adapter through setClickListener; the clicked view's tag carries the row's
     * SlideShow. A new popup is built for each click so the play entry can be dropped per list:
     * with imageCount 0, play is removed while the other entries stay.
     */
    private final View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SlideShow info = (SlideShow) view.getTag(R.id.tag_slide_show_info);
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.inflate(R.menu.slideshow__index_popup);
            Menu menu = popup.getMenu();
            if (info.imageCount <= 0) {
                menu.removeItem(R.id.menu_play);
            }
            popup.setOnMenuItemClickListener(createItemMenuListener(info));
            popup.show();
        }
    };

    SlideshowIndexAdapter adapter;

    /**
     * Header views take the first positions, so any position below getHeadersCount is a header and
     * is ignored. With one header, position 0 is skipped and position 1 is the first list.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            final Adapter adapter = parent.getAdapter();
            boolean shouldReturn = false;
            if (adapter instanceof HeaderViewListAdapter) {
                HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) adapter;
                int headerCount = headerViewListAdapter.getHeadersCount();
                if ((position - headerCount) < 0) {
                    shouldReturn = true;
                }
            }
            if (shouldReturn) {
                return;
            }

            SlideShow info = (SlideShow) view.getTag(R.id.tag_slide_show_info);
            // A row with no SlideShow tag opens nothing.
            if (info != null) {
                getActions().openSlideShow(info);
            }
        }
    };

    public static ImageListFragment newInstance() {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Uses the target fragment when it implements the provider. Otherwise the activity is cast,
     * which throws ClassCastException if the activity does not implement ImageListActionsProvider.
     */
    private ImageListActionsProvider getOwner() {
        Fragment fragment = getTargetFragment();
        if (fragment instanceof ImageListActionsProvider) {
            return (ImageListActionsProvider) fragment;
        }
        return (ImageListActionsProvider) getActivity();
    }

    /**
     * Looked up on every call rather than cached, so it follows the current target fragment and
     * activity.
     */
    final ImageListActions getActions() {
        return getOwner()
                .getImageActions(this);
    }

    /*
     * Loaders
     */
    private final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                // Asks the app's content provider for every column of the list table, ordered by
                // _id.
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    FragmentActivity context = getActivity();
                    Uri uri = SlideShowContentProvider.getContentUri(context, ListTable.class);
                    return new CursorLoader(context, uri, null, null, null, "_id");
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    // changeCursor(null) closes the cursor the adapter was holding and empties the
                    // list.
                    if (adapter != null) {
                        adapter.changeCursor(null);
                    }
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    // swapCursor is used here rather than changeCursor because the loader owns the
                    // cursor and closes it itself. The indeterminate progress indicator is hidden
                    // once data arrives.
                    adapter.swapCursor(data);
                    getActivityAppCompat().setProgressBarIndeterminateVisibility(false);
                }
            };

    /**
     * Captures the row's SlideShow so the chosen item acts on that list. Cancel is consumed with
     * no action. Any other id returns false, so it is not treated as handled.
     */
    private PopupMenu.OnMenuItemClickListener createItemMenuListener(final SlideShow info) {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                boolean handled = false;
                int itemId = menuItem.getItemId();
                if (itemId == R.id.menu_play) {
                    getActions().playSlideShow(info);
                    handled = true;
                } else if (itemId == R.id.menu_rename) {
                    getActions().renameSlideShow(info);
                    handled = true;
                } else if (itemId == R.id.menu_remove) {
                    getActions().deleteSlideShow(info);
                    handled = true;
                } else if (itemId == R.id.menu_import) {
                    getActions().importImages(info);
                    handled = true;
                } else if (itemId == R.id.menu_cancel) {
                    handled = true;
                }
                return handled;
            }

        };
    }

    @Override
    protected String getScreenName() {
        return "ImageListFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.slideshow__index_options, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new ImageLoader is made each time the view is created, with a disk cache sized by
        // PlaylistConfig.
        imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);

        View layout = inflater.inflate(R.layout.image_importer__fragment_list,
                container, false);
        listView = (ListView) layout.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        // The adapter starts with no cursor. It is installed before initLoader because
        // onLoadFinished calls swapCursor on it without a null check.
        adapter = new SlideshowIndexAdapter(getActivity(), null, imageLoader);
        adapter.setClickListener(menuClickListener);
        listView.setAdapter(adapter);

        Bundle args = new Bundle();
        // Loader id 1 is the only loader here. initLoader reuses an existing loader with that id
        // and delivers its last cursor again.
        getLoaderManager().initLoader(1, args, loaderCallbacks);
        setTitle(R.string.slideshow__fragment_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        return layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        boolean handled = true;
        // Import from the options menu passes no slide show. Any item not handled here goes to the
        // superclass.
        if (itemId == R.id.menu_add) {
            getActions().createList();
        } else if (itemId == R.id.menu_import) {
            getActions().importImages(null);
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}
