/*
 * Shows one tab of a room list in a pull-to-refresh RecyclerView, backed by a KaiheiListManager
 * looked up by a key built from the list type and the first game id. readArguments must run before
 * anything touches the manager, because the manager is created on first use from roomKey and then
 * kept. Results come back through two callbacks: refreshCallback reorders rooms and fills
 * TeamListAdapter, while loadCallback, used for full refreshes, also clears initLoading, reports
 * the count and saves the cache. Refreshes are started by pull-down, keyed timers, scrolling,
 * visibility changes, room and match events, and database observers that rebind visible rows. Many
 * of these pass through refreshIfStale, which throttles on lastRefreshTime.
 */
package com.tencent.solromex.social.module.team;

import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.ListLoadingManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.ApolloInitFinishEvent;
import com.tencent.solromex.social.core.event.kaihei.FriendCreateRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.room.RoomNavigator;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.social.module.team.roomlist.KaiheiListManager;
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder;
import com.tencent.solromex.social.module.team.widget.GameRoomFilterView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class KaiheiChildFragment extends BaseTitleBarFragment implements AppBarOffsetListener, PageLifecycleListener, GameRoomFilterView.OnFilterConfirmListener {
    /**
     * Gets "_" plus roomKey appended in readArguments, so each tab logs under its own tag.
     */
    private String logTag = "wjyKaiheiChildFragment";
    /**
     * Read from the "kaihei_list_type" argument, 0 if absent; together with filterGid it picks the
     * form of roomKey and the tab checks in isKaiheiTab and isNotPaiduiTab.
     */
    private int listType = 0;
    protected RecyclerView recyclerView; //房间列表
    @Bind(R.id.kaihei_recycler)
    protected PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Holds whether the last offset passed to onOffsetChanged2 was 0.
     */
    protected boolean appBarExpanded;
    /**
     * Set in markInitLoading before the first network request and cleared by loadCallback on
     * success or failure; while it is set, pull-down starts no request.
     */
    private boolean initLoading = false;
    protected TeamListAdapter roomAdapter;
    /**
     * Time in milliseconds of the last full refresh started; it is 0 until then, so the first
     * refreshIfStale call always passes its staleness test.
     */
    long lastRefreshTime;

    /**
     * Key for KaiheiListManager.getInstance: empty for listType 0, otherwise listType and
     * filterGid joined by "_".
     */
    private String roomKey;

    /**
     * Builds the manager from whatever roomKey holds on the first call and returns the same
     * instance afterwards, so roomKey must be set first; readArguments sets it right before its
     * own first call.
     */
    private KaiheiListManager getRoomListModel() {
        if (roomListModel == null) {
            initRoomListModel();
        }
        return roomListModel;
    }

    private KaiheiListManager roomListModel;

    /**
     * Replaces the cached manager with the instance for the current roomKey.
     */
    public void initRoomListModel() {
        roomListModel = KaiheiListManager.getInstance(roomKey);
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

    /**
     * First element of the "kaihei_filter_gid" argument, or 0 when the array is missing or empty;
     * listType 1 with filterGid 101 is the pair the tab checks test for.
     */
    protected int filterGid;

    /**
     * Reads the list type and game ids, builds roomKey and logTag, then passes the positive ids to
     * the manager as its game filter. Example: listType 1 and gids {101, 0, 7} give filterGid 101,
     * roomKey "1_101" and a filter list of [101, 7]. With a null bundle nothing is read, listType
     * stays 0 and the filter list is empty.
     */
    @Override
    public void readArguments(Bundle bundle, Bundle savedState) {
        int[] gids = null;
        if (bundle != null) {
            listType = bundle.getInt("kaihei_list_type", listType);
            gids = bundle.getIntArray("kaihei_filter_gid");
            if (gids == null) {
                gids = new int[]{};
            }
            filterGid = gids != null && gids.length > 0 ? gids[0] : 0;

            if (listType == 0) {
                roomKey = "";
            } else {
                roomKey = listType + "_" + filterGid;
            }

            logTag = logTag + "_" + roomKey;
        }

        // Zero and negative ids are dropped, so {0} yields an empty filter list while filterGid is
        // still 0.
        ArrayList<Integer> gidList = new ArrayList<>();
        if (gids != null) {
            for (int i = 0; i < gids.length; i++) {
                if (gids[i] > 0) {
                    gidList.add(gids[i]);
                }
            }
        }
        KaiheiListManager.GameFilter gameFilter = new KaiheiListManager.GameFilter(listType, gidList);
        getRoomListModel().setGameFilter(gameFilter);
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_kaihei_root, null, false);
    }

    /**
     * Needs pullToRefreshRecyclerView already bound by the view binder. It sets up the inner
     * RecyclerView, adapter, decoration and listeners, then fills the list from the database cache
     * through refreshCallback, which neither clears initLoading nor saves the cache.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        recyclerView = pullToRefreshRecyclerView.getRefreshableView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);

        roomAdapter = new TeamListAdapter(getContext(), roomKey, listType, filterGid, isCreateButtonVisible());
        recyclerView.setAdapter(roomAdapter);
        // With no item animator, setItem and removeRange changes show without change animations.
        recyclerView.setItemAnimator(null);

        // Negative offset of density times -5, e.g. 3.0 gives -15 pixels, so the bottom of each
        // matching item overlaps the next one by that much.
        final int dividerSize = (int) (VitualDom.getDensity() * (-5));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view); // item position
                TeamListAdapter adapter = (TeamListAdapter) parent.getAdapter();
                if (position == RecyclerView.NO_POSITION || adapter == null) {
                    return;
                }
                int viewType = adapter.getItemViewType(position);

                // Only view types 14, 16, 3 and 4 get an offset, and the other types keep their
                // default offsets; among the matching types the last item in the adapter gets zero
                // instead of the overlap.
                if (viewType != 14
                        && viewType != 16
                        && viewType != 3
                        && viewType != 4) {
                    return;
                } else if (position == adapter.getItemCount() - 1) {
                    //设置最后一个item的间隔
                    outRect.set(0, 0, 0, 0);
                }else{
                    outRect.set(0, 0, 0, dividerSize);  //分割线高度
                }



            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastPosition = 0;
            private int scrollOffset = 0;
            private int threshold = 150;

            // Keeps the 10-second refresh task running only while the list is at rest: idle
            // schedules it, and any drag or fling resets it under the same key. Outside the Kaihei
            // tab both calls do nothing.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动停止
                    scheduleSmobaRefresh(true);
                } else {
                    scheduleSmobaRefresh(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset -= dy;
                // An empty adapter, or one holding a single item of view type 5, counts as having
                // no data, and then scrolling never asks for more pages.
                boolean deliverData = roomAdapter != null && (roomAdapter.getItemCount() == 0 || (roomAdapter.getItemCount() == 1 && roomAdapter.getItemViewType(0) == 5));
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The bottom is reached when the first visible position plus the visible child
                // count reaches the item count, e.g. 20 + 5 >= 25; loadMoreIfNeeded still checks
                // with the manager before requesting.
                if (!deliverData && layoutManager.getItemCount() > 0 && (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount()) >= layoutManager.getItemCount()) {
                    loadMoreIfNeeded();
                }
            }
        });

        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                boolean any = false;
                if (initLoading) { //开屏初始加载中
                    Logger.e(logTag, "onPullDownToRefresh but mInitLoadingKaihei");
                } else {
                    any = refreshIfStale(); //数据变旧时直接刷新
                }

                // When no request was started (the initial load is still running, or the data is
                // younger than the threshold), the spinner is stopped here; otherwise
                // refreshCallback stops it when the request succeeds or fails.
                if (!any) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(logTag, "onPullUpToRefresh - " + refreshView);
            }
        });

        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }

            @Override
            public boolean isReadyForPullStart() {
                return true;
            }
        });

        ListLoadingManager.listLoadingInit(pullToRefreshRecyclerView, KaiheiChildFragment.class);

        getRoomListModel().readCacheFromDB(refreshCallback);

    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Returns false here; the value is passed to TeamListAdapter, and subclasses can override it.
     */
    protected boolean isCreateButtonVisible() {
        return false;
    }

    /**
     * Flags the initial load and calls refreshIfStale through markInitLoading; on a new fragment
     * lastRefreshTime is still 0, so a network request goes out. The periodic timers are scheduled
     * afterwards.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);

        //不论什么情况，都执行一次网络请求
        markInitLoading();
        scheduleVisibleTimers();
    }

    /********** Refresh Mechanism Start ***************/

    /**
     * 定时刷新频率（毫秒）
     */
    private static HashMap<String, Long> DEFAULT_INTERVALS = new HashMap<String, Long>() {{
        // Values in milliseconds, e.g. 3 * 60 * 1000 = 180000 for task_square and 30000 for
        // room_square; this class reads only these two keys, in scheduleVisibleTimers and
        // resetRefreshTimers.
        put("task_square", 3 * 60 * 1000L);
        put("room_square", 30 * 1000L);
        put("task_entertainment_list", 30 * 1000L);
        put("visiable_refresh_kaihei", 10 * 60 * 1000L); //10分钟刷新一次
        put("visiable_refresh_paidui", 10 * 60 * 1000L); //10分钟刷新一次
        put("visiable_refresh_soundwave", 10 * 60 * 1000L); //10分钟刷新一次
    }};
    /**
     * defaultIntervals and intervals refer to the same map object as DEFAULT_INTERVALS, so a put
     * through any one of them changes all three, and assigning a new map to intervals changes the
     * periods this class schedules.
     */
    public static HashMap<String, Long> defaultIntervals = DEFAULT_INTERVALS;
    public static HashMap<String, Long> intervals = defaultIntervals;

    /**
     * The flag is set before refreshIfStale runs, so a pull-down that arrives during the first
     * load sends nothing until loadCallback clears it.
     */
    private void markInitLoading() {
        initLoading = true;
        refreshIfStale();
    }

    /**
     * task_square reloads the latest list through refreshCallback directly, so it skips the
     * staleness check and leaves lastRefreshTime, initLoading and the saved cache untouched.
     * room_square refreshes only the rows on screen.
     */
    private void scheduleVisibleTimers() {
        //定时刷新..
        VisibleTimerTask.getInstance().with(this)
                .schedul("task_square", intervals.get("task_square"), false, () -> {
                    // recyclerView is null before the first render, so a timer tick at that point
                    // does nothing.
                    if (recyclerView != null) {
                        getRoomListModel().requestLatestKaiheiList(false, refreshCallback);
                    }
                });

        //定时刷新可见房间
        VisibleTimerTask.getInstance().with(this)
                .schedul("room_square", intervals.get("room_square"), false, () -> {
                    if (recyclerView != null) {
                        refreshVisibleRooms(null, 0);
                    }
                });

        scheduleSmobaRefresh(true);
    }

    /**
     * The task_smoba_refresh_all task fires every 10000 ms and calls refreshIfStale; on this tab
     * the threshold is 5000 ms, so each tick requests unless another refresh ran within the last 5
     * seconds.
     */
    private void scheduleSmobaRefresh(boolean schedule) {
        if (isKaiheiTab()) {
            if (schedule) {
                VisibleTimerTask.getInstance().with(this)
                        .schedul("task_smoba_refresh_all", 10 * 1000L, false, () -> {
                            if (recyclerView != null) {
                                Logger.i(logTag, "smoba refreshAllWhenIdle");
                                refreshIfStale();
                            }
                        });
            } else {
                VisibleTimerTask.getInstance().with(this)
                        .reset("task_smoba_refresh_all");
            }
        }
    }

    /**
     * Threshold is 5000 ms on the Kaihei tab and 10000 ms otherwise; e.g. on another tab, 7000 ms
     * after the last refresh it returns false and sends nothing. When stale it stamps
     * lastRefreshTime, resets the two square timers and returns what requestLatestKaiheiList
     * returns; pull-down uses a false result to stop the spinner itself.
     */
    private boolean refreshIfStale() {
        long staleThreashold = isKaiheiTab() ? 5 * 1000L : 10 * 1000L;
        boolean staleRefresh = System.currentTimeMillis() - lastRefreshTime >= staleThreashold;
        if (staleRefresh) {
            Logger.i(logTag, "refreshAllWhenPullDownOrVisiable - " + (System.currentTimeMillis() - lastRefreshTime));
            lastRefreshTime = System.currentTimeMillis();
            resetRefreshTimers();

            return getRoomListModel().requestLatestKaiheiList(false, loadCallback); //立即刷新
        }
        return false;
    }

    /**
     * Sends the same request as refreshIfStale without the staleness test and ignores its result;
     * room creation and entertainment room events use it so that a request goes out even right
     * after another one.
     */
    private void forceRefresh() {
        lastRefreshTime = System.currentTimeMillis();
        resetRefreshTimers();

        getRoomListModel().requestLatestKaiheiList(false, loadCallback); //立即刷新
    }

    /********** Refresh Mechanism END***************/

    private void loadMoreIfNeeded() {
        // Requests the next page only when the manager reports more rooms and allows a page
        // request; the result goes through refreshCallback, which may call here again while fewer
        // than 10 rooms are shown.
        if (getRoomListModel().hasMoreRooms() && getRoomListModel().canRequestNextPage()) {
            getRoomListModel().requestNextPageKaiheiList(refreshCallback);
        }
    }

    /**
     * Callback for full refreshes: it runs refreshCallback first, then ends the initial-load
     * phase, reports the room count (0 for a null list) and saves the manager's cache.
     */
    KaiheiListManager.RoomListCallback loadCallback = new KaiheiListManager.RoomListCallback() {
        @Override
        public void onRoomListUpdated(List<RoomInfoHolder> totalList, HashMap<Long, FriendInfoModel> firendMap, HashMap<Long, FriendInfoModel> vipFriendMap) {
            refreshCallback.onRoomListUpdated(totalList, firendMap, vipFriendMap);
            initLoading = false;

            int totalCount = totalList != null ? totalList.size() : 0;
            MtaReporter.trackCustomEvent("kaiheitab_num", new Properties() {{
                put("num", totalCount);
            }});

            getRoomListModel().saveCacheToDB();
        }

        @Override
        public void onRoomListFailed(boolean fromCache, int code, String message) {
            refreshCallback.onRoomListFailed(fromCache, code, message);
            initLoading = false;
        }
    };

    /**
     * Builds the display order: each entertainment room (roomType 1) whose getNewUserOpeRoom is 1
     * is inserted at index 0, and the rest are appended in order, so several such rooms end up at
     * the top in reverse order. Example: A, B*, C, D* becomes D*, B*, A, C.
     */
    KaiheiListManager.RoomListCallback refreshCallback = new KaiheiListManager.RoomListCallback() {
        @Override
        public void onRoomListUpdated(List<RoomInfoHolder> totalList, HashMap<Long, FriendInfoModel> firendMap, HashMap<Long, FriendInfoModel> vipFriendMap) {
            List<RoomInfoHolder> filterList = new ArrayList<>();
            if (totalList.size() > 0) {
                for (int i = 0; i < totalList.size(); i++) {
                    RoomInfoHolder entertainmentHolder = totalList.get(i);
                    if (entertainmentHolder.roomType == 1 && entertainmentHolder.entertainmentRoom != null && entertainmentHolder.entertainmentRoom.getNewUserOpeRoom() == 1) {
                        Logger.e(logTag, getRoomListModel().logTag2 + " insert newUserOpeRoom - " + entertainmentHolder.entertainmentRoom.getRoomId() + " - " + entertainmentHolder.entertainmentRoom.getIntroduce());
                        filterList.add(0, entertainmentHolder);
                    } else {
                        filterList.add(entertainmentHolder);
                    }
                }
            }

            // The adapter is updated only once the view exists; before the first render this
            // result is not shown and no empty hint is set.
            if (recyclerView != null) {
                roomAdapter.setEmptyText(getEmptyHint(), getCreateHint());
                roomAdapter.setData(filterList, firendMap, vipFriendMap, true);
            }
            if (pullToRefreshRecyclerView != null) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            // Builds one log line listing each room by index, with host uid and route room id for
            // roomType 0 and creator uid otherwise.
            StringBuilder sb = new StringBuilder();
            sb.append("TotalList.size = ").append(filterList.size());
            if (filterList.size() > 0) {
                for (int i = 0; i < filterList.size(); i++) {
                    RoomInfoHolder holder = filterList.get(i);
                    sb.append("  | ").append(i).append("_");
                    if (holder.checked) {
                        sb.append("关注_");
                    }
                    if (holder.roomType == 0) {
                        sb.append("开黑_").append(holder.smobaRoom.getHostUid()).append("_").append(holder.smobaRoom.getRouteInfo().getRoomId());
                    } else {
                        sb.append("派对游戏_").append(holder.entertainmentRoom.getCreateUid());
                    }
                }
            }

            Logger.i(logTag, getRoomListModel().logTag2 + " onSuccess - " + sb.toString());

            // Fewer than 10 rooms after filtering triggers a next-page load; once the manager
            // reports no more rooms, loadMoreIfNeeded sends nothing.
            if (filterList.size() < 10) {
                loadMoreIfNeeded();
            }

        }

        // Stops the spinner and picks the empty-state text by code: a cache-invalid code keeps the
        // current text, a network error gets the network message, and any other code asks the user
        // to pull again. Rooms already listed stay; the adapter is reset with null data only when
        // it holds no rooms.
        @Override
        public void onRoomListFailed(boolean fromCache, int code, String message) {
            Logger.e(logTag, getRoomListModel().logTag2 + " onError - " + code + " - " + message + " - " + fromCache);
            if (pullToRefreshRecyclerView != null) {
                pullToRefreshRecyclerView.onRefreshComplete();
            }

            //开黑列表刷新失败空白页
            if (roomAdapter != null) {
                if (!KaiheiListManager.isCacheInvalidCode(code)) {
                    if (RequestCode.isNetworkError(code)) {
                        roomAdapter.setEmptyText("网络不给力", "请检查网络后重试");
                    } else {
                        roomAdapter.setEmptyText("拉取失败，请下拉重试", null);
                    }
                }

                if (roomAdapter.countKaiheiItems() == 0) {
                    roomAdapter.setData(null, null, null, true);
                }
            }
        }
    };

    /**
     * Handled only on the Kaihei tab. For match types 2 and 4, status 6 with code 0 stores the
     * route so the room is entered. With a nonzero code, type 2 refreshes the visible rows plus
     * the room on that route, and type 4 shows a dialog that can create a room. Entering needs the
     * fragment visible and a game core with room state, otherwise it logs or shows a toast; the
     * stored route only decides whether to enter, since enterCurrentRoom takes no argument.
     */
    public void onEventMainThread(MatchStatusEvent event) {
        if (!isKaiheiTab()) {
            return;
        }

        Common.RouteInfo startGameRouteInfo = null;
        if (event.mMatchType == 2) {//开黑
            int status = event.mStatus;
            if (status == 6) {
                if (event.mCode == 0) {
                    startGameRouteInfo = event.mRouteInfo;
                } else {
                    refreshVisibleRooms(event.mRouteInfo, 0);
                }
            }
        } else if (event.mMatchType == 4) {//创建房间拉房间匹配
            int status = event.mStatus;
            if (status == 6 && event.mCode != 0) {
                new ApolloDialog.Builder(getContext())
                        .setTitle(("当前没有合适的房间加入,\n去创建一个新的房间?").toString() + "")
                        .setPositiveButton("去创建", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                RoomUtils.createPlanARoom(true, false, mActivity);

                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
            } else if (status == 6 && event.mCode == 0) {
                startGameRouteInfo = event.mRouteInfo;
            }
        } else if (event.mMatchType == 1) { //宣战
            int status = event.mStatus;
            if (status == 6) {
                int reason = event.mCode;
            }
        } else if (event.mMatchType == 13) {
            int status = event.mStatus;
        }

        if (startGameRouteInfo != null) {
            if (!getIsVisible()) {
                Logger.e(logTag, "startGameRouteInfo but notVisiable " + roomKey);
                return;
            }
            KaiheiRoomCore kaiheiRoomCore = RoomManager.getInstance().getGameCore();
            if (kaiheiRoomCore == null || kaiheiRoomCore.getRoomState() == null) {
                CustomToastView.showToastView("加入房间失败，数据异常");
                return;
            }
            RoomNavigator.enterCurrentRoom();
        }
    }

    /**
     * 房间创建的时候，才需要去插入自建的房间。
     *
     * @param event
     */
    public void onEventMainThread(FriendCreateRoomEvent event) {
        if (!isKaiheiTab()) {
            return;
        }

        // forceRefresh skips the staleness check, so a room created within a few seconds of the
        // last refresh still gets a request.
        Logger.i(logTag, "FriendCreateRoom loadNewLastest");
        //创建的时候才需要去插入UI，直接调用拉取最新Refresh来处理
        forceRefresh();
    }

    /**
     * Kaihei tab only. Entering a room hosted by this user inserts it through the manager and
     * refreshes the rows, unless its privacy flag is set, in which case nothing happens. Entering
     * another user's room, exiting and info changes refresh the visible rows plus the event's
     * room. Player changes refresh only when that room is already listed.
     */
    public void onEventMainThread(KaiheiRoomEvent event) {
        if (!isKaiheiTab()) {
            return;
        }

        switch (event.mEventType) {
            case ENTER_ROOM: //进入房间的时候，对于自己建的房间，需要手动插入。刷新这个房间
                boolean enterRoom = RoomManager.getInstance().getGameCore() != null
                        && RoomManager.getInstance().getGameCore().getRoomState() != null
                        && RoomManager.getInstance().getGameCore().getRoomState().isSelfHost();

                if (!enterRoom) {
                    refreshVisibleRooms(event.mRouteInfo, 0); //刷新可见部分房间
                } else {
                    boolean createByRemoteSelf = RoomManager.getInstance().getGameCore().getRoomState().isPrivacyFlag(); // as HomeKaiheiView: a private room is not inserted
                    if (!createByRemoteSelf) {
                        getRoomListModel().manualInsertRoomCreatedBySelf(RoomManager.getInstance().getGameCore().getRoomState(), refreshCallback);//插入自己建的房间
                        refreshVisibleRooms(event.mRouteInfo, 0);
                    }
                }
                break;
            case EXIT_ROOM://退出后， 刷新已存在的
                refreshVisibleRooms(event.mRouteInfo, 0); //刷新可见部分房间
                break;
            case ROOM_INFO_CHANGE://刷新已存在的
                refreshVisibleRooms(event.mRouteInfo, 0); //刷新可见部分房间
                break;
            case ROOM_PLAYER_CHANGE: //刷新已存在的
                refreshRoomByRoute(event.mRouteInfo);
                break;
        }

    }

    /**
     * Skipped only when listType is 1 and filterGid is 101. ENTER_ROOM forces a full refresh if
     * the fragment is visible. For exit, join error and info change, a positive event.value is
     * used as a room id, and that single entertainment room is refreshed if it is listed;
     * otherwise a forced refresh runs when the fragment is visible.
     */
    public void onEventMainThread(RoomEvent event) {
        if (!isNotPaiduiTab()) {
            return;
        }

        switch (event.type) {
            case ENTER_ROOM:
                if (!getIsVisible()) {
                    Logger.e(logTag, "AnchorRoomEvent but notVisiable " + roomKey);
                    return;
                }
                forceRefresh();
                break;
            case EXIT_ROOM:
            case JOIN_SQURE_ROOM_ERROR:
            case ROOM_INFO_CHANGE:
                if (event.value > 0) {
                    refreshEntertainmentRoom(event.value);//只刷新单个房间
                } else {
                    if (!getIsVisible()) {
                        Logger.e(logTag, "AnchorRoomEvent but notVisiable " + roomKey);
                        return;
                    }
                    forceRefresh();
                }
                break;
        }

    }

    /**
     * Scans the whole adapter for a roomType 0 room whose route room id equals routeInfo's, and
     * requests nothing if there is no match. routeInfo is read for every listed room that has a
     * route, so it must not be null then.
     */
    private void refreshRoomByRoute(Common.RouteInfo routeInfo) {
        if (recyclerView == null) {
            return;
        }

        TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();
        boolean find = false;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            RoomProxy.SmobaRoomInfo smobaRoomInfo = ((TeamListAdapter) recyclerView.getAdapter()).getSmobaRoomInfo(position);
            if (smobaRoomInfo != null && smobaRoomInfo.hasRouteInfo() && smobaRoomInfo.getRouteInfo().getRoomId() == routeInfo.getRoomId()) {
                find = true;
                break;
            }
        }
        if (find) {
            refreshVisibleRooms(routeInfo, 0);
        }
    }

    /**
     * Does the same scan for entertainment rooms by id; a match refreshes the visible rows plus
     * that room, even if it is off screen.
     */
    private void refreshEntertainmentRoom(long roomId) {
        if (recyclerView == null) {
            return;
        }

        TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();
        boolean find = false;
        for (int position = 0; position < adapter.getItemCount(); position++) {
            Chat.EntertainmentRoomInfo roomInfo = ((TeamListAdapter) recyclerView.getAdapter()).getEntertainmentRoomInfo(position);
            if (roomInfo != null && roomInfo.getRoomId() == roomId) {
                find = true;
                break;
            }
        }
        if (find) {
            refreshVisibleRooms(null, roomId);
        }
    }

    /**
     * 刷新可见部分
     * 1. 主动更新一波。
     * 2. 刷新列表中可能已经存在的被拉取请求更新过的部分。
     */
    private void refreshVisibleRooms(Common.RouteInfo startGameRouteInfo, long roomId) {
        // Collects every room on screen plus the room matching startGameRouteInfo (roomType 0) or
        // roomId (roomType 1) wherever it sits, and sends them to the manager in one batch.
        // Example: rows 3 to 7 visible, all rooms, plus the routed room at row 20 gives six
        // holders.
        if (recyclerView == null) {
            return;
        }

        if (startGameRouteInfo != null || roomId > 0) {
            Logger.i(logTag, "refreshVisibleRoomInfo_withForceUpdateInfo: " + startGameRouteInfo + " -- " + roomId);
        }

        int firstVisiablePositon = -1;
        int lastVisiablePositon = -1;

        try {
            firstVisiablePositon = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            lastVisiablePositon = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } catch (Exception e) {
            Logger.e(logTag, "refreshVisibleRoomInfo - findVisibleItemPosition error", e);
        }

        // A value of -1 means there is no visible item or the lookup threw; then nothing is
        // requested, not even the named room.
        if (firstVisiablePositon < 0 || lastVisiablePositon < 0) {
            return;
        }

        TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();

        ArrayList<RoomInfoHolder> visibleRoomHolders = new ArrayList<>(lastVisiablePositon - firstVisiablePositon + 1);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RoomInfoHolder holder = adapter.getKaiheiItem(i);
            // Rows for which getKaiheiItem returns null are skipped.
            if (holder != null && (i >= firstVisiablePositon && i <= lastVisiablePositon || (startGameRouteInfo != null && holder.roomType == 0 && holder.smobaRoom.getRouteInfo().getRoomId() == startGameRouteInfo.getRoomId()) || roomId > 0 && holder.roomType == 1 && holder.entertainmentRoom.getRoomId() == roomId)) { //不管可见不可见，变更的那个必须更新
                visibleRoomHolders.add(holder);
            }
        }

        //只更新列表中已存在的可见部分
        if (visibleRoomHolders.size() > 0) {
            getRoomListModel().batchUpdateLatestRoomInfo(visibleRoomHolders, new KaiheiListManager.BatchUpdateCallback(){

                @Override
                public void onBatchUpdated(List<RoomInfoHolder> unChangedHolders, List<RoomInfoHolder> removeHolders) {
                    // The view may be gone by the time the batch result arrives, so it is checked
                    // again here.
                    if (recyclerView == null) {
                        return;
                    }

                    TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();

                    // A row matching a holder in unChangedHolders is replaced by it, and if
                    // several match the last one wins. A row with no such match that matches one
                    // in removeHolders is removed, and i steps back so the row that moves into
                    // slot i is checked next. Example: rows A, B, C with B removed: at i = 1 B
                    // goes, i drops to 0, the loop raises it to 1 and C is checked.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        RoomInfoHolder itemHolder = ((TeamListAdapter) recyclerView.getAdapter()).getKaiheiItem(i);
                        if (itemHolder != null) {
                            boolean updated = false;
                            for (int j = 0; j < unChangedHolders.size(); j++) {
                                RoomInfoHolder updateHolder = unChangedHolders.get(j);
                                if (itemHolder.isSameRoom(updateHolder)) {
                                    //replace
                                    adapter.setItem(i, updateHolder);
                                    updated = true;
                                }
                            }

                            //再看是否需要删除，做到动态增删闭环
                            if (!updated) {
                                for (int j = 0; j < removeHolders.size(); j++) {
                                    RoomInfoHolder removeHolder = removeHolders.get(j);
                                    if (itemHolder.isSameRoom(removeHolder)) {
                                        adapter.removeRange(i, 1);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // If removals left no rooms, the adapter is reset with null data.
                    if (adapter.countKaiheiItems() == 0) {
                        adapter.setData(null, null, null, true);
                    }

                    getRoomListModel().saveCacheToDB();
                }

                // A failed batch is ignored, and the rows keep their previous data.
                @Override
                public void onBatchUpdateFailed(boolean fromCache, int code, String message) {
                }
            });

        }
    }

    /**
     * True for listType 0, or for listType 1 with filterGid 101; && binds before ||, so listType 1
     * with gid 7 gives false.
     */
    private boolean isKaiheiTab() {
        return listType == 0 || listType == 1 && filterGid == 101;
    }

    /**
     * Works out to the negation of listType 1 with filterGid 101: for that pair every term is
     * false, and any other pair makes listType != 1 or filterGid != 101 true. listType 0 is true
     * for both this check and isKaiheiTab.
     */
    private boolean isNotPaiduiTab() {
        return listType == 0 || listType == 4 || listType != 1 || filterGid != 101;
    }

    /**
     * Empty-state texts set on every successful load; subclasses can override both.
     */
    protected String getEmptyHint() {
        return "没有七龙珠，神龙才不会帮你创建房间呢";
    }

    protected String getCreateHint() {
        return "自己点击右上方创建房间试试？";
    }

    @Override
    public void onShow() {
    }

    /**
     * Returns early only when pullToRefreshRecyclerView is null. It scrolls back to the top, then
     * in a posted task starts the refreshing state unless one is already running.
     */
    @Override
    public void onHide() {
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        pullToRefreshRecyclerView.post(() -> {
            if (!pullToRefreshRecyclerView.isRefreshing()) {
                pullToRefreshRecyclerView.setRefreshing();
            }
        });
    }

    @Override
    public void onRelease() {
    }

    /**
     * Follow actions on rows are enabled only while visible. On hide, when items2 has entries,
     * chatGameCount is reported and then reset from the last visible position; otherwise 0 is
     * reported. On show, the square timers are reset and the static KaiheiRoomFragment.exposeFrom
     * is read and zeroed, so each value is reported once.
     */
    @Override
    public void doWhenVisibleChanged(boolean visible) {
        TeamListAdapter adapter = recyclerView != null ? (TeamListAdapter) recyclerView.getAdapter() : null;
        if (adapter != null) {
            adapter.setFollowEnabled(visible);
            if (!visible) {
                MtaReporter.trackCustomEvent("kaiheiroom_expose_num", new Properties() {
                    {
                        int maxCount = 0;
                        if (adapter.items2 != null && adapter.items2.size() > 0) {
                            maxCount = adapter.chatGameCount;
                            adapter.resetSquareCount(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                        }
                        put("num", maxCount);
                    }
                });
            }
        }

        if (visible) {
            resetRefreshTimers();
            final int exposeFrom = KaiheiRoomFragment.exposeFrom;
            KaiheiRoomFragment.exposeFrom = 0;
            MtaReporter.trackCustomEvent("roomlist_group_expose", new Properties() {
                {
                    put("tabid", listType);
                    put("gameid", filterGid);
                    put("exposefrom", exposeFrom);
                }
            }, true);
        }
    }

    /**
     * Walks every key in intervals but resets only task_square and room_square;
     * task_smoba_refresh_all is not in the map and is handled only by scheduleSmobaRefresh.
     */
    public void resetRefreshTimers() {
        for (Map.Entry<String, Long> keyValue : intervals.entrySet()) {
            String key = keyValue.getKey();
            switch (key) {
                case "task_square":
                case "room_square":
                    VisibleTimerTask.getInstance().with(this).reset(key);
                    break;
            }
        }
    }

    /**
     * Acts unless the offset is 0 and the bar is already marked expanded; only the change to
     * expanded notifies the pull view. Example: -120 sets the flag false with no call, then 0 sets
     * it true and calls both methods, and a further 0 is skipped.
     */
    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset != 0 || !appBarExpanded) {
            appBarExpanded = verticalOffset == 0;
            if (pullToRefreshRecyclerView != null) {
                if (appBarExpanded) {
                    pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
                    pullToRefreshRecyclerView.coodinateExpendFlag(true);
                }
            }
        }
    }

    /**
     * Sends the new filter to the manager, which reports through refreshCallback, even when the
     * view is not built. It then scrolls to the top and, in a posted task, zeroes lastRefreshTime
     * so the next refreshIfStale call passes, then starts the refreshing state unless one is
     * running.
     */
    @Override
    public void onFilterConfirmed(final int filterType, final int sortType) {
        getRoomListModel().setRoomFilter(false, new KaiheiListManager.RoomFilter(){{
            this.quickGangUpModeType = filterType;
            this.smobaRoomType = sortType;
        }}, refreshCallback);
        if (pullToRefreshRecyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        pullToRefreshRecyclerView.post(() -> {
            lastRefreshTime = 0;
            if (!pullToRefreshRecyclerView.isRefreshing()) {
                pullToRefreshRecyclerView.setRefreshing();
            }
        });
    }

    public void onEventMainThread(ApolloInitFinishEvent event) {
    }

    @Override
    public void doWhenDestroy() {

    }

    /**
     * Goes through refreshIfStale, so becoming visible within 5 or 10 seconds of the last refresh
     * sends nothing.
     */
    @Override
    protected void refreshWhenChangeVisiable() {
        refreshIfStale();
    }

    /**
     * For each changed user, rebinds visible roomType 0 rows whose host uid matches or whose
     * following list contains that uid, by setting the same item back at its position. If the
     * visible range is unknown (-1), the row loop never runs because pos >= 0 fails. A uid found
     * in the vip list held by KaiheiDataManager also refreshes the adapter's loading item.
     */
    private IDBObserver<AllUserInfoModel> allUserObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> models) {
            if (models == null || models.size() == 0) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            int firstVisiablePos = -1;
            int lastVisiablePos = -1;

            try {
                firstVisiablePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisiablePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } catch (Exception e) {
                Logger.e(logTag, "friendDbObserver - findVisibleItemPosition error", e);
            }

            TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();

            for (int i = 0; i < models.size(); i++) {
                long uid = models.get(i).uid;

                for (int pos = firstVisiablePos; pos >= 0 && pos <= lastVisiablePos; pos++) {
                    RoomInfoHolder item = adapter.getKaiheiItem(pos);
                    if (item != null && item.roomType == 0) {
                        RoomProxy.SmobaRoomInfo roomInfo = item.smobaRoom;
                        boolean change = roomInfo != null && roomInfo.getHostUid() == uid;
                        if (!change && roomInfo != null && roomInfo.getFollowingUidListCount() > 0) {
                            for (int j = 0; j < roomInfo.getFollowingUidListCount(); j++) {
                                if (uid == roomInfo.getFollowingUidList(j)) {
                                    change = true;
                                    break;
                                }
                            }
                        }

                        if (change) {
                            adapter.setItem(pos, item);
                        }
                    }
                }

                List<RoomProxy.VipInfo> vipList = null;
                if(KaiheiDataManager.getInstance().vipInfo != null){
                    vipList = KaiheiDataManager.getInstance().vipInfo.vipInfos;
                }

                if (vipList != null) {
                    boolean match = false;
                    for (int k = 0; k < vipList.size(); k++) {
                        if (uid == vipList.get(k).getUid()) {
                            match = true;
                            break;
                        }
                    }

                    if (match) {
                        adapter.refreshLoadingItem();
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Checks only following lists, not host uids, and rebinds a visible roomType 0 row once if any
     * changed friend's uid is in it. changeUids is cleared and refilled for each row, so uids from
     * one row never carry over to the next.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> models) {
            if (models == null || models.size() == 0) {
                return;
            }

            if (recyclerView == null) {
                return;
            }

            int firstVisiablePositon = -1;
            int lastVisiablePositon = -1;

            try {
                firstVisiablePositon = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                lastVisiablePositon = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } catch (Exception e) {
                Logger.e(logTag, "friendDbObserver - findVisibleItemPosition error", e);
            }

            TeamListAdapter adapter = (TeamListAdapter) recyclerView.getAdapter();

            ArrayList<Long> changeUids = new ArrayList<>();
            for (int pos = firstVisiablePositon; pos >= 0 && pos <= lastVisiablePositon; pos++) {
                RoomInfoHolder item = adapter.getKaiheiItem(pos);
                if (item != null && item.roomType == 0) {
                    RoomProxy.SmobaRoomInfo roomInfo = item.smobaRoom;
                    if (roomInfo != null && roomInfo.getFollowingUidListCount() > 0) {
                        changeUids.clear();
                        changeUids.addAll(roomInfo.getFollowingUidListList());

                        boolean change = false;
                        for (int j = 0; j < models.size(); j++) {
                            if (changeUids.contains(models.get(j).uid)) {
                                change = true;
                                break;
                            }
                        }

                        if (change) {
                            adapter.setItem(pos, item);
                        }
                    }
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * The friend DAO is looked up by the user id at call time, and unRegisterDBObservers repeats
     * that lookup, so both reach the same DAO only while the id is unchanged.
     */
    @Override
    protected void registerDBObservers() {
        DatabaseHelper.getAllUserInfoDao().registerObserver(allUserObserver);
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserObserver);
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendObserver);
    }

    @Override
    protected long getVisiableRefreshThreshold() {
        return 1;
    }


}
