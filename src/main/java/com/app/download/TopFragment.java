/*
 * Builds the first screen from pieces chosen by TopConfig and AppFeatures. The toolbar, header and
 * main area are inflated into containers of the top_wrapper layout, in that order. The search bar
 * goes into the search container of the main area, or into the main area itself when there is
 * none. Clicks on menu icons, share buttons and clipbox actions go to ShareMenuController, to
 * BaseApp URL launching, or to the TopNavigator host activity. Search sends the user to either a
 * custom URL from resources or a query URI built by the app. The hide-ad button is shown or
 * removed again on every resume.
 */
package com.app.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.elbedex.MovieListFragment;
import com.valrerex.app.picker.PickerItemList;
import com.search.query.SearchQuery;
import com.search.query.SearchType;
import com.library.shared.compat.page.PageLinks;

import info.slice82cut.soediv.R;

/**
 * 最初に表示される画面です
 */
public class TopFragment extends BaseFragment {

    /**
     * Found in onCreateView and shown, hidden or detached by updateAdVisibility. It stays null
     * when the layout has no top_hide_ad view.
     */
    private View hideAdView;
    private EditText searchText;
    /**
     * Unknown means buildSearchParams keeps the query type that the app's factory set.
     */
    private SearchType searchMode = SearchType.Unknown;
    /**
     * Set in onCreateView from the webview_custom_serach_url string, and left null when that
     * string is empty. A null value selects the default search bar.
     */
    private Uri customSearchUri;
    /**
     * Created lazily by getMenuHelper. The clipbox menu runnables read this field directly, which
     * is safe because setupMainArea calls getMenuHelper before setupMenuList builds them.
     */
    ShareMenuController menuHelper;

    private BaseApp getApp() {
        return (BaseApp) getActivity().getApplication();
    }

    /**
     * Starts from the app's default query and overrides its type only for a known search type.
     */
    private SearchQuery buildSearchParams(SearchType searchType) {
        SearchQuery params = getApp().createSearchQuery();
        if (searchType != SearchType.Unknown) {
            params.setType(searchType);
        }
        return params;
    }

    /**
     * The toolbar is inflated and bound even when the config hides it, so the views exist but are
     * set to GONE.
     */
    private void inflateToolbar(LayoutInflater inflater, ViewGroup container) {
        int toolbarId = getConfig().getToolbarLayout();
        View toolbar = getMenuHelper().inflateAndBind(inflater, toolbarId, container);
        if (getConfig().isToolbarHidden()) {
            toolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if the view is not attached to a ViewGroup.
     */
    private void removeFromParent(View target) {
        ViewParent parent = target.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup ownerView = (ViewGroup) parent;
            ownerView.removeView(target);
        }
    }

    /**
     * JavaScript and DOM storage are enabled only when the config gives a home URL. Setting a
     * WebViewClient keeps link clicks inside this WebView instead of passing them to an external
     * browser.
     */
    private void configureWebView(WebView webView) {
        if (webView == null) {
            return;
        }

        String webUrl = getConfig().getHomeUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            webView.loadUrl(webUrl);
        }
    }

