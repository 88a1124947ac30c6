/*
 * Shows the goods of one mall tab in a two-column grid, with hot-goods and lottery rows spanning
 * both columns. The tab id comes from the "tab_id" argument set by ShopFragment's adapter, and 0
 * means the "all" tab. Clicks go to the listener ShopFragment installs. Pull-down reloads the
 * shared goods cache and posts a Placeholder event so that ShopFragment refreshes every page.
 * ShopFragment pushes filter state through updateFilter, which either redraws at once or waits for
 * flushPendingRefresh.
 */
package com.tencent.solromex.social.module.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestBase;
import com.tencent.solromex.social.core.protocol.request.shop.GetGoodsListInMallRequestUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ShopGoodsFragment extends BaseTitleBarFragment {

    @Bind(R.id.shop_goods_recycler)
    PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;

    /**
     * Stays 0 until arguments are read; it selects which goods ShopConfigUtil returns and whether
     * filterText applies.
     */
    private int tabId = 0;

    ShopGoodsAdapter goodsAdapter;

    private GoodsClickListener clickListener;

    private boolean filtered;
    private int sortMode;
    private String filterText = "";
    /**
     * Set when updateFilter is deferred; flushPendingRefresh clears it and applies the refresh.
     */
    private boolean pendingRefresh = false;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shop_goods, null);
    }

    @Override
    public void readArguments(Bundle preBundle, Bundle afterBundle) {
        if (preBundle != null) {
            tabId = preBundle.getInt("tab_id");
        }
    }

    @Override
    public void syncRenderFirstScreen(final FragmentActivity activity, final View rootView, Bundle savedInstanceState) {
        // Read again here from getArguments, so the adapter gets the id even when readArguments
        // received no bundle.
        if (getArguments() != null) {
            tabId = getArguments().getInt("tab_id");
        }
        goodsAdapter = new ShopGoodsAdapter(getContext(), tabId);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A span of 2 fills a whole row of the two-span grid; every other cell takes half
                // a row.
                return goodsAdapter.isHotGoodsPosition(position) || goodsAdapter.isLotteryPosition(position) ? 2 : 1;
            }
        });
        pullToRefreshRecyclerView.getRefreshableView().setLayoutManager(layoutManager);
        pullToRefreshRecyclerView.getRefreshableView().setAdapter(goodsAdapter);
        goodsAdapter.setOnGoodsClickListener((goodsConf) -> {
            dispatchGoodsClick(goodsConf);
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull-down passes false, so the posted setRefreshing call runs at once with
                // false; the 17 ms delayed call that sets true applies only when a caller passes
                // true.
                loadGoods(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

            }
        });
    }

    private void dispatchGoodsClick(ShopConfOuterClass.GoodsConf goodsConf) {
        if (clickListener != null) {
            clickListener.onClick(goodsConf);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean oldVisible) {
        super.doWhenVisibleChanged(oldVisible);

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    protected void initTitleBar() {

    }

    private void loadGoods(boolean noToast) {
        pullToRefreshRecyclerView.postDelayed(() -> {
            setRefreshing(noToast);
        }, noToast ? 17L : 0L);

        GetGoodsListInMallRequestUtil.GetGoodsListInMall(new IResultListener<GetGoodsListInMallRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGoodsListInMallRequestBase.ResponseInfo response) {
                onGoodsLoaded(response);
            }

            public void onGoodsLoaded(GetGoodsListInMallRequestBase.ResponseInfo rsp) {
                // Success and failure both end the pull spinner and post Placeholder. The goods
                // are redrawn only when ShopFragment handles that event and calls updateFilter.
                pullToRefreshRecyclerView.onRefreshComplete();
                ShopConfigUtil.updateGoodsInfos(rsp.response.getGoodsInfoListList());
                EventBus.getDefault().post(new Placeholder());
            }

            @Override
            public void onError(int code, String msg) {
                CustomToastView.showToastView("拉取失败:" + RequestCode.getCommonErrorTips(code));
                pullToRefreshRecyclerView.onRefreshComplete();
                EventBus.getDefault().post(new Placeholder());
            }
        });
    }

    private void setRefreshing(boolean refresh) {
        pullToRefreshRecyclerView.setRefreshing(refresh);
    }

    public void setClickListener(GoodsClickListener listener) {
        this.clickListener = listener;
    }

    public void updateFilter(boolean filtered, int sortMode, String filterText, boolean defer) {
        this.filtered = filtered;
        this.sortMode = sortMode;
        // Only the "all" tab keeps the text; every other tab resets it to empty.
        if (tabId == 0) {
            this.filterText = filterText;
        } else {
            this.filterText = "";
        }
        if (defer) {
            pendingRefresh = true;
        } else {
            refreshGoods();
        }
    }

    public void flushPendingRefresh() {
        if (pendingRefresh) {
            pendingRefresh = false;
            refreshGoods();
        }
    }

    public void refreshGoods() {
        // Before syncRenderFirstScreen the adapter does not exist, so this returns without drawing
        // and the stored values wait for a later refreshGoods call.
        if (goodsAdapter == null) {
            return;
        }
        List<ShopConfOuterClass.GoodsConf> tabGoods = ShopConfigUtil.getVisibleGoodsByTab(tabId);
        // Passing tabId == 0 tells the adapter that this is the "all" tab.
        goodsAdapter.updateGoods(tabGoods, filtered, sortMode, tabId == 0, true, false, filterText);
    }
}
