/*
 * Shows one user's fans as a pull-to-refresh list whose rows always come from the local database,
 * while network requests only refresh paging state and the fans count. Database observers and
 * UserInfoDBChangedEvent call loadFansFromDb. On a dedicated database thread it queries fan rows,
 * overlays the logged-in user's own relation fields when another user's fans are shown, joins
 * cached user info and builds header, user or empty items. It then hands those items to the
 * adapter on the UI thread. syncRenderFirstScreen assigns the DAOs that registerDBObservers and
 * loadFansFromDb depend on, so it has to run first.
 */
package com.tencent.solromex.social.module.friend.fans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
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
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.FriendManager;
import com.tencent.solromex.social.module.friend.follow.model.FollowItem;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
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

import org.jetbrains.annotations.NotNull;

public class FansListFragment extends BaseTitleBarFragment {

    /**
     * Static, so every instance shares it: it stays -1 until a first screen is rendered, then
     * holds the stored newest-fan timestamp read at that moment.
     */
    public static long lastFansTimestamp = -1;
    /**
     * Static flag, true from first render until doWhenDestroy; with several instances the most
     * recent transition wins.
     */
    public static boolean isActive = false;
    private PullToRefreshRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private FriendRequestInfoModel.FriendRequestInfoDao requestInfoDao;
    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private FansListAdapter adapter;
    private boolean readyForPullStart = true;

    /**
     * User whose fans are listed, from the "uid" argument, defaulting to the logged-in user; it
     * selects which per-user tables the DAOs read.
     */
    private long targetUid = 0;
    /**
     * Replaced by a fresh query result on every database load rather than mutated in place.
     */
    private List<FriendInfoModel> friendList = new ArrayList<>();
    private HashMap<Long, AllUserInfoModel> userInfoMap = new HashMap<>();

    /**
     * buildItems assigns a new list each time, so a list already handed to the adapter is never
     * modified afterwards.
     */
    private List<FollowItem> itemList = new ArrayList<>();
    /**
     * Last fans count carried by a server response; written by updateFansNum.
     */
    private int fansNum = 0;

