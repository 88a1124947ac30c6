/*
 * Keeps a list adapter's items in two lists and turns every non-reset update into a DiffUtil pass.
 * The set and add methods all go through addData, which builds newData and diffs it against the
 * oldData snapshot. The diff uses the areItemTheSame, areContentTheSame and getChangedPayload
 * hooks, and its result is dispatched to this adapter before newData is copied back into oldData.
 * Item count and binding read newData, so subclasses only supply the comparisons and a typed bind.
 */
package com.tencent.solromex.social.core.widget.performance;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过{@link DiffUtil}计算新旧数据的差异并刷新列表的Adapter
 */
public abstract class PerformanceRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * oldData is the snapshot the next diff compares against; newData is what the adapter
     * currently shows.
     */
    private List<T> oldData = new ArrayList<>();
    private List<T> newData = new ArrayList<>();

    public void setData(@NonNull List<T> list) {
        addData(list, true, false, -1);
    }

    public void addToFist(@NonNull List<T> list) {
        addData(list, false, true, -1);
    }

    public void addToLast(@NonNull List<T> list) {
        addData(list, false, false, -1);
    }

    public void addToPosition(@NonNull List<T> list, int position) {
        addData(list, false, false, position);
    }


    public void addData(@NonNull List<T> list, boolean reset, boolean first, int position) {
        // A reset skips diffing and redraws everything with notifyDataSetChanged.
        if (reset) {
            newData.clear();
            newData.addAll(list);
            notifyDataSetChanged();
        } else {
            // Starting from a copy of oldData leaves the snapshot untouched while the new list is
            // built.
            newData = new ArrayList<>(oldData);
            if (first) {
                newData.addAll(0, list);
            } else if (position > -1 && position < newData.size()) {
                newData.addAll(position, list);
            } else {
                newData.addAll(list);
            }
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldData.size();
                }

                @Override
                public int getNewListSize() {
                    return newData.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return PerformanceRecyclerViewAdapter.this.areItemTheSame(getOldItem(oldItemPosition), getNewItem(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return PerformanceRecyclerViewAdapter.this.areContentTheSame(getOldItem(oldItemPosition), getNewItem(newItemPosition));
                }

                @Nullable
                @Override
                public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                    return PerformanceRecyclerViewAdapter.this.getChangedPayload(getOldItem(oldItemPosition), getNewItem(newItemPosition));
                }
            }).dispatchUpdatesTo(this);
        }
        // Copying rather than aliasing means later edits of newData cannot alter the snapshot the
        // next diff reads.
        oldData = new ArrayList<>(newData);
    }

    @Override
    public final int getItemCount() {
        return newData.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, newData.get(position));
    }

    private T getOldItem(int position) {
        return oldData.get(position);
    }

    private T getNewItem(int position) {
        return newData.get(position);
    }

    public abstract boolean areContentTheSame(T oldItem, T newItem);

    public abstract boolean areItemTheSame(T oldItem, T newItem);

    @Nullable
    public Object getChangedPayload(T oldItem, T newItem) {
        return null;
    }


    protected abstract void onBindViewHolder(@NonNull VH holder, T item);
}
