/*
 * Hosts a full-screen WebView with JavaScript, DOM storage, database storage and zoom turned on.
 * It shows page progress in the window's progress bar and keeps cookies in sync while the activity
 * is in the foreground. Links are routed through handleUrl: "market" links go to an external app,
 * and every other link loads back into the same WebView. Subclasses change behaviour by overriding
 * the hooks: onPageLoaded, onPageError, handleUrl and the create*Client factories. The client
 * objects call back into this activity. The back key first steps back through WebView history and
 * closes the activity once no history is left.
 */
package com.app.download;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebViewActivity extends FragmentActivity {

    /**
     * Read once when the class loads. onKeyDown uses it to choose manual back-key handling on old
     * platform versions.
     */
    static final int sdkVersion = Build.VERSION.SDK_INT;

    /**
     * Nothing in this class sets it to false, so back presses go through navigateBack unless a
     * subclass overrides isBackNavigationEnabled.
     */
    private boolean backNavigationEnabled = true;
    private WebView webView;

    protected void onPageError(int errorCode, String description, String failingUrl) {
    }

    protected void onPageLoaded(String url) {
    }

    /**
     * Returns false instead of throwing when no installed app can open the URI. The BROWSABLE
     * category limits matching to activities that accept links opened from a browser.
     */
    protected boolean openExternalUri(Uri pageUri) {
        boolean success = false;

        Intent intent = new Intent(Intent.ACTION_VIEW, pageUri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
            success = true;
        } catch (ActivityNotFoundException e) {
            // no activity can handle the uri
        }
        return success;
    }

    protected boolean handleUrl(WebView view, String url) {
        Uri parsed = Uri.parse(url);
        String scheme = parsed.getScheme();
        if ("market".equals(scheme)) {
            openExternalUri(parsed);
        } else {
            getWebView().loadUrl(url);
        }
        return true;
    }

    public boolean isBackNavigationEnabled() {
        return backNavigationEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    protected void enableProgressFeature() {
        requestWindowFeature(Window.FEATURE_PROGRESS);
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected WebView createWebView() {
        WebView view = new WebView(this);
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        view.setWebChromeClient(getChromeClient());
        view.setWebViewClient(getWebViewClient());

        return view;
    }

    @Override
    public void onBackPressed() {
        if(isBackNavigationEnabled()) {
            navigateBack();
        } else {
            closeActivity();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        enableProgressFeature();
        super.onCreate(bundle);

        CookieSyncManager.createInstance(this);
        webView = createWebView();
        setContentView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean success;
        // Before ECLAIR, onBackPressed was not delivered, so the back key is caught here. A repeat
        // count of 0 stops a held key from stepping back several pages.
        if((keyCode == KeyEvent.KEYCODE_BACK) && sdkVersion < Build.VERSION_CODES.ECLAIR && event.getRepeatCount() == 0){
            if(isBackNavigationEnabled()) {
                navigateBack();
            } else {
                closeActivity();
            }
            success = true;
        }else{
            success = super.onKeyDown(keyCode, event);
        }
        return success;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    // ------------------------------------------------------------
    // Protected methods
    // ------------------------------------------------------------

    protected WebChromeClient getChromeClient() {
        return createChromeClient();
    }

    protected WebChromeClient createChromeClient() {
        return new ProgressChromeClient(this);
    }

    protected WebViewClient getWebViewClient() {
        return createWebViewClient();
    }

    protected WebViewClient createWebViewClient() {
        return new WebPageClient(this);
    }

    /**
     * When the WebView has no history left, a back press closes the activity instead of doing
     * nothing.
     */
    protected void navigateBack() {
        if (getWebView().canGoBack()) {
            getWebView().goBack();
        } else {
            closeActivity();
        }
    }

    protected void closeActivity() {
        finish();
    }
}
