package com.teltetia.qpcrproject.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Base of the list adapters: holds the caller's list (the same reference, so writes through
 * getDs() reach the caller's data) and an item click listener that subclasses call from their
 * holders. Subclasses only create and fill the rows.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private List<T> mDs;

    protected OnItemClickListener mOnItemClickListener;

    public void setData(List<T> ds) {
        mDs = ds;
    }

    public List<T> getDs() {
        return mDs;
    }

    public T getItemData(int position) {
        return mDs.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        bindData(holder, position);
    }

    /**
     * A list that was never set (or is null) shows no rows.
     */
    @Override
    public int getItemCount() {
        return mDs == null ? 0 : mDs.size();
    }

    protected abstract BaseRecyclerViewHolder createItem(ViewGroup parent, int viewType);

    protected abstract void bindData(BaseRecyclerViewHolder holder, int position);

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }
}
