/*
 * Shows the current user's friends from the Qsm friend table as a sorted list and rebuilds it on
 * every change to that table. loadFriends queries all rows on the calling thread and resolves each
 * linked uid against the friend table and user-info cache. It then posts to the UI thread to
 * build, sort and publish friendItems along with the follow and count widgets. fetchCfmFriends
 * requests this user's Qsm friends from the server using the stored area, partition, platform and
 * openid. initDaos or switchUser must set the dao before registerDbObserver or loadFriends uses
 * it.
 */
package com.tencent.solromex.social.module.friend.gamefriend2;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.QsmFriendModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.QsmRoleInfoOuterClass;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class QsmFriendPresenter extends BaseGameFriendPresenter {

    /**
     * Swapped on switchUser; the observer is moved with it so only the current table triggers
     * reloads.
     */
    QsmFriendModel.QsmFriendDao qsmFriendDao;

    /**
     * Both updates and deletes trigger a full reload; the row list handed in is not read.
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

    public QsmFriendPresenter(BaseTitleBarFragment parentFragment) {
        super(parentFragment);
    }

    @Override
    public void switchUser(long uid) {
        // Detach from the previous dao first; the same observer instance would otherwise keep
        // reloading on the old table's changes.
        if (qsmFriendDao != null) {
            qsmFriendDao.unregisterObserver(this.observer);
        }
        qsmFriendDao = DatabaseHelper.getQsmFriendDao();
        qsmFriendDao.registerObserver(this.observer);
        // Shows stored rows immediately, then requests fresh data with no listener.
        loadFriends();
        fetchCfmFriends(null);
    }


    @Override
    public void initDaos(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // Set before super.initDaos so it is already non-null when the unchecked uses in
        // registerDbObserver and loadFriends are reached.
        qsmFriendDao = DatabaseHelper.getQsmFriendDao();
        super.initDaos(activity, rootView, savedInstanceState);
    }

    @Override
    public void fetchCfmFriends(IResultListener listener) {
        QsmRoleInfoOuterClass.QsmRoleId.Builder builder = QsmRoleInfoOuterClass.QsmRoleId.newBuilder();
        AllUserInfoModel userInfoModelSelf = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // The request is skipped when area, partition and platform sum to 0 or less. For example,
        // 0, 0 and 0 only refresh the local list and report success with null, while area 2 with
        // the others at 0 still sends.
        if (userInfoModelSelf == null || userInfoModelSelf.qsmAreaCode + userInfoModelSelf.qsmPartition + userInfoModelSelf.qsmPlatfrom <= 0) {
            loadFriends();
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }

        builder.setSolromexUid(userInfoModelSelf.uid);
        builder.setArea(userInfoModelSelf.qsmAreaCode);
        builder.setPartition(userInfoModelSelf.qsmPartition);
        builder.setPlatId(userInfoModelSelf.qsmPlatfrom);
        builder.setQsmOpenid(userInfoModelSelf.getQsmOpenid());

        // The listener may be null, as when called from switchUser.
        FriendProtocolUtil.getQsmGameFriend(builder.build(), listener);
    }

    @Override
    public void loadFriends() {
        List<QsmFriendModel> qsmFriendModels = new ArrayList<>();
        // On SQLException the error is logged and the list stays empty, which leads to the
        // placeholder item.
        try {
            List<QsmFriendModel> l = qsmFriendDao.queryBuilder().query();
            if (l != null && l.size() > 0) {
                qsmFriendModels.addAll(l);
            }
        } catch (SQLException e) {
            TraceLogger.e(8, e.toString(), e);
        }
        // Rows with uid 0 are left out of both lookups but still produce items.
        ArrayList<Long> solromexUids = new ArrayList<>(qsmFriendModels.size());
        for (int i = 0; i < qsmFriendModels.size(); i++) {
            if (qsmFriendModels.get(i).solromex_uid > 0) {
                solromexUids.add(qsmFriendModels.get(i).solromex_uid);
            }
        }
        HashMap<Long, FriendInfoModel> solromexFriendMap = friendInfoDao.queryByIdsMap(solromexUids);
        // Indexed by uid for the per-row lookups in buildItems; a duplicate uid keeps its last
        // entry.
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
                // Rebuilding friendItems happens on the UI thread because the adapter reads that
                // same list.
                int cfminumber = buildItems(qsmFriendModels, solromexFriendMap, certInfoMap);
                Collections.sort(friendItems, new Comparator<FriendGameItem>() {
                    @Override
                    public int compare(FriendGameItem lhs, FriendGameItem rhs) {
                        return compareItems(lhs, rhs);
                    }

                    // Compares descending: items with user info come first, then higher grade,
                    // score, registerTime and recordId in turn. For example, equal grades with
                    // scores 900 and 400 put the 900 item first. Items equal on every key give 0.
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
                // Passes the number of rows with a linked uid, not the item count.
                updateGameFriendCount(cfminumber);

                if (adapter != null) {
                    // Remains -1 if no item has relationType 3, leaving only position 0 excluded.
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
     * Refills friendItems and returns the count of rows with a positive uid. For example, uids 5,
     * 0 and 0 give three items and a result of 1.
     */
    private int buildItems(List<QsmFriendModel> updateFollowModels, HashMap<Long, FriendInfoModel> solromexFriendMap, HashMap<Long, AllUserInfoModel> certInfoMap) {
        friendItems.clear();
        int cfmsize = 0;
        if (updateFollowModels != null && updateFollowModels.size() > 0) {
            for (QsmFriendModel model : updateFollowModels) {
                if (model.solromex_uid > 0) {
                    cfmsize++;
                }
                FriendGameItem item = new FriendGameItem();
                item.relationType = 2;
                // The user info lookup gives null when the uid is 0 or unknown, and fillFromQsm
                // receives it that way.
                item.fillFromQsm(model, certInfoMap != null ? certInfoMap.get(model.solromex_uid) : null);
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
            // An empty table yields one placeholder item of relationType 1.
            FriendGameItem emptyItem = new FriendGameItem();
            emptyItem.relationType = 1;
            AllUserInfoModel selfModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
            // hasGameFriends stays true when the profile or its role list for 104 is missing or
            // non-empty; only an empty list makes it false.
            if (selfModel == null || selfModel.getGameRoleAbsInfoList(104) == null || selfModel.getGameRoleAbsInfoList(104).size() > 0) {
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
        // Dereferences the dao without a check, so initDaos or switchUser must come first.
        qsmFriendDao.registerObserver(this.observer);
    }

    @Override
    public void unregisterDbObserver() {
        super.unregisterDbObserver();
        // The null guard allows calling this before any dao is assigned.
        if (qsmFriendDao != null) {
            qsmFriendDao.unregisterObserver(this.observer);
        }
    }
}
