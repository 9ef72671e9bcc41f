/*
 * Binds a fixed set of title-bar buttons found under a view to visibility rules and click actions.
 * A VisibilityPolicy chosen at construction decides which of the seven button codes (1 share, 2
 * playlist, 3 news, 4 history, 5 settings, 6 videos on device, 7 slide show) are shown, while
 * isButtonClickable separately decides which receive a listener. bindAll pairs each view id with
 * its code, and clicks route through performAction to methods that start activities from the
 * fragment or show a share dialog. If a ShareProvider is set it supplies the share content;
 * otherwise the app's own description is shared.
 */
package com.app.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.SlideShowActivity;
import app.VideoImportActivity;
import app.playlist.activity.PlaylistActivity;

import com.valrerex.ui.SlideShowPage;
import com.cyvotor.ui.VideoImportFragment;

import info.slice82cut.soediv.R;

/**
 * Responsible to the logic related to handling share buttons
 */
public class ShareMenuController {
    private Fragment fragment;
    private VisibilityPolicy policy;
    private ShareProvider shareProvider;

    /**
     * The top screen's policy depends on app type: Clipbox mode shows only share and settings,
     * while every other mode uses the unfiltered default policy, so news can appear here when its
     * feature is on.
     */
    public ShareMenuController(TopFragment newsFragment) {
        bind(newsFragment, selectPolicy(AppFeatures.getInstance().getAppType()));
    }

    public ShareMenuController(Fragment fragment) {
        bind(fragment, createDefaultPolicy());
    }

    public ShareMenuController(Fragment fragment, VisibilityPolicy policy) {
        bind(fragment, policy);
    }

    /**
     * The video import screen hides its own button (6) in addition to the default filtering.
     */
    public ShareMenuController(VideoImportFragment fragment) {
        bind(fragment, createPolicy(6));
    }

    /**
     * Default rules narrowed by ItemFilterPolicy, so news (3) is always hidden here even when
     * AppFeatures enables it.
     */
    public static VisibilityPolicy createDefaultPolicy() {
        VisibilityPolicy defaultPolicy = new DefaultVisibilityPolicy();
        return new ItemFilterPolicy(defaultPolicy);
    }

    /**
     * The given code is excluded first, then ItemFilterPolicy applies; createPolicy(6) therefore
     * allows at most codes 1, 2, 4, 5 and 7.
     */
    public static VisibilityPolicy createPolicy(int id) {
        VisibilityPolicy defaultPolicy = new DefaultVisibilityPolicy();
        return new ItemFilterPolicy(new ExcludingPolicy(defaultPolicy, id));
    }

    /**
     * These static policies hold no per-controller state and are shared by every instance;
     * defaultPolicy is declared before clipboxPolicy so it is already assigned when
     * clipboxPolicy's initialiser reads it.
     */
    private static VisibilityPolicy defaultPolicy = new DefaultVisibilityPolicy();

    /**
     * Allows only share (1) and settings (5), each still subject to the default feature switches.
     */
    private static VisibilityPolicy clipboxPolicy = new DelegatingVisibilityPolicy(defaultPolicy) {
        @Override
        public boolean isAllowed(int id) {
            switch (id) {
                case 5:
                case 1:
                    return super.isAllowed(id);
            }
            return false;
        }
    };

    private VisibilityPolicy selectPolicy(ClipMode clipMode) {
        switch (clipMode) {
            case Clipbox:
                return clipboxPolicy;
        }
        return defaultPolicy;
    }

    private boolean isButtonVisible(int id) {
        return policy.isAllowed(id);
    }

    /**
     * Clickability is independent of visibility. News (3) and videos on device (6) only get
     * listeners when the host activity is a TopNavigator, which the news action needs for its cast
     * in performAction; unknown codes never do.
     */
    private boolean isButtonClickable(int id) {
        boolean canAnswerButtonClick = getActivity() instanceof TopNavigator;

        switch (id) {
            case 1:
            case 5:
            case 2:
            case 4:
            case 7:
                return true;
            case 3:
            case 6:
                return canAnswerButtonClick;
            default:
                return false;
        }
    }

    /**
     * Dispatches on buttonCode; any code outside the listed cases does nothing.
     */
    private void performAction(int id, int buttonCode) {
        switch (buttonCode) {
            case 1:
                shareApp();
                break;
            case 2:
                openPlaylist();
                break;
            case 5:
                openSettings();
                break;
            case 4:
                openHistory();
                break;
            case 6:
                openVideoImport();
                break;
            case 3:
                refresh((TopNavigator) getActivity());
                break;
            case 7:
                openSlideShow();
                break;
        }
    }

    private void bind(Fragment fragment, VisibilityPolicy policy) {
        this.fragment = fragment;
        this.policy = policy;
    }

