/*
 * Drives a RecyclerView list of T items with an optional header row, an optional footer row and a
 * single empty-state row shown when there is no data. Adapter positions map to data indexes by
 * subtracting one when a header is shown; getItemCount, getItemViewType and getItem all apply that
 * same shift, so they must stay in step. Data changes go through setDatas, appendDatas,
 * instertDatas, change and remove, which edit mDatas and send the matching RecyclerView
 * notification. A scroll listener, added when the adapter attaches to a RecyclerView, records the
 * scroll state, which is handed to each holder as it attaches to or detaches from the window.
 */
package com.tencent.solromex.social.module.news.base;

import android.content.Context;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.base.ListEmptyView;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply the holder factories and getViewType, and must implement onItemClick, since
 * the adapter registers itself as every data row's click and long-click listener; long clicks
 * default to not consumed.
 */
public abstract class BaseListAdapter2<T> extends RecyclerView.Adapter<BaseViewHolder> implements BaseViewHolder.OnItemClickListener<T>, BaseViewHolder.OnItemLongClickListener<T> {

    /**
     * Negative reserved view types for the header, footer and empty rows; getViewType results for
     * data rows must not reuse them, or those rows would be routed to the wrong factory and
     * binder.
     */
    protected final int TYPE_HEAD_ITEM = -101;
    protected final int TYPE_FOOT_ITEM = -102;
    protected final int TYPE_EMPTY_ITEM = -103;

    /**
     * Backing list of data rows only, without header, footer or empty rows; getOriginData exposes
     * this live list while getDatas returns a copy.
     */
    protected List<T> mDatas = new ArrayList<>();

    protected Context mContext;

    protected LayoutInflater mLayoutInflater;

    private boolean hasHead = false;
    private boolean hasFoot = false;
    /**
     * When true and there is no data, one extra row of type TYPE_EMPTY_ITEM is counted right after
     * the header.
     */
    private boolean enableEmptyView = false;

    public BaseListAdapter2(Context mContext) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Last state reported by onScrollStateChanged; it starts at 0, which equals SCROLL_STATE_IDLE.
     */
    private int currentScrollingStatus;
    /**
     * Kept in a field so the same instance can be removed again in onDetachedFromRecyclerView.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            currentScrollingStatus = newState;
            onScrollStatusChange(recyclerView, newState);
        }
    };

    /**
     * Hook for subclasses, called after currentScrollingStatus has been updated on each
     * scroll-state change.
     */
    public void onScrollStatusChange(@NonNull RecyclerView recyclerView, int newState) {

    }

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

    /**
     * True while dragging or settling; it reflects only changes seen while the adapter is attached
     * to a RecyclerView.
     */
    public boolean isScrolling() {
        return currentScrollingStatus != RecyclerView.SCROLL_STATE_IDLE;
    }

    /**
     * Hands the holder the scroll state at the moment it appears; the holder stores it and reports
     * it through its own isScrolling.
     */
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

    /**
     * Forwards recycling to the holder's onViewRecycler hook so BaseViewHolder subclasses can
     * react before the holder is reused.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        if (holder != null) {
            holder.onViewRecycler();
        }
    }

    /**
     * Checks reserved rows first (header, then footer, then empty) before asking the subclass.
     * Example with header, footer and 3 items: the count is 5, position 0 is the head, 4 is the
     * foot, and 1 to 3 go to getViewType with getItem giving data 0 to 2. With header, footer and
     * empty view on but no data, the count is 3 and position 1 is the empty row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isHasHead()) {
            return TYPE_HEAD_ITEM;
        }
        if (position == getItemCount() - 1 && isHasFoot()) {
            return TYPE_FOOT_ITEM;
        }

        // The empty row sits at position 0, or at 1 when a header takes position 0.
        if ((mDatas == null || mDatas.size() == 0) && isEnableEmptyView()) {
            if ((position == 0 && !isHasHead()) || (position == 1 && isHasHead())) {
                return TYPE_EMPTY_ITEM;
            }
        }

        return getViewType(getItem(position), position);
    }

    /**
     * A null returned by the head, foot or empty factory falls through to onCreateItemViewHolder
     * with that same reserved view type. initView runs once per created holder, before any bind.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        if (viewType == TYPE_HEAD_ITEM && holder == null) {
            holder = onCreateHeadViewHolder(parent, viewType);
        }
        if (viewType == TYPE_FOOT_ITEM && holder == null) {
            holder = onCreateFootViewHolder(parent, viewType);
        }
        if (viewType == TYPE_EMPTY_ITEM && holder == null) {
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

    /**
     * The default empty row is a full-width ListEmptyView; its holder configures it through
     * onBindEmptyView inside initView, so that hook runs once per created empty holder, not on
     * every bind.
     */
    protected BaseViewHolder onCreateEmptyViewHolder(ViewGroup parent, int viewType) {
        ListEmptyView emptyView = new ListEmptyView(mContext);
        emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BaseViewHolder<T>(emptyView) {

            @Override
            public void initView(View view) {
                onBindEmptyView(emptyView);
            }

            @Override
            protected void bind(@Nullable T item, int position) {
            }
        };

    }

