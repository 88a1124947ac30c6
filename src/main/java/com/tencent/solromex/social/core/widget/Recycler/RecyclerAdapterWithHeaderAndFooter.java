/*
 * Wraps a subclass's item list in a RecyclerView adapter that shows header views before the items
 * and footer views after them. Positions run headers first, then getRealItemCount items, then
 * footers. getItemViewType sorts each position into one of these three ranges, and the create and
 * bind methods then call the matching subclass hook with a zero-based index inside that range.
 * Header views and their types sit in two parallel lists that must keep the same length and order.
 * Subclass item types must stay outside 8888 to 11109.
 */
package com.tencent.solromex.social.core.widget.Recycler;

import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapterWithHeaderAndFooter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    public static final int VIEW_TYPE_BASE_HEADER = 8888;            // 从8888-9998都是header类型
    public static final int VIEW_TYPE_BASE_FOOTER = 9999;            // 从9999-11109都是footer类型
    /**
     * Inclusive upper bound used by isFooter and by the check on subclass item types in
     * getItemViewType.
     */
    public static final int VIEW_TYPE_MAX = VIEW_TYPE_BASE_FOOTER + 1110;

    private ArrayList<View> headerList = new ArrayList<>();
    /**
     * View type of each header, same order as headerList. A header keeps its type when headers
     * before it are added or removed, so a recycled holder never shows another header's view.
     */
    private ArrayList<Integer> headerTypes = new ArrayList<>();
    /**
     * Next candidate header type. It moves on with every allocation and wraps round, so a type
     * freed by removeHeader is handed out again only after the counter comes back to it.
     */
    private int nextHeaderType = VIEW_TYPE_BASE_HEADER;
    private ArrayList<View> footerList = new ArrayList<>();

    /**
     * 添加一个header view。 header view 需要手动的设置LayoutParams；
     * 通常设置 width = MATCH_PARENT, height = WRAP_CONTENT
     *
     * @param view item 的视图view。
     */
    public void addHeader(View view) {
        headerList.add(view);
        // The type is appended at the same index as the view, so headerTypes.get(i) always belongs
        // to headerList.get(i).
        headerTypes.add(newHeaderType());
    }

    /**
     * 在指定位置插入一个header view
     *
     * @param index 插入的位置
     * @param view  header view
     */
    public void addHeader(int index, View view) {
        headerList.add(index, view);
        // Inserting the type at the same index keeps both lists aligned. The headers after it
        // shift position but keep their own types.
        headerTypes.add(index, newHeaderType());
    }

    /**
     * Takes the counter value and moves the counter on, wrapping from 9998 back to 8888, and
     * repeats while that value is still held by a current header. For example, with the counter at
     * 9998 it returns 9998, and the next call starts again at 8888.
     */
    private int newHeaderType() {
        int type;
        do {
            type = nextHeaderType;
            nextHeaderType = nextHeaderType + 1 < VIEW_TYPE_BASE_FOOTER ? nextHeaderType + 1 : VIEW_TYPE_BASE_HEADER;
        } while (headerTypes.contains(type));
        return type;
    }

    /**
     * 删除一个header view
     *
     * @param view header view
     * @return 是否删除成功
     */
    public boolean removeHeader(View view) {
        // indexOf matches the first occurrence, so a view added twice needs two calls to remove
        // both copies.
        int index = headerList.indexOf(view);
        if (index < 0) {
            return false;
        }
        headerList.remove(index);
        // Removing the type at the same index keeps the parallel lists aligned.
        headerTypes.remove(index);
        return true;
    }

    /**
     * 添加一个footer view。footer view 需要手动的设置LayoutParams；
     * 通常设置 width = MATCH_PARENT, height = WRAP_CONTENT
     *
     * @param view footer view
     */
    public void addFooter(View view) {
        footerList.add(view);
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        if (position < getHeaderCount()) {  // 判断header的position
            // Each header has its own type; onCreateViewHolder later finds its view by that type.
            viewType = headerTypes.get(position);
        } else if (position >= getHeaderCount() + getRealItemCount()) {    // 判断footer的position
            // Footer types come from the position. With 2 headers and 5 items, position 8 gives 8
            // + 9999 - 7 = 10000, which onCreateViewHolder maps back to footer index 1.
            viewType = position + VIEW_TYPE_BASE_FOOTER - (getHeaderCount() + getRealItemCount());
        } else {
            viewType = getRealItemViewType(position - getHeaderCount()); // 子类的viewtype
            // A subclass type inside the reserved range would be taken for a header or footer by
            // isHeader and isFooter, so it is rejected here.
            if (viewType >= VIEW_TYPE_BASE_HEADER && viewType <= VIEW_TYPE_MAX) {
                throw new RuntimeException("RecyclerAdapterWithHeaderAndFooter,itemType can't be integer between " + VIEW_TYPE_BASE_HEADER + " and " + VIEW_TYPE_MAX);
            }
        }
        return viewType;
    }

    public boolean isHeader(int type) {
        return type >= VIEW_TYPE_BASE_HEADER && type < VIEW_TYPE_BASE_FOOTER;
    }

    public boolean isFooter(int type) {
        return type >= VIEW_TYPE_BASE_FOOTER && type <= VIEW_TYPE_MAX;
    }

    @Override
    public final long getItemId(int position) {
        // Headers and footers use their view type as the item id. Items call getRealItemId with
        // the header count subtracted, and it returns 0 unless overridden.
        int viewType = getItemViewType(position);
        if (isHeader(viewType) || isFooter(viewType)) {
            return viewType;
        } else {
            return getRealItemId(position - getHeaderCount());
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        T viewHolder;
        if (isHeader(viewType)) {
            // The holder is created from the type alone, so the header is found by its type. Its
            // position can change while its type does not.
            int index = headerTypes.indexOf(viewType);
            viewHolder = onCreateHeaderViewHolder(headerList.get(index), index);
        } else if (isFooter(viewType)) {
            // Footer types hold their index directly; this reverses the offset added in
            // getItemViewType.
            int index = viewType - VIEW_TYPE_BASE_FOOTER;
            viewHolder = onCreateFooterViewHolder(footerList.get(index), index);
        } else {
            viewHolder = onCreateRealViewHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(T viewHolder, int position) {
        int viewType = getItemViewType(position);
        Log.e("test", "onBindViewHolder called,viewType = " + viewType + ",position = " + position);
        if (isHeader(viewType)) {
            // Binds with the header's current index, found from its type.
            onBindHeaderViewHolder(viewHolder, headerTypes.indexOf(viewType));
        } else if (isFooter(viewType)) {
            onBindFooterViewHolder(viewHolder, viewType - VIEW_TYPE_BASE_FOOTER);
        } else {
            onBindRealViewHolder(viewHolder, position - getHeaderCount());
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position, List<Object> payloads) {
        // Items receive the payloads. A header or footer is rebound in full only when there are no
        // payloads, and is left untouched otherwise.
        if (!isHeader(getItemViewType(position)) && !isFooter(getItemViewType(position))) {
            onBindRealViewHolder(holder, position - getHeaderCount(), payloads);
        } else if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * 获取头部部数量
     *
     * @return header count
     */
    public final int getHeaderCount() {
        return headerList.size();
    }

    /**
     * 获取底部部数量
     *
     * @return footer count
     */
    public final int getFooterCount() {
        return footerList.size();
    }

    @Override
    public final int getItemCount() {
        // Total positions are the headers, then the real items, then the footers.
        return getRealItemCount() + getHeaderCount() + getFooterCount();
    }

    /**
     * 获取子项的itemId，若不重写，默认为0
     *
     * @param position 子项的位置，从0开始，这里减去了header的总数
     * @return item id
     */
    public long getRealItemId(int position) {
        return 0;
    }

    /**
     * 子项的viewType，不能是8888-11109之间的整数
     *
     * @param position 子项的位置，从0开始，这里减去了header的总数
     * @return item viewType
     */
    public abstract int getRealItemViewType(int position);

    /**
     * 获取子项的数量，子类必须重写。子类的viewType，position从0开始
     *
     * @return item count
     */
    public abstract int getRealItemCount();

    public abstract T onCreateRealViewHolder(ViewGroup viewGroup, int viewType);

    public void onBindRealViewHolder(T viewHolder, int position) {
    }

    /**
     * By default the payloads are dropped and a full bind is done; override this to apply partial
     * updates.
     */
    public void onBindRealViewHolder(T viewHolder, int position, List payloads) {
        onBindRealViewHolder(viewHolder, position);
    }

    /**
     * Receives the header view as it was added and its index among the headers. The same holder
     * may later be bound to that header at a different index.
     */
    public abstract T onCreateHeaderViewHolder(View headerView, int position);

    public abstract T onCreateFooterViewHolder(View footerView, int position);

    public void onBindHeaderViewHolder(T viewHolder, int position) {
    }

    public void onBindFooterViewHolder(T viewHolder, int position) {

    }
}
