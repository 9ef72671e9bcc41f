/*
 * Temporarily replaces a ViewPager's private scroller so programmatic page changes run with a
 * fixed duration. The pager's scroller and interpolator fields are looked up by reflection once
 * per class load; if the scroller lookup fails, attach and detach do nothing. attach saves the
 * pager's own scroller and installs this one, detach puts the saved one back, and every
 * startScroll uses the configured duration.
 */
package com.media.carousel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class ViewPagerScroller extends Scroller {
    private ViewPager pager;
    private static Field scrollerField = null;
    private static Field interpolatorField = null;
    private int duration = 0;
    private Scroller originalScroller;

    static {
        try {
            scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            // If this lookup fails, the scroller field is already resolved and usable while the
            // interpolator field stays null.
            interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
        } catch (NoSuchFieldException e) {
        }
    }

    private ViewPagerScroller(Context context) {
        super(context);
    }

    private ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    private Scroller getPagerScroller(ViewPager pager) {
        Scroller result = null;
        if (scrollerField != null)
            try {
                result = (Scroller) scrollerField.get(pager);
            } catch (IllegalAccessException | IllegalArgumentException
                    | ClassCastException ex) {

            }
        return result;
    }

    public static ViewPagerScroller create(Context context, ViewPager pager) {
        // Starts with the default interpolator and switches to the pager's static one when it can
        // be read, so the easing follows the pager's.
        ViewPagerScroller result = new ViewPagerScroller(context);

        if (interpolatorField != null) {
            try {
                Interpolator interpolator = (Interpolator) interpolatorField
                        .get(null);
                result = new ViewPagerScroller(context, interpolator);
            } catch (IllegalAccessException | IllegalArgumentException
                    | ClassCastException ex) {
                result = new ViewPagerScroller(context);
            }
        }
        result.pager = pager;
        return result;
    }

    private void setPagerScroller(ViewPager pager, Scroller scroller) {
        if (scrollerField != null) {
            try {
                scrollerField.set(pager, scroller);
            } catch (IllegalAccessException | IllegalArgumentException x) {

            }
        }
    }

    private void setOriginalScroller(Scroller scroller) {
        this.originalScroller = scroller;
    }

    private void attachTo(ViewPager pager) {
        Scroller wrapper = getPagerScroller(pager);

        if (wrapper != this) {
            // The original is captured only when none is held, so a second attach keeps the
            // scroller that was saved first.
            if (originalScroller == null) {
                setOriginalScroller(wrapper);
            }
            setPagerScroller(pager, this);
        }
    }

    private void detachFrom(ViewPager pager) {
        if (originalScroller != null) {
            Scroller wrapper = getPagerScroller(pager);
            // Restores only if this wrapper is still installed; if something else replaced it, the
            // saved original is kept.
            if (wrapper == this) {
                setPagerScroller(pager, originalScroller);
                originalScroller = null;
            }
        }
    }

    public void attach() {
        if (pager != null) {
            attachTo(pager);
        }
    }

    /**
     * Set the duration used for every scroll
     */
    public void setDuration(int durationMs) {
        duration = durationMs;
    }

    public void detach() {
        if (pager != null) {
            detachFrom(pager);
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The caller's duration is ignored in favour of the configured one, which stays 0 until
        // setDuration is called.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
