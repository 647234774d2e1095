package com.chad.library.adapter.base;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** Stand-in for BRVAH's BaseViewHolder. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    BaseQuickAdapter<?> adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Searches the item view on every call, where BRVAH keeps found views cached by id.
        return (V) itemView.findViewById(viewId);
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        ((TextView) getView(viewId)).setText(value);
        return this;
    }

    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(v -> {
            int position = getAdapterPosition();
            if (adapter.listener != null && position != RecyclerView.NO_POSITION) {
                adapter.listener.onItemChildClick(adapter, v, position);
            }
        });
        return this;
    }
}
