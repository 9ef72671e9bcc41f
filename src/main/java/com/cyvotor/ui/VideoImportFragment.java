/*
 * Lists device videos from a cursor loader and lets the user open one, import one, or select
 * several and import them into a playlist. Tapping a row asks the host activity's selection
 * listener whether to open or import; the toolbar button starts an action mode that switches the
 * list to multiple choice. Imports go to the fragment's playlist id when it is positive; otherwise
 * a playlist picker is shown and reports back through importCallback, where its target request
 * code tells a batch (0) from a single row (1). importSelected then works through the chosen
 * cursor positions one step at a time, with a progress dialog and a cancel button, and unchecks
 * each row as its item is added.
 */
package com.cyvotor.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.app.download.AppFeatures;
import com.app.download.BaseFragment;
import com.app.download.ShareMenuController;
import com.app.download.StepCallback;
import com.app.download.ads.IndexListener;

import app.playlist.PlaylistConfig;
import app.playlist.cache.ThumbnailVolley;
import app.playlist.model.PlaylistInfo;
import app.playlist.dialog.PlaylistPickerDialog;
import app.playlist.dialog.PlaylistPickerHost;
import app.playlist.dialog.PlaylistPickerListener;

import info.slice82cut.soediv.R;

public class VideoImportFragment extends BaseFragment implements PlaylistPickerHost {

    private static final String TAG = VideoImportFragment.class.getSimpleName();

    /**
     * Its checked positions hold the selection for batch import; the adapter only mirrors whether
     * checkboxes are shown.
     */
    ListView listView;
    VideoListAdapter videoAdapter;
    /**
     * Created in onCreateView; the loader uses it to build the video query, and the adapter shares
     * it.
     */
    private VideoPlaylistProvider videoProvider;
    /**
     * Read from the arguments. A value of 0 or less means there is no fixed target, so each import
     * asks for a playlist first.
     */
    private long playlistId;
    private ImageLoader imageLoader;

    /**
     * Non-null only while selection mode is active, and cleared in onDestroyActionMode.
     */
    android.view.ActionMode actionMode;

    /**
     * Handles visibility and click wiring for the custom top toolbar, which is hidden while the
     * action mode bar is shown.
     */
    ShareMenuController toolbarHelper;
    View toolbarTop;
    private View toolbarItems, selectionToolbar;

