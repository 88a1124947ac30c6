/*
 * Shows the current user's game-role friends in a pull-to-refresh list and offers a single tap to
 * follow all of them. onViewLoaded registers database observers and calls reloadGameFriends. That
 * method reads roles, friend records and cached user info, then on the UI thread builds
 * GameFriendItem rows, sorts them and marks where roles without an account begin. It finishes by
 * updating the count header and follow button and handing the rows to the adapter. syncFriends
 * asks the server for the friend list and fetches user info for the uids it returns, and changes
 * to the observed tables trigger another reload. followAll splits unfollowed uids into batches of
 * 20, which followBatch sends one after another.
 */
package com.tencent.solromex.social.module.friend.gamefriend;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.database.game.UnreadRecommendGameFriendModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetGameRoleFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.MultiFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.BaseFriendChildFragment;
import com.tencent.solromex.social.module.friend.gamefriend.GameFriendFilterWindow.GameType;
import com.tencent.solromex.social.module.friend.gamefriend.model.GameFriendItem;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.friend.widget.ColorDividerItemDecoration;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

public class GameFriendRecyclerListFragment extends BaseFriendChildFragment {


    public interface OnCountChangedListener {
        void onCountChanged(int count);
    }

    /**
     * Notified from setCount with the number of roles linked to an account, not the number of
     * rows.
     */
    private OnCountChangedListener countListener = null;
    PullToRefreshRecyclerView pullRefreshView;
    RecyclerView recyclerView;
    GameFriendAdapter adapter;

    /**
     * Replaced in onRoleChanged, where gameFriendObserver is moved from the old DAO to the new
     * one.
     */
    GameRoleFriendModel.GameRoleFriendDao gameRoleFriendDao;
    private FriendInfoModel.FriendInfoDao friendInfoDao;

    private RelativeLayout titleContainer;
    private TextView titleText;
    private TextView multiFollowText;
    private TextView gameNameText;
    private GameFriendFilterWindow filterWindow;

    /**
     * Roles with a positive uid from the latest reload.
     */
    private int count = 0;
    private ColorDividerItemDecoration dividerDecoration;
    private GameType gameType = GameType.SMOBA;

    /**
     * Rebuilt on every reload and shared by buildItems, the sort, markSeparator, collectUids and
     * followAll.
     */
    private List<GameFriendItem> gameFriendItems = new ArrayList<>();
    /**
     * Static, so these follow-progress values are shared by every instance; batchCount bounds
     * followBatch's chain of requests.
     */
    private static int totalCount = 0;
    private static int batchCount = 0;
    /**
     * Uids still to follow, recomputed on each reload and again at the start of followAll.
     */
    private ArrayList<Long> selectedUids = new ArrayList<>();
    /**
     * Number of batches whose request succeeded during the current followAll.
     */
    private int followSuccessCount = 0;

    /**
     * Resolved from resources when the view is created and applied by updateFollowButton.
     */
    private int selectedColor = 0;
    private int unselectedColor = 0;