    /**
     * The rows are added in this order: device files, playlist, slideshow picker, slideshow,
     * search. A click at a given position runs the Runnable of the row added at that index.
     */
    private void setupMenuList(ListView list) {
        final PickerItemList menuItems = new PickerItemList(getActivity());
        menuItems.addItemByResource(R.drawable.clipbox__playlist_import, R.string.clipbox__my_files, new Runnable() {
            @Override
            public void run() {
                menuHelper.openVideoImport();
            }
        });
        menuItems.addItemByResource(R.drawable.clipbox__playlist, R.string.playlist__title_playlist, new Runnable() {
            @Override
            public void run() {
                menuHelper.openPlaylist();
            }
        });
        menuItems.addItemByResource(R.drawable.clipbox__slideshow_import, R.string.clipbox__camera_import, new Runnable() {
            @Override
            public void run() {
                menuHelper.openSlideShowPicker();
            }
        });
        menuItems.addItemByResource(R.drawable.clipbox__slideshow, R.string.slideshow__fragment_title, new Runnable() {
            @Override
            public void run() {
                menuHelper.openSlideShow();
            }
        });
        menuItems.addItemByResource(R.drawable.clipbox__search, R.string.top_button_search, new Runnable() {
            @Override
            public void run() {
                performSearch();
            }
        });
        list.setAdapter(menuItems.createAdapter(getActivity()));
        // The item at the clicked position is cast to Runnable, so the list's getItem must return
        // the Runnable supplied for that row.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Runnable) menuItems.getItem(position)).run();
            }
        });
    }

    /**
     * The layout comes from TopConfig.getMainLayout and is attached to the container. The lookups
     * that follow search only inside the container.
     */
    private void setupMainArea(LayoutInflater inflater, ViewGroup container) {
        ShareMenuController mediator = getMenuHelper();

        TopConfig config = getConfig();
        int layout = config.getMainLayout(getActivity());
        inflater.inflate(layout, container, true);

        // Only the clipbox layout is expected to hold a listView, so the menu list is set up only
        // in clipbox mode.
        if (AppFeatures.getInstance().getAppType() == ClipMode.Clipbox) {
            ListView listView = (ListView) container.findViewById(R.id.listView);
            setupMenuList(listView);
        }

        // Both conditions are needed. A movie-list mode from resources without the movie-list
        // feature would try to replace a fragment_movie_list container that the chosen layout may
        // not have.
        if (isMovieListMode() && AppFeatures.getInstance().hasMovieList()) {
            MovieListFragment mfl = MovieListFragment.newInstance();
            getFragmentManager().beginTransaction().replace(R.id.fragment_movie_list, mfl).commit();
        }

        // Without the standard menu, more-apps, about and help are hidden, and the share icons
        // depend on allowsSocialShare. With the standard menu, only more-apps is hidden, and only
        // when viral more-apps is off.
        if (!AppFeatures.getInstance().hasStandardMenu()) {
            hideView(R.id.menu_icon_moreapps, container);
            hideView(R.id.menu_icon_about, container);
            hideView(R.id.menu_icon_help, container);
            if (!config.allowsSocialShare()) {
                hideView(R.id.menu_icon_twitter, container);
                hideView(R.id.menu_icon_facebook, container);
            }
        } else if (!AppFeatures.getInstance().hasViralMoreApps()) {
            hideView(R.id.menu_icon_moreapps, container);
        }

        // click handlers
        setOnClickById(R.id.menu_icon_moreapps, container, new View.OnClickListener() {
            @Override public void onClick(View v) { openMoreApps(); }
        });
        setOnClickById(R.id.menu_icon_about, container, new View.OnClickListener() {
            @Override public void onClick(View v) { openAbout(); }
        });
        setOnClickById(R.id.menu_icon_help, container, new View.OnClickListener() {
            @Override public void onClick(View v) { openHelp(); }
        });
        setOnClickById(R.id.menu_icon_twitter, container, new View.OnClickListener() {
            @Override public void onClick(View v) { openTwitter(); }
        });
        setOnClickById(R.id.menu_icon_facebook, container, new View.OnClickListener() {
            @Override public void onClick(View v) { openFacebook(); }
        });

        // Listeners are attached whether or not a view was hidden above. setOnClickById skips ids
        // that the chosen layout does not contain.
        setOnClickById(R.id.videosOnDevice, container, new View.OnClickListener() {
            @Override public void onClick(View v) { mediator.openVideoImport(); }
        });
        setOnClickById(R.id.playlist, container, new View.OnClickListener() {
            @Override public void onClick(View v) { mediator.openPlaylist(); }
        });
        setOnClickById(R.id.slideShow, container, new View.OnClickListener() {
            @Override public void onClick(View v) { mediator.openSlideShow(); }
        });
        setOnClickById(R.id.slideShowImport, container, new View.OnClickListener() {
            @Override public void onClick(View v) { mediator.openSlideShowPicker(); }
        });
    }

    /**
     * The custom search layout brings its own button_search but no searchText. This leaves
     * searchText null, and performSearch then opens the custom URI.
     */
    private void setupSearchBar(LayoutInflater inflater, ViewGroup container) {
        if (!usesDefaultSearch()) {
            // Custom search method
            inflater.inflate(R.layout.top_custom_search, container, true);
        } else {
            // A layout id of 0 means no search layout, but searchText is still looked up. This is
            // because the main area layout may already hold one.
            int layout = AppFeatures.getInstance().getToolbarSettings().getSearchLayout(getActivity());
            if (layout != 0) {
                inflater.inflate(layout, container, true);
            }
            searchText = (EditText) container.findViewById(R.id.searchText);
        }

        // 検索ボタン
        setOnClickById(R.id.button_search, container, new View.OnClickListener() {
            @Override public void onClick(View v) { performSearch(); }
        });
    }

    private void refreshAdVisibility() {
        updateAdVisibility(null);
    }

    /**
     * Passing null means the feature flag decides: the view is hidden when the app has no hide-ad
     * button. A non-null value forces the outcome. When hidden, the view is also detached from its
     * parent.
     */
    private void updateAdVisibility(Boolean toggle) {
        if (hideAdView != null) {
            boolean hideFlag = toggle == null ? !AppFeatures.getInstance().hasHideAdButton() : toggle;
            if (hideFlag) {
                hideAdView.setVisibility(View.GONE);
                removeFromParent(hideAdView);
            } else {
                hideAdView.setVisibility(View.VISIBLE);
                hideAdView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHideAdSettings();
                    }
                });
            }
        }
    }

    private void inflateHeader(LayoutInflater inflater, ViewGroup container) {
        int headerLayoutId = getConfig().getHeaderLayout();
        // Inflating with a non-null root attaches the header directly to the header container.
        if (headerLayoutId != 0) {
            inflater.inflate(headerLayoutId, container);
        }
    }

    private Uri getCustomSearchUri() {
        return customSearchUri;
    }

    /**
     * Default search is used exactly when no custom search URL was configured.
     */
    private boolean usesDefaultSearch() {
        return getCustomSearchUri() == null;
    }

    /**
     * Builds an encoded path for tracking. For example "cats" gives "/search/cats", and "big cats"
     * gives "/search/big%20cats". The path is passed to the host activity, which must implement
     * TopNavigator.
     */
    private void trackSearch(String currentText) {
        String path = Uri.parse("/search/").buildUpon()
                .appendPath(TextUtils.isEmpty(currentText) ? "" : currentText)
                .build()
                .getEncodedPath();
        ((TopNavigator) getActivity()).trackPath(path, true);
    }

    /**
     * Typed text takes priority: if a search box exists, its text goes into the query and is
     * tracked. With no search box, the custom URI is used when it is set. Otherwise a query with a
     * null search term is opened. Only the typed-text path records tracking.
     */
    final void performSearch() {
        Uri targetUri = null;
        Uri customUri = getCustomSearchUri();
        String stext = searchText != null ? searchText.getText().toString() : null;
        if (searchText != null) {
            targetUri = buildSearchParams(searchMode).setQuery(stext).toUri();
            trackSearch(stext);
        } else {
            if (customUri == null) {
                targetUri = buildSearchParams(searchMode).setQuery(null).toUri();
            } else {
                targetUri = customUri;
            }
        }
        ((TopNavigator)getActivity()).openUri(targetUri);
    }

    private PageLinks getPageLinks() {
        return getApp().getAdMediator();
    }

    final void openAbout() {
        openUri(getPageLinks().aboutUri());
    }

    final void openHelp() {
        openUri(getPageLinks().helpUri());
    }

    final void openTwitter() {
        // The app's storage holder creates both share URIs once, so each tap reuses the same
        // links.
        ShareUrls shareUrls = getApp().getStorage().links;
        openUri(shareUrls.twitterUri);
    }

    final void openFacebook() {
        ShareUrls shareUrls = getApp().getStorage().links;
        openUri(shareUrls.facebookUri);
    }

    private boolean isMovieListMode() {
        return ListMode.MovieList.equals(getConfig().getListMode());
    }

    /**
     * Goes through BaseApp.launchUrl with this fragment, unlike search, which uses the host
     * activity's openUri.
     */
    private void openUri(Uri targetUri) {
        getApp().launchUrl(this, targetUri);
    }

    @Override
    protected String getScreenName() {
        return "Top";
    }

    /**
     * Opens the more-apps link.
     */
    protected void openMoreApps() {
        BaseApp app = getApp();
        Uri homeLink = getPageLinks().moreLinkUri();
        app.openUrlFromFragment(this, homeLink);
    }

    /**
     * Request code 1 pairs with the case in onActivityResult, where that result is consumed with
     * no further action.
     */
    protected void openHideAdSettings() {
        startActivityForResult(getApp().createIntentForType(1), 1);
    }

    protected void openAdlessPurchase() {
        getApp().openAdlessApp(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code are passed to the base fragment.
        switch (requestCode) {
            case 1:
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The top-screen settings come from AppFeatures.getToolbarSettings each time, not from a
     * cached copy.
     */
    private TopConfig getConfig() {
        return AppFeatures.getInstance().getToolbarSettings();
    }

    /**
     * Both helpers look up ids that may be missing from the chosen layout, and a missing view is
     * silently skipped.
     */
    private void setOnClickById(int id, View container, View.OnClickListener listener) {
        View target = container.findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
    }
    private void hideView(int id, View container) {
        View target = container.findViewById(id);
        if (target != null) {
            target.setVisibility(View.GONE);
        }
    }

    /**
     * Created once per fragment instance and shared by the toolbar, the main area and the clipbox
     * menu.
     */
    private ShareMenuController getMenuHelper() {
        if (menuHelper == null) {
            menuHelper = new ShareMenuController(this);
        }
        return menuHelper;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // customSearchUri must be set before setupSearchBar and the extra-actions check below,
        // because both call usesDefaultSearch.
        String customSearchUrl = getString(R.string.webview_custom_serach_url);
        if (!TextUtils.isEmpty(customSearchUrl)) {
            customSearchUri = Uri.parse(customSearchUrl);
        }

        // Inflated without attaching to the container, as onCreateView requires. The fragment
        // manager attaches the returned view.
        View mainLayout = inflater.inflate(R.layout.top_wrapper, container, false);
        ViewGroup toolbar = (ViewGroup) mainLayout.findViewById(R.id.toolbar_container);
        inflateToolbar(inflater, toolbar);

        // ヘッダ表示
        ViewGroup header = (ViewGroup) mainLayout.findViewById(R.id.header_container);
        inflateHeader(inflater, header);

        ViewGroup mainArea = (ViewGroup) mainLayout.findViewById(R.id.main_container);
        setupMainArea(inflater, mainArea);

        // Only possible after setupMainArea, because the search container, if any, belongs to the
        // inflated main layout.
        ViewGroup searchArea = (ViewGroup) mainArea.findViewById(R.id.search_container);
        setupSearchBar(inflater, searchArea != null ? searchArea : mainArea);

        // アプリ説明の表示
        if (!AppFeatures.getInstance().hasAppDescription()) {
            hideView(R.id.top_app_description, mainLayout);
        }

        ViewGroup extraActions = (ViewGroup) mainArea.findViewById(R.id.extra_actions_container);
        if (extraActions != null) {
            // Extra actions are shown only with default search and outside movie-list mode.
            boolean show = usesDefaultSearch() && !isMovieListMode();
            extraActions.setVisibility(show ? View.VISIBLE: View.GONE);
        }

        // Remove ad button
        hideAdView = mainLayout.findViewById(R.id.top_hide_ad);
        // Done after hideAdView is looked up. Earlier, the null check in updateAdVisibility would
        // skip the work.
        refreshAdVisibility();

        View adlessButton = mainLayout.findViewById(R.id.top_use_adless_app);
        if (adlessButton != null) {
            // Without the ad-free link feature, the button is removed from the layout rather than
            // just hidden.
            if (AppFeatures.getInstance().hasAdlessLink()) {
                adlessButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAdlessPurchase();
                    }
                });
            } else {
                removeFromParent(adlessButton);
            }
        }

        View webViewContainer = mainArea.findViewById(R.id.webview);
        // The instanceof check also covers the case where no webview id is present, because null
        // fails instanceof.
        if (webViewContainer instanceof WebView) {
            configureWebView((WebView)webViewContainer);
        }
        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so the hide-ad button follows the current feature state.
        refreshAdVisibility();
    }
}
