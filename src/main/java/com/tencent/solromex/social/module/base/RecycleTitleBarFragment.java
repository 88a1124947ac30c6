/*
 * Builds a list screen under a title bar: a subclass returns a ViewHelper from createHelper, and
 * the fragment wires it into a vertical RecyclerView through an adapter that forwards view-holder
 * creation, clicks and view types to the helper. The base class calls createNewContentView and
 * then initTitleBar, so the helper and adapter exist before the title bar is set up.
 * initOnActivityCreated and onEnterAnimationEnd also use both fields, and both fill the adapter:
 * first from getData, then from the loadData callback. A non-null header view acts as the empty
 * state and is shown instead of the list whenever setItems or removeRange leaves the adapter with
 * no items.
 */
package com.tencent.solromex.social.module.base;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;

import java.util.List;

/**
 * 带标题的列表Fragment 共享一个Adapter
 */
public abstract class RecycleTitleBarFragment<T> extends TitleBarFragment {


    /**
     * Callbacks a subclass implements to supply data, view holders, click handling, view types,
     * the header view and the item decoration.
     */
    public static abstract class ViewHelper<T> {


        /**
         * Pixel gaps used by the per-item offset decoration: before the first item, before each
         * later item, and after the last item.
         */
        public int firstItemOffset;
        public int itemOffset;
        public int lastItemOffset;


        /**
         * The fragment ignores the returned list and uses only what the callback delivers.
         */
        public abstract List<T> loadData(DataLoadCallback<T> callback);

        /**
         * Its result becomes the adapter's first item list in initOnActivityCreated.
         */
        public abstract List<T> getData();

        protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

        protected abstract void initTitleBar2();

        public abstract void onItemClick2(T item, int pos, View v);

        /**
         * A negative result makes the adapter use its own Long-based rule; the default of -1
         * always does.
         */
        public int getItemViewType2(int util) {
            return -1;
        }

        /**
         * The returned view is used as the empty-state view; returning null turns off the switch
         * between list and empty view.
         */
        public abstract View getHeaderView();

        /**
         * Returning false adds no decoration at all, whatever createItemDecoration returns.
         */
        protected boolean isDecorationEnabled() {
            return true;
        }

        /**
         * Null selects the default divider; a non-null result is added instead. It is called once
         * to test for null and again to get the decoration to add.
         */
        protected RecyclerView.ItemDecoration createItemDecoration() {
            return null;
        }
    }

    private static class HelperAdapter<T> extends MultiItemTypeAdapterV2 {

        private final ViewHelper<T> helper;

        public HelperAdapter(ViewHelper<T> helper) {
            this.helper = helper;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return helper.createViewHolder(parent, viewType);
        }

        @Override
        public void onItemClick(Object item, int position, View v) {
            // Unchecked cast: every item given to the adapter must be a T.
            helper.onItemClick2((T) item, position, v);
        }

        @Override
        public int getItemViewType(int position) {
            // Example with the helper returning -1 and items [5L, 0L, "x"]: position 0 is a Long
            // above 0, so type 0; position 1 is a Long of 0 or less, so type 1; position 2 is not
            // a Long, so type 0, as is any position at or past the list size.
            return helper.getItemViewType2(position) >= 0 ? helper.getItemViewType2(position) : (items != null && items.size() > position && items.get(position) instanceof Long && ((Long) items.get(position)) <= 0 ? 1 : 0);
        }
    }

