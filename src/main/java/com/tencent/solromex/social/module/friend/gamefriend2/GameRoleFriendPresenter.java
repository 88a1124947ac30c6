/*
 * Shows the current user's game-role friends as a sorted list and reloads it whenever the local
 * game-role friend table changes. loadFriends reads every row on the calling thread and looks up
 * each linked uid in the friend table and the user-info cache. It then posts to the UI thread,
 * where it rebuilds friendItems, sorts them, updates the follow and count widgets and hands the
 * list to the adapter. fetchCfmFriends asks the server for this user's game friends using the
 * locally stored platform and partition. The dao must be set by initDaos or switchUser before
 * registerDbObserver or loadFriends runs, because both use it without a null check.
 */
package com.tencent.solromex.social.module.friend.gamefriend2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.GameRoleFriendModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class GameRoleFriendPresenter extends BaseGameFriendPresenter {

    /**
     * Replaced on each switchUser, and the observer moves with it, so only the current table
     * triggers reloads.
     */
    GameRoleFriendModel.GameRoleFriendDao gameRoleFriendDao;

    /**
     * Any insert, update or delete reloads the whole list; the changed rows passed in are ignored.
     */
    private IDBObserver observer = new IDBObserver() {
        @Override
        public void onCreateOrUpdate(ArrayList arrayList) {
            loadFriends();
        }

        @Override
        public void onDelete() {
            loadFriends();
        }
    };

    public GameRoleFriendPresenter(BaseTitleBarFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void switchUser(long uid) {
        // The observer is one shared instance, so it is removed from the old dao first. Otherwise
        // changes to a table that no longer belongs to this user would keep reloading the list.
        if (gameRoleFriendDao != null) {
            gameRoleFriendDao.unregisterObserver(this.observer);
        }
        gameRoleFriendDao = DatabaseHelper.getGameRoleFriendDao();
        gameRoleFriendDao.registerObserver(this.observer);
        // Local rows are shown at once, then a server fetch starts with no listener.
        loadFriends();
        fetchCfmFriends(null);
    }

    @Override
    public void initDaos(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Assigned before super.initDaos, so the field is non-null by the time registerDbObserver
        // or loadFriends needs it.
        gameRoleFriendDao = DatabaseHelper.getGameRoleFriendDao();
        super.initDaos(activity, rootView, savedInstanceState);
    }

    @Override
    public void fetchCfmFriends(IResultListener listener) {
        GameRoleInfoOuterClass.GameRoleId.Builder builder = GameRoleInfoOuterClass.GameRoleId.newBuilder();
        AllUserInfoModel userInfoModelSelf = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // With no local profile, or a gamePlatform of 0 or below, there is no role to query. For
        // example, gamePlatform 0 skips the request, refreshes only the local list and reports
        // success with a null result.
        if (userInfoModelSelf == null || userInfoModelSelf.gamePlatform <= 0) {
            loadFriends();
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }

        builder.setUid(userInfoModelSelf.uid);
        builder.setArea(userInfoModelSelf.gamePlatform);
        builder.setPartition(userInfoModelSelf.gamePartition);

        // The role id carries the user's uid, the platform as area, and the partition; the
        // listener may be null, as it is when called from switchUser.
        FriendProtocolUtil.getGameFriend(builder.build(), listener);
    }

    @Override
    public void loadFriends() {
        List<GameRoleFriendModel> gameRoleFriendModels = new ArrayList<>();
        // A failed query is logged and leaves the list empty, so the UI then shows the single
        // placeholder item.
        try {
            List<GameRoleFriendModel> l = gameRoleFriendDao.queryBuilder().query();
            if (l != null && l.size() > 0) {
                gameRoleFriendModels.addAll(l);
            }
        } catch (SQLException e) {
            TraceLogger.e(8, e.toString(), e);
        }
        // Only rows with a positive uid are looked up; rows with uid 0 still become items but get
        // no friend or user info.
        ArrayList<Long> solromexUids = new ArrayList<>(gameRoleFriendModels.size());
        for (int i = 0; i < gameRoleFriendModels.size(); i++) {
            if (gameRoleFriendModels.get(i).solromex_uid > 0) {
                solromexUids.add(gameRoleFriendModels.get(i).solromex_uid);
            }
        }
        HashMap<Long, FriendInfoModel> solromexFriendMap = friendInfoDao.queryByIdsMap(solromexUids);
        // Keyed by uid so buildItems can match each row directly; a uid repeated in the result
        // keeps its last entry.
        HashMap<Long, AllUserInfoModel> cycertInfoMap = new HashMap<>();
        List<AllUserInfoModel> allUserInfoModels = UserInfoManager.getUserInfoList(solromexUids);
        if (allUserInfoModels != null && allUserInfoModels.size() > 0) {
            for (int i = 0; i < allUserInfoModels.size(); i++) {
                AllUserInfoModel cycertModel = allUserInfoModels.get(i);
                cycertInfoMap.put(cycertModel.uid, cycertModel);
            }
        }

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // buildItems clears and refills the shared friendItems, so it runs here on the UI
                // thread, where the adapter reads the list.
                int cfminumber = buildItems(gameRoleFriendModels, solromexFriendMap, cycertInfoMap);
                Collections.sort(friendItems, new Comparator<FriendGameItem>() {
                    @Override
                    public int compare(FriendGameItem lhs, FriendGameItem rhs) {
                        return compareItems(lhs, rhs);
                    }

                    // Sorts descending by each key in turn: items with user info first, then
                    // grade, score, registerTime and recordId. For example, grades 5 and 3 put the
                    // grade 5 item first without looking at score. Items equal on every key
                    // compare as 0.
                    public int compareItems(FriendGameItem lhs, FriendGameItem rhs) {
                        int lhsIsFriend = lhs.userInfo != null ? 1 : 0;
                        int rhsIsFriend = rhs.userInfo != null ? 1 : 0;
                        if (lhsIsFriend != rhsIsFriend) {
                            return lhsIsFriend > rhsIsFriend ? -1 : 1;
                        }
                        if (lhs.grade != rhs.grade) {
                            return lhs.grade > rhs.grade ? -1 : 1;
                        }

                        if (lhs.score != rhs.score) {
                            return lhs.score > rhs.score ? -1 : 1;
                        }
                        if (lhs.registerTime != rhs.registerTime) {
                            return lhs.registerTime > rhs.registerTime ? -1 : 1;
                        }

                        return lhs.recordId > rhs.recordId ? -1 : (lhs.recordId < rhs.recordId ? 1 : 0);
                    }

                });
                validateItems(friendItems);
                selectedUids = collectUnfollowedUids(friendItems);
                updateMultiFollowButton(selectedUids.size());
                // The count is the number of rows linked to a uid, not the number of items, so the
                // placeholder adds nothing.
                updateGameFriendCount(cfminumber);

                if (adapter != null) {
                    // pos stays -1 when no item has relationType 3, and then only position 0 is
                    // excluded.
                    int pos = -1;
                    for (int i = 0; i < friendItems.size(); i++) {
                        if (friendItems.get(i).relationType == 3) {
                            pos = i;
                            break;
                        }
                    }
                    ArrayList<Integer> stickys = new ArrayList<>();

                    //第一条为header
                    stickys.add(0);
                    if (pos > 0) {
                        stickys.add(pos);
                    }
                    itemDecoration.setExcludedPositions(stickys);
                    adapter.setDatas(friendItems);
                }
            }
        });
    }

    /**
     * Rebuilds friendItems from the rows and returns how many have a positive uid. For example,
     * rows with uids 0, 42 and 7 make three items and return 2.
     */
    private int buildItems(List<GameRoleFriendModel> updateFollowModels, HashMap<Long, FriendInfoModel> solromexFriendMap, HashMap<Long, AllUserInfoModel> certInfoMap) {
        friendItems.clear();
        int cfmsize = 0;
        if (updateFollowModels != null && updateFollowModels.size() > 0) {
            for (GameRoleFriendModel model : updateFollowModels) {
                if (model.solromex_uid > 0) {
                    cfmsize++;
                }
                FriendGameItem item = new FriendGameItem();
                item.relationType = 2;
                // Both map lookups give null for uid 0 or for uids missing from the maps.
                item.fillFromGameRole(model, certInfoMap != null ? certInfoMap.get(model.solromex_uid) : null);
                if (solromexFriendMap != null) {
                    item.friendInfo = solromexFriendMap.get(model.solromex_uid);
                }
                if (certInfoMap != null) {
                    item.userInfo = certInfoMap.get(model.solromex_uid);
                }
                item.hasRelation = true;
                item.hasGameFriends = true;
                item.gameListConf = selectedGame;

                friendItems.add(item);
            }
        } else {
            // With no rows, a single placeholder item of relationType 1 is shown instead.
            FriendGameItem emptyItem = new FriendGameItem();
            emptyItem.relationType = 1;
            AllUserInfoModel selfModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // hasGameFriends is true when the profile or its role list for 101 is missing, or when
            // that list has entries; only an empty list sets it false.
            if (selfModel == null || selfModel.getGameRoleAbsInfoList(101) == null || selfModel.getGameRoleAbsInfoList(101).size() > 0) {
                emptyItem.hasGameFriends = true;
                emptyItem.hasRelation = false;
            } else if (updateFollowModels == null || updateFollowModels.size() == 0) {
                emptyItem.hasGameFriends = false;
                emptyItem.hasRelation = false;
            }
            emptyItem.gameListConf = selectedGame;

            friendItems.add(emptyItem);
        }
        return cfmsize;
    }


    private void validateItems(List<FriendGameItem> items) {
        if (items != null && items.size() > 0) {
            for (FriendGameItem item : items) {
                if (item == null) {
                    return;
                }
                int relationType = item.relationType;
            }
        }
    }

    @Override
    public void registerDbObserver() {
        super.registerDbObserver();
        // Has no null check, so initDaos or switchUser must run first.
        gameRoleFriendDao.registerObserver(this.observer);
    }

    @Override
    public void unregisterDbObserver() {
        super.unregisterDbObserver();
        // The null guard lets this run before the dao has been set.
        if (gameRoleFriendDao != null) {
            gameRoleFriendDao.unregisterObserver(this.observer);
        }
    }
}
