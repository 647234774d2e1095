package com.briroza.core.view.adsorbent;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener reporting when a single view reaches (is pinned at) the top of the list: its top is at the
 * list's top, or the list can scroll no further down with the view on screen.
 */
public abstract class SingleAdsorbentListener extends RecyclerView.OnScrollListener {

    private boolean pinned;

    protected abstract View getAdsorbentView();

    protected abstract void onAdsorbentChanged(boolean pinned);

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        View view = getAdsorbentView();
        boolean now = view != null && view.getParent() == recyclerView
                && (view.getTop() <= recyclerView.getPaddingTop() || !recyclerView.canScrollVertically(1));
        if (now != pinned) {
            pinned = now;
            onAdsorbentChanged(now);
        }
    }
}
