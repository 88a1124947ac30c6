/*
 * Shows a scrollable list of team rooms (roomType 0) and party-game rooms (roomType 1) in a
 * pull-to-refresh RecyclerView backed by TeamListAdapterV2, with the rows supplied by the
 * KaiheiRoomListManager singleton. initView wires up the list, scroll and pull listeners and two
 * database observers, and then starts loading. loadInitial first renders the cached list from the
 * database, then requests the latest list and schedules two periodic tasks. Event-bus handlers
 * then either reload the whole list or batch-refresh only the visible rows through
 * refreshVisibleRooms. lastRefreshTime holds full-list requests made through refreshIfStale to at
 * most one per 10 seconds. The observers registered in initView are released in destroyOnDetach.
 */
package com.tencent.solromex.social.module.team;

import android.animation.Animator;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.ApolloInitFinishEvent;
import com.tencent.solromex.social.core.event.kaihei.FriendCreateRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.VisibleTimerTask;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.RoomEvent;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BasePagerChildFragment;
import com.tencent.solromex.social.module.kaihei.KaiheiRoomChatFragment;
import com.tencent.solromex.social.module.kaihei.manager.KaiheiMatchManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.tencent.solromex.social.module.team.kaihei.KaiheiRoomListManager;
import com.tencent.solromex.social.module.team.kaihei.TeamRoomHolder;
import com.tencent.solromex.social.module.team.event.KaiheiFilterEvent;
import com.tencent.solromex.social.module.team.event.TeamEvent;
import com.tencent.solromex.social.module.team.event.TeamListShowEvent;
import com.tencent.gsdk.GSDKManager;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Chat;
import solromex.Common;
import solromex.Room;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Pager child fragment for the team-room list. Its public onEventMainThread/onEvent methods are
 * event-bus handlers, picked by their parameter type. Most of its work runs through callbacks, so
 * the view fields below can still be null when a callback or handler runs.
 */
public class TeamFragment extends BasePagerChildFragment {

    /**
     * Log tag that Logger uses for every message in this class.
     */
    private static final String TAG = "devKaiheiTeamFragment";

    /**
     * Pull-to-refresh wrapper around recyclerView. It is set in initView, and the null checks
     * elsewhere protect callbacks that arrive before that.
     */
    PullToRefreshRecyclerView pullRefreshView;
    /**
     * Inner list taken from pullRefreshView. Callbacks and handlers treat a null value as "view
     * not built yet" and skip their work.
     */
    RecyclerView recyclerView;
    /**
     * Adapter created in initView. Both callbacks and the observers read rows back from it by
     * position.
     */
    TeamListAdapterV2 teamAdapter;
    // last square filter chosen in KaiheiFilterFragment (KaiheiFilterEvent); reopened with it
    com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager.GameModeFilterParams filterParams = new com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager.GameModeFilterParams();

    /**
     * Filter icon. It fades out while the list scrolls down and back in while it scrolls up, and
     * its image shows whether a non-default filter is active.
     */
    ImageView filterButton;
    /**
     * Quick-start icon, faded and made clickable or not in step with filterButton.
     */
    ImageView quickStartButton;


    /**
     * Time in epoch milliseconds when refreshIfStale last sent a request. It starts at 0, so the
     * first check always passes the 10-second gap.
     */
    long lastRefreshTime;
    /**
     * Set by loadInitial and cleared by either result of initLoadCallback. While it is true, a
     * pull-down only ends the spinner and sends no new request.
     */
    private boolean initLoadingKaihei = false;
    /**
     * Tracks whether the app bar is fully expanded (offset 0). Pull-to-refresh may start only
     * while it is true.
     */
    private boolean appBarExpanded = true;

    /**
     * Callback for requests sent by refreshIfStale and loadLatest. It renders through
     * refreshCallback first, then clears initLoadingKaihei, so a pull-down that arrives during the
     * render still sees the load as pending.
     */
    KaiheiRoomListManager.RoomListCallback initLoadCallback = new KaiheiRoomListManager.RoomListCallback() {
        @Override
        public void onRoomListLoaded(List<TeamRoomHolder> totalList, HashMap<Long, FriendInfoModel> friendMap, HashMap<Long, FriendInfoModel> anchorMap) {
            refreshCallback.onRoomListLoaded(totalList, friendMap, anchorMap);
            initLoadingKaihei = false;
            // The list size is reported as "num", with 0 standing for a null list.
            int num = totalList != null ? totalList.size() : 0;
            MtaReporter.trackCustomEvent("kaiheitab_num", new Properties() {
                {
                    put("num", num);
                }
            });
            // Saves the freshly loaded list so the next readCacheFromDb in loadInitial can show it
            // before the network answers.
            KaiheiRoomListManager.getInstance().saveListToDb();
        }

        @Override
        public void onRoomListFailed(boolean hasCache, int errorCode, String errorMsg) {
            // The failure path also clears the flag, so a failed first load does not block later
            // pull-downs.
            refreshCallback.onRoomListFailed(hasCache, errorCode, errorMsg);
            initLoadingKaihei = false;
        }
    };

