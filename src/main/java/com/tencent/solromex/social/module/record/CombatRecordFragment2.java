/*
 * Shows one user's combat records, one game partition at a time, in a pull-to-refresh list. The
 * target comes from the fragment arguments (uid, open id, partition, area). syncRenderFirstScreen
 * either fetches the user's profile or, given an open id and a partition, builds a single role
 * from the arguments. bindUserInfo then reads the roles and the cached matches from the database
 * and, once the main looper is idle, refreshList shows them and asks the network through
 * requestMatches. Replies reach showMatches, which updates that partition's LoadState and redraws
 * only when it is the selected partition. The partition field holds the selection, and loadStates
 * gates pull-to-refresh and end-of-list paging per partition.
 */
package com.tencent.solromex.social.module.record;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.PersonalRecordAdapter;
import com.tencent.solromex.social.module.personal.model.RecordItem;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Three threads take part: DAO reads run on ThreadPool workers or on the calling thread, adapter
 * and view updates are posted back with ThreadPool.postUI, and the network reply arrives through
 * an IResultListener.
 */
public class CombatRecordFragment2 extends BaseTitleBarFragment {

    private RecyclerView recyclerView;
    private PullToRefreshRecyclerView<RecyclerView> refreshLayout;
    /**
     * Area and partition pairs of the target's roles, taken from the profile list read with key
     * 101. For another user's record each pair is rebuilt with only area and partition. In the
     * argument path one pair built from the arguments is appended.
     */
    private List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleAbsInfos = new ArrayList<>();
    /**
     * Role model per partition, in the order of roleAbsInfos. Each entry is the stored role or a
     * placeholder holding only uid, partition and area. After a profile bind the whole map is
     * replaced on the UI thread.
     */
    private LinkedHashMap<Integer, GameRoleInfoModel> roleByPartition = new LinkedHashMap<>();
    /**
     * Rows handed to the adapter. setMatchItems and showNoRecordItem rebuild it from scratch and
     * each leaves at least one row in it.
     */
    private List<RecordItem> items = new ArrayList<>();
    private PersonalRecordAdapter adapter;
    /**
     * Roles in display order, passed to the adapter as the same list instance. While it is empty,
     * the next refreshRoleList counts as a first fill and sorts the selected partition to the
     * front.
     */
    public ArrayList<GameRoleInfoModel> roleList = new ArrayList<>();
    private ListEmptyView emptyView;

    private GameMatchSummaryModel.GameMatchSummaryDao matchDao;
    private GameRoleInfoModel.GameRoleInfoDao roleDao;
    /**
     * Matches read from the database during bindUserInfo; refreshList shows them before the
     * network reply arrives.
     */
    private ArrayList<GameMatchSummaryModel> matches;

    /**
     * Profile currently bound. Its gamePartition and gamePlatform are copied into partition and
     * platform, and onRoleChanged writes a new partition into it before rebinding.
     */
    public AllUserInfoModel userInfo;

    /**
     * Registered on the DAOs during setup and again in onRoleChanged, and unregistered in
     * doWhenDestroy.
     */
    private IDBObserver<GameRoleInfoModel> roleObserver;
    private IDBObserver<AllUserInfoModel> userObserver;

    // 传过来的参数
    private long targetUid; // 玩家Uid
    private String openId;
    /**
     * Partition and area from the arguments, -1 when absent. They are used only when no profile is
     * bound, with argArea acting as the platform.
     */
    private long argPartition;
    private long argArea;

    /**
     * Selected partition and platform. Pull, paging and display checks compare against partition.
     * Replies for other partitions update their LoadState but leave the rows alone.
     */
    public int partition;
    public int platform;

    private AllUserInfoModel.AllUserInfoDao userDao;


    /**
     * Per-partition loading, refreshing, has-more and page state. The setters create an entry
     * lazily, and removeLoadState drops it so the next load starts from the defaults.
     */
    private HashMap<Integer, LoadState> loadStates = new HashMap<>();

