package com.valrerex.ui;

/**
 * Implemented by the target fragment or, failing that, by the activity hosting the browser.
 */
public interface ActionHandlerProvider {

    /** @return handler for this fragment */
    BrowserActionHandler getActionHandler(SlideShowBrowserFragment fragment);

}
