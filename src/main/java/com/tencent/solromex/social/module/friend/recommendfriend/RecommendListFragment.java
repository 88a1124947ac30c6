/*
 * Shows recommended users with their gang-up counts, kept in step with local database tables. A
 * pull, or the first cached render, calls inflateTitleBar, which asks the server for the
 * recommendation list; its response requests gang-up counts for the first 50 uids, and scrolling
 * near the end of the list requests the rest. Observers registered in requestData and removed in
 * releaseResources react to recommendation, gang-up, friend and game-role table changes by
 * reloading from the database on a pool thread, then building list items on the UI thread.
 * renderFirstScreenWithCache must assign the DAOs before requestData registers on them.
 */
package com.tencent.solromex.social.module.friend.recommendfriend;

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
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.recommendfriend.data.RecommendFriendData;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Recommend;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RecommendListFragment extends BaseHeiheiFragment implements AppBarOffsetListener {
    public static final String TAG = RecommendListFragment.class.getSimpleName();
    /**
     * 列表
     */
    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;

    /**
     * True only while the app bar's vertical offset is 0, so a pull from the top starts a refresh
     * only when the bar is fully expanded.
     */
    private boolean isAppBarExpanded = false;
    private RecommendFriendInfoModel.RecommendFriendInfoDao recommendFriendDao;
    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumDao;
    /**
     * Bound at construction to the uid that is current then; onAccountLogin and onUserIdChanged
     * leave it unchanged, and releaseResources unregisters from this same instance.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());

    private RecommendListAdapter adapter;

    /**
     * Working copies that each database reload clears and refills; buildListItems receives
     * snapshots of them, not these instances.
     */
    private CopyOnWriteArrayList<RecommendFriendInfoModel> recommendFriends = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<Long, GangUpNumInfoModel> gangUpNumMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, FriendInfoModel> friendInfoMap = new ConcurrentHashMap<>();
    /**
     * Rebuilt in place on the UI thread and passed to the adapter as this same instance on every
     * load.
     */
    private CopyOnWriteArrayList<RecommendFriendData> listItems = new CopyOnWriteArrayList<>();
    // 当前推荐列表中所有用户的uid
    private CopyOnWriteArrayList<Long> friendUids = new CopyOnWriteArrayList<>();
    // 推荐数量是否大于50
    private boolean hasMoreFriends = false;


    /**
     * Chooses the request in inflateTitleBar: while true the next call goes to
     * getRecommendFriendListFromNet and clears it; the friend observer can set it again.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void parseArguments(Bundle argments, Bundle savedInstanceState) {
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);
        pullToRefreshView = (PullToRefreshRecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView = pullToRefreshView.getRefreshableView();

        // Only a pull from the top is allowed, and a completed pull sends a new server request
        // through inflateTitleBar.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                inflateTitleBar();
            }
        });
        // A pull may begin only while the app bar is expanded, and a pull from the end is never
        // ready.
        pullToRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return isAppBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Checked only when scrolling stops. Example: with 80 rows, stopping with row
                    // index 46 as the last visible one triggers it, while index 45 does not; once
                    // loadMoreGangUpNum's reply clears hasMoreFriends, later stops skip it.
                    if (adapter != null && layoutManager != null && layoutManager.findLastVisibleItemPosition() > 45 && hasMoreFriends) {
                        loadMoreGangUpNum();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });


        // The scroll listener above casts the layout manager to LinearLayoutManager, so this must
        // remain a linear layout.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecommendListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        return root;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        renderFirstScreen().setTitle("推荐黑友");
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onUserIdChanged(long uid) {
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View root, Bundle savedInstanceState) {
        // The DAOs are assigned here, before requestData uses them; passing true makes the load
        // send a server request after the cached list is shown.
        recommendFriendDao = DatabaseHelper.getRecommendFriendInfoDao();
        gangUpNumDao = DatabaseHelper.getGangUpNumInfoDao();
        loadRecommendList(true);
    }

    @Override
    protected void loadData(FragmentActivity activity, View root, Bundle savedInstanceState) {
        // The exposure event is reported only when the list is a pager child.
        if (isPagerChild){
            MtaReporter.trackCustomEvent("recommend_hhfriends_expose",true);
        }
    }

    @Override
    protected void requestData() {
        // Each observer added here must be removed in releaseResources, or the DAOs keep calling
        // back into this fragment.
        recommendFriendDao.registerObserver(recommendObserver);
        gangUpNumDao.registerObserver(gangUpNumObserver);
        friendInfoDao.registerObserver(friendObserver);
        DatabaseHelper.getGameRoleInfoDao().registerObserver(gameRoleObserver);
    }

    @Override
    protected void releaseResources() {
        // The DAOs are assigned only in renderFirstScreenWithCache, so they may still be null when
        // unregistering.
        if (recommendFriendDao != null) {
            recommendFriendDao.unregisterObserver(recommendObserver);
        }

        if (gangUpNumDao != null) {
            gangUpNumDao.unregisterObserver(gangUpNumObserver);
        }

        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        DatabaseHelper.getGameRoleInfoDao().unregisterObserver(gameRoleObserver);
    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Reloads only while the page is visible; changes made while hidden are picked up by the
     * refreshData call in onUserVisibleChanged.
     */
    private IDBObserver recommendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            if (mIsVisiable) {
                loadRecommendList(false);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Copies new battle results into the gang-up records already loaded for the list; uids not in
     * gangUpNumMap are ignored.
     */
    private IDBObserver<GameRoleInfoModel> gameRoleObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> list) {
            if (list != null && list.size() > 0) {
                List<GangUpNumInfoModel> needUpdateData = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    GameRoleInfoModel model = list.get(i);
                    if (model != null) {
                        long uid = model.uid;
                        GangUpNumInfoModel infoModel = gangUpNumMap.get(uid);
                        // Example: a role with 7 wins and 3 losses gives 10; a stored
                        // cap_total_num of 8 is replaced by 10 and cap_win_num by 7, while a
                        // stored 10 is left alone, which avoids writing unchanged rows.
                        if (infoModel != null &&
                                infoModel.cap_total_num != model.win_num + model.lose_num) {
                            infoModel.cap_total_num = model.win_num + model.lose_num;
                            infoModel.cap_win_num = model.win_num;
                            needUpdateData.add(infoModel);
                        }
                    }
                }

                if (needUpdateData.size() > 0) {
                    // Written back as one batch through the gang-up DAO, the same one
                    // gangUpNumObserver is registered on.
                    DatabaseHelper.getGangUpNumInfoDao().insertOrUpdateAll(needUpdateData);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reloads the list only when a changed friend record belongs to a user currently recommended.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> objModels) {
            if (mIsVisiable) {
                if (friendUids.size() > 0 && objModels != null && objModels.size() > 0) {
                    Iterator<FriendInfoModel> iterator = objModels.iterator();
                    boolean needUpdate = false;
                    while (iterator.hasNext()) {
                        FriendInfoModel infoModel = iterator.next();
                        // One match is enough to reload, so the loop stops at the first
                        // recommended uid it finds.
                        if (friendUids.contains(infoModel.uid)) {
                            needUpdate = true;
                            break;
                        }
                    }

                    if (needUpdate) {
                        refreshData();
                    }

                    // Example: the list holds only uid 42 and the first changed record is uid 42
                    // with follow set; isFirstLoad is reset so the next server request goes
                    // through getRecommendFriendListFromNet.
                    if (friendUids.size() == 1 && objModels.get(0).follow
                            && friendUids.get(0) == objModels.get(0).uid) {
                        isFirstLoad = true;
                        inflateTitleBar();
                    }
                }
            }
        }

        @Override
        public void onDelete() {
            // A delete carries no records, so any delete reloads while the page is visible and
            // something is listed.
            if (mIsVisiable && friendUids != null && friendUids.size() > 0) {
                refreshData();
            }
        }
    };

    /**
     * Both updates and deletes of gang-up rows reload the list, including the rows
     * gameRoleObserver writes back.
     */
    private IDBObserver gangUpNumObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            if (mIsVisiable) {
                loadRecommendList(false);
            }
        }

        @Override
        public void onDelete() {
            if (mIsVisiable) {
                loadRecommendList(false);
            }
        }
    };

    private void refreshData() {
        if (mIsVisiable) {
            loadRecommendList(false);
        }
    }

    /**
     * 从数据库加载推荐列表
     */
    private void loadRecommendList(final boolean refresh) {
        // Does nothing until renderFirstScreenWithCache has assigned the DAO.
        if (recommendFriendDao != null) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Holding the lock on recommendFriends for the whole reload keeps two pool
                    // runs from clearing and filling the shared collections at the same time.
                    synchronized (recommendFriends) {
                    try {
                        // This runs on a pool thread, one reload at a time, while buildListItems
                        // later reads copies of the collections on the UI thread through postUI,
                        // so a later reload cannot change them under it. friendUids is refilled
                        // here, so the friend observer and loadMoreGangUpNum see the uids of the
                        // latest load.
                        recommendFriends.clear();
                        recommendFriends.addAll(recommendFriendDao.queryBuilder().query());
                        if (recommendFriends != null) {
                            ArrayList<Long> uids = new ArrayList<>(recommendFriends.size());
                            for (int i = 0; i < recommendFriends.size(); i++) {
                                uids.add(recommendFriends.get(i).uid);
                            }
                            friendUids.clear();
                            friendUids.addAll(uids);
                            // Passes no listener; buildListItems later reads whatever user info is
                            // stored locally at that point.
                            UserInfoManager.fetchUserInfoList(uids, null);

                            // Both maps are cleared even when no uids were found, so users dropped
                            // from the table do not keep stale entries; with no uids they stay
                            // empty and the list shows only the empty-state row.
                            friendInfoMap.clear();
                            gangUpNumMap.clear();
                            if (uids.size() > 0) {
                                friendInfoMap.putAll(friendInfoDao.queryByIdsMap(uids));
                                gangUpNumMap.putAll(gangUpNumDao.queryByIdsMap(uids));
                            }
                            // Copies taken while the lock is held, so the UI runnable works on
                            // this load's data even if a later reload clears the fields first.
                            final List<RecommendFriendInfoModel> loadedFriends = new ArrayList<>(recommendFriends);
                            final ConcurrentHashMap<Long, GangUpNumInfoModel> loadedGangUpNums = new ConcurrentHashMap<>(gangUpNumMap);
                            final ConcurrentHashMap<Long, FriendInfoModel> loadedFriendInfos = new ConcurrentHashMap<>(friendInfoMap);
                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        buildListItems(loadedFriends, loadedGangUpNums, loadedFriendInfos);
                                        adapter.setDatas(listItems);
                                        // Only the load started from renderFirstScreenWithCache
                                        // passes true; observer reloads never send a server
                                        // request.
                                        if (refresh) {
                                            inflateTitleBar();
                                        }
                                    }
                                }
                            });
                        }

                    } catch (SQLException e) {
                        // On a query failure nothing is posted to the UI, so the adapter keeps its
                        // previous items.
                        e.printStackTrace();
                    }
                    }
                }
            });
        }
    }


    @Override
    protected void onUserVisibleChanged(boolean userVisible) {
        if (!userVisible){
            // The reported viewpeoplenum is whatever adapter.maxShownPosition held before this call. The
            // count is then replaced with the last visible position plus one: last visible
            // position 9 stores 10.
            MtaReporter.trackCustomEvent("recommend_expnum_disctab", new Properties(){{
                int viewpeoplenum = 0;
                if (recommendFriends!=null&&recommendFriends.size()>0){
                    viewpeoplenum=adapter.maxShownPosition;
                    adapter.maxShownPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition()+1;
                }
                put("viewpeoplenum",viewpeoplenum);
            }});
        }
        if (userVisible){
            MtaReporter.trackCustomEvent("viewrecommend_disctab");
            // the list stored while the page was hidden (its observers skip hidden pages)
            refreshData();
        }
    }


    private IResultListener<GetRecommendFriendListRequest.ResponseInfo> recommendListListener = new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {


        @Override
        public void onSuccess(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            handleResponse(responseInfo);
        }

        public void handleResponse(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
            // The pull indicator is stopped on success and on error, so a pull never stays stuck.
            if (pullToRefreshView != null) {
                pullToRefreshView.onRefreshComplete();
            }

            if (responseInfo != null && responseInfo.response != null && responseInfo.response.getRecommendListCount() > 0) {
                List<Recommend.RecommendFriendInfo> recommendListList = responseInfo.response.getRecommendListList();

                if (recommendListList != null && recommendListList.size() > 0) {
                    List<Long> uids = new ArrayList<>();
                    // Example: 70 recommendations give uids from indices 0 to 49 and set
                    // hasMoreFriends; exactly 50 give all 50 uids and clear it.
                    for (int i = 0; i < recommendListList.size() && i < 50; i++) {
                        uids.add(recommendListList.get(i).getUid());
                    }

                    if (recommendListList.size() > 50) {
                        hasMoreFriends = true;
                    } else {
                        hasMoreFriends = false;
                    }

                    // Only this first batch of at most 50 uids is requested here; the rest wait
                    // for loadMoreGangUpNum when the user scrolls near the end.
                    FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener() {
                        @Override
                        public void onSuccess(Object o) {
                            BatchGetGangUpNumRequest.ResponseInfo fInfo = (BatchGetGangUpNumRequest.ResponseInfo) o;
                            handleGangUpNumResponse(fInfo);
                        }

                        public void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            Logger.i(TAG, "RecommendListFragment_First_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMsg);
                        }
                    });
                }
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            Logger.i(TAG, "getRecommendFriendList errorCode = " + errorCode + " errorMessage = " + errorMsg);
            if (pullToRefreshView != null) {
                pullToRefreshView.onRefreshComplete();
            }
        }
    };

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        // Any offset other than 0, such as -12 while the bar is partly collapsed, blocks
        // pull-to-refresh.
        isAppBarExpanded = verticalOffset == 0;
    }

    /**
     * 根据推荐数据生成列表项，无数据时生成空状态项
     *
     * @param data
     * @param gangUpNumInfoMap
     * @param friendInfoMap
     */
    private void buildListItems(List<RecommendFriendInfoModel> data, ConcurrentHashMap<Long, GangUpNumInfoModel> gangUpNumInfoMap, ConcurrentHashMap<Long, FriendInfoModel> friendInfoMap) {
        // Each call rebuilds the list from scratch, so rows removed from the table disappear.
        listItems.clear();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                RecommendFriendInfoModel model = data.get(i);
                RecommendFriendData item = new RecommendFriendData();
                // Type 2 marks a recommended-user row, and type 1 below marks the single
                // empty-state row.
                item.position = 2;
                item.recommendFriendInfo = model;
                if (gangUpNumInfoMap != null) {
                    // Stays null when no gang-up record is stored for the uid.
                    item.gangUpNumInfo = gangUpNumInfoMap.get(model.uid);
                }
                item.userInfo = UserInfoManager.getLocalUserInfo(model.uid);
                listItems.add(item);
            }
        }
        // Ensures the adapter always receives at least one item: with no recommendations it gets
        // exactly one empty-state row.
        if (listItems.size() == 0) {
            RecommendFriendData item = new RecommendFriendData();
            item.position = 1;
            listItems.add(item);
        }
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    /**
     * Called by pull-to-refresh, by the first cached load and by the friend observer; only the
     * first call after isFirstLoad is set uses the from-network request.
     */
    public void inflateTitleBar() {
        if (!isFirstLoad) {
            FriendProtocolUtil.getRecommendFriendList(recommendListListener);
        } else {
            isFirstLoad = false;
            FriendProtocolUtil.getRecommendFriendListFromNet(recommendListListener);
        }
    }

    /**
     * 拉取第50个之后用户的开黑数据
     */
    private void loadMoreGangUpNum() {
        // Runs only when the latest database load holds more than 50 uids and the last server
        // response reported more than 50.
        if (friendUids != null && friendUids.size() > 50 && hasMoreFriends) {
            List<Long> uids = new ArrayList<>();
            // Example: with 80 loaded uids this requests indices 50 to 79, 30 uids, matching the
            // 50 already requested after the server response.
            for (int i = 50; i < friendUids.size(); i++) {
                uids.add(friendUids.get(i));
            }
            FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    BatchGetGangUpNumRequest.ResponseInfo fInfo = (BatchGetGangUpNumRequest.ResponseInfo) o;
                    handleGangUpNumResponse(fInfo);
                }

                public void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                    // Clearing the flag on success and on error lets the scroll listener trigger
                    // this request only until a reply arrives.
                    hasMoreFriends = false;
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.i(TAG, "RecommendListFragment_Next_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMsg);
                    hasMoreFriends = false;
                }
            });
        }
    }
}
