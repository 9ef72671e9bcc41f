/*
 * Reads the top-screen settings from app resources once, in the constructor: the variation id,
 * whether the toolbar is hidden, and whether the movie list is enabled. It then turns those
 * settings into layout ids for the top screen. Clipbox mode, checked through AppFeatures, takes
 * priority in each layout choice. After it comes the movie list setting, and then the numbered
 * variation. The HeaderVisibility object can make the variation be ignored.
 */
package com.app.download;

import android.content.Context;
import android.content.res.Resources;

import info.slice82cut.soediv.R;

/**
 * Top screen settings.
 * Please edit the values.xml file to change values.
 */
public class TopConfig {

    private int variationId;
    private boolean toolbarHidden;
    private boolean movieListEnabled;
    private HeaderVisibility headerVisibility;

    public TopConfig(Resources resources, HeaderVisibility headerVisibility) {
        this.headerVisibility = headerVisibility;
        this.variationId = resources.getInteger(R.integer.topscreen_variation_id);
        this.toolbarHidden = resources.getBoolean(R.bool.topscreen_variation_toolbar_hidden);
        this.movieListEnabled = resources.getBoolean(R.bool.movielist_enabled);

        // Checks the variation id read from resources.
        if (this.variationId < 1 && this.variationId > 10) {
            throw new IllegalArgumentException("invalid variationId: " + this.variationId);
        }
    }

    private boolean isVariantHidden() {
        return headerVisibility.isHeaderHidden();
    }

    private boolean isClipboxMode() {
        return AppFeatures.getInstance().getAppType() == ClipMode.Clipbox;
    }

    /**
     * Chooses in this order: clipbox layout, movie-list layout, then the variation layout (only
     * when the header is not hidden), then the default. For example, variationId 3 looks up a
     * layout named "top_variant_main_3" by name. getIdentifier returns 0 when no layout has that
     * name.
     */
    public int getMainLayout(Context context) {
        int layoutId = R.layout.top_main_area;
        if (isClipboxMode()) {
            layoutId = R.layout.top_main_area_clipbox;
        } else if (AppFeatures.getInstance().hasMovieList()) {
            layoutId = R.layout.top_main_area_with_movie_list;
        } else if (!isVariantHidden()) {
            switch (variationId) {
                case 1:
                    layoutId = R.layout.top_main_area;
                    break;
                default:
                    String layoutName = "top_variant_main_" + variationId;
                    layoutId = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
                    break;
            }
        }
        return layoutId;
    }

    public boolean isToolbarHidden() {
        // When the header is hidden, the toolbar is always shown, whatever the resource flag says.
        return isVariantHidden() ? false : toolbarHidden;
    }

    public int getHeaderLayout() {
        return usesActionBarHeader() ? R.layout.top_header_logo : R.layout.top_header_actionbar;
    }

    /**
     * Returns 0 to mean no search layout, and TopFragment skips inflation when it gets 0. Clipbox
     * mode gives 0. A hidden header or variation 1 gives top_std_search. Any other variation gives
     * 0.
     */
    public int getSearchLayout(Context context) {
        int layout = 0;
        if (!isClipboxMode()) {
            if (isVariantHidden()) {
                layout = R.layout.top_std_search;
            } else {
                switch (variationId) {
                    case 1:
                        layout = R.layout.top_std_search;
                        break;
                    default:
                        layout = 0;
                }
            }
        }
        return layout;
    }

    public boolean allowsSocialShare() {
        return true;
    }

    public ListMode getListMode() {
        return movieListEnabled ? ListMode.MovieList : ListMode.Default;
    }

    public int getToolbarLayout() {
        // Clipbox mode picks the clipbox toolbar. Otherwise the movie-list flag chooses between
        // the slideshow toolbar and the plain toolbar.
        return isClipboxMode() ? R.layout.toolbar_bottom_clipbox : (movieListEnabled ? R.layout.toolbar_bottom_with_slideshow : R.layout.toolbar_bottom);
    }

    public boolean usesActionBarHeader() { return !isClipboxMode() && !movieListEnabled; }

    public String getHomeUrl() {
        return "http://www.google.com";
    }
}
