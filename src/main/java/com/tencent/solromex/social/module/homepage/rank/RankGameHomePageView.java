/*
 * Shows a game's home ranking page as a pull-to-refresh list. The header holds the user's own
 * rank, the top friend ranks or friend recommendations, and links to fuller rankings; global rank
 * rows and an update-time footer follow it. switchGame, pull-down refresh and the database
 * observer callbacks all go through refreshData, which fetches home data for the current gameId.
 * On success it applies the rank config, rebuilds the sorted friend ranks from stored friends and
 * the response, finds the self rank and hands the global list to the adapter. Adapter holders read
 * this view's shared fields (rankFlag, dateType, sortedFriendRanks, recommendList, myRankInfo) at
 * bind time, so those fields must be set before the adapter gets new data.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetRecommendFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.tencent.solromex.social.module.homepage.GameHomeDataManager;
import com.tencent.solromex.social.module.homepage.widget.CommonArrowTextView;
import com.tencent.solromex.social.module.homepage.widget.ShortCutButtonView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.GameConf;
import solromex.GameMisc;
import solromex.Rank;
import solromex.Rank.RankDateType;
import solromex.Rank.RankInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RankGameHomePageView extends RelativeLayout {

    private static final String TAG = "RankGameHomePageView";

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind in initViews and null until then.
     */
    @Bind(R.id.rank_recycler)
    protected PullToRefreshRecyclerView pullToRefreshRecyclerView;

    /**
     * The RecyclerView inside the pull-to-refresh wrapper; it carries the layout manager and,
     * after the first successful load, the adapter.
     */
    RecyclerView innerRecyclerView;

    /**
     * Game whose data is fetched. It is set by switchGame and read by the click handlers when they
     * fire, so they always use the current game.
     */
    private int gameId;
    /**
     * Only passed on to the header's shortcut button at each header bind.
     */
    private int lastGameId;

    private RankAdapter rankAdapter;

    /**
     * Stays -1 until applyRankConfig sees a usable conf (which sets 5) or a server flag from 1 to
     * 3; item binding and the footer both read it.
     */
    private int rankFlag = -1;
    private int rankTypeId = -1;
    private String rankName = "";
    /**
     * Null until applyRankConfig sets it. With a null dateType and rankFlag -1, the footer falls
     * through to its last branch and hides both the tip and the divider.
     */
    private RankDateType dateType;

    /**
     * Row shown as the user's own rank: the user's entry in the global list if there is one,
     * otherwise the owner rank from the response.
     */
    private Rank.RankInfo myRankInfo = null;
    /**
     * Set when refreshFriendRanks finds the user's own uid among the returned user infos.
     */
    private AllUserInfoModel selfUserInfo = null;

    private List<RankInfo> globalRankList = new ArrayList<>();

    private List<RankInfo> friendsRankList = new ArrayList<>();

    /**
     * True while the app bar offset is 0; isReadyForPullStart returns it, so it gates pull-down
     * refresh.
     */
    private boolean isAtTop;
    /**
     * Friend rank entries, the user's own included, in display order; its size decides whether the
     * header shows friend rows or recommendations.
     */
    private List<RankInfo> sortedFriendRanks = new ArrayList<>();

    private List<FriendInfoModel> friendList = new ArrayList<>();

    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    private RecommendFriendInfoModel.RecommendFriendInfoDao recommendFriendInfoDao;
    /**
     * User infos by uid, filled in refreshFriendRanks and never cleared, so each uid keeps its
     * last seen info across refreshes.
     */
    private Map<Long, AllUserInfoModel> userInfoMap = new HashMap<>();
    /**
     * Uids of the stored friends plus the user; userInfoObserver reloads only when a changed uid
     * is in this list.
     */
    private ArrayList<Long> friendUids = new ArrayList<>();
    /**
     * Set while fewer than 2 friend ranks exist; recommendObserver reloads only while it is true.
     */
    private boolean needRecommend;
    private ArrayList<RecommendFriendInfoModel> recommendList = new ArrayList<>();
    /**
     * Cleared by the first refreshFriendRanks call, so only that call goes through
     * fetchUserInfoList.
     */
    private boolean firstLoad = true;

    public RankGameHomePageView(Context context) {
        super(context);
        initViews(context);
    }

    public RankGameHomePageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RankGameHomePageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RankGameHomePageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * The guard skips calls that would keep isAtTop true at offset 0, so the two calls on the
     * refresh view run only on a change into offset 0. For example, offsets -40, -10, 0, 0 call
     * them once, at the first 0.
     */
    public void onAppBarOffsetChanged(final AppBarLayout appBarLayout, final int offset) {
        if (offset != 0 || !isAtTop) {
            isAtTop = offset == 0;
            if (pullToRefreshRecyclerView != null) {
                if (isAtTop) {
                    pullToRefreshRecyclerView.shouldDispatchATouchEventNow(true);
                    pullToRefreshRecyclerView.coodinateExpendFlag(true);
                }
            }
        }
    }

    /**
     * Order matters here. The layout is inflated into this view first so ButterKnife.bind can find
     * rank_recycler, and innerRecyclerView is read only after the binding has set the wrapper
     * field. The adapter is created here but attached later by ensureAdapter.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_rank_game_home_page, this, true);

        ButterKnife.bind(this);
        innerRecyclerView = pullToRefreshRecyclerView.getRefreshableView();
        // Only pull-down triggers a reload; pull-up does nothing.
        pullToRefreshRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // no-op
            }
        });

        // A pull from the start is allowed only while isAtTop is true; a pull from the end never
        // starts.
        pullToRefreshRecyclerView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                return isAtTop;
            }

            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });

        // The friend DAO is tied to the user id current when the view is built; the other two DAOs
        // take no user id.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        recommendFriendInfoDao = DatabaseHelper.getRecommendFriendInfoDao();

        // Head and foot are turned on before any data, so header and footer rows sit around the
        // global rank items, and enableEmptyView(true) lets the adapter use onBindEmptyView.
        rankAdapter = new RankAdapter(getContext());
        rankAdapter.showHead();
        rankAdapter.showFoot();
        rankAdapter.enableEmptyView(true);
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Attaches the adapter once; any later call finds it in place and does nothing.
     */
    private void ensureAdapter() {
        if (innerRecyclerView.getAdapter() == null) {
            innerRecyclerView.setAdapter(rankAdapter);
        }
    }

    /**
     * Observers exist only while the view is attached, so database changes seen by a detached view
     * trigger no reload.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerObservers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterObservers();
    }

    protected void registerObservers() {
        friendInfoDao.registerObserver(friendObserver);
        allUserInfoDao.registerObserver(userInfoObserver);
        recommendFriendInfoDao.registerObserver(recommendObserver);
    }

    protected void unregisterObservers() {
        if (friendInfoDao != null && friendObserver != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (allUserInfoDao != null && userInfoObserver != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
        if (recommendFriendInfoDao != null && recommendObserver != null) {
            recommendFriendInfoDao.unregisterObserver(recommendObserver);
        }
    }

    /**
     * Any friend create, update or delete reloads the whole page.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            refreshData();
        }

        @Override
        public void onDelete() {
            refreshData();
        }
    };

    /**
     * Reloads only when a changed user info belongs to a uid in friendUids, so an update for a
     * stranger's uid is ignored; any delete reloads.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {

            boolean notifyDataSet = false;
            for (AllUserInfoModel allUserInfoModel : arrayList) {
                if (friendUids.contains(allUserInfoModel.uid)) {
                    notifyDataSet = true;
                    break;
                }
            }
            if (notifyDataSet) {
                refreshData();
            }
        }

        @Override
        public void onDelete() {
            refreshData();
        }
    };

    /**
     * Rereads the stored recommendations with isRefresh false, which only rebinds the header and
     * sends no server request; deletes are ignored.
     */
    private IDBObserver<RecommendFriendInfoModel> recommendObserver = new IDBObserver<RecommendFriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<RecommendFriendInfoModel> arrayList) {
            if (needRecommend) {
                loadRecommendFriends(false);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    public void setLastGameId(int lastGameId) {
        this.lastGameId = lastGameId;
    }

    /**
     * The scroll to the top is posted, so it runs later on the UI thread; the data fetch started
     * by refreshData is asynchronous as well.
     */
    public void switchGame(int gameId) {
        this.gameId = gameId;
        refreshData();
        innerRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                innerRecyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Always loads as a refresh, which allows one retry on error code -8020.
     */
    public void refreshData() {
        loadHomeData(true);
    }

    /**
     * True for 0 or 1 entries, and also before the first load when the list is empty. Because the
     * user is always added as an entry, a loaded size of 1 means no friends are stored.
     */
    public boolean hasFewFriendRanks() {
        return sortedFriendRanks.size() < 2;
    }

    /**
     * isRefresh is not sent with the request; it only decides whether an error may be retried.
     */
    protected void loadHomeData(final boolean isRefresh) {
        GameHomeDataManager.fetchGameHomeData(gameId, new IResultListener() {
            @Override
            public void onSuccess(Object arg0) {
                // The result is cast without a check, so this listener expects a
                // GetGameHomeDataRsp.
                final GameMisc.GetGameHomeDataRsp rsp = ((GameMisc.GetGameHomeDataRsp) arg0);
                applyHomeData(rsp);
                if (pullToRefreshRecyclerView != null) {
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // on this error code the request is retried once without the refresh flag
                if (isRefresh && code == -8020) {
                    // The retry passes false, so a second failure, -8020 included, goes to the
                    // else branch and ends the refresh indicator.
                    loadHomeData(false);
                } else {
                    // A toast is shown only when the network is down; other errors just end the
                    // refresh.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        CustomToastView.showToastView("网络已断开");
                    }
                    if (pullToRefreshRecyclerView != null) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                    }
                }
            }
        });
    }

    /**
     * Order matters. The rank config comes first so binding sees the new flag and date type. The
     * friend ranks come next and may start a recommendation load, then the global list and self
     * rank. setDatas is called last, once every field the holders read is in place, and
     * ensureAdapter attaches the adapter on the first successful load.
     */
    protected void applyHomeData(GameMisc.GetGameHomeDataRsp rsp) {
        applyRankConfig(rsp.getGameMiscRank());
        friendsRankList.clear();
        friendsRankList.addAll(rsp.getGameMiscRank().getFriendsRank().getRankListList());
        refreshFriendRanks();

        globalRankList.clear();
        globalRankList.addAll(rsp.getGameMiscRank().getGlobalRank().getRankListList());
        // The user's entry in the global list wins; the owner rank from the response is the
        // fallback when the user is not listed.
        myRankInfo = findSelfRank(globalRankList);
        if (myRankInfo == null) {
            myRankInfo = rsp.getGameMiscRank().getOwnerRankInfo();
        }
        rankAdapter.setDatas(globalRankList);
        ensureAdapter();
    }

    /**
     * A configured rank type is used only when its conf enables at least one of week, month or
     * total. The date type is the first enabled in that order, so if only month is enabled,
     * dateType is month.
     * Without a usable conf, server flags 1 to 3 pick a built-in name with a weekly date. Any
     * other flag leaves the previous name, flag and date type in place.
     */
    private void applyRankConfig(Rank.GameMiscRank rank) {
        // This local shadows the field; the field is updated only when the conf branch or a flag
        // case from 1 to 3 applies.
        int rankTypeId = rank.getGameRankType();

        GameConf.CommonGameRankConf conf = RankConfigUtils.findCommonGameRankConf(gameId, rankTypeId);
        if (conf != null && (conf.hasUseWeek() || conf.hasUseMonth() || conf.hasUseTotal())) {
            this.rankTypeId = rankTypeId;
            rankName = conf.getRankName();
            // Flag 5 matches none of the footer's special flags, so the footer picks its text by
            // dateType.
            rankFlag = 5;
            if (conf.hasUseWeek()) {
                dateType = RankDateType.forNumber(RankDateType.kRankDateWeek_VALUE);
            } else if (conf.hasUseMonth()) {
                dateType = RankDateType.forNumber(RankDateType.kRankDateMonth_VALUE);
            } else {
                dateType = RankDateType.forNumber(RankDateType.kRankDateTotal_VALUE);
            }
        } else {
            // Later, flag 2 makes the footer show its per-season text, while flags 1 and 3 reach
            // the footer's date branch with a weekly date and show client text 10063.
            switch (rank.getFlag()) {
                case 1: {
                    rankName = "开黑场次榜";
                    rankFlag = rank.getFlag();
                    this.rankTypeId = 0;
                    dateType = RankDateType.forNumber(RankDateType.kRankDateWeek_VALUE);
                }
                break;

                case 2: {
                    rankFlag = rank.getFlag();
                    this.rankTypeId = 0;
                    rankName = "段位榜";
                    dateType = RankDateType.forNumber(RankDateType.kRankDateWeek_VALUE);
                }
                break;

                case 3: {
                    // Under flag 3, game 10009 gets a different fixed name from all other games.
                    if (gameId == 10009) {
                        rankName = "关卡榜";
                    } else {
                        rankName = "高分榜";
                    }
                    rankFlag = rank.getFlag();
                    this.rankTypeId = 0;
                    dateType = RankDateType.forNumber(RankDateType.kRankDateWeek_VALUE);
                }
                break;

                default: {
                    //no-op
                }
                break;
            }
        }
    }

    /**
     * Builds the friend ranking from locally stored friends rather than only from the server's
     * friend rank list. Every stored friend, plus the user, gets an entry, matched to a server
     * rank when one exists and otherwise ranked last. After sorting, the entry count decides
     * whether recommendations are needed.
     */
    protected void refreshFriendRanks() {
        friendList.clear();
        friendList = friendInfoDao.queryAllFriends();
        // The user is added as a friend entry so their own rank appears among the friend ranks;
        // the other constructor values are zero or false.
        friendList.add(new FriendInfoModel(AccountManager.getInstance().getUserId2(), false, false, 0, 0, 0));
        friendUids.clear();
        for (int i = 0; i < friendList.size(); i++) {
            friendUids.add(friendList.get(i).uid);
        }
        List<AllUserInfoModel> infos;
        if (firstLoad) {
            firstLoad = false;
            infos = UserInfoManager.fetchUserInfoList(friendUids, null);
        } else {
            infos = UserInfoManager.getUserInfoList(friendUids);
        }
        // Each returned info is stored by uid, and the one whose uid is the user's becomes
        // selfUserInfo. A null or empty result leaves the earlier map entries in use.
        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                AllUserInfoModel info = infos.get(i);
                if (info.uid == AccountManager.getInstance().getUserId2()) {
                    selfUserInfo = info;
                }
                userInfoMap.put(info.uid, info);
            }
        }
        List<RankEntry> rankEntryList = new ArrayList<>();
        for (FriendInfoModel friendInfo : friendList) {
            RankEntry rankEntry = buildRankEntry(friendInfo);
            rankEntryList.add(rankEntry);
        }

        if (rankEntryList.size() > 0) {
            try {
                // Sorts by rankNo ascending. On a tie, entries with user info come before those
                // without, and then nickname pinyin keys are compared ignoring case. Friends
                // without a server rank carry Integer.MAX_VALUE, so they sort after every ranked
                // entry.
                Collections.sort(rankEntryList, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        return compareEntries((RankEntry) o1, (RankEntry) o2);
                    }

                    public int compareEntries(RankEntry o1, RankEntry o2) {
                        if (o1.rankInfo.getRankNo() != o2.rankInfo.getRankNo()) {
                            return o1.rankInfo.getRankNo() - o2.rankInfo.getRankNo();
                        } else {
                            if (o1.userInfo == null && o2.userInfo == null) {
                                return 0;
                            }
                            if (o1.userInfo == null) {
                                return 1;
                            }
                            if (o2.userInfo == null) {
                                return -1;
                            }

                            String s1 = getSortKey(o1.userInfo);
                            String s2 = getSortKey(o2.userInfo);
                            return s1.compareToIgnoreCase(s2);
                        }
                    }

                    // Spaces are removed and '#' becomes 'ZZ', so a key starting with '#' sorts
                    // after letters. For example, 'zhang san' gives 'zhangsan' and '#abc' gives
                    // 'ZZabc', which compares after 'zhangsan' because 'z' beats 'h' at the second
                    // character. An info with no pinyin gives an empty key, which sorts first.
                    private String getSortKey(AllUserInfoModel userInfo) {
                        if (userInfo != null && !TextUtils.isEmpty(userInfo.nickPinyin)) {
                            return userInfo.nickPinyin.replaceAll(" ", "").replaceAll("#", "ZZ");
                        } else {
                            return "";
                        }
                    }
                });
            } catch (Exception ex) {
                // If the comparator throws, the trace is printed and the method goes on with the
                // list in whatever order it then has.
                ex.printStackTrace();
            }
        }

        sortedFriendRanks.clear();
        sortedFriendRanks.addAll(extractRankInfos(rankEntryList));

        // Below 2 entries, recommendations are loaded together with a server request; otherwise
        // needRecommend is false, so recommendObserver ignores changes.
        if (sortedFriendRanks.size() < 2) {
            needRecommend = true;
            loadRecommendFriends(true);
        } else {
            needRecommend = false;
        }
    }

    /**
     * Reads up to 4 stored recommendations on the handler_thread_db handler, then replaces
     * recommendList on the UI thread. With isRefresh false it only notifies adapter position 0;
     * with true it also asks the server for recommendations. On success it repeats the read with
     * false, so the chain stops after one request. Server errors are ignored.
     */
    public void loadRecommendFriends(final boolean isRefresh) {
        HandlerFactory.getHandler("handler_thread_db").post(new Runnable() {
            @Override
            public void run() {
                final ArrayList<RecommendFriendInfoModel> result = recommendFriendInfoDao.queryByLimit(4);
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        recommendList.clear();
                        if (result != null && result.size() > 0) {
                            recommendList.addAll(result);
                        }
                        if (!isRefresh && rankAdapter != null) {
                            rankAdapter.notifyItemChanged(0);
                        }
                        if (isRefresh) {
                            FriendProtocolUtil.getRecommendFriendList(new IResultListener() {
                                @Override
                                public void onSuccess(Object arg0) {
                                    final GetRecommendFriendListRequest.ResponseInfo info = (GetRecommendFriendListRequest.ResponseInfo) arg0;
                                    onRecommendResponse(info);
                                }

                                public void onRecommendResponse(GetRecommendFriendListRequest.ResponseInfo info) {
                                    loadRecommendFriends(false);
                                }

                                @Override
                                public void onError(int code, String msg) {

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Takes the first server friend rank with the same uid, scanning the whole list for each
     * friend. Without a match it builds a rank holding only the uid and rankNo Integer.MAX_VALUE,
     * so the comparator puts it last. userInfo stays null when no info was stored for the uid.
     */
    private RankEntry buildRankEntry(FriendInfoModel friendInfo) {
        RankEntry entry = new RankEntry();
        for (RankInfo rankInfo : friendsRankList) {
            if (rankInfo.getUid() == friendInfo.uid) {
                entry.rankInfo = rankInfo;
                break;
            }
        }

        if (entry.rankInfo == null) {
            entry.rankInfo = RankInfo.newBuilder().setUid(friendInfo.uid).setRankNo(Integer.MAX_VALUE).build();
        }
        entry.userInfo = userInfoMap.get(friendInfo.uid);
        return entry;
    }

    private List<RankInfo> extractRankInfos(List<RankEntry> rankEntryList) {
        List<RankInfo> result = new ArrayList<>();
        for (RankEntry entry : rankEntryList) {
            result.add(entry.rankInfo);
        }
        return result;
    }

    /**
     * Scans every entry without stopping, so the last entry with the user's uid wins. It also
     * posts a background fetchUserInfoList for all listed uids and discards the result. A null
     * list returns null with no fetch; an empty list returns null and still posts a fetch.
     */
    private Rank.RankInfo findSelfRank(List<Rank.RankInfo> rankList) {
        Rank.RankInfo ret = null;
        if (rankList == null) return null;
        final List<Long> uids = new ArrayList<>();
        for (int i = 0; i < rankList.size(); i++) {
            Rank.RankInfo info = rankList.get(i);
            if (info.getUid() == AccountManager.getInstance().getUserId2()) {
                ret = info;
            }
            uids.add(info.getUid());
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                UserInfoManager.fetchUserInfoList(uids, null);
            }
        });
        return ret;
    }

    /**
     * A null item view is skipped. The self and wide flags are true and true for the header's own
     * row, false and true for friend rows, and false and false for global rows.
     */
    protected void bindRankItem(RankGameHomeItemView rankItemView, Rank.RankInfo rankInfo, int position, boolean self, boolean wide) {
        if (rankItemView != null) {
            rankItemView.bindRankInfo(rankInfo, gameId, rankFlag, rankTypeId, dateType, self, wide);
        }
    }

    protected void bindRoleInfo(RankGameHomeItemView rankSelf, AllUserInfoModel selfUserInfo) {
        rankSelf.setRoleInfo(selfUserInfo);
    }


    /**
     * Adapter for the global rank rows plus a header and a footer. Its holders read the outer
     * view's fields when they bind, so each rebind shows the latest loaded state.
     */
    public class RankAdapter extends BaseListAdapter2<RankInfo> {

        @Override
        public int getViewType(RankInfo item, int position) {
            return resolveViewType(item, position);
        }

        public RankAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(this.mLayoutInflater.inflate(R.layout.item_rank_game_home_view, parent, false));
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(this.mLayoutInflater.inflate(R.layout.header_rank_game_home_view, parent, false));
        }

        /**
         * The -1 and -2 values are MATCH_PARENT and WRAP_CONTENT; the bottom margin is 50
         * converted through VitualDom.getPixel.
         */
        @Override
        protected void onBindEmptyView(ListEmptyView view) {
            view.setBigText("暂时没有人上榜哦");
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
            layoutParams.setMargins(0, 0, 0, (int) VitualDom.getPixel(50.0F));
            view.setLayoutParams(layoutParams);
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_update_tips, parent, false);
            // Footer holder whose tip text depends on rankFlag and dateType at bind time.
            return new BaseViewHolder(v) {

                TextView tipsText;
                View dividerView;

                @Override
                public void initView(View root) {
                    // The root's background is removed, so only the tips text carries a fixed
                    // light color.
                    root.setBackground(null);
                    root.setBackgroundColor(Color.TRANSPARENT);
                    tipsText = (TextView) root.findViewById(R.id.update_tips);
                    tipsText.setBackgroundColor(Color.rgb(248, 250, 253));
                    dividerView = root.findViewById(R.id.update_tips_line_divider);
                }

                @Override
                protected void bind(Object data, int position) {
                    super.bind(data, position);
                    // Flags 6 and 7 show the tip by date type, 4 is daily and 2 is per season;
                    // everything else also goes by date type. A total date type hides the tip and
                    // divider. Both are made visible again at the start of each bind.
                    tipsText.setVisibility(VISIBLE);
                    dividerView.setVisibility(VISIBLE);
                    if (rankFlag == 6 || rankFlag == 7) {
                        if (dateType == RankDateType.kRankDateWeek) {
                            tipsText.setText(ConfigUtil.getClientTextById(10063));
                        } else if (dateType == RankDateType.kRankDateMonth) {
                            tipsText.setText("每月1号0点更新");
                        } else {
                            tipsText.setVisibility(INVISIBLE);
                            dividerView.setVisibility(INVISIBLE);
                        }
                    } else if (rankFlag == 4) {
                        tipsText.setText("每天24点更新");
                    } else if (rankFlag == 2) {
                        tipsText.setText("每赛季更新");
                    } else {
                        if (dateType == RankDateType.kRankDateDay) {
                            tipsText.setText("每天24点更新");
                        } else if (dateType == RankDateType.kRankDateWeek) {
                            tipsText.setText(ConfigUtil.getClientTextById(10063));
                        } else if (dateType == RankDateType.kRankDateMonth) {
                            tipsText.setText("每月1号0点更新");
                        } else {
                            tipsText.setVisibility(INVISIBLE);
                            dividerView.setVisibility(INVISIBLE);
                        }
                    }
                }
            };
        }

        /**
         * Always 0, so every global row uses one holder type; an override here is what varies it.
         */
        public int resolveViewType(RankInfo item, int position) {
            return 0;
        }

        /**
         * Header row: shortcut button, own rank row, up to three friend rank rows, an
         * empty-friends block with four avatar and name recommendation slots, and links to fuller
         * friend and world rankings.
         */
        public class HeaderViewHolder extends BaseViewHolder {
            ShortCutButtonView shortCutButton;
            View shortCutDivider;

            RankGameHomeItemView rankSelf;

            RankGameHomeItemView friendRankFirst;
            RankGameHomeItemView friendRankSecond;
            RankGameHomeItemView friendRankThird;

            CommonArrowTextView moreFriendRank;

            CommonArrowTextView moreWorldRank;

            ViewGroup friendRankEmpty;
            CommonArrowTextView moreFriend;
            TextView buttonText;
            ViewGroup recommendLayout;
            AvatarRoundImageView firstAvatar;
            AvatarRoundImageView secondAvatar;
            AvatarRoundImageView thirdAvatar;
            AvatarRoundImageView fourthAvatar;
            AvatarTextView firstName;
            AvatarTextView secondName;
            AvatarTextView thirdName;
            AvatarTextView fourthName;

            @Override
            protected void bind(Object data, int position) {
                // bindHeaderData builds all of the header's content from the outer view's fields.
                bindHeaderData((RankInfo) data, position);
            }

            public HeaderViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View root) {
                this.shortCutButton = (ShortCutButtonView) root.findViewById(R.id.short_cut);
                this.shortCutDivider = root.findViewById(R.id.short_cut_divider);

                this.rankSelf = (RankGameHomeItemView) root.findViewById(R.id.rank_self);

                this.friendRankFirst = (RankGameHomeItemView) root.findViewById(R.id.friend_rank_first);
                this.friendRankSecond = (RankGameHomeItemView) root.findViewById(R.id.friend_rank_second);
                this.friendRankThird = (RankGameHomeItemView) root.findViewById(R.id.friend_rank_third);

                this.moreFriendRank = (CommonArrowTextView) root.findViewById(R.id.more_friend_rank);

                this.moreWorldRank = (CommonArrowTextView) root.findViewById(R.id.more_world_rank);

                friendRankEmpty = (ViewGroup) root.findViewById(R.id.friend_rank_empty);
                moreFriend = (CommonArrowTextView) root.findViewById(R.id.more_friend);
                buttonText = (TextView) root.findViewById(R.id.buttonText);
                recommendLayout = (ViewGroup) root.findViewById(R.id.recommend_layout);
                firstAvatar = (AvatarRoundImageView) root.findViewById(R.id.avatar1);
                secondAvatar = (AvatarRoundImageView) root.findViewById(R.id.avatar2);
                thirdAvatar = (AvatarRoundImageView) root.findViewById(R.id.avatar3);
                fourthAvatar = (AvatarRoundImageView) root.findViewById(R.id.avatar4);
                firstName = (AvatarTextView) root.findViewById(R.id.name1);
                secondName = (AvatarTextView) root.findViewById(R.id.name2);
                thirdName = (AvatarTextView) root.findViewById(R.id.name3);
                fourthName = (AvatarTextView) root.findViewById(R.id.name4);

                // The click handlers read gameId when clicked, so they follow later switchGame
                // calls without being set again, and each report carries that same game id.
                this.moreWorldRank.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TotalRankFragment.startByGameType(gameId, 4, BaseFragmentActivity.sTopActivity);
                        MtaReporter.trackCustomEvent("seemoreglobalranking_via_gamepage", new Properties() {
                            {
                                put("gameid", gameId);
                            }
                        });
                    }
                });
                // One listener serves both the more-friends link and the button in the empty
                // block.
                OnClickListener onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartFragment.launchGroupAddFriend(BaseFragmentActivity.sTopActivity);
                        MtaReporter.trackCustomEvent("findmorefriends_via_gamehome", new Properties() {
                            {
                                put("gameid", gameId);
                            }
                        });
                    }
                };
                this.moreFriend.setOnClickListener(onClickListener);
                this.buttonText.setOnClickListener(onClickListener);
                // The divider follows the shortcut button: VISIBLE shows it, while INVISIBLE or
                // GONE removes it from layout.
                this.shortCutButton.setOnVisibilityChangedListener(new ShortCutButtonView.OnVisibilityChangedListener() {
                    @Override
                    public void onVisibilityChanged2(View shortCutView, int visibility) {
                        if (visibility == View.VISIBLE) {
                            shortCutDivider.setVisibility(View.VISIBLE);
                        } else {
                            shortCutDivider.setVisibility(View.GONE);
                        }
                    }
                });
            }

            protected void bindHeaderData(RankInfo item, int position) {

                // Rebuilt from the outer fields at every bind. The world title is a fixed prefix
                // plus the rank name in parentheses when one is set; for example, rankName 'X'
                // gives the prefix followed by ' (X)'.
                this.shortCutButton.setLastGameId(lastGameId);
                this.shortCutButton.setGameId(gameId);

                StringBuilder worldRankTitle = new StringBuilder("世界周榜");

                if (!TextUtils.isEmpty(rankName)) {
                    worldRankTitle.append(" (")
                            .append(rankName)
                            .append(")");
                }

                this.moreWorldRank.setText(worldRankTitle.toString());

                // The own rank row is bound only when a self rank was found or supplied, and the
                // user info is set before the rank data.
                if (myRankInfo != null) {
                    bindRoleInfo(rankSelf, selfUserInfo);
                    bindRankItem(rankSelf, myRankInfo, position, true, true);
                }

                // Fewer than 2 entries shows up to four recommendation slots from a copy of
                // recommendList. Slots beyond the list size are hidden.
                if (sortedFriendRanks.size() < 2) {//好友数量少于2人
                    friendRankFirst.setVisibility(GONE);
                    friendRankSecond.setVisibility(GONE);
                    friendRankThird.setVisibility(GONE);
                    friendRankEmpty.setVisibility(View.VISIBLE);
                    ArrayList<RecommendFriendInfoModel> recommendFriendInfoModels = new ArrayList<>();
                    recommendFriendInfoModels.addAll(recommendList);
                    // Slot s belongs to recommendation s / 2. With 3 recommendations, slots 0 to 5
                    // show, while slots 6 and 7 (index 3) become INVISIBLE and keep their space.
                    View[] slots = {firstAvatar, firstName, secondAvatar, secondName, thirdAvatar, thirdName, fourthAvatar, fourthName};
                    for (int s = 0; s < slots.length; s++) {
                        slots[s].setVisibility(s / 2 < recommendFriendInfoModels.size() ? View.VISIBLE : View.INVISIBLE);
                    }
                    // At most the first 4 recommendations fill slots, and each avatar opens the
                    // personal page when clicked.
                    for (int i = 0; i < recommendFriendInfoModels.size(); i++) {
                        if (i >= 4) {
                            break;
                        }
                        long uid = recommendFriendInfoModels.get(i).uid;
                        switch (i) {
                            case 0: {
                                firstAvatar.setUserId(uid);
                                firstAvatar.setClickJumpPersonalPage(true);
                                firstName.setUserId(uid);
                            }
                            break;
                            case 1: {
                                secondAvatar.setUserId(uid);
                                secondAvatar.setClickJumpPersonalPage(true);
                                secondName.setUserId(uid);
                            }
                            break;
                            case 2: {
                                thirdAvatar.setUserId(uid);
                                thirdAvatar.setClickJumpPersonalPage(true);
                                thirdName.setUserId(uid);
                            }
                            break;
                            case 3: {
                                fourthAvatar.setUserId(uid);
                                fourthAvatar.setClickJumpPersonalPage(true);
                                fourthName.setUserId(uid);
                            }
                            break;
                            default:
                                break;
                        }
                    }
                    moreFriend.setVisibility(View.GONE);
                } else if (sortedFriendRanks.size() < 3) {//只有2个朋友的排行榜
                    // Exactly 2 entries: two rows plus the more-friends link.
                    friendRankFirst.setVisibility(View.VISIBLE);
                    friendRankSecond.setVisibility(View.VISIBLE);
                    friendRankThird.setVisibility(GONE);
                    friendRankEmpty.setVisibility(View.GONE);
                    moreFriend.setVisibility(View.VISIBLE);
                    bindRankItem(friendRankFirst, sortedFriendRanks.get(0), position, false, true);
                    bindRankItem(friendRankSecond, sortedFriendRanks.get(1), position, false, true);
                } else {//超过2个朋友的排行榜
                    // 3 or more entries: the first three rows and no more-friends link.
                    friendRankFirst.setVisibility(View.VISIBLE);
                    friendRankSecond.setVisibility(View.VISIBLE);
                    friendRankThird.setVisibility(View.VISIBLE);
                    friendRankEmpty.setVisibility(View.GONE);
                    moreFriend.setVisibility(View.GONE);
                    bindRankItem(friendRankFirst, sortedFriendRanks.get(0), position, false, true);
                    bindRankItem(friendRankSecond, sortedFriendRanks.get(1), position, false, true);
                    bindRankItem(friendRankThird, sortedFriendRanks.get(2), position, false, true);
                }

                // The friend rank link is clickable only with more than 3 entries; otherwise its
                // listener is cleared, which removes one set at an earlier bind with more entries.
                if (sortedFriendRanks.size() > 3) {
                    moreFriendRank.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FriendRankFragment.openFriendRank(BaseFragmentActivity.sTopActivity, gameId);
                            MtaReporter.trackCustomEvent("checkfriendranking_via_gamepage", new Properties() {
                                {
                                    put("gameid", gameId);
                                }
                            });
                        }
                    });
                } else {
                    moreFriendRank.setOnClickListener(null);
                }

                itemView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Global rank row; initView casts itemView, so the inflated layout root must itself be a
         * RankGameHomeItemView.
         */
        public class ItemViewHolder extends BaseViewHolder {
            RankGameHomeItemView rankItemView;

            @Override
            protected void bind(Object data, int position) {
                bindItem((RankInfo) data, position);
            }

            public ItemViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View root) {
                this.rankItemView = (RankGameHomeItemView) itemView;
            }

            protected void bindItem(RankInfo item, int position) {
                bindRankItem(rankItemView, item, position, false, false);
            }
        }

        @Override
        public void onItemClick(RankInfo item, int position, View view) {
            onRankItemClick(item, position, view);
        }

        /**
         * Empty hook for row clicks that a subclass can override.
         */
        public void onRankItemClick(RankInfo rankInfo, int position, View view) {
            // no-op
        }
    }

    /**
     * Pairs a friend's rank with their stored user info for sorting; userInfo may be null.
     */
    class RankEntry {
        Rank.RankInfo rankInfo;
        AllUserInfoModel userInfo;
    }
}
