package com.uis.groupadapter;

import androidx.recyclerview.widget.RecyclerView;

/** Small stand-in for the group-adapter library's GroupAdapter: remembers an item-view cache size for its RecyclerView. */
public abstract class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int cacheSize = -1;
    private RecyclerView recyclerView;

    /** Stores the cache size and applies it right away when already attached. */
    public void b(int cacheSize) {
        this.cacheSize = cacheSize;
        applyCacheSize();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        applyCacheSize();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    private void applyCacheSize() {
        if (recyclerView != null && cacheSize >= 0) {
            recyclerView.setItemViewCacheSize(cacheSize);
        }
    }
}
