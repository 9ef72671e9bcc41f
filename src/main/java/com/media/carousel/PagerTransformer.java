package com.media.carousel;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Fades the pages of a pager with their distance from the middle while they scroll.
 * The ViewPager of support-v4 r7 takes no page transformer, so this one follows the pager's scroll.
 */
public class PagerTransformer implements ViewTreeObserver.OnScrollChangedListener {
    private ViewPager pager;

    public void attachTo(ViewPager pager) {
        this.pager = pager;
        pager.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    public void onScrollChanged() {
        int width = pager.getWidth();
        for (int i = 0; width > 0 && i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            page.setAlpha(Math.max(0f, 1f - Math.abs(page.getLeft() - pager.getScrollX()) / (float) width));
        }
    }
}
