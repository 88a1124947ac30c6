/*
 * A TitleBarFragment base that shows one vertical RecyclerView list. The subclass's ListDelegate
 * supplies its data, view holders, click handling, spacing and an optional header.
 * createNewContentView builds the delegate first, then the list, a WrappedAdapter, the decoration
 * and a vertical container holding the header above the list. Data arrives in two steps: getData
 * fills the adapter once the activity is created, and the loadData callback replaces that data
 * after the enter animation ends. Each setDatas or removeItems call on the adapter reruns
 * updateEmptyState, which swaps the list and the header when a header exists.
 */
package com.tencent.cymini.social.module.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.MultiItemTypeAdapterV2;

import java.util.List;

/**
 * 一个包含标题栏的简单RecycleView页面
 */

public abstract class RecycleTitleBarFragment<T> extends TitleBarFragment {

    //content区
    protected RecyclerView recyclerView;
    /**
     * Vertical container that holds the optional header followed by the list.
     */
    protected LinearLayout container;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The delegate must exist first, because the adapter, the decoration, the header and
        // initTitleBar (which the parent calls right after this method) all read it.
        dataProvider = createDataProvider();
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(getContext());
        // With FOCUS_AFTER_DESCENDANTS, the list itself takes focus only when none of its children
        // wants it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A weight of 1 lets the list take the container's remaining space next to the header.
        layoutParams.weight = 1.0f;
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // setAdapter
        adapter = new WrappedAdapter<T>(dataProvider) {
            @Override
            public void setDatas(List datas) {
                super.setDatas(datas);
                updateEmptyState(getItemCount() > 0);
            }

            @Override
            public void removeItems(int offset, int count) {
                super.removeItems(offset, count);
                updateEmptyState(getItemCount() > 0);
            }
        };
        recyclerView.setAdapter(adapter);

        // setItemAnimator
        recyclerView.setItemAnimator(null);

        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // If the delegate returns null, a default decoration is added. createItemDecoration is
        // called once for this check and again when adding, so an override that builds a new
        // object on each call gets the second instance.
        if (dataProvider.createItemDecoration() == null) {
            if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                // The divider takes a color and a size of 15 scaled by the density that VitualDom
                // reports.
                recyclerView.addItemDecoration(new ColorDividerItemDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity()));
            } else {
                // The spacing comes from the delegate. Example with 3 items and firstOffset=10,
                // middleOffset=4, lastOffset=8: position 0 gets 10 before and 0 after, position 1
                // gets 4 before, and position 2 gets 4 before and 8 after.
                recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
                            outRect.left = parent.getChildAdapterPosition(view) == 0 ? dataProvider.firstOffset : dataProvider.middleOffset;
                            outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? dataProvider.lastOffset : 0;
                        } else {
                            outRect.top = parent.getChildAdapterPosition(view) == 0 ? dataProvider.firstOffset : dataProvider.middleOffset;
                            outRect.bottom = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? dataProvider.lastOffset : 0;
                        }

                    }
                });
            }
        } else {
            recyclerView.addItemDecoration(dataProvider.createItemDecoration());
        }

        // The header's existing layout params are cast to LinearLayout.LayoutParams, so a header
        // must have either no params or params of that type. A header with no params gets
        // wrap_content, and in both cases the weight is set to 1.
        headerView = dataProvider.createHeaderView();
        if (headerView != null) {
            LinearLayout.LayoutParams headerLayoutParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            if (headerLayoutParams == null) {
                headerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            headerLayoutParams.weight = 1.0f;
            headerView.setLayoutParams(headerLayoutParams);
            this.container.addView(headerView);
        }
        this.container.addView(recyclerView);

        return this.container;
    }

    private View headerView;

    /**
     * This acts only when a header exists: data shows the list and hides the header, and no data
     * does the reverse. Without a header, the list stays visible.
     */
    void updateEmptyState(boolean hasData) {
        if (headerView != null) {
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            headerView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void initTitleBar() {
        dataProvider.init();
    }

    /**
     * Receives the list that loadData produces, and passes it to adapter.setDatas.
     */
    public interface DataCallback<T> {
        void onDataLoaded(List<T> dataList);
    }

    /**
     * Called once each time the content view is created; the result is stored in dataProvider.
     */
    protected abstract ListDelegate<T> createDataProvider();

    protected MultiItemTypeAdapterV2 adapter;
    protected ListDelegate<T> dataProvider;

    /**
     * The first synchronous fill comes from getData, and setDatas also sets the initial empty
     * state.
     */
    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        List datas = dataProvider.getData();
        adapter.setDatas(datas);
    }

    /**
     * Data loading starts only after the enter animation ends, and the list passed to the callback
     * replaces the adapter's data. The list that loadData returns is ignored.
     */
    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {
        dataProvider.loadData(new DataCallback<T>() {
            @Override
            public void onDataLoaded(List<T> dataList) {
                adapter.setDatas(dataList);
            }
        });
    }

    //数据加载以及对ViewHolder的封装
    public static abstract class ListDelegate<T> {

        /**
         * Spacing in pixels used by the fallback decoration: before the first item, before each
         * later item, and after the last item.
         */
        public int firstOffset; //第一个间隔
        public int middleOffset;// 中间间隔
        public int lastOffset;//最后一个

        /**
         * Returning a non-null decoration here replaces the default one.
         */
        protected RecyclerView.ItemDecoration createItemDecoration() {
            return null;
        }

        public abstract List<T> getData();

        protected abstract void init();

        protected abstract BaseViewHolder createViewHolder(ViewGroup parent, int viewType);

        public abstract List<T> loadData(DataCallback<T> callback);

        public abstract void onItemClick2(T data, int position, View view);

        /**
         * The default of -1 lets the adapter pick the type; any value of 0 or more is used as the
         * view type directly.
         */
        public int getItemViewType2(int position) {
            return -1;
        }

        /**
         * May return null; a non-null header is shown only while the list has no items.
         */
        public abstract View createHeaderView();
    }


    /**
     * Forwards view-holder creation and item clicks to the delegate, casting each clicked item to
     * T without a check.
     */
    private static class WrappedAdapter<T> extends MultiItemTypeAdapterV2 {
        private final ListDelegate<T> provider;

        public WrappedAdapter(ListDelegate<T> provider) {
            this.provider = provider;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return provider.createViewHolder(parent, viewType);
        }

        @Override
        public void onItemClick(Object pData, int pPostion, View pClickView) {
            provider.onItemClick2((T) pData, pPostion, pClickView);
        }

        /**
         * Example with the delegate returning -1: a Long 0 at the position gives type 1, while a
         * Long 5, a String or a position past the end of the list gives type 0.
         */
        @Override
        public int getItemViewType(int position) {
            // 数据为非正的Long时使用类型1, 否则类型0
            return provider.getItemViewType2(position) >= 0 ? provider.getItemViewType2(position) : (dataList != null && dataList.size() > position && dataList.get(position) instanceof Long && ((Long) dataList.get(position)) <= 0 ? 1 : 0);
        }
    }

    /**
     * These hooks have empty bodies here, so detach, login, role change, logout and visibility
     * changes do nothing unless a subclass overrides them.
     */
    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onRoleChanged(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

}
