/*
 * Shows the links and media found on a page as sectioned multiple-choice lists and returns the
 * items the user checks. createIntent stores the page HTML and address in ExtraKeyStore under an
 * id, and onStart reads them back through handleIntent. handleIntent starts a DownloadManager with
 * a FilterCallback holding this activity, and populateGroups turns grouped results into list
 * sections. Checked state lives in the ListView, while each MediaBucket's selectAllState drives
 * its header button. The download button gathers checked items per section and returns them
 * through ExtraKeyStore under "RESULT_OBJECT_MAP_ID".
 */
package com.app.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.shared.resolver.ResolverRegistry;
import com.app.shared.resolver.VideoHandler;
import com.app.shared.resolver.VideoIdExtractor;
import com.c.sectionlist.SectionedListAdapter;
import com.c.shared.ExtraKeyStore;

import info.slice82cut.soediv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LinkSelectionActivity extends FragmentActivity {
    static String TAG = "LinksActivity";
    /**
     * Default item types, used before Honeycomb or when the preference is unset.
     * getInterestingTypes then returns this shared set itself, so extract copies it before
     * filterTypes changes it.
     */
    private static Set<Integer> interestingTypes;

    static {
        HashSet<Integer> initSet = new HashSet<Integer>();

        initSet.add(1);
        initSet.add(3);
        initSet.add(2);

        interestingTypes = initSet;
    }

    private ListView listView;
    /**
     * Only the non-empty sections, in display order, rebuilt by each populateGroups call; it is
     * null until the first call.
     */
    private MediaBucket[] groups;
    /**
     * Kept so onCancelButtonPressed can stop the running extraction and populateGroups can ask it
     * for a caption.
     */
    private DownloadManager extractor;

    /**
     * The HTML itself is not put in the Intent. Only the id returned by ExtraKeyStore travels as
     * an extra, and handleIntent retrieves and then removes it.
     */
    public static Intent createIntent(Activity context, String html, Uri pageUri) {
        Intent intent = new Intent();

        intent.setClass(context, ComponentHelper.resolveActivityClass(LinkSelectionActivity.class));
        intent.putExtra("DOCUMENT_OBJECT_MAP_ID",
                        ExtraKeyStore.getInstance().storeWithNewId(new PageSource(html, pageUri)));
        return intent;
    }

    /**
     * Display names are kept in the same order as items, so a row's position inside its section
     * equals its index in the bucket's list; collectChecked relies on that.
     */
    private ArrayAdapter<String> buildAdapter(List<DownloadItem> items) {
        ArrayList<String> names = new ArrayList<String>();
        for (DownloadItem item : items) {
            names.add(getItemName(item));
        }
        String[] namesArray = new String[names.size()];
        names.toArray(namesArray);
        ArrayAdapter<String> mediaAdapter;

        mediaAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
                                                namesArray) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are set to 16sp text and at most two lines, ending with an ellipsis, so
                // long titles or URLs stay within two lines.
                TextView text = (TextView) super.getView(position, convertView, parent);
                text.setTextSize(16f);
                text.setEllipsize(TextUtils.TruncateAt.END);
                text.setMaxLines(2);
                return text;
            }
        };

        return mediaAdapter;
    }

    private VideoHandler findHandler(Uri uri) {
        ResolverRegistry registry = ResolverRegistry.getInstance();
        return registry.findHandler(uri);
    }

    /**
     * When the title is null or empty, the name falls back to the last path segment of the item's
     * URI, or of its destination URI when the URI is null. A null result becomes "".
     */
    private String getItemName(DownloadItem item) {
        String name = item.getTitle();
        if (name == null || "".equals(name)) {
            Uri uri = item.getUri();
            if (uri == null) {
                uri = item.getDestinationUri();
            }
            name = uri.getLastPathSegment();
        }
        if (name == null) {
            name = "";
        }
        return name;
    }

    /**
     * The only change is removing type 1 from allowedTypes, which happens when reject is true or
     * when the video feature is turned off.
     */
    private void filterTypes(final Uri srcUri, Set<Integer> allowedTypes, boolean reject) {
        boolean rejectVideo = reject || !AppFeatures.getInstance().isVideoEnabled();
        if (rejectVideo) {
            allowedTypes.remove(1);
        }
    }

    private void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    private void checkGroup(MediaBucket group) {
        setGroupChecked(group, true);
    }

    void bindSelectAllButton(MediaBucket group, Button button) {
        updateSelectAllButton(group, button, 0);
    }

    /**
     * A forcedState of 0 means the state is computed from the list: 2 when every row of the
     * section is checked, otherwise 1. A non-zero forcedState is used as given. The label shows
     * deselect-all for 2 and select-all for 1, and the state is stored on the group for the click
     * listener. With a null button, the header is looked up by its group tag; if it is not found,
     * nothing is updated.
     */
    private void updateSelectAllButton(MediaBucket group, Button button, int forcedState) {
        if (button == null) {
            View tag = getListView().findViewWithTag(group);
            if (tag != null) {
                button = (Button) tag.findViewById(R.id.selectAllButton);
            }
        }

        if (button != null) {
            // An empty section hides its button instead of offering select all.
            if (group.items.size() == 0) {
                button.setVisibility(View.GONE);
            } else {
                button.setVisibility(View.VISIBLE);
                int state = forcedState;
                if (forcedState == 0) {
                    LinksHeaderAdapter adapter = (LinksHeaderAdapter) getListAdapter();
                    int from = adapter.getSectionPosition(group, true);
                    int count = adapter.getSectionCount(group);
                    ListView listView = getListView();

                    state = 2;
                    // For example, a section starting at list position 4 with 3 rows checks
                    // positions 4, 5 and 6. The first unchecked row sets state 1 and stops the
                    // scan.
                    for (int i = 0; i < count; i++) {
                        if (!listView.isItemChecked(from + i)) {
                            state = 1;
                            break;
                        }
                    }
                }

                assert state == 1 || state == 2;
                button.setText(state == 2
                               ? R.string.button_deselect_all : R.string.button_select_all);
                button.setOnClickListener(createSelectAllListener(group));

                group.selectAllState = state;
            }
        }
    }

    /**
     * Sets every row of the section, then refreshes the download button. It passes the known
     * result (2 when checking, 1 when unchecking) as forcedState, so the rows are not scanned
     * again.
     */
    private void setGroupChecked(MediaBucket group, boolean checked) {
        LinksHeaderAdapter adapter = (LinksHeaderAdapter) getListAdapter();
        int from = adapter.getSectionPosition(group, true);
        int count = adapter.getSectionCount(group);
        ListView listView = getListView();

        for (int i = 0; i < count; i++) {
            listView.setItemChecked(from + i, checked);
        }
        updateDownloadButton();
        updateSelectAllButton(group, null, checked ? 2 : 1);
    }

    /**
     * Picks a grouper: DefaultMediaGrouper when no VideoHandler matches the page, otherwise a
     * RelatedMediaGrouper. That grouper gets the page's video id when the handler is a
     * VideoIdExtractor, and a key provider that gives each item's video id. The key is null for
     * items without a URI or when there is no extractor.
     */
    private void extract(String html, Uri pageUri) {
        VideoHandler handler = findHandler(pageUri);

        MediaGrouper grouper;
        if (handler == null) {
            grouper = new DefaultMediaGrouper();
        } else {
            final VideoIdExtractor extractor = handler instanceof VideoIdExtractor
                                               ? (VideoIdExtractor) handler : null;

            grouper = RelatedMediaGrouper
                    .create(this, pageUri,
                            extractor == null ? null : extractor.getVideoId(pageUri),
                            handler,
                            new ItemKeyProvider() {
                                @Override
                                public String keyOf(DownloadItem item) {
                                    return extractor != null && item.getUri() != null
                                           ? extractor.getVideoId(item.getUri()) : null;
                                }
                            });
        }


        // True only under variant two and for a page URL the checker supports. It is passed as
        // reject, so filterTypes then drops type 1.
        boolean requiresVideoDownload =
                AppFeatures.getInstance().getVariationGate().isVariantTwo()
                && new YoutubeUrlChecker(getApplicationContext())
                        .isSupportedVideoUrl(pageUri.toString());

        // A copy is needed because getInterestingTypes may return the shared static set, and
        // filterTypes removes from its argument.
        Set<Integer> allowedTypes = new HashSet<Integer>(getInterestingTypes());
        filterTypes(pageUri, allowedTypes, requiresVideoDownload);

        // The same allowedTypes set goes to both the callback and the manager.
        FilterCallback filterCallback = new FilterCallback(this, grouper, allowedTypes);
        final DownloadManager manager = ManagerRegistry.getInstance()
                .obtainManager(new HtmlMediaParser(html, pageUri), filterCallback);

        manager.setAllowedTypes(allowedTypes);
        manager.setUriFilter(
                new UriFilter() {
                    @Override
                    public boolean accepts(Uri uri) {
                        return ResolverRegistry.getInstance().canResolve(uri);
                    }
                });
        // The dialog is cancelable. Cancelling stops the manager and sets finishOnDone on the
        // callback.
        filterCallback.progressDialog = ProgressDialog
                .show(this, null, getString(R.string.extracting), true, true,
                      new DialogInterface.OnCancelListener() { // on cancel
                          public void onCancel(DialogInterface dialogInterface) {
                              manager.stop();
                              filterCallback.finishOnDone = true;
                          }
                      });

        extractor = manager;
        extractor.start();
    }

    /**
     * Only the id of the stored list goes into the result Intent; getResultItems reads the list
     * back with the same key.
     */
    private void finishWithResult(ArrayList<DownloadItem> items) {
        Long id = ExtraKeyStore.getInstance().storeWithNewId(items);

        Intent intent = new Intent();
        intent.putExtra("RESULT_OBJECT_MAP_ID", id);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Indices in checked are treated as positions within this section, so index i maps directly to
     * group.get(i).
     */
    private void collectChecked(ArrayList<DownloadItem> items,
                                ArrayList<DownloadItem> group,
                                SparseBooleanArray checked) {
        int groupCount = group.size();
        for (int i = 0; i < groupCount; i++) {
            if (checked.get(i)) {
                DownloadItem item = group.get(i);

                Log.d("MultiClip", "enque " + getItemName(item));
                items.add(item);
            }
        }
    }

    /**
     * Empty groups are skipped, so this.groups holds exactly the sections added to headerAdapter,
     * in the same order. onDownloadButtonPressed pairs groups[i] with the i-th entry of the split
     * selection and relies on that order.
     */
    void populateGroups(MediaGroup[] groups) {
        LinksHeaderAdapter headerAdapter = new LinksHeaderAdapter(this);
        List<MediaBucket> adoptedBuckets = new ArrayList<MediaBucket>();

        for (int i = 0; i < groups.length; i++) {
            MediaGroup group = groups[i];
            List<DownloadItem> items = group.getItems();
            if (items.size() > 0) {
                MediaBucket bucket = new MediaBucket();
                // Assumes getItems returns an ArrayList; any other List type fails this cast.
                bucket.items = (ArrayList<DownloadItem>) items;
                if (i == 0 && bucket.items.size() == 0) {
                    String caption = extractor.getCaption(this);
                    if (!TextUtils.isEmpty(caption)) {
                        bucket.title = caption;
                    }
                }
                adoptedBuckets.add(bucket);
                headerAdapter.addSection(bucket, getString(group.getTitleRes()),
                                         buildAdapter(items));
            }
        }

        this.groups = adoptedBuckets.toArray(new MediaBucket[0]);
        setAdapter(headerAdapter);
        // Clears positions checked under any earlier adapter, because they would not line up with
        // the new sections.
        getListView().clearChoices();

        getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Any row click re-evaluates the download button and every section's
                        // select-all button.
                        refresh();
                    }
                });
        refresh();
    }

    private void uncheckGroup(MediaBucket group) {
        setGroupChecked(group, false);
    }

    /**
     * A selectAllState of 1 checks the whole section and 2 unchecks it. Any other value does
     * nothing.
     */
    private View.OnClickListener createSelectAllListener(final MediaBucket group) {
        return new View.OnClickListener() {
            public void onClick(View view) {
                switch (group.selectAllState) {
                    case 1:
                        checkGroup(group);
                        break;
                    case 2:
                        uncheckGroup(group);
                        break;
                }
            }
        };
    }

    public static ArrayList<DownloadItem> getResultItems(Intent intent) {
        @SuppressWarnings("unchecked")
        ArrayList<DownloadItem> items = (ArrayList<DownloadItem>) ExtraKeyStore.getInstance()
                .retrieveFromIntent(intent, "RESULT_OBJECT_MAP_ID");
        return items;
    }

    /**
     * A ClassCastException leaves pageSource null. Extraction runs only when both the HTML and the
     * URI are present.
     */
    private void handleIntent(Intent intent) {
        PageSource pageSource = null;
        try {
            pageSource = (PageSource) ExtraKeyStore.getInstance()
                    .retrieveFromIntent(intent, "DOCUMENT_OBJECT_MAP_ID");
        } catch (ClassCastException e) {
            // ignore
        }
        // Removing the extra means a later call with the same Intent, such as the next onStart,
        // finds nothing and does not extract again.
        intent.removeExtra("DOCUMENT_OBJECT_MAP_ID");

        if (pageSource != null && (pageSource.html != null && pageSource.uri != null)) {
            extract(pageSource.html, pageSource.uri);
        }
    }

    private ListView getListView() {
        return listView;
    }

    private ListAdapter getListAdapter() {
        return listView.getAdapter();
    }

    /**
     * getStringSet exists only from Honeycomb, so older versions use the static defaults.
     * Otherwise the stored strings are mapped: video becomes 1, image 3 and pdf 2. A stored but
     * empty set yields an empty result rather than the defaults.
     */
    private Set<Integer> getInterestingTypes() {
        Set<Integer> types;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            types = interestingTypes;
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            Set<String> typeValues = prefs
                    .getStringSet("interestingItemTypes", null);
            if (typeValues == null) {
                types = interestingTypes;
            } else {
                types = new HashSet<Integer>(typeValues.size());
                if (typeValues.contains(getString(R.string.prefval_interesting_item_type_video))) {
                    types.add(1);
                }
                if (typeValues.contains(getString(R.string.prefval_interesting_item_type_image))) {
                    types.add(3);
                }
                if (typeValues.contains(getString(R.string.prefval_interesting_item_type_pdf))) {
                    types.add(2);
                }
            }
        }
        return types;
    }

    /**
     * Run on start and after every row click and populateGroups, so the buttons follow the current
     * checked state.
     */
    final void refresh() {
        updateDownloadButton();
        refreshAllButtons();
    }

    private void updateDownloadButton() {
        Button downloadButton = (Button) findViewById(R.id.downloadButton);
        // getCheckedItemPositions can keep false entries for rows that were unchecked, so the
        // button is enabled only when some value is true.
        final boolean anythingChecked = getListView().getCheckedItemPositions()
                                                .indexOfValue(true) >= 0;
        downloadButton.setEnabled(anythingChecked);
    }

    /**
     * Does nothing before an adapter is set, which covers the refresh in onStart before any
     * results have been shown.
     */
    private void refreshAllButtons() {
        LinksHeaderAdapter headerAdapter = (LinksHeaderAdapter) getListAdapter();
        if (headerAdapter != null) {
            for (MediaBucket group : groups) {
                bindSelectAllButton(group, null);
            }
        }
    }

    /**
     * Stops the extraction if one was started, then returns RESULT_CANCELED.
     */
    public void onCancelButtonPressed(View view) {
        if (extractor != null) {
            extractor.stop();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.links);
        listView = (ListView) findViewById(android.R.id.list);
        // Multiple-choice mode makes the list track checked positions. With
        // setItemsCanFocus(false), clicks go to the list rows and not to views inside them.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setItemsCanFocus(false);
        getListView().setEmptyView(findViewById(android.R.id.empty));
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 2);
    }

    /**
     * splitSelection divides the checked positions by section, and each section's items are
     * gathered in order. Tracking and finishing happen inside the Runnable handed to
     * onDownloadsQueued, not directly here.
     */
    public void onDownloadButtonPressed(View view) {
        SectionedListAdapter adapter = (SectionedListAdapter) getListAdapter();
        SparseBooleanArray[] checked = adapter.splitSelection(getListView()
                                                                      .getCheckedItemPositions());
        final ArrayList<DownloadItem> items = new ArrayList<DownloadItem>();
        for (int i = 0; i < checked.length; i++) {
            collectChecked(items, groups[i].items, checked[i]);
        }
        BaseApp app = ((BaseApp) getApplication());
        app.getHistory().onDownloadsQueued(this, items, new Runnable() {
            @Override
            public void run() {
                EventTracker.getInstance()
                        .trackUiAction(LinkSelectionActivity.this, "dl_button_press");
                finishWithResult(items);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called here, so getIntent in onStart still returns the first Intent,
        // whose extra has already been removed.
        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 5);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs before handleIntent; refreshAllButtons returns early while no adapter is set.
        refresh();

        AnalyticsHelper.create(this).startScreenTracking(this);
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 3);
        // Runs on every start; the removed extra keeps a restart from repeating the extraction.
        handleIntent(getIntent());
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsHelper.create(this).stopScreenTracking(this);
        ActivityListenerHub.getInstance().notifyLifecycleEvent(this, 4);
    }
}
