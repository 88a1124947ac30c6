/*
 * Extends a RecyclerView adapter so that caller-supplied header views come before the subclass's
 * items and footer views come after them. Each added header or footer gets its own view type from
 * a counter. getItemViewType maps each adapter position onto one of the three segments, offsetting
 * real positions by the header count. Creation and binding dispatch on that type: headers and
 * footers reuse the added views and call the header or footer hooks by list index, while real
 * items go to onCreateRealViewHolder and onBindRealViewHolder with header-free positions.
 * Subclasses supply getRealItemCount and getRealItemViewType, and their item types must stay out
 * of the reserved range.
 */
package com.tencent.cymini.social.core.widget.Recycler;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RecyclerAdapterWithHeaderAndFooter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Header types are handed out from 8888 upward and footer types from 9999 upward. isHeader
     * treats 8888–9998 as headers and isFooter treats 9999–11109 as footers, so a subclass's own
     * item types must stay outside 8888–11109.
     */
    public static final int VIEW_TYPE_BASE_HEADER = 8888;
    public static final int VIEW_TYPE_BASE_FOOTER = 9999;
    public static final int VIEW_TYPE_MAX = 11109;

    private class HeaderFooterViewHolder {
        public int type;
        public View view;
    }

    /**
     * Each entry pairs a caller's view with the view type assigned when it was added. List order
     * is display order, and the type stays with the view wherever it is inserted.
     */
    private ArrayList<HeaderFooterViewHolder> headerList = new ArrayList<>();

    /**
     * Counters only grow, so a type is not handed out again even after its header is removed.
     */
    private AtomicInteger headerIndex = new AtomicInteger(VIEW_TYPE_BASE_HEADER);

    private ArrayList<HeaderFooterViewHolder> footerList = new ArrayList<>();

    private AtomicInteger footerIndex = new AtomicInteger(VIEW_TYPE_BASE_FOOTER);

    public void addHeader(View headerView) {
        HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder();
        viewHolder.type = headerIndex.getAndAdd(1);
        viewHolder.view = headerView;
        headerList.add(viewHolder);
    }

    /**
     * Inserting at i still takes the next counter value, so types need not follow list order.
     * After adding A (8888) and B (8889), addHeader(0, C) gives C type 8890 at index 0, so lookups
     * go through getHeaderIndex by type rather than by arithmetic.
     */
    public void addHeader(int i, View headerView) {
        HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder();
        viewHolder.type = headerIndex.getAndAdd(1);
        viewHolder.view = headerView;
        headerList.add(i, viewHolder);
    }

    /**
     * Scans from the end and removes only the last entry holding this exact view instance. A null
     * view never matches and yields false. Only the list is changed here.
     */
    public boolean removeHeader(View headerView) {
        for (int i = headerList.size() - 1; i >= 0; i--) {
            if (headerView != null && headerView == headerList.get(i).view) {
                headerList.remove(i);
                return true;
            }
        }
        return false;
    }

    public void addFooter(View footerView) {
        HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder();
        viewHolder.type = footerIndex.getAndAdd(1);
        viewHolder.view = footerView;
        footerList.add(viewHolder);
    }

    public void addFooter(int i, View footerView) {
        HeaderFooterViewHolder viewHolder = new HeaderFooterViewHolder();
        viewHolder.type = footerIndex.getAndAdd(1);
        viewHolder.view = footerView;
        footerList.add(i, viewHolder);
    }

    public boolean removeFooter(View footerView) {
        for (int i = footerList.size() - 1; i >= 0; i--) {
            if (footerView != null && footerView == footerList.get(i).view) {
                footerList.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getItemViewType(int position) {
        // Positions are laid out as headers, then real items, then footers. With 2 headers and 5
        // real items, positions 0–1 map to headerList, 2–6 map to real items 0–4, and 7 onward map
        // to footerList index position − 7.
        if (position < getHeaderCount()) {
            return headerList.get(position).type;
        } else if (position >= getHeaderCount() + getRealItemCount()) {
            // footers begin after headers and real contents
            return footerList.get(position - (getHeaderCount() + getRealItemCount())).type;
        } else {
            int viewType = getRealItemViewType(position - getHeaderCount());
            // A real item type inside the reserved range would be taken for a header or footer by
            // onCreateViewHolder and the bind methods, so it fails immediately here.
            if (viewType >= VIEW_TYPE_BASE_HEADER && viewType <= VIEW_TYPE_MAX) {
                throw new RuntimeException("RecyclerAdapterWithHeaderAndFooter,itemType can't be integer between " + VIEW_TYPE_BASE_HEADER + " and " + VIEW_TYPE_MAX);
            }

            return viewType;
        }
    }


    /**
     * 基类不能更改
     */
    @Override
    public final long getItemId(int position) {
        // Headers and footers use their view type as their id, which is distinct for each added
        // view. Real items get their id from getRealItemId with the header offset removed, and
        // that returns 0 unless overridden.
        int viewType = getItemViewType(position);
        if (isHeader(viewType) || isFooter(viewType)) {
            return viewType;
        } else {
            return getRealItemId(position - getHeaderCount());
        }
    }

    public long getRealItemId(int position) {
        return 0;
    }

    public abstract int getRealItemViewType(int position);

    public boolean isHeader(int itemViewType) {
        return itemViewType >= VIEW_TYPE_BASE_HEADER && itemViewType < VIEW_TYPE_BASE_FOOTER;
    }

    public boolean isFooter(int viewType) {
        return viewType >= VIEW_TYPE_BASE_FOOTER && viewType <= VIEW_TYPE_MAX;
    }

    /**
     * child class should implement this instead of real onCreateViewHolder
     */
    public abstract T onCreateRealViewHolder(ViewGroup parent, int viewType);

    public abstract T onCreateHeaderViewHolder(View headView, int index);

    public abstract T onCreateFooterViewHolder(View footView, int index);

    /**
     * child class should implement this instead of real onBindViewHolder
     */
    public void onBindRealViewHolder(T holder, int position) {

    }

    public void onBindHeaderViewHolder(T headerViewHolder, int index) {

    }

    public void onBindFooterViewHolder(T footerViewHolder, int index) {

    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the very view given to addHeader or addFooter instead of
        // inflating a new one. The index passed on is the view's current list position, found by
        // its type.
        if (isHeader(viewType)) {
            int index = getHeaderIndex(viewType);
            return onCreateHeaderViewHolder(headerList.get(index).view, index);
        } else if (isFooter(viewType)) {
            int index = getFooterIndex(viewType);
            return onCreateFooterViewHolder(footerList.get(index).view, index);
        } else {
            return onCreateRealViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        int viewType = getItemViewType(position);
        Log.e("test", "onBindViewHolder called,viewType = " + viewType + ",position = " + position);
        if (isHeader(viewType)) {
            onBindHeaderViewHolder(holder, getHeaderIndex(viewType));
        } else if (isFooter(viewType)) {
            onBindFooterViewHolder(holder, getFooterIndex(viewType));
        } else {
            onBindRealViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        // For headers and footers, a bind with payloads is a partial update and is skipped; only a
        // full bind with empty payloads calls the header or footer hook. Real items receive the
        // payloads together with the position shifted by the header count.
        int viewType = getItemViewType(position);
        if (isHeader(viewType)) {
            if (payloads.isEmpty()) {
                onBindHeaderViewHolder(holder, getHeaderIndex(viewType));
            }
        } else if (isFooter(viewType)) {
            if (payloads.isEmpty()) {
                onBindFooterViewHolder(holder, getFooterIndex(viewType));
            }
        } else {
            onBindRealViewHolder(holder, position - getHeaderCount(), payloads);
        }
    }

    /**
     * child class should implement this instead of real onBindViewHolder
     *
     * @param position position - headerCount
     */
    public void onBindRealViewHolder(T holder, int position, List payloads) {
        // By default the payloads are ignored and the real item gets a full bind.
        onBindRealViewHolder(holder, position);
    }

    public final int getHeaderCount() {
        return headerList.size();
    }

    public final int getFooterCount() {
        return footerList.size();
    }

    @Override
    public final int getItemCount() {
        // The total is the sum of the three segments, matching the position layout used in
        // getItemViewType.
        return getRealItemCount() + getHeaderCount() + getFooterCount();
    }

    public abstract int getRealItemCount();

    /**
     * Linear search by assigned type. Returns -1 when no header carries this type.
     */
    private int getHeaderIndex(int viewType) {
        for (int i = 0; i < headerList.size(); ++i) {
            if (headerList.get(i).type == viewType) {
                return i;
            }
        }
        return -1;
    }

    private int getFooterIndex(int viewType) {
        for (int i = 0; i < footerList.size(); ++i) {
            if (footerList.get(i).type == viewType) {
                return i;
            }
        }
        return -1;
    }

}