    /**
     * Any change to the request-info table re-evaluates whether the "more" footer is shown.
     */
    private IDBObserver<FriendRequestInfoModel> requestObserver = new IDBObserver<FriendRequestInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendRequestInfoModel> data) {
            refreshFootState();
        }

        @Override
        public void onDelete() {
            refreshFootState();
        }
    };

    /**
     * Any insert, update or delete of friend rows reloads the list with isFirstLoad false, so an
     * empty result shows the empty item.
     */
    private IDBObserver friendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList list) {
            loadFansFromDb(false);
        }

        @Override
        public void onDelete() {
            loadFansFromDb(false);
        }
    };
    private String srcPageName;

    /**
     * Reads the first request-info row on the calling thread and only switches the footer on the
     * UI thread; with no row the footer is left as it is, and an SQL error is only printed.
     */
    private void refreshFootState() {
        try {
            FriendRequestInfoModel requestInfoModel = requestInfoDao.queryBuilder().queryForFirst();
            if (requestInfoModel != null) {
                final boolean hasMore = requestInfoModel.req_fans_hasmore;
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
     * Fetches the next page only while the stored request info says more fans exist; a missing
     * record counts as no more, so the spinner stops and the footer is hidden at once.
     */
    private void loadMore() {
        FriendRequestInfoModel requestInfo = FriendManager.getFriendRequestInfo(targetUid);
        boolean hasMore = (requestInfo != null) ? requestInfo.req_fans_hasmore : false;
        if (hasMore) {
            // Passes 2 here where both refresh paths pass 1.
            FriendManager.getFansListFromNet(targetUid, 2, new IResultListener<GetFansListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetFansListRequest.ResponseInfo responseInfo) {
                    handleResponse(responseInfo);
                }

                // Only stops the spinner and updates the count; the rows shown change only through
                // loadFansFromDb.
                public void handleResponse(GetFansListRequest.ResponseInfo result) {
                    refreshLayout.onRefreshComplete();

                    updateFansNum(result);
                }

                @Override
                public void onError(int code, String msg) {
                    // The spinner is stopped on failure too, otherwise the list would stay in its
                    // loading state.
                    refreshLayout.onRefreshComplete();
                }
            });
        } else {
            refreshLayout.onRefreshComplete();
            adapter.hideFoot();
        }
    }

    /**
     * Acts only when the response carries a fans number; for example a response with 37 sets
     * fansNum to 37 and posts an ItemViewType event holding 37.
     */
    private void updateFansNum(GetFansListRequest.ResponseInfo result) {
        if (result != null && result.response != null && result.response.hasFansNum()) {
            fansNum = result.response.getFansNum();
            Logger.d("fans", "updateFansNum " + fansNum);
            EventBus.getDefault().post(new ItemViewType(result.response.getFansNum()));
        }
    }


    /**
     * Keeps the stored value monotonic: with 100 stored, 90 changes nothing and 120 overwrites it.
     * A missing key reads as 0, so a value of 0 or less is never written. The static
     * lastFansTimestamp is not touched here.
     */
    public static void updateLastFansTimestamp(long timestamp) {
        if (timestamp > SharePreferenceManager.getInstance().getUserSP()
                .getLong("last_fans_timestamp", 0)) {
            SharePreferenceManager.getInstance().getUserSP()
                    .putLong("last_fans_timestamp", timestamp);
        }
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so both keys below fall back to their
        // defaults.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        targetUid = bundle.getLong("uid", AccountManager.getInstance().getUserId2());
        srcPageName = bundle.getString("srcPageName", "");
        View view = inflater.inflate(R.layout.fragment_fans_recycler_list, null, false);
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.recycler_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View contentView, Bundle savedInstanceState) {
        recyclerView = refreshLayout.getRefreshableView();
        // Only pull-from-start refresh is enabled; loading further pages is driven by the scroll
        // listener instead.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        ExcludeDividerDecoration excludeDividerDecoration = new ExcludeDividerDecoration(0x0CFFFFFF, VitualDom.getDensity() * 15.0F);
        // The first three adapter positions get no divider line.
        excludeDividerDecoration.setExcludedPositions(new ArrayList<Integer>() {{
            add(0);
            add(1);
            add(2);
        }});
        recyclerView.addItemDecoration(excludeDividerDecoration);

        // When scrolling settles with the last item visible, the next page is requested. With 21
        // items the condition is position > 19, so last visible 20 triggers it and 19 does not.
        // Every later settle at the bottom asks again.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (adapter != null && layoutManager != null
                            && layoutManager.findLastVisibleItemPosition() > adapter.getItemCount() - 2) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // A pull refresh re-requests the first page, then stops the spinner, updates the count and
        // clears the unread-fans flag.
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshBase refreshView) {

                FriendManager.getFansListFromNet(targetUid, 1, new IResultListener<GetFansListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetFansListRequest.ResponseInfo responseInfo) {
                        handleResponse(responseInfo);
                    }

                    public void handleResponse(GetFansListRequest.ResponseInfo result) {
                        refreshLayout.onRefreshComplete();

                        updateFansNum(result);

                        // The preference write and the NewFansStateEvent post run on a pool
                        // thread, off the UI thread.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_unread_fans_flag", false);
                                EventBus.getDefault().post(new NewFansStateEvent(1));
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String msg) {
                        refreshLayout.onRefreshComplete();
                    }
                });
            }
        });
        refreshLayout.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return readyForPullStart;
            }

            @Override
            public boolean isReadyForPullEnd() {
                // Pulling from the end is never allowed, which matches the PULL_FROM_START mode
                // set above.
                return false;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter exists only from here on, which is why the other callbacks check it for
        // null.
        recyclerView.setAdapter(adapter = new FansListAdapter(getContext(), srcPageName, mIsPagerChild));
        isActive = true;
        // Snapshot of the stored newest-fan time taken before this screen's own load, which may
        // later store a larger value without changing this field.
        lastFansTimestamp = SharePreferenceManager.getInstance().getUserSP()
                .getLong("last_fans_timestamp", 0);

        // Both DAOs are scoped to targetUid, and loadFansFromDb returns early until friendInfoDao
        // is set, so this must come before the first load.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(targetUid);
        requestInfoDao = DatabaseHelper.getFriendRequestInfoDao(targetUid);
        // The first load passes true, so an empty database shows nothing instead of the empty
        // item.
        loadFansFromDb(true);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, contentView, savedInstanceState);

        // Opening the page marks fans as read and posts NewFansStateEvent(1), the same step a pull
        // refresh performs.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                SharePreferenceManager.getInstance().getUserSP().putBoolean("has_unread_fans_flag", false);
                EventBus.getDefault().post(new NewFansStateEvent(1));
            }
        });
        // The exposure event is reported only when this fragment sits inside a pager.
        if (mIsPagerChild) {
            MtaReporter.trackCustomEvent("followers_msgtab2_expose", true);
        }
        // The boolean result is ignored; when the user database is closed no request is made at
        // all.
        loadDataAsync();
    }

    @Override
    protected void initTitleBar() {
        // A standalone page gets a title; inside a pager the title bar is left unchanged.
        if (!mIsPagerChild) {
            getTitleBar().setTitle("粉丝");
        }
    }

    @Override
    protected void registerDBObservers() {
        // No null checks here, unlike unRegisterDBObservers, so the DAOs must already be assigned.
        friendInfoDao.registerObserver(friendObserver);
        requestInfoDao.registerObserver(requestObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // The null checks let this run even if the view was never set up and the DAOs were never
        // assigned.
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (requestInfoDao != null) {
            requestInfoDao.unregisterObserver(requestObserver);
        }
    }

    /**
     * A null activity only shows an error toast; otherwise the two bundle keys match those read in
     * initInflateViewInner.
     */
    public static void launch(long targetUid, BaseFragmentActivity activity, String srcPageName) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", targetUid);
        bundle.putString("srcPageName", srcPageName);
        activity.startFragment(new FansListFragment(), bundle, true, 1, true);
    }

    /**
     * Delivered on the main thread under EventBus's naming convention; changed user info rebuilds
     * the rows so names and avatars refresh.
     */
    public void onEventMainThread(UserInfoDBChangedEvent event){
        loadFansFromDb(false);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
        if (!isVisible) {
            MtaReporter.trackCustomEvent("viewfollower_sum_msgtab2", new Properties() {
                {
                    put("viewpeoplenum", friendList != null && friendList.size() > 0 ? adapter.maxPosition : 0);
                    adapter.maxPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's shown count is read for the report and then reset to 0.
        int viewPeopleNum = adapter != null ? adapter.maxPosition : 0;
        Properties properties = new Properties();
        properties.put("viewpeoplenum", viewPeopleNum);
        // This summary event is sent only when the page was opened from "otherprofile".
        if ("otherprofile".equals(srcPageName)) {
            MtaReporter.trackCustomEvent("viewfollower_sum_otherprofile", properties);
        }
        if (adapter != null) {
            adapter.maxPosition = 0;
        }
    }

    @Override
    public void doWhenDestroy() {
        // Clears the static flag so other code sees the page as gone.
        isActive = false;
    }

    /**
     * Posts all database reads to the "handler_thread_db" thread and returns at once; results
     * reach the adapter through a UI post.
     */
    private void loadFansFromDb(final boolean isFirstLoad) {
        if (friendInfoDao == null) {
            return;
        }
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                try {
                    friendList.clear();
                    // Selects rows flagged as fans, newest fans_time_stamp first, through a
                    // freshly fetched DAO for targetUid.
                    friendList = DatabaseHelper.getFriendInfoDao(targetUid).queryBuilder().orderBy("fans_time_stamp", false).fastWhere().eq("fans", true).query();
                    if (friendList.size() > 0) {
                        // The first row is the newest fan, so only its timestamp is offered to the
                        // stored maximum.
                        updateLastFansTimestamp(friendList.get(0).fans_time_stamp);
                    }

                    //compose userInfo from Friend & AllUser
                    ArrayList<Long> uidList = new ArrayList<Long>(friendList.size());
                    for (int i = 0; i < friendList.size(); i++) {
                        uidList.add(friendList.get(i).uid);
                    }

                    // For another user's list, each fan the logged-in user also has a row for
                    // takes that row's follow, fans and timestamp fields. Fan uid 5 is then drawn
                    // with the viewer's own follow state. This runs after the query and the stored
                    // timestamp, so both still use the target's timestamps.
                    if (targetUid != AccountManager.getInstance().getUserId2()) {
                        if (friendList.size() > 0) {
                            HashMap<Long, FriendInfoModel> friendEntry = new HashMap<>(friendList.size());
                            for (int i = 0; i < friendList.size(); i++) {
                                friendEntry.put(friendList.get(i).uid, friendList.get(i));
                            }
                            Map<Long, FriendInfoModel> userFriendEntry = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryByIdsMap(uidList);
                            for (Map.Entry<Long, FriendInfoModel> longFriendInfoModelEntry : userFriendEntry.entrySet()) {
                                long uid = longFriendInfoModelEntry.getKey();
                                FriendInfoModel friendInfoModel = longFriendInfoModelEntry.getValue();
                                FriendInfoModel targetFriendInfoModel = friendEntry.get(uid);
                                targetFriendInfoModel.follow = friendInfoModel.follow;
                                targetFriendInfoModel.fans = friendInfoModel.fans;
                                targetFriendInfoModel.follow_time_stamp = friendInfoModel.follow_time_stamp;
                                targetFriendInfoModel.fans_time_stamp = friendInfoModel.fans_time_stamp;
                            }
                        }
                    }

                    userInfoMap.clear();
                    // Fans with no cached user info get no map entry, and their items keep a null
                    // userInfo.
                    List<AllUserInfoModel> allUserInfoList = UserInfoManager.getUserInfoList(uidList);
                    if (allUserInfoList != null && allUserInfoList.size() > 0) {
                        for (int i = 0; i < allUserInfoList.size(); i++) {
                            AllUserInfoModel allUserInfoModel = allUserInfoList.get(i);
                            userInfoMap.put(allUserInfoModel.uid, allUserInfoModel);
                        }
                    }

                    // This runs on the "handler_thread_db" thread and fills a new itemList there.
                    // The UI post below hands that list object to the adapter.
                    buildItems(isFirstLoad, friendList, userInfoMap);
                    // Captured into a final local so the UI post delivers exactly this build even
                    // if another load reassigns itemList first.
                    final List<FollowItem> items = itemList;

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // An empty build is never pushed, so the adapter keeps its previous
                            // rows. This happens only on a first load with no fans, because later
                            // loads always add the empty item.
                            if (adapter != null && items != null && items.size() > 0) {
                                adapter.setDatas(items);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure is only logged, and the adapter keeps what it showed before.
                    TraceLogger.e(8, e.toString(), e);
                }
            }
        });
    }

    /**
     * Produces either a count header followed by one user item per row in query order, or a single
     * empty item, or nothing.
     */
    private void buildItems(final boolean isFirstLoad, List<FriendInfoModel> list, HashMap<Long, AllUserInfoModel> userInfoMap) {
        itemList = new ArrayList<>();

        if (list != null && list.size() > 0) {
            FollowItem item = new FollowItem();
            item.type = FollowItem.TYPE_COUNT_HEADER;

            // The header count comes from the target user's cached user info. The local row count
            // is used only when that cache is missing, for
            // example 20 stored rows giving a header of 20.
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(targetUid);
            if (allUserInfoModel != null) {
                item.count = allUserInfoModel.fansNum;
                Logger.i("fans", "use allUserInfoModel data " + allUserInfoModel.fansNum);
            } else {
                item.count = list.size();
                Logger.i("fans", "use DB data " + list.size());
            }
            itemList.add(item);

            for (FriendInfoModel friendInfoModel : list) {
                FollowItem friendItem = new FollowItem();
                friendItem.type = FollowItem.TYPE_USER;
                friendItem.friendInfo = friendInfoModel;
                if (userInfoMap != null) {
                    friendItem.userInfo = userInfoMap.get(friendInfoModel.uid);
                }
                itemList.add(friendItem);
            }
        }

        // The empty item appears only after the first load. An initial empty database shows
        // nothing, while a later reload that finds zero fans shows the empty item.
        if (itemList.size() == 0 && !isFirstLoad) {
            FollowItem item = new FollowItem();
            item.type = FollowItem.TYPE_EMPTY;
            itemList.add(item);
        }
    }

    /**
     * Returns false without any request when targetUid's user database is not open; otherwise the
     * request is started on a pool thread.
     */
    private boolean loadDataAsync() {
        if (!DatabaseHelper.getUserDatabaseHelper(targetUid).isOpen()) {
            return false;
        }
        ThreadPool.post(() -> requestFans());
        return true;
    }

    /**
     * Fetches the first page, as a pull refresh does, but only updates the count; there is no
     * spinner to stop here.
     */
    private void requestFans() {
        FriendManager.getFansListFromNet(targetUid, 1, new IResultListener<GetFansListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetFansListRequest.ResponseInfo responseInfo) {
                handleResponse(responseInfo);
            }

            public void handleResponse(GetFansListRequest.ResponseInfo result) {
                updateFansNum(result);
            }

            @Override
            public void onError(int code, String msg) {
                // Only network errors are reported, and only while the fragment is attached, so a
                // detached fragment shows no toast.
                if (RequestCode.isNetworkError(code)) {
                    if (isAdded()) {
                        CustomToastView.showToastView("网络不给力");
                    }
                }
            }
        });
    }

    /**
     * Nothing is read here; the arguments are parsed in initInflateViewInner.
     */
    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    protected String getMTAStatPageName() {
        // The page name for statistics depends on whether the fragment is standalone or a pager
        // child.
        if (!mIsPagerChild) {
            return "followerpage";
        }
        return "followers_msgtab2";
    }

    /**
     * Account events are ignored here; the list keeps the targetUid fixed when the view was
     * created.
     */
    @Override
    public void onAccountLogin(long accountId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }
}
