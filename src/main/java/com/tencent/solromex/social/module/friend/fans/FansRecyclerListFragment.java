/*
 * Shows the fan list of a user (the "uid" argument, defaulting to the logged-in account) from the
 * local friend database, then refreshes it from the network. renderFirstScreenWithCache sets up
 * the pull-to-refresh view and the adapter, binds both DAOs to userId and does a first load with
 * showLoading true. requestData then registers DB observers, so later writes to the fans table
 * reload the list and writes to the request table update the load-more footer. loadFansList reads
 * rows and user info on the "thread_db" handler, buildItems turns them into FollowItem rows, and
 * the result reaches the adapter on the UI thread. Network responses only update fansNum, which
 * the next buildItems uses for the header count.
 */
package com.tencent.solromex.social.module.friend.fans;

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
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendRequestInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.friend.NewFansStateEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetFansListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseHeiheiFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * 粉丝列表Fragment
 */
public class FansRecyclerListFragment extends BaseHeiheiFragment {

    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView              recyclerView;
    /**
     * Read by the pull-status callback below; a pull-from-start refresh is offered only while this
     * is true.
     */
    private boolean                   canPullStart = true;
    private FansListAdapter           adapter;

    /**
     * The user whose fans are listed. It is set from the "uid" argument in createInnerView2 and
     * used for every DB and network call here.
     */
    private long userId = 0;

    /**
     * The latest rows from loadFansList, newest fans_time_stamp first. It is reassigned on the DB
     * thread and read by onUserVisibleChanged on the UI thread.
     */
    private List<FriendInfoModel>            fansList                = new ArrayList<>();
    /**
     * Cleared and refilled, keyed by uid, on each loadFansList run so that buildItems can attach
     * user info to each fan row.
     */
    private HashMap<Long, AllUserInfoModel>  userInfoMap             = new HashMap<>();
    /**
     * buildItems replaces this list rather than changing it, so a list already handed to the
     * adapter is not altered by a later build.
     */
    private List<FollowItem>                 items                   = new ArrayList<>();
    /**
     * The total from the last network response that carried a fans count. A value of 0 means none
     * is known yet, and buildItems then falls back to cached or counted values.
     */
    private int                              fansNum                 = 0;
    private FriendInfoModel.FriendInfoDao    friendInfoDao;
    private FriendRequestInfoModel.FriendRequestInfoDao friendRequestInfoDao;
    private String                                      srcPageName;

    /**
     * Shared by all instances. lastFansTimestamp is loaded from the stored "last_fans_timestamp"
     * when the first screen renders; isResumed is set true there and false in onPause.
     */
    public static long lastFansTimestamp = -1;
    public static boolean isResumed = false;

