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
        if (width > 0) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                transformPage(page, (float) (page.getLeft() - pager.getScrollX()) / width);
            }
        }
    }

    /**
     * @param position the page's place: 0 in the middle, -1 one page to the left, 1 to the right
     */
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
