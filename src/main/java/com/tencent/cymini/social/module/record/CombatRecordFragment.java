/*
 * Shows one user's game match records in a pull-to-refresh list, with one role per partition, for
 * a uid or for an openId plus partition taken from the fragment arguments. Setup reads the
 * arguments, builds the list, registers database observers and loads user info; applyUserInfo then
 * hands the data to setUserInfo. setUserInfo fills roleInfoByPartition and reads cached matches,
 * then refreshAdapter runs once the UI queue is idle. refreshAdapter builds the role header, shows
 * the cached matches and starts a network load through loadMatches, whose results reach
 * onMatchesLoaded on the UI thread. Per-partition PageState flags in pageStates gate
 * pull-to-refresh, scroll paging and stale results, and a private role of another user shows a
 * privacy placeholder.
 */
package com.tencent.cymini.social.module.record;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.database.game.GameMatchSummaryModel;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.personal.PersonalRecentGameAdapter;
import com.tencent.cymini.social.module.personal.record.PersonalRecordItem;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class CombatRecordFragment extends TitleBarFragment {
    private final String logTag = "CombatRecord";
    /**
     * Partition and area from the arguments, -1 when absent; they are used only on the
     * no-user-info path, where they are cast to int and become the selected partition and
     * platform.
     */
    private long partition = -1;
    private long area = -1;
    /**
     * Taken from the "uid" argument, defaulting to the logged-in account's uid, so with no
     * argument the page shows the viewer's own record and isSelf is true.
     */
    private long uid = 0;
    private String openId = "";
    private PullToRefreshRecyclerView pullToRefreshView;
    private RecyclerView recyclerView;

    private GameMatchSummaryModel.GameMatchSummaryDao summaryDao = null;
    private GameRoleInfoModel.GameRoleInfoDao roleInfoDao = null;
    private AllUserInfoModel.AllUserInfoDao userInfoDao = null;

    /**
     * Set only by setUserInfo; its gamePartition and gamePlatform pick the selected partition, the
     * cache query and the first network load, and updateRoleList's sort puts that partition first.
     */
    public AllUserInfoModel userInfo = null;
    /**
     * -1 means no partition is chosen yet; pull-to-refresh then ends at once, and only results
     * whose partition equals this value replace the list items.
     */
    public int selectedPartition = -1;
    public int selectedPlatform = -1;
    /**
     * For the viewer's own account this is the very list returned by the user info; for others it
     * is refilled with rebuilt entries that carry only area and partition.
     */
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleAbsInfos = new ArrayList<>();
    /**
     * Paging flags keyed by partition; an absent entry reads as not loading, not refreshing, no
     * more pages and page 1.
     */
    private HashMap<Integer, PageState> pageStates = new HashMap<>();
    /**
     * Keyed by partition, so at most one role per partition; the LinkedHashMap keeps the order of
     * roleAbsInfos, which the first updateRoleList keeps for every role except the selected
     * partition.
     */
    private LinkedHashMap<Integer, GameRoleInfoModel> roleInfoByPartition = new LinkedHashMap<>();

    private PersonalRecentGameAdapter adapter;
    /**
     * Rows handed to the adapter; setItems and showPlaceholder clear and refill this same list.
     */
    private List<PersonalRecordItem> items = new ArrayList<>();
    public ArrayList<GameRoleInfoModel> roleInfoList = new ArrayList<>();


    private ListEmptyView emptyView;
    /**
     * Cached matches read by setUserInfo on the worker pool and consumed by refreshAdapter on the
     * UI thread.
     */
    private ArrayList<GameMatchSummaryModel> matches;

    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Keeps roleInfoByPartition current when role rows change in the database; a row counts when
     * its uid or open_id matches this page, and it replaces the map entry for its partition.
     */
    private IDBObserver<GameRoleInfoModel> roleInfoObserver = new IDBObserver<GameRoleInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleInfoModel> gameRoleInfoArrayList) {
            boolean hasRefresh = false;
            for (GameRoleInfoModel roleInfo : gameRoleInfoArrayList) {
                if (roleInfo.uid == uid || TextUtils.equals(roleInfo.open_id, openId)) {
                    roleInfoByPartition.put(roleInfo.partition, roleInfo);
                    hasRefresh = true;
                }
            }

            // The header is rebuilt at most once per batch, however many rows matched, and not at
            // all when none did.
            if (hasRefresh) {
                updateRoleList();
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    /**
     * A missing bundle is replaced by an empty one, so every field falls back to its default: the
     * current account's uid, an empty openId and partition and area of -1.
     */
    private View inflateContentView(LayoutInflater inflater) {
        Bundle bundle = getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }

        uid = bundle.getLong("uid", AccountManager.getInstance().getUid());
        openId = bundle.getString("open_id", "");
        partition = bundle.getLong("partition", -1);
        area = bundle.getLong("area", -1);
        View contentView = inflater.inflate(R.layout.fragment_combat_record, null, false);
        return contentView;
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflateContentView(inflater);
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        pullToRefreshView = (PullToRefreshRecyclerView) contentView.findViewById(R.id.listview);
        // Only pulling from the top is enabled; older matches come from the scroll listener below.
        pullToRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        recyclerView = pullToRefreshView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PersonalRecentGameAdapter(getContext(), this, openId);
        recyclerView.setAdapter(adapter);
        pullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Pull to refresh ends at once without loading while the selected partition is
                // loading or refreshing, and before any partition is chosen (-1).
                if (isLoading(selectedPartition) || isRefreshing(selectedPartition) || selectedPartition == -1) {
                    refreshView.onRefreshComplete();
                    return;
                }

                // The partition's flags are dropped, so a stale refreshing or hasMore flag cannot
                // block this reload; the pull header shows progress, so no footer is asked for.
                removeState(selectedPartition);
                loadMatches(selectedPlatform, selectedPartition, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops, not on every scroll step.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // While a load or a paging step is running, or the last result said there were no
                // more matches, nothing is started.
                if (isLoading(selectedPartition) || isRefreshing(selectedPartition) || !hasMore(selectedPartition)) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = 0;
                if (adapter != null && layoutManager != null) {
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // True only when the last row is visible: with 12 items the threshold is 10,
                    // so position 11 passes and position 10 does not.
                    if (lastVisibleItem > adapter.getItemCount() - 2) {
                        GameRoleInfoModel roleInfo = roleInfoByPartition.get(selectedPartition);
                        // Another user's private role never pages, which matches the single
                        // placeholder row onMatchesLoaded shows for it.
                        if (roleInfo != null && !isPrivateRole(roleInfo)) {
                            // startLoading shows the footer and marks the partition refreshing,
                            // which keeps pull-to-refresh and further scroll paging idle until the
                            // partition's state is removed.
                            startLoading(selectedPlatform, selectedPartition);
                        }
                    }
                }
            }
        });

        summaryDao = DatabaseHelper.getGameMatchSummaryDao();
        roleInfoDao = DatabaseHelper.getGameRoleInfoDao();
        // Both observers stay registered until destroyOnDetach removes them.
        roleInfoDao.registerObserver(roleInfoObserver);


        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver);

        // With a uid, the model returned right away is applied only when it already holds roles
        // under 101; the listener applies the loaded result later, or null on error. With
        // checkPlatform false, isSameRoles skips a later result that carries the same roles.
        if (uid > 0) {
            AllUserInfoModel userInfo = UserInfoLoader.loadUserInfo(uid, UserInfoLoader.LoadMode.PERSONAL_PAGE, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    handleUserInfo((AllUserInfoModel) o);
                }

                public void handleUserInfo(AllUserInfoModel userInfo) {
                    applyUserInfo(userInfo, false);
                }

                @Override
                public void onError(int i, String s) {
                    applyUserInfo(null, false);
                }
            });
            if (userInfo != null && userInfo.getGameRoleAbsInfoList(101) != null
                    && userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                applyUserInfo(userInfo, false);
            }
        } else {
            // Without a uid, the page needs an openId and a positive partition from the arguments,
            // which drive the null branch of setUserInfo; otherwise nothing is loaded.
            if (!TextUtils.isEmpty(openId) && partition > 0) {
                applyUserInfo(null, false);
            }
        }

        // updateRoleList toggles this view against the list, showing it when there are no roles.
        emptyView = (ListEmptyView) findViewById(R.id.no_roles);
        emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
        emptyView.setBigText("此账号暂无游戏信息");
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {
        // Turning off clipToPadding lets rows scroll through the 15dp bottom padding, so the last
        // row can rise above the screen edge.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), ViewUtils.dpToPx(15.0F));
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("战绩主页");
    }


    /**
     * A null userInfo always reaches setUserInfo, which then acts only when an openId and a
     * positive partition came from the arguments.
     */
    private void applyUserInfo(AllUserInfoModel userInfo, boolean checkPlatform) {
        if (userInfo != null) {
            // A new user info is applied when isSameRoles reports true (either side missing, or
            // partition, role count or a role differs), or when checkPlatform forces it; otherwise
            // the current roles are kept.
            if (isSameRoles(this.userInfo, userInfo) || checkPlatform) {
                setUserInfo(userInfo);
            }
        } else {
            setUserInfo((AllUserInfoModel) null);
        }
    }

    /**
     * Both branches end by running refreshAdapter from an idle handler on the UI thread, after
     * roleInfoByPartition has been filled.
     */
    private void setUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;

            selectedPartition = this.userInfo.gamePartition;
            selectedPlatform = this.userInfo.gamePlatform;
            // The viewer's own role list is used as-is; another user's roles are rebuilt from area
            // and partition alone.
            if (isSelf()) {
                roleAbsInfos = this.userInfo.getGameRoleAbsInfoList(101);
            } else {
                roleAbsInfos.clear();
                List<GameRoleInfoOuterClass.GameRoleAbsInfo> currentGameList = this.userInfo.getGameRoleAbsInfoList(101);
                if (currentGameList != null) {
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo : currentGameList) {
                        GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                                .setArea(roleAbsInfo.getArea())
                                .setPartition(roleAbsInfo.getPartition())
                                .build();
                        roleAbsInfos.add(absInfo);
                    }
                }
            }

            // The role map is built and the match cache read on the worker pool; the map is
            // swapped in and refreshAdapter run on the UI thread.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // The new roles are collected into a local map here and only copied into
                    // roleInfoByPartition on the UI thread.
                    final LinkedHashMap<Integer, GameRoleInfoModel> newRoleInfos = new LinkedHashMap<>();
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo absInfo : roleAbsInfos) {
                        // A partition with no stored role row gets a bare model holding uid,
                        // partition and area, so every listed role still shows in the header.
                        GameRoleInfoModel roleInfo = roleInfoDao.query(uid, absInfo.getPartition());
                        if (roleInfo == null) {
                            roleInfo = new GameRoleInfoModel();
                            roleInfo.uid = uid;
                            roleInfo.partition = absInfo.getPartition();
                            roleInfo.area = absInfo.getArea();
                        }
                        newRoleInfos.put(absInfo.getPartition(), roleInfo);
                    }

                    final boolean hasRoles = roleAbsInfos.size() > 0;
                    if (hasRoles) {
                        // Up to the 10 nearest cached matches for the user's selected platform and
                        // partition, so the list can show something before the network answers.
                        matches = summaryDao.queryNearest(uid, openId, CombatRecordFragment.this.userInfo.gamePlatform,
                                CombatRecordFragment.this.userInfo.gamePartition, 10);
                    }
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            roleInfoByPartition.clear();
                            roleInfoByPartition.putAll(newRoleInfos);
                            if (hasRoles) {
                                // Returning false from queueIdle removes the handler, so
                                // refreshAdapter runs once, when the UI queue is next idle. With
                                // no roles it never runs, and the header and empty view keep their
                                // previous state.
                                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                                    @Override
                                    public boolean queueIdle() {
                                        refreshAdapter();
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                }
            });

        } else {
            // Unlike the branch above, this one runs its database queries on the calling thread
            // and fills roleInfoByPartition directly; only refreshAdapter is deferred to the UI
            // thread.
            if (!TextUtils.isEmpty(openId) && partition > 0) {
                selectedPartition = (int) partition;
                selectedPlatform = (int) area;
                GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                        .setArea((int) area)
                        .setPartition((int) partition)
                        .build();
                // This appends to roleAbsInfos without clearing it, but the map is keyed by
                // partition, so a repeated entry only replaces the same key.
                roleAbsInfos.add(absInfo);
                roleInfoByPartition.clear();
                for (GameRoleInfoOuterClass.GameRoleAbsInfo absInfo1 : roleAbsInfos) {
                    GameRoleInfoModel roleInfo = roleInfoDao.query(uid, absInfo1.getPartition());
                    if (roleInfo == null) {
                        roleInfo = new GameRoleInfoModel();
                        roleInfo.uid = uid;
                        roleInfo.partition = absInfo1.getPartition();
                        roleInfo.area = absInfo1.getArea();
                    }
                    roleInfoByPartition.put(absInfo1.getPartition(), roleInfo);
                }

                matches = summaryDao.queryNearest(uid, openId, (int) area, (int) partition, 10);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                refreshAdapter();
                                return false;
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Draws the role header, shows the cached matches, then asks the network for the selected
     * partition with the footer shown. Either result lands in onMatchesLoaded for that partition.
     */
    private void refreshAdapter() {
        // Passed as hasMore for the cached list: true only when the cache holds more than 10
        // matches, for example 11; with 10 or fewer, scroll paging stays off until the network
        // result arrives.
        boolean keepCache = matches != null && matches.size() > 10;
        updateRoleList();

        if (matches != null) {
            onMatchesLoaded(matches, keepCache, userInfo != null ? userInfo.gamePartition : (int) partition);
        }

        if (userInfo != null) {
            loadMatches(userInfo.gamePlatform, userInfo.gamePartition, true);
        } else {
            loadMatches((int) area, (int) partition, true);
        }
    }

    /**
     * The footer is shown and the partition marked refreshing; the page number read here is not
     * used further in this method.
     */
    private void startLoading(int platform, int partition) {
        setFootVisible(true);
        int newPage = getPage(partition);
        setRefreshing(partition, true);
    }

    public boolean isSelf() {
        return uid == AccountManager.getInstance().getUid();
    }

    /**
     * Rebuilds roleInfoList from roleInfoByPartition, hands it to the adapter, and switches
     * between the list and the empty view.
     */
    private void updateRoleList() {
        ArrayList<GameRoleInfoModel> newRoles = new ArrayList<>();
        // The first build sorts all known roles; later builds keep the existing order, swap in
        // the newest model for each partition, drop missing partitions and append new ones.
        if (roleInfoList.size() <= 0) {
            newRoles.addAll(roleInfoByPartition.values());
            // The comparator ranks only roles in the user's gamePartition first and ties all
            // others at 0; Collections.sort is stable, so with map order 3, 7, 5 and partition 5
            // selected the result is 5, 3, 7.
            Collections.sort(newRoles, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareRoles((GameRoleInfoModel) o1, (GameRoleInfoModel) o2);
                }

                public int compareRoles(GameRoleInfoModel roleInfo1, GameRoleInfoModel roleInfo2) {
                    int result = 0;
                    int partitionId = 0;
                    // With no user info the target is partition 0, so a role in partition 0 would
                    // be moved first.
                    if (userInfo != null) {
                        partitionId = userInfo.gamePartition;
                    }

                    // Both arguments can only be in the selected partition when they are the same
                    // model, because the map holds one role per partition; that case stays a tie.
                    if (roleInfo1 != roleInfo2) {
                        if (roleInfo2.partition == partitionId) {
                            result = 1;
                        } else if (roleInfo1.partition == partitionId) {
                            result = -1;
                        }
                    }

                    return result;
                }
            });
        } else {
            for (int i = 0; i < roleInfoList.size(); i++) {
                GameRoleInfoModel roleInfo = roleInfoList.get(i);
                // Partitions missing from the map are dropped.
                GameRoleInfoModel newRole = roleInfoByPartition.get(roleInfo.partition);
                if (newRole != null) {
                    newRoles.add(newRole);
                }
            }
            // Partitions new since the last build are appended in map order after the kept ones.
            for (GameRoleInfoModel roleInfo : roleInfoByPartition.values()) {
                if (!newRoles.contains(roleInfo)) {
                    newRoles.add(roleInfo);
                }
            }
        }

        roleInfoList.clear();
        roleInfoList.addAll(newRoles);
        adapter.setRoleInfos(roleInfoList);
        adapter.showHead();

        // With no roles the list is hidden and the empty view shown; on the viewer's own page it
        // also gets a button that asks for confirmation and then logs out.
        if(roleInfoList.size() == 0){
            if(pullToRefreshView.getVisibility() != View.INVISIBLE) {pullToRefreshView.setVisibility(View.INVISIBLE);}
            if(emptyView.getVisibility() != View.VISIBLE){ emptyView.setVisibility(View.VISIBLE); }

            if(isSelf()){
                emptyView.setButton("切换账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ApolloDialog.Builder(getContext()).setMessage("确定退出当前账号吗？").setPositiveButton("退出",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        SocialUtil.doLogout();
                                    }
                                }
                        ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        }).create().show();
                    }
                });
            }

        } else {
            if(pullToRefreshView.getVisibility() != View.VISIBLE){ pullToRefreshView.setVisibility(View.VISIBLE); }
            if(emptyView.getVisibility() != View.INVISIBLE){ emptyView.setVisibility(View.INVISIBLE); }
        }
    }


    /**
     * Loads the latest matches for one platform and partition from the network, falling back to
     * the database cache. All three platform, partition and openId must be empty for the early
     * return, so values of -1 pass it.
     */
    public void loadMatches(int platform, int partition, boolean showFoot) {
        if (platform == 0 && partition == 0 && TextUtils.isEmpty(openId)) {
            return;
        }

        // The old flags are removed before the load so each load starts from fresh state.
        removeState(partition);

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                setLoading(partition, true);
                // hasMore is set true while loading; on a plain error it is not reset, so scroll
                // paging can still start once loading ends.
                setHasMore(partition, true);

                setFootVisible(showFoot);

                HeroCombatGainsManager.requestMatches(uid, platform, partition, openId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((GetGameRoleInfoRequest.ResponseInfo) o);
                    }

                    public void handleResponse(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                ArrayList<GameMatchSummaryModel> tmpMatches = new ArrayList<GameMatchSummaryModel>();
                                boolean hasMore = false;
                                // When the server reports an update, its summaries are parsed and
                                // its hasMore is used; otherwise the cache answers.
                                if (responseInfo.hasUpdate()) {
                                    for (GameRoleInfoOuterClass.GameMatchSummary summary : responseInfo.getGameMatchSummaryList()) {
                                        GameMatchSummaryModel match = GameMatchSummaryModel.parseFrom(uid, openId, platform, partition, summary);
                                        tmpMatches.add(match);
                                    }
                                    hasMore = responseInfo.hasMore();
                                } else {
                                    ArrayList<GameMatchSummaryModel> dbMatches = summaryDao.queryNearest(uid, openId, platform, partition, 10);
                                    // hasMore is read from the stored role only when the cache
                                    // returns a full page of exactly 10; with fewer there is
                                    // nothing more to page, so it stays false.
                                    if (dbMatches != null && dbMatches.size() == 10) {
                                        GameMatchSummaryModel match = dbMatches.get(dbMatches.size() - 1);
                                        // The role is looked up by uid when there is one, else by
                                        // openId.
                                        GameRoleInfoModel roleInfo = uid > 0 ? roleInfoDao.query(uid, partition) : roleInfoDao.query(openId, partition);
                                        hasMore = roleInfo != null ? roleInfo.has_more : false;
                                    }

                                    tmpMatches.addAll(dbMatches);
                                }

                                final ArrayList<GameMatchSummaryModel> matches = tmpMatches;
                                final boolean more = hasMore;
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        onMatchesLoaded(matches, more, partition);
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Only this error code falls back to the cache; unlike the success path,
                        // hasMore here comes from the stored role whatever the cache size.
                        if (i == -8000) {
                            final ArrayList<GameMatchSummaryModel> tmpMatches = new ArrayList<GameMatchSummaryModel>();
                            ArrayList<GameMatchSummaryModel> dbMatches = summaryDao.queryNearest(uid, openId, platform, partition, 10);
                            GameRoleInfoModel roleInfo = uid > 0 ? roleInfoDao.query(uid, partition) : roleInfoDao.query(openId, partition);
                            final boolean hasMore = roleInfo != null ? roleInfo.has_more : false;
                            tmpMatches.addAll(dbMatches);

                            ThreadPool.postUI(new Runnable() {
                                @Override
                                public void run() {
                                    onMatchesLoaded(tmpMatches, hasMore, partition);
                                }
                            });

                            setFootVisible(false);
                        } else {
                            setLoading(partition, false);
                            setFootVisible(false);

                            if (partition == selectedPartition && pullToRefreshView != null) {
                                pullToRefreshView.onRefreshComplete();
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Runs on the UI thread for every result. The partition's flags are always updated, but the
     * list items change only for the selected partition, so a late result for another partition
     * changes only its flags.
     */
    private void onMatchesLoaded(ArrayList<GameMatchSummaryModel> tmpMatches, boolean hasMore, int partition) {
        setHasMore(partition, hasMore);
        setLoading(partition, false);
        setFootVisible(false);
        if (selectedPartition == partition) {
            GameRoleInfoModel roleInfo = roleInfoByPartition.get(partition);
            // Another user's private role gets a single privacy row instead of its matches, and
            // the method returns early after closing the pull header.
            if (roleInfo != null && isPrivateRole(roleInfo)) {
                showPlaceholder();
                adapter.setDatas(items);
                if (partition == selectedPartition && pullToRefreshView != null) {
                    pullToRefreshView.onRefreshComplete();
                }
                return;
            }

            // An empty or null result becomes a single empty row through setItems.
            setItems(tmpMatches);
            adapter.setDatas(items);
        }

        if (partition == selectedPartition && pullToRefreshView != null) {
            pullToRefreshView.onRefreshComplete();
        }
    }

    /**
     * Private only when the user or role privacy flag is 1 and the viewer is not the owner: a
     * role_privacy of 1 hides matches from others but not from the owner.
     */
    private boolean isPrivateRole(GameRoleInfoModel roleInfo) {
        return roleInfo != null && (roleInfo.user_privacy == 1 || roleInfo.role_privacy == 1) && !isSelf();
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    /**
     * Removes the two observers registered during setup, so database changes no longer reach this
     * fragment after detach.
     */
    @Override
    protected void destroyOnDetach() {
        if (userInfoDao != null && userInfoObserver != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }

        if (roleInfoDao != null && roleInfoObserver != null) {
            roleInfoDao.unregisterObserver(roleInfoObserver);
        }
    }

    private void setFootVisible(boolean show) {
        if (show) {
            adapter.showFoot();
        } else {
            adapter.hideFoot();
        }

    }


    // True when either info is missing or the partition, role count or a role differs
    private boolean isSameRoles(AllUserInfoModel userInfo1, AllUserInfoModel userInfo2) {
        if (userInfo1 == null || userInfo2 == null) {
            return true;
        }

        if (userInfo1.gamePartition != userInfo2.gamePartition) {
            return true;
        }

        List<GameRoleInfoOuterClass.GameRoleAbsInfo> list1 = userInfo1.getGameRoleAbsInfoList(101);
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> list2 = userInfo2.getGameRoleAbsInfoList(101);

        // Different role counts always count as a change, as in two roles against three.
        if (list1.size() != list2.size()) {
            return true;
        }

        // Reaching the loop means partition and role count match; the method then returns true
        // if any role is missing from the other list, else false.
        for (GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo1 : list1) {
            boolean found = false;
            for (GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo2 : list2) {
                // The role entries are protobuf messages, whose equals compares field values, so
                // entries built separately with the same area and partition match.
                if (roleAbsInfo1.equals(roleAbsInfo2)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                return true;
            }
        }

        return false;
    }


    /**
     * Dropping the entry resets every flag at once; the getters then read false and page 1 until a
     * setter recreates it.
     */
    public void removeState(int partition) {
        pageStates.remove(partition);
    }

    /**
     * Creates the state lazily, so each setter works on a partition that has no entry yet.
     */
    private void ensureState(int partition) {
        if (!pageStates.containsKey(partition)) {
            pageStates.put(partition, new PageState());
        }
    }

    private void setLoading(int partition, boolean loading) {
        ensureState(partition);
        pageStates.get(partition).loading = loading;
    }

    private boolean isLoading(int partition) {
        PageState state = pageStates.get(partition);
        return state != null && state.loading;
    }


    private void setRefreshing(int partition, boolean refreshing) {
        ensureState(partition);
        pageStates.get(partition).refreshing = refreshing;
    }

    private boolean isRefreshing(int partition) {
        PageState state = pageStates.get(partition);
        return state != null && state.refreshing;
    }

    private void setHasMore(int partition, boolean hasMore) {
        ensureState(partition);
        pageStates.get(partition).hasMore = hasMore;
    }

    private boolean hasMore(int partition) {
        PageState state = pageStates.get(partition);
        return state != null && state.hasMore;
    }

    /**
     * Reads 1 when the partition has no state.
     */
    private int getPage(int partition) {
        PageState pageState = pageStates.get(partition);
        if (pageState == null) {
            return 1;
        }

        return pageState.page;
    }

    /**
     * Builds one match row per summary. When there are none, or the list is null, a single empty
     * row is added instead, so the adapter always gets at least one item.
     */
    public void setItems(ArrayList<GameMatchSummaryModel> datas) {
        items.clear();

        if (datas != null && datas.size() > 0) {
            for (GameMatchSummaryModel data : datas) {
                PersonalRecordItem item = new PersonalRecordItem();
                item.type = PersonalRecordItem.TYPE_MATCH;
                item.data = data;
                items.add(item);
            }
        }

        if (items.size() == 0) {
            PersonalRecordItem item = new PersonalRecordItem();
            item.type = PersonalRecordItem.TYPE_EMPTY;
            items.add(item);
        }
    }

    /**
     * Replaces all rows with one privacy row; onMatchesLoaded uses it for another user's private
     * role.
     */
    public void showPlaceholder() {
        items.clear();

        PersonalRecordItem item = new PersonalRecordItem();
        item.type = PersonalRecordItem.TYPE_PRIVACY;
        items.add(item);
    }

    /**
     * Paging flags for one partition, created by ensureState and dropped by removeState.
     */
    public static class PageState {
        public boolean loading = false;
        public boolean refreshing = false;
        public boolean hasMore = false;
        public int page = 1;
    }
}
