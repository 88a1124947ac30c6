/*
 * Shows the accounts the current user follows, newest follow first, or a paged list of recommended
 * users when nothing is followed. startRealLoad queries the friend table on the "thread_db"
 * handler, joins each row with user info, builds displayItems and then switches to the UI thread
 * to attach either followAdapter or recommendAdapter. The DB observers, the user-info event and
 * pull-to-refresh all funnel back into startRealLoad. Call order matters: parseArguments sets the
 * flags, renderFirstScreenWithCache wires the views and runs the first forced load, requestData
 * registers the observers, and releaseResources unregisters them.
 */
package com.tencent.solromex.social.module.friend.follow;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.FastQueryBuilder;
import com.tencent.solromex.social.core.database.FastWhereWrapper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentFollowFriendRecommendListAdapter;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentRecommendItem;
import com.tencent.solromex.social.module.friend.momentrecommend.gangup.MomentRecommendManager;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Opened through launch(), which stores the three bundle keys that parseArguments reads back.
 */
public class FollowRecyclerListFragment extends BaseHeiheiFragment {

    private final String logTag                                  = "FollowFragment";
    /**
     * When true, the query also requires the fans column, and an empty result keeps the follow
     * view instead of switching to recommendations.
     */
    private       boolean                  onlyFriend            = false;
    /**
     * Only forwarded to FollowListAdapter when it is created.
     */
    private       boolean                  clickGoChat           = false;
    /**
     * Forwarded to the adapter, and used by onDestroyView to choose which summary event to report.
     */
    private       String                   srcPageName           = "";
    private       PullToRefreshRecyclerView pullRefreshView;
    /**
     * Bound to the uid read when the fragment instance is constructed; the account callbacks below
     * do not rebind it.
     */
    private       FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager
            .getInstance().getUid());
    /**
     * Returned by isReadyForPullStart, so it gates pulling down from the top.
     */
    private       boolean                  pullStartReady        = true;
    /**
     * Replaced on the DB thread by every startRealLoad, and read on the UI thread by
     * onUserVisibleChanged.
     */
    private       List<FriendInfoModel>    friendList            = new ArrayList<>();
    /**
     * Maps a uid to its user info; it is cleared and refilled on each load, so it only holds
     * entries for the current friendList.
     */
    private       HashMap<Long, AllUserInfoModel > userInfoMap = new HashMap<>();
    private       RecyclerView                       recyclerView;
    /**
     * Flattened rows for followAdapter: an optional recommendation block, one title row, then one
     * row per followed user.
     */
    private       CopyOnWriteArrayList<FollowItem>   displayItems = new CopyOnWriteArrayList<>();
    private       FollowListAdapter                                     followAdapter;
    /**
     * Volatile because the DB thread writes it and the UI thread and observers read it; it decides
     * which adapter is attached.
     */
    private       volatile boolean                                      friendListEmpty = false;
    /**
     * Filled by inflateTitleBar with every recommendation row when the follow list is empty,
     * otherwise with at most recommendLimit rows.
     */
    private       CopyOnWriteArrayList<RecommendFriendInfoModel>        recommendList   = new CopyOnWriteArrayList<>();
    private       MomentFollowFriendRecommendListAdapter                recommendAdapter;
    private       int                                                   recommendLimit  = 10;
    private       MomentRecommendManager                                        recommendModel  = new MomentRecommendManager();
    /**
     * True while recommendList still has entries past recommendOffset; the scroll listener only
     * pages when it is set.
     */
    private       boolean                                                     hasMoreRecommend = false;
    /**
     * Set by the scroll listener before loadMoreRecommend runs, and cleared at the end of that
     * method.
     */
    private       boolean                                                     loadingMore      = false;
    /**
     * Records a recommendation-table change that arrived while the fragment was hidden;
     * onUserVisibleChanged consumes it.
     */
    private boolean pendingRefresh;
    /**
     * Reacts to friend-table changes, either by patching the adapter in place or by running a
     * non-forced reload.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> createOrUpdatedItems) {
            Logger.i("terry_1", "## FollowRecyclerListFragment_daoObserver_onCreateOrUpdate " + "createOrUpdatedItems.size() = " + createOrUpdatedItems.size() + " createOrUpdatedItems.get(0).uid == " +
                    createOrUpdatedItems.get(0).uid);

            // Fast path for a single row whose uid matches FriendDataManager.lastFriendId. The
            // adapter is updated in place instead of re-querying, so the list does not jump. Every
            // other change falls through to a full reload.
            if(!friendListEmpty && createOrUpdatedItems.size() == 1 && createOrUpdatedItems.get(0).uid == FriendDataManager.lastFriendId) {
                // Adapter errors are only logged, so the reload check below still runs.
                try {
                    FriendInfoModel friendInfoModel = createOrUpdatedItems.get(0);
                    if(followAdapter != null && friendInfoModel != null) {
                        followAdapter.onFollowChanged(friendInfoModel);
                    }
                } catch (Exception e) {
                    Logger.i(logTag, e.getMessage());
                }

                // Even after the in-place patch, a full reload runs when no followed rows remain,
                // when a user was unfollowed and there are no recommendations, or when the only
                // recommendation was just followed. Example: recommendList holds one entry whose
                // uid equals lastFriendId and that row now has follow set, so the list is rebuilt.
                if((followAdapter != null && followAdapter.getFollowCount() == 0) ||
                        (!createOrUpdatedItems.get(0).follow && recommendList.size() == 0) ||
                        (createOrUpdatedItems.get(0).follow && recommendList.size() == 1 &&
                                recommendList.get(0).uid == FriendDataManager.lastFriendId)) {
                    startRealLoad(false);
                }
            } else {
                // Batches, other uids, and any change while the recommendation view is shown
                // always rebuild from the database.
                startRealLoad(false);
            }
        }

        @Override
        public void onDelete() {
            // A delete carries no rows, so a full reload is the only option.
            startRealLoad(false);
        }
    };
    /**
     * Recommendation-table changes reload immediately only while the fragment is visible.
     */
    private IDBObserver<RecommendFriendInfoModel> recommendObserver = new IDBObserver<RecommendFriendInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<RecommendFriendInfoModel> createOrUpdatedItems) {
            if(isVisible()){
                startRealLoad(false);
            }else{
                // Deferred until onUserVisibleChanged(true).
                pendingRefresh = true;
            }
        }

        @Override
        public void onDelete() {

        }
    };
    /**
     * Attached while the follow list is shown; showFriendList rewrites its excluded positions on
     * every render.
     */
    ColorDividerItemDecoration friendDivider = new ColorDividerItemDecoration(0x0CFFFFFF, 15f* VitualDom.getDensity());
    /**
     * Attached while recommendations are shown, with positions 0 and 1 fixed as excluded through
     * the anonymous list initializer.
     */
    ColorDividerItemDecoration recommendDivider = new ColorDividerItemDecoration(0x0D000000, 0f, 5, new ArrayList<Integer>() {
        {
            add(0);
            add(1);
        }
    });
    /**
     * Index in recommendList of the last entry already handed to recommendAdapter. With 25
     * entries, the first page sets it to 9. If the first page is empty it becomes -1.
     */
    private int recommendOffset = 0;

    public FollowRecyclerListFragment() {

    }

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {
        // Absent arguments keep the defaults false, false and "".
        if (null != arguments) {
            onlyFriend = arguments.getBoolean("only_friend", false);
            clickGoChat = arguments.getBoolean("click_go_chat", false);
            srcPageName = arguments.getString("srcPageName", "");
        }
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_followlist, null, false);
        // The wrapper whose inner RecyclerView is taken in renderFirstScreenWithCache; later
        // methods need it to be set first.
        pullRefreshView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.recycler_view);
        return rootView;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        // A title is set only when the fragment stands alone rather than inside a pager, and it
        // depends on onlyFriend.
        if (!isPagerChild) {
            renderFirstScreen().setTitle(onlyFriend ? "黑友" : "关注");
        }
    }

    /**
     * The account callbacks do nothing, so a uid change does not rebind friendInfoDao.
     */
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
    protected void renderFirstScreenWithCache(FragmentActivity activity, View rootView, Bundle
            savedInstanceState) {
        recyclerView = pullRefreshView.getRefreshableView();
        // Only pulling down from the top starts a refresh.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only after scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                            .getLayoutManager();
                    if (layoutManager != null) {
                        if (!loadingMore) {
                            // Only the recommendation view pages; the follow list renders all rows
                            // at once.
                            if (friendListEmpty) {
                                int lastVisiblePosition =
                                        layoutManager.findLastVisibleItemPosition();
                                // Bottom means the last visible position is inside the final two
                                // rows. With 12 items the threshold is 9, so positions 10 and 11
                                // trigger a page.
                                boolean isBottom = recommendAdapter != null && lastVisiblePosition > recommendAdapter.getItemCount() - 3;
                                if (isBottom) {
                                    if (hasMoreRecommend) {
                                        // The flag is raised before the call so another idle event
                                        // cannot start a second page; loadMoreRecommend lowers it.
                                        loadingMore = true;
                                        loadMoreRecommend();
                                    }
                                }
                            } else {
                                if (followAdapter != null) {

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

        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> pullRefreshBase) {
                // A pull reloads the follow list from the network. Every path below ends by
                // calling onRefreshComplete so the spinner stops.
                FriendManager.getFollowListFromNet(-1, new IResultListener<GetFollowListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetFollowListRequest.ResponseInfo responseInfo) {
                        handleFollowListResponse(responseInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // A failure stops the spinner and shows the error code and message in a
                        // toast.
                        pullRefreshView.onRefreshComplete();
                        CustomToastView.showToastView("gantanhao","拉取失败("+errCode+","+errMsg+")");
                    }

                    public void handleFollowListResponse(final GetFollowListRequest.ResponseInfo responseInfo) {

                        // Checks whether every recommendation shown is now followed according to
                        // FriendInfoCache. A uid missing from the cache counts as not followed.
                        if (recommendList.size() > 0) {
                            boolean allFollowed = true;

                            Iterator<RecommendFriendInfoModel> iterator = recommendList.iterator();
                            while (iterator.hasNext()) {
                                RecommendFriendInfoModel friendInfo = iterator.next();
                                FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(friendInfo.uid);
                                if (friendInfoModel == null) {
                                    allFollowed = false;
                                    break;
                                }
                                if (!friendInfoModel.follow) {
                                    allFollowed = false;
                                    break;
                                }
                            }

                            // When all of them are followed, a fresh recommendation list is
                            // requested from the network, and the spinner stops on both success
                            // and error.
                            if (allFollowed) {
                                FriendProtocolUtil.getRecommendFriendListFromNet(new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
                                        handleRecommendResponse(responseInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        pullRefreshView.onRefreshComplete();
                                    }

                                    public void handleRecommendResponse(final GetRecommendFriendListRequest.ResponseInfo responseInfo) {
                                        pullRefreshView.onRefreshComplete();
                                    }
                                });
                            } else {
                                // Otherwise onRefreshComplete is hopped through the pool and then
                                // onto the UI thread, where the view call has to run.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                pullRefreshView.onRefreshComplete();
                                            }
                                        });
                                    }
                                });
                            }
                        } else {
                            // With no recommendations there is nothing to recheck, so the refresh
                            // ends at once.
                            pullRefreshView.onRefreshComplete();
                        }
                    }
                });
            }
        });
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return pullStartReady;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        // A LinearLayoutManager is required, because the scroll listener and onUserVisibleChanged
        // cast to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // recommendModel must be registered before the first load feeds it rows; releaseResources
        // unregisters it. The first load is forced so user info and the network lists are
        // refreshed.
        recommendModel.register();
        startRealLoad(true);
    }

    @Override
    protected void loadData(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // The exposure event is sent only when the fragment is a pager child.
        if (isPagerChild) {
            MtaReporter.trackCustomEvent("followings_msgtab2_expose",true);
        }
    }

    @Override
    protected void requestData() {
        // Registered here and unregistered in releaseResources; until then, changes to the tables
        // do not reach the list.
        friendInfoDao.registerObserver(friendObserver);
        DatabaseHelper.getRecommendFriendInfoDao().registerObserver(recommendObserver);
    }

    @Override
    protected void releaseResources() {
        friendInfoDao.unregisterObserver(friendObserver);
        DatabaseHelper.getRecommendFriendInfoDao().unregisterObserver(recommendObserver);
        if(recommendModel != null){
            recommendModel.unregister();
        }
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        // On becoming visible, rows whose friendInfo.follow is now false are removed. The loop
        // runs backwards so a removal never shifts indices still to be visited. Example: if rows 3
        // and 5 are unfollowed, 5 is removed first, then 3.
        if (visible) {
            if(followAdapter!= null){
                List<FollowItem> l = followAdapter.getDatas();
                if(l != null){
                    for(int i= l.size()-1;i>=0;i--){
                        FollowItem item = l.get(i);
                        if(item != null && item.friendInfo != null && !item.friendInfo.follow){
                            followAdapter.remove(i,1);
                        }
                    }
                }
            }

            // Applies a recommendation change that was deferred while the fragment was hidden.
            if (pendingRefresh) {
                pendingRefresh = false;
                startRealLoad(false);
            }
        } else {
            // On hiding, the stored followItemCount is reported (0 when friendList is empty), and
            // only afterwards overwritten with the last visible position plus one. The order
            // inside the initializer matters for that reason.
            if (followAdapter != null) {
                MtaReporter.trackCustomEvent("viewfollowing_sum_msgtab2", new Properties() {{
                    put("viewpeoplenum", friendList != null && friendList.size() > 0 ?
                            followAdapter.followItemCount : 0);
                    followAdapter.followItemCount =
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                }});
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // maxBoundPosition is static on the adapter, so it is reset to 0 after reporting and the
        // next instance starts counting afresh. Only the "selfprofile" and "metab" sources send an
        // event.
        int viewPeopleNum = FollowListAdapter.maxBoundPosition;
        Properties properties = new Properties();
        properties.put("viewpeoplenum", viewPeopleNum);
        if ("selfprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewfriend_sum_selfprofile", properties);
        } else if ("metab".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewfriend_sum_metab", properties);
        }
        FollowListAdapter.maxBoundPosition = 0;
    }

    @Override
    protected void cancelRequests() {

    }

    /**
     * Any change to the user-info table triggers a non-forced reload, which re-reads the locally
     * stored user info.
     */
    public void onEventMainThread(UserInfoDBChangedEvent event) {
        startRealLoad(false);
    }

    /**
     * Runs the query and join on the "thread_db" handler, then renders on the UI thread. A forced
     * load calls fetchUserInfoList and afterwards asks the network for recommendations and the
     * follow list; a non-forced load calls getUserInfoList. Both recommendation callbacks end in a
     * non-forced reload, so the loop stops after one round.
     */
    private void startRealLoad(final boolean forceRefresh) {
        if (friendInfoDao != null) {
            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    try {
                        friendList.clear();
                        FastQueryBuilder qb = friendInfoDao.queryBuilder();
                        // Descending by follow_time_stamp, so the most recent follow comes first.
                        qb.orderBy("follow_time_stamp", false);
                        FastWhereWrapper w = qb.fastWhere();
                        // Only followed rows are kept; onlyFriend also requires fans.
                        w.eq("follow", true);
                        if (onlyFriend) {
                            w.and().eq("fans", true);
                        }
                        friendList = qb.query();
                    } catch (SQLException e) {
                        TraceLogger.e(8, e.toString(), e);
                    }
                    // A null query result becomes an empty list, so the size checks below never
                    // dereference null.
                    if (friendList == null) {
                        friendList = new ArrayList<>();
                    }

                    ArrayList<Long> uidList = new ArrayList<>(friendList.size());
                    for (int i = 0; i < friendList.size(); ++i) {
                        uidList.add(friendList.get(i).uid);
                    }
                    userInfoMap.clear();
                    List<AllUserInfoModel> userInfoList = null;


                    if (forceRefresh) {
                        userInfoList = UserInfoManager.fetchUserInfoList(uidList, null);
                    } else {
                        userInfoList = UserInfoManager.getUserInfoList(uidList);

                    }
                    if (userInfoList != null && userInfoList.size() > 0) {
                        for (int i = 0; i < userInfoList.size(); ++i) {
                            AllUserInfoModel userInfoModel = userInfoList.get(i);
                            userInfoMap.put(userInfoModel.uid, userInfoModel);
                        }
                    }

                    // With onlyFriend set, an empty result still counts as non-empty, so the
                    // recommendation view is never used in that mode.
                    if (!onlyFriend && friendList.size() <= 0) {
                        friendListEmpty = true;
                    } else {
                        friendListEmpty = false;
                    }
                    // Must run after friendListEmpty is set, because that flag decides between all
                    // rows and limited rows, and before buildDisplayList, which copies
                    // recommendList into the header block.
                    inflateTitleBar();
                    buildDisplayList(forceRefresh, friendList, userInfoMap);
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // The posted runnable can run after the fragment has gone, in which
                            // case rendering is skipped.
                            if (isDetached() || getContext() == null) {
                                Logger.e("FollowRecyclerListFragent", "renderUI but fragment has destroyed");
                                return;
                            }
                            if (!friendListEmpty) {
                                showFriendList();
                            } else {
                                showRecommendList();
                            }
                            if (forceRefresh) {
                                final AtomicInteger errorCount = new AtomicInteger(2);
                                FriendProtocolUtil.getRecommendFriendList(new IResultListener<GetRecommendFriendListRequest.ResponseInfo>() {
                                    @Override
                                    public void onSuccess(GetRecommendFriendListRequest.ResponseInfo responseInfo) {
                                        handleRecommendResponse(responseInfo);
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        // Either outcome re-reads the database without forcing, so
                                        // the newly stored recommendations show without another
                                        // network round.
                                        startRealLoad(false);
                                    }

                                    public void handleRecommendResponse(final GetRecommendFriendListRequest.ResponseInfo responseInfo) {
                                        startRealLoad(false);
                                    }
                                });
                                //拉取后台的关注列表
                                FriendManager.getFollowListFromNet(-1, null);
                            }

                        }
                    });
                }
            });
        }
    }

    /**
     * Builds the row order that showFriendList's divider exclusions rely on. Example: 2
     * recommendations and 3 follows give 5 rows: the recommendation block, the title with count 3,
     * then 3 follow rows. An empty friendList always yields no rows.
     */
    private void buildDisplayList(boolean forceRefresh, List<FriendInfoModel> friendList, HashMap<Long, AllUserInfoModel> userInfoMap) {

        displayItems.clear();

        if (forceRefresh && (friendList == null || friendList.size() == 0)) {
            return;
        }

        // Iterates over a copy rather than the list that was passed in.
        List<FriendInfoModel> sortedFriends = new ArrayList<>(friendList);

        if (sortedFriends != null && sortedFriends.size() > 0) {
            //插入推荐好友列表title
            if (recommendList.size() > 0) {
                FollowItem item = new FollowItem();
                item.type = FollowItem.TYPE_RECOMMEND;
                item.recommendList = new ArrayList<>(recommendList);
                displayItems.add(item);
            }

            //插入好友列表title
            FollowItem item = new FollowItem();
            item.type = FollowItem.TYPE_FOLLOW_TITLE;
            item.followCount = friendList.size();
            displayItems.add(item);

            Iterator<FriendInfoModel> iterator = sortedFriends.iterator();
            while (iterator.hasNext()) {
                FriendInfoModel info = iterator.next();
                FollowItem followItem = new FollowItem();
                followItem.type = FollowItem.TYPE_FOLLOW;
                followItem.friendInfo = info;
                // userInfo stays null for a uid that has no user-info entry, so the adapter has to
                // cope with that.
                if (userInfoMap != null) {
                    followItem.userInfo = userInfoMap.get(info.uid);
                }
                displayItems.add(followItem);
            }
        }

    }

    /**
     * Runs on the DB thread. It loads every recommendation row for the paged empty view, or the
     * first recommendLimit (10) rows for the header block above the follow list.
     */
    private void inflateTitleBar() {

        recommendList.clear();
        if (friendListEmpty) {
            List<RecommendFriendInfoModel> recommendFriendInfoModels = DatabaseHelper.getRecommendFriendInfoDao().queryAll();
            if (recommendFriendInfoModels != null) {
                recommendList.addAll(recommendFriendInfoModels);
            }
        } else {
            ArrayList<RecommendFriendInfoModel> recommendFriendInfoModels = DatabaseHelper.getRecommendFriendInfoDao().queryByLimit(recommendLimit);
            if (recommendFriendInfoModels != null) {
                recommendList.addAll(recommendFriendInfoModels);
            }
        }

    }

    /**
     * Attaches followAdapter and its divider, then hands it displayItems.
     */
    private void showFriendList() {
        if (followAdapter == null) {
            followAdapter = new FollowListAdapter(getContext(), clickGoChat, srcPageName);
        }

        // Whatever decoration sits at slot 0 is replaced by friendDivider, so the two dividers
        // never stack. Exceptions from the swap are ignored.
        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != friendDivider) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(friendDivider);
            } catch (Exception e) {

            }
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // setAdapter runs only when switching from another adapter or none, so repeated reloads
        // reuse the attached one.
        if (adapter == null || !(adapter instanceof FollowListAdapter)) {
            recyclerView.setAdapter(followAdapter);
        }

        // Excluded divider positions: 0 always, the position after a recommendation row, and the
        // two positions after the title. Example: a recommendation at 0 and the title at 1 give
        // [0, 1, 2, 3]; the title alone at 0 gives [0, 1, 2].
        ArrayList<Integer> list = new ArrayList<>();
        list.add(0);
        int index = 0;
        Iterator<FollowItem> iterator = displayItems.iterator();
        while (iterator.hasNext()) {
            FollowItem item = iterator.next();
            if (item != null) {
                if (item.type == FollowItem.TYPE_RECOMMEND) {
                    list.add(index + 1);
                } else if (item.type == FollowItem.TYPE_FOLLOW_TITLE) {
                    list.add(index + 1);
                    list.add(index + 2);
                }
            } else {
                Logger.e(logTag, "showFriendList item null!!! ", new Throwable());
            }
            // Incremented for null items too, so the positions keep matching the adapter's
            // positions.
            index++;
        }

        friendDivider.setExcludedPositions(list);
        followAdapter.setDatas(displayItems);
    }

    /**
     * Attaches recommendAdapter and shows the first page of at most 10 recommendations.
     */
    private void showRecommendList() {
        if (recommendAdapter == null) {
            recommendAdapter = new MomentFollowFriendRecommendListAdapter(mActivity, recommendModel, 3);
        }

        if (recyclerView.getItemDecorationCount() == 0 || recyclerView.getItemDecorationAt(0) != recommendDivider) {
            try {
                if (recyclerView.getItemDecorationCount() > 0 && recyclerView.getItemDecorationAt(0) != null) {
                    recyclerView.removeItemDecorationAt(0);
                }
                recyclerView.addItemDecoration(recommendDivider);
            } catch (Exception e) {

            }
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof MomentFollowFriendRecommendListAdapter)) {
            recyclerView.setAdapter(recommendAdapter);
        }

        // The page takes up to 10 slots, and a null entry uses up a slot without adding a row.
        ArrayList<MomentRecommendItem> list = new ArrayList<>();
        if (recommendList != null && recommendList.size() != 0) {
            List<RecommendFriendInfoModel> recommendFriendList = new ArrayList<>();
            Iterator<RecommendFriendInfoModel> iterator = recommendList.iterator();
            int index = 0;
            while (iterator.hasNext() && index < 10) {
                RecommendFriendInfoModel recommendFriendInfoModel = iterator.next();
                if (recommendFriendInfoModel != null) {
                    recommendFriendList.add(recommendFriendInfoModel);
                }
                index++;
            }

            // The offset becomes the last index taken. With 25 entries, 10 are taken, the offset
            // is 9 and more remain. With 7 entries, the offset is 6 and 7 < 7 is false, so the
            // foot is shown.
            recommendOffset = recommendFriendList.size() - 1;
            if ((recommendOffset + 1) < recommendList.size()) {
                hasMoreRecommend = true;
            } else {
                hasMoreRecommend = false;
            }
            // Once the manager updates, the adapter is refreshed only while the recommendation
            // view is the one showing.
            recommendModel.loadRecommendFriends(recommendFriendList, new MomentRecommendManager.MomentRecommendCallback() {
                @Override
                public void onLoaded() {

                }

                @Override
                public void onUpdated() {
                    if (friendListEmpty) {
                        if (recommendAdapter != null) {
                            recommendAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
            // An item built with 1 goes ahead of the recommendation rows, and the whole list
            // replaces the adapter's data.
            list.add(new MomentRecommendItem(1));
            list.addAll(MomentRecommendItem.createItems(recommendFriendList));
            recommendAdapter.setDatas(list);
            // The foot is shown only when no further page is left.
            if (!hasMoreRecommend) {
                recommendAdapter.showFoot();
            } else {
                recommendAdapter.hideFoot();
            }
        } else {
            // The adapter's empty state replaces any earlier rows.
            recommendAdapter.showEmptyState();
        }

    }

    /**
     * Runs synchronously on the UI thread from the scroll listener. Whichever branch is taken, it
     * always clears loadingMore at the end.
     */
    private void loadMoreRecommend() {
        if (recommendList != null && recommendList.size() > 0) {
            if (recommendList.size() > recommendOffset + 1) {
                List<RecommendFriendInfoModel> recommendFriendList = new ArrayList<>();
                // The page starts just after recommendOffset and stops once i - recommendOffset
                // exceeds 10, so it takes up to 10 entries. With offset 9 and 25 entries it takes
                // indices 10 to 19, and the offset becomes 19.
                for (int i = recommendOffset + 1; i < recommendList.size(); i++) {
                    if (i - recommendOffset > 10) {
                        break;
                    }
                    recommendFriendList.add(recommendList.get(i));
                }
                // Example continued: with offset 19 and 25 entries, the page is indices 20 to 24,
                // the offset becomes 24 and 25 < 25 is false, so the foot appears.
                recommendOffset += recommendFriendList.size();
                if ((recommendOffset + 1) < recommendList.size()) {
                    hasMoreRecommend = true;
                } else {
                    hasMoreRecommend = false;
                }
                recommendModel.loadRecommendFriends(recommendFriendList, new MomentRecommendManager.MomentRecommendCallback() {
                    @Override
                    public void onLoaded() {

                    }

                    @Override
                    public void onUpdated() {
                        if (friendListEmpty) {
                            if (recommendAdapter != null) {
                                recommendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Appended after the existing rows instead of replacing them, so scrolled content
                // stays in place.
                recommendAdapter.appendDatas(MomentRecommendItem.createItems(recommendFriendList));
                if (!hasMoreRecommend) {
                    recommendAdapter.showFoot();
                } else {
                    recommendAdapter.hideFoot();
                }
            } else {
                // No entries remain past the offset, so paging stops.
                hasMoreRecommend = false;
            }
        }
        loadingMore = false;
    }

    public static void launch(BaseFragmentActivity activity, boolean onlyFriend, boolean
            clickGoChat, String srcPageName) {
        // A null activity shows an error toast and opens nothing.
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }

        Bundle bundle = new Bundle();
        // These keys must match the ones read in parseArguments.
        bundle.putBoolean("only_friend", onlyFriend);
        bundle.putBoolean("click_go_chat", clickGoChat);
        bundle.putString("srcPageName", srcPageName);
        activity.startFragment(new FollowRecyclerListFragment(), bundle, true, 1, true);
    }

    @Override
    protected String getMTAStatPageName() {
        // Standalone, the name is "kaihei_friends" with onlyFriend set and empty otherwise; as a
        // pager child it is always "followings_msgtab2".
        return !isPagerChild ? onlyFriend ? "kaihei_friends" : "" : "followings_msgtab2";
    }
}