    /**
     * Shared rendering callback, used for the database cache, next pages, the periodic
     * "task_square" task and self-created room inserts. It pushes the manager's full list and the
     * friend and anchor maps into the adapter, and then stops the pull spinner.
     */
    KaiheiRoomListManager.RoomListCallback refreshCallback = new KaiheiRoomListManager.RoomListCallback() {
        @Override
        public void onRoomListLoaded(List<TeamRoomHolder> totalList, HashMap<Long, FriendInfoModel> friendMap, HashMap<Long, FriendInfoModel> anchorMap) {
            if (recyclerView != null) {
                // The empty-state texts are set before updateData so an empty result shows the "no
                // rooms" wording and not a failure message left over from an earlier error.
                teamAdapter.setEmptyTexts("没有七龙珠，神龙才不会帮你创建房间呢", "自己点击右上方创建房间试试？");
                teamAdapter.updateData(totalList, friendMap, anchorMap, true);
            }
            if (pullRefreshView != null) {
                pullRefreshView.onRefreshComplete();
            }
            // Builds one log line with one segment per row: the index, a marker when selected is
            // set, then the host uid and route room id for type 0 rows or the creator uid for
            // other rows. Two rows give "TotalList.size = 2  | 0_..._  | 1_...".
            StringBuilder sb = new StringBuilder();
            sb.append("TotalList.size = " + totalList.size());
            if (totalList.size() > 0) {
                for (int i = 0; i < totalList.size(); i++) {
                    TeamRoomHolder item = totalList.get(i);
                    sb.append("  | " + i + "_");
                    if (item.selected) {
                        sb.append("关注_");
                    }
                    if (item.roomType == 0) {
                        sb.append("开黑_");
                        sb.append(item.roomInfo.getHostUid());
                        sb.append("_");
                        sb.append(item.roomInfo.getRouteInfo().getRoomId());
                    } else {
                        sb.append("派对游戏_");
                        sb.append(item.entertainmentInfo.getCreateUid());
                    }
                }
            }
            Logger.i(TAG, "devKaiheiDMV2 onSuccess - " + sb.toString());
        }

        @Override
        public void onRoomListFailed(boolean hasCache, int errorCode, String errorMsg) {
            // All failures are logged with the error code, message and hasCache, then the spinner
            // is stopped.
            Logger.e(TAG, "devKaiheiDMV2 onError - " + errorCode + " - " + errorMsg + " - " + hasCache);
            if (pullRefreshView != null) {
                pullRefreshView.onRefreshComplete();
            }

            if (teamAdapter != null) {
                // RequestCode.isNetworkError picks between the two empty-state messages: one for
                // network errors, one asking the user to pull again.
                if (RequestCode.isNetworkError(errorCode)) {
                    teamAdapter.setEmptyTexts("网络不给力", null);
                } else {
                    teamAdapter.setEmptyTexts("拉取失败，请下拉重试", null);
                }
                // Rows that are already shown stay on screen after a failure. Only when the
                // adapter holds no room rows is updateData called with null data, so the new empty
                // texts are displayed.
                if (teamAdapter.getTeamItemCount() == 0) {
                    teamAdapter.updateData(null, null, null, true);
                }
            }
        }
    };