    protected void onBindEmptyView(ListEmptyView emptyView) {

    }

    /**
     * Creates a data-row holder for any type returned by getViewType; it also receives a reserved
     * type when the head or foot factory returns null.
     */
    public abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType);

    public abstract BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType);

    /**
     * Each show or hide call changes the flag only when it differs, so repeated calls cause no
     * extra refresh; pass update false to batch several changes and notify once yourself.
     */
    public void showHead(boolean update) {
        if (!isHasHead()) {
            this.hasHead = true;
            if (update) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void hideHead(boolean update) {
        if (isHasHead()) {
            this.hasHead = false;
            if (update) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void showFoot(boolean update) {
        if (!isHasFoot()) {
            this.hasFoot = true;
            if (update) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void hideFoot(boolean update) {
        if (isHasFoot()) {
            this.hasFoot = false;
            if (update) {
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

    /**
     * A refresh is needed because, with no data, the empty row's presence changes getItemCount.
     */
    public void enableEmptyView(boolean update) {
        if (!isEnableEmptyView()) {
            enableEmptyView = true;
            if (update) {
                notifyDataSetChangedUI();
            }
        }
    }

    public void disableEmptyView(boolean update) {
        if (isEnableEmptyView()) {
            enableEmptyView = false;
            if (update) {
                notifyDataSetChangedUI();
            }
        }
    }

    /**
     * notifyDataSetChanged is called in place on the main looper; from any other thread it is
     * handed to ThreadPool.postUI instead.
     */
    protected void notifyDataSetChangedUI() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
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

    /**
     * Re-derives the view type from the position. Header and footer rows get the deprecated hooks
     * and then bindItem(null), which installs click listeners; only data rows get this adapter set
     * as their click and long-click listener.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEAD_ITEM:
                onBindHeadViewHolder(holder, position);
                if (holder != null) {
                    holder.bindItem(null, position);
                }
                break;
            case TYPE_FOOT_ITEM:
                onBindFootViewHolder(holder, position);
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
     * RecyclerView.Adapter's default for this overload calls the two-argument onBindViewHolder, so
     * a payload update gets the same full rebind as a normal one.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }


    @Deprecated
    public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

    }

    @Deprecated
    public void onBindFootViewHolder(BaseViewHolder holder, int position) {

    }

    /**
     * Overrides must call this so the holder gets this adapter as its listeners and receives its
     * data item; position is the adapter position, which getItem converts to a data index.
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
     * Header and footer add one each; data rows add mDatas.size(), and the empty row adds one only
     * when there is no data and it is enabled. Example: header on, no footer, empty view on and no
     * data gives 2; the same with 4 items gives 5.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (isHasHead()) {
            count++;
        }
        if (isHasFoot()) {
            count++;
        }

        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size() + count;
        }

        if (isEnableEmptyView()) {
            return count + 1;
        }
        return count;
    }

    public int getDataCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * Returns a new list holding the same elements, so callers can change it without touching the
     * adapter; returns null only when mDatas is null.
     */
    public List<T> getDatas() {
        if (mDatas != null) {
            ArrayList<T> data = new ArrayList<>(mDatas.size());
            for (int i = 0; i < mDatas.size(); i++) {
                data.add(mDatas.get(i));
            }
            return data;
        }
        return null;
    }

    /**
     * Takes an adapter position: it undoes the header shift, then returns null for the header
     * (index -1) and for positions past the data, such as the footer or the empty row.
     */
    public T getItem(int position) {
        if (isHasHead()) {
            position--;
        }
        if (position < 0) {
            return null;
        }
        if (mDatas != null && mDatas.size() > position) {
            return mDatas.get(position);
        }
        return null;
    }

    /**
     * Returns the view type for a data row; results must avoid the reserved negative types.
     */
    public abstract int getViewType(T item, int position);

    /**
     * Off the main looper, reposts itself through ThreadPool.postUI with a copy of the caller's
     * list taken now, so later edits by the caller don't reach the adapter.
     */
    public void setDatas(List<T> data) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            final List<T> snapshot = data != null ? new ArrayList<>(data) : null;
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    setDatas(snapshot);
                }
            });
            return;
        }
        List<T> newData = null;
        // If the caller passes back the adapter's own list, it is copied first, since the clear()
        // below would otherwise empty the source before addAll.
        if (mDatas == data && data != null) {
            newData = new ArrayList<>(data);
        }
        // mDatas is refilled in place rather than replaced, so the list returned by getOriginData
        // stays the same object.
        if (mDatas != null) {
            mDatas.clear();
        } else {
            mDatas = new ArrayList<T>();
        }
        if (mDatas == data && data != null) {
            data = newData;
        }
        if (data != null) {
            mDatas.addAll(data);
        }
        this.notifyDataSetChangedUI();
    }

    /**
     * Appends after the existing data; start becomes the adapter position of the first new row.
     * With a header and 3 existing items it is 4, followed by notifyItemRangeInserted(4,
     * data.size()). When there was no data (start 0, or 1 under a header), a full refresh is used
     * instead, since an empty row may have occupied that spot.
     */
    public void appendDatas(List<T> data) {
        int start = 0;
        if (mDatas == null) {
            mDatas = new ArrayList<T>();
            mDatas.addAll(data);
        } else {
            start = mDatas.size();
            mDatas.addAll(data);
        }
        if (data != null) {
            if (isHasHead()) {
                start++;
            }
            if (start == 0 || (isHasHead() && start == 1)) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(start, data.size());
            }
        }
    }

    public void instertDatas(int index, List<T> data) {
        instertDatas(index, data, true);
    }

    /**
     * Inserts at data index index, and an index at or past the end appends. When the list was
     * empty with the empty view on, range notification is turned off because the empty row is
     * replaced rather than shifted. Example: header on, 5 items and index 2 inserts at data index
     * 2 and notifies from adapter position 3.
     */
    public void instertDatas(int index, List<T> data, boolean notifyRangeUpdate) {

        if ((mDatas == null || mDatas.size() == 0) && isEnableEmptyView()) {
            notifyRangeUpdate = false;
        }

        if (mDatas == null) {
            mDatas = new ArrayList<T>();
            mDatas.addAll(data);
        } else {
            if (mDatas.size() > index) {
                mDatas.addAll(index, data);
            } else {
                index = mDatas.size();
                mDatas.addAll(data);
            }
        }
        if (data != null) {
            if (isHasHead()) {
                index++;
            }
            if (notifyRangeUpdate) {
                notifyItemRangeInserted(index, data.size());
            } else {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces one data row and notifies its adapter position, which is index plus one under a
     * header; out-of-range indexes are ignored.
     */
    public void change(int index, T data) {
        if (mDatas != null && index < mDatas.size()) {
            mDatas.set(index, data);
            if (isHasHead()) {
                index++;
            }
            if (index < getItemCount()) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Removes data indexes start to start+itemCount-1, clamped to the list, walking from the end
     * so lower indexes stay valid. Example: 4 items and remove(2, 5) give from 2 and to 3, remove
     * indexes 3 and 2, then notify 2 rows from position 2, or 3 under a header.
     */
    public void remove(int start, int itemCount) {
        if (mDatas != null && itemCount > 0) {
            int from = Math.max(start, 0);
            int to = Math.min(mDatas.size() - 1, start + itemCount - 1);
            for (int i = to; i >= from; i--) {
                mDatas.remove(i);
            }
            // 只剩下Empty的时候notifyDataSetChanged
            if (mDatas.size() == 0 && isEnableEmptyView()) {
                notifyDataSetChanged();
            } else if (to >= from) {
                notifyItemRangeRemoved(isHasHead() ? from + 1 : from, to - from + 1);
            }
        }
    }

    public List<T> getOriginData() {
        return mDatas;
    }

    /**
     * The default returns false, so the long press is not consumed; subclasses override this to
     * handle it.
     */
    @Override
    public boolean onItemLongClick(T item, int position, View view) {
        return false;
    }
}
