/*
 * Drives page changes through a main-thread Handler: startAutoScroll posts scrollStep, which
 * advances one page and reposts itself every INTERVAL. This goes on until autoScrolling is
 * cleared, or until the last page is reached while looping is off. The flag survives detachment,
 * so a pager that was rotating resumes when it is reattached.
 */
package com.briroza.core.view.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that auto-advances every 3 s, optionally wrapping round; caching keeps all pages. Rotation pauses
 * while the pager is off the window.
 */
public class LoopViewPager extends ViewPager {
    private static final long INTERVAL = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scrollTask = this::scrollStep;
    private boolean boundaryLooping = true;
    private boolean autoScrolling;

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoundaryCaching(boolean caching) {
        // Reads the page count now, so call it after setting the adapter; 5 pages give a limit of
        // 4, while 0 or 1 pages give 1.
        setOffscreenPageLimit(caching ? Math.max(1, pageCount() - 1) : 1);
    }

    public void setBoundaryLooping(boolean looping) {
        boundaryLooping = looping;
    }

    public void startAutoScroll() {
        // Dropping any pending step first keeps a single repost chain alive.
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void startLoop() {
        boundaryLooping = true;
        startAutoScroll();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrolling) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    private void scrollStep() {
        int count = pageCount();
        int next = getCurrentItem() + 1;
        // Example: with 3 pages on page 2, next is 3; it wraps to 0 only while looping, otherwise
        // rotation stops here.
        if (!autoScrolling || count > 1 && next >= count && !boundaryLooping) {
            autoScrolling = false;
            return;
        }
        if (count > 1) {
            setCurrentItem(next < count ? next : 0, true);
        }
        handler.postDelayed(scrollTask, INTERVAL);
    }

    private int pageCount() {
        return getAdapter() != null ? getAdapter().getCount() : 0;
    }
}
