package com.briroza.core.view.adsorbent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Outer vertical list that hosts {@link ChildRecyclerView}s; flags steer touch conflicts and nested scrolling.
 */
public class ParentRecyclerView extends RecyclerView {

    private final int touchSlop;
    private boolean enableConflict;
    private boolean enableChildChain = true;
    private float downX;
    private float downY;
    private boolean horizontalDrag;

    public ParentRecyclerView(Context context) {
        this(context, null);
    }

    public ParentRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** When true, drags that are more horizontal than vertical are left to the children. */
    public void setEnableConflict(boolean enable) {
        enableConflict = enable;
    }

    /** Whether this list passes nested scrolling up to its own parent. */
    public void setEnableParentChain(boolean enable) {
        setNestedScrollingEnabled(enable);
    }

    /** Whether this list accepts nested scrolls started by its children. */
    public void setEnableChildChain(boolean enable) {
        enableChildChain = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (enableConflict) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    horizontalDrag = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (horizontalDrag) {
                        return false;
                    }
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    if (dx > dy && dx > touchSlop) {
                        horizontalDrag = true;
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return enableChildChain && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
