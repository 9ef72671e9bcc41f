package com.app.download;

/**
 * TopConfig reads this. When it returns true, the configured variation is ignored.
 */
public interface HeaderVisibility {
    /**
     * Returns true if topscreen_variation_id doesn't makes sense. e.g. movie-list.
     */
    boolean isHeaderHidden();
}
