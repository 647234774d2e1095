package com.briroza.core.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.util.ArrayList;
import java.util.List;

/** SwipeRefreshLayout that fans a pull-to-refresh out to several listeners. */
public class EasyRefreshLayout extends SwipeRefreshLayout {
    private final List<RefreshListener> listeners = new ArrayList<>();

    public interface RefreshListener {
        void onRefresh();
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(() -> {
            for (RefreshListener l : new ArrayList<>(listeners)) {
                l.onRefresh();
            }
        });
    }

    public void setEnablePullToRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void addRefreshListener(RefreshListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void finishRefresh() {
        setRefreshing(false);
    }
}
