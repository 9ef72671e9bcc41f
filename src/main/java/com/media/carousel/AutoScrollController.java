/*
 * Auto-advances a carousel ViewPager with a one-shot timer and pauses while the pager is dragged
 * or settling. attachPager must run exactly once, before startAutoScroll or stopAutoScroll, to
 * install the cursor adapter, the slow scroller and the listeners. Each timer fire swaps in the
 * slow scroller and moves one page forward, and a page selection schedules the next fire. When the
 * pager returns to idle with resumption pending, the timer restarts and the pager's own scroller
 * comes back. Taps and long presses are reported to a TapListener.
 */
package com.media.carousel;

import android.database.Cursor;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class AutoScrollController {
    private CountDownTimer timer;
    private ViewPager viewPager;
    private CursorPagerBase adapter;

    /**
     * Three states: null means no pause is recorded, true means resume once the pager is idle,
     * false means stay stopped. cancelAndSet can only write it while it is null or true, so false
     * sticks until restartTimer clears it.
     */
    private Boolean resumeWhenIdle;
    private boolean setup;
    private long intervalMs = 3000;
    private int startItem = 0;

    ViewPagerScroller scroller;
    TapListener listener;

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            scheduleNext();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (shouldResume()) {
                    scheduleNext();
                    scroller.detach();
                }
            } else {
                // Any drag or settle cancels the pending advance and, unless the state already
                // says stay stopped, marks it to resume at idle.
                cancelAndSet(true);
            }
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        private long downTime;
        // Movement tolerance in pixels along each axis; a release further away is not a tap.
        private final int slop = 50;
        private float downX, downY;
        private int longPressTimeout = ViewConfiguration
                .getLongPressTimeout();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                // A downTime of 0 means no press is pending, so a release without a matching press
                // is ignored.
                if (downTime > 0) {
                    if (listener != null) {
                        long delta = System.currentTimeMillis() - downTime;
                        boolean longPressed = delta >= longPressTimeout;
                        // eat up the timer

                        downTime = 0;
                        // Example: pressed at (100, 100) and released at (140, 120) is within 50
                        // on both axes, so it counts; a release at (160, 100) does not.
                        boolean inBoundaryX = downX + slop > event.getX()
                                && downX - slop < event.getX();

                        boolean inBoundaryY = downY + slop > event.getY()
                                && downY - slop < event.getY();

                        if (inBoundaryX && inBoundaryY) {
                            if (longPressed) {
                                listener.onLongPress();
                            } else {
                                listener.onTap();

                            }
                            result = true;
                        }
                    }
                }
                break;
            }
            return result;
        }
    };

    public AutoScrollController(ViewPager viewPager,
            FragmentFactory fragmentFactory, FragmentManager fragmentManager,
            Cursor cursor, AutoScrollConfig config) {
        this.viewPager = viewPager;
        this.adapter = new CursorPagerAdapter(fragmentManager, cursor,
                fragmentFactory);
        // With no config the 3000 ms interval and item 0 stay.
        if (config != null) {
            this.intervalMs = config.intervalMs;
            this.startItem = config.startItem;
        }
    }

    private void cancelAndSet(boolean value) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (resumeWhenIdle == null) {
            resumeWhenIdle = value;
        } else if (resumeWhenIdle) {
            resumeWhenIdle = value;
        }
    }

    /**
     * Clears the pause state first. With refresh, an existing timer is cancelled through
     * cancelTimer, which records false, before a new one-shot timer of delayMs starts; without
     * refresh an existing timer is left running.
     */
    private void restartTimer(boolean refresh, long delayMs) {
        resumeWhenIdle = null;
        if (timer != null) {
            if (refresh) {
                cancelTimer();
            } else
                return;
        }
        timer = new CountDownTimer(delayMs, delayMs) {

            @Override
            public void onTick(long unsused) {
            }

            @Override
            public void onFinish() {
                // Swaps in the slow scroller just before the programmatic move so the step uses
                // its fixed duration.
                scroller.attach();
                ViewPager pager = getViewPager();
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        }.start();
    }

    private void scheduleDelayed(long delayMs) {
        restartTimer(true, delayMs);
    }

    private CursorPagerBase getAdapter() {
        return adapter;
    }

    private long getInterval() {
        return intervalMs;
    }

    private void ensureSetup() {
        if (!setup) {
            throw new IllegalStateException("setup() has not been invoked");
        }
    }

    final void scheduleNext() {
        restartTimer(true, getInterval());
    }

    private void cancelTimer() {
        cancelAndSet(false);
    }

    final boolean shouldResume() {
        return resumeWhenIdle == null ? false : resumeWhenIdle.booleanValue();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void startAutoScroll(long delayAfterStart) {
        ensureSetup();
        scheduleDelayed(delayAfterStart);
    }

    public void setListener(TapListener listener) {
        this.listener = listener;
    }

    public void attachPager() {
        if (setup) {
            throw new IllegalStateException(
                    "setup() has been invoked more than once");
        }
        ViewPager pager = getViewPager();
        final CursorPagerBase adapter = getAdapter();

        scroller = ViewPagerScroller.create(pager.getContext(), pager);
        scroller.setDuration(850);
        pager.setAdapter(adapter);

        int virtualCount = adapter.getVirtualCount();
        // The % binds before the +, so the start is virtualCount plus startItem wrapped to the
        // real count: with 5 rows and 1000 repeats that is 500 + 7 % 5 = 502. Taking max(1, count)
        // avoids dividing by zero when the cursor is empty.
        pager.setCurrentItem(virtualCount + startItem % Math.max(1, adapter.getRealCount()), false);
        pager.setOnPageChangeListener(pageListener);
        pager.setOnTouchListener(touchListener);
        setup = true;
    }

    public void stopAutoScroll() {
        ensureSetup();
        cancelTimer();
    }
}
