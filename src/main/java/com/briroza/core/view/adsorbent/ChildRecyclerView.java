/*
 * RecyclerView with only the layout-inflation constructor, so it is created from XML. The scroll
 * handoff itself lives in ParentRecyclerView.
 */
package com.briroza.core.view.adsorbent;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.RecyclerView;

/** Inner list placed in a {@link ParentRecyclerView}, which it hands its nested scrolls. */
public class ChildRecyclerView extends RecyclerView {
    public ChildRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
