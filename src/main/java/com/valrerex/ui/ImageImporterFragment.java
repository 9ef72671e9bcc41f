/*
 * Shows the device's MediaStore images in a multi-select grid, loaded through a CursorLoader and
 * sorted by bucket name. Each tap passes the item's ThumbnailInfo and new checked state to a
 * PlaylistItemListener, which is obtained from the target fragment or else the activity. The
 * Import menu item is enabled while any position is checked. Choosing Import reads every checked
 * row from the adapter's cursor into ThumbnailInfo objects and hands them to the listener, with a
 * callback that unchecks each item once it has loaded. The grid's checked positions are the only
 * selection state, so the cursor must still hold those rows when Import is chosen.
 */
package com.valrerex.ui;

import android.annotation.TargetApi;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;

import com.app.download.BaseFragment;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ImageImporterFragment extends BaseFragment {

    GridView gridView;
    PlaylistCursorAdapter adapter;
    private MenuItem importItem;
    private com.android.volley.toolbox.ImageLoader imageLoader;

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[] { MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.ORIENTATION };
            // Sorting by BUCKET_DISPLAY_NAME keeps images from the same folder next to each other;
            // the id and args are not used.
            return new CursorLoader(getActivity(), uri,
                    projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (adapter != null) {
                // CursorAdapter.changeCursor closes the old cursor, so the adapter lets go of it
                // before the loader discards its data.
                adapter.changeCursor(null);
            }
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // swapCursor does not close the previous cursor, which is right here because the
            // loader owns and closes the cursors it delivers.
            adapter.swapCursor(data);
            getActivity().setProgressBarIndeterminateVisibility(false);
        }

    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            ThumbnailInfo info = (ThumbnailInfo) view.getTag(R.id.tag_image_info);
            // In CHOICE_MODE_MULTIPLE the grid toggles the item before calling this listener, so
            // this is already the new state.
            boolean checked = gridView.isItemChecked(position);
            updateImportButton();
            getImporter().notifyItemChanged(ImageImporterFragment.this, info, checked,
                    gridView.getCheckedItemPositions());
        }

    };

    public static ImageImporterFragment newInstance() {
        ImageImporterFragment fragment = new ImageImporterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private void setImportEnabled(boolean enabled) {
        if (importItem != null) {
            importItem.setEnabled(enabled);
        }
    }

    /**
     * @return the target fragment, or else the activity, as {@link PlaylistItemListenerFactory}
     */
    private PlaylistItemListenerFactory getHost() {
        Fragment targetFragment = getTargetFragment();
        // If the target fragment is not a factory, the activity is cast unchecked, so it must
        // implement PlaylistItemListenerFactory or a ClassCastException is thrown.
        return targetFragment instanceof PlaylistItemListenerFactory ?
                (PlaylistItemListenerFactory) targetFragment :
                (PlaylistItemListenerFactory) getActivity();
    }

    final PlaylistItemListener getImporter() {
        // Asks the host for a fresh listener on every call rather than caching one.
        return getHost().createItemListener(this);
    }

    final void updateImportButton() {
        // The checked-positions array keeps false entries for items that were unchecked, so only a
        // search for a true value tells whether anything is selected.
        setImportEnabled(gridView.getCheckedItemPositions().indexOfValue(true) >= 0);
    }

    private List<ThumbnailInfo> getSelectedImages() {
        List<ThumbnailInfo> result = new ArrayList<>();
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        Cursor cursor = adapter.getCursor();

        // Entries can be false after an uncheck, so each value is tested before its row is read.
        int max = checked.size();
        for (int i = 0; i < max; i++) {
            if (checked.valueAt(i)) {
                // The grid position is used directly as the cursor row index.
                cursor.moveToPosition(checked.keyAt(i));
                ThumbnailInfo info = new ThumbnailInfo();
                info.readCursor(cursor);
                result.add(info);
            }
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.slideshow__image_importer_std_mode, menu);
        // Kept so that updateImportButton can enable or disable it later; setImportEnabled ignores
        // calls made before the menu exists.
        importItem = menu.findItem(R.id.menu_import);
        updateImportButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        imageLoader = ThumbnailVolley.newImageLoader(getActivity(), 
                PlaylistConfig.DISK_CACHE_SIZE_BYTES);
        adapter = new PlaylistCursorAdapter(getActivity(), imageLoader);
        View view = inflater.inflate(R.layout.image_importer__fragment_grid, container, false);
        gridView = (GridView) view.findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setOnItemClickListener(itemClickListener);

        Bundle args = new Bundle();
        // Loader id 0 with an empty Bundle, because onCreateLoader reads neither.
        getLoaderManager().initLoader(0, args, loaderCallbacks);

        setTitle(R.string.slideshow__select_images);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_import:
            ThumbnailInfoListener cb = new ThumbnailInfoListener() {

                @Override
                public void onInfoLoaded(ThumbnailInfo info) {
                    // Unchecks each image as the listener reports it loaded and refreshes the
                    // button. For example, importing three images disables Import after the third
                    // callback.
                    gridView.setItemChecked(info.position, false);
                    updateImportButton();
                }

            };
            getImporter().notifyItemsLoaded(this, getSelectedImages(), cb);
            return true;

        default:
            return super.onOptionsItemSelected(item);
        }
    }

}
