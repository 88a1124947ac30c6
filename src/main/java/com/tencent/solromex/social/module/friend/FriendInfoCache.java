/*
 * Caches friend records, relation codes and status codes per uid in memory, with one instance
 * created on first getInstance call by a plain null check. Friend records missing from memory are
 * read from the database of the account that AccountManager currently reports, then kept, so
 * repeat lookups skip the database until clearCache.
 */
package com.tencent.solromex.social.module.friend;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FriendInfoCache {
    private static FriendInfoCache instance;
    public static long currentUid;

    private HashMap<Long, FriendInfoModel> friendInfoMap = new HashMap<Long, FriendInfoModel>();
    private HashMap<Long, Integer> relationMap = new HashMap<Long, Integer>();
    private HashMap<Long, Integer> statusMap = new HashMap<Long, Integer>();


    public static FriendInfoCache getInstance() {
        if (instance == null) {
            instance = new FriendInfoCache();
        }
        return instance;
    }

    public int getRelation(long uid) {
        Integer relation = relationMap.get(uid);
        // A uid never set reads as relation 1.
        return relation != null ? relation : 1;
    }

    public void setRelation(long uid, int relation) {
        relationMap.put(uid, relation);
    }

    public int getStatus(Long uid) {
        Integer status = statusMap.get(uid);
        // A uid never set reads as status -1.
        return status != null ? status : -1;
    }

    public void setStatus(Long uid, int status) {
        statusMap.put(uid, status);
    }

    public void putFriendInfo(long uid, FriendInfoModel friendInfoModel) {
        friendInfoMap.put(uid, friendInfoModel);
    }

    public FriendInfoModel getFriendInfo(long uid) {
        FriendInfoModel friendInfoModel = null;
        // containsKey is tested instead of a null result, so a null stored after an empty database
        // read still counts as cached and is returned without querying again.
        if (friendInfoMap.containsKey(uid)) {
            friendInfoModel = friendInfoMap.get(uid);
        } else {
            //同步db获取
            FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
            friendInfoModel = friendInfoDao.query(uid);
            putFriendInfo(uid, friendInfoModel);
        }
        return friendInfoModel;
    }


    public List<FriendInfoModel> getFriendInfos(List<Long> uids) {
        List<FriendInfoModel> ret = new ArrayList<>();
        List<Long> queryUids = new ArrayList<>();
        FriendInfoModel friendInfoModel = null;
        for (Long uid : uids) {
            // Hits are added first and all misses are fetched in one batch below, so the result
            // follows cache-then-database order rather than the order of uids.
            if (friendInfoMap.containsKey(uid)) {
                friendInfoModel = friendInfoMap.get(uid);
                // Cached nulls are left out of the result.
                if (friendInfoModel != null) {
                    ret.add(friendInfoModel);
                }
            } else {
                queryUids.add(uid);
            }
        }

        if (queryUids.size() > 0) {
            FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId());
            List<FriendInfoModel> list = friendInfoDao.queryByIds(queryUids);
            if (list != null && list.size() > 0) {
                ret.addAll(list);
                for (FriendInfoModel model : list) {
                    // Only rows the database returned are cached, keyed by their own uid, so uids
                    // it lacks are queried again on the next call.
                    putFriendInfo(model.uid, model);
                }
            }
        }

        return ret;
    }

    /**
     * Status entries are not cleared here.
     */
    public void clearCache() {
        friendInfoMap.clear();
        relationMap.clear();
    }
}