    private Activity getActivity() {
        return fragment.getActivity();
    }

    private BaseApp getAppInstance() {
        return (BaseApp) getActivity().getApplication();
    }

    /**
     * Views missing from the layout are skipped. A button hidden with GONE still gets a listener
     * when clickable, and when no listener is set any existing listener on the view stays in
     * place.
     */
    private void setupButton(View root, final int id, final int buttonCode, boolean clickable) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setVisibility(isButtonVisible(buttonCode) ? View.VISIBLE : View.GONE);
            if (clickable && isButtonClickable(buttonCode)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performAction(id, buttonCode);
                    }
                });
            }
        }
    }

    /**
     * Inflates the share layout into toRoot
     * @param inflater Inflater to inflate
     * @param id Id to inflate
     * @param toRoot Top-level view
     * @return Inflated layout
     */
    public View inflateAndBind(LayoutInflater inflater, int id, ViewGroup toRoot) {
        // With attachToRoot true, inflate returns toRoot itself, so bindViews scans, and this
        // method returns, the whole root rather than only the new layout.
        View inflated = inflater.inflate(id, toRoot, true);
        bindViews(inflated);
        return inflated;
    }

    /**
     * Binds the buttons found under the given view
     * @param fragmentRoot Top-level view to bind
     */
    public ShareMenuController bindViews(View fragmentRoot) {
        return bindAll(fragmentRoot, true);
    }

    /**
     * Passing clickable false only applies visibility and attaches no listeners.
     */
    public ShareMenuController bindAll(View root, boolean clickable) {
        // Each view is paired with the button code checked by the visibility policy
        setupButton(root, R.id.titlebarShare, 1, clickable);
        setupButton(root, R.id.playlist, 2, clickable);
        setupButton(root, R.id.titlebarNews, 3, clickable);
        setupButton(root, R.id.titlebarHistory, 4, clickable);
        setupButton(root, R.id.titlebarSettings, 5, clickable);
        setupButton(root, R.id.videosOnDevice, 6, clickable);
        setupButton(root, R.id.slideShow, 7, clickable);
        return this;
    }

    /**
     * Goes through ViewWrapper, so a null root is ignored rather than throwing.
     */
    public ViewWrapper setVisibility(View root, int visibility) {
        return wrap(root).setVisibility(visibility);
    }

    public ViewWrapper setClickListener(View root, View.OnClickListener listener) {
        return wrap(root).setOnClickListener(listener);
    }

    /**
     * A null action, or a builder that returns no dialog, simply shows nothing.
     */
    private void showShareDialog(ShareAction action) {
        if (action != null) {
            AlertDialog dlg = action.createShareDialog(getActivity());
            if (dlg != null) {
                dlg.show();
            }
        }
    }

    public void setShareProvider(ShareProvider provider) {
        shareProvider = provider;
    }

    public void refresh(TopNavigator news) {
        news.reload();
    }

    public ViewWrapper wrap(View v) {
        return new ViewWrapper(v);
    }

    public void openVideoImport() {
        Intent intent = VideoImportActivity.createIntent(getActivity());
        fragment.startActivity(intent);
    }

    public void openPlaylist() {
        Intent intent = PlaylistActivity.createIntent(getActivity());
        fragment.startActivity(intent);
    }

    /**
     * Without a provider, the app's own description is shared instead of provider content.
     */
    public void shareApp() {
        if (shareProvider == null) {
            showAppShareDialog();
        } else {
            showShareDialog(shareProvider.getShareAction());
        }
    }

    public void openSettings() {
        fragment.startActivity(getAppInstance().createMainIntent());
    }

    public void openHistory() {
        Intent intent = DownloadActivity.createViewIntent(getActivity());
        fragment.startActivity(intent);
    }


    public void showAppShareDialog() {
        StringBuilder sb = new StringBuilder();
        // The text takes the form "[" + app name + "] " + description, for example "[App] Desc";
        // the URL and hashtag also come from string resources.
        sb.append('[').append(fragment.getString(R.string.app_name)).append("] ")
                .append(fragment.getString(R.string.top_app_description));

        String url = fragment.getString(R.string.viral_twitter_url);
        String hashtag = fragment.getString(R.string.viral_twitter_hashtags);
        ShareAction action = new ShareAction(fragment, sb.toString(), url, hashtag);
        showShareDialog(action);
    }

    public void openSlideShow() {
        Intent intent = SlideShowActivity.createIntent(getActivity());
        fragment.startActivity(intent);
    }

    public void openSlideShowPicker() {
        Intent intent = SlideShowActivity.createIntent(getActivity(), SlideShowPage.IMAGE_PICKER);
        fragment.startActivity(intent);
    }
}
