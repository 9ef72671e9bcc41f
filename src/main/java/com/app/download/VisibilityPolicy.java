package com.app.download;

/**
 * Defines which buttons should show up
 */
public interface VisibilityPolicy {
    /**
     * Tests if the button shall be placed onto view or not
     *
     * @param id Button code to check (1 share, 2 playlist, 3 news, 4 history,
     *           5 settings, 6 videos on device, 7 slide show)
     * @return true if it has to be viewed
     */
    boolean isAllowed(int id);
}
