/*
 * Shows a pull-to-refresh list of nearby recommended users, built from the local recommendation
 * table and joined with friend records, gang-up counts and cached user info. A request through
 * FriendProtocolUtil answers into lbsResultListener, which loads user info and gang-up counts for
 * the returned uids. Database observers then call loadRecommendList, which re-queries all three
 * tables and rebuilds the shared recommendItems list that the adapter shows. Each rebuild first
 * runs inflateTitleBar, so a missing location service or permission replaces the list with a
 * single no-location row. Visibility changes, a ten-minute timer and the app bar offset decide
 * when location is uploaded, when exposure is reported and whether a pull may start.
 */
package com.tencent.cymini.social.module.friend.lbsrecommend;

import android.Manifest;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.cymini.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.cymini.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.friend.BatchGetGangUpNumRequest;
import com.tencent.cymini.social.core.protocol.request.friend.GetLbsRecomendListRequest;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.VisibleTimerTask;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.friend.lbsrecommend.model.LbsRecommendItem;
import com.tencent.cymini.social.module.lbs.LbsManager;
import com.tencent.cymini.tinker.BaseAppLike;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Recommend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/**
 * 附近的盟友列表
 */
public class LbsRecommendListFragment extends BaseHeiheiFragment implements AppBarOffsetListener {
    /**
     * Chooses which placeholder buildRecommendItems adds when the table has no rows. init adds
     * none, so the first database read, made before any response arrives, shows an empty list.
     * lbsError adds the location-failure row (viewType 5), and other adds the no-data row
     * (viewType 1).
     */
    enum ListState {
        init,
        lbsError,
        other
    }
    private PullToRefreshRecyclerView refreshView;
    private RecyclerView recyclerView;
    private LbsRecommendInfoModel.LbsRecommendInfoDao lbsRecommendInfoDao;
    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumInfoDao;

    private LbsRecommendListAdapter adapter;
    public static final String TAG                     = LbsRecommendListFragment.class.getSimpleName();
    /**
     * The adapter is handed this one list instance; buildRecommendItems and showNoLocationItem
     * clear and refill it in place rather than replacing it.
     */
    private             List<LbsRecommendItem>  recommendItems  = new ArrayList<>();
    /**
     * Holds the uids from the last loadRecommendList query, in table order. friendInfoObserver
     * uses it to decide whether a friend change matters, and loadMore reads the entries past index
     * 50.
     */
    private ArrayList<Long> uidList = new ArrayList<>();

    private List<LbsRecommendInfoModel>      lbsRecommendList;
    private HashMap<Long, GangUpNumInfoModel> gangUpNumMap;
    private HashMap<Long, FriendInfoModel>    friendInfoMap;
    /**
     * handleResponse sets this when the response holds more than 50 entries. loadMore clears it
     * once its gang-up request returns, whether it succeeds or fails.
     */
    private boolean hasMore   = false;
    /**
     * Makes the first requestRecommendList call use the network request even when forceNet is
     * false.
     */
    private boolean firstLoad = true;
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper
            .getFriendInfoDao(AccountManager.getInstance().getUid());

    /**
     * Time in milliseconds of the last location upload trigger; onVisibilityChanged will not
     * upload again within five minutes of it.
     */
    private long lastRefreshTime = 0;

    // 列表是否处于顶部
    private boolean atTop = true;

