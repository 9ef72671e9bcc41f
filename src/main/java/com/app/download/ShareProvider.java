package com.app.download;

/**
 * Provides share logic
 */
public interface ShareProvider {
    /**
     * Returns ShareAction to use on share
     * @return ShareAction instance
     */
    ShareAction getShareAction();
}