    /**
     * Reacts to user-info rows written to the database. For each changed uid it rebinds visible
     * type-0 rows that list that player, and refreshes the VIP entry when the uid is in the match
     * manager's vipInfoList.
     */
    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> infoList) {
            if (infoList == null || infoList.size() == 0 || recyclerView == null) {
                return;
            }

            // start and end stay -1 if the layout-manager lookup throws. The loop condition i >= 0
            // then skips the row scan, but the VIP check below still runs.
            int start = -1;
            int end = -1;
            try {
                start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } catch (Exception e) {
                Logger.e(TAG, "friendDbObserver - findVisibleItemPosition error", e);
            }
            TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();

            for (int j = 0; j < infoList.size(); j++) {
                long updateUid = infoList.get(j).uid;
                // The visible range is scanned again for every updated uid. A row whose players
                // include several updated uids is therefore rebound once per uid.
                for (int i = start; i >= 0 && i <= end; i++) {
                    TeamRoomHolder item = adapter.getTeamItem(i);
                    if (item != null && item.roomType == 0) {
                        Room.RoomInfo roomInfo = item.roomInfo;
                        if (roomInfo != null && roomInfo.getPlayerInfoListCount() > 0) {
                            for (int k = 0; k < roomInfo.getPlayerInfoListCount(); k++) {
                                long playerUid = roomInfo.getPlayerInfoList(k).getUid();
                                if (updateUid == playerUid) {
                                    // Writes the same holder back at its position, which is how
                                    // this code makes the adapter redraw the row with the new user
                                    // data.
                                    adapter.setItem(i, item);
                                    break;
                                }
                            }
                        }
                    }
                }
                // roomListResult may be null before the match manager has any result. In that case
                // no VIP refresh happens.
                ArrayList<RoomProxy.VipInfo> vipInfoList = KaiheiMatchManager.getInstance().roomListResult != null ? KaiheiMatchManager.getInstance().roomListResult.vipInfoList : null;
                if (vipInfoList != null) {
                    for (int i = 0; i < vipInfoList.size(); i++) {
                        if (updateUid == vipInfoList.get(i).getUid()) {
                            adapter.refreshVipEntry();
                            break;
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
     * Same purpose as allUserInfoObserver but for friend rows. Each visible type-0 row is checked
     * once against the whole changed batch, so a row is rebound at most once per database
     * notification.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> infoList) {
            if (infoList == null || infoList.size() == 0 || recyclerView == null) {
                return;
            }

            int start = -1;
            int end = -1;
            try {
                start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } catch (Exception e) {
                Logger.e(TAG, "friendDbObserver - findVisibleItemPosition error", e);
            }
            TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();

            ArrayList<Long> playerUinfList = new ArrayList<>();
            // As in the other observer, a start of -1 after a failed lookup makes this loop run
            // zero times.
            for (int i = start; i >= 0 && i <= end; i++) {
                TeamRoomHolder item = adapter.getTeamItem(i);
                if (item != null && item.roomType == 0) {
                    Room.RoomInfo roomInfo = item.roomInfo;
                    if (roomInfo != null && roomInfo.getPlayerInfoListCount() > 0) {
                        // One uid list is reused across rows and cleared per row, so only the
                        // current row's players are compared.
                        playerUinfList.clear();
                        for (int k = 0; k < roomInfo.getPlayerInfoListCount(); k++) {
                            long playerUid = roomInfo.getPlayerInfoList(k).getUid();
                            playerUinfList.add(playerUid);
                        }
                        boolean isContain = false;
                        for (int j = 0; j < infoList.size(); j++) {
                            long updateUid = infoList.get(j).uid;
                            if (playerUinfList.contains(updateUid)) {
                                isContain = true;
                                break;
                            }
                        }
                        if (isContain) {
                            adapter.setItem(i, item);
                        }
                    }
                }
            }
        }

        @Override
        public void onDelete() {
        }
    };


    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and not attached; attaching it is left to the
        // base class that called this method.
        return inflater.inflate(R.layout.fragment_team, null, false);
    }

    @Override
    protected void renderFirstScreenWithCache(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState) {
        // The first screen is built straight from initView. The cached list comes from the
        // database load that initView starts.
        initView(view);
    }

    /**
     * Builds the list and starts loading. The order matters: the adapter must exist before
     * loadInitial can render cached rows into it, and the observers are registered before any data
     * arrives, so no early update is missed.
     */
    protected void initView(View view) {
        pullRefreshView = (PullToRefreshRecyclerView) view.findViewById(R.id.team_recycler);
        filterButton = (ImageView) view.findViewById(R.id.filter_button);
        quickStartButton = (ImageView) view.findViewById(R.id.quick_start_button);

        recyclerView = pullRefreshView.getRefreshableView();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        teamAdapter = new TeamListAdapterV2(getContext());
        // The adapter's click listener opens KaiheiFilterFragment preset with the last saved
        // filterParams. filterType 1 is one of the types that the KaiheiFilterEvent handler
        // accepts to store the chosen filter back.
        teamAdapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    KaiheiFilterFragment kaiheiFilterFragment = new KaiheiFilterFragment();
                    Bundle bundle = new Bundle();
                    com.tencent.solromex.social.module.kaihei.match.KaiheiMatchManager.GameModeFilterParams savedFilterInfo = filterParams;
                    bundle.putInt("hostSex", savedFilterInfo.hostSex);
                    bundle.putInt("gameMode", savedFilterInfo.gameMode);
                    bundle.putInt("filterType", 1);
                    bundle.putIntegerArrayList("bigGradeLevelList", savedFilterInfo.bigGradeLevels);
                    bundle.putString("mta_stat_name", "planA_kaiheisquare_select");
                    ((BaseFragmentActivity) getActivity()).startFragment(kaiheiFilterFragment, bundle, true, 2, true);
                }
            }
        });
        recyclerView.setAdapter(teamAdapter);
        int[] location = new int[2];
        // Gets the on-screen position of the root view; location[1] is its top edge in pixels.
        rootView.getLocationOnScreen(location);

        // Screen height in pixels minus the root's top, the tab bar height and 105 dp. With
        // density 3, height 640 dp, top 200 px and a 150 px tab bar this gives 1920 - 200 - 150 -
        // 315 = 1255.
        float recyclerViewScreenHeight = VitualDom.getDensity() * VitualDom.getHeightDp() - location[1] - getResources().getDimension(R.dimen.tabbar_height) - 105 * VitualDom.getDensity();
        // A null item animator turns off RecyclerView's change animations, so setItem rebinds done
        // by the observers and batch updates do not flash.
        recyclerView.setItemAnimator(null);
        // 5 dp converted to pixels and truncated to an int. At density 2.75 this is 13.75, which
        // becomes 13.
        final int RecyclerItemSpace = (int) (VitualDom.getDensity() * 5f);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                TeamListAdapterV2 adapter = (TeamListAdapterV2) parent.getAdapter();
                // getChildAdapterPosition returns -1 for a view that is being removed. Such views
                // get no offset.
                if (pos != -1 && adapter != null) {
                    int itemType = adapter.getItemViewType(pos);
                    // Only view types 14, 3 and 4 receive the bottom gap. Every other row type
                    // keeps zero offsets.
                    if (itemType == 14 || itemType == 3 || itemType == 4) {
                        outRect.set(0, 0, 0, RecyclerItemSpace);
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Only this listener's scroll animations use its three fields. scrollDirection is 0 at
            // first, 1 after a hide animation and -1 after a show animation, so each fade runs
            // once per change of direction.
            private int totalDy = 0;
            private int scrollDirection = 0;
            private int duration = 150;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy -= dy;

                // Scroll steps of 10 pixels or less are ignored, so small jitters never toggle the
                // buttons.
                boolean showButtonsEnabled = Math.abs(dy) > 10;

                if (showButtonsEnabled) {
                    if (dy > 0) { //下滑，隐藏
                        if (scrollDirection != 1) {
                            scrollDirection = 1;
                            // At the start of the fade-out the button is made unclickable and its
                            // alpha set to 1, so the fade always runs from fully visible to 0.
                            filterButton.animate()
                                    .alpha(0)
                                    .setDuration(duration)
                                    .setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            filterButton.setClickable(false);
                                            filterButton.setAlpha(1);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            filterButton.setClickable(false);
                                        }
                                    })
                                    .start();

                            quickStartButton.animate()
                                    .alpha(0)
                                    .setDuration(duration)
                                    .setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            quickStartButton.setClickable(false);
                                            quickStartButton.setAlpha(1);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            quickStartButton.setClickable(false);
                                        }
                                    })
                                    .start();
                        }
                    } else { //上划，展示
                        if (scrollDirection != -1) {
                            scrollDirection = -1;

                            // At the start of the fade-in the button is made clickable and its
                            // alpha set to 0, so the fade runs from 0 to 1.
                            filterButton.animate()
                                    .alpha(1)
                                    .setDuration(duration)
                                    .setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            filterButton.setClickable(true);
                                            filterButton.setAlpha(0);
                                        }
                                    })
                                    .start();


                            quickStartButton.animate()
                                    .alpha(1)
                                    .setDuration(duration)
                                    .setInterpolator(BezierUtil.globalInterpolator)
                                    .setListener(new BaseAnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {
                                            quickStartButton.setClickable(true);
                                            quickStartButton.setAlpha(0);
                                        }
                                    })
                                    .start();
                        }
                    }
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The end of the list has been reached when the first visible position plus the
                // number of attached children reaches the item count. First 17, 4 children and 20
                // items gives 21 >= 20, so a next page is asked for. This check runs on every
                // scroll event, and loadNextPage does its own guarding.
                if (layoutManager.findFirstVisibleItemPosition() + layoutManager.getChildCount()
                        >= layoutManager.getItemCount()) {
                    loadNextPage();
                }
            }
        });

        // Pulling down is allowed only while the app bar is expanded, and pulling up is never
        // allowed. Next pages come from the scroll listener instead.
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return appBarExpanded;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // needRefresh means "stop the spinner now". It stays true when the initial load is
                // still pending, or when refreshIfStale sent nothing (within 10 seconds or
                // declined by the manager). When a request does go out, initLoadCallback stops the
                // spinner.
                boolean needRefresh = true;
                if (initLoadingKaihei) {
                    Logger.e(TAG, "onPullDownToRefresh but mInitLoadingKaihei");
                } else {
                    needRefresh = !refreshIfStale();
                }
                if (needRefresh) {
                    pullRefreshView.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                Logger.i(TAG, "onPullUpToRefresh - " + refreshView);

            }
        });

        // Both observers are unregistered in destroyOnDetach. The friend DAO is looked up by the
        // current account uid both here and there.
        DatabaseHelper.getAllUserInfoDao().registerObserver(allUserInfoObserver);
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).registerObserver(friendInfoObserver);
        // Loading starts before the periodic tasks are scheduled. The refreshIfStale call inside
        // loadInitial also runs resetTimers.
        loadInitial();
        //继续周期刷新
        scheduleRefreshTasks();
        teamAdapter.updateData(null, null, null, false);
    }

    /**
     * A vertical offset of 0 means the app bar is fully expanded. Repeated zero offsets while
     * already expanded return at once, so the pull view is only told about the change when the bar
     * becomes expanded again.
     */
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0 && appBarExpanded) {
            return;
        }
        appBarExpanded = verticalOffset == 0;
        if (pullRefreshView != null && appBarExpanded) {
            pullRefreshView.shouldDispatchATouchEventNow(true);
            pullRefreshView.coodinateExpendFlag(true);
        }

    }

    /**
     * Shows cached rows first through refreshCallback, then asks for the latest list through
     * initLoadCallback. Because lastRefreshTime is 0 on the first call, refreshIfStale passes its
     * check. The pull view's first-time refreshing state is then turned on.
     */
    private void loadInitial() {
        initLoadingKaihei = true;
        KaiheiRoomListManager.getInstance().readCacheFromDb(refreshCallback);
        refreshIfStale();
        pullRefreshView.setRefreshingFirstTime(true);
    }

    /**
     * Requests the latest list through initLoadCallback only when at least 10 000 ms have passed
     * since the last accepted request. With the last request at 1 000 and now at 9 000 the gap is
     * 8 000 and nothing is sent; at 11 000 a request goes out. Returns whether the manager reports
     * a request in flight.
     */
    private boolean refreshIfStale() {
        boolean hasRequesting = false;
        //有超过10秒无刷新关注列表信息，则主动拉取最新开黑
        if (System.currentTimeMillis() - lastRefreshTime >= 10000) {
            Logger.i(TAG, "refreshAllWhenPullDownOrVisiable - " + (System.currentTimeMillis() - lastRefreshTime));
            // The timestamp is updated before the request, so a failed request still holds off
            // retries for 10 seconds.
            lastRefreshTime = System.currentTimeMillis();
            // Restarts the periodic tasks so "task_square" does not fire again right after this
            // manual refresh.
            resetTimers();
            hasRequesting = KaiheiRoomListManager.getInstance().requestLatestRoomList(false, initLoadCallback);
        }
        return hasRequesting;
    }

    private void loadLatest() {
        // Unlike refreshIfStale, this ignores and does not touch lastRefreshTime, and passes true
        // where refreshIfStale passes false.
        KaiheiRoomListManager.getInstance().requestLatestRoomList(true, initLoadCallback);
    }

    private void loadNextPage() {
        // A next page is requested only when the manager reports more rooms and allows another
        // page request, which keeps repeated scroll events from stacking requests.
        if (KaiheiRoomListManager.getInstance().hasMoreRooms() && KaiheiRoomListManager.getInstance().canRequestNextPage()) {
            KaiheiRoomListManager.getInstance().requestNextPageRooms(refreshCallback);
        }
    }

    /**
     * Refreshes rows only when some listed team room's route room id equals the event's. Rooms not
     * in the list cause no request.
     */
    private void refreshRoomByRoute(Common.RouteInfo routeInfo) {
        if (recyclerView == null) {
            return;
        }
        TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();
        boolean hasLocalMatchRooms = false;
        // Scans every adapter position, not just the visible ones, to find a matching room id.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Room.RoomInfo item = ((TeamListAdapterV2) recyclerView.getAdapter()).getRoomInfo(i);
            if (item != null && item.hasRouteInfo() && item.getRouteInfo().getRoomId() == routeInfo.getRoomId()) {
                hasLocalMatchRooms = true;
                break;
            }
        }
        if (hasLocalMatchRooms) {
            refreshVisibleRooms(routeInfo, 0);
        }
    }

    /**
     * Party-game counterpart of refreshRoomByRoute: it matches the entertainment room id and
     * forces the matching row into the batch update.
     */
    private void refreshRoomById(long roomId) {
        if (recyclerView == null) {
            return;
        }
        TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();
        boolean hasLocalMatchRooms = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Chat.EntertainmentRoomInfo item = ((TeamListAdapterV2) recyclerView.getAdapter()).getEntertainmentRoomInfo(i);
            if (item != null && item.getRoomId() == roomId) {
                hasLocalMatchRooms = true;
                break;
            }
        }
        if (hasLocalMatchRooms) {
            refreshVisibleRooms(null, roomId);
        }
    }

    /**
     * Sends one batch request for every visible row, plus any row anywhere in the list that
     * matches the forced route room id (type 0) or forced room id (type 1). Then it applies the
     * answer in place. A route of null and an id of 0 mean nothing is forced.
     */
    private void refreshVisibleRooms(Common.RouteInfo forceUpdateRouteInfo, long forceUpdateRoomId) {
        if (recyclerView == null) {
            return;
        }

        if (forceUpdateRouteInfo != null || forceUpdateRoomId > 0) {
            Logger.i(TAG, "refreshVisibleRoomInfo_withForceUpdateInfo: " + forceUpdateRouteInfo + " -- " + forceUpdateRoomId);
        }

        int start = -1;
        int end = -1;
        try {
            start = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            end = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } catch (Exception e) {
            Logger.e(TAG, "refreshVisibleRoomInfo - findVisibleItemPosition error", e);
        }
        // With an empty list both lookups return -1 (no position), so no request is made even when
        // a forced room was given.
        if (start < 0 || end < 0) {
            return;
        }

        TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();
        // The capacity is only a size hint. Forced rows outside the visible range can make the
        // list larger.
        ArrayList<TeamRoomHolder> visibleItems = new ArrayList<>(end - start + 1);
        for (int i = 0; i < adapter.getItemCount(); i++) {
            TeamRoomHolder item = adapter.getTeamItem(i);
            if (item != null && (
                    (i >= start && i <= end)
                            || (forceUpdateRouteInfo != null && item.roomType == 0 && item.roomInfo.getRouteInfo().getRoomId() == forceUpdateRouteInfo.getRoomId())
                            || (forceUpdateRoomId > 0 && item.roomType == 1 && item.entertainmentInfo.getRoomId() == forceUpdateRoomId)
            )) {
                visibleItems.add(item);
            }
        }
        if (visibleItems.size() > 0) {
            KaiheiRoomListManager.getInstance().batchUpdateRoomInfo(visibleItems, new KaiheiRoomListManager.RoomListUpdateCallback() {


                @Override
                public void onBatchUpdated(List<TeamRoomHolder> availableList, List<TeamRoomHolder> removeList) {
                    // The view may have been destroyed while the batch request was running.
                    if (recyclerView == null) {
                        return;
                    }
                    TeamListAdapterV2 adapter = (TeamListAdapterV2) recyclerView.getAdapter();
                    // Rooms returned as still available replace the matching row. Rows that
                    // matched no available room but do match a removed room are dropped from the
                    // list, and the same index is checked again.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        TeamRoomHolder item = ((TeamListAdapterV2) recyclerView.getAdapter()).getTeamItem(i);
                        if (item != null) {
                            boolean matched = false;
                            //更新房间信息
                            for (int index = 0; index < availableList.size(); index++) {
                                TeamRoomHolder updatedItem = availableList.get(index);
                                if (item.isSameRoom(updatedItem)) {
                                    // The loop goes on after a match, so if several available
                                    // entries are the same room, the row keeps the last one.
                                    adapter.setItem(i, updatedItem);
                                    matched = true;
                                }
                            }

                            if (!matched) {
                                //更新无效房间信息
                                for (int index = 0; index < removeList.size(); index++) {
                                    TeamRoomHolder removedItem = removeList.get(index);
                                    if (item.isSameRoom(removedItem)) {
                                        adapter.removeRange(i, 1);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // If every row was removed, the empty state is shown again.
                    if (adapter.getTeamItemCount() == 0) {
                        adapter.updateData(null, null, null, true);
                    }
                    // Saves the edited list so the database cache matches what is on screen.
                    KaiheiRoomListManager.getInstance().saveListToDb();
                }

                @Override
                public void onBatchFailed(boolean hasCache, int errorCode, String errorMsg) {

                }
            });
        }

    }

    public void onEventMainThread(ApolloInitFinishEvent apolloInitFinishEvent) {

    }

    private void scheduleRefreshTasks() {
        // Periodically reloads the full list through refreshCallback. It does not update
        // lastRefreshTime and does not go through the 10-second check. The interval comes from
        // KaiheiRootFragment.refreshIntervalsAlias under the same name that resetTimers resets.
        VisibleTimerTask.getInstance().with(this).schedul("task_square", KaiheiRootFragment.refreshIntervalsAlias.get("task_square"), false, new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {

                    KaiheiRoomListManager.getInstance().requestLatestRoomList(false, refreshCallback);
                }
            }
        });
        // Periodically batch-refreshes only the visible rows, with nothing forced.
        VisibleTimerTask.getInstance().with(this).schedul("room_square", KaiheiRootFragment.refreshIntervalsAlias.get("room_square"), false, new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {

                    refreshVisibleRooms(null, 0);
                }
            }
        });
    }

    /**
     * Only filter types 1 and 2 are handled. A null filterParams keeps the previous filter and
     * changes neither the icon nor the report.
     */
    public void onEventMainThread(KaiheiFilterEvent event) {
        switch (event.filterType) {
            case 1:
            case 2:
                if (event.filterParams != null) {
                    filterParams = event.filterParams;
                }
                if (recyclerView != null && event.filterParams != null) {
                    // The icon shows whether the new filter is the default one or a chosen one.
                    // Sex and mode are reported each time a filter is confirmed.
                    filterButton.setImageResource(event.filterParams.isDefault() ? R.drawable.kaihei_button_shaixuan : R.drawable.kaihei_button_shaixuan_yixuan);
                    MtaReporter.trackCustomEvent("select_confirm_button_click", new Properties() {
                        {
                            put("sex", event.filterParams.hostSex);
                            put("mode", event.filterParams.gameMode);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decides from the match type, status and code whether to open a room. Type 2 with status 6
     * opens the room on code 0 and otherwise refreshes rows for that route. Type 4 with status 6
     * offers to create a room on a non-zero code and opens the room on code 0. Other types leave
     * routeInfo null.
     */
    public void onEventMainThread(MatchStatusEvent matchStatusEvent) {
        Common.RouteInfo routeInfo = null;
        if (matchStatusEvent.mMatchType == 2) {
            if (matchStatusEvent.mStatus == 6) {
                if (matchStatusEvent.mCode == 0) {
                    routeInfo = matchStatusEvent.mRouteInfo;
                }else {
                    refreshVisibleRooms(matchStatusEvent.mRouteInfo, 0);
                }
            }
        } else if (matchStatusEvent.mMatchType == 4) {
            if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode != 0) {
                String gameModeTxt = "";
                new ApolloDialog.Builder(getContext())
                        .setTitle("当前没有合适的房间加入,\n去创建一个新的房间?" + gameModeTxt)
                        .setPositiveButton("去创建", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Room creation uses mActivity from the base class, not
                                // getContext.
                                KaiheiRoomUtils.createKaiheiRoom(true, mActivity);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create()
                        .show();
            } else if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode == 0) {
                routeInfo = matchStatusEvent.mRouteInfo;
            }
        } else if (matchStatusEvent.mMatchType == 1) {
            if (matchStatusEvent.mStatus == 6 && matchStatusEvent.mCode == 0) {
                routeInfo = null;
            }
        } else if (matchStatusEvent.mMatchType == 13) {
            if (matchStatusEvent.mStatus == 6) {
            }
        }

        if (routeInfo != null) {
            // A room is opened only when RoomManager has a game core with a room state. Otherwise
            // a failure toast is shown and nothing is opened.
            KaiheiRoomCore busRoom = RoomManager.getInstance().getGameCore();
            if (busRoom != null && busRoom.getRoomState() != null) {
                Bundle bundle = new Bundle();
                // The route is passed to KaiheiRoomChatFragment as the bytes from toByteArray,
                // under the key "routeInfo".
                bundle.putByteArray("routeInfo", routeInfo.toByteArray());
                ((BaseFragmentActivity) getContext()).startFragment(new KaiheiRoomChatFragment(), bundle, true, 1, true);
                if (matchStatusEvent.mMatchType == 4) {
                    // Only type-4 matches are recorded as quick-play rooms.
                    KaiheiDataManager.getInstance().recordQuickPlayRoom(routeInfo);
                }
            } else {
                CustomToastView.showToastView("加入房间失败，数据异常");
            }
        }
    }

    public void onEventMainThread(FriendCreateRoomEvent event) {
        Logger.i(TAG, "FriendCreateRoom loadNewLastest");
        // A friend creating a room reloads the whole list, bypassing the 10-second check.
        loadLatest();
    }

    public void onEventMainThread(RoomEvent event) {
        // ENTER_ROOM reloads the whole list. The other three types refresh just the party-game row
        // with id event.value when the value is positive and that room is listed; otherwise they
        // reload the whole list.
        switch (event.type) {
            case ENTER_ROOM:
                loadLatest();
                break;
            case JOIN_SQURE_ROOM_ERROR:
            case EXIT_ROOM:
            case ROOM_INFO_CHANGE:
                if (event.value > 0) {
                    refreshRoomById(event.value);
                } else {
                    loadLatest();
                }
                break;
            default:
                break;
        }
    }


    public void onEventMainThread(KaiheiRoomEvent event) {
        switch (event.mEventType) {
            case ENTER_ROOM:
                // True only when a game core and room state exist and the user is the host of that
                // room.
                boolean isEnteringFriend = RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState() != null && RoomManager.getInstance().getGameCore().getRoomState().isSelfHost();
                if (!isEnteringFriend) {
                    // When someone else's room was entered, the visible rows plus the entered room
                    // are refreshed.
                    refreshVisibleRooms(event.mRouteInfo, 0);
                } else if(!RoomManager.getInstance().getGameCore().getRoomState().isPrivacyFlag()){
                    // A self-hosted room without the privacy flag is inserted into the list by the
                    // manager and rendered through refreshCallback. A private self-hosted room
                    // changes nothing.
                    KaiheiRoomListManager.getInstance().insertSelfCreatedRoom(RoomManager.getInstance().getGameCore().getRoomState(), refreshCallback);
                }
                break;
            case EXIT_ROOM:
                refreshVisibleRooms(event.mRouteInfo, 0);
                break;
            case ROOM_INFO_CHANGE:
                refreshVisibleRooms(event.mRouteInfo, 0);
                break;
            case ROOM_PLAYER_CHANGE:
                // A player change triggers a request only if that room is already in the list.
                refreshRoomByRoute(event.mRouteInfo);
                break;
            default:
                break;
        }
    }

    public void onEvent(NetworkChangedEvent networkChangedEvent) {

    }

    public void onEventMainThread(TeamListShowEvent event) {
        // Action 1 with enabled fades the title bar and list in. Making them visible first lets
        // the animation be seen; the null listener replaces any hide listener still attached.
        if (event.action == 1 && event.enabled) {
            if (getTitleBarContainer() != null) {
                getTitleBarContainer().setVisibility(View.VISIBLE);
                getTitleBarContainer().animate().translationY(0)
                        .alpha(1)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(null)
                        .start();
            }
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.animate()
                        .alpha(1)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(null)
                        .start();
            }
        }

        // Action 2 with enabled slides the title bar up by half its measured height while fading
        // it out. A 120 px bar moves to -60. The views are hidden only when their animations end.
        if (event.action == 2 && event.enabled) {
            if (getTitleBarContainer() != null) {
                getTitleBarContainer().animate().translationY(-getTitleBarContainer().getMeasuredHeight() / 2.0f)
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                getTitleBarContainer().setVisibility(View.INVISIBLE);

                            }
                        })
                        .start();
            }

            if (recyclerView != null) {
                recyclerView.animate()
                        .alpha(0)
                        .setDuration(333)
                        .setInterpolator(BezierUtil.globalInterpolator)
                        .setListener(new BaseAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                recyclerView.setVisibility(View.GONE);
                            }
                        })
                        .start();
            }
        }
    }

    public void onEventMainThread(TeamEvent event) {

    }

    @Override
    public void onAccountLogin(long uid) {

    }


    @Override
    public void onRoleChanged(long uid) {
    }

    @Override
    public void onLogout() {

    }

    protected long getPageId() {
        // Fixed page id returned for this list.
        return 1;
    }

    @Override
    protected void onUserVisibleChanged(boolean refresh) {
        if (refresh) {
            onPageShow();
        }
        TeamListAdapterV2 adapter = recyclerView != null ? (TeamListAdapterV2) recyclerView.getAdapter() : null;
        if (adapter != null) {
            adapter.setItemsEnabled(refresh);
            if (!refresh) {
                MtaReporter.trackCustomEvent("kaiheiroom_expose_num", new Properties() {
                    {
                        // The count is read before resetRoomCountAt restarts counting at the last
                        // visible position, and it stays 0 when the adapter has no team items.
                        int exposeNum = 0;
                        if (adapter.teamItems != null && adapter.teamItems.size() > 0) {
                            exposeNum = adapter.roomItemCount;
                            adapter.resetRoomCountAt(((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition());
                        }
                        put("num", exposeNum);
                    }
                });
            }
        }
    }

    /**
     * Goes over every configured interval name but resets only the two tasks this fragment
     * schedules, so other names in the shared map are left alone.
     */
    protected void resetTimers() {
        for (Map.Entry<String, Long> item : KaiheiRootFragment.refreshIntervalsAlias.entrySet()) {
            String name = item.getKey();
            switch (name) {
                case "task_square":
                case "room_square":
                    VisibleTimerTask.getInstance().with(this).reset(name);
                    break;
            }
        }
    }

    protected void onPageShow() {
        // A page show triggers a full reload only when the last one is at least 10 seconds old.
        refreshIfStale();
    }

    @Override
    protected void destroyOnDetach() {
        // Clears the GSDK observer and unregisters both database observers. The friend DAO is
        // looked up by the uid current at detach time.
        GSDKManager.SetObserver(null);
        DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid()).unregisterObserver(friendInfoObserver);
    }

    private View getTitleBarContainer() {
        // Looked up on each call. It returns null until rootView is set.
        return rootView != null ? rootView.findViewById(R.id.titlebar_container) : null;
    }

    @Override
    protected void ensureFullScreenLoadingView() {
    }

    @Override
    protected void parseArguments(Bundle bundle, Bundle savedInstanceState) {
    }

    @Override
    protected void loadData(FragmentActivity fragmentActivity, View view, Bundle savedInstanceState) {
    }

    @Override
    protected void requestData() {
    }

    @Override
    protected void cancelRequests() {
    }

    @Override
    protected void releaseResources() {
    }
}