    /**
     * Reloads the whole list from the database whenever recommendation rows are created or
     * updated; deletions are ignored.
     */
    private IDBObserver lbsRecommendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList dataList) {
            loadRecommendList(ListState.other);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Reloads only while the fragment is visible and only if a changed friend record belongs to a
     * listed uid; a change to uid 7, for example, is ignored unless 7 was in the last query. A
     * delete reloads whenever uids are listed, because the deleted records are not passed in.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> dataList) {
            if (!isVisibleToUser) {
                return;
            }
            if (uidList == null || uidList.size() <= 0) {
                return;
            }
            if (dataList == null || dataList.size() <= 0) {
                return;
            }
            boolean needReload = false;
            for (FriendInfoModel entry : dataList) {
                if (uidList.contains(entry.uid)) {
                    needReload = true;
                    break;
                }
            }
            if (needReload) {
                reloadList();
            }

        }

        @Override
        public void onDelete() {
            if (isVisibleToUser && uidList != null && uidList.size() > 0) {
                reloadList();
            }
        }
    };

    /**
     * Rebuilds the list when gang-up count rows change; the count request callbacks do not touch
     * the list on success.
     */
    private IDBObserver gangUpNumObserver = new IDBObserver() {

        @Override
        public void onCreateOrUpdate(ArrayList dataList) {
            loadRecommendList(ListState.other);
        }

        @Override
        public void onDelete() {

        }
    };

    private IResultListener<GetLbsRecomendListRequest.ResponseInfo> lbsResultListener = new IResultListener<GetLbsRecomendListRequest.ResponseInfo>() {
        @Override
        public void onSuccess(GetLbsRecomendListRequest.ResponseInfo response) {
            handleResponse(response);
        }

        @Override
        public void onError(int errorCode, String errorMessage) {
            Logger.i(TAG, "errorCode = " + errorCode + " errorMessage = " + errorMessage);
            // Clears the shown rows before reloading. Error code -300 selects the lbsError state
            // and any other code selects other; either placeholder appears only if the table is
            // empty.
            recommendItems.clear();
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }
            loadRecommendList(errorCode == -300 ? ListState.lbsError : ListState.other);
        }

        // Ends the pull animation, then asks for user info and gang-up counts for the returned
        // uids. It builds rows only through loadRecommendList, and only when the response is
        // empty.
        public void handleResponse(GetLbsRecomendListRequest.ResponseInfo response) {
            if (refreshView != null) {
                refreshView.onRefreshComplete();
            }

            //更新玩咖信息
            if (uidList != null) {
                // At this point uidList still holds the uids from the last database load, before
                // this response is stored; the response's own uids are loaded below.
                UserInfoLoader.loadUserInfos(uidList, null);
            }
            // A missing or empty response falls back to what the table holds, which shows the
            // no-data row if the table is empty.
            if (response == null || response.response == null || response.response.getLbsListCount() <= 0) {
                loadRecommendList(ListState.other);
                return;
            }
            List<Recommend.RecommendFriendInfo> recommendList = response.response.getLbsListList();
            if (recommendList == null || recommendList.size() <= 0) {
                return;
            }
            // User info is loaded for every returned uid, but gang-up counts are requested only
            // for the first 50.
            ArrayList<Long> allUids = new ArrayList<>(recommendList.size());
            for (Recommend.RecommendFriendInfo info : recommendList) {
                allUids.add(info.getUid());
            }
            UserInfoLoader.loadUserInfos(allUids, null);
            //更新组队次数
            List<Long> uids = new ArrayList<>();
            // For example, 73 entries request counts for 50 uids and set hasMore. loadMore covers
            // the rest once the user scrolls past position 45.
            for (int i = 0; i < recommendList.size() && i < 50; i++) {
                uids.add(recommendList.get(i).getUid());
            }
            if (recommendList.size() > 50) {
                hasMore = true;
            } else {
                hasMore = false;
            }
            FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                @Override
                public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                    handleGangUpNumResponse(responseInfo);
                }


                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.i(TAG, "LbsRecommendListFragment_First_getGetGangUpNumListFromNet errorCode = " + errorCode
                                    + " errorMessage = "
                                    + errorMessage
                    );
                    // A failed count request still reloads the list from the database, so the rows
                    // appear with whatever counts the table already holds.
                    loadRecommendList(ListState.other);
                }

                private void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {

                }
            });

        }
    };

    @Override
    protected void ensureFullScreenLoadingView() {
    }

    @Override
    protected void onFragmentCreated(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the pull-to-refresh wrapper is kept here; onViewCreatedInner takes its inner
        // RecyclerView.
        View view = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);
        refreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void onAccountLogin(long accoutId) {

    }

    @Override
    public void onAccountChanged(long newAccountId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void onViewCreatedInner(FragmentActivity activity, View view, Bundle savedInstanceState) {

        recyclerView = refreshView.getRefreshableView();

        //刷新模式
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // If location is unusable, inflateTitleBar has already switched to the no-location
                // row, so the pull simply ends. Otherwise a pull always uses the network request.
                if (inflateTitleBar()) {
                    LbsRecommendListFragment.this.refreshView.onRefreshComplete();
                } else {
                    requestRecommendList(true);
                }
            }
        });

        // A pull from the start may begin only while onOffsetChanged reports the app bar at top; a
        // pull from the end is never allowed.
        refreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when scrolling stops. Once the last visible position passes 45 of
                // the first 50 rows, loadMore fetches counts for the rows after them.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                    if (adapter != null && layoutManager != null
                            && layoutManager.findLastVisibleItemPosition() > 45
                            && hasMore) {
                        loadMore();
                    }
                }
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LbsRecommendListAdapter(getContext(),this);
        recyclerView.setAdapter(adapter);
        // The DAOs are fetched here, so onRegisterObservers and loadRecommendList rely on this
        // method having run.
        lbsRecommendInfoDao = DatabaseHelper.getLbsRecommendInfoDao();
        gangUpNumInfoDao = DatabaseHelper.getGangUpNumInfoDao();

        // Shows rows already stored before any request answers; the init state keeps an empty
        // table from showing the no-data row.
        loadRecommendList(ListState.init);

    }

    @Override
    protected void onFragmentShow(FragmentActivity activity, View view, Bundle arg2) {
        // Each show requests the list; only the first show, or a pull, uses the network request.
        refresh();

        lastRefreshTime = System.currentTimeMillis();

        // Every 600000 ms (10 * 60 * 1000), the task posts a location upload to the UI thread and
        // records the time that onVisibilityChanged checks.
        VisibleTimerTask.getInstance().with(LbsRecommendListFragment.this).schedul("upload_lbs_nearbypeople", 10 * 60
                * 1000, new Runnable
                () {
            @Override
            public void run() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        lastRefreshTime = System.currentTimeMillis();
                        LbsManager.uploadLocation();
                    }
                });
            }
        });
        if (isFirstExpose) {
            MtaReporter.trackCustomEvent("recommend_lbsfriends_expose", true);
        }
    }


    @Override
    protected void onRegisterObservers() {
        // friendInfoDao is set at construction and the other two DAOs in onViewCreatedInner, which
        // must run before this; unregistering null-checks each DAO instead.
        lbsRecommendInfoDao.registerObserver(lbsRecommendObserver);
        gangUpNumInfoDao.registerObserver(gangUpNumObserver);
        friendInfoDao.registerObserver(friendInfoObserver);
    }

    @Override
    protected void onUnregisterObservers() {
        if (lbsRecommendInfoDao != null) {
            lbsRecommendInfoDao.unregisterObserver(lbsRecommendObserver);
        }
        if (gangUpNumInfoDao != null) {
            gangUpNumInfoDao.unregisterObserver(gangUpNumObserver);
        }
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // atTop tracks whether the app bar offset is 0, which means fully expanded. Repeated zero
        // offsets while already at top return early. On reaching the top, the refresh view is told
        // to dispatch touches and allow expanding.
        if (verticalOffset == 0 && atTop) {
            return;
        }

        atTop = (verticalOffset == 0);
        if (refreshView != null && atTop) {
            refreshView.shouldDispatchATouchEventNow(true);
            refreshView.coodinateExpendFlag(true);

        }

    }

    private void reloadList() {
        loadRecommendList(ListState.other);
    }

    /**
     * Returns true when location is unusable: the location service must be on and both fine and
     * coarse permissions must be granted. It records the result in LbsManager. On failure it also
     * shows the no-location row (viewType 4), so every caller that checks it may change the list
     * as a side effect.
     */
    public boolean inflateTitleBar() {
        //没有定位权限
        boolean lbsEnable = LbsManager.isLocationServiceEnabled(BaseAppLike.getGlobalContext());
        int fineLoc = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());
        int coarseLoc = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid(), BaseAppLike.getGlobalContext().getPackageName());

        if (lbsEnable && fineLoc == PermissionChecker.PERMISSION_GRANTED && coarseLoc == PermissionChecker
                .PERMISSION_GRANTED) {
            LbsManager.setLocationAvailable(true);
        } else {
            LbsManager.setLocationAvailable(false);
            showNoLocationItem();
            return true;
        }
        return false;
    }


    /**
     * 处理附近的盟友显示
     */
    private void loadRecommendList(ListState state) {
        // Each call re-reads the whole recommendation table and both joined tables. With no rows,
        // both maps are null and buildRecommendItems leaves the friend and count fields unset.
        lbsRecommendList = lbsRecommendInfoDao.queryAll();

        if (lbsRecommendList != null) {
            ArrayList<Long> uids = new ArrayList<>(lbsRecommendList.size());
            for (int i = 0; i < lbsRecommendList.size(); i++) {
                uids.add(lbsRecommendList.get(i).uid);
            }
            // uidList is updated even when location is unusable, so observers and loadMore see the
            // current table.
            uidList.clear();
            uidList.addAll(uids);
            friendInfoMap = uids.size() > 0 ? friendInfoDao.queryByIdsMap(uids) : null;
            gangUpNumMap = uids.size() > 0 ? gangUpNumInfoDao.queryByIdsMap(uids) : null;

            // Rows are rebuilt only once the adapter exists and location is usable; otherwise
            // inflateTitleBar has already shown the no-location row.
            if (adapter != null && !inflateTitleBar()) {
                buildRecommendItems(lbsRecommendList, gangUpNumMap, friendInfoMap, state);
                adapter.setDatas(recommendItems);
            }
        }
    }

    private boolean isLbsRefreshAllowed() {
        // Short-circuits in order, so inflateTitleBar, with its side effect of showing the
        // no-location row, runs only when the fragment is visible and the DAO is set.
        return isVisibleToUser && lbsRecommendInfoDao != null && !inflateTitleBar();
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // For example, if the fragment is shown 4 minutes after the last upload, nothing is
            // sent. After 5 minutes or more, with location usable, it uploads and resets the
            // timestamp.
            if (System.currentTimeMillis() - lastRefreshTime >= 5 * 60 * 1000L && isLbsRefreshAllowed()) {
                lastRefreshTime = System.currentTimeMillis();
                LbsManager.uploadLocation();
            }
        } else {
            // On hide, reports the adapter's current itemCount as viewpeoplenum, then stores last
            // visible position + 1 into it; a last visible position of 7 stores 8. With an empty
            // table it reports 0 and leaves itemCount unchanged.
            MtaReporter.trackCustomEvent("nearby_expnum_disctab", new Properties() {
                {
                    int num = 0;
                    if (lbsRecommendList != null && lbsRecommendList.size() > 0) {
                        num = adapter.itemCount;
                        adapter.itemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                    }
                    put("viewpeoplenum", num);
                }
            });
        }
    }

    @Override
    protected void onFragmentHide() {
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    /**
     * 构建ui数据
     */
    private void buildRecommendItems(List<LbsRecommendInfoModel> lbsRecommendAll,
                                     HashMap<Long, GangUpNumInfoModel> gangUpNumMap,
                                     HashMap<Long, FriendInfoModel> friendInfoMap,
                                     ListState state) {
        // Each table row becomes a viewType 2 row, with friend, gang-up and user info looked up by
        // uid; friend and count entries missing from the maps stay null.
        recommendItems.clear();

        if (lbsRecommendAll != null && lbsRecommendAll.size() > 0) {
            LbsRecommendInfoModel lbsRecommendInfoModel;
            for (int i = 0; i < lbsRecommendAll.size(); i++) {
                lbsRecommendInfoModel = lbsRecommendAll.get(i);
                LbsRecommendItem item = new LbsRecommendItem();
                // 附近的人条目
                item.viewType = 2;
                item.infoModel = lbsRecommendInfoModel;
                if (friendInfoMap != null) {
                    item.friendInfo = friendInfoMap.get(lbsRecommendInfoModel.uid);
                }
                if (gangUpNumMap != null) {
                    item.gangUpNum = gangUpNumMap.get(lbsRecommendInfoModel.uid);
                }
                item.userInfo = UserInfoLoader.getUserInfo(lbsRecommendInfoModel.uid);
                recommendItems.add(item);

            }
        }

        // A placeholder is added only to an empty result, and at most one, because the two
        // conditions require different states.
        if (recommendItems.size() == 0 && state != ListState.init && state != ListState.lbsError) {
            LbsRecommendItem item = new LbsRecommendItem();
            // 无数据
            item.viewType = 1;
            recommendItems.add(item);
        }

        if (recommendItems.size() == 0 && state == ListState.lbsError) {
            LbsRecommendItem item = new LbsRecommendItem();
            // 定位失败
            item.viewType = 5;
            recommendItems.add(item);
        }
    }

    /**
     * The rows are replaced at once, while the adapter update and the exposure report are posted
     * to the UI thread.
     */
    private void showNoLocationItem() {
        recommendItems.clear();
        LbsRecommendItem item = new LbsRecommendItem();
        // 无定位权限
        item.viewType = 4;
        recommendItems.add(item);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setDatas(recommendItems);
                }

                MtaReporter.trackCustomEvent("nearby0_exp_disctab");
            }
        });

    }

    public void refresh() {
        requestRecommendList(false);
    }

    /**
     * 获得附近的盟友列表
     */
    public void requestRecommendList(boolean forceNet) {
        // firstLoad is cleared before the request is sent, so later non-forced refreshes use
        // getLbsRecommendList even if this request fails.
        if (firstLoad || forceNet) {
            firstLoad = false;
            FriendProtocolUtil.getLbsRecommendListFromNet(lbsResultListener);
        } else {
            FriendProtocolUtil.getLbsRecommendList(lbsResultListener);
        }
    }


    private void loadMore() {
        // Runs only when more than 50 uids are listed and hasMore is set. It asks for gang-up
        // counts of the uidList entries from index 50 onward; 73 listed uids, for example, give
        // 23.
        if (uidList == null || uidList.size() <= 50) {
            return;
        }
        if (!hasMore) {
            return;
        }
        List<Long> uids = new ArrayList<>();
        for (int i = 50; i < uidList.size(); i++) {
            uids.add(uidList.get(i));
        }

        FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                handleGangUpNumResponse(responseInfo);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.i(TAG, "LbsRecommendListFragment_Next_getGetGangUpNumListFromNet errorCode = " + errorCode
                                + " errorMessage = " + errorMessage);
                // Either outcome clears hasMore, so further scrolling does not repeat the request
                // until handleResponse sets the flag again.
                hasMore = false;
            }

            private void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                hasMore = false;
            }
        });
    }


}
