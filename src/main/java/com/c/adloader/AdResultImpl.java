/*
 * Holds the link and the decoded image of a successfully loaded ad; the fetch task creates it.
 */
package com.c.adloader;

import android.graphics.drawable.Drawable;

final class AdResultImpl implements AdResult {
    
    /**
     * Private, so instances are created only through the two-argument constructor.
     */
    private AdResultImpl() { ; }
    
    AdResultImpl(String link, Drawable image) {
        this.link = link;
        this.image = image;
    }

    private String link;
    private Drawable image;

    @Override
    public Drawable getImage() {
        return image;
    }
    
    @Override
    public String getLink() {
        return link;
    }

}