    protected LinearLayout contentLayout;
    protected RecyclerView recyclerView;
    protected MultiItemTypeAdapterV2 adapter;
    protected ViewHelper<T> helper;
    /**
     * Holds the helper's header view and is null when the helper has none, in which case
     * updateEmptyState does nothing.
     */
    private View emptyView;

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // superRootView is already set by TitleBarFragment.createContentView before it calls this
        // method.
        if (superRootView != null && superRootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        }
        // Must come first: the adapter, the decorations and the header view all read the helper.
        helper = createHelper();
        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        recyclerView = new RecyclerView(getContext());
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1, the list shares the leftover height with the header view, which also gets
        // weight 1.
        params.weight = 1;
        recyclerView.setLayoutParams(params);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Only full replacement and range removal re-check the empty state; other adapter changes
        // leave visibility as it is.
        recyclerView.setAdapter(adapter = new HelperAdapter<T>(helper) {
            @Override
            public void setItems(List items) {
                super.setItems(items);
                updateEmptyState(getItemCount() > 0);
            }

            @Override
            public void removeRange(int positionStart, int itemCount) {
                super.removeRange(positionStart, itemCount);
                updateEmptyState(getItemCount() > 0);
            }
        });
        // With no item animator, list changes show without animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        if (helper.isDecorationEnabled()) {
            if (helper.createItemDecoration() == null) {
                // Used for vertical layouts: a divider in color 0x0CFFFFFF whose second argument
                // scales 15 by the screen density.
                if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL)
                    recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity()));
                else
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            if (layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL) {
                                // Example with offsets 16, 8, 16 and three items: item 0 gets left
                                // 16 and right 0, item 1 gets left 8 and right 0, item 2 gets left
                                // 8 and right 16.
                                outRect.left = (parent.getChildAdapterPosition(view) == 0) ? helper.firstItemOffset : helper.itemOffset;
                                outRect.right = (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) ? helper.lastItemOffset : 0;
                            } else {
                                outRect.top = (parent.getChildAdapterPosition(view) == 0) ? helper.firstItemOffset : helper.itemOffset;
                                outRect.bottom = (parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1) ? helper.lastItemOffset : 0;
                            }
                        }
                    });
            } else {
                recyclerView.addItemDecoration(helper.createItemDecoration());
            }

        }

        emptyView = helper.getHeaderView();
        if (emptyView != null) {
            // Existing layout params must be LinearLayout.LayoutParams, or this cast throws; views
            // with no params get WRAP_CONTENT ones.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) emptyView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.weight = 1;
            emptyView.setLayoutParams(layoutParams);
            // Added before the list, so the header sits above it and fills the space when the list
            // is GONE.
            contentLayout.addView(emptyView);
        }
        contentLayout.addView(recyclerView);

        return contentLayout;
    }

    void updateEmptyState(boolean hasData) {
        if (emptyView != null) {
            // The list and the empty view always have opposite visibility.
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    protected abstract ViewHelper<T> createHelper();

    @Override
    protected void initTitleBar() {
        helper.initTitleBar2();
    }

    @Override
    protected void initOnActivityCreated(View savedInstanceState, Bundle ac) {
        List<T> datas = helper.getData();
        // The adapter's setItems override then updates the empty state for this list.
        adapter.setItems(datas);
    }

    @Override
    protected void onEnterAnimationEnd(View savedInstanceState, Bundle ac) {
        // The callback replaces all items, so a later empty list switches back to the empty view.
        helper.loadData(new DataLoadCallback<T>() {
            @Override
            public void onDataLoaded(List<T> data) {
                adapter.setItems(data);
            }
        });
    }

    @Override
    protected void destroyOnDetach() {
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    /**
     * Callback type taken by ViewHelper.loadData.
     */
    public interface DataLoadCallback<T> {
        void onDataLoaded(List<T> data);
    }

    /**
     * Callback type taken by ListDelegate.loadData; its shape matches DataLoadCallback.
     */
    public interface DataCallback<T> {
        void onDataLoaded(List<T> dataList);
    }

    //数据加载以及对ViewHolder的封装
    public static abstract class ListDelegate<T> {

        public int firstOffset; //第一个间隔
        public int middleOffset;// 中间间隔
        public int lastOffset;//最后一个

        protected RecyclerView.ItemDecoration createItemDecoration() {
            return null;
        }

        public abstract List<T> getData();

        protected abstract void init();

        protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

        public abstract List<T> loadData(DataCallback<T> callback);

        public abstract void onItemClick2(T data, int position, View view);

        /**
         * Default -1 means no custom type, as in ViewHelper.getItemViewType2.
         */
        public int getItemViewType2(int position) {
            return -1;
        }

        public abstract View createHeaderView();
    }
}
