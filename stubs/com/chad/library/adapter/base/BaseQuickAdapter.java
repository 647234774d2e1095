package com.chad.library.adapter.base;

import android.animation.ObjectAnimator;
import android.view.*;
import androidx.recyclerview.widget.RecyclerView;
import java.util.*;

/** Stand-in for BRVAH's BaseQuickAdapter: one-layout list adapter. */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int ALPHAIN = 1;
    private final int layoutResId;
    private final Set<Integer> animated = new HashSet<>();
    private List<T> data;
    private int animation;
    OnItemChildClickListener listener;

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(BaseViewHolder h, T item);

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
        if (animation == ALPHAIN && animated.add(position)) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(List<T> newData) {
        data = newData == null ? new ArrayList<T>() : newData;
        animated.clear();
        notifyDataSetChanged();
    }

    public void openLoadAnimation(int animationType) {
        animation = animationType;
    }

    /**
     * The argument is ignored: a position fades in only on its first bind until setNewData clears
     * the record, which matches BRVAH's default of true, but false never makes the animation
     * repeat here.
     */
    public void isFirstOnly(boolean firstOnly) {
    }

    // Load more and header views are not supported.
    public void setEnableLoadMore(boolean enable) {
    }

    public void disableLoadMoreIfNotFullPage(RecyclerView recyclerView) {
    }

    public void setHeaderAndEmpty(boolean headerAndEmpty) {
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }
}
