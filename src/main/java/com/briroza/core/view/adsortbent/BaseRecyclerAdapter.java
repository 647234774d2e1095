package com.briroza.core.view.adsortbent;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.uis.groupadapter.GroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter showing one item per given, pre-built view (view type = position); holders are not recycled.
 */
public class BaseRecyclerAdapter extends GroupAdapter {

    private final List<View> views;

    public BaseRecyclerAdapter(List<View> views) {
        this.views = views != null ? views : new ArrayList<View>();
    }

    /** Sets the item view cache size of the attached RecyclerView. */
    public void setCacheSize(int cacheSize) {
        b(cacheSize);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = views.get(viewType);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return views.size();
    }
}
