/*
 * Outer list that shares touch and nested scrolls with inner lists. Interception is decided per
 * gesture: a down resets the flags, a move may mark the drag as sideways, and a child starting a
 * vertical nested scroll marks it too. While a flag is set, this list stops intercepting. Nested
 * pre-scroll and scroll then split each vertical step between parent and child.
 */
package com.briroza.core.view.adsorbent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Outer list hosting {@link ChildRecyclerView}s; with conflict on, sideways drags go to the children, and with
 * the child chain on, vertical ones too: this list moves first on a drag up and takes what a child leaves.
 */
public class ParentRecyclerView extends RecyclerView {
    /**
     * Distance a move must pass before a sideways drag counts.
     */
    private final int touchSlop;
    private boolean enableConflict;
    private boolean enableChildChain = true;
    /**
     * Reset on each down and, once set, kept for the rest of the gesture.
     */
    private boolean horizontalDrag;
    private boolean childScroll;
    private float downX;
    private float downY;

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableConflict(boolean enable) {
        enableConflict = enable;
    }

    public void setEnableParentChain(boolean enable) {
        // Toggles this list's own nested scrolling toward its parent.
        setNestedScrollingEnabled(enable);
    }

    public void setEnableChildChain(boolean enable) {
        enableChildChain = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With conflict off, the action becomes -1, so no tracking happens and the base class
        // decides.
        int action = enableConflict ? e.getActionMasked() : -1;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            horizontalDrag = false;
            childScroll = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - downX);
            // Down at (100, 100) and a move to (140, 110) with touchSlop 24 give dx 40, which
            // beats dy 10 and the slop, so the drag stays with the child until the next down.
            horizontalDrag |= dx > Math.abs(e.getY() - downY) && dx > touchSlop;
            if (horizontalDrag || childScroll) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // A child's vertical nested scroll stops interception for the rest of the gesture.
        childScroll = enableChildChain && (axes & SCROLL_AXIS_VERTICAL) != 0;
        return childScroll;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && canScrollVertically(1)) {
            scrollBy(0, dy);
            // The whole dy is reported as used, so the child does not move while this list can.
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Leftover distance in either direction goes to this list; for example, a child at its top
        // passes a downward drag back.
        scrollBy(0, dyUnconsumed);
    }
}