    /**
     * Watches the friend-request table, whose first row carries req_fans_hasmore, so the load-more
     * footer follows that flag.
     */
    private IDBObserver<FriendRequestInfoModel> requestObserver = new IDBObserver<FriendRequestInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendRequestInfoModel> returnValues) {
            refreshFootState();
        }

        @Override
        public void onDelete() {
            refreshFootState();
        }
    };

    /**
     * Any create, update or delete in the friend table reloads the list from the database, without
     * the loading state.
     */
    private IDBObserver fansObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList returnValues) {
            loadFansList(false);
        }

        @Override
        public void onDelete() {
            loadFansList(false);
        }
    };

    @Override
    protected void parseArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Missing arguments fall back to an empty Bundle so the defaults below apply: the
        // logged-in uid and an empty source page name.
        Bundle arguments = getArguments();
        if(arguments == null){
            arguments = new Bundle();
        }
        userId = arguments.getLong("uid", AccountManager.getInstance().getUid());
        srcPageName = arguments.getString("srcPageName", "");
        View view = inflater.inflate(R.layout.fragment_fans_recycler_list, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);

        return view;
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity activity, View view, Bundle bundle) {
        recyclerView = refreshLayout.getRefreshableView();
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ColorDividerItemDecoration decoration = new ColorDividerItemDecoration(0x0CFFFFFF, 15 * VitualDom.getDensity());
        // Adapter positions 0, 1 and 2 get no divider.
        decoration.setExcludedPositions(new ArrayList<Integer>() {
            {
                add(0);
                add(1);
                add(2);
            }
        });
        recyclerView.addItemDecoration(decoration);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Loads more only when scrolling stops with the final adapter position
                    // visible. With 20 items, a last visible position of 19 is greater than 18 and
                    // loads; 18 does not.
                    boolean canLoadMore = adapter == null || linearLayoutManager == null ? false : linearLayoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 2;
                    if (canLoadMore) {
                        loadMore();
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // A manual pull asks the network again, with 1 as the second argument, and stops the
        // spinner on either result. On success it also clears the unread-fans flag off the UI
        // thread and posts NewFansStateEvent(1).
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                FriendManager.getFansListFromNet(userId, 1, new IResultListener<GetFansListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetFansListRequest.ResponseInfo data) {
                        refreshLayout.onRefreshComplete();
                        handleFansResponse(data);
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_unread_fans_flag", false);
                                EventBus.getDefault().post(new NewFansStateEvent(1));
                            }
                        });

                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        refreshLayout.onRefreshComplete();
                    }
                });
            }
        });
        refreshLayout.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return canPullStart;
            }

            // Pull from the end is never offered; paging goes through the scroll listener instead.
            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // isPagerChild is passed on to the adapter and also chooses the report names used
        // elsewhere in this class.
        recyclerView.setAdapter(adapter = new FansListAdapter(getContext(), srcPageName, isPagerChild));

        // Both fields are static, so they reflect whichever instance rendered last.
        isResumed = true;
        lastFansTimestamp = SharePreferenceManager.getInstance().getUserSP().getLong("last_fans_timestamp", 0l);

        // The DAOs are bound to userId here. requestData depends on them being set before it
        // runs.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(userId);
        friendRequestInfoDao = DatabaseHelper.getFriendRequestInfoDao(userId);
        // With showLoading true, an empty database gives no empty-state row, and a network refresh
        // follows once the local rows are shown.
        loadFansList(true);
    }

    @Override
    protected void loadData(FragmentActivity activity, View view, Bundle bundle) {
        // Opening the page counts as reading the fans: the unread flag is cleared on a pool thread
        // and NewFansStateEvent(1) is posted. The exposure event is tracked only when the fragment
        // is a pager child.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_unread_fans_flag", false);
                EventBus.getDefault().post(new NewFansStateEvent(1));
            }
        });
        if(isPagerChild) {
            MtaReporter.trackCustomEvent("followers_msgtab2_expose", true);
        }
    }

    @Override
    protected void ensureFullScreenLoadingView() {
        renderFirstScreen().setTitle("粉丝");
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
    protected void requestData() {
        // Registered here and undone in releaseResources, which checks each DAO for null before
        // unregistering.
        friendInfoDao.registerObserver(fansObserver);
        friendRequestInfoDao.registerObserver(requestObserver);
    }

    @Override
    protected void releaseResources() {
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(fansObserver);
        }
        if (friendRequestInfoDao != null) {
            friendRequestInfoDao.unregisterObserver(requestObserver);
        }
    }

    /**
     * Runs on whatever thread the DAO calls its observers from; only the footer toggle is posted
     * to the UI thread. With no request row the footer stays as it is, and a query failure is only
     * printed.
     */
    private void refreshFootState() {
        try {
            final FriendRequestInfoModel model = friendRequestInfoDao.queryBuilder().queryForFirst();
            if (model != null) {
                final boolean hasMore = model.req_fans_hasmore;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        if (hasMore) {
                            adapter.showFoot();
                        } else {
                            adapter.hideFoot();
                        }
                    }
                });
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the network for more only when the stored request row has req_fans_hasmore set. With no
     * row, or with the flag false, it just stops the refresh spinner. It passes 2 as the second
     * argument, where refreshes pass 1.
     */
    private void loadMore() {
        FriendRequestInfoModel model = FriendManager.getFriendRequestInfo(userId);
        boolean hasmore[] = new boolean[1];
        if (model != null) {
            hasmore[0] = model.req_fans_hasmore;
        } else {
            hasmore[0] = false;
        }
        if (!hasmore[0]) {
            refreshLayout.onRefreshComplete();
            return;
        } else {
            FriendManager.getFansListFromNet(userId, 2, new IResultListener<GetFansListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetFansListRequest.ResponseInfo data) {
                    refreshLayout.onRefreshComplete();
                    handleFansResponse(data);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    refreshLayout.onRefreshComplete();

                }
            });
        }
    }

    /**
     * Keeps the count only when the response has one, then posts it inside an ItemViewType for
     * listeners. The rows themselves are not rebuilt here.
     */
    private void handleFansResponse(GetFansListRequest.ResponseInfo data) {
        if (data != null && data.response != null && data.response.hasFansNum()) {
            fansNum = data.response.getFansNum();
            Logger.d("fans", "updateFansNum " + fansNum);
            EventBus.getDefault().post(new ItemViewType(data.response.getFansNum()));
        }
    }

    /**
     * Only ever raises the stored value: with 100 stored, 90 is ignored and 120 is written.
     */
    public static void saveLastFansTimestamp(long fansReadtime) {
        if(fansReadtime > SharePreferenceManager.getInstance().getUserSP().getLong("last_fans_timestamp", 0l)) {
            SharePreferenceManager.getInstance().getUserSP().putLong("last_fans_timestamp", fansReadtime);
        }

    }

    /**
     * A null activity shows an error toast instead of opening the page. Otherwise the uid and
     * source page travel as the arguments that createInnerView2 reads.
     */
    public static void open(long uid, BaseFragmentActivity context, String srcPageName) {
        if (context == null) {
            CustomToastView.showErrorToastView("参数异常！");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("uid", uid);
            bundle.putString("srcPageName", srcPageName);
            context.startFragment(new FansRecyclerListFragment(), bundle, true, 1, true);
        }
    }

    /**
     * EventBus calls this on the main thread when user info in the database changes, so names and
     * avatars are rebuilt from the database.
     */
    public void onEventMainThread(UserInfoDBChangedEvent event) {
        loadFansList(false);
    }

    @Override
    protected String getMTAStatPageName() {
        // The page name depends on whether the fragment sits in a pager.
        return !isPagerChild ? "followerpage" : "followers_msgtab2";
    }

    @Override
    protected void onUserVisibleChanged(boolean visible) {
        if(!visible) {
            // On hiding, reports how far the user looked: the current adapter.maxPosition, or 0
            // with no fans. Only after that is maxPosition set to the last visible position plus
            // one.
            MtaReporter.trackCustomEvent("viewfollower_sum_msgtab2", new Properties() {
                {
                    put("viewpeoplenum", fansList != null && fansList.size() > 0 ? adapter.maxPosition : 0);
                    adapter.maxPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // sLoadOffset is static on the adapter. It is reported only when the page was opened from
        // otherprofile, and it is reset to 0 on every destroy so the next page starts counting
        // from zero.
        int fansCount = FansListAdapter.sLoadOffset;
        Properties properties = new Properties();
        properties.put("viewpeoplenum", fansCount);
        if("otherprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewfollower_sum_otherprofile", properties);
        }
        FansListAdapter.sLoadOffset = 0;
    }

    @Override
    protected void cancelRequests() {
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Does nothing until friendInfoDao has been set in renderFirstScreenWithCache.
     */
    private void loadFansList(final boolean showLoading) {
        if (friendInfoDao != null) {
            HandlerFactory.getHandler("thread_db").post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Newest fan first, so row 0 holds the largest fans_time_stamp and is the
                        // one saved as the last read time.
                        fansList = DatabaseHelper.getFriendInfoDao(userId).queryBuilder().orderBy("fans_time_stamp", false).fastWhere().eq("fans", true).query();
                        if(fansList.size() > 0) {
                            saveLastFansTimestamp(fansList.get(0).fans_time_stamp);
                        }
                        ArrayList<Long> fansIds = new ArrayList<>(fansList.size());
                        for (int i = 0; i < fansList.size(); i++) {
                            fansIds.add(fansList.get(i).uid);
                        }

                        //用当前账号的follow 和 fans信息覆盖
                        if (userId != AccountManager.getInstance().getUid() && fansList.size() > 0) {
                            // When another user's fans are listed, each row whose uid also exists
                            // in the logged-in account's table takes that account's follow and
                            // fans flags and timestamps. The follow buttons then show the viewer's
                            // own relationship.
                            HashMap<Long, FriendInfoModel> tempMap1 = new HashMap<>(fansList.size());
                            for (int i = 0; i < fansList.size(); i++) {
                                tempMap1.put(fansList.get(i).uid, fansList.get(i));
                            }
                            Map<Long, FriendInfoModel> tempMap2 = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).queryByIdsMap(fansIds);
                            for (Map.Entry<Long, FriendInfoModel> friendInfoModelEntry2 : tempMap2.entrySet()) {
                                long uid = (long) friendInfoModelEntry2.getKey();
                                FriendInfoModel newInfo = friendInfoModelEntry2.getValue();
                                FriendInfoModel oldInfo = tempMap1.get(uid);
                                oldInfo.follow = newInfo.follow;
                                oldInfo.fans = newInfo.fans;
                                oldInfo.follow_time_stamp = newInfo.follow_time_stamp;
                                oldInfo.fans_time_stamp = newInfo.fans_time_stamp;
                            }
                        }

                        // userInfoMap is shared state written here on the DB thread. Fans with no
                        // user info stay absent from it, and their rows get a null userInfo.
                        userInfoMap.clear();
                        List<AllUserInfoModel> userList = UserInfoManager.getUserInfoList(fansIds);
                        if (userList != null && userList.size() > 0) {
                            for (int i = 0; i < userList.size(); i++) {
                                AllUserInfoModel model = userList.get(i);
                                userInfoMap.put(model.uid, model);
                            }
                        }
                        buildItems(showLoading, fansList, userInfoMap);
                        // Captures this build's list before posting, since another load may
                        // replace items before the UI runnable runs.
                        final List<FollowItem> builtItems = items;
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    // An empty build leaves the adapter's current rows in place.
                                    // With showLoading false the build always holds at least the
                                    // empty-state row.
                                    if (builtItems != null && builtItems.size() > 0) {
                                        adapter.setDatas(builtItems);
                                    }

                                    // Only the first load goes to the network, after the local
                                    // rows have been shown.
                                    if (showLoading) {
                                        refreshFromNetwork();
                                    }

                                }
                            }
                        });

                    } catch (Exception e) {
                        // Any failure in the query or the build is logged, and the list is left
                        // unchanged.
                        TraceLogger.e(8, e.toString(), e);
                    }
                }
            });

        }
    }

    private boolean refreshFromNetwork() {
        boolean result;
        // When the user's database is not open, no request is made and false is returned.
        if (!DatabaseHelper.getUserDatabaseHelper(userId).isOpen()) {
            result = false;
        } else {
            result = true;
            FriendManager.getFansListFromNet(userId, 1, new IResultListener<GetFansListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetFansListRequest.ResponseInfo data) {
                    handleFansResponse(data);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // The network toast appears only for network error codes and only while the
                    // fragment is attached.
                    if(RequestCode.isNetworkError(errorCode) && isAdded()) {
                        CustomToastView.showToastView("网络不给力");
                    }
                }
            });
        }
        return result;
    }

    /**
     * Builds a new items list: a count header followed by one TYPE_USER row per
     * fan. User info may be null for fans missing from the map.
     */
    private void buildItems(boolean showLoading, List<FriendInfoModel> fansList, HashMap<Long, AllUserInfoModel> userInfoMap) {
        items = new ArrayList<>();
        if (fansList != null && fansList.size() > 0) {
            FollowItem head = new FollowItem();
            head.type = FollowItem.TYPE_COUNT_HEADER;
            AllUserInfoModel model = UserInfoManager.getLocalUserInfo(userId);
            // Header count precedence: the network total when it is non-zero, then the shown
            // user's cached fansNum, then the local row count. For example, with fansNum 0 and
            // no cached model, 12 rows give a header count of 12.
            if (fansNum != 0) {
                head.count = fansNum;
                Logger.i("fans", "use net back data " + fansNum);
            } else if (model != null) {
                head.count = model.fansNum;
                Logger.i("fans", "use allUserInfoModel data " + model.fansNum);
            } else {
                head.count = fansList.size();
                Logger.i("fans", "use DB data " + fansList.size());
            }
            items.add(head);
            for (FriendInfoModel item : fansList) {
                FollowItem followItem = new FollowItem();
                followItem.type = FollowItem.TYPE_USER;
                followItem.friendInfo = item;
                if (userInfoMap != null) {
                    followItem.userInfo = userInfoMap.get(item.uid);
                }
                items.add(followItem);
            }
        }
        // With showLoading true an empty result gives an empty list rather than the empty-state
        // row, so the first load does not flash the empty state before the network answers.
        if (items.size() == 0 && !showLoading) {
            FollowItem head = new FollowItem();
            head.type = FollowItem.TYPE_EMPTY;
            items.add(head);
        }
    }
}
