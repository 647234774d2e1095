/*
 * Keeps a row of dot views in step with a ViewPager. setViewPager builds one dot per adapter page
 * and registers a page listener, and each page selection recolours every dot so only the selected
 * one is opaque. The pager must already have its adapter, since the dot count is read only once,
 * here.
 */
package com.briroza.core.view.slider;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import androidx.viewpager.widget.ViewPager;

/** Row of round dots, one per ViewPager page, the current one highlighted. */
public class CircleIndicator extends LinearLayout {
    private static final int NORMAL_COLOR = 0x40FF5000;
    private final ViewPager.OnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private ViewPager viewPager;

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager first, so that pager no longer drives these dots.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(listener);
        }
        viewPager = pager;
        removeAllViews();
        int count = pager.getAdapter().getCount();
        float density = getResources().getDisplayMetrics().density;
        // 8 dp dots with 4 dp margins; at density 3 that is 24 px and 12 px.
        int size = Math.round(8 * density);
        int margin = Math.round(4 * density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Each dot gets its own drawable, so setColor in select changes only that dot.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            addView(dot, lp);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(listener);
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? 0xFFFF5000 : NORMAL_COLOR);
        }
    }
}
