package com.briroza.core.view.slider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that auto-advances one page every few seconds, optionally wrapping from the last page to the first.
 */
public class LoopViewPager extends ViewPager {

    private static final long INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean boundaryLooping = true;
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            PagerAdapter adapter = getAdapter();
            int count = adapter != null ? adapter.getCount() : 0;
            if (count <= 1) {
                handler.postDelayed(this, INTERVAL);
                return;
            }
            int next = getCurrentItem() + 1;
            if (next >= count) {
                if (!boundaryLooping) {
                    autoScrolling = false;
                    return;
                }
                setCurrentItem(0, true);
            } else {
                setCurrentItem(next, true);
            }
            handler.postDelayed(this, INTERVAL);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** When true, keeps all pages alive instead of only the neighbours. */
    public void setBoundaryCaching(boolean caching) {
        PagerAdapter adapter = getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        setOffscreenPageLimit(caching ? Math.max(1, count - 1) : 1);
    }

    /** When true, auto scroll wraps from the last page to page 0. */
    public void setBoundaryLooping(boolean looping) {
        boundaryLooping = looping;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(scrollTask);
        autoScrolling = true;
        handler.postDelayed(scrollTask, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    public void startLoop() {
        setBoundaryLooping(true);
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