    @Override
    protected View createLazyContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_recycler_game_friend, null, false);
        pullRefreshView = (PullToRefreshRecyclerView) layoutView.findViewById(R.id.recycler_view);
        recyclerView = pullRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Dividers are 16 density-scaled units; positions that reloadGameFriends later excludes
        // get none.
        dividerDecoration = new ColorDividerItemDecoration(0x0CFFFFFF, 16 * VitualDom.getDensity());
        recyclerView.addItemDecoration(dividerDecoration);
        adapter = new GameFriendAdapter(getContext());
        recyclerView.setAdapter(adapter);

        // Only a pull from the top refreshes; isReadyForPullEnd below also always returns false.
        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull asks the server only to end the refresh; both callbacks must call
                // onRefreshComplete or the header stays open, and requestGameFriends may answer
                // synchronously with null.
                requestGameFriends(new IResultListener() {
                    @Override
                    public void onSuccess(Object rsp) {
                        handleResponse((GetGameRoleFriendListRequest.ResponseInfo) rsp);
                    }

                    private void handleResponse(GetGameRoleFriendListRequest.ResponseInfo response) {
                        pullRefreshView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        pullRefreshView.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        gameNameText = (TextView) layoutView.findViewById(R.id.gamefriend_filter_gamename);
        // The label starts at the default type and is updated by setGameType.
        gameNameText.setText(GameFriendFilterWindow.getGameTypeName(gameType));
        gameNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the game name toggles: a showing popup is dismissed, otherwise a new
                // window is built and shown below the name with the current type excluded.
                if (filterWindow != null && filterWindow.isShowing()) {
                    filterWindow.dismiss();
                } else {
                    filterWindow = new GameFriendFilterWindow(getContext());
                    filterWindow.show(gameType, gameNameText, new GameFriendFilterWindow.OnTypeSelectedListener() {
                        @Override
                        public void onTypeSelected(GameType type) {
                            setGameType(type);
                        }
                    });
                }
            }
        });

        titleContainer = (RelativeLayout) layoutView.findViewById(R.id.game_friend_title_container);
        titleText = (TextView) layoutView.findViewById(R.id.game_friend_title);

        selectedColor = getResources().getColor(R.color.muti_follow_color_selected);
        unselectedColor = getResources().getColor(R.color.muti_follow_color_unselected);
        multiFollowText = (TextView) layoutView.findViewById(R.id.muti_follow_text);
        multiFollowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                followAll();
            }
        });

        // Pull-down is allowed only while canPullStart is true, which onAppBarOffsetChanged keeps
        // in step with the app bar being fully expanded.
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {

            @Override
            public boolean isReadyForPullStart() {
                return canPullStart;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        return layoutView;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTitle("游戏好友");
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onRoleChanged(long uid) {
        // Runs only once the view has loaded; the role DAO is fetched again and the observer moved
        // to it before reloading.
        if (hasLoaded) {
            // On the first call the DAO is non-null only when onViewLoaded has already run. The null
            // check covers the case where it has not.
            if (gameRoleFriendDao != null) gameRoleFriendDao.unregisterObserver(gameFriendObserver);
            gameRoleFriendDao = DatabaseHelper.getGameRoleFriendDao();
            gameRoleFriendDao.registerObserver(gameFriendObserver);
            reloadGameFriends();

            // Re-fetches the friend list from the server for the new role.
            syncFriends();
        }
    }

    @Override
    public void onLogout() {
    }

    @Override
    protected void onViewLoaded(View view) {
        // Observers are registered before the first reload, so any later change to these tables
        // reloads the list; the friend DAO is opened for the logged-in user's id.
        gameRoleFriendDao = DatabaseHelper.getGameRoleFriendDao();
        gameRoleFriendDao.registerObserver(gameFriendObserver);

        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
        friendInfoDao.registerObserver(friendInfoObserver);

        DatabaseHelper.getUnreadRecommendGameFriendDao().registerObserver(recommendObserver);

        reloadGameFriends();

        syncFriends();
    }

    /**
     * Updates the label and shows a toast with the chosen game's name.
     */
    private void setGameType(GameType gameType) {
        this.gameType = gameType;
        gameNameText.setText(GameFriendFilterWindow.getGameTypeName(gameType));
        CustomToastView.showToastView("" + GameFriendFilterWindow.getGameTypeName(gameType));
    }

    /**
     * Example: count 5 shows the header with text containing 5; count 0 hides the header and
     * clears its text. Visibility is set only when it differs.
     */
    private void setCount(int count) {
        this.count = count;
        if (countListener != null) {
            countListener.onCountChanged(this.count);
        }
        if (count > 0) {
            if (titleContainer.getVisibility() != View.VISIBLE) {
                titleContainer.setVisibility(View.VISIBLE);
            }
            titleText.setText("已有" + String.valueOf(count) + "位游戏好友加入");
        } else {
            if (titleContainer.getVisibility() != View.GONE) {
                titleContainer.setVisibility(View.GONE);
            }
            titleText.setText("");
        }
    }

    /**
     * With nothing to follow the button is disabled and given the disabled drawable; otherwise it
     * is enabled with the active style.
     */
    private void updateFollowButton(int count) {
        if (count <= 0) {
            multiFollowText.setEnabled(false);
            multiFollowText.setBackgroundResource(R.drawable.button_disable);
            multiFollowText.setTextColor(unselectedColor);
        } else {
            multiFollowText.setEnabled(true);
            multiFollowText.setBackgroundResource(R.drawable.button_pink_red);
            multiFollowText.setTextColor(selectedColor);
        }
    }

    /**
     * Skips items without a role (such as the empty placeholder), roles with no account uid, and
     * users already followed; e.g. uids 7 (followed), 0 and 9 give [9].
     */
    private ArrayList<Long> collectUids(List<GameFriendItem> all) {
        ArrayList<Long> uids = new ArrayList<>();
        for (GameFriendItem item : all) {
            if (item.roleInfo == null || item.roleInfo.solromex_uid <= 0) {
                continue;
            }
            if (item.friendInfo != null && item.friendInfo.follow) {
                continue;
            }
            uids.add(item.roleInfo.solromex_uid);
        }
        return uids;
    }

    /**
     * The queries run on the calling thread; only building items and updating views are posted to
     * the UI thread, and gameFriendItems is rebuilt inside that runnable.
     */
    private void reloadGameFriends() {
        final List<GameRoleFriendModel> gameRoleFriends = new ArrayList<>();
        try {
            // A query failure is logged and treated as an empty list, which leads buildItems to
            // the placeholder row.
            final List<GameRoleFriendModel> temp = gameRoleFriendDao.queryBuilder().query();
            if(temp != null && temp.size() > 0) {
                gameRoleFriends.addAll(temp);
            }
        } catch (SQLException e) {
            TraceLogger.e(8, e.toString(), e);
        }

        // Only positive uids are used to look up friend and user records.
        final ArrayList<Long> gameRoleFriendsUids = new ArrayList<>(gameRoleFriends.size());
        for (int i = 0; i < gameRoleFriends.size(); i++) {
            if (gameRoleFriends.get(i).solromex_uid <= 0) {
                continue;
            }
            gameRoleFriendsUids.add(gameRoleFriends.get(i).solromex_uid);
        }
        // Friend records keyed by uid; buildItems looks each role up here, so a role with no entry
        // gets null friendInfo.
        final HashMap<Long, FriendInfoModel> friendInfoMap = friendInfoDao.queryByIdsMap(gameRoleFriendsUids);

        final HashMap<Long, AllUserInfoModel> userInfoMap = new HashMap<>();
        final List<AllUserInfoModel> userInfos = UserInfoManager.getLocalUserInfos(gameRoleFriendsUids);
        if (userInfos != null && userInfos.size() > 0) {
            for (int i = 0; i < userInfos.size(); i++) {
                AllUserInfoModel userInfo = userInfos.get(i);
                userInfoMap.put(userInfo.uid, userInfo);
            }
        }
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // newCount counts roles with a positive uid, so a list of unlinked roles gives 0
                // and hides the header.
                final int newCount = buildItems(gameRoleFriends, friendInfoMap, userInfoMap);
                // The sort runs before markSeparator because the linked-first key puts every
                // unlinked role after the linked ones, so the separator falls on the first
                // unlinked role in display order.
                Collections.sort(gameFriendItems, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        return compareItems((GameFriendItem) o1, (GameFriendItem) o2);
                    }

                    private int compareItems(GameFriendItem o1, GameFriendItem o2) {
                        // Ordering: roles linked to an account first, then higher logic grade
                        // level, more ranking stars, earlier register time, and finally higher id.
                        // Each step returns -1 or 1, so only items equal on all five keys compare
                        // as 0.
                        if ((o1.roleInfo.solromex_uid > 0) != (o2.roleInfo.solromex_uid > 0)) {
                            return (o1.roleInfo.solromex_uid > 0) ? -1 : 1;
                        } else if (ConfigUtil.getLogicGradeLevel(o1.roleInfo.grade_level) != ConfigUtil.getLogicGradeLevel(o2.roleInfo.grade_level)) {
                            return (ConfigUtil.getLogicGradeLevel(o1.roleInfo.grade_level) > ConfigUtil.getLogicGradeLevel(o2.roleInfo.grade_level)) ? -1 : 1;
                        } else if (o1.roleInfo.ranking_star != o2.roleInfo.ranking_star) {
                            return (o1.roleInfo.ranking_star > o2.roleInfo.ranking_star) ? -1 : 1;
                        } else if (o1.roleInfo.register_time != o2.roleInfo.register_time) {
                            return (o1.roleInfo.register_time < o2.roleInfo.register_time) ? -1 : 1;
                        } else if (o1.roleInfo.id != o2.roleInfo.id) {
                            return (o1.roleInfo.id > o2.roleInfo.id) ? -1 : 1;
                        }
                        return 0;
                    }
                });
                markSeparator(gameFriendItems);

                // The follow button reflects how many listed uids are not yet followed.
                selectedUids = collectUids(gameFriendItems);
                updateFollowButton(selectedUids.size());
                setCount(newCount);

                if (adapter != null) {
                    // Position 0 never gets a divider; if a status-3 row exists past position 0,
                    // its position is excluded too. Example: linked roles at 0 to 3 and the first
                    // unlinked at 4 give [0, 4]; if every role is unlinked, the separator is at 0
                    // and only [0] is excluded.
                    int separatorIdx = -1;
                    for (int i = 0; i < gameFriendItems.size(); i++) {
                        if (gameFriendItems.get(i).status == 3) {
                            separatorIdx = i;
                            break;
                        }
                    }
                    final ArrayList<Integer> separatorIndice = new ArrayList<>();
                    separatorIndice.add(0);
                    if (separatorIdx > 0) {
                        separatorIndice.add(separatorIdx);
                    }
                    dividerDecoration.setExcludedPositions(separatorIndice);
                    adapter.setDatas(toAdapterItems(gameFriendItems));
                }
            }
        });
    }

    /**
     * Replaces gameFriendItems with one status-2 item per role or, when there are no roles, a
     * single status-1 placeholder whose flags choose the empty state; returns the linked-role
     * count.
     */
    private int buildItems(List<GameRoleFriendModel> gameRoleFriends, HashMap<Long, FriendInfoModel> friendInfoMap, HashMap<Long, AllUserInfoModel> userInfoMap) {
        int newCount = 0;
        gameFriendItems.clear();
        if (gameRoleFriends != null && gameRoleFriends.size() > 0) {
            for (GameRoleFriendModel roleInfo : gameRoleFriends) {
                if(roleInfo.solromex_uid > 0) {
                    ++newCount;
                }
                GameFriendItem item = new GameFriendItem();
                item.status = 2;
                item.roleInfo = roleInfo;
                if (friendInfoMap != null) {
                    item.friendInfo = friendInfoMap.get(roleInfo.solromex_uid);
                }
                if (userInfoMap != null) {
                    item.userInfo = userInfoMap.get(roleInfo.solromex_uid);
                }
                item.noFriendAtAll = true;
                item.noGameFriend = true;
                item.gameType = gameType;
                gameFriendItems.add(item);
            }
        } else {
            // If the user info is missing, its role list is null, or that list has roles, the
            // placeholder reports no game friends; only a known user with an empty role list gets
            // both flags false.
            GameFriendItem footerItem = new GameFriendItem();
            footerItem.status = 1;
            final AllUserInfoModel me = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
            if(me == null || me.getGameRoleAbsInfoList() == null || me.getGameRoleAbsInfoList().size() > 0) {
                footerItem.noGameFriend = true;
                footerItem.noFriendAtAll = false;
            } else {
                if(gameRoleFriends == null || gameRoleFriends.size() == 0) {
                    footerItem.noGameFriend = false;
                    footerItem.noFriendAtAll = false;
                }
            }
            footerItem.gameType = gameType;
            gameFriendItems.add(footerItem);
        }
        return newCount;
    }

    /**
     * The adapter's rows: each role filled in as a game-role row, its status as the row type (1
     * placeholder, 2 role, 3 first role without an account) and the placeholder's empty flags.
     */
    private List<FriendGameItem> toAdapterItems(List<GameFriendItem> items) {
        List<FriendGameItem> rows = new ArrayList<>(items.size());
        for (GameFriendItem item : items) {
            FriendGameItem row = new FriendGameItem();
            if (item.roleInfo != null) {
                row.fillFromGameRole(item.roleInfo, item.userInfo);
            }
            row.userInfo = item.userInfo;
            row.friendInfo = item.friendInfo;
            row.relationType = item.status;
            // The item stores negative flags and the row positive ones, so each is inverted here.
            row.hasGameFriends = !item.noGameFriend;
            row.hasRelation = !item.noFriendAtAll;
            rows.add(row);
        }
        return rows;
    }

    // the first role without a solromex account starts the separated section
    private void markSeparator(List<GameFriendItem> list) {
        // Stops at the first item without a role and leaves later items unchanged, which is where
        // the placeholder list returns. Example: uids 5, 8, 0, 0 give statuses 2, 2, 3, 2.
        if (list == null || list.size() <= 0) {
            return;
        }
        boolean foundSeparator = false;
        for (GameFriendItem item : list) {
            if (item == null || item.roleInfo == null) {
                return;
            }
            if (item.roleInfo.solromex_uid > 0 || foundSeparator) {
                item.status = 2;
                continue;
            }
            item.status = 3;
            foundSeparator = true;
        }
    }

    /**
     * True while the app bar is fully expanded; read by isReadyForPullStart.
     */
    private boolean canPullStart = true;
    /**
     * A change to unread recommended game friends triggers a server sync, not a local reload.
     */
    private IDBObserver<UnreadRecommendGameFriendModel> recommendObserver = new IDBObserver<UnreadRecommendGameFriendModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<UnreadRecommendGameFriendModel> arrayList) {
            syncFriends();
        }

        @Override
        public void onDelete() {
            syncFriends();
        }
    };

    @Override
    public void onAppBarOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Runs when the bar moves away from fully open, or when it returns to fully open after
        // being away; only on that return is the refresh view told to take touch events again.
        if (verticalOffset != 0 || !canPullStart) {
            canPullStart = verticalOffset == 0;
            if (pullRefreshView != null && canPullStart) {
                pullRefreshView.shouldDispatchATouchEventNow(true);
                pullRefreshView.coodinateExpendFlag(true);
            }
        }
    }

    private IDBObserver gameFriendObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            // Database callbacks can arrive before the view is hasLoaded, and reloading then
            // would touch views that do not exist yet.
            if (hasLoaded)
                reloadGameFriends();
        }

        @Override
        public void onDelete() {
            if (hasLoaded)
                reloadGameFriends();
        }
    };

    /**
     * Follow state comes from friend records, so a change here reloads the list and recomputes the
     * follow button.
     */
    private IDBObserver friendInfoObserver = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            if (hasLoaded)
                reloadGameFriends();
        }

        @Override
        public void onDelete() {
            if (hasLoaded)
                reloadGameFriends();
        }
    };


    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
        // On becoming hidden, reports the adapter's two maximum values as a custom event.
        if (!isVisibleToUser && adapter != null) {
            MtaReporter.trackCustomEvent("gamefriends_expnum_gamefriends", new Properties() {{
                put("gamefriends_hasrelation", adapter.maxOnlineRun);
                put("gamefriends_norelation", adapter.maxOfflineRun);
            }});
        }
    }

    @Override
    protected void destroyOnDetach() {
        // Observers are registered in onViewLoaded, so they are removed only if the view loaded;
        // each DAO is null-checked.
        if (hasLoaded) {
            if (gameRoleFriendDao != null)
                gameRoleFriendDao.unregisterObserver(gameFriendObserver);
            if (friendInfoDao != null)
                friendInfoDao.unregisterObserver(friendInfoObserver);
            DatabaseHelper.getUnreadRecommendGameFriendDao().unregisterObserver(recommendObserver);
        }
    }

    /**
     * Sends batch batchIdx and, from either callback, moves to the next, so batches go out one at
     * a time in order. When batchIdx reaches batchCount the loading screen is hidden, and the
     * success toast appears only if every batch succeeded. Example: 3 batches with one error give
     * followSuccessCount 2 and the other toast.
     */
    private void followBatch(List<List<Long>> uidBatches, int batchIdx) {
        if (batchIdx < batchCount) {
            FriendProtocolUtil.multiFollow(uidBatches.get(batchIdx), new IResultListener() {
                @Override
                public void onSuccess(Object rsp) {
                    handleFollowResponse((MultiFollowRequest.ResponseInfo) rsp);
                }

                private void handleFollowResponse(MultiFollowRequest.ResponseInfo response) {
                    ++followSuccessCount;
                    followBatch(uidBatches, batchIdx + 1);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    followBatch(uidBatches, batchIdx + 1);
                }
            });
        } else {
            hideFullScreenLoading();
            if (followSuccessCount == batchCount) {
                CustomToastView.showToastView("已全部关注");
            } else {
                CustomToastView.showToastView("全部关注失败");
            }
        }
    }

    private void followAll() {
        selectedUids.clear();
        selectedUids = collectUids(gameFriendItems);
        totalCount = selectedUids.size();
        followSuccessCount = 0;
        List<List<Long>> uidBatches = new ArrayList<>();
        // Ceiling of size / 20: 45 uids give 3 batches of 20, 20 and 5, while 0 uids give none, so
        // nothing is sent and no loading screen is shown.
        batchCount = (selectedUids.size() % 20 == 0) ? (selectedUids.size() / 20) : (selectedUids.size() / 20 + 1);
        int fromIdx = 0, toIdx;
        for (int i = 0; i < batchCount; i++) {
            toIdx = fromIdx + 20 <= selectedUids.size() ? (fromIdx + 20) : selectedUids.size();
            // Each batch is a subList view over the list returned by collectUids; a later reload
            // assigns a new list to selectedUids and leaves these views intact.
            uidBatches.add(selectedUids.subList(fromIdx, toIdx));
            fromIdx += 20;
        }
        if (uidBatches.size() > 0) {
            showFullScreenLoading();
            followBatch(uidBatches, 0);
        }
    }

    /**
     * Fetches the game friend list and requests user info for every returned uid above zero. A
     * null response, including the one requestGameFriends gives when the user has no game
     * platform, ends here, and errors are ignored.
     */
    public void syncFriends() {
        requestGameFriends(new IResultListener() {
            @Override
            public void onSuccess(Object rsp) {
                handleResponse((GetGameRoleFriendListRequest.ResponseInfo) rsp);
            }

            public void handleResponse(GetGameRoleFriendListRequest.ResponseInfo response) {
                if (response == null || response.response == null) {
                    return;
                }
                List<Long> friendUids = new ArrayList<>();
                List<GameRoleInfoOuterClass.GameRoleFriendInfo> allFriends = response.response != null ? response.response.getFriendListList() : null;
                if (allFriends != null) {
                    for (int i = 0; i < allFriends.size(); ++i) {
                        GameRoleInfoOuterClass.GameRoleFriendInfo info = allFriends.get(i);
                        if (info.getSolromexUid() <= 0) {
                            continue;
                        }
                        friendUids.add(info.getSolromexUid());
                    }
                }
                if (friendUids.size() > 0) {
                    UserInfoManager.fetchUserInfos(friendUids, null);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
            }
        });
    }

    /**
     * Builds a role id from the local user's uid, platform area and partition. If the user info is
     * missing or its platform is not positive, the listener gets onSuccess(null) synchronously
     * instead of a request, so every caller must accept a null response. The role-list size check
     * above only logs.
     */
    public void requestGameFriends(IResultListener<GetGameRoleFriendListRequest.ResponseInfo> linstener) {
        GameRoleInfoOuterClass.GameRoleId.Builder gameRoleId = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        final AllUserInfoModel me = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        if(me != null && me.getGameRoleAbsInfoList() != null) {
            final int size = me.getGameRoleAbsInfoList().size();
            if(size <= 0) {
                Logger.i("dev_error", "## ERR allUserInfoModel.getGameRoleAbsInfoList().size() == " + size);
            }
        }
        if (me == null || me.gamePlatform <= 0) {
            if (linstener != null) {
                linstener.onSuccess(null);

            }
            return;
        }
        gameRoleId.setUid(me.uid);
        gameRoleId.setArea(me.gamePlatform);
        gameRoleId.setPartition(me.gamePartition);
        FriendProtocolUtil.getGameFriend(gameRoleId.build(), linstener);
    }

    /**
     * Replaces any previous listener; setCount calls it on every reload.
     */
    public void setCountChangedListener(OnCountChangedListener listener) {
        this.countListener = listener;
    }
}