    /**
     * After swapCursor the adapter holds the loader's cursor, and the import button is enabled
     * only while the result has rows.
     */
    private LoaderManager.LoaderCallbacks<Cursor> cursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return getVideoProvider().createLoader(getActivity());
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor result) {
            if (videoAdapter != null) {
                videoAdapter.swapCursor(result);
                setImportEnabled(videoAdapter.getCount() > 0);
            }

            // Turns off the activity's indeterminate title-bar spinner once loading ends.
            getActivity().setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            if (videoAdapter != null) {
                // Releasing the cursor here stops the adapter from reading a cursor the loader is
                // about to close.
                videoAdapter.swapCursor(null);
            }

            setImportEnabled(false);
        }
    };

    /**
     * The position is final, so the open-or-import choice, which may arrive later, still acts on
     * the tapped row. While checkboxes are shown, a tap only toggles the check.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // we are naturally in checked mode while in actionMode
            if (!videoAdapter.isChecked()) {
                getSelectionHandler().chooseAction(new IndexListener() {
                    @Override
                    public void onIndexSelected(int index) {
                        // Any index other than 0 or 1 is ignored.
                        if (index == 0) {
                            openFile(position);
                        } else if (index == 1) {
                            importItem(position);
                        }
                    }
                });
            }
        }
    };

    private android.view.ActionMode.Callback actionModeCallback = new android.view.ActionMode.Callback() {

        // Leaving selection mode clears every checked row before switching back to
        // CHOICE_MODE_NONE, so the next selection starts empty, and then brings back the custom
        // toolbar.
        @Override
        public void onDestroyActionMode(android.view.ActionMode mode) {
            actionMode = null;

            // uncheck all
            SparseBooleanArray records = listView.getCheckedItemPositions();
            // Walks the sparse array's entries and skips positions recorded as false.
            for (int i = 0, size = records.size(); i < size; i++) {
                if (records.valueAt(i)) {
                    listView.setItemChecked(records.keyAt(i), false);
                }
            }

            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            videoAdapter.setChecked(false);

            toolbarHelper.setVisibility(toolbarTop, View.VISIBLE);
        }

        @Override
        public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            // Multiple choice lets taps check rows, and the adapter is told to show checkboxes.
            mode.getMenuInflater().inflate(R.menu.playlist__video_importer_selection_mode, menu);

            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            videoAdapter.setChecked(true);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            // Returns false because the menu needs no refresh after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            // The action bar's import item goes through confirmImport, which does nothing while no
            // row is checked.
            if (item.getItemId() == R.id.menu_import) {
                confirmImport();
                return true;
            }

            return false;
        }
    };

    /**
     * The picker dialog, which gets this fragment as its target, looks up its listener through
     * this host method.
     */
    @Override
    public PlaylistPickerListener getPickerListener(PlaylistPickerDialog dialog) {
        return importCallback;
    }

    private PlaylistPickerListener importCallback = new PlaylistPickerListener() {
        @Override
        public void onPlaylistPicked(PlaylistPickerDialog dialog, PlaylistInfo info) {
            // A null info imports nothing.
            if (info != null) {
                int requestCode = dialog.getTargetRequestCode();

                // Request code 0 comes from confirmImport and imports every checked row; 1 comes
                // from importItem and imports only the row whose position it stored in userData.
                if (requestCode == 0) {
                    importPlaylist(info.id);
                } else if (requestCode == 1) {
                    // The position that importItem saved in the dialog's userData bundle.
                    int position = dialog.getArguments().getBundle("userData")
                            .getInt("position");

                    SparseBooleanArray selectedItems = new SparseBooleanArray(1);
                    selectedItems.put(position, true);
                    importSelected(info.id, selectedItems);
                }
            }
        }
    };

    @Override
    protected String getScreenName() {
        return "VideoImportFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.playlist__video_importer_std_mode, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The options-menu import item only starts selection; the import itself runs from the
        // action mode's import item.
        if (item.getItemId() == R.id.menu_import) {
            enterSelectionMode();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps only true entries, so {2:true, 5:false, 7:true} becomes {2:true, 7:true} and each
     * keyAt index maps straight to a row to import. The copy also stays fixed while rows are
     * unchecked during the import.
     */
    private SparseBooleanArray copyCheckedItems(SparseBooleanArray in) {
        SparseBooleanArray out = new SparseBooleanArray();
        for (int i = 0, size = in.size(); i < size; i++) {
            if (in.valueAt(i)) {
                out.put(in.keyAt(i), true);
            }
        }

        return out;
    }

    public static VideoImportFragment newInstance(long playlistId) {
        return newInstanceNamed(playlistId, null);
    }

    /**
     * The id is written under the key "platlistId", and onCreateView reads the same spelling, so
     * the two must change together. A null name leaves the title unchanged.
     */
    public static VideoImportFragment newInstanceNamed(long playlistId, String playlistName) {
        VideoImportFragment frag = new VideoImportFragment();
        Bundle b = new Bundle();
        b.putLong("platlistId", playlistId);
        b.putString("playlistName", playlistName);
        frag.setArguments(b);
        return frag;
    }

    /**
     * checkedItems must hold only true entries, because step i imports the row at keyAt(i). The
     * cursor is the adapter's current one and is shared by the message builder and the steps, so
     * each of them moves it to the needed row before reading.
     */
    private void importSelected(long targetId, final SparseBooleanArray checkedItems) {
        final Cursor c = videoAdapter.getCursor();
        final VideoPlaylistProvider provider = new VideoPlaylistProvider(getActivity());
        MediaCursorMapper.bindColumns(new ColumnIndices(), c);

        View v = View.inflate(getActivity(), R.layout.playlist__dialog_import_progress, null);
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        // Back presses and outside taps do not close the dialog; the cancel button is the way to
        // stop early.
        AlertDialog dialog = build.setCancelable(false)
                .setView(v).create();

        TextView titleView = (TextView) v.findViewById(R.id.title);
        TextView messageView = (TextView) v.findViewById(R.id.progressText);
        ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        final ImportProgressTask dialogTask = new ImportProgressTask(getActivity(), dialog,
                titleView, messageView, progressBar) {

            @Override
            protected CharSequence buildMessage(int stepIndex) {
                // Maps the step index to a list position: with checked rows {3, 8}, step 1 shows
                // the title at row 8.
                int index = checkedItems.keyAt(stepIndex);
                c.moveToPosition(index);
                return c.getString(c.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
            }
        };

        // Captured so the step callbacks below uncheck rows in this list.
        final ListView list = listView;

        // Each call to onStepDone below advances the progress shown by
        // the dialog task.
        ImportJob tasks = new ImportJob(checkedItems.size(), new ImportListener() {
            @Override
            public void importStep(final int stepIndex, final StepCallback stepCallback) {
                // Each step repositions the shared cursor and reads the row into an entry at once,
                // before the asynchronous add, so later cursor moves cannot change what is added.
                final int index = checkedItems.keyAt(stepIndex);

                c.moveToPosition(index);
                PlaylistEntry item = provider.toEntry(c);

                // Only onItemAdded advances progress, always as a success, and it then unchecks
                // the row so the list shows what has been added.
                provider.addToPlaylist(targetId, item, new ItemAddedListener() {
                    @Override
                    public void onItemAdded(long itemId) {
                        // advance progress
                        stepCallback.onStepDone(stepIndex, true);

                        // uncheck item
                        list.setItemChecked(index, false);
                    }
                });
            }

        });

        // The display and the job refer to each other: setTracker gives the display the job it
        // reports on, and setListener below sends the job's progress to the display.
        dialogTask.setTracker(tasks);

        v.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogTask.cancel();
                dialogTask.dismiss();
            }
        });

        tasks.setListener(dialogTask);

        // The dialog is shown before the job starts, so the first step's progress has somewhere to
        // appear.
        dialog.show();
        tasks.start();
    }

    public static VideoImportFragment newInstance() {
        return VideoImportFragment.newInstanceNamed(0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // if this is 0, we do not have a playlist ID and will allow
        // the user to choose on pressing the import button.
        playlistId = getArguments().getLong("platlistId", 0);

        // This provider builds the loader's query and is passed to the adapter as well.
        videoProvider = new VideoPlaylistProvider(getActivity());
        // Thumbnails load through a Volley ImageLoader whose disk cache is limited to
        // PlaylistConfig.DISK_CACHE_SIZE_BYTES.
        imageLoader = ThumbnailVolley.newImageLoader(getActivity(), PlaylistConfig.DISK_CACHE_SIZE_BYTES);

        videoAdapter = new VideoListAdapter(getActivity(), null, imageLoader, videoProvider);
        // Each checkbox toggle re-evaluates the selection state.
        videoAdapter.setCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                updateSelectionState();
            }
        });

        View v = inflater.inflate(R.layout.playlist__fragment_video_importer_wrapped, container, false);
        listView = (ListView) v.findViewById(R.id.listview);

        listView.setAdapter(videoAdapter);
        // Starts with no choice mode; only the action mode switches to multiple choice.
        listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener(itemClickListener);
        listView.setEmptyView(v.findViewById(android.R.id.empty));

        // Loader id 0. Its callbacks swap the result into the adapter created above, so the
        // adapter has to exist before this call.
        getLoaderManager().initLoader(0, null, cursorLoaderCallbacks);

        // The title is set only when a name was passed to newInstanceNamed.
        if (getArguments().getString("playlistName") != null) {
            setTitle((CharSequence) getArguments().getString("playlistName"));
        }

        toolbarHelper = new ShareMenuController(this);
        toolbarHelper.inflateAndBind(inflater, AppFeatures.getInstance().getToolbarLayout(),
                (ViewGroup) v.findViewById(R.id.toolbar_container));

        v.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });

        toolbarTop = v.findViewById(R.id.toolbar_top);
        toolbarHelper.bindViews(toolbarTop);

        toolbarItems = toolbarTop.findViewById(R.id.toolbarItems_std);
        toolbarHelper.setVisibility(toolbarItems, View.VISIBLE);

        toolbarHelper.setClickListener(toolbarTop.findViewById(R.id.backButton), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClicked();
            }
        });

        // setImportEnabled refreshes this button's enabled state each time the loader delivers or
        // resets.
        toolbarHelper.wrap(toolbarTop.findViewById(R.id.enterSelectionModeButton))
                .setEnabled(videoAdapter.getCount() > 0)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        enterSelectionMode();
                    }
                });

        // Hidden at the start.
        selectionToolbar = toolbarTop.findViewById(R.id.toolbarItems_selection);
        toolbarHelper.setVisibility(selectionToolbar, View.GONE);
        return v;
    }

    /**
     * Reads the row with fresh column lookups. A row with only a file path gets a content URI
     * built from its media store id, so id 42 becomes the external video URI ending in /42.
     */
    private void openFile(int position) {
        Cursor cursor = videoAdapter.getCursor();
        cursor.moveToPosition(position);

        MediaEntry item = MediaCursorMapper.readItem(cursor, null);
        Uri uri = item.uri != null ? item.uri : ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, item.id);

        // The ACTION_VIEW intent carries the row's MIME type; if no app handles it, the exception
        // is swallowed and the tap does nothing.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(uri, item.mimeType);

        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            // no activity for this mime type
        }
    }

    /**
     * Imports every row checked at the moment of the call, using a copy filtered to true entries.
     */
    private void importPlaylist(long id) {
        SparseBooleanArray checkedItems = copyCheckedItems(listView.getCheckedItemPositions());
        importSelected(id, checkedItems);
    }

    private void setImportEnabled(boolean enabled) {
        // The button is looked up inside toolbarItems. The loader callbacks call this method, so
        // onCreateView must have run first.
        toolbarHelper.wrap(toolbarItems.findViewById(R.id.enterSelectionModeButton)).setEnabled(enabled);
    }

    private ImportSelectionProvider getHost() {
        // The hosting activity must implement ImportSelectionProvider; otherwise this cast throws
        // ClassCastException.
        return (ImportSelectionProvider) getActivity();
    }

    /**
     * With a fixed playlist, the row is imported directly. Otherwise its position travels in the
     * picker's arguments and comes back with request code 1.
     */
    private void importItem(int position) {
        if (playlistId > 0) {
            SparseBooleanArray items = new SparseBooleanArray();
            items.put(position, true);
            importSelected(playlistId, items);
        } else {
            Bundle userData = new Bundle();
            userData.putInt("position", position);

            PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(true);
            // Adds to the dialog's existing arguments, so the values newInstance set are kept.
            Bundle fragmentArgs = dialog.getArguments();
            fragmentArgs.putBundle("userData", userData);
            dialog.setArguments(fragmentArgs);
            dialog.setTargetFragment(this, 1);
            dialog.show(getFragmentManager(), "playlist");
        }
    }

    private void setSelectionMode(boolean selectionModeOn) {
    }

    /**
     * Asked for again on each tap, with this fragment passed so the host can bind the listener to
     * it.
     */
    final ImportSelectionListener getSelectionHandler() {
        return getHost().getSelectionListener(this);
    }

    final VideoPlaylistProvider getVideoProvider() {
        return this.videoProvider;
    }

    final void onBackClicked() {
        goBack();
    }

    final void enterSelectionMode() {
        // The custom toolbar is hidden while the action mode bar takes its place;
        // onDestroyActionMode shows it again.
        this.actionMode = startActionMode(actionModeCallback);
        toolbarHelper.setVisibility(toolbarTop, View.GONE);
        updateSelectionState();
    }

    final void updateSelectionState() {
        // indexOfValue returns the first index in the sparse array that holds true, or -1 when
        // none does.
        setSelectionMode(listView.getCheckedItemPositions().indexOfValue(true) > 0);
    }

    final void confirmImport() {
        SparseBooleanArray items = listView.getCheckedItemPositions();

        // A result of 0 or more means at least one row is checked; with none checked, the import
        // item does nothing.
        if (items.indexOfValue(true) >= 0) {
            // A positive playlist id imports at once; otherwise the picker opens with request code
            // 0 and importCallback runs the batch.
            if (this.playlistId > 0) {
                importPlaylist(playlistId);
            } else {
                PlaylistPickerDialog dialog = PlaylistPickerDialog.newInstance(true);
                dialog.setTargetFragment(this, 0);
                dialog.show(getFragmentManager(), "playlist");
            }
        }
    }
}
