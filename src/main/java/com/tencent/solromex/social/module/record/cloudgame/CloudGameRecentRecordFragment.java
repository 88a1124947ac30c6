/*
 * Shows a pull-to-refresh list of one user's match history for a cloud game, with a footer saying
 * from when data is recorded. After the first render builds the list and adapter, refreshData asks
 * GameRecordCache for the history. The listener may be called twice, first with the local copy and
 * again with the network copy, and each call replaces the whole list. Results are wrapped as
 * RecordItem entries whose itemType picks the row view: 1 for a match row and 2 for the empty
 * placeholder. Pull-down is allowed only while the app bar is fully expanded, which the offset
 * callback tracks.
 */
package com.tencent.solromex.social.module.record.cloudgame;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Profile;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CloudGameRecentRecordFragment extends BaseTitleBarFragment implements AppBarOffsetListener {
    protected long userId;
    protected int gameId;

    /**
     * Both values are read from savedInstanceState, which becomes an empty bundle when null. The
     * user then falls back to the logged-in account's id and the game to 0; the bundle parameter
     * is not read.
     */
    @Override
    public void readArguments(Bundle savedInstanceState, Bundle bundle) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        userId = savedInstanceState.getLong("uid", AccountManager.getInstance().getUserId2());
        gameId = savedInstanceState.getInt("game_id", 0);
    }

    @Bind(R.id.recycler_view)
    public PullToRefreshRecyclerView<RecyclerView> pullToRefreshRecyclerView;

    @Bind(R.id.bottom_time)
    public TextView bottomTime;


    protected LinearLayoutManager layoutManager;

    protected RecyclerView recyclerView;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_game_record,null,false);
        return view;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(long roleId) {
    }

    @Override
    public void doWhenVisibleChanged(boolean bVisible) {
        super.doWhenVisibleChanged(bVisible);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Order matters: the inner RecyclerView is taken from the pull view before the layout
        // manager is attached, and initAdapter runs before refreshData because the history
        // callbacks write into adapter.
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Pull-down refresh can start only while the app bar is fully expanded.
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                // Pull-up never starts, so there is no load-more.
                return false;
            }
        });
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }
        });
        // With no animator, replacing the whole data set does not animate the rows.
        recyclerView.setItemAnimator(null);
        initAdapter();
        updateBottomTime();
        refreshData();
    }

    /*****************DB监听****************/

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    public void updateBottomTime() {
        String time = ConfigUtil.getUpdateTimeForV320();
        // The label says that only game data after the configured time is recorded.
        this.bottomTime.setText("仅记录" + time + "后的游戏数据");
    }

    public void initAdapter() {
        adapter = new RecordAdapter(mActivity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Set by initAdapter during the first render; the history callbacks write into it.
     */
    private RecordAdapter adapter;

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
    }

    protected void refreshData() {
        // Passing true allows one retry in onError.
        loadHistory(true);
    }

    /**
     * areRetray is true on the first attempt and false on the retry, so each refresh makes at most
     * two requests.
     */
    private void loadHistory(boolean areRetray) {
        GameRecordCache.fetchPKHistory(userId, gameId, new IResultListener<Profile.GetSpecifiedUserPKHistoryRsp>() {
            @Override
            public void onSuccess(Profile.GetSpecifiedUserPKHistoryRsp response) {
                handleResult(response);
            }

            public void handleResult(Profile.GetSpecifiedUserPKHistoryRsp response) {
                // A new list each time, so the local result and the later network result each
                // replace the rows rather than append to them.
                List<RecordItem> datas = new ArrayList<>();
                datas.addAll(convertToItems(response.getPkHistoryListList()));
                adapter.setDatas(datas);
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // retry once on error code -8020
                if (areRetray && errCode == -8020) {
                    loadHistory(false);
                } else {
                    // After the final failure a toast appears only when the network is down;
                    // otherwise only the refresh spinner stops.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        CustomToastView.showToastView("网络已断开");
                    }
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Starts false, so pull-down stays disabled until an offset callback reports 0.
     */
    private boolean appBarExpanded;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Already expanded and still at offset 0: nothing changes, so the pull view is not
        // notified again on every callback.
        if (verticalOffset == 0 && appBarExpanded) {
            return;
        }
        // Any nonzero offset, e.g. -40 while collapsing, clears the flag and disables pull-down; a
        // return to 0 sets it and notifies the pull view once.
        appBarExpanded = (verticalOffset == 0);
        if ((pullToRefreshRecyclerView != null) && appBarExpanded) {
            pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
            pullToRefreshRecyclerView.coodinateExpendFlag(true);
        }
    }

    public List<RecordItem> convertToItems(List<Profile.OwnerPKHistoryItem> rawPKItems) {
        List<RecordItem> items = new ArrayList<>();
        // Null or empty input gives exactly one itemType 2 item, so the placeholder shows instead
        // of a blank list; an empty local response on first load shows it until the network result
        // arrives.
        if ((rawPKItems == null) || rawPKItems.size() <= 0) {
            RecordItem emptyItem = new RecordItem();
            emptyItem.itemType = 2;
            items.add(emptyItem);
        } else {
            // Three history entries give three itemType 1 items in the same order.
            for (int i = 0; i < rawPKItems.size(); i++) {
                PKHistoryItem pk = new PKHistoryItem();
                pk.itemType = 1;
                pk.pkHistoryItem = rawPKItems.get(i);
                items.add(pk);
            }
        }
        return items;
    }

    /**
     * itemType is read by RecordAdapter.getViewType and must match a case in
     * onCreateItemViewHolder.
     */
    class RecordItem {
        public
        int itemType;
    }

    class PKHistoryItem extends RecordItem {
        Profile.OwnerPKHistoryItem pkHistoryItem;
    }

    /**
     * Holder for itemType 1; initView casts the row view, which the adapter creates as a
     * CloudGamePKItemView.
     */
    public class PKItemViewHolder extends BaseViewHolder<PKHistoryItem> {
        CloudGamePKItemView pkItemView;

        public PKItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initView(View itemView) {
            pkItemView = (CloudGamePKItemView) itemView;
        }

        @Override
        protected void bind(PKHistoryItem item, int position) {
            bindPKItem(item, position);
        }

        protected void bindPKItem(PKHistoryItem item, int position) {
            // Hands the raw history entry and the fragment's gameId to the row view.
            this.pkItemView.bindItem(item.pkHistoryItem, gameId);
        }
    }

    public class RecordAdapter extends MultiItemTypeAdapter<RecordItem> {
        public RecordAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(RecordItem item, int absPos) {
            // A null item maps to type 0, for which onCreateItemViewHolder has no case and returns
            // null.
            return item != null ? item.itemType : 0;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            switch (viewType) {
                case 1:
                    holder = new PKItemViewHolder(new CloudGamePKItemView(parent.getContext()));
                    break;
                // Placeholder row: full width, height fitting its content, a bottom margin from
                // VitualDom.getPixel(50f), and the no-records text 没有找到对局记录.
                case 2: {
                    ListEmptyView emptyView = new ListEmptyView(mContext);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, (int) VitualDom.getPixel(50f));
                    emptyView.setLayoutParams(layoutParams);
                    emptyView.setBigText("没有找到对局记录");
                    // The placeholder holder binds nothing; its view is fully set up above.
                    holder = new BaseViewHolder<RecordItem>(emptyView) {
                        @Override
                        public void initView(View itemView) {
                        }
                    };
                    break;
                }
            }
            return holder;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int relativePosition) {
        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int relativePosition) {

        }

        @Override
        public void onItemClick(RecordItem item, int position, View view) {
            onItemClicked(item, position, view);
        }

        public void onItemClicked(RecordItem item, int pos, View view) {
        }


        /**
         * No header or footer views are created, so the head and foot bind hooks stay empty.
         */
        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }
    }

}
