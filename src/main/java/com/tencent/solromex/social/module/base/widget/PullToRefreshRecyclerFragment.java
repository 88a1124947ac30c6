/*
 * Builds a pull-to-refresh vertical list whose rows, headers, footers, clicks and empty view come
 * from a subclass-supplied ItemDelegate; the subclass also supplies the paging requests. The
 * delegate is created during inflation. syncRenderFirstScreen then configures the RecyclerView,
 * wraps the delegate in RecyclerDataAdapter, and installs the scroll and refresh listeners. Three
 * request paths (first page, pull-down refresh and load more) share the isRefreshing, hasMore and
 * isLoadingMore flags, and each result listener treats its data as a Boolean meaning more pages
 * exist. Subclasses push rows in with setDataList, which copies them into the fragment's own list.
 */
package com.tencent.solromex.social.module.base.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class PullToRefreshRecyclerFragment<T> extends BaseTitleBarFragment {

    @Bind(R.id.pull_refresh_recycler_view)
    PullToRefreshRecyclerView mPullToRefreshRecyclerView;

    /**
     * The inner list of the pull-to-refresh wrapper; it stays null until syncRenderFirstScreen.
     */
    protected RecyclerView recyclerView;
    /**
     * Created in initInflateViewInner, so it already exists when syncRenderFirstScreen reads it.
     */
    protected ItemDelegate<T> adapterDelegate;
    private RecyclerDataAdapter recyclerAdapter;
    /**
     * The fragment's own list, handed to the adapter. setDataList copies rows into it rather than
     * keeping the caller's list.
     */
    private List<T> dataList = new ArrayList<>();
    /**
     * Time in milliseconds of the last accepted pull-down. 0 means none yet, so the first pull is
     * never throttled.
     */
    long lastRefreshTime;
    boolean isRefreshing;
    /**
     * Stays false until a first-page, refresh or load-more result reports more pages, so no
     * load-more fires before that.
     */
    boolean hasMore;
    boolean isLoadingMore;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.view_common_pullrefresh_recyclerview, container, false);
        adapterDelegate = createListDelegate();
        return root;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View root, Bundle savedInstanceState) {
        recyclerView = mPullToRefreshRecyclerView.getRefreshableView();   //获取可刷新的内容view-RecyclerView
        // The RecyclerView takes focus only when none of its children wants it.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // With no item animator, data changes redraw without add or remove animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);   //设置布局管理器
        // By default the delegate answers true here but returns a null decoration, so nothing is
        // added unless createItemDecoration is overridden.
        if (adapterDelegate.hasItemDecoration()) {
            RecyclerView.ItemDecoration decoration = adapterDelegate.createItemDecoration();
            if (decoration != null) {
                recyclerView.addItemDecoration(decoration);
            }
        }

        recyclerAdapter = new RecyclerDataAdapter<>(adapterDelegate, activity);
        recyclerView.setAdapter(recyclerAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Blocks load-more while any request is running or once the last result said there
                // are no more pages. Without it, every scroll event near the end would start
                // another request.
                if (hasMore && !isRefreshing && !isLoadingMore) {
                    // Fires when the last attached child reaches the end of the list. Example:
                    // first visible position 10 plus 8 attached children against 18 items gives 18
                    // >= 18, which triggers a load.
                    if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount() >= layoutManager.getItemCount()) {
                        Logger.i("BaseFragment", "DoRefresh_More " + getClassSimpleName());
                        isLoadingMore = true;
                        loadMoreData(new IResultListener() {
                            @Override
                            public void onSuccess(Object data) {
                                // The data must be a Boolean; a null value fails when it is
                                // unboxed into hasMore.
                                handleResult((Boolean) data);
                            }

                            private void handleResult(Boolean result) {
                                hasMore = result;
                                isLoadingMore = false;
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                // On error hasMore is kept, so the next scroll at the end retries
                                // the load.
                                isLoadingMore = false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            }
        });

        // With refresh disabled, the pull gesture is turned off and no refresh listener is
        // installed.
        if (!isPullToRefreshEnabled()) {
            mPullToRefreshRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            mPullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                    // A pull within getRefreshInterval() of the last accepted one just closes the
                    // spinner. Example: with a 10000 ms interval, a last pull at 50000 and a new
                    // one at 56000, the gap is 6000 < 10000, so the pull is ignored.
                    if (lastRefreshTime > 0 && System.currentTimeMillis() - lastRefreshTime < getRefreshInterval()) {
                        mPullToRefreshRecyclerView.onRefreshComplete();
                        return;
                    }
                    Logger.i(getClassSimpleName(), "onPullDownToRefresh");
                    lastRefreshTime = System.currentTimeMillis();
                    isRefreshing = true;
                    refreshData(new IResultListener() {
                        @Override
                        public void onSuccess(Object data) {
                            handleResult((Boolean) data);
                        }

                        private void handleResult(Boolean result) {
                            // The spinner is closed on success and on error alike, so it never
                            // stays open after a reply.
                            mPullToRefreshRecyclerView.onRefreshComplete();
                            hasMore = result;
                            isRefreshing = false;
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            mPullToRefreshRecyclerView.onRefreshComplete();
                            isRefreshing = false;
                        }
                    });
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                }
            });
        }

        onRenderListExtra(activity, root, savedInstanceState);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View root, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, root, savedInstanceState);
        // Setting the flag before the request blocks scroll-triggered load-more until the first
        // page answers.
        isRefreshing = true;
        requestFirstPage(activity, new IResultListener() {
            @Override
            public void onSuccess(Object data) {
                handleResult((Boolean) data);
            }

            private void handleResult(Boolean result) {
                isRefreshing = false;
                hasMore = result;
            }

            @Override
            public void onError(int errCode, String msg) {
                isRefreshing = false;
            }
        });
    }

    /**
     * Minimum gap in milliseconds between accepted pull-down refreshes; subclasses override it to
     * change the throttle.
     */
    protected long getRefreshInterval() {
        return 10 * 1000;
    }

    protected abstract void onRenderListExtra(FragmentActivity activity, View root, Bundle savedInstanceState);
    protected abstract void requestFirstPage(FragmentActivity activity, IResultListener<Boolean> listener);
    protected abstract void refreshData(IResultListener<Boolean> listener);
    protected abstract void loadMoreData(IResultListener<Boolean> listener);
    protected boolean isPullToRefreshEnabled() {
        return true;
    }
    protected abstract ItemDelegate<T> createListDelegate();

    /**
     * Null or empty input empties the list. Called before syncRenderFirstScreen, the rows are only
     * stored, and the adapter created there starts without them until this is called again.
     */
    protected void setDataList(List<T> dataList) {
        this.dataList.clear();
        if (dataList != null && dataList.size() > 0) {
            this.dataList.addAll(dataList);
        }
        if (recyclerAdapter != null) {
            recyclerAdapter.setDatas(this.dataList);
        }
    }

    /**
     * Everything the adapter forwards goes to this delegate: holder creation for items, headers
     * and footers, the empty view, click and long-click handling, and per-row view types.
     * Subclasses override the two decoration methods to add a divider.
     */
    public static abstract class ItemDelegate<T> {
        protected abstract BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType);
        protected abstract BaseViewHolder createHeadViewHolder(ViewGroup parent, int viewType);
        protected abstract BaseViewHolder createFootViewHolder(ViewGroup parent, int viewType);
        public abstract void bindEmptyView(ListEmptyView emptyView);
        public abstract void onItemClick3(T entry, int position, View v);
        public abstract boolean onItemLongClick2(T entry, int position, View v);
        public abstract int getItemViewType(T entry, int position);
        protected boolean hasItemDecoration() {
            return true;
        }
        protected RecyclerView.ItemDecoration createItemDecoration() {
            return null;
        }
    }

    /**
     * Bridges the untyped BaseListAdapter2 callbacks to the typed delegate by casting each row
     * back to T unchecked. Rows therefore must be the T values passed to setDataList.
     */
    private static class RecyclerDataAdapter<T> extends BaseListAdapter2 {

        private final ItemDelegate<T> delegate;

        public RecyclerDataAdapter(ItemDelegate<T> delegate, Context context) {
            super(context);
            this.delegate = delegate;
            // The empty view is switched off when the adapter is built.
            enableEmptyView(false);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return delegate.createItemViewHolder(parent, viewType);
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int headViewType) {
            return delegate.createHeadViewHolder(parent, headViewType);
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int footViewType) {
            return delegate.createFootViewHolder(parent, footViewType);
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int viewType) {
            // Header and footer holders are bound with a null entry and only their view type. A
            // null holder from the delegate is skipped.
            if (holder != null) {
                holder.bindItem(null, viewType);
            }
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int viewType) {
            if (holder != null) {
                holder.bindItem(null, viewType);
            }
        }

        @Override
        protected void onBindEmptyView(ListEmptyView emptyView) {
            delegate.bindEmptyView(emptyView);
        }

        @Override
        public void onItemClick(Object o, int position, View view) {
            delegate.onItemClick3((T)o, position, view);
        }

        @Override
        public boolean onItemLongClick(Object o, int position, View view) {
            return delegate.onItemLongClick2((T)o, position, view);
        }

        @Override
        public int getViewType(Object o, int position) {
            return delegate.getItemViewType((T)o, position);
        }
    }
}
