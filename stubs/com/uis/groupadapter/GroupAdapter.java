package com.uis.groupadapter;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for group-adapter's GroupAdapter: b(n) sets the item view cache size. */
public abstract class GroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int cacheSize = -1;
    private RecyclerView view;

    public void b(int cacheSize) {
        this.cacheSize = cacheSize;
        apply();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        view = rv;
        apply();
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        if (view == rv) {
            view = null;
        }
    }

    private void apply() {
        if (view != null && cacheSize >= 0) {
            view.setItemViewCacheSize(cacheSize);
        }
    }
}
