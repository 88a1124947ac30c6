/*
 * Base RecyclerView adapter for lists of T, with an optional header row, footer row and
 * empty-state row around the data in mDatas. An adapter position is the data index, plus one when
 * a header is shown; the footer comes last. When mDatas is empty and the empty view is enabled,
 * one empty row stands in for the data. getItemCount, getItemViewType and getItem all follow this
 * layout. Subclasses create the holders and choose data view types, while binding wires each data
 * holder's clicks back to the adapter. The mutators edit mDatas, then send a full refresh or
 * header-adjusted ranged notifications, and setDatas and notifyDataSetChangedUI move work to the
 * main thread when called from elsewhere.
 */
package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.os.Looper;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.base.ListEmptyView;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<BaseViewHolder>
        implements BaseViewHolder.OnItemClickListener<T>,
        BaseViewHolder.OnItemLongClickListener<T> {
    /**
     * These reserved types are checked in onCreateViewHolder before the subclass is asked, so
     * getViewType should return other values.
     */
    protected final int TYPE_HEAD_ITEM = -101;//添加HeaderVier后，列表中会在开头。
    protected final int TYPE_FOOT_ITEM = -102;
    protected final int TYPE_EMPTY_ITEM = -103;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mDatas = new ArrayList<>();
    /**
     * Records each scroll state change, so holders learn on attach and detach whether the list is
     * moving, then forwards it to the onScrollStatusChange hook.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            MultiItemTypeAdapter.this.currentScrollingStatus = newState;
            onScrollStatusChange(recyclerView, newState);
        }
    };
    /**
     * Starts at 0, which is RecyclerView.SCROLL_STATE_IDLE, until the first scroll event arrives.
     */
    private int currentScrollingStatus;
    private boolean hasHead = false;
    private boolean hasFoot = false;
    private boolean enableEmptyView = false;

    public MultiItemTypeAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Adding here and removing in onDetachedFromRecyclerView ties the listener's lifetime to each
     * attached RecyclerView.
     */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(onScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(onScrollListener);
    }

    public boolean isScrolling() {
        return currentScrollingStatus != RecyclerView.SCROLL_STATE_IDLE;
    }

    public void onScrollStatusChange(@NonNull RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        if (holder != null) {
            holder.onAttachToWindow(currentScrollingStatus);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        if (holder != null) {
            holder.onDetachedFromWindow(currentScrollingStatus);
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder != null) {
            holder.onViewRecycler();
        }
    }

    public abstract int getViewType(T t, int position);

    /**
     * The checks run in this order, so a header always claims position 0. Example with header,
     * footer and empty view enabled but no data: the count is 3, and positions 0, 1 and 2 give
     * header, empty and footer. Without a header the empty row sits at 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHead()) {
            return TYPE_HEAD_ITEM;
        } else if (position == getItemCount()- 1 && isHasFoot() ) {
            return TYPE_FOOT_ITEM;
        } else if ((mDatas == null || mDatas.size() == 0) && isEnableEmptyView() &&//支持空页面并且为空页面时
                ((position == 0 && !isHasHead())//没有头时第一个或者有头时第【二】个的时候是空页面
                        || (position == 1 && isHasHead()))) {
            return TYPE_EMPTY_ITEM;
        } else {
            return getViewType(getItem(position), position);
        }
    }

    /**
     * The header, footer and empty creators are tried first; if the matching one returns null,
     * creation falls through to onCreateItemViewHolder. Every holder then gets initView once,
     * here, with its content view.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == TYPE_HEAD_ITEM) {
            holder = onCreateHeadViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOT_ITEM) {
            holder = onCreateFootViewHolder(parent, viewType);
        }
        if (viewType == TYPE_EMPTY_ITEM) {
            holder = onCreateEmptyViewHolder(parent, viewType);
        }
        if (holder == null) {
            holder = onCreateItemViewHolder(parent, viewType);
        }
        if (holder != null) {
            holder.initView(holder.getContentView());
        }
        return holder;
    }

    public abstract BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType);

    @Deprecated
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {
    }

    public abstract BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType);

    @Deprecated
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {
    }

    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    /**
     * Width matches the parent and height wraps its content (-1, -2). Subclasses style the
     * placeholder in onBindEmptyView, which initView calls once per created holder rather than on
     * each bind.
     */
    protected BaseViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {

        ListEmptyView emptyView = new ListEmptyView(mContext);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        BaseViewHolder baseViewHolder = new BaseViewHolder<T>(emptyView) {
            @Override
            public void initView(View convertView) {
                onBindEmptyView(emptyView);
            }

            @Override
            protected void bind(T t, int position) {
            }
        };
        return baseViewHolder;
    }

    protected void onBindEmptyView(ListEmptyView emptyView) {

    }

    /**
     * Each show or hide call does nothing when the flag already has the wanted value. Otherwise it
     * flips the flag and, if refresh is true, sends a full refresh, since every later position
     * shifts.
     */
    public void showHead(boolean refresh) {
        if (!isHasHead()) {
            hasHead = true;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void hideHead(boolean refresh) {
        if (isHasHead()) {
            hasHead = false;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void showFoot(boolean refresh) {
        if (!isHasFoot()) {
            hasFoot = true;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void hideFoot(boolean refresh) {
        if (isHasFoot()) {
            hasFoot = false;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void showHead() {
        showHead(true);
    }

    public void hideHead() {
        hideHead(true);
    }

    public void showFoot() {
        showFoot(true);
    }

    public void hideFoot() {
        hideFoot(true);
    }

    public void enableEmptyView(boolean refresh) {
        if (!isEnableEmptyView()) {//默认不开启
            enableEmptyView = true;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }


    public void disableEmptyView(boolean refresh) {
        if (isEnableEmptyView()) {
            enableEmptyView = false;
            if (refresh) {
                notifyDataSetChangedUI();
            }
        }
    }

    /**
     * notifyDataSetChanged must run on the main thread; from any other thread the call is posted
     * through ThreadPool.postUI instead.
     */
    protected void notifyDataSetChangedUI() {
        if (Looper.myLooper() == Looper.getMainLooper()) {//是主线程直接操作
            notifyDataSetChanged();
        } else {//非主线程抛到主线程
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    public boolean isHasFoot() {
        return hasFoot;
    }

    public boolean isHasHead() {
        return hasHead;
    }

    public boolean isEnableEmptyView() {
        return enableEmptyView;
    }

    @Override
    public abstract void onItemClick(T bean, int position, View view);

    @Override
    public boolean onItemLongClick(T bean, int position, View view) {
        return false;
    }

    /**
     * The view type is recomputed from position, so the layout rules in getItemViewType pick the
     * branch. Header, footer and empty rows are bound with a null item; only data rows go through
     * onBindItemViewHolder.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_FOOT_ITEM:
                onBindFootViewHolder(holder, position);
                if (holder != null) {
                    holder.bindItem(null, position);
                }
                break;
            case TYPE_HEAD_ITEM:
                onBindHeadViewHolder(holder, position);
                if (holder != null) {
                    holder.bindItem(null, position);
                }
                break;
            case TYPE_EMPTY_ITEM:
                if (holder != null) {
                    holder.bindItem(null, position);
                }
                break;
            default:
                onBindItemViewHolder(holder, position);
                break;
        }
    }

    /**
     * The superclass version forwards to the two-argument onBindViewHolder, so payloads are
     * dropped on this path.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Overrides must call super, which sets this adapter as the click and long-click listener and
     * binds the item at the position.
     */
    @CallSuper
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        if (holder != null) {
            holder.setOnItemClick(this);
            holder.setOnItemLongClick(this);
            holder.bindItem(getItem(position), position);
        }
    }

    @CallSuper
    public void onBindItemViewHolder(BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder != null) {
            holder.setOnItemClick(this);
            holder.setOnItemLongClick(this);
            holder.bindItem(getItem(position), position, payloads);
        }
    }

    /**
     * Example: a header and footer with 4 items gives 6; with no items it gives 2, or 3 when the
     * empty view is enabled.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (isHasHead()) {//加头
            count++;
        }
        if (isHasFoot()) {//加尾
            count++;
        }
        if (mDatas != null && mDatas.size() > 0) {
            count += mDatas.size();
        } else if (isEnableEmptyView()) {//空页面时，添加一个
            count++;
        }
        return count;
    }

    /**
     * 数据数量
     */
    public int getDataCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Builds a new list holding the same element references, or returns null when mDatas is null.
     * Adding to or removing from the result leaves mDatas unchanged.
     */
    public List<T> getDatas() {
        //返回数据的副本
        ArrayList<T> backupData = null;
        if (mDatas != null) {
            backupData = new ArrayList<>(mDatas.size());
            for (int i = 0; i < mDatas.size(); i++) {
                backupData.add(mDatas.get(i));
            }
        }
        return backupData;
    }

    /**
     * MUST return null if no data
     */
    public T getItem(int position) {
        // Turns an adapter position into a data index. With a header, position 0 becomes -1 and
        // yields null, and position 3 reads mDatas.get(2). Positions past the data, such as the
        // footer, also yield null.
        int itemCount = position;
        if (isHasHead()) {
            itemCount--;
        }
        return itemCount >= 0 && mDatas != null && mDatas.size() > itemCount ? mDatas.get(itemCount) : null;
    }

    /**
     * Off the main thread the list is copied at once, so later changes by the caller are not seen,
     * and the call reruns on the main thread through ThreadPool.postUI.
     */
    public void setDatas(List<T> datas) {
        if (Looper.myLooper() != Looper.getMainLooper()) {//非主线程抛到主线程
            final List<T> snapshot = datas != null ? new ArrayList<>(datas) : null;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    setDatas(snapshot);
                }
            });
            return;
        }
        List<T> newDatas = null;
        // If the caller passes mDatas itself, clearing it would also empty the source. Its
        // contents are copied first and added back after the clear.
        if (mDatas == datas && datas != null) {
            newDatas = new ArrayList<>(datas);
        }
        if (mDatas != null) {
            mDatas.clear();
        } else {
            mDatas = new ArrayList<>();
        }
        if (mDatas == datas && datas != null) {
            datas = newDatas;//处理调用者传入自身数据带来的问题
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChangedUI();
    }

    /**
     * Adds the new items at the end; positionStart is the old size, plus one with a header. If the
     * data was empty before (start 0, or 1 with a header), a full refresh runs instead, so a shown
     * empty row goes away along with the insert. Example: a header and 5 items, appending 3, gives
     * notifyItemRangeInserted(6, 3).
     */
    public void appendDatas(List<T> datas) {
        int positionStart = 0;
        if (mDatas == null) {
            mDatas = new ArrayList<>();
            mDatas.addAll(datas);
        } else {
            positionStart = mDatas.size();
            mDatas.addAll(datas);
        }
        if (datas != null) {
            if (isHasHead()) {//当有头时，自动添加一个位置
                positionStart++;
            }
            if (positionStart == 0 || (isHasHead() && positionStart == 1)) {//全局刷新
                notifyDataSetChanged();
                return;
            } else {
                notifyItemRangeInserted(positionStart, datas.size());
            }
        }
    }

    public void instertDatas(int position, List<T> datas) {
        instertDatas(position, datas, true);
    }

    /**
     * A full refresh replaces the ranged insert when rangeUpdate is false, or when the list is
     * empty with the empty view enabled. A position at or past the end appends: with 3 items and a
     * header, inserting 2 at 5 adds them at index 3 and notifies the range (4, 2).
     */
    public void instertDatas(int position, List<T> datas, boolean rangeUpdate) {
        boolean showAnim = rangeUpdate;
        if ((mDatas == null || mDatas.size() == 0) && isEnableEmptyView()) {
            showAnim = false;//空页面时全局刷新
        }
        if (mDatas == null) {
            mDatas = new ArrayList<>();
            mDatas.addAll(datas);
        } else if (mDatas.size() > position) {
            mDatas.addAll(position, datas);
        } else {
            position = mDatas.size();
            mDatas.addAll(datas);
        }
        if (datas != null) {
            if (isHasHead()) {//当有头时，自动添加一个位置
                position++;
            }
            if (showAnim) {
                notifyItemRangeInserted(position, datas.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * position is a data index; the notification is shifted by the header and sent only if it
     * falls inside getItemCount().
     */
    public void change(int position, T t) {
        if (mDatas != null && position < mDatas.size()) {
            mDatas.set(position, t);
            if (isHasHead()) {//当有头时，自动添加一个位置
                position++;
            }
            if(position < getItemCount() ) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Clamps the range to the existing data and removes from the last index back, so earlier
     * indexes stay valid. Example: with 5 items, remove(3, 10) drops indexes 4 and 3 and, with a
     * header, notifies (4, 2). If the list ends up empty with the empty view enabled, a full
     * refresh shows the empty row instead.
     */
    public void remove(int position, int size) {
        if (mDatas != null && size > 0) {
            int end = position + size - 1;//删除到哪个位置
            end = Math.min(mDatas.size() - 1, end);//最大不会超过原始的数组个数
            int start = Math.max(position, 0);//开始删除的位置，最小为0
            for (int i = end; i >= start; i--) {
                mDatas.remove(i);
            }
            if (mDatas.size() == 0 && isEnableEmptyView()) {
                notifyDataSetChanged();
            } else if (end >= start) {
                // Notifies with the clamped range, shifted by the head.
                notifyItemRangeRemoved(isHasHead() ? start + 1 : start, end - start + 1);
            }
        }
    }
}
