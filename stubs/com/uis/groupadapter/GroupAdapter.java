package com.uis.groupadapter;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for group-adapter's GroupAdapter: setCacheSize(n) sets the item view cache size. */
public abstract class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int cacheSize = -1;

    public void setCacheSize(int cacheSize) {
        this.cacheSize = cacheSize;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        if (cacheSize >= 0) {
            rv.setItemViewCacheSize(cacheSize);
        }
    }
}
