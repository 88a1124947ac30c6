/*
 * Shows one game's friends ranking on its home page, inside the list and pull-to-refresh views
 * inherited from CloudGameRecentRecordFragment. Each refresh fetches the game home data and sets
 * rankFlag, rankType and rankDateType from it. It then pairs the response's friends-rank entries
 * with the locally stored friends plus the current user, sorts the pairs, and gives the adapter
 * the rank entries. The DAOs are created in syncRenderFirstScreen, which must run before
 * registerDBObservers. A change to friends, or to user info for anyone in uidList, starts a new
 * refresh. The rows read the three rank fields when they bind, and selfRankInfo from the list
 * build decides the self-rank footer.
 */
package com.tencent.solromex.social.module.homepage.rank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.RankConfigUtils;
import com.tencent.solromex.social.module.homepage.GameHomeDataManager;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.rank.RankInfoManager;
import com.tencent.solromex.social.module.rank.RankSelfBinder;
import com.tencent.solromex.social.module.record.cloudgame.CloudGameRecentRecordFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.GameConf;
import solromex.GameMisc;
import solromex.Rank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameHomeRankFragment extends CloudGameRecentRecordFragment {

    /**
     * Read from the "game_id" argument; it keeps its current value (0 at first) when the key is
     * absent.
     */
    private int gameId3;
    /**
     * Both stay -1 until the first successful response goes through applyRankFlag.
     */
    private int rankFlag = -1;
    private int rankType = -1;
    /**
     * Null until applyRankFlag sets it; the self-rank binder and every row read it.
     */
    private Rank.RankDateType rankDateType;

    @Override
    public void readArguments(Bundle args, Bundle saveInstance) {
        // An empty Bundle makes getInt fall back to the current gameId3 instead of failing on
        // null.
        if (args == null) {
            args = new Bundle();
        }
        gameId3 = args.getInt("game_id", gameId3);
    }

    @Override
    public void updateBottomTime() {
        bottomTime.setVisibility(View.GONE);
    }

    private GameRankAdapter adapter2;

    @Override
    public void initAdapter() {
        // The reference is kept so buildRankList can push each new list into it.
        recyclerView.setAdapter(adapter2 = new GameRankAdapter(getContext()));
    }

    /**
     * Friends-rank entries from the latest successful response, replaced in full each time.
     */
    private List<Rank.RankInfo> rankInfoList = new ArrayList<>();

    private List<Rank.RankInfo> displayRankList = new ArrayList<>();

    private List<FriendInfoModel> friendList = new ArrayList<>();
    /**
     * User info cache keyed by uid; entries are added on each build and are never removed here.
     */
    private Map<Long, AllUserInfoModel> userInfoMap = new HashMap<>();
    /**
     * The uids of the friends plus self from the last build; userObserver uses it to skip updates
     * that concern other users.
     */
    private ArrayList<Long> uidList = new ArrayList<>();
    /**
     * The first build goes through fetchUserInfoList and later builds through getUserInfoList.
     */
    private boolean firstLoad = true;

    private FriendInfoModel.FriendInfoDao friendInfoDao;
    private AllUserInfoModel.AllUserInfoDao allUserInfoDao;

    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> insert) {
            refreshData2();
        }

        @Override
        public void onDelete() {
            refreshData2();
        }
    };

    private IDBObserver<AllUserInfoModel> userObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> insert) {
            // Refreshes only when at least one inserted or updated user is in the current list.
            boolean needUpdate = false;
            for (AllUserInfoModel model : insert) {
                if (uidList.contains(model.uid)) {
                    needUpdate = true;
                    break;
                }
            }
            if (needUpdate) {
                refreshData2();
            }
        }

        @Override
        public void onDelete() {
            refreshData2();
        }
    };

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View fragmentRootView, @Nullable Bundle savedInstanceState) {
        super.syncRenderFirstScreen(activity, fragmentRootView, savedInstanceState);

        // The friend DAO is opened for the signed-in user's id.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();

    }

    @Override
    protected void registerDBObservers() {
        // There is no null check here, so syncRenderFirstScreen must already have created both
        // DAOs.
        friendInfoDao.registerObserver(friendObserver);
        allUserInfoDao.registerObserver(userObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        // The null checks let this run even if the DAOs were never created.
        if (friendInfoDao != null && friendObserver != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }
        if (allUserInfoDao != null && userObserver != null) {
            allUserInfoDao.unregisterObserver(userObserver);
        }
    }


    @Override
    protected void refreshData() {
        refreshData2();
    }

    public void refreshData2() {
        loadHistory(true);
    }

    /**
     * allowRetry allows at most one extra fetch per refresh.
     */
    private void loadHistory(final boolean allowRetry) {

        GameHomeDataManager.fetchGameHomeData(gameId3, new IResultListener<GameMisc.GetGameHomeDataRsp>() {
            @Override
            public void onSuccess(GameMisc.GetGameHomeDataRsp result) {
                applyRsp(result);
            }

            @Override
            public void onError(int code, String msg) {
                // A -8020 error on the first try fetches again with allowRetry false, so a second
                // failure ends the refresh instead of looping.
                if (allowRetry && code == -8020) {
                    loadHistory(false);
                } else {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        CustomToastView.showToastView("网络已断开");
                    }
                    // Every final error path ends the pull-to-refresh state; a toast appears only
                    // when the network is down.
                    pullToRefreshRecyclerView.onRefreshComplete();
                }
            }

            public void applyRsp(GameMisc.GetGameHomeDataRsp gameHomeDataRsp) {
                // The rank config must be applied before the list is built, because the rows and
                // updateSelfRank read rankFlag, rankType and rankDateType.
                applyRankFlag(gameHomeDataRsp.getGameMiscRank());

                rankInfoList.clear();
                rankInfoList.addAll(gameHomeDataRsp.getGameMiscRank().getFriendsRank().getRankListList());
                buildRankList();
                // This runs after buildRankList, which has just set selfRankInfo.
                updateSelfRank();
                pullToRefreshRecyclerView.onRefreshComplete();
            }
        });


    }

    /**
     * Set by buildRankUserPair to the current user's entry, or to a placeholder if the user has
     * none; it is null only before the first build.
     */
    @Nullable
    private Rank.RankInfo selfRankInfo = null;

    private void updateSelfRank() {
        // The weekly rank from RankInfoManager is used only when no list has been built yet.
        Rank.RankInfo self = selfRankInfo == null ? RankInfoManager.getOwnRankInfo(gameId3, Rank.RankDateType.kRankDateWeek, rankType) : selfRankInfo;
        // A real rank (positive and not the MAX_VALUE placeholder) hides the footer, since the
        // user already appears in the list. For example, rank 3 hides it, while rank 0 or
        // MAX_VALUE binds it.
        if (self.getRankNo() > 0 && self.getRankNo() != Integer.MAX_VALUE) {
            findViewById(R.id.fl_rank_self_container).setVisibility(View.GONE);
        } else {
            RankSelfBinder.INSTANCE.bindSelfRank(findViewById(R.id.fl_rank_self_container), self, gameId3, rankDateType, rankType, rankFlag, false);
        }
    }

    private void applyRankFlag(Rank.GameMiscRank gameMiscRank) {
        // For flag 2 with a config that enables a range, rankFlag becomes 5 and a date range is
        // picked. If the config exists but enables no range, only rankType changes and rankFlag
        // and rankDateType keep their earlier values.
        if (gameMiscRank.getFlag() == 2) {
            // 特殊排行配置
            rankType = gameMiscRank.getGameRankType();

            GameConf.CommonGameRankConf rankConfig = RankConfigUtils.findCommonGameRankConf(gameId3, rankType);
            if (rankConfig != null) {
                if (rankConfig.hasUseWeek() || rankConfig.hasUseMonth() || rankConfig.hasUseTotal()) {
                    rankFlag = 5;

                    // Range picked in order week, month, total, so a config with a single range
                    // enabled gets that range.
                    if (rankConfig.hasUseWeek()) {
                        rankDateType = Rank.RankDateType.forNumber(Rank.RankDateType.kRankDateWeek_VALUE);
                    } else if (rankConfig.hasUseMonth()) {
                        rankDateType = Rank.RankDateType.forNumber(Rank.RankDateType.kRankDateMonth_VALUE);
                    } else {
                        rankDateType = Rank.RankDateType.forNumber(Rank.RankDateType.kRankDateTotal_VALUE);
                    }
                }
            } else {
                // With no config found, the response flag (2) is kept, with type 0 and a weekly
                // range, the same as for any other flag.
                rankFlag = gameMiscRank.getFlag();
                rankType = 0;
                rankDateType = Rank.RankDateType.forNumber(Rank.RankDateType.kRankDateWeek_VALUE);
            }
        } else {
            rankFlag = gameMiscRank.getFlag();
            rankType = 0;
            rankDateType = Rank.RankDateType.forNumber(Rank.RankDateType.kRankDateWeek_VALUE);
        }
    }

    protected void buildRankList() {


        friendList.clear();
        // The clear above empties the old list object, which is then replaced; the add below needs
        // queryAllFriends to return a modifiable list.
        friendList = friendInfoDao.queryAllFriends();

        //加入自己
        friendList.add(new FriendInfoModel(AccountManager.getInstance().getUserId2(), false, false, 0, 0, 0));

        uidList.clear();
        for (int i = 0; i < friendList.size(); i++) {
            uidList.add(friendList.get(i).uid);
        }

        List<AllUserInfoModel> allUserInfoList = null;

        if (firstLoad) {
            firstLoad = false;
            // Both calls return a list that fills userInfoMap; a null or empty result leaves the
            // cache as it was.
            allUserInfoList = UserInfoManager.fetchUserInfoList(uidList, null);
        } else {
            allUserInfoList = UserInfoManager.getUserInfoList(uidList);
        }


        if (allUserInfoList != null && allUserInfoList.size() > 0) {
            for (int i = 0; i < allUserInfoList.size(); i++) {
                AllUserInfoModel userInfo = allUserInfoList.get(i);
                userInfoMap.put(userInfo.uid, userInfo);
            }
        }

        List<RankUserPair> tempList = new ArrayList<>();
        // One pair is made per friend, so rank entries whose uid is not a friend or self are left
        // out.
        for (FriendInfoModel friend : friendList) {
            RankUserPair rankUserPair = buildRankUserPair(friend);
            tempList.add(rankUserPair);
        }


        if (tempList.size() > 0) {
            try {
                // The list is sorted by ascending rank number. Ties, such as all unranked
                // MAX_VALUE entries, put users without cached info last and then order by pinyin
                // name ignoring case. Example: ranks {5, 1, MAX, MAX} give 1, 5, then the two
                // unranked users by name.
                Collections.sort(tempList, new Comparator<RankUserPair>() {
                    @Override
                    public int compare(RankUserPair lhs, RankUserPair rhs) {
                        if (lhs.rankInfo.getRankNo() != rhs.rankInfo.getRankNo()) {
                            // The sign of the difference orders the ranks; for example, 2 - 5 = -3
                            // puts rank 2 first.
                            return lhs.rankInfo.getRankNo() - rhs.rankInfo.getRankNo();
                        } else if (lhs.userInfo == null && rhs.userInfo == null) {
                            return 0;
                        } else if (lhs.userInfo == null) {
                            return 1;
                        } else if (rhs.userInfo == null) {
                            return -1;
                        } else {
                            return getSortName(lhs.userInfo).compareToIgnoreCase(getSortName(rhs.userInfo));
                        }
                    }

                    private String getSortName(AllUserInfoModel user) {
                        if (user != null && !TextUtils.isEmpty(user.nickPinyin)) {
                            // Spaces are removed and '#' becomes "ZZ", so "#abc" sorts as "ZZabc",
                            // after "wang". A user with no pinyin gets "", which sorts before
                            // everyone else with info.
                            return user.nickPinyin.replaceAll(" ", "").replaceAll("#", "ZZ");
                        } else {
                            return "";
                        }
                    }
                });
            } catch (Exception e) {
                // If the sort throws, the build carries on and shows tempList as it stands.
                e.printStackTrace();
            }
        }

        displayRankList.clear();
        // The same displayRankList instance is refilled and given to the adapter on each build.
        displayRankList.addAll(extractRankInfos(tempList));

        adapter2.setDatas(displayRankList);
    }

    private RankUserPair buildRankUserPair(FriendInfoModel friend) {
        RankUserPair rankUserPair = new RankUserPair();
        // This is a linear scan, and the first entry with a matching uid wins.
        for (Rank.RankInfo rankInfo : rankInfoList) {
            if (rankInfo.getUid() == friend.uid) {
                rankUserPair.rankInfo = rankInfo;
                break;
            }
        }
        // Friends with no entry get a placeholder ranked MAX_VALUE, so they sort last and, for
        // self, the footer is shown.
        if (rankUserPair.rankInfo == null) {
            rankUserPair.rankInfo = Rank.RankInfo.newBuilder()
                    .setUid(friend.uid).setRankNo(Integer.MAX_VALUE)
                    .build();
        }
        // Null when the user has no cached info; the comparator puts such pairs after the others
        // at the same rank.
        rankUserPair.userInfo = userInfoMap.get(friend.uid);

        // The self pair always matches here, because self is appended to friendList and its
        // rankInfo always carries its uid.
        if (rankUserPair.rankInfo.getUid() == AccountManager.getInstance().getUserId2()) {
            selfRankInfo = rankUserPair.rankInfo;
        }

        return rankUserPair;
    }

    private List<Rank.RankInfo> extractRankInfos(List<RankUserPair> tempList) {
        List<Rank.RankInfo> result = new ArrayList<>();
        for (RankUserPair user : tempList) {
            result.add(user.rankInfo);
        }
        return result;
    }


    /**
     * Holds user info next to a rank entry only for sorting; extractRankInfos keeps just the rank
     * entries.
     */
    class RankUserPair {
        Rank.RankInfo rankInfo;
        AllUserInfoModel userInfo;
    }


    /**
     * Uses one view type (0) and no header or footer holders, and clicks do nothing; every row is
     * drawn by RankGameHomeItemView.
     */
    public class GameRankAdapter extends BaseListAdapter2<Rank.RankInfo> {

        public GameRankAdapter(Context context) {
            super(context);
        }

        @Override
        public GameRankViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // bindRankItem casts itemView to RankGameHomeItemView, so this layout's root must be
            // that view.
            return new GameRankViewHolder(mLayoutInflater.inflate(R.layout.item_rank_game_home_view, parent, false));
        }

        public int getItemType(Rank.RankInfo rankInfo, int position) {
            return 0;
        }

        @Override
        public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindHeadViewHolder(BaseViewHolder holder, int position) {

        }

        @Override
        public void onBindFootViewHolder(BaseViewHolder holder, int position) {

        }

        public void onItemClicked(Rank.RankInfo rankInfo, int position, View view) {

        }

        @Override
        public int getViewType(Rank.RankInfo rankInfo, int position) {
            return getItemType(rankInfo, position);
        }

        @Override
        public void onItemClick(Rank.RankInfo rankInfo, int position, View view) {
            onItemClicked(rankInfo, position, view);
        }

        public class GameRankViewHolder extends BaseViewHolder<Rank.RankInfo> {

            public GameRankViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View itemView) {

            }

            /**
             * Reads the fragment's current rank fields when it binds, so rows rebound after
             * applyRankFlag follow the new config.
             */
            protected void bindRankItem(Rank.RankInfo rank, int position) {
                ((RankGameHomeItemView)itemView).bindRankInfo(rank, gameId3, rankFlag, rankType, rankDateType, false, true);
            }

            @Override
            protected void bind(Rank.RankInfo data, int position) {
                bindRankItem(data, position);
            }
        }

    }

}
