/*
 * A simpler RecyclerView adapter over a raw items list with no header, footer or empty row, so
 * adapter positions equal list indexes. setItems stores the caller's list reference. It then picks
 * a full or a ranged refresh, depending on whether the count changed, and moves to the main thread
 * when needed. Every holder comes from createItemViewHolder, gets initView once, and on bind is
 * wired to this adapter's click and long-click handlers; onItemClick is left to subclasses.
 */
package com.tencent.solromex.social.module.news.base;

import android.os.Looper;
import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zennoren.lib.thread.ThreadPool;

import java.util.List;

public abstract class MultiItemTypeAdapterV2 extends RecyclerView.Adapter
        implements BaseViewHolder.OnItemClickListener,
        BaseViewHolder.OnItemLongClickListener {
    protected List items;

    /**
     * The cast holds because onCreateViewHolder returns holders built by createBaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }

    /**
     * Off the main thread the call is re-posted through ThreadPool.postUI with the same list, not
     * a copy. Example: 4 items replaced by 4 sends notifyItemRangeChanged(0, 4), while 4 replaced
     * by 6 sends notifyDataSetChanged.
     */
    public void setItems(List items) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    setItems(items);
                }
            });
            return;
        }
        int oldItemCount = getItemCount();
        this.items = items;
        notifyItemsChanged(getItemCount() != oldItemCount);
    }

    /**
     * Makes the same thread check, so it can be called from any thread; the posted version reads
     * getItemCount() when it runs.
     */
    protected void notifyItemsChanged(boolean structureChanged) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (structureChanged) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeChanged(0, getItemCount());
            }
        } else {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (structureChanged) {
                        notifyDataSetChanged();
                    } else {
                        notifyItemRangeChanged(0, getItemCount());
                    }
                }
            });
        }
    }

    public void setItem(int position, Object item) {
        if (items != null && position < items.size()) {
            items.set(position, item);
            notifyItemChanged(position);
        }
    }

    /**
     * Uses the same clamped, back-to-front removal as MultiItemTypeAdapter.remove, but with no
     * header offset. With 5 items, removeRange(-2, 4) gives end 1 and start 0, removes indexes 1
     * and 0, and notifies (0, 2).
     */
    public void removeRange(int position, int size) {
        if (items != null && size > 0) {
            int end = position + size - 1;//删除到哪个位置
            end = Math.min(items.size() - 1, end);//最大不会超过原始的数组个数
            int start = Math.max(position, 0);//开始删除的位置，最小为0
            for (int i = end; i >= start; i--) {
                items.remove(i);
            }
            // Notifies with the clamped range that was actually removed.
            if (end >= start) {
                notifyItemRangeRemoved(start, end - start + 1);
            }
        }
    }

    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = createItemViewHolder(parent, viewType);
        if (holder != null) {
            holder.initView(holder.getContentView());
        }
        return holder;
    }

    public abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public boolean onItemLongClick(Object bean, int position, View view) {
        return false;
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
     * MUST return null if no data
     */
    public <T> T getItem(int position) {
        // The caller's target type decides the unchecked cast, so a type mismatch surfaces where
        // the caller uses the result. A null list or an out-of-range position gives null.
        return items != null && position >= 0 && position < items.size() ? (T) items.get(position) : null;
    }

}
