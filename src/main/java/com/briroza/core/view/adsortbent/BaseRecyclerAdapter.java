/*
 * Shows a fixed list of ready-made views in a RecyclerView, one row each. Because the view type
 * equals the position, every row gets its own holder built around its own view, so binding has
 * nothing to do.
 */
package com.briroza.core.view.adsortbent;

import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.uis.groupadapter.GroupAdapter;
import java.util.ArrayList;
import java.util.List;

/** One item per given pre-built view (view type = position); holders are not recycled; rows span the width. */
public class BaseRecyclerAdapter extends GroupAdapter {
    private final List<View> views;

    public BaseRecyclerAdapter(List<View> views) {
        // A null list gives an empty adapter rather than failing in getItemCount.
        this.views = views != null ? views : new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = views.get(viewType);
        // A view can have only one parent, so it is taken out of any earlier container before it
        // is wrapped.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        // Kept out of the recycled pool because this holder belongs to one fixed view and cannot
        // serve another position.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return views.size();
    }
}
