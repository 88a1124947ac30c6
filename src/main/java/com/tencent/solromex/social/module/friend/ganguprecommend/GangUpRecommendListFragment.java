/*
 * Shows the signed-in user's recent gang-up games as a pull-to-refresh list, read from the local
 * database rather than from the network. loadRecentGames queries the games newest first, collects
 * the distinct player uids and looks them up in the friend table. buildItems then turns each game
 * into a list item carrying those friend records, or into one empty-state item when there are no
 * games. Two database observers registered in requestData rerun that load while the fragment is
 * visible, and releaseResources removes them. Pull-to-refresh sends the recommend-list request,
 * pulling is allowed only while the app bar is fully expanded, and leaving the page reports how
 * many rounds and players were seen.
 */
package com.tencent.solromex.social.module.friend.ganguprecommend;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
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
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.ganguprecommend.model.RecommendItem;
import com.tencent.solromex.log.Logger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class GangUpRecommendListFragment extends BaseHeiheiFragment implements AppBarOffsetListener {

    public static final String TAG = GangUpRecommendListFragment.class.getSimpleName();

    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView recyclerView;
    private GangUpRecommendListAdapter adapter;

    private RecentGangUpGameInfoModel.RecentGangUpGameInfoDao recentGameDao;
    /**
     * Bound to the account uid current when the fragment is constructed, so it keeps pointing at
     * that account's friend table.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());
    private List<RecentGangUpGameInfoModel> recentGames = new ArrayList<>();
    private HashMap<Long, FriendInfoModel> friendInfoMap = new HashMap<>();
    private List<RecommendItem> items = new ArrayList<>();
    /**
     * Distinct uids of every player in the loaded games; friendObserver uses it to ignore friend
     * changes that touch nobody on screen.
     */
    private List<Long> friendUids = new ArrayList<>();

    /**
     * True until the first request goes out, so fetchRecommendList(false) sends at most one
     * request; a pull-to-refresh call bypasses it.
     */
    private boolean refreshPending = true;
    /**
     * Set from app bar offsets in onOffsetChanged2; a pull may start only while this is true.
     */
    private boolean appBarExpanded = true;
    /**
     * Any created or updated recent-game rows trigger a full reload while visible; deletions are
     * ignored.
     */
    private IDBObserver recentGameObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList datas) {
            if (mIsVisiable) {
                loadRecentGames();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> datas) {
            // Skips the work when hidden, when no players are on screen, or when the change
            // carries no rows.
            if (!mIsVisiable || friendUids == null || friendUids.size() <= 0 || datas == null || datas.size() <= 0) {
                return;
            }
            boolean contains = false;
            // Reloads only if at least one changed friend plays in a shown game, e.g. an update
            // for uid 42 reloads only when 42 is in friendUids.
            for (FriendInfoModel data : datas) {
                if (friendUids.contains(data.uid)) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                reloadIfVisible();
            }

        }

        @Override
        public void onDelete() {
            // A delete gives no rows to match, so any delete reloads as long as some player is
            // shown.
            if (!mIsVisiable || friendUids == null || friendUids.size() <= 0) {
                return;
            }
            reloadIfVisible();
        }
    };


    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onAccountLogin(long oldUid) {

    }

    @Override
    public void onUserIdChanged(long oldUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View root, Bundle savedInstanceState) {
        recyclerView = pullRefreshView.getRefreshableView();

        // Only a pull down from the top refreshes; isReadyForPullEnd returning false also rules
        // out pulling from the bottom.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                fetchRecommendList(true);
            }
        });
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Starting a pull depends on onOffsetChanged2 having last seen offset 0.
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GangUpRecommendListAdapter(getContext(), GangUpRecommendListFragment.this);
        recyclerView.setAdapter(adapter);

        // The DAO is first set here, just before the first load; requestData uses it without a
        // null check, so it relies on this having run.
        recentGameDao = DatabaseHelper.getRecentGangUpGameInfoDao();
        loadRecentGames();

    }

    @Override
    protected void loadData(FragmentActivity activity, View root, Bundle savedInstanceState) {
        inflateTitleBar();
        // The exposure event is sent only when the fragment is hosted as a pager page.
        if (isPagerChild) {
            MtaReporter.trackCustomEvent("recommend_recentpartner_expose", true);
        }
    }

    @Override
    protected void requestData() {
        // Observers stay registered until releaseResources; each callback still checks visibility
        // itself.
        recentGameDao.registerObserver(recentGameObserver);
        friendInfoDao.registerObserver(friendObserver);
    }

    @Override
    protected void releaseResources() {
        if (recentGameDao != null) {
            recentGameDao.unregisterObserver(recentGameObserver);
        }
        if (friendInfoDao != null)
            friendInfoDao.unregisterObserver(friendObserver);
    }

    @Override
    protected void cancelRequests() {

    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    @Override
    protected void onUserVisibleChanged(boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            // report how many rounds and players were seen before leaving
            MtaReporter.trackCustomEvent("recentgame_round_expnum_disctab", new Properties() {
                        {
                            // The rounds count is the adapter's stored visible count, or 0 when
                            // there are no games.
                            put("roundnum", recentGames != null && recentGames.size() > 0 ? adapter.visibleItemCount : 0);
                        }
                    }
            );
            MtaReporter.trackCustomEvent("recentgame_member_expnum_disctab", new Properties() {
                {
                    int viewPeopleNum = 0;
                    if (recentGames != null && recentGames.size() > 0) {
                        int count = 0;
                        // Capped by the data count so the loop cannot index past the list, e.g. a
                        // stored count of 5 with 3 items sums the players of 3 items.
                        count = Math.min(adapter.getDataCount(), adapter.visibleItemCount);
                        for (int i = 0; i < count; i++) {
                            RecommendItem entry = adapter.getDatas().get(i);
                            List<PlayerInfoDb> list = entry.playerInfoList;
                            viewPeopleNum += list != null ? list.size() : 0;
                        }
                    }
                    put("viewpeoplenum", viewPeopleNum);
                }
            });
            // Stores the last visible position plus one as the seen count, e.g. last visible
            // position 4 stores 5; the reports above read the value stored before this step.
            if (recyclerView != null && adapter != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int viewCount = layoutManager.findLastVisibleItemPosition();
                adapter.visibleItemCount = viewCount + 1;
            }
        }
    }

    /**
     * Rebuilds the shared items list in place, one itemType 2 entry per game in query order;
     * loadRecentGames hands this same list object to the adapter.
     */
    private void buildItems(List<RecentGangUpGameInfoModel> gameInfos, HashMap<Long, FriendInfoModel> friends) {
        items.clear();
        if (gameInfos != null && gameInfos.size() > 0) {
            for (int i = 0; i < gameInfos.size(); i++) {
                RecommendItem item = new RecommendItem();
                item.itemType = 2;
                item.gameInfo = gameInfos.get(i);
                item.playerInfoList = gameInfos.get(i).getPlayerInfoList();
                if (item.playerInfoList != null && item.playerInfoList.size() > 0) {
                    item.friendInfoMap = new HashMap<>();
                    for (int j = 0; j < item.playerInfoList.size(); j++) {
                        long uid = item.playerInfoList.get(j).uid;
                        // A player with no friend record maps to null. friends is null only when
                        // no game has a player, and then this loop never runs.
                        item.friendInfoMap.put(uid, friends.get(uid));
                    }
                }
                items.add(item);
            }
        }

        // no games: show a single empty-state item
        if (items.size() == 0) {
            RecommendItem item = new RecommendItem();
            item.itemType = 1;
            items.add(item);
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Skips repeated offset-0 events while already expanded, and any nonzero offset marks the
        // bar collapsed. E.g. -120 sets false, then 0 sets true and notifies the pull view once.
        if (verticalOffset != 0 || !appBarExpanded) {
            appBarExpanded = verticalOffset == 0;
            if (pullRefreshView != null && appBarExpanded) {
                pullRefreshView.shouldDispatchATouchEventNow(true);
                pullRefreshView.coodinateExpendFlag(true);
            }
        }
    }

    private void reloadIfVisible() {
        if (mIsVisiable) {
            loadRecentGames();
        }
    }

    /**
     * recentGames is cleared first, so a failed query leaves an empty list rather than stale rows;
     * the reference is then replaced by the query result, newest game_time first, since ORMLite's
     * false argument means descending.
     */
    private void loadRecentGames() {
        if (recentGameDao != null)
            try {
                recentGames.clear();
                recentGames = recentGameDao.queryBuilder().orderBy("game_time", false).query();
                if (recentGames != null) {
                    List<Long> ids = new ArrayList<>();
                    // Collects distinct uids in first-seen order; List.contains makes this
                    // quadratic in the number of players.
                    for (int i = 0; i < recentGames.size(); i++) {
                        List<PlayerInfoDb> list = recentGames.get(i).getPlayerInfoList();
                        for (int j = 0; j < list.size(); j++) {
                            if (!ids.contains(list.get(j).uid)) {
                                ids.add(list.get(j).uid);
                            }
                        }
                    }
                    friendUids.clear();
                    friendUids.addAll(ids);
                    // With no players the map becomes null instead of empty, and no friend query
                    // runs.
                    friendInfoMap = ids.size() > 0 ? friendInfoDao.queryByIdsMap(ids) : null;
                    // Before the view is built the adapter is null, so the games are loaded but no
                    // items are built or shown.
                    if (adapter != null) {
                        buildItems(recentGames, friendInfoMap);
                        adapter.setDatas(items);
                        // Reports the empty state, which buildItems produces only when there are
                        // no games.
                        if (items != null && items.size() > 0 && items.get(0).itemType == 1) {
                            MtaReporter.trackCustomEvent("recentgame0_exp_disctab");
                        }
                    }

                }
            } catch (SQLException e) {
                // SQL errors are only printed; the adapter keeps whatever it last showed.
                e.printStackTrace();
            }
    }

    public void inflateTitleBar() {
        // Called from loadData; refreshPending limits it to a single request.
        fetchRecommendList(false);
    }

    public void fetchRecommendList(boolean isRefresh) {
        if (refreshPending || isRefresh) {
            refreshPending = false;
            // The request runs asynchronously; this method returns before either callback fires.
            FriendProtocolUtil.getGangUpRecommendList(new IResultListener<GetGangUpRecommendListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetGangUpRecommendListRequest.ResponseInfo responseInfo) {
                    // Both outcomes end the pull indicator, guarded in case the view was never
                    // created.
                    if (pullRefreshView != null) {
                        pullRefreshView.onRefreshComplete();
                    }

                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    // Errors are only logged; nothing on screen changes apart from the indicator
                    // stopping.
                    Logger.i(TAG, "errorCode = " + errorCode + " errorMessage = " + errorMessage);
                    if (pullRefreshView != null) {
                        pullRefreshView.onRefreshComplete();
                    }
                }
            });

        }
    }
}
