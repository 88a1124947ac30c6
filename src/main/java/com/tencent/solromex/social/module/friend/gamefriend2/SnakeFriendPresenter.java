/*
 * Lists the current user's friends stored in the Snake friend table, sorted, and rebuilds the list
 * whenever that table changes. loadFriends reads all rows on the calling thread and fetches friend
 * and user info for each linked uid. It then posts a task to the UI thread that builds and sorts
 * friendItems, updates the follow button and friend count, and passes the list to the adapter.
 * fetchCfmFriends requests the user's Snake friends from the server with the stored area,
 * partition, platform and openid. The dao must be assigned in initDaos or switchUser before
 * registerDbObserver or loadFriends.
 */
package com.tencent.solromex.social.module.friend.gamefriend2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.SnakeFriendModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.SnakeRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SnakeFriendPresenter extends BaseGameFriendPresenter {

    /**
     * Reassigned on switchUser, with the observer moved across so only the current table causes
     * reloads.
     */
    SnakeFriendModel.SnakeFriendDao snakeFriendDao;

    /**
     * Create, update and delete events all rebuild the full list; the changed rows passed in are
     * unused.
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

    public SnakeFriendPresenter(BaseTitleBarFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void switchUser(long uid) {
        // The single observer instance is removed from the old dao first so changes there stop
        // triggering reloads.
        if (snakeFriendDao != null) {
            snakeFriendDao.unregisterObserver(this.observer);
        }
        snakeFriendDao = DatabaseHelper.getSnakeFriendDao();
        snakeFriendDao.registerObserver(this.observer);
        // Stored rows are shown first, then a server request goes out with no listener.
        loadFriends();
        fetchCfmFriends(null);
    }


    @Override
    public void initDaos(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Assigned before super.initDaos so registerDbObserver and loadFriends find it set.
        snakeFriendDao = DatabaseHelper.getSnakeFriendDao();
        super.initDaos(activity, rootView, savedInstanceState);
    }


    @Override
    public void fetchCfmFriends(IResultListener listener) {
        SnakeRoleInfoOuterClass.SnakeRoleId.Builder builder = SnakeRoleInfoOuterClass.SnakeRoleId.newBuilder();
        AllUserInfoModel userInfoModelSelf = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // Nothing is requested when area, partition and platform add up to 0 or less. For example,
        // all three at 0 only reload local rows and report success with a null result, while
        // platform 1 alone is enough to send.
        if (userInfoModelSelf == null || userInfoModelSelf.snakeAreaCode + userInfoModelSelf.snakePartition + userInfoModelSelf.snakePlatfrom <= 0) {
            loadFriends();
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }

        builder.setSolromexUid(userInfoModelSelf.uid);
        builder.setArea(userInfoModelSelf.snakeAreaCode);
        builder.setPartition(userInfoModelSelf.snakePartition);
        builder.setPlatId(userInfoModelSelf.snakePlatfrom);
        builder.setSnakeOpenid(userInfoModelSelf.getSnakeOpenId());

        // The listener may be null, as it is from switchUser.
        FriendProtocolUtil.getSnakeGameFriend(builder.build(), listener);
    }

    @Override
    public void loadFriends() {
        List<SnakeFriendModel> snakeFriendModels = new ArrayList<>();
        // A query failure is logged and leaves the list empty, so one placeholder item is shown.
        try {
            List<SnakeFriendModel> l = snakeFriendDao.queryBuilder().query();
            if (l != null && l.size() > 0) {
                snakeFriendModels.addAll(l);
            }
        } catch (SQLException e) {
            TraceLogger.e(8, e.toString(), e);
        }
        // Only positive uids are looked up; rows with uid 0 still appear but lack friend and user
        // info.
        ArrayList<Long> solromexUids = new ArrayList<>(snakeFriendModels.size());
        for (int i = 0; i < snakeFriendModels.size(); i++) {
            if (snakeFriendModels.get(i).solromex_uid > 0) {
                solromexUids.add(snakeFriendModels.get(i).solromex_uid);
            }
        }
        HashMap<Long, FriendInfoModel> solromexFriendMap = friendInfoDao.queryByIdsMap(solromexUids);
        // Maps uid to user info for lookup in buildItems; if a uid is returned twice, the later
        // entry replaces the earlier.
        HashMap<Long, AllUserInfoModel> certInfoMap = new HashMap<>();
        List<AllUserInfoModel> allUserInfoModels = UserInfoManager.getUserInfoList(solromexUids);
        if (allUserInfoModels != null && allUserInfoModels.size() > 0) {
            for (int i = 0; i < allUserInfoModels.size(); i++) {
                AllUserInfoModel cycertModel = allUserInfoModels.get(i);
                certInfoMap.put(cycertModel.uid, cycertModel);
            }
        }

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread because buildItems clears and refills friendItems, which
                // the adapter reads.
                int cfminumber = buildItems(snakeFriendModels, solromexFriendMap, certInfoMap);
                Collections.sort(friendItems, new Comparator<FriendGameItem>() {
                    @Override
                    public int compare(FriendGameItem lhs, FriendGameItem rhs) {
                        return compareItems(lhs, rhs);
                    }

                    // Ranks descending: items with user info first, then higher grade, score,
                    // registerTime and recordId in order. For example, equal grade and score with
                    // registerTime 200 and 100 put 200 first. Ties on all keys return 0.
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
                // The count passed is rows linked to a uid; the placeholder adds nothing.
                updateGameFriendCount(cfminumber);

                if (adapter != null) {
                    // Left at -1 when no item has relationType 3, and then only position 0 is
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
     * Rebuilds friendItems and returns the number of rows whose uid is positive. For example, uids
     * 9, 12 and 0 make three items and return 2.
     */
    private int buildItems(List<SnakeFriendModel> updateFollowModels, HashMap<Long, FriendInfoModel> solromexFriendMap, HashMap<Long, AllUserInfoModel> certInfoMap) {
        friendItems.clear();
        int cfmsize = 0;
        if (updateFollowModels != null && updateFollowModels.size() > 0) {
            for (SnakeFriendModel model : updateFollowModels) {
                if (model.solromex_uid > 0) {
                    cfmsize++;
                }
                FriendGameItem item = new FriendGameItem();
                item.relationType = 2;
                // The user info given to fillFromSnake is null when the uid is 0 or missing from
                // the map.
                item.fillFromSnake(model, certInfoMap != null ? certInfoMap.get(model.solromex_uid) : null);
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
            // With no rows at all, one placeholder item of relationType 1 stands in.
            FriendGameItem emptyItem = new FriendGameItem();
            emptyItem.relationType = 1;
            AllUserInfoModel selfModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // hasGameFriends is true if the profile or its role list for 103 is missing or has
            // entries; it is false only when that list is empty.
            if (selfModel == null || selfModel.getGameRoleAbsInfoList(103) == null || selfModel.getGameRoleAbsInfoList(103).size() > 0) {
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
        // Uses the dao unchecked, so it depends on initDaos or switchUser having run.
        snakeFriendDao.registerObserver(this.observer);
    }

    @Override
    public void unregisterDbObserver() {
        super.unregisterDbObserver();
        // Safe to call before a dao exists thanks to the null check.
        if (snakeFriendDao != null) {
            snakeFriendDao.unregisterObserver(this.observer);
        }
    }
}
