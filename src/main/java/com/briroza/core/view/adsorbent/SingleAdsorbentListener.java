/*
 * Checks on every scroll whether the view that subclasses supply counts as pinned, and calls back
 * only when that state flips.
 */
package com.briroza.core.view.adsorbent;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

/** Tells when a view gets pinned: at the list's top, or the list cannot scroll further down. */
public abstract class SingleAdsorbentListener extends RecyclerView.OnScrollListener {
    private boolean pinned;

    protected abstract View getAdsorbentView();

    protected abstract void onAdsorbentChanged(boolean pinned);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View view = getAdsorbentView();
        // A null view, or one that is not a direct child of this list, counts as unpinned.
        boolean now = view != null && view.getParent() == recyclerView
                && (view.getTop() <= recyclerView.getPaddingTop() || !recyclerView.canScrollVertically(1));
        if (now != pinned) {
            pinned = now;
            onAdsorbentChanged(now);
        }
    }
}
