/*
 * Raw-typed RecyclerView adapter over a plain list with no header, footer or empty row, so adapter
 * positions equal list indexes. Holders are built by createItemViewHolder and initialized once,
 * and each bind registers this adapter as the holder's click and long-click listener before
 * handing it getItem(position). setData keeps the caller's list by reference, and setItem and
 * removeRange edit that same list.
 */
package com.tencent.solromex.social.module.news.base;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

public abstract class BaseSimpleAdapter extends RecyclerView.Adapter implements BaseViewHolder.OnItemClickListener, BaseViewHolder.OnItemLongClickListener {
    protected List items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Off the main looper, reposts itself through ThreadPool.postUI with the same list reference.
     * The count change picks the notification: going from 5 to 5 items marks all rows changed,
     * while going from 5 to 3 gives a full refresh.
     */
    public void setData(List items) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    setData(items);
                }
            });
            return;
        }
        int oldCount = getItemCount();
        this.items = items;
        notifyDataChanged(getItemCount() != oldCount);
    }

    /**
     * delete true forces notifyDataSetChanged; otherwise every row from 0 is marked changed, so
     * visible holders rebind in place.
     */
    protected void notifyDataChanged(final boolean delete) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (delete) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeChanged(0, getItemCount());
            }
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (delete) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeChanged(0, getItemCount());
                    }
                }
            });
        }
    }

    public void setItem(int index, Object data) {
        if (items != null && index < items.size()) {
            items.set(index, data);
            notifyItemChanged(index);
        }
    }

    /**
     * Clamps the range to the list and removes from the end: with 4 items, removeRange(2, 5)
     * removes indexes 3 and 2 and notifies 2 rows from position 2.
     */
    public void removeRange(int start, int itemCount) {
        if (items != null && itemCount > 0) {
            int from = Math.max(start, 0);
            int to = Math.min(items.size() - 1, start + itemCount - 1);
            for (int i = to; i >= from; i--) {
                items.remove(i);
            }
            if (to >= from) {
                notifyItemRangeRemoved(from, to - from + 1);
            }
        }
    }

    @Override
    public boolean onItemLongClick(Object item, int position, View view) {
        return false;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder != null) {
            holder.initView(holder.getContentView());
        }
        return holder;
    }

    public void bindViewHolder(BaseViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @CallSuper
    public void bindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder != null) {
            holder.setOnItemClick(this);
            holder.setOnItemLongClick(this);
            holder.bindItem(getItem(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Unchecked cast to whatever type the caller expects; a null list or an out-of-range position
     * gives null.
     */
    public <T> T getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? (T) items.get(position) : null;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

}
