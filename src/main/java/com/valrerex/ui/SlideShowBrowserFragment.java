/*
 * Shows the images of one slide show list in a grid and supports multi-selection for bulk copy,
 * move and delete. A cursor loader fetches the list's images ordered by image_order into an
 * ImageCursorAdapter, and BrowserItemListener handles taps and long presses. A long press or the
 * multi-edit menu item starts an action mode that switches the grid to multiple choice; ending it
 * clears the checks and restores the long-press listener. Actions go to a BrowserActionHandler
 * supplied by the target fragment, or else by the host activity.
 */
package com.valrerex.ui;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;
import app.slideshow.SlideShowContentProvider;
import app.slideshow.SlideShowImage;

import com.app.download.BackPressConsumer;
import com.app.download.BaseFragment;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * browser.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SlideShowBrowserFragment extends BaseFragment implements BackPressConsumer {

    /**
     * Set in onCreateView; the loader callbacks and getSelectedItems use its cursor.
     */
    ImageCursorAdapter adapter;
    GridView gridView;

    private com.android.volley.toolbox.ImageLoader imageLoader;

    /**
     * Non-null only while multi-select is active; the item listener, back handling and selection
     * updates check it to choose behavior.
     */
    ActionMode actionMode;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
            // images of this list, in their order
            Uri contentURI = SlideShowContentProvider.getContentUri(getActivity(), SlideShowImage.class);
            // Restricts rows to the list id from the fragment arguments, bound as a parameter; the
            // loader's bundle argument is not read.
            String selection = "list_id=?";
            String[] args = new String[]{ String.valueOf(getListId()) };
            String order = "image_order";
            return new CursorLoader(
                    getActivity(), contentURI, null, selection, args,
                    order);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> sCursorLoader) {
            if (adapter != null) {
                // Drops the cursor when the loader resets so the adapter stops using it;
                // changeCursor also closes the old cursor.
                adapter.changeCursor(null);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> sCursorLoader, Cursor cursor) {
            // swapCursor does not close the old cursor, leaving that to the loader that owns it.
            adapter.swapCursor(cursor);
            getActivityAppCompat().setProgressBarIndeterminateVisibility(false);
        }
    };

    /** keeps track of clicks */
    private BrowserItemListener itemListener = new BrowserItemListener(this);

    /** multi-select action mode */
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.slideshow__browser_selection_mode, menu);
            // Multiple choice is turned on only here and turned off again in endMultiSelect, so
            // taps outside action mode do not check items.
            gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Bulk actions consume the click; select all checks every item but returns false.
            return handleMenuItem(item);
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, including a back press or a finished bulk action.
            endMultiSelect();
        }
    };

    /**
     * Stores the id and name as arguments so they survive fragment recreation; getListId and the
     * title read them back.
     */
    public static SlideShowBrowserFragment newInstance(long listId, String listName) {
        Bundle args = new Bundle();
        args.putLong("listId", listId);
        args.putString("listName", listName);

        SlideShowBrowserFragment fragment = new SlideShowBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static SlideShowBrowserFragment newInstance(
            SlideShow slideShow
    ) {
        return newInstance(slideShow.id, slideShow.name);
    }

    private void runBulkAction(final BrowserAction action) {
        List<ImageInfo> list = getSelectedItems();
        // Nothing is sent to the handler when no item is checked.
        if (!list.isEmpty()) {
            getActionHandler().performAction(this, action, list, new SelectionCallback() {
                @Override
                public void onSelectionChanged(boolean hasSelection) {
                    if (actionMode != null) {
                        actionMode.finish();
                    }
                }
            });
        }
    }

    /** polymorphic menu handler */
    private boolean handleMenuItem(MenuItem item) {
        // Returns false for select all and any unknown id, so onOptionsItemSelected can try its
        // own ids next.
        boolean consumed = true;
        int id = item.getItemId();
        if (id == R.id.menu_remove) {
            runBulkAction(BrowserAction.Delete);
        } else if (id == R.id.menu_move) {
            runBulkAction(BrowserAction.Move);
        } else if (id == R.id.menu_copy) {
            runBulkAction(BrowserAction.Copy);
        } else {
            if (id == R.id.menu_select_all) {
                // select everything
                final int count = gridView.getCount();
                // Marks every position in the grid's current item count as checked.
                for (int ii = 0; ii < count; ++ii) {
                    gridView.setItemChecked(ii, true);
                }
            }
            // not consumed here
            consumed = false;
        }
        return consumed;
    }

    private void setSelectionVisible(boolean selectionVisible) {
    }

    /**
     * Prefers a target fragment that implements ActionHandlerProvider; otherwise the activity must
     * implement it or the cast throws ClassCastException.
     */
    private ActionHandlerProvider getHost() {
        Fragment target = getTargetFragment();
        return target instanceof ActionHandlerProvider
                ? (ActionHandlerProvider)target
                : (ActionHandlerProvider)getActivity();
    }

    /** find out a new handle. */
    final BrowserActionHandler getActionHandler() {
        // Asked of the host on every call; nothing is cached here.
        return getHost().getActionHandler(this);
    }

    /** call this to update the menu options */
    final void updateSelectionState() {
        if (actionMode != null && gridView != null) {
            // The checked array can keep false entries for unchecked positions, so it looks for
            // any true value instead of testing its size.
            boolean hasSelection =
                    gridView.getCheckedItemPositions().indexOfValue(true) >= 0;
            setSelectionVisible(hasSelection);
        }
    }

    private List<ImageInfo> getSelectedItems() {
        List<ImageInfo> list = new ArrayList<ImageInfo>();
        SparseBooleanArray array = gridView.getCheckedItemPositions();
        Cursor cursor = adapter.getCursor();
        // Walks the sparse checked array, skips false entries, and moves the adapter's cursor to
        // each checked position to read an ImageInfo; the cursor's previous position is not
        // restored.
        for (int ii = 0, count = array.size(); ii < count; ++ii) {
            if (array.valueAt(ii)) {
                cursor.moveToPosition(array.keyAt(ii));
                ImageInfo info = new ImageInfo();
                info.readCursor(cursor);
                list.add(info);
            }
        }
        return list;
    }

    final void startMultiSelect() {
        actionMode = startActionMode(actionModeCallback);

        updateSelectionState();
        // Long-press selection is disabled while the mode is active; endMultiSelect puts the
        // listener back.
        gridView.setOnItemLongClickListener(null);
    }

    final void endMultiSelect() {
        actionMode = null;
        gridView.setOnItemLongClickListener(itemListener);

        // clear choices
        SparseBooleanArray array = gridView.getCheckedItemPositions();
        // Unchecks each checked position one by one before clearChoices wipes the remaining state.
        for (int ii = 0, count = array.size(); ii < count; ++ii) {
            if (array.valueAt(ii)) {
                gridView.setItemChecked(array.keyAt(ii), false);
            }
        }

        gridView.clearChoices();

        // Posted to the view's queue, so choice mode is switched off only after the current
        // callback returns.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                gridView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
            }
        });
    }

    @Override
    protected String getScreenName() {
        return "SlideShowBrowserFragment";
    }

    @Override
    public boolean consumeBack() {
        // Back finishes an active action mode and is consumed; otherwise it is passed on.
        boolean consumed = false;
        if (actionMode != null) {
            actionMode.finish();
            consumed = true;
        }
        return consumed;
    }

    public long getListId() {
        // Gives 0 when the listId argument is absent; throws NullPointerException when the
        // fragment has no arguments.
        return getArguments().getLong("listId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the fragment's options menu callbacks are called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.slideshow__browser_std_mode, menu);
        updateSelectionState();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            final Bundle savedInstanceState) {
        // A new image loader and adapter are built each time the view is created.
        imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);
        adapter = new ImageCursorAdapter(getActivity(), imageLoader);
        View rootView = inflater.inflate(
                R.layout.image_importer__fragment_grid,
                container, false);

        gridView = (GridView) rootView
                .findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemListener);
        gridView.setOnItemLongClickListener(itemListener);

        // Passes a copy of the arguments; the loader reads the list id through getListId, not from
        // this bundle.
        Bundle args = new Bundle(getArguments());
        // initLoader reuses an existing loader with id 0 when the view is recreated, instead of
        // starting a new query.
        getLoaderManager().initLoader(0, args, loaderCallbacks);

        updateSelectionState();

        // set our title
        setTitle(getArguments().getCharSequence("listName"));

        return rootView;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Bulk actions are tried first; select all falls through, matches no id below and ends in
        // super.
        if (!handleMenuItem(item)) {
            int id = item.getItemId();
            // Starts multi-select without checking any item, unlike a long press.
            if (id == R.id.menu_multi_edit_mode) {
                startMultiSelect();
            } else if (id == R.id.menu_import) {
                getActionHandler().showImporter(this);
            } else {
                consumed = super.onOptionsItemSelected(item);
            }
        }
        return consumed;
    }


}
