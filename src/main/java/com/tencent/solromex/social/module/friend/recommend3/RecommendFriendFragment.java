/*
 * Shows a pull-to-refresh list of recommended friends, with each row built from a stored
 * recommendation, its cached gang-up counts and user info. Rows reach the adapter only through
 * loadDataFromDb, which queries on a worker thread, copies the results and rebuilds the adapter
 * items on the UI thread. DB observers rerun that load when the recommendation, gang-up or friend
 * tables change. Network requests go out on first load, on pull-down and when the only
 * recommendation is followed. Gang-up counts are requested for the first 50 users of a response,
 * and for stored users past index 50 once the list is scrolled beyond position 45.
 * registerDBObservers uses the two DAOs that syncRenderFirstScreen assigns, and loadDataFromDb
 * does nothing until they are set.
 */
package com.tencent.solromex.social.module.friend.recommend3;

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
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.BatchGetGangUpNumRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.recommend2.FriendSuggestion;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Recommend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class RecommendFriendFragment extends BaseTitleBarFragment implements AppBarOffsetListener {

    public static final String TAG = "b";
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private RecommendListAdapter adapter;
    /**
     * Gate for pull-to-refresh: it stays false until onOffsetChanged2 reports an app bar offset of
     * 0, so pulls are refused before that.
     */
    private boolean isAtTop = false;
    private RecommendFriendInfoModel.RecommendFriendInfoDao recommendFriendDao;
    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumDao;
    /**
     * Bound to the user id that is current when the fragment instance is constructed, unlike the
     * other two DAOs, which are fetched in syncRenderFirstScreen.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());

    /**
     * Holds the last query result in query order; it also serves as the lock that serializes the
     * body of loadDataFromDb.
     */
    private CopyOnWriteArrayList<RecommendFriendInfoModel> recommendList = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<Long, GangUpNumInfoModel> gangUpNumMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, FriendInfoModel> friendInfoMap = new ConcurrentHashMap<>();
    private CopyOnWriteArrayList<FriendSuggestion> adapterItems = new CopyOnWriteArrayList<>();

    /**
     * Uids of recommendList in the same order; friendObserver matches changed friends against it,
     * and loadGangUpNumForExtra takes the entries from index 50 on.
     */
    private CopyOnWriteArrayList<Long> uidList = new CopyOnWriteArrayList<>();

    /**
     * Set true only when a recommendation response has more than 50 entries; cleared when the
     * extra gang-up request finishes, whether it succeeds or fails.
     */
    private boolean hasMoreGangUpNum = false;
    /**
     * Chooses which protocol call requestRecommendFriends makes; it is true at start, cleared on
     * the first request and set again by friendObserver.
     */
    private boolean needsFirstLoad = true;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // With a null root and attachToRoot false, the layout's own root layout_ attributes are
        // not applied here; the caller attaches the view.
        View view = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);

        refreshView = view.findViewById(R.id.recycler_view);
        recyclerView = refreshView.getRefreshableView();
        // Only pulling from the top is enabled, and isReadyForPullEnd also always refuses a pull
        // from the bottom.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                requestRecommendFriends();
            }
        });
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Ties pull-start readiness to the app bar being fully expanded rather than to the
                // list's own scroll position.
                return isAtTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The check runs only when scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && layoutManager != null) {
                        // Example: in a 60-row list, a last visible position of 46 counts as the
                        // end, so the extra gang-up request fires if hasMoreGangUpNum is set.
                        boolean isEnd = layoutManager.findLastVisibleItemPosition() > 45;
                        if (isEnd && hasMoreGangUpNum) {
                            loadGangUpNumForExtra();
                        }
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecommendListAdapter(getContext());
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    protected void initTitleBar() {
        // A pager child gets no title from this method.
        if (!mIsPagerChild) {
            getTitleBar().setTitle("推荐好友");
        }
    }

    @Override
    public void readArguments(Bundle bundle, Bundle arguments) {
    }

    @Override
    public void syncRenderFirstScreen(@NotNull FragmentActivity context, @NotNull View view, Bundle savedInstanceState) {
        // Both DAOs must be assigned before registerDBObservers runs, because it dereferences them
        // without null checks.
        recommendFriendDao = DatabaseHelper.getRecommendFriendInfoDao();
        gangUpNumDao = DatabaseHelper.getGangUpNumInfoDao();
        loadDataFromDb();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, view, savedInstanceState);
        // The exposure event is sent only when the fragment is hosted as a pager child, but the
        // recommendation request is made in both cases.
        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("recommend_hhfriends_expose", true);
        }
        requestRecommendFriends();
    }


    @Override
    protected void registerDBObservers() {
        recommendFriendDao.registerObserver(recommendObserver);
        gangUpNumDao.registerObserver(gangUpObserver);
        friendInfoDao.registerObserver(friendObserver);
        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }


    @Override
    protected void unRegisterDBObservers() {
        // These null checks let unregistering succeed even if syncRenderFirstScreen never assigned
        // the DAOs.
        if (recommendFriendDao != null)
            recommendFriendDao.unregisterObserver(recommendObserver);

        if (gangUpNumDao != null)
            gangUpNumDao.unregisterObserver(gangUpObserver);

        if (friendInfoDao != null)
            friendInfoDao.unregisterObserver(friendObserver);

        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }

    private IDBObserver recommendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            // Changes that arrive before the view is inflated are ignored; the first render loads
            // from the database anyway.
            if (mHasInflatedView) {
                loadDataFromDb();
            }
        }

        @Override
        public void onDelete() {
        }
    };
    private IDBObserver gangUpObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            if (mHasInflatedView) {
                loadDataFromDb();
            }
        }

        @Override
        public void onDelete() {
            if (mHasInflatedView) {
                loadDataFromDb();
            }
        }
    };
    // Keeps the cached gang-up totals in step with updated game role records
    private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> list) {
            // Example: a role with 7 wins and 3 losses gives a total of 10; a cached entry with a
            // total of 8 is updated to 10 with 7 wins and queued for saving. Entries already at
            // 10, and uids with no cached entry, are skipped.
            if (list != null && list.size() > 0) {
                List<GangUpNumInfoModel> saveList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    GameRoleInfoModel roleInfoModel = list.get(i);
                    if (roleInfoModel != null) {
                        long uid = roleInfoModel.uid;
                        GangUpNumInfoModel gangUpNumInfoModel = gangUpNumMap.get(uid);
                        if (gangUpNumInfoModel != null && gangUpNumInfoModel.cap_total_num != (roleInfoModel.win_num + roleInfoModel.lose_num)) {
                            // The cached model in gangUpNumMap is changed in place before it is
                            // saved.
                            gangUpNumInfoModel.cap_total_num = (roleInfoModel.win_num + roleInfoModel.lose_num);
                            gangUpNumInfoModel.cap_win_num = roleInfoModel.win_num;
                            saveList.add(gangUpNumInfoModel);
                        }
                    }
                }
                if (saveList.size() > 0) {
                    DatabaseHelper.getGangUpNumInfoDao().insertOrUpdateAll(saveList);
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            // Nothing happens until a load has filled uidList, so friend changes before then are
            // ignored.
            if (mHasInflatedView && uidList.size() > 0) {
                if (list != null && list.size() > 0) {
                    boolean isChanged = false;
                    for (FriendInfoModel friendInfoModel : list) {
                        // A single changed friend who is among the recommended uids is enough to
                        // reload the list.
                        if (uidList.contains(friendInfoModel.uid)) {
                            isChanged = true;
                            break;
                        }
                    }
                    if (isChanged) {
                        reloadIfInflated();
                    }
                    // Following the only recommended user forces a fresh list from the network
                    if (uidList.size() == 1 && list.get(0).follow && uidList.get(0) == list.get(0).uid) {
                        // Setting the flag makes requestRecommendFriends use the FromNet call
                        // instead of the other one.
                        needsFirstLoad = true;
                        requestRecommendFriends();
                    }
                }
            }
        }

        @Override
        public void onDelete() {
            // Any friend deletion reloads the list while recommendations are present, because
            // onDelete gets no list to match against uidList.
            if (mHasInflatedView && uidList != null && uidList.size() > 0) {
                reloadIfInflated();
            }
        }
    };

    /**
     * Shared guard that friendObserver uses so that both of its callbacks reload only after
     * inflation.
     */
    private void reloadIfInflated() {
        if (mHasInflatedView) {
            loadDataFromDb();
        }
    }

    private void loadDataFromDb() {
        if (recommendFriendDao == null) {
            return;
        }
        // Queries run on a worker thread, one reload at a time; the adapter is only touched on the
        // UI thread in postUI. The shared lists and maps are concurrent collections because both
        // threads use them.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Holding this lock keeps overlapping reloads from interleaving their
                // clear-and-fill steps on the shared collections.
                synchronized (recommendList) {
                try {
                    recommendList.clear();
                    recommendList.addAll(recommendFriendDao.queryBuilder().query());
                    List<RecommendFriendInfoModel> recommendList2 = recommendList;
                    if (recommendList2 != null) {
                        List<Long> uidList2 = new ArrayList<>(recommendList2.size());
                        for (int i = 0; i < recommendList2.size(); i++) {
                            // Uids are collected in query order, so uidList indices match
                            // recommendList and adapter row order.
                            uidList2.add(recommendList2.get(i).uid);
                        }
                        uidList.clear();
                        uidList.addAll(uidList2);
                        // Requests user info for every uid with no callback; buildAdapterItems
                        // reads user info later through loadUserInfo.
                        UserInfoManager.fetchUserInfoList(uidList2, null);

                        friendInfoMap.clear();
                        gangUpNumMap.clear();

                        // With no uids, both ID queries are skipped and the two maps stay empty,
                        // so buildAdapterItems produces only the placeholder.
                        if (uidList2.size() > 0) {
                            friendInfoMap.putAll(friendInfoDao.queryByIdsMap(uidList2));
                            gangUpNumMap.putAll(gangUpNumDao.queryByIdsMap(uidList2));
                        }

                        final List<RecommendFriendInfoModel> loadedList = new ArrayList<>(recommendList);
                        final ConcurrentHashMap<Long, GangUpNumInfoModel> loadedGangUpNums = new ConcurrentHashMap<>(gangUpNumMap);
                        final ConcurrentHashMap<Long, FriendInfoModel> loadedFriendInfos = new ConcurrentHashMap<>(friendInfoMap);
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    // Items are rebuilt from the worker's snapshot, so a reload
                                    // that starts in between cannot change what is shown.
                                    buildAdapterItems(loadedList, loadedGangUpNums, loadedFriendInfos);
                                    // The adapter receives the shared adapterItems list itself,
                                    // which buildAdapterItems has just cleared and refilled on
                                    // this same UI thread.
                                    adapter.setDatas(adapterItems);
                                }
                            }
                        });
                    }
                } catch (SQLException e) {
                    // On a query failure, the trace is printed and the adapter keeps its previous
                    // items for this reload.
                    e.printStackTrace();
                }
                }
            }
        });
    }

    @Override
    public void onRoleChanged(long userId) {

    }

    @Override
    public void onAccountLogin(long userId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        if (!visible) {
            MtaReporter.trackCustomEvent("recommend_expnum_disctab", new Properties() {
                {
                    // Reports the adapter's recorded maxPosition, then resets it to the last
                    // visible position plus one. For example, if the last visible row is 9, it is
                    // reset to 10. With no recommendations, 0 is reported and nothing is reset.
                    int maxCount = 0;
                    if (recommendList != null && recommendList.size() > 0) {
                        maxCount = adapter.maxPosition;
                        adapter.maxPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                    }
                    put("viewpeoplenum", maxCount);
                }
            });
        }
        if (visible) {
            // Becoming visible only sends the view event; it triggers no reload or request.
            MtaReporter.trackCustomEvent("viewrecommend_disctab");
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Only an exact offset of 0 counts as at top, so a partly collapsed app bar disables
        // pull-to-refresh.
        isAtTop = verticalOffset == 0;
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
    }

    /**
     * Runs on the UI thread from the snapshot in loadDataFromDb. For example, 3 recommendations
     * give 3 items of type 2, and an empty or null list gives a single placeholder of type 1.
     */
    private void buildAdapterItems(List<RecommendFriendInfoModel> recommendList,
                                   ConcurrentHashMap<Long, GangUpNumInfoModel> map,
                                   ConcurrentHashMap<Long, FriendInfoModel> allFriends) {
        adapterItems.clear();
        if (recommendList != null && recommendList.size() > 0) {
            for (int i = 0; i < recommendList.size(); ++i) {
                RecommendFriendInfoModel recommendInfo = recommendList.get(i);

                FriendSuggestion info = new FriendSuggestion();
                // 2: recommended friend item
                info.position = 2;
                info.recommendFriendInfo = recommendInfo;
                if (map != null)
                    info.gangUpNumInfo = map.get(recommendInfo.uid);
                info.allUserInfo = UserInfoManager.loadUserInfo(recommendInfo.uid);
                adapterItems.add(info);
            }
        }
        if (adapterItems.size() == 0) {
            FriendSuggestion info = new FriendSuggestion();
            // 1: empty placeholder item
            info.position = 1;
            adapterItems.add(info);
        }
    }

    /**
     * The first call after start, or after friendObserver resets the flag, uses the FromNet
     * variant; every later call, including pull-down refreshes, uses getRecommendFriendList.
     */
    public void requestRecommendFriends() {
        if (!needsFirstLoad) {
            FriendProtocolUtil.getRecommendFriendList(recommendListener);
        } else {
            needsFirstLoad = false;
            FriendProtocolUtil.getRecommendFriendListFromNet(recommendListener);
        }
    }

    private IResultListener<GetRecommendFriendListRequest.ResponseInfo> recommendListener = new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {

        @Override
        public void onSuccess(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            handleRecommendResponse(responseInfo);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            // The failure is only logged; stopping the refresh indicator keeps the pull-to-refresh
            // view from staying in its refreshing state.
            Logger.i(TAG, "getRecommendFriendList errorCode = " + errorCode + " errorMessage = " + errorMsg);
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
        }

        private void handleRecommendResponse(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            // The refresh indicator is stopped before the response is checked, so empty or null
            // responses also end the refresh.
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            if (responseInfo != null && responseInfo.response != null) {
                if (responseInfo.response.getRecommendListCount() > 0) {
                    List<Recommend.RecommendFriendInfo> recommendFriendInfoList = responseInfo.response.getRecommendListList();
                    if (recommendFriendInfoList != null && recommendFriendInfoList.size() > 0) {
                        // Gang-up counts are fetched for the first 50 users; the rest load on scroll
                        List<Long> uidList = new ArrayList<>();
                        for (int i = 0; i < recommendFriendInfoList.size(); i++) {
                            if (i < 50) {
                                uidList.add(recommendFriendInfoList.get(i).getUid());
                            } else {
                                break;
                            }
                        }
                        // Example: a response of 120 recommendations queues uids 0 to 49 and sets
                        // the flag; exactly 50 recommendations queue all 50 and clear it.
                        if (recommendFriendInfoList.size() > 50) {
                            hasMoreGangUpNum = true;
                        } else {
                            hasMoreGangUpNum = false;
                        }
                        // The first-batch result does not change hasMoreGangUpNum, and a failure
                        // is only logged.
                        FriendProtocolUtil.getGetGangUpNumListFromNet(uidList, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                                handleGangUpNumResponse(responseInfo);
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                Logger.i(TAG, "RecommendListFragment_First_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMsg);
                            }

                            private void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {

                            }
                        });
                    }
                }
            }
        }
    };

    private void loadGangUpNumForExtra() {
        // Works from the stored uidList rather than the latest response. Example: with 80 stored
        // uids, indices 50 to 79 are sent, which is 30 uids; with 50 or fewer stored uids, no
        // request is made.
        if (uidList == null || uidList.size() <= 50 || !hasMoreGangUpNum) {
            return;
        }
        List<Long> uidList2 = new ArrayList<>();
        for (int i = 50; i < uidList.size(); i++) {
            uidList2.add(uidList.get(i));
        }

        FriendProtocolUtil.getGetGangUpNumListFromNet(uidList2, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                handleGangUpNumResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                Logger.i(TAG, "RecommendListFragment_Next_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMsg);
                // Clearing the flag on failure means scrolling does not retry the request until a
                // new recommendation response sets it again.
                hasMoreGangUpNum = false;
            }

            private void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                // The same clearing on success makes the extra batch a one-time request for each
                // recommendation response with more than 50 entries.
                hasMoreGangUpNum = false;
            }
        });
    }
}
