/*
 * Keeps per-user friend data in memory for the session: relation enums, friend records, integer
 * follow states and status codes, each keyed by uid. Friend records are read through a cache that
 * falls back to the current account's friend table and remembers what it found.
 * loadRelationsFromDb rebuilds the relation map from the database by querying on a worker thread
 * and swapping the map in on the UI thread. destroy empties the info, follow-state and relation
 * maps and drops the singleton, so the next getInstance builds a new manager.
 */
package com.tencent.solromex.social.module.friend;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FriendDataManager {
    /**
     * volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FriendDataManager instance;

    public static FriendDataManager getInstance() {
        if (instance == null) {
            synchronized (FriendDataManager.class) {
                if (instance == null) {
                    instance = new FriendDataManager();
                }
            }
        }
        return instance;
    }

    private HashMap<Long, Friend.FriendRelation> relations = new HashMap<>();

    private HashMap<Long, FriendInfoModel> friendInfos = new HashMap<>();

    private HashMap<Long,Integer> followStates = new HashMap<>();

    private HashMap<Long,Integer> statusCodes = new HashMap<>();

    /**
     * A uid with no stored value reports 1 rather than 0; any stored value is returned as is.
     */
    public int getFollowState(long uid){
        Integer friendRelation = followStates.get(uid);
        if (friendRelation != null) {
            return friendRelation;
        }
        return 1;
    }

    public void setFollowState(long uid,int followState){
        followStates.put(uid,followState);
    }

    /**
     * Static, so it belongs to the class rather than to an instance and keeps its value across
     * destroy.
     */
    public static long lastFriendId;

    /**
     * Returns -1 when no status has been stored for the uid.
     */
    public int getStatus(Long uid) {
        Integer status = statusCodes.get(uid);
        if (status != null) {
            return status;
        }
        return -1;
    }

    public void setStatus(Long uid, int status) {
        statusCodes.put(uid, status);
    }

    public void cacheFriendInfo(long uid, FriendInfoModel friendInfo) {
        friendInfos.put(uid, friendInfo);
    }

    /**
     * containsKey is used instead of a null check, so a uid whose database lookup returned null is
     * cached as null and not queried again; e.g. getFriendInfo(7) with no row hits the DAO once,
     * then later calls return null from the map.
     */
    public FriendInfoModel getFriendInfo(long uid) {
        FriendInfoModel friendInfo = null;
        if (!friendInfos.containsKey(uid)){
            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(
                    AccountManager.getInstance().getUserId2());
             friendInfo = friendDao.query(uid);
            cacheFriendInfo(uid, friendInfo);
        }else {
            friendInfo = friendInfos.get(uid);
        }
        return friendInfo;
    }

    /**
     * Cached uids are answered from the map, skipping any cached as null; the rest go to a single
     * queryByIds call whose hits are appended and cached. Uncached uids with no row are not
     * cached, so they are queried again next time. Cached hits come first, then database hits in
     * whatever order queryByIds returns, e.g. [1,2,3] with only 2 cached yields info2 followed by
     * the rows found for 1 and 3.
     */
    public List<FriendInfoModel> getFriendInfos(List<Long> userList) {
        List<FriendInfoModel> rstModel = new ArrayList<>();
        List<Long> uncachedUsers = new ArrayList<>();
        for (Long user : userList) {
            if (friendInfos.containsKey(user)){
                FriendInfoModel friendInfo = friendInfos.get(user);
                if (friendInfo != null) {
                    rstModel.add(friendInfo);
                }
            }else {
                uncachedUsers.add(user);
            }
        }
        if (uncachedUsers.size() > 0) {
            FriendInfoModel.FriendInfoDao friendDao = DatabaseHelper.getFriendInfoDao(
                    AccountManager.getInstance().getUserId2());
            List<FriendInfoModel> tmpModel = friendDao.queryByIds(uncachedUsers);
            if (tmpModel != null && tmpModel.size() > 0) {
                rstModel.addAll(tmpModel);
                for (FriendInfoModel infoModel : tmpModel) {
                    cacheFriendInfo(infoModel.uid, infoModel);
                }
            }
        }
        return rstModel;
    }

    public void setRelation(long uid, Friend.FriendRelation relation) {
        relations.put(uid, relation);
    }

    public void putRelations(HashMap<Long, Friend.FriendRelation> friendRelations) {
        if (friendRelations != null && friendRelations.size() > 0) {
            relations.putAll(friendRelations);
        }
    }

    /**
     * Returns null both for an unknown uid and for a uid mapped to null.
     */
    public Friend.FriendRelation getRelation(long uid) {
        if (relations.containsKey(uid)) {
            return relations.get(uid);
        } else {
            return null;
        }
    }

    /**
     * Set only on the UI thread once a database load has replaced the relation map; clearAll
     * resets it.
     */
    private boolean relationsLoaded = false;

    /**
     * The DAO work runs on a ThreadPool worker with the options shown. A follow whose record has
     * fans set becomes kFriends and any other becomes kFollowing. If queryAllFollows returns null,
     * nothing is posted and the map and flag are left untouched.
     */
    public void loadRelationsFromDb() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                Logger.i("FriendDataManager", "initFriendRelationFromDB");
                FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
                ArrayList<FriendInfoModel> follows = dao.queryAllFollows();
                // With no follows an empty map is still posted, so earlier relations are cleared
                // and relationsLoaded is set.
                if (follows != null) {
                    Friend.FriendRelation temp;
                    final HashMap<Long, Friend.FriendRelation> relationMap = new HashMap<>();
                    for (FriendInfoModel followInfo : follows) {
                        temp = (followInfo.fans ? Friend.FriendRelation.kFriends : Friend.FriendRelation.kFollowing);
                        relationMap.put(followInfo.uid, temp);
                    }
                    // Clear and put run together on the UI thread, so UI-thread readers never see
                    // a partly filled map; relations added by setRelation before this runs are
                    // removed by the full clear.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i("FriendDataManager", "initFriendRelationFromDB, size = " + relationMap.size());
                            clearRelations(false);
                            putRelations(relationMap);
                            relationsLoaded = true;
                        }
                    });
                }
            }
        }, new RunnableOptions(false, 300));
    }

    public void removeRelation(long uid) {
        if (relations.containsKey(uid)) {
            relations.remove(uid);
        }
    }

    /**
     * With false every relation is removed. With true only kFollowing and kFriends entries are
     * removed, through the iterator, because calling map.remove inside the loop would raise
     * ConcurrentModificationException; entries with other relation values stay.
     */
    public void clearRelations(boolean onlyClearFollows) {
        Logger.i("FriendDataManager", "clearFriendRelationMap, onlyClearFollows = " + onlyClearFollows);
        if (!onlyClearFollows) {
            relations.clear();
            return;
        }
        Iterator<Map.Entry<Long, Friend.FriendRelation>> iterator = relations.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, Friend.FriendRelation> entry = iterator.next();
            Friend.FriendRelation relation = entry.getValue();
            if ((relation == Friend.FriendRelation.kFollowing) || (relation == Friend.FriendRelation.kFriends)) {
                iterator.remove();
            }
        }
    }

    /**
     * With false the live internal map is returned, so a caller's changes alter this manager's own
     * state; with true a new map holds only the kFollowing and kFriends entries.
     */
    public HashMap<Long, Friend.FriendRelation> getRelations(boolean onlyFollows) {
        if (!onlyFollows){
            return relations;
        }else {
            HashMap<Long, Friend.FriendRelation> followMap = new HashMap<>();
            for (Map.Entry<Long, Friend.FriendRelation> entry : relations.entrySet()) {
                Friend.FriendRelation relation = entry.getValue();
                if ((relation == Friend.FriendRelation.kFollowing) || (relation == Friend.FriendRelation.kFriends)) {
                    followMap.put(entry.getKey(), relation);
                }
            }
            return followMap;
        }
    }

    /**
     * Locks on the class like getInstance does, so a concurrent first call cannot interleave with
     * the reset.
     */
    public static void destroy() {
        synchronized (FriendDataManager.class) {
            if (instance != null) {
                instance.clearAll();
                instance = null;
            }
        }
    }

    private void clearAll() {
        friendInfos.clear();
        followStates.clear();
        relations.clear();
        relationsLoaded = false;
    }
}
