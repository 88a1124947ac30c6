/*
 * Builds the game-friend list from three sources: the local cfm friend table, the friend-info
 * table and cached user info. It then sorts the items and shows them on the UI thread.
 * fetchCfmFriends asks the server for data when the user's own role has an area, partition or
 * platform; otherwise it rebuilds from local data at once. The cfm table observer calls
 * loadFriends on any change, so every write to that table refreshes the list. initDaos or
 * switchUser must set the DAO before registerDbObserver or loadFriends runs.
 */
package com.tencent.solromex.social.module.friend.gamefriend2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.CfmFriendModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.CfmRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class CfmGameFriendPresenter extends BaseGameFriendPresenter {
    /**
     * Set by initDaos and replaced by switchUser; loadFriends and registerDbObserver use it
     * without a null check.
     */
    CfmFriendModel.CfmFriendDao cfmFriendDao;

    public CfmGameFriendPresenter(BaseTitleBarFragment host) {
        super(host);
    }

    /**
     * Any create, update or delete in the cfm friend table rebuilds the list from local data,
     * without a network call.
     */
    private IDBObserver cfmObserver = new IDBObserver() {

        @Override
        public void onCreateOrUpdate(ArrayList data) {
            CfmGameFriendPresenter.this.loadFriends();
        }

        @Override
        public void onDelete() {
            CfmGameFriendPresenter.this.loadFriends();
        }
    };




    /**
     * Moves the observer from the old DAO to the one DatabaseHelper now returns, so only one
     * registration stays active. It then rebuilds from local data and requests a server refresh.
     * The uid argument is not read.
     */
    @Override
    public void switchUser(long uid) {
        if (cfmFriendDao != null){
            cfmFriendDao.unregisterObserver(cfmObserver);
        }
        cfmFriendDao = DatabaseHelper.getCfmFriendDao();
        cfmFriendDao.registerObserver(cfmObserver);
        this.loadFriends();
        fetchCfmFriends(null);
    }

    @Override
    public void initDaos(FragmentActivity activity, View view, Bundle savedInstanceS) {
        //本地数据库
        cfmFriendDao = DatabaseHelper.getCfmFriendDao();
        super.initDaos(activity, view, savedInstanceS);
    }

    @Override
    public void fetchCfmFriends(IResultListener listener){
        //先查出自己的cfm_partition和cfm_area，然后拉取游戏好友数据
        CfmRoleInfoOuterClass.CfmRoleId.Builder builder = CfmRoleInfoOuterClass.CfmRoleId.newBuilder();
        AllUserInfoModel myRoleModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // The role counts as known when the three fields add up to more than zero. Example: area
        // 1, partition 0 and platform 0 sum to 1, so the request is sent.
        if (myRoleModel != null && (myRoleModel.cfmAreaCode + myRoleModel.cfmPartition + myRoleModel.cfmPlatfrom) > 0) {
            builder.setSolromexUid(myRoleModel.uid).setArea(myRoleModel.cfmAreaCode).setPartition(myRoleModel.cfmPartition)
                    .setPlatId(myRoleModel.cfmPlatfrom).setCfmOpenid(myRoleModel.getCfmOpenid());
            FriendProtocolUtil.getCfmGameFriend(builder.build(), listener);
        } else {
            // With no role there is nothing to request, so the list is rebuilt locally and the
            // listener gets onSuccess with null.
            this.loadFriends();
            if (listener != null){
                listener.onSuccess(null);
            }
        }

    }

    //加载游戏好友 列表数据库相关
    @Override
    public void loadFriends() {
        //先查出本地所有关联好友的数据，然后聚合之后再显示
        List<CfmFriendModel> friendList = new ArrayList<>();
        // The queries run on the calling thread. A SQL error is logged and leaves friendList
        // empty, which later yields the single placeholder item.
        try {
            List<CfmFriendModel> queryFriendList = cfmFriendDao.queryBuilder().query();
            if (queryFriendList != null && queryFriendList.size() > 0) {
                friendList.addAll(queryFriendList);
            }
        } catch (SQLException e) {
            TraceLogger.e(8, e.toString(), e);
        }
        // Only uids above zero are used for the friend-info and user-info lookups; rows with uid 0
        // still become list items.
        ArrayList<Long> uids = new ArrayList<>(friendList.size());
        for (int i = 0; i < friendList.size(); i++) {
            if (friendList.get(i).solromex_uid > 0) {
                uids.add(friendList.get(i).solromex_uid);
            }
        }
        //好友列表
        HashMap<Long, FriendInfoModel> friendInfoMap = friendInfoDao.queryByIdsMap(uids);

        //先查一遍userinfo
        HashMap<Long, AllUserInfoModel> friendUserInfoMap = new HashMap<>();
        // Indexed by uid so that buildFriendItems can match each row; a later entry with the same
        // uid replaces an earlier one.
        List<AllUserInfoModel> userInfoList = UserInfoManager.getUserInfoList(uids);
        if (userInfoList != null && userInfoList.size() > 0) {
            for (int i = 0; i < userInfoList.size(); i++) {
                AllUserInfoModel userinfo = userInfoList.get(i);
                friendUserInfoMap.put(userinfo.uid, userinfo);
            }
        }
        // friendItems, the adapter and the header views are changed only inside this runnable, on
        // the UI thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                //一定要保证在UI线程执行
                //构建游戏好友数据
                int friendCount = buildFriendItems(friendList, friendInfoMap, friendUserInfoMap);

                //排序
                Collections.sort(friendItems, new Comparator() {

                    // Sort order is: items with user info first, then higher grade, higher score,
                    // larger registerTime and larger recordId. Example: two items that both have
                    // user info and grade 5, with scores 80 and 60, put the 80 first. An item
                    // equal to another on all five returns 0.
                    @Override
                    public int compare(Object o1, Object o2) {
                        FriendGameItem item1 = (FriendGameItem) o1;
                        FriendGameItem item2 = (FriendGameItem) o2;
                        int userInfo1 = item1.userInfo != null ? 1 : 0;
                        int userInfo2 = item2.userInfo != null ? 1 : 0;
                        if (userInfo1 != userInfo2) {
                            return userInfo1 > userInfo2 ? -1 : 1;
                        }
                        if (item1.grade != item2.grade) {
                            return item1.grade > item2.grade ? -1 : 1;
                        }
                        if (item1.score != item2.score) {
                            return item1.score > item2.score ? -1 : 1;
                        }
                        if (item1.registerTime != item2.registerTime) {
                            return item1.registerTime > item2.registerTime ? -1 : 1;
                        }
                        if (item1.recordId > item2.recordId) {
                            return -1;
                        } else if (item1.recordId < item2.recordId) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                validateItems(friendItems);


                //一键关注相关
                selectedUids = collectUnfollowedUids(friendItems);
                // The button is enabled only while at least one listed friend is unfollowed. The
                // title count is friendCount, the rows with a uid above zero, so the placeholder
                // item counts as 0.
                updateMultiFollowButton(selectedUids.size());
                updateGameFriendCount(friendCount);
                //刷新adapter
                if (adapter != null) {
                    //筛选relationtype=3
                    int withIndex = -1;
                    // Position 0 is always excluded from the divider, and the first relationType 3
                    // item is also excluded when it is not at the top. buildFriendItems gives its
                    // items relationType 1 or 2.
                    for (int i = 0; i < friendItems.size(); i++) {
                        if (friendItems.get(i).relationType == 3) {
                            withIndex = i;
                            break;
                        }
                    }
                    ArrayList<Integer> withOutrefresh = new ArrayList<>();
                    withOutrefresh.add(0);
                    if (withIndex > 0) {
                        withOutrefresh.add(withIndex);
                    }
                    itemDecoration.setExcludedPositions(withOutrefresh);
                    adapter.setDatas(friendItems);
                }
            }
        });

    }

    /**
     * Clears and refills friendItems and returns how many rows have a uid above zero. A null or
     * empty table gives one placeholder item with relationType 1. Otherwise each row becomes a
     * relationType 2 item carrying its friend info, user info and the selected game.
     */
    private int buildFriendItems(List<CfmFriendModel> friendInfoList, HashMap<Long, FriendInfoModel> friendInfoMap, HashMap<Long, AllUserInfoModel> userInfoMap) {
        friendItems.clear();
        int friendCount = 0;
        if (friendInfoList == null || friendInfoList.size() <= 0) {
            FriendGameItem friendGameItem = new FriendGameItem();
            //没有关联的游戏好友
            friendGameItem.relationType = 1;
            //自己是否有穿越火线账号信息
            AllUserInfoModel myRoleModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // hasGameFriends becomes false only when getGameRoleAbsInfoList(102) returns an
            // existing empty list. A missing local user, a null list or a non-empty list sets it
            // true, and hasRelation is false either way.
            if (myRoleModel != null && myRoleModel.getGameRoleAbsInfoList(102) != null && myRoleModel.getGameRoleAbsInfoList(102).size() <= 0) {
                if (friendInfoList == null || friendInfoList.size() == 0) {
                    friendGameItem.hasGameFriends = false;
                    friendGameItem.hasRelation = false;
                }
            } else {
                friendGameItem.hasGameFriends = true;
                friendGameItem.hasRelation = false;
            }
            friendGameItem.gameListConf = selectedGame;
            friendItems.add(friendGameItem);
        } else {
            for (CfmFriendModel frienModel : friendInfoList) {
                // Rows with a uid of 0 or below are listed but not counted. Example: uids 11, 0
                // and 12 give three items and a count of 2.
                if (frienModel.solromex_uid > 0) {
                    friendCount = friendCount + 1;
                }
                FriendGameItem item = new FriendGameItem();
                item.relationType = 2;
                item.fillFromCfm(frienModel, userInfoMap != null ? userInfoMap.get(frienModel.solromex_uid) : null);
                if (friendInfoMap != null) {
                    item.friendInfo = friendInfoMap.get(frienModel.solromex_uid);
                }
                if (userInfoMap != null) {
                    item.userInfo = userInfoMap.get(frienModel.solromex_uid);
                }
                item.hasRelation = true;
                item.hasGameFriends = true;
                item.gameListConf = selectedGame;
                friendItems.add(item);
            }

        }
        return friendCount;
    }

    private void validateItems(List<FriendGameItem> friendItems) {
        if (friendItems != null && friendItems.size() > 0) {
            for (FriendGameItem fridendItem : friendItems) {
                if (fridendItem == null) {
                    return;
                }
                int relationType = fridendItem.relationType;
            }
        }
    }

    /**
     * Registers both the base unread-recommend observer and the cfm observer; initDaos or
     * switchUser must have set cfmFriendDao first.
     */
    @Override
    public void registerDbObserver() {
        super.registerDbObserver();
        cfmFriendDao.registerObserver(cfmObserver);
    }

    @Override
    public void unregisterDbObserver() {
        super.unregisterDbObserver();
        // The null check lets this run safely even if no DAO was ever set.
        if (cfmFriendDao != null) {
            cfmFriendDao.unregisterObserver(cfmObserver);
        }
    }
}
