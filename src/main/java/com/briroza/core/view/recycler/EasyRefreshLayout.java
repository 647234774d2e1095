/*
 * Adds enable, listen and finish calls to SwipeRefreshLayout: a pull calls the listener, and the
 * caller must call finishRefresh once loading ends to hide the spinner.
 */
package com.briroza.core.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** SwipeRefreshLayout that hands a pull-to-refresh to its refresh listener. */
public class EasyRefreshLayout extends SwipeRefreshLayout {
    public interface RefreshListener {
        void onRefresh();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePullToRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void addRefreshListener(RefreshListener listener) {
        // Replaces any earlier listener, since the base layout keeps only one.
        setOnRefreshListener(listener::onRefresh);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
