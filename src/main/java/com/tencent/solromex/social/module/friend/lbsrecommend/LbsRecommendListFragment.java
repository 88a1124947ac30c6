/*
 * Shows a pull-to-refresh list of nearby recommended users, built from three local tables
 * (recommendation entries, friend info, gang-up counts) plus per-user info from UserInfoManager.
 * Network calls fetch the recommendation list and then gang-up counts, first for up to 50 uids and
 * the rest once the user scrolls near the end. The response handlers never turn response data into
 * rows: rows always come from loadFromDatabase, which the registered DB observers call on changes.
 * Every rebuild is gated by a location check that swaps the list for a single placeholder row when
 * location is off or not permitted. Location is uploaded on a 10-minute timer and when the page
 * becomes visible at least 5 minutes after the last upload.
 */
package com.tencent.solromex.social.module.friend.lbsrecommend;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.PermissionChecker;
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
import com.tencent.solromex.social.core.database.friend.GangUpNumInfoModel;
import com.tencent.solromex.social.core.database.friend.LbsRecommendInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.BatchGetGangUpNumRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetLbsRecomendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.friend.lbsrecommend.item.FriendRecommendHolder;
import com.tencent.solromex.social.module.lbs.LbsUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Recommend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class LbsRecommendListFragment extends BaseTitleBarFragment implements AppBarOffsetListener {

    public static final String TAG = "b";

    /**
     * Picks which row buildItems adds when no data rows exist: init adds none, so an empty table
     * shows nothing before the network answers; lbsError adds a status 5 row; other adds a status
     * 1 row.
     */
    enum LoadReason {
        init,// 初始化
        lbsError,// lbs错误
        other; // 其他原因
    }


    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView recyclerRefreshView;

    /**
     * Results of the last loadFromDatabase; both maps are null when the table held no uids.
     */
    private List<LbsRecommendInfoModel> lbsRecommendInfos;
    private HashMap<Long, FriendInfoModel> friendInfoMap;
    private HashMap<Long, GangUpNumInfoModel> gangUpNumInfoMap;
    /**
     * Set at construction for the current user id, while the other two DAOs are only set in
     * syncRenderFirstScreen, so registerDBObservers and loadFromDatabase, which dereference them
     * unchecked, need that method to have run first.
     */
    private FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
    private GangUpNumInfoModel.GangUpNumInfoDao gangUpNumInfoDao;
    private LbsRecommendInfoModel.LbsRecommendInfoDao lbsRecommendInfoDao;

    private LbsRecommendListAdapter adapter;


    /**
     * The single list handed to the adapter; buildItems and showPlaceholder clear and refill this
     * same instance instead of creating a new one.
     */
    private List<FriendRecommendHolder> items = new ArrayList<>();
    /**
     * Uids of the stored recommendation rows in query order, replaced on every loadFromDatabase;
     * read by the friend observer and by loadMoreGangUpNums.
     */
    private ArrayList<Long> uids = new ArrayList<>();
    /**
     * True when the last network list had more than 50 entries, so a second gang-up batch is still
     * owed; cleared when that batch returns or fails.
     */
    private boolean hasMoreUids = false;
    /**
     * Makes the first loadRecommendList call go to the network even when not a pull refresh.
     */
    private boolean firstLoad = true;
    /**
     * Millisecond time of the last location upload, compared against a 5-minute gap in
     * doWhenVisibleChanged.
     */
    private long lastUploadTime = 0;

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup rootView, Bundle savedInstanceState) {
        // Inflated without a parent; the caller attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_recycler_recommendlist, null, false);
        recyclerRefreshView = view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        recyclerView = recyclerRefreshView.getRefreshableView();

        recyclerRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull without location just stops the spinner; needLocationPermission has
                // already swapped in the placeholder row.
                if (needLocationPermission()) {
                    recyclerRefreshView.onRefreshComplete();
                    return;
                }
                loadRecommendList(true);
            }
        });

        recyclerRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Pulling is only allowed while the app bar is fully expanded, as tracked by
                // onOffsetChanged2.
                return atTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                // Pulling from the end is disabled; paging is driven by the scroll listener
                // instead.
                return false;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null) {
                        if (layoutManager != null) {
                            // Checked only when scrolling stops; a last visible index of 46 or
                            // more asks for the second gang-up batch, i.e. a few rows before the
                            // 50th.
                            boolean isLoadMore = layoutManager.findLastVisibleItemPosition() > 45;
                            if (isLoadMore) {
                                if (hasMoreUids) {
                                    loadMoreGangUpNums();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LbsRecommendListAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);

        // Must be set before loadFromDatabase below, which calls lbsRecommendInfoDao.queryAll
        // without a null check.
        lbsRecommendInfoDao = DatabaseHelper.getLbsRecommendInfoDao();
        gangUpNumInfoDao = DatabaseHelper.getGangUpNumInfoDao();


        // init keeps an empty table from showing the empty row before the first network response.
        loadFromDatabase(LoadReason.init);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // refresh passes false, but firstLoad is still true here, so this first request goes to
        // the network.
        refresh();
        lastUploadTime = System.currentTimeMillis();
        // Every 600000 ms the upload is posted to the UI thread and lastUploadTime is reset, which
        // also pushes back the 5-minute upload in doWhenVisibleChanged.
        VisibleTimerTask.getInstance().with(this).schedul("upload_lbs_nearbypeople", 10 * 60 * 1000, new Runnable() {
            @Override
            public void run() {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        lastUploadTime = System.currentTimeMillis();
                        LbsUtil.uploadLocation();
                    }
                });
            }
        });
        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("recommend_lbsfriends_expose", true);
        }
    }


    @Override
    protected void initTitleBar() {

    }

    @Override
    public void readArguments(Bundle argus, Bundle savedInstanceState) {

    }


    @Override
    protected void registerDBObservers() {
        lbsRecommendInfoDao.registerObserver(lbsRecommendObserver);
        gangUpNumInfoDao.registerObserver(gangUpNumObserver);
        friendInfoDao.registerObserver(friendInfoObserver);

    }

    @Override
    protected void unRegisterDBObservers() {
        // Null checks cover the case where the DAOs were never assigned because
        // syncRenderFirstScreen did not run.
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


    /**
     * Any create or update rebuilds the whole list from the database; deletes are ignored.
     */
    private IDBObserver lbsRecommendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList objList) {
            loadFromDatabase(LoadReason.other);
        }

        @Override
        public void onDelete() {

        }
    };


    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> objList) {
            // Reloads only when a changed friend is on screen: with uids [7, 9], an update for uid
            // 9 reloads, one for uid 3 does not.
            if (mHasInflatedView && uids != null && uids.size() > 0 && objList != null && objList.size() > 0) {
                boolean isInit = false;
                for (FriendInfoModel model : objList) {
                    if (uids.contains(model.uid)) {
                        isInit = true;
                        break;
                    }
                }
                if (isInit) {
                    reloadList();
                }
            }

        }

        @Override
        public void onDelete() {
            // Deletes carry no ids, so any friend delete reloads whenever the list has rows.
            if (mHasInflatedView && uids != null && uids.size() > 0) {
                reloadList();
            }
        }
    };

    /**
     * Gang-up count changes rebuild the list the same way as recommendation changes; this is how
     * fetched counts reach the rows.
     */
    private IDBObserver gangUpNumObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList objList) {
            loadFromDatabase(LoadReason.other);
        }

        @Override
        public void onDelete() {

        }
    };


    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }

    private void reloadList() {
        loadFromDatabase(LoadReason.other);
    }

    /**
     * Returns true when location is unusable: all three of location enabled, fine permission and
     * coarse permission must hold, otherwise it tracks the failure and replaces the rows with the
     * placeholder. Callers therefore get that side effect along with the answer.
     */
    public boolean needLocationPermission() {
        boolean enabledGPS = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
        boolean fineAllowed = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(),
                Manifest.permission.ACCESS_FINE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid(), BaseAppLike.getGlobalContext().getPackageName())
                == PermissionChecker.PERMISSION_GRANTED;
        boolean bothAllowed = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION, android.os.Process.myPid(),
                android.os.Process.myUid(), BaseAppLike.getGlobalContext().getPackageName())
                == PermissionChecker.PERMISSION_GRANTED;
        if (enabledGPS && fineAllowed && bothAllowed) {
            LbsUtil.trackLocationStatus(true);
            return false;
        } else {
            LbsUtil.trackLocationStatus(false);
            showPlaceholder();
            return true;
        }
    }

    /**
     * A null query result leaves everything unchanged. The uids field and both maps are refreshed
     * even when no rows are built; rows are only built when the adapter exists and location is
     * usable, otherwise the placeholder set by needLocationPermission stays.
     */
    private void loadFromDatabase(LoadReason loadReason) {
        lbsRecommendInfos = lbsRecommendInfoDao.queryAll();
        if (lbsRecommendInfos != null) {
            ArrayList<Long> uids = new ArrayList<>(lbsRecommendInfos.size());
            for (int i = 0; i < lbsRecommendInfos.size(); i++) {
                uids.add(lbsRecommendInfos.get(i).uid);
            }
            this.uids.clear();
            this.uids.addAll(uids);
            // Skips both id queries for an empty table; buildItems treats null maps as no extra
            // info.
            friendInfoMap = uids.size() > 0 ? friendInfoDao.queryByIdsMap(uids) : null;
            gangUpNumInfoMap = uids.size() > 0 ? gangUpNumInfoDao.queryByIdsMap(uids) : null;

            if (adapter != null && !needLocationPermission()) {
                buildItems(lbsRecommendInfos, gangUpNumInfoMap, friendInfoMap, loadReason);
                adapter.setDatas(items);
            }
        }
    }

    /**
     * Also shows the placeholder as a side effect when location is unusable, because it calls
     * needLocationPermission.
     */
    private boolean isNearbyReady() {
        if (!mHasInflatedView ||
                lbsRecommendInfoDao == null ||
                needLocationPermission()
                ) {
            return false;
        }
        return true;
    }


    /**
     * Whether the app bar offset is 0; starts true so pulling works before any offset event.
     */
    private boolean atTop = true;

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int i) {
        // Repeated 0 offsets while already at top return early, so the dispatch calls fire only on
        // the move back to 0: offsets -20, -5, 0 call them once, and a second 0 does nothing.
        if (i == 0 && atTop) return;

        atTop = i == 0;
        if (recyclerRefreshView != null && atTop) {
            recyclerRefreshView.shouldDispatchATouchEventNow(true);
            recyclerRefreshView.coodinateExpendFlag(true);
        }

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        if (isVisible) {
            // Uploads only if at least 300000 ms passed since the last upload and the fragment is
            // inflated with location usable.
            if (System.currentTimeMillis() - lastUploadTime >= 5 * 60 * 1000 && isNearbyReady()) {
                lastUploadTime = System.currentTimeMillis();
                LbsUtil.uploadLocation();
            }
        } else {
            // On hide, reports the previous adapter.maxPosition and then resets it to the last
            // visible index plus one, e.g. index 9 gives 10; with no rows it reports 0 and leaves
            // maxPosition alone.
            MtaReporter.trackCustomEvent("nearby_expnum_disctab", new Properties() {{
                int maxPosition = 0;
                if (lbsRecommendInfos != null && lbsRecommendInfos.size() > 0) {
                    maxPosition = adapter.maxPosition;
                    adapter.maxPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                }
                put("viewpeoplenum", maxPosition);
            }});
        }
    }

    private void buildItems(List<LbsRecommendInfoModel> lbsRecommendInfos,
                            HashMap<Long, GangUpNumInfoModel> gangUpNumInfoMap,
                            HashMap<Long, FriendInfoModel> friendInfoMap,
                            LoadReason loadReason) {
        // Cleared first so a rebuild never keeps rows from an earlier load or the placeholder.
        items.clear();
        if (lbsRecommendInfos != null && lbsRecommendInfos.size() > 0) {
            for (int i = 0; i < lbsRecommendInfos.size(); i++) {
                LbsRecommendInfoModel lbsRecommendInfoModel = lbsRecommendInfos.get(i);
                FriendRecommendHolder holder = new FriendRecommendHolder();
                // Status 2 marks every data row; the empty, error and placeholder rows use 1, 5
                // and 4.
                holder.status = 2;
                holder.lbsRecommendInfo = lbsRecommendInfoModel;
                if (friendInfoMap != null) {
                    holder.friendInfo = friendInfoMap.get(lbsRecommendInfoModel.uid);
                }
                if (gangUpNumInfoMap != null) {
                    holder.gangUpNumInfo = gangUpNumInfoMap.get(lbsRecommendInfoModel.uid);
                }
                holder.userInfo = UserInfoManager.loadUserInfo(lbsRecommendInfoModel.uid);
                items.add(holder);
            }
        }

        // An empty table yields at most one extra row: status 1 for other, status 5 for lbsError,
        // and none for init.
        if (items.size() == 0 && loadReason != LoadReason.init && loadReason != LoadReason.lbsError) {
            FriendRecommendHolder emptyHolder = new FriendRecommendHolder();
            emptyHolder.status = 1;
            items.add(emptyHolder);
        }

        if (items.size() == 0 && loadReason == LoadReason.lbsError) {
            FriendRecommendHolder errorHolder = new FriendRecommendHolder();
            errorHolder.status = 5;
            items.add(errorHolder);
        }

    }

    /**
     * items changes at once on the calling thread, while the adapter update and the exposure event
     * are posted to the UI thread.
     */
    private void showPlaceholder() {
        items.clear();
        FriendRecommendHolder holder = new FriendRecommendHolder();
        holder.status = 4;
        items.add(holder);

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.setDatas(items);
                }
                MtaReporter.trackCustomEvent("nearby0_exp_disctab");
            }
        });
    }

    public void refresh() {
        loadRecommendList(false);
    }


    public void loadRecommendList(boolean isRefresh) {
        // Only the first call and pull refreshes go to the network; later calls use
        // getLbsRecommendList.
        if (firstLoad || isRefresh) {
            firstLoad = false;
            FriendProtocolUtil.getLbsRecommendListFromNet(lbsListener);
        } else {
            FriendProtocolUtil.getLbsRecommendList(lbsListener);
        }
    }

    private IResultListener<GetLbsRecomendListRequest.ResponseInfo> lbsListener = new IResultListener<GetLbsRecomendListRequest.ResponseInfo>() {
        @Override
        public void onSuccess(GetLbsRecomendListRequest.ResponseInfo responseInfo) {
            handleLbsResponse(responseInfo);
        }

        @Override
        public void onError(final int errorCode, final String errorMessage) {
            // Clears the rows, stops the spinner and rebuilds from the table; error code -300
            // selects lbsError, so an empty table then shows the status 5 row instead of the
            // status 1 row.
            Logger.i(TAG, "errorCode = " + errorCode + " errorMessage = " + errorMessage);
            if (items != null) {
                items.clear();
            }

            if (recyclerRefreshView != null) {
                recyclerRefreshView.onRefreshComplete();
            }
            loadFromDatabase(errorCode == -300 ? LoadReason.lbsError : LoadReason.other);
        }


        public void handleLbsResponse(final GetLbsRecomendListRequest.ResponseInfo responseInfo) {
            if (recyclerRefreshView != null) {
                recyclerRefreshView.onRefreshComplete();
            }
            // User info is fetched for the uids stored before this response here, and for the uids
            // in the response itself below.
            if (uids != null) {
                UserInfoManager.fetchUserInfoList(uids, null);
            }

            // A missing or empty response falls back to the stored rows with other, giving the
            // empty row if the table is empty too.
            if (responseInfo == null || responseInfo.response == null || responseInfo.response.getLbsListCount() <= 0) {
                loadFromDatabase(LoadReason.other);
                return;
            }

            List<Recommend.RecommendFriendInfo> lbsDatas = responseInfo.response.getLbsListList();
            if (lbsDatas != null && lbsDatas.size() > 0) {
                ArrayList<Long> allUids = new ArrayList<>(lbsDatas.size());
                for (Recommend.RecommendFriendInfo info : lbsDatas) {
                    allUids.add(info.getUid());
                }
                // User info is requested for every uid in the response, while gang-up counts are
                // split below.
                UserInfoManager.fetchUserInfoList(allUids, null);
                // 首批最多请求50个uid的开黑次数，其余在滚动到列表底部时加载
                List<Long> uids = new ArrayList<>();
                // With 120 entries, uids at indices 0 to 49 go in this batch and hasMoreUids
                // becomes true; with 50 or fewer all go and it becomes false. This local list
                // shadows the uids field.
                for (int i = 0; i < lbsDatas.size() && i < 50; i++) {
                    uids.add(lbsDatas.get(i).getUid());
                }
                if (lbsDatas.size() > 50) {
                    hasMoreUids = true;
                } else {
                    hasMoreUids = false;
                }
                // The success handler does nothing with the counts itself; rows only change
                // through a loadFromDatabase call such as the gang-up observer's.
                FriendProtocolUtil.getGetGangUpNumListFromNet(uids, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                        handleGangUpNumResponse(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        Logger.i(TAG, "LbsRecommendListFragment_First_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMessage);
                        // A failed first batch still rebuilds from the stored rows so the list
                        // reflects the new recommendation data.
                        loadFromDatabase(LoadReason.other);
                    }


                    public void handleGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                    }
                });
            }
        }
    };


    private void loadMoreGangUpNums() {
        // Uses the uids field from the database, not the response, and needs more than 50 of them;
        // everything from index 50 on goes in one request, e.g. 70 uids out of 120. Success or
        // failure clears hasMoreUids, so each network load gets at most this one follow-up batch.
        if (uids != null && uids.size() > 50 && hasMoreUids) {
            List<Long> nextUidData = new ArrayList<>();
            for (int i = 50; i < uids.size(); i++) {
                nextUidData.add(uids.get(i));
            }
            FriendProtocolUtil.getGetGangUpNumListFromNet(nextUidData, new IResultListener<BatchGetGangUpNumRequest.ResponseInfo>() {
                @Override
                public void onSuccess(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                    handleNextGangUpNumResponse(responseInfo);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.i(TAG, "LbsRecommendListFragment_Next_getGetGangUpNumListFromNet errorCode = " + errorCode + " errorMessage = " + errorMessage);
                    hasMoreUids = false;
                }


                public void handleNextGangUpNumResponse(BatchGetGangUpNumRequest.ResponseInfo responseInfo) {
                    hasMoreUids = false;
                }
            });
        }
    }

}
