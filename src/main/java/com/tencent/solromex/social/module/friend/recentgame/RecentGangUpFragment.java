/*
 * Shows recent team-up games stored in the local database as a pull-to-refresh list.
 * syncRenderFirstScreen wires up the list, adapter and game DAO, then loads once. reloadData
 * queries the games newest first, collects the distinct player uids, looks up their friend records
 * and turns each game into a FriendListData row through buildItems; with no games it builds a
 * single placeholder row instead. Database observers rerun that load when games change, or when
 * friend records of those players change. A pull, or the first async load, asks the server for the
 * list, and the reply only ends the refresh. When the page is hidden, it reports how many rows and
 * players were exposed.
 */
package com.tencent.solromex.social.module.friend.recentgame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.PlayerInfoDb;
import com.tencent.solromex.social.core.database.friend.RecentGangUpGameInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetGangUpRecommendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.model2.FriendListData;
import com.tencent.solromex.social.module.user.AccountManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class RecentGangUpFragment extends BaseTitleBarFragment implements AppBarOffsetListener {

    public static final String TAG="b";
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private RecentGangUpAdapter adapter;

    /**
     * The friend DAO is chosen by the current account's user id when this fragment object is
     * created, before any view exists.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
    /**
     * Set in syncRenderFirstScreen. reloadData returns without doing anything while it is null.
     */
    private RecentGangUpGameInfoModel.RecentGangUpGameInfoDao recentGangUpDao;
    /**
     * Replaced by each query in reloadData. The rows built afterwards point at these game objects.
     */
    private List<RecentGangUpGameInfoModel> recentGames = new ArrayList<>();
    private HashMap<Long, FriendInfoModel> friendMap = new HashMap<>();
    /**
     * The same list instance is handed to the adapter and then rebuilt in place by buildItems.
     */
    private List<FriendListData> adapterItems = new ArrayList<>();
    /**
     * The distinct uids of players in the loaded games. The friend observer uses it to ignore
     * changes to other users.
     */
    private List<Long> recentUids = new ArrayList<>();

    /**
     * Lets the first unforced request run once. After that, only a pull, which passes forceUpdate,
     * sends another request.
     */
    private boolean needsRequest = true;
    /**
     * True while the app bar offset is 0, that is, fully expanded. A pull-to-refresh may start
     * only then.
     */
    private boolean atTop = true;

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null root, so the view is not attached to the container here.
        View view = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {

        recyclerView = refreshLayout.getRefreshableView();

        // Only pulling from the top is enabled, and isReadyForPullEnd returns false as well, so no
        // bottom pull can start.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestRecommendList(true);
            }
        });
        refreshLayout.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecentGangUpAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        recentGangUpDao = DatabaseHelper.getRecentGangUpGameInfoDao();

        // The first load runs once the adapter exists, so the rows built by buildItems reach it.
        reloadData();

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // Sends the first server request. needsRequest stops later unforced calls from sending it
        // again.
        refreshRecommendList();
        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("recommend_recentpartner_expose", true);
        }

    }

    @Override
    protected void registerDBObservers() {
        recentGangUpDao.registerObserver(recentGangUpObserver);
        friendInfoDao.registerObserver(friendInfoObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        if (recentGangUpDao != null) {
            recentGangUpDao.unregisterObserver(recentGangUpObserver);
        }
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Skips repeated offset-0 callbacks once the page is already at the top. This way the
        // refresh view is primed only when the page returns to the top.
        if (verticalOffset == 0 && this.atTop) {
            return;
        }
        this.atTop = verticalOffset == 0;
        if (refreshLayout != null && this.atTop) {
            refreshLayout.shouldDispatchATouchEventNow(true);
            refreshLayout.coodinateExpendFlag(true);
        }
    }

    @Override
    protected void initTitleBar() {

    }

    private void reloadIfInflated() {
        if (mHasInflatedView) {
            reloadData();
        }
    }

    private void reloadData() {
        if (recentGangUpDao == null) {
            return;
        }
        try {
            recentGames.clear();
            // Sorted by game_time in descending order, so the newest game comes first.
            recentGames = recentGangUpDao.queryBuilder().orderBy("game_time", false).query();
            if (recentGames != null) {
                List<Long> uids = new ArrayList<>();
                for (int i = 0; i < recentGames.size(); i++) {
                    List<PlayerInfoDb> playerList = recentGames.get(i).getPlayerInfoList();
                    for (int j = 0; j < playerList.size(); j++) {
                        // Checking contains on a list keeps first-seen order and drops duplicates.
                        // A player who appears in three games is queried once.
                        if (!uids.contains(playerList.get(j).uid)) {
                            uids.add(playerList.get(j).uid);
                        }
                    }
                }
                recentUids.clear();
                recentUids.addAll(uids);
                // Reset so that a load with no players leaves the map null. buildItems reads the
                // map only for games that have players, and in that case there are none.
                friendMap = null;
                if (uids.size() > 0) {
                    friendMap = friendInfoDao.queryByIdsMap(uids);
                }
                if (adapter != null) {
                    buildItems(recentGames, friendMap);
                    adapter.setDatas(adapterItems);
                    // A single item of type 1 means the placeholder row is showing, and it is
                    // reported as a zero-games exposure.
                    if (adapterItems != null &&
                            adapterItems.size() > 0
                            && adapterItems.get(0).totalCount == 1) {
                        MtaReporter.trackCustomEvent("recentgame0_exp_disctab");
                    }
                }
            }
        } catch (SQLException e) {
            // A failed query is only printed, and the adapter keeps the rows it had.
            e.printStackTrace();
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        if (!isVisible) {
            // 不可见时埋点上报
            MtaReporter.trackCustomEvent("recentgame_round_expnum_disctab", new Properties() {
                {
                    // Reports exposedCount only when games exist. Otherwise it reports 0, even
                    // though the placeholder row was bound.
                    put("roundnum", recentGames != null && recentGames.size() > 0 ? adapter.exposedCount : 0);
                }
            });
            MtaReporter.trackCustomEvent("recentgame_member_expnum_disctab", new Properties() {
                {
                    int selecPeopleNums = 0;
                    if (recentGames != null && recentGames.size() > 0) {
                        // Taking the minimum keeps the loop within the adapter's data. For
                        // example, with exposedCount 4 and player lists of 2, 4, 3 and 1 players,
                        // viewpeoplenum is 10.
                        int maxCount = Math.min(adapter.getDataCount(), adapter.exposedCount);
                        for (int i = 0; i < maxCount; i++) {
                            FriendListData item = (FriendListData) adapter.getDatas().get(i);
                            List<PlayerInfoDb> playerList = item.playerInfoList;
                            selecPeopleNums += playerList != null ? playerList.size() : 0;
                        }
                    }
                    put("viewpeoplenum", selecPeopleNums);
                }
            });

            if (this.recyclerView != null && this.adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
                // After reporting, the counter starts again from the rows currently on screen, so
                // the next report counts from there.
                adapter.exposedCount = layoutManager.findLastVisibleItemPosition() + 1;
            }
        }
    }

    /**
     * Each game becomes a type-2 row that shares the game model and its player list. friendInfoMap
     * gets an entry for every player, with a null value when friendMap has no record for that uid.
     */
    private void buildItems(List<RecentGangUpGameInfoModel> recentGames, HashMap<Long, FriendInfoModel> friendMap) {
        this.adapterItems.clear();
        if (recentGames != null && recentGames.size() > 0) {
            for (int i = 0; i < recentGames.size(); i++) {
                FriendListData model = new FriendListData();
                model.totalCount = 2;
                model.recentGangUpGame = recentGames.get(i);
                model.playerInfoList = recentGames.get(i).getPlayerInfoList();
                if (model.playerInfoList != null && model.playerInfoList.size() > 0) {
                    model.friendInfoMap = new HashMap<>();
                    for (int j = 0; j < model.playerInfoList.size(); j++) {
                        long uid = model.playerInfoList.get(j).uid;
                        model.friendInfoMap.put(uid, friendMap.get(uid));
                    }
                }
                adapterItems.add(model);
            }
        }
        // A null or empty game list yields one type-1 row, so the adapter shows the empty view.
        if (adapterItems.size() == 0) {
            FriendListData model = new FriendListData();
            model.totalCount = 1;
            adapterItems.add(model);
        }
    }

    private IDBObserver recentGangUpObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            // Any game that is created or updated reloads the whole list, but only once the view
            // has been inflated.
            if (mHasInflatedView) {
                reloadData();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            // Reloads only when some changed friend record belongs to a player in the loaded
            // games. A change to a uid that is not in recentUids does nothing.
            if (mHasInflatedView && recentUids != null && recentUids.size() > 0) {
                if (arrayList != null && arrayList.size() > 0) {
                    boolean reload = false;
                    for (FriendInfoModel infoModel : arrayList) {
                        if (recentUids.contains(infoModel.uid)) {
                            reload = true;
                            break;
                        }
                    }
                    if (reload) {
                        reloadIfInflated();
                    }
                }
            }
        }

        @Override
        public void onDelete() {
            // No records are passed in on a delete, so any friend deletion reloads the list
            // whenever games with players are loaded.
            if (mHasInflatedView && recentUids != null && recentUids.size() > 0) {
                reloadIfInflated();
            }
        }
    };

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    public void refreshRecommendList() {
        requestRecommendList(false);
    }

    /**
     * forceUpdate is true for pulls. Both outcomes only end the refresh indicator, and rows change
     * only through the database observers.
     */
    public void requestRecommendList(boolean forceUpdate) {
        if (needsRequest || forceUpdate) {
            // The flag is cleared before sending, so a failed request is not retried by later
            // unforced calls.
            needsRequest = false;
            FriendProtocolUtil.getGangUpRecommendList(new IResultListener<GetGangUpRecommendListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetGangUpRecommendListRequest.ResponseInfo responseInfo) {
                    if (refreshLayout != null) {
                        refreshLayout.onRefreshComplete();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Logger.i(TAG, "errorCode = " + code + " errorMessage = " + msg);
                    if (refreshLayout != null) {
                        refreshLayout.onRefreshComplete();
                    }
                }
            });
        }
    }
}