    @Override
    public void onRoleChanged(long rolePartition) {
        if (roleDao != null) {
            roleDao.unregisterObserver(roleObserver);
        }
        if (userDao != null) {
            userDao.unregisterObserver(userObserver);
        }
        matchDao = DatabaseHelper.getGameMatchSummaryDao();
        roleDao = DatabaseHelper.getGameRoleInfoDao();
        roleDao.registerObserver(roleObserver);
        userDao = DatabaseHelper.getAllUserInfoDao();
        userDao.registerObserver(userObserver);
        if (userInfo != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    userInfo.gamePartition = (int) rolePartition;
                    applyUserInfo(userInfo, true);
                }
            });
        }
    }

    /**
     * Left empty; observers are registered in syncRenderFirstScreen and onRoleChanged and removed
     * in doWhenDestroy.
     */
    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void readArguments(@Nullable Bundle gridRecordbuyCloseParams, @Nullable Bundle gridRecordbuyOpenParams) {

    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle
                                                argument) {
        return inflateRecordView(inflater);
    }

    /**
     * Reads the arguments before inflating. uid defaults to the logged-in user's id, open_id to
     * empty, and partition and area to -1. A missing bundle is replaced by an empty one, so all
     * four fall back to these defaults.
     */
    private View inflateRecordView(LayoutInflater inflater) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }

        targetUid = args.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = args.getString("open_id", "");
        argPartition = args.getLong("partition", -1);
        argArea = args.getLong("area", -1);

        View root = inflater.inflate(R.layout.fragment_combat_record, null, false);

        return root;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View root, @Nullable Bundle
            savedInstanceState) {
        refreshLayout = (PullToRefreshRecyclerView) root.findViewById(R.id.listview);
        // Only a pull from the top refreshes; further pages are requested by the scroll listener
        // below.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        recyclerView = refreshLayout.getRefreshableView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter shows a head built from the role list, the record rows, and a foot that is
        // shown while a load runs.
        recyclerView.setAdapter(adapter = new PersonalRecordAdapter(getContext(), this, openId));

        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // No refresh while a load or a page load is running for the selected partition, or
                // when no partition is chosen (-1); the pull then ends at once.
                if (isLoading(partition) || isRefreshing(partition) || partition == -1) {
                    refreshView.onRefreshComplete();
                    return;
                }

                // Drops the partition's state so the reload starts fresh; passing foot false keeps
                // the footer hidden during a pull.
                removeLoadState(partition);
                requestMatches(platform, partition, false);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Pages only when scrolling has come to rest (0 is the idle state). No load or
                // page load may be running, and the last reply must have reported more records.
                if (newState != 0 || isLoading(partition) || isRefreshing(partition) || !canLoadMore(partition)) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // True when the last item is on screen. With 12 items, itemCount - 2 is 10, so the
                // last visible position must be 11.
                boolean isFill = adapter != null && layoutManager != null && (layoutManager
                        .findLastVisibleItemPosition() > adapter.getItemCount() - 2);

                if (!isFill) {
                    return;
                }

                GameRoleInfoModel roleInfo = roleByPartition.get(partition);
                // Paging is skipped for a partition with no role model and for another user's
                // private role.
                if (roleInfo != null && !isPrivate(roleInfo)) {
                    reloadPage(platform, partition);
                }
            }
        });


        // The DAOs are fetched here before the profile is applied, because bindUserInfo reads
        // roles and matches through them.
        matchDao = DatabaseHelper.getGameMatchSummaryDao();
        roleDao = DatabaseHelper.getGameRoleInfoDao();
        roleDao.registerObserver(roleObserver);
        userDao = DatabaseHelper.getAllUserInfoDao();
        userDao.registerObserver(userObserver);


        // A positive uid fetches the profile with a callback. The value returned at once is
        // applied right away only when it already lists roles, and the callback applies the fresh
        // one later. Without a uid, an open id with a positive partition binds from the arguments
        // alone.
        if (targetUid > 0) {
            {
                AllUserInfoModel userInfoModel = UserInfoManager.fetchUserInfo(targetUid, UserInfoManager.FromPage
                        .PERSONAL_PAGE, new IResultListener<AllUserInfoModel>() {
                    @Override
                    public void onSuccess(AllUserInfoModel userInfo) {
                        onUserInfoLoaded(userInfo);
                    }

                    public void onUserInfoLoaded(AllUserInfoModel userInfoModel) {
                        applyUserInfo(userInfoModel, false);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // Applying null binds from the arguments only when an open id and a
                        // positive partition were passed; otherwise nothing changes.
                        applyUserInfo(null, false);
                    }
                });

                if (userInfoModel != null && userInfoModel.getGameRoleAbsInfoList(101) != null
                        && userInfoModel.getGameRoleAbsInfoList(101).size() > 0) {
                    applyUserInfo(userInfoModel, false);
                }
            }


        } else if (!TextUtils.isEmpty(openId) && argPartition > 0) {
            applyUserInfo(null, false);
        }

        emptyView = (ListEmptyView) findViewById(R.id.no_roles);
        emptyView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
        emptyView.setBigText("此账号暂无游戏信息");
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View root, @Nullable
            Bundle savedInstanceState) {
        // Adds 15dp of bottom padding with clipping turned off, so the last row can scroll clear
        // of the bottom edge while children still draw into the padding.
        super.aSyncLoadDataAndPostNetReq(activity, root, savedInstanceState);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView
                .getPaddingRight(), ViewUtils.dpToPx(15));
    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("战绩主页");
    }

    /**
     * A non-null profile is bound only when isUserInfoChanged finds a difference from the bound
     * one or forceUpdate is set. Null always reaches bindUserInfo, which then falls back to the
     * arguments.
     */
    private void applyUserInfo(AllUserInfoModel userInfo, boolean forceUpdate) {
        if (userInfo != null) {
            if (isUserInfoChanged(this.userInfo, userInfo) || forceUpdate) {
                bindUserInfo(userInfo);
            }
        } else {
            bindUserInfo((AllUserInfoModel) null);
        }

    }

    /**
     * With a profile, the roles are read on a worker and the map is swapped in on the UI thread.
     * Without one, the arguments supply a single role. Both paths end by scheduling refreshList
     * for when the main queue is idle.
     */
    private void bindUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            this.partition = this.userInfo.gamePartition;
            this.platform = this.userInfo.gamePlatform;

            // For the user's own record the profile's list is used as is. For others a new list is
            // built holding only the area and partition of each entry.
            if (isSelfRecord()) {
                this.roleAbsInfos = this.userInfo.getGameRoleAbsInfoList(101);
            } else {
                this.roleAbsInfos.clear();
                List<GameRoleInfoOuterClass.GameRoleAbsInfo> roleAbsInfos = this.userInfo
                        .getGameRoleAbsInfoList(101);
                GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo;
                if (roleAbsInfos != null) {
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo absInfo : roleAbsInfos) {
                        gameRoleAbsInfo = GameRoleInfoOuterClass.GameRoleAbsInfo.newBuilder()
                                .setArea(absInfo.getArea())
                                .setPartition(absInfo.getPartition())
                                .build();
                        this.roleAbsInfos.add(gameRoleAbsInfo);
                    }
                }
            }


            // Runs on a worker thread because roleDao.query and matchDao.queryNearest hit the
            // database. The roles are collected here and swapped into roleByPartition on the UI
            // thread, where refreshList reads it.
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    final LinkedHashMap<Integer, GameRoleInfoModel> newRoles = new LinkedHashMap<>();
                    GameRoleInfoModel roleInfo;
                    // Each partition gets its stored role, or a placeholder carrying uid,
                    // partition and area, so the head still has an entry for it.
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo : roleAbsInfos) {
                        roleInfo = roleDao.query(targetUid, roleAbsInfo.getPartition());
                        if (roleInfo == null) {
                            roleInfo = new GameRoleInfoModel();
                            roleInfo.uid = targetUid;
                            roleInfo.partition = roleAbsInfo.getPartition();
                            roleInfo.area = roleAbsInfo.getArea();
                        }
                        newRoles.put(roleAbsInfo.getPartition(), roleInfo);
                    }


                    // Matches are read only when roles exist, using the bound profile's platform
                    // and partition.
                    final boolean hasRoles = roleAbsInfos.size() > 0;
                    if (hasRoles) {
                        matches = matchDao.queryNearest(targetUid, openId, CombatRecordFragment2.this.userInfo.gamePlatform, CombatRecordFragment2.this.userInfo.gamePartition, 10);
                    }

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Returning false from queueIdle removes the idle handler after a
                            // single run. With no roles, refreshList is not scheduled at all.
                            roleByPartition.clear();
                            roleByPartition.putAll(newRoles);
                            if (hasRoles) {
                                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                                    @Override
                                    public boolean queueIdle() {
                                        refreshList();
                                        return false;
                                    }
                                });
                            }
                        }
                    });
                }
            });
        } else {
            // In the argument path, argPartition and argArea become the selection, and the role
            // map and cached matches are read on the thread that called bindUserInfo. Only
            // refreshList is posted to the UI.
            if (!TextUtils.isEmpty(openId) && argPartition > 0) {
                this.partition = (int) argPartition;
                this.platform = (int) argArea;

                GameRoleInfoOuterClass.GameRoleAbsInfo absInfo = GameRoleInfoOuterClass.GameRoleAbsInfo
                        .newBuilder()
                        .setArea((int) argArea)
                        .setPartition((int) argPartition)
                        .build();
                roleAbsInfos.add(absInfo);

                roleByPartition.clear();
                GameRoleInfoModel roleInfo;
                for (GameRoleInfoOuterClass.GameRoleAbsInfo roleAbsInfo : roleAbsInfos) {
                    roleInfo = roleDao.query(targetUid, roleAbsInfo.getPartition());
                    if (roleInfo == null) {
                        roleInfo = new GameRoleInfoModel();
                        roleInfo.uid = targetUid;
                        roleInfo.partition = roleAbsInfo.getPartition();
                        roleInfo.area = roleAbsInfo.getArea();
                    }
                    roleByPartition.put(roleAbsInfo.getPartition(), roleInfo);
                }
                matches = matchDao.queryNearest(targetUid, openId, (int) argArea, (int) argPartition, 10);

                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                            @Override
                            public boolean queueIdle() {
                                refreshList();
                                return false;
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Shows cached data first and then asks the network. Roles go to the head, cached matches are
     * shown for the bound partition (or argPartition without a profile), and requestMatches with
     * the footer visible loads fresh data for the same partition.
     */
    private void refreshList() {
        boolean hasMore = matches != null && matches.size() > 10;
        refreshRoleList();
        if (matches != null) {
            showMatches(matches, hasMore, userInfo != null ? userInfo.gamePartition : (int) argPartition);
        }

        if (userInfo != null) {
            requestMatches(userInfo.gamePlatform, userInfo.gamePartition, true);
        } else {
            requestMatches((int) argArea, (int) argPartition, true);
        }

    }

    /**
     * Shows the footer and marks the partition as refreshing. Until removeLoadState clears that
     * flag, pull-to-refresh ends at once and the scroll listener does not page again.
     */
    private void reloadPage(int platform, int partition) {
        setFootVisible(true);
        getPage(partition);
        setRefreshing(partition, true);
    }

    /**
     * Compares the target with the logged-in user's id. With no uid argument, targetUid defaults
     * to that id, so the page then counts as the user's own.
     */
    public boolean isSelfRecord() {
        return targetUid == AccountManager.getInstance().getUserId2();
    }

    /**
     * On the first fill, the roles are sorted so the selected partition comes first. After that,
     * the existing order of roleList is kept and each entry is replaced with its fresh model from
     * roleByPartition; partitions that are gone are dropped and new ones appended.
     */
    private void refreshRoleList() {
        ArrayList<GameRoleInfoModel> list = new ArrayList<>();
        if (roleList.size() <= 0) {
            list.addAll(roleByPartition.values());
            // Collections.sort is stable, so only the selected partition moves. With partitions 3,
            // 7, 5 and 7 selected, the result is 7, 3, 5. Without a bound profile the comparison
            // key is 0.
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    GameRoleInfoModel roleLeft = (GameRoleInfoModel) lhs;
                    GameRoleInfoModel roleRight = (GameRoleInfoModel) rhs;

                    return compareByPartition(roleLeft, roleRight);
                }

                // 当前分区的角色排在最前
                public int compareByPartition(GameRoleInfoModel le, GameRoleInfoModel rt) {
                    int partition = userInfo != null ? userInfo.gamePartition : 0;
                    if (le == rt) {
                        return 0;
                    } else if (rt.partition == partition) {
                        return 1;
                    }
                    return le.partition == partition ? -1 : 0;
                }
            });
        } else {
            GameRoleInfoModel item;
            // Later fills keep the current order, take each role's fresh model from the map, and
            // drop partitions the map no longer has.
            for (int i = 0; i < roleList.size(); i++) {
                item = roleList.get(i);
                if (roleByPartition.get(item.partition) != null) {
                    list.add(roleByPartition.get(item.partition));
                }
            }
            // Roles not taken in the loop above are appended in map order.
            for (GameRoleInfoModel role : roleByPartition.values()) {
                if (!list.contains(role)) {
                    list.add(role);
                }
            }
        }

        roleList.clear();
        roleList.addAll(list);
        adapter.setRoleInfos(roleList);

        adapter.showHead();

        // With no roles, the list is hidden and the empty view is shown. Only the user's own
        // record gets the switch-account button.
        if (roleList.size() == 0) {
            if (refreshLayout.getVisibility() != View.INVISIBLE) {
                refreshLayout.setVisibility(View.INVISIBLE);
            }

            if (emptyView.getVisibility() != View.VISIBLE) {
                emptyView.setVisibility(View.VISIBLE);
            }

            if (isSelfRecord()) {
                // The button opens a confirmation dialog. Confirming logs out through
                // SocialUtil.doLogout, and cancelling does nothing further.
                emptyView.setButton("切换账号", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ApolloDialog.Builder(getContext())
                                .setMessage("确定退出当前账号吗？")
                                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        SocialUtil.doLogout();
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create().show();
                    }
                });
            }
        } else {
            // The visibility checks skip the set calls when the state already matches.
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }

            if (emptyView.getVisibility() != View.INVISIBLE) {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Loads one partition's matches from the network and passes them to showMatches on the UI
     * thread. Platform and partition both 0 with no open id leave nothing to ask for, so the call
     * returns without touching any state. Otherwise the partition's state is reset, and on the UI
     * thread it is marked loading with hasMore true and the footer set as foot asks.
     */
    public void requestMatches(int platform, int partition, boolean foot) {
        if (platform == 0 && partition == 0 && TextUtils.isEmpty(openId)) {
            // 没有找到对应的平台和分区信息，不请求
            return;
        }

        removeLoadState(partition);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                setLoading(partition, true);
                setHasMore(partition, true);
                setFootVisible(foot);

                GameRoleDataRepository.loadGameRoleInfo(targetUid, platform, partition, openId, new
                        IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                            @Override
                            public void onSuccess(GetGameRoleInfoRequest.ResponseInfo s) {
                                onMatchResponse(s);
                            }

                            public void onMatchResponse(GetGameRoleInfoRequest.ResponseInfo responseInfo) {
                                // Parsing and database reads run on a worker; only showMatches is
                                // posted back to the UI thread.
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        boolean has_more;
                                        ArrayList<GameMatchSummaryModel> list = new ArrayList<>();
                                        // On an update, each summary becomes a model tagged with
                                        // this uid, open id, platform and partition, and has_more
                                        // comes from the response.
                                        if (responseInfo.hasUpdate()) {
                                            // 有更新
                                            for (GameRoleInfoOuterClass.GameMatchSummary summary : responseInfo
                                                    .getGameMatchSummaryList()) {
                                                GameMatchSummaryModel item = GameMatchSummaryModel.parseFrom
                                                        (targetUid, openId, platform, partition, summary);
                                                list.add(item);
                                            }

                                            has_more = responseInfo.hasMore();
                                        } else {
                                            // 无更新
                                            boolean roleHasMore = false;
                                            // Without an update, cached matches are used. has_more
                                            // is taken from the stored role only when exactly 10
                                            // matches were read; otherwise it stays false. The
                                            // role is looked up by uid when that is positive, else
                                            // by open id.
                                            ArrayList<GameMatchSummaryModel> matches = matchDao.queryNearest
                                                    (targetUid, openId, platform, partition, 10);
                                            if (matches != null && matches.size() == 10) { // 查询结果满10条，可能还有更多战绩
                                                GameMatchSummaryModel item = matches.get(matches.size() - 1);

                                                GameRoleInfoModel roleInfo = null;

                                                if (targetUid > 0) {
                                                    roleInfo = roleDao.query(targetUid, partition);
                                                } else {
                                                    roleInfo = roleDao.query(openId, partition);
                                                }

                                                if (roleInfo != null) {
                                                    roleHasMore = roleInfo.has_more;
                                                }
                                            }

                                            list.addAll(matches);
                                            has_more = roleHasMore;
                                        }

                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                showMatches(list, has_more, partition);
                                            }
                                        });

                                    }
                                });
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {

                                // Code -8000 falls back to the cache as the no-update case does,
                                // but has_more is the stored role's flag whatever the count. This
                                // cache read runs on the thread that delivers the callback. The
                                // footer is hidden there before showMatches hides it again.
                                if (errCode == -8000) {
                                    ArrayList<GameMatchSummaryModel> list = new ArrayList<>();
                                    ArrayList<GameMatchSummaryModel> matches = matchDao.queryNearest(targetUid,
                                            openId, platform, partition, 10);
                                    boolean has_more;
                                    GameRoleInfoModel roleInfo = null;
                                    if (targetUid > 0) {
                                        roleInfo = roleDao.query(targetUid, partition);
                                    } else {
                                        roleInfo = roleDao.query(openId, partition);
                                    }

                                    has_more = roleInfo != null ? roleInfo.has_more : false;

                                    list.addAll(matches);
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            showMatches(list, has_more, partition);
                                        }
                                    });
                                    setFootVisible(false);
                                } else {
                                    // Any other error ends loading for the partition and hides the
                                    // footer. The rows stay as they are, hasMore stays true from
                                    // requestMatches, and the pull is ended only for the selected
                                    // partition.
                                    setLoading(partition, false);
                                    setFootVisible(false);

                                    if (partition == CombatRecordFragment2.this.partition && refreshLayout != null) {
                                        refreshLayout.onRefreshComplete();
                                    }
                                }

                            }
                        });

            }
        });

    }

    /**
     * Records has_more and ends loading for the partition whichever partition is selected, so a
     * late reply still frees that partition for later loads. Rows change only for the selected
     * partition. Example: a reply for partition 5 while 7 is selected only updates the LoadState
     * of 5.
     */
    private void showMatches(ArrayList<GameMatchSummaryModel> list, boolean has_more, int partition) {
        setHasMore(partition, has_more);
        setLoading(partition, false);
        setFootVisible(false);

        if (CombatRecordFragment2.this.partition == partition) {
            // 当前选中的分区才设置显示数据

            if (isPrivate(roleByPartition.get(partition))) { // 隐私
                showNoRecordItem();
                adapter.setDatas(items);
                if (partition == CombatRecordFragment2.this.partition && refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                return;
            }

            setMatchItems(list);
            adapter.setDatas(items); // 更新战绩数据
        }

        if (partition == CombatRecordFragment2.this.partition && refreshLayout != null) {
            refreshLayout.onRefreshComplete();
        }
    }

    /**
     * A missing role is not private. Either privacy flag equal to 1 makes another user's role
     * private, while the owner always sees their own records.
     */
    private boolean isPrivate(GameRoleInfoModel roleInfo) {
        return roleInfo != null && // roleInfo不为空
                ((roleInfo.user_privacy == 1 || roleInfo.role_privacy == 1) && // 设置了隐私
                        !isSelfRecord() // 不是我自己看自己的战绩
                );
    }


    @Override
    public void doWhenDestroy() {
        // Both null checks cover a destroy that happens before setup has fetched the DAOs.
        if (userDao != null && userObserver != null) {
            userDao.unregisterObserver(userObserver);
        }

        if (roleDao != null && roleObserver != null) {
            roleDao.unregisterObserver(roleObserver);
        }
    }

    /**
     * The foot is shown while a load or page load runs and hidden by showMatches and the error
     * paths.
     */
    private void setFootVisible(boolean visible) {
        if (visible) {
            adapter.showFoot();
        } else {
            adapter.hideFoot();
        }
    }

    /**
     * Reports a change when either profile is null, the partitions differ, the role lists differ
     * in size, or an old role has no equal in the new list. Order is ignored: [A, B] against [B,
     * A] counts as unchanged.
     */
    private boolean isUserInfoChanged(AllUserInfoModel oldUserInfo, AllUserInfoModel newUserInfo) {
        if (oldUserInfo == null || newUserInfo == null) {
            return true;
        }

        if (oldUserInfo.gamePartition != newUserInfo.gamePartition) {
            return true;
        }

        List<GameRoleInfoOuterClass.GameRoleAbsInfo> oldRoleInfos = oldUserInfo.getGameRoleAbsInfoList
                (101);
        List<GameRoleInfoOuterClass.GameRoleAbsInfo> newRoleInfos = newUserInfo.getGameRoleAbsInfoList
                (101);

        if (oldRoleInfos.size() != newRoleInfos.size()) {
            return true;
        }

        for (GameRoleInfoOuterClass.GameRoleAbsInfo oldRoleInfo : oldRoleInfos) {
            boolean matched = false;
            for (GameRoleInfoOuterClass.GameRoleAbsInfo newRoleInfo : newRoleInfos) {
                if (oldRoleInfo.equals(newRoleInfo)) {
                    matched = true;
                }
            }

            if (!matched) {
                return true;
            }
        }

        return false;
    }

    /**
     * Defaults are not loading, not refreshing, no more pages, and page 1. A partition with no
     * entry reads the same way through the getters below.
     */
    public static class LoadState {
        public boolean loading = false;
        public boolean refreshing = false;
        public boolean hasMore = false;
        public int page = 1;
    }

    public void removeLoadState(int partition) {
        loadStates.remove(partition);
    }

    /**
     * Created only when missing, so flags set earlier for the partition survive until
     * removeLoadState.
     */
    private void ensureLoadState(int partition) {
        if (!loadStates.containsKey(partition)) {
            loadStates.put(partition, new LoadState());
        }
    }

    private void setLoading(int partition, boolean loading) {
        ensureLoadState(partition);
        LoadState loadState = loadStates.get(partition);
        loadState.loading = loading;
    }

    /**
     * A partition without state reads as not loading.
     */
    private boolean isLoading(int partition) {
        LoadState loadState = loadStates.get(partition);
        return loadState != null && loadState.loading;
    }

    private void setRefreshing(int partition, boolean refreshing) {
        ensureLoadState(partition);
        LoadState loadState = loadStates.get(partition);
        loadState.refreshing = refreshing;
    }

    private boolean isRefreshing(int partition) {
        LoadState loadState = loadStates.get(partition);
        return loadState != null && loadState.refreshing;
    }

    private void setHasMore(int partition, boolean hasMore) {
        ensureLoadState(partition);
        LoadState loadState = loadStates.get(partition);
        loadState.hasMore = hasMore;
    }

    /**
     * False until a request or reply has set hasMore, so paging never starts before a first load
     * for the partition.
     */
    private boolean canLoadMore(int partition) {
        LoadState loadState = loadStates.get(partition);
        return loadState != null && loadState.hasMore;
    }

    /**
     * Returns 1 when the partition has no state.
     */
    private int getPage(int partition) {
        LoadState loadState = loadStates.get(partition);
        return loadState != null ? loadState.page : 1;
    }

    /**
     * Rebuilds the rows from scratch: one match row per summary, or a single empty row when list
     * is null or empty.
     */
    public void setMatchItems(ArrayList<GameMatchSummaryModel> list) {
        items.clear();

        if (list != null && list.size() > 0) {
            for (GameMatchSummaryModel matchDb : list) {
                RecordItem item = new RecordItem();
                item.type = RecordItem.TYPE_MATCH;
                item.matchSummary = matchDb;
                items.add(item);
            }
        }

        if (items.size() == 0) {
            RecordItem item = new RecordItem();
            item.type = RecordItem.TYPE_EMPTY;
            items.add(item);
        }
    }

    /**
     * Replaces all rows with one private row, so no match data shows for a private role.
     */
    public void showNoRecordItem() {
        items.clear();
        RecordItem item = new RecordItem();
        item.type = RecordItem.TYPE_PRIVATE;
        items.add(item);
    }

}
