/*
 * Binds a list of items to RecyclerView rows inflated from one layout. Each row gets a plain
 * BaseViewHolder cast to K. A row click is turned into its current adapter position and passed to
 * the optional OnItemClickListener. Binding goes to the two- or three-argument convert depending
 * on payloads. The list is held by reference, so setNewData is the way to swap it and trigger a
 * full refresh.
 */
package com.bridatec.base.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter with one row layout. Subclasses bind a row in convert(helper, item); a
 * bind that carries payloads goes to convert(helper, item, payloads) instead.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The given list is kept, not copied, so changes made through the caller's reference show
        // up at the next bind or count.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /**
     * Partial refresh; does nothing unless a subclass overrides it.
     */
    protected void convert(K helper, T item, List<Object> payloads) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // Holders are always plain BaseViewHolder whatever K is; the cast is unchecked under
        // erasure.
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because a recycled
                // holder shows different rows. NO_POSITION means the item was removed or layout is
                // pending, and such a click is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public void onBindViewHolder(K holder, int position, List<Object> payloads) {
        // RecyclerView passes an empty list for a full bind. For example, notifyItemChanged(3,
        // "price") reaches the three-argument convert with ["price"].
        if (payloads.isEmpty()) {
            convert(holder, data.get(position));
        } else {
            convert(holder, data.get(position), payloads);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows; null gives an empty list.
     */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }
}
