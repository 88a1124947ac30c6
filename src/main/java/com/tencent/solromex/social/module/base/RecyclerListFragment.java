/*
 * Base fragment that builds a vertical list screen in code and takes its content from the
 * DataProvider returned by the subclass's createDataProvider. initInflateViewInner creates the
 * provider first, then a LinearLayout holding the provider's optional header above a RecyclerView.
 * The RecyclerView's adapter forwards view holder creation, view types and clicks to the provider.
 * syncRenderFirstScreen fills the list from getCachedData, and aSyncLoadDataAndPostNetReq then
 * replaces it with what loadData delivers through DataCallback2. When a header exists it works as
 * the empty view: the adapter's setData and removeRange switch between header and list by item
 * count.
 */
package com.tencent.solromex.social.module.base;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.news.base.BaseSimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;

import java.util.List;

public abstract class RecyclerListFragment<T> extends BaseTitleBarFragment {


    /**
     * Holds the anonymous ProviderAdapter built in initInflateViewInner, whose overrides keep the
     * header/list visibility in step with the item count.
     */
    protected BaseSimpleAdapter adapter;

    protected RecyclerView recyclerView;
    protected LinearLayout container;

    protected DataProvider<T> dataProvider;

    private View headerView;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, Bundle bundle) {
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        // Created before the adapter and decoration because both read it. initTitleBar,
        // syncRenderFirstScreen and aSyncLoadDataAndPostNetReq also dereference dataProvider and
        // adapter, so they rely on this method having run first.
        dataProvider = createDataProvider();

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(containerLp);

        recyclerView = new RecyclerView(getContext());
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weight 1 the list takes the height left in the vertical container. The header also
        // gets weight 1, and once data has been set, updateEmptyState keeps only one of the two
        // visible.
        layoutParams.weight = 1;
        recyclerView.setLayoutParams(layoutParams);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Anonymous subclass so that full replacement and range removal re-run updateEmptyState
        // with the new count; other changes to the adapter do not update the empty state.
        adapter = new ProviderAdapter<T>(dataProvider) {

            @Override
            public void setData(List list) {
                super.setData(list);
                updateEmptyState(getItemCount() > 0);
            }

            @Override
            public void removeRange(int start, int count) {
                super.removeRange(start, count);
                updateEmptyState(getItemCount() > 0);
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        // Decoration choice: none when the provider opts out; the provider's own decoration when
        // it returns one; otherwise a built-in default based on the layout manager's orientation.
        if (dataProvider.hasItemDecoration()) {

            if (dataProvider.getItemDecoration() == null) {
                if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
                    recyclerView.addItemDecoration(new ExcludeDividerDecoration(0x0CFFFFFF, VitualDom.getDensity() * 15));
                } else {
                    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                            // Spacing example for 3 items with firstSpacing 10, spacing 4 and
                            // lastSpacing 20: position 0 gets left 10, position 1 gets left 4, and
                            // position 2 gets left 4 and right 20, all in pixels. The fields are
                            // read on each layout pass, so the provider can set them after it is
                            // created.
                            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {//横向的排布
                                outRect.left = parent.getChildAdapterPosition(view) == 0 ? dataProvider.firstSpacing : dataProvider.spacing;
                                outRect.right = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? dataProvider.lastSpacing : 0; //最后一个right = lastSpacing
                            } else {//纵向的排布
                                outRect.top = parent.getChildAdapterPosition(view) == 0 ? dataProvider.firstSpacing : dataProvider.spacing;
                                outRect.bottom = parent.getChildAdapterPosition(view) == adapter.getItemCount() - 1 ? dataProvider.lastSpacing : 0;
                            }

                        }
                    });
                }
            } else {
                recyclerView.addItemDecoration(dataProvider.getItemDecoration());
            }
        }

        headerView = dataProvider.getHeaderView();
        if (headerView != null) {
            // An existing LayoutParams is cast to LinearLayout.LayoutParams, so the header must
            // come either without params or with LinearLayout params. Weight 1 lets it fill the
            // container when the list is hidden.
            LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headerView.getLayoutParams();
            if (headParams == null) {
                headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            headParams.weight = 1;
            headerView.setLayoutParams(headParams);
            container.addView(headerView);
        }

        container.addView(recyclerView);
        return container;
    }

    /**
     * Example: setData with an empty list gives hasData false, which hides the list and shows the
     * header. Without a header, the list always stays visible.
     */
    void updateEmptyState(boolean hasData) {
        if (headerView != null) {
            recyclerView.setVisibility(hasData ? View.VISIBLE : View.GONE);
            headerView.setVisibility(!hasData ? View.VISIBLE : View.GONE);
        }
    }

    protected abstract DataProvider<T> createDataProvider();

    @Override
    protected void initTitleBar() {
        dataProvider.initTitleBar2();
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {

        //1.读取缓存数据
        List<T> data = dataProvider.getCachedData();
        // Cached data is shown first so the screen renders before loading finishes. It goes
        // through setData, so the empty state already reflects the cached list.
        adapter.setData(data);

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);


        // The List returned by loadData is ignored here; only data passed to onDataLoaded reaches
        // the adapter, and it replaces the current items rather than appending.
        dataProvider.loadData(new DataCallback2<T>() {
            @Override
            public void onDataLoaded(List<T> list) {
                adapter.setData(list);
            }
        });
    }

    /**
     * No database observers and no account or role reactions: the list changes only through
     * getCachedData and loadData.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Subclass hook supplying data, rows, clicks, title bar setup, header and decoration. The
     * three spacing fields are used only by the built-in per-position decoration.
     */
    public static abstract class DataProvider<T> {

        public int firstSpacing;  //第一个间距
        public int spacing; //中间间距
        public int lastSpacing; //最后间距

        protected boolean hasItemDecoration() {
            return true;
        }

        protected RecyclerView.ItemDecoration getItemDecoration() {
            return null;
        }

        public abstract List<T> loadData(RecyclerListFragment.DataCallback2<T> callback);

        public abstract List<T> getCachedData();

        protected abstract void initTitleBar2();

        protected abstract BaseViewHolder createViewHolder(ViewGroup viewGroup, int viewType);

        public abstract void onItemClick2(T model, int position, View view);

        public abstract View getHeaderView();

        /**
         * Any negative value, such as this default of -1, makes ProviderAdapter pick the view type
         * itself.
         */
        public int getViewType(int position) {
            return -1;
        }
    }

    public interface DataCallback2<T> {
        void onDataLoaded(List<T> data);
    }

    private static class ProviderAdapter<T> extends BaseSimpleAdapter {
        private final DataProvider<T> provider;

        public ProviderAdapter(DataProvider<T> provider) {
            this.provider = provider;
        }

        @Override
        public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
            return provider.createViewHolder(viewGroup, i);
        }

        @Override
        public int getItemViewType(int position) {
            // A non-negative provider type is returned unchanged. Example with getViewType
            // returning -1: an item of 0L or -3L gives type 1, while 5L, a non-Long item or a
            // position beyond items gives 0.
            if (provider.getViewType(position) >= 0) return provider.getViewType(position);
            // getViewType 返回负值时：Long 类型且不大于 0 的占位项返回 1，其余返回 0
            if (items != null && items.size() > position && items.get(position) instanceof Long && (long) items.get(position) <= 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public void onItemClick(Object model, int position, View view) {
            // The model is cast unchecked to T; the items come from the raw List handed to
            // setData.
            provider.onItemClick2((T) model, position, view);
        }

    }


}
