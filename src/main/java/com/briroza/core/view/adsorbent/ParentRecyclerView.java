package com.briroza.core.view.adsorbent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;

/** Outer list hosting {@link ChildRecyclerView}s; with conflict on, sideways drags go to the children. */
public class ParentRecyclerView extends RecyclerView {
    private final int touchSlop;
    private boolean enableConflict;
    private boolean enableChildChain = true;
    private boolean horizontalDrag;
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
        setNestedScrollingEnabled(enable);
    }

    public void setEnableChildChain(boolean enable) {
        enableChildChain = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = enableConflict ? e.getActionMasked() : -1;
        if (action == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            horizontalDrag = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(e.getX() - downX);
            horizontalDrag |= dx > Math.abs(e.getY() - downY) && dx > touchSlop;
            if (horizontalDrag) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        return enableChildChain && (axes & SCROLL_AXIS_VERTICAL) != 0;
    }
}
