package com.tencent.solromex.social.module.friend;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendRequestInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendUnReadInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.GetFansListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowRemarkListRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.GetFollowRemarkListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.friend.SetFollowRemarkRequestBase;
import com.tencent.solromex.social.core.protocol.request.friend.SetFollowRemarkRequestUtil;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.friend.fans.FansListFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PinYinUtil;
import com.zennoren.lib.utils.StreamManager;

import solromex.Friend;

import java.util.ArrayList;
import java.util.List;

public class FriendManager {

    public static FriendRequestInfoModel getFriendRequestInfo(long userId) {
        FriendRequestInfoModel.FriendRequestInfoDao dao = null;
        dao = DatabaseHelper.getFriendRequestInfoDao(userId);
        FriendRequestInfoModel friendRequestInfo;
        try {
            friendRequestInfo = dao.queryBuilder().queryForFirst();
        } catch (Exception e) {
            Logger.e("FriendManager", "getFriendRequestInfo readDb error " + userId, e);
            friendRequestInfo = null;
        }
        return friendRequestInfo;
    }


    public static void getFollowListFromNet(long reqVersion, IResultListener<GetFollowListRequest.ResponseInfo> listener) {

        long reqFollowClientVersion = SharePreferenceManager.getInstance().getUserSP().getLong("req_follow_client_version",
                0);
        final long finalReqClientVersion = reqFollowClientVersion;

        //如果登陆reqVersion>0，直接去比本地version
        if(reqVersion>0 && reqFollowClientVersion == reqVersion){
            Logger.i("FriendManager", "LoginVersion#getFollowListFromNet version is same as server " +reqVersion);
            if(listener!= null) ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(null);
                }
            });
            return;
        }

        final long currentUid = AccountManager.getInstance().getUserId2();

        Logger.i("follow", "## getFollowListFromNet finalReqClientVersion "+finalReqClientVersion);
        FriendProtocolUtil.getFollowList(finalReqClientVersion, new IResultListener<GetFollowListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetFollowListRequest.ResponseInfo responseInfo) {
                handleSuccess(responseInfo);
            }

            public void handleSuccess(final GetFollowListRequest.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }

                if (responseInfo != null && responseInfo.response != null) {
                    final long serverVersion = responseInfo.response.getServerVersion();
                    Logger.i("follow", "## getFollowListFromNet onSuccess serverVersion"+serverVersion);
                    // An unchanged server version means there is nothing to apply. Note that the
                    // listener has already been told of success above, even on this early return.
                    if (serverVersion == finalReqClientVersion) {
                        return;
                    }
                    final int dataType = responseInfo.response.getDataType();
                    final List<Friend.FriendInfo> addFollowListList = responseInfo.response.getAddFollowListList();
                    final List<Friend.FriendInfo> delFollowListList = responseInfo.response.getDelFollowListList();
                    Logger.i("follow", "dataType:"+dataType+" addSize:"+(addFollowListList!=null ?addFollowListList.size() : 0) + " delSize:" + (delFollowListList!= null ?delFollowListList.size(): 0));
                    if (addFollowListList != null && addFollowListList.size() > 0) {
                        List<Long> reqUseInfoList = new ArrayList<>();
                        for (int i = 0; i < addFollowListList.size(); i++) {
                            reqUseInfoList.add(addFollowListList.get(i).getUid());
                            // User info is fetched in chunks of at most 50 uids, and any remainder
                            // is sent at the last element. For example, 120 follows give requests
                            // of 50, 50 and 20.
                            if (reqUseInfoList.size() >= 50 || (i == (addFollowListList.size() - 1))) {
                                if (reqUseInfoList != null && reqUseInfoList.size() > 0) {
                                    List<Long> curList = new ArrayList<>();
                                    curList.addAll(reqUseInfoList);
                                    reqUseInfoList.clear();
                                    UserInfoManager.fetchUserInfoList(curList, null);
                                }
                            }
                        }
                        
                        // Intimacy is fetched only for mutual follows (relation 3); every other
                        // entry maps to null and is filtered out.
                        FriendIntimacyManager.Companion.getInstance().batchGetFriendIntimacy(StreamManager.mapFilterNull(addFollowListList, new StreamManager.Function<Friend.FriendInfo, Long>() {
                            @Override
                            public Long apply(Friend.FriendInfo info) {
                                if(info.getFriendRelation() == 3){
                                    return info.getUid();
                                }
                                return null;
                            }
                        }),null);
                    }



                    // Database work runs on the shared "handler_thread_userinfo_change" thread, so
                    // it is ordered with the other posts to that thread. Callers see onSuccess
                    // before the database has been updated.
                    HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager
                                        .getInstance().getUserId2());

                                // Full sync: every stored follow flag is cleared first, then set
                                // again only for uids in the add list. Cleared rows are written
                                // back only when the add list is non-empty, so an empty full list
                                // leaves the old follow flags in the database.
                                if (dataType == 1) {//全量更新关注列表，先遍历去掉所有的关注标志，再补充进去当前增量的关注标志。

                                    List<FriendInfoModel> friendInfoList = dao.queryBuilder().fastWhere().eq("follow", true).query();
                                    for (FriendInfoModel friendInfoModel : friendInfoList) {
                                        friendInfoModel.follow = false;
                                    }

                                    if (addFollowListList != null && addFollowListList.size() > 0) {
                                        for (Friend.FriendInfo friendInfo : addFollowListList) {
                                            if (currentUid == friendInfo.getUid()) continue;

                                            int friendRelation = friendInfo.getFriendRelation();
                                            FriendInfoModel friendInfoModel = dao.queryBuilder().fastWhere().eq("uid", friendInfo.getUid()).queryForFirst();
                                            // Only relations 3 (mutual, so fans is set too) and 2
                                            // (follow only) change a stored row. Any other
                                            // relation leaves the row as queried and not re-added,
                                            // so a follow flag cleared above stays cleared.
                                            if (friendInfoModel != null) {
                                                if (friendRelation == 3) {
                                                    friendInfoModel.follow = true;
                                                    friendInfoModel.fans = true;
                                                    friendInfoList.add(friendInfoModel);
                                                } else if (friendRelation == 2) {
                                                    friendInfoModel.follow = true;
                                                    friendInfoModel.fans = false;
                                                    friendInfoList.add(friendInfoModel);
                                                }
                                            } else {//没有找到，补充进新我库
                                                // A uid not yet stored is created only for relations
                                                // 2 or 3. For any other value the model stays null
                                                // and the uid is skipped.
                                                if (friendRelation == 3) {
                                                    friendInfoModel = new FriendInfoModel(friendInfo.getUid(), true,
                                                            true,
                                                            friendInfo.getTimestamp(), 0, friendInfo.getDisturb());
                                                } else if (friendRelation == 2) {
                                                    friendInfoModel = new FriendInfoModel(friendInfo.getUid(), true
                                                            , false, friendInfo.getTimestamp(), 0, friendInfo.getDisturb());
                                                }
                                            }

                                            if (friendInfoModel != null) {
                                                // contains/indexOf go by FriendInfoModel equality;
                                                // whatever that equality is, a matching entry is
                                                // replaced rather than added twice, so one batch
                                                // write carries the latest state of each uid.
                                                if (friendInfoList.contains(friendInfoModel)) {
                                                    int index = friendInfoList.indexOf(friendInfoModel);
                                                    friendInfoList.set(index, friendInfoModel);
                                                } else {
                                                    friendInfoList.add(friendInfoModel);
                                                }
                                            }
                                        }
                                        if(friendInfoList!= null && friendInfoList.size() > 0) {
                                            saveFriendInfoBatch(false, dao, friendInfoList);
                                        }
                                    }
                                } else if (dataType == 2) {//增量更新，只更新当前的增量delete和add
                                    List<FriendInfoModel> friendInfoList = null;

                                    if(delFollowListList != null && delFollowListList.size() > 0) {
                                        List<Long> uidList = new ArrayList<>();
                                        for(Friend.FriendInfo friendInfo : delFollowListList) {
                                            uidList.add(friendInfo.getUid());
                                        }
                                        friendInfoList = dao.queryByIds(uidList);
                                        for (FriendInfoModel friendInfoModel : friendInfoList) {
                                            if (friendInfoModel.follow) {
                                                friendInfoModel.follow = false;
                                            }
                                        }
                                    }
                                    if(friendInfoList == null) {
                                        friendInfoList = new ArrayList<FriendInfoModel>();
                                    }
                                    if (addFollowListList != null && addFollowListList.size() > 0) {
                                        for (Friend.FriendInfo friendInfo : addFollowListList) {

                                            if (currentUid == friendInfo.getUid()) continue;

                                            int friendRelation = friendInfo.getFriendRelation();
                                            FriendInfoModel friendInfoModel =
                                                    dao.queryBuilder().fastWhere().eq("uid", friendInfo.getUid()).queryForFirst();
                                            if (friendInfoModel != null) {
                                                if (friendRelation == 3) {
                                                    friendInfoModel.follow = true;
                                                    friendInfoModel.fans = true;
                                                } else if (friendRelation == 2) {
                                                    friendInfoModel.follow = true;
                                                    friendInfoModel.fans = false;
                                                }

                                                friendInfoModel.follow_time_stamp = friendInfo.getTimestamp();
                                                friendInfoModel.disturb = friendInfo.getDisturb();
                                            } else {//没有找到，补充进新我库，关注时间使用本地时间
                                                if (friendRelation == 3) {
                                                    friendInfoModel = new FriendInfoModel(friendInfo.getUid(), true, true,
                                                            (int) (System.currentTimeMillis() / 1000), 0, friendInfo
                                                            .getDisturb());
                                                } else if (friendRelation == 2) {
                                                    friendInfoModel = new FriendInfoModel(friendInfo.getUid(), true, false,
                                                            (int) (System.currentTimeMillis() / 1000), 0, friendInfo
                                                            .getDisturb());
                                                }
                                            }

                                            if (friendInfoModel != null) {
                                                if (friendInfoList.contains(friendInfoModel)) {
                                                    int index = friendInfoList.indexOf(friendInfoModel);
                                                    friendInfoList.set(index, friendInfoModel);
                                                } else {
                                                    friendInfoList.add(friendInfoModel);
                                                }
                                            }
                                        }
                                    }
                                    if(friendInfoList.size() > 0) {
                                        saveFriendInfoBatch(false, dao, friendInfoList);
                                    }
                                } 

                                // The version is saved only after the database write, and only
                                // when no exception escaped it. If the write fails, the next call
                                // sends the old version again and gets the same data back.
                                SharePreferenceManager.getInstance().getUserSP().putLong("req_follow_client_version", serverVersion);


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * reqType 1 starts the fans list from the beginning; reqType 2 loads the next page using the
     * stored next-fans id. Each call asks for at most 50 fans.
     */
    public static void getFansListFromNet(final long userId, int reqType, final IResultListener<GetFansListRequest.ResponseInfo> listener){

        FriendRequestInfoModel friendRequestInfo = getFriendRequestInfo(userId);
        // With no stored request info, the version and next id are sent as -1, and hasMore is
        // false, so a reqType 2 call returns below without any request.
        long reqFansClientVersion = -1;
        int reqFansNextFansId = -1;
        boolean reqFansHasMore = false;
        if (friendRequestInfo != null) {
            reqFansClientVersion = friendRequestInfo.req_fans_client_version;
            reqFansNextFansId = friendRequestInfo.req_fans_next_fans_id;
            reqFansHasMore = friendRequestInfo.req_fans_hasmore;
            Logger.i("fans", "## getFansListFromNet "
                    +" friendRequestInfo == null"
                    +" reqType == "+reqType
                    +" reqFansClientVersion == "+reqFansClientVersion
                    +" reqFansNextFansId == "+reqFansNextFansId
                    +" reqFansHasMore == "+reqFansHasMore);
        }

        // Paging is skipped when the last response said there were no more fans. No listener
        // callback fires in this case.
        if(reqType == 2 && !reqFansHasMore){
            return;
        }

        AccountManager.getInstance().getUserId2();
        final long finalFansClientVersion = reqFansClientVersion;

        int numReq = 50;

        FriendProtocolUtil.getFansList(userId, reqType, reqFansClientVersion, reqFansNextFansId, numReq, new IResultListener<GetFansListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final GetFansListRequest.ResponseInfo responseInfo) {
                handleSuccess(responseInfo);
            }

            public void handleSuccess(final GetFansListRequest.ResponseInfo responseInfo) {
                if (listener != null) {
                    listener.onSuccess(responseInfo);
                }

                if (responseInfo != null && responseInfo.response != null) {
                    final long serverVersion = responseInfo.response.getServerVersion();
                    // The version shortcut applies only to a first-page request. Later pages are
                    // always applied, even when the version is unchanged.
                    if (reqType == 1) {    //如果是从头开始，判断serverversion是否不一致
                        if (serverVersion == finalFansClientVersion) {
                            return;
                        }
                    }

                    final int nextFansId = responseInfo.response.getNextFansId();
                    final int hasMore = responseInfo.response.getHasMore();
                    final boolean hasMoreBool = hasMore == 1;

                    Logger.i("fans", "## getFansList_onSuccess reqType == "+reqType+" serverVersion == "+serverVersion+" nextFansId == "+nextFansId+" hasMore == "+hasMoreBool);

                    final List<Friend.FansInfo> fansList = responseInfo.response.getFansListList();

                    if(fansList != null) {
                        Logger.i("fans", "## getFansList_onSuccess fansList.size == "+fansList.size());
                    }

                    //获取信息用的列表
                    if (fansList != null && fansList.size() > 0) {
                        List<Long> reqUseInfoList = new ArrayList<>();
                        for (int i = 0; i < fansList.size(); i++) {
                            Friend.FansInfo fansInfo = fansList.get(i);

                            reqUseInfoList.add(fansList.get(i).getUid());
                            if (reqUseInfoList.size() >= 50 || (i == (fansList.size() - 1))) {
                                if (reqUseInfoList != null && reqUseInfoList.size() > 0) {
                                    List<Long> curList = new ArrayList<>();
                                    curList.addAll(reqUseInfoList);
                                    reqUseInfoList.clear();
                                    UserInfoManager.fetchUserInfoList(curList, null);
                                }
                            }

                            // The first fan in the response is taken as the newest. It drives the
                            // unread dot, but only when the list being loaded is the current
                            // user's own.
                            if (i == 0) {
                                if (userId == AccountManager.getInstance().getUserId2()) {
                                    //判断最新的数据未读，从而显示红点
                                    markFansUnread(fansInfo.getTimestamp());
                                }
                            }
                        }
                    }

                    HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                        @Override
                        public void run() {
                            //更新fans数据

                            try {
                                FriendRequestInfoModel.FriendRequestInfoDao friendRequestInfoDao = DatabaseHelper.getFriendRequestInfoDao(userId);
                                FriendRequestInfoModel friendRequestInfoModel = getFriendRequestInfo(userId);
                                if (friendRequestInfoModel == null) {
                                    // The paging state is stored before the fans rows. If the fans
                                    // write fails later, the next page request still moves on from
                                    // the new next id.
                                    friendRequestInfoModel = new FriendRequestInfoModel(0, 0, false);
                                    friendRequestInfoModel.req_fans_client_version = serverVersion;
                                    friendRequestInfoModel.req_fans_next_fans_id = nextFansId;
                                    friendRequestInfoModel.req_fans_hasmore = hasMoreBool;
                                } else {
                                    friendRequestInfoModel.req_fans_client_version = serverVersion;
                                    friendRequestInfoModel.req_fans_next_fans_id = nextFansId;
                                    friendRequestInfoModel.req_fans_hasmore = hasMoreBool;
                                }
                                friendRequestInfoDao.createOrUpdate(friendRequestInfoModel);

                                FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(userId);
                                List<FriendInfoModel> friendInfoList = null;
                                // A first-page refresh clears the fans flag only on rows that are
                                // fans and not follows. Rows that are also follows keep fans=true
                                // until a follow sync changes them.
                                if (reqType == 1) {//全量更新fans列表，先去掉所有仅为fans的fans标志
                                    friendInfoList = friendInfoDao.queryBuilder().fastWhere().eq("fans", true).and().eq("follow", false).query();
                                    for (FriendInfoModel friendInfoModel : friendInfoList) {
                                        friendInfoModel.fans = false;
                                    }
                                }

                                if(friendInfoList == null) {
                                    friendInfoList = new ArrayList<FriendInfoModel>();
                                }

                                if (fansList != null && fansList.size() > 0) {
                                    for (Friend.FansInfo fansInfo : fansList) {
                                        FriendInfoModel friendInfoModel = friendInfoDao.queryBuilder().fastWhere().eq("uid", fansInfo.getUid()).queryForFirst();
                                        if (friendInfoModel != null) {
                                            friendInfoModel.fans = true;
                                            friendInfoModel.fans_time_stamp = fansInfo.getTimestamp();
                                        } else {//没有找到，补充进新我库
                                            // A new fan row has follow=false and follow time 0,
                                            // and it takes the fan timestamp from the server.
                                            friendInfoModel = new FriendInfoModel(fansInfo.getUid(), false, true, 0, fansInfo.getTimestamp(), 0);
                                        }

                                        if (friendInfoModel != null) {
                                            if (friendInfoList.contains(friendInfoModel)) {
                                                int index = friendInfoList.indexOf(friendInfoModel);
                                                friendInfoList.set(index, friendInfoModel);
                                            } else {
                                                friendInfoList.add(friendInfoModel);
                                            }
                                        }
                                    }
                                    // Cleared fan flags are saved only when the new page is
                                    // non-empty. An empty first page therefore leaves the old
                                    // flags in place.
                                    if(friendInfoList!= null && friendInfoList.size() > 0) {
                                        saveFriendInfoBatch(true, friendInfoDao, friendInfoList);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Keeps a high-water mark of fan timestamps in user prefs. Only a strictly newer timestamp
     * moves it forward.
     */
    public static void markFansUnread(long thisCreateTimeStamp){

        long lastFansTimestamp = SharePreferenceManager.getInstance().getUserSP().getLong("last_fans_timestamp", 0);
        if(thisCreateTimeStamp > lastFansTimestamp){
            SharePreferenceManager.getInstance().getUserSP().putLong("last_fans_timestamp", thisCreateTimeStamp);

            // The very first recorded timestamp, when the stored value is still 0, only sets the
            // mark; it does not raise the red dot for fans that existed before.
            if(lastFansTimestamp > 0){
                //认为是新消息
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        FriendUnReadInfoModel.FriendUnReadInfoDao friendUnReadDao = DatabaseHelper.getFriendUnReadDao();
                        List<FriendUnReadInfoModel> friendUnReadInfoModelList = friendUnReadDao.queryAll();
                        FriendUnReadInfoModel friendUnReadInfoModel = null;
                        if (friendUnReadInfoModelList != null && friendUnReadInfoModelList.size() > 0) {
                            // Only the first stored unread row is used. The count is set to 1
                            // rather than increased.
                            friendUnReadInfoModel = friendUnReadInfoModelList.get(0);
                        }

                        if (friendUnReadInfoModel == null) {
                            friendUnReadInfoModel = new FriendUnReadInfoModel();
                        }

                        friendUnReadInfoModel.newFriendsUnreadNum = 1;
                        friendUnReadInfoModel.tabUnreadDot = true;

                        friendUnReadDao.insertOrUpdate(friendUnReadInfoModel);
                    }
                });
            }
        }
    }


    private static void saveFriendInfoBatch(boolean isRequestingFans,FriendInfoModel.FriendInfoDao dao, List<FriendInfoModel> friendInfoModelList) {
        // A negative FansListFragment.lastFansTimestamp is reset to 0 before any fans data is
        // saved.
        if(isRequestingFans &&FansListFragment.lastFansTimestamp< 0){
            FansListFragment.updateLastFansTimestamp(0);
            FansListFragment.lastFansTimestamp = 0;
        }

        // This check runs after the fans timestamp reset, so the reset still happens even when dao
        // is null.
        if (dao == null) {
            throw new NullPointerException("you should init dao first");
        }

        try {
            dao.batchInsertOrUpdate(friendInfoModelList, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes to the current user's friend table and also updates the in-memory cache held by
     * FriendDataManager.
     */
    public static void saveFriendInfo(FriendInfoModel friendInfoModel) {
        if (friendInfoModel != null) {
            FriendInfoModel.FriendInfoDao dao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2
                    ());
            dao.insertOrUpdate(friendInfoModel);
            FriendDataManager.getInstance().cacheFriendInfo(friendInfoModel.uid, friendInfoModel);
        }

    }

    public static void setFollowRemark(final long uid, final String remark, final IResultListener<SetFollowRemarkRequestBase.ResponseInfo> listener){
        SetFollowRemarkRequestUtil.SetFollowRemark(uid, remark, new IResultListener<SetFollowRemarkRequestBase.ResponseInfo>(){

            @Override
            public void onSuccess(SetFollowRemarkRequestBase.ResponseInfo responseInfo) {
                handleSuccess(responseInfo);
            }

            public void handleSuccess(SetFollowRemarkRequestBase.ResponseInfo responseInfo) {
                String filteredTxt = null;
                if(responseInfo != null && responseInfo.response != null){
                    long svr_version = responseInfo.response.getServerVersion();
                    // The remark version is saved before the server's filtered text is applied, so
                    // a later list sync will not send these remarks back again.
                    SharePreferenceManager.getInstance().getUserSP().putLong("req_follow_remark_client_version_new", svr_version);

                    //如果字符串脏了,本地缓存以filteredTxt为准
                    int dirtyFlag = responseInfo.response.getDirtyFlag();
                    // When the server flags the remark as dirty, its filtered text is stored
                    // locally in place of what the user typed.
                    if(dirtyFlag == 1){
                        filteredTxt = responseInfo.response.getFilteredRemark();
                    }
                    Logger.i("friend", "setFollowRemark serverVersion = "+svr_version+" filteredTxt = "+filteredTxt);
                }

                if(filteredTxt == null){//没有过滤字符，本地缓存使用clientTxt
                    filteredTxt = remark;
                }

                final String finalFilteredTxt = filteredTxt;
                HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();
                            AllUserInfoModel infoModel = dao.query(uid);
                            if (infoModel == null) {
                                infoModel = new AllUserInfoModel();
                                infoModel.uid = uid;
                            }

                            // Control characters are removed both from the remark and from its
                            // space-separated pinyin, which is stored alongside the remark.
                            infoModel.remarkName = Utils.replaceControlUniCode(finalFilteredTxt);
                            String pinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(infoModel.remarkName, " "));
                            infoModel.remarkNamePinyin = pinyin;

                            dao.insertOrUpdate(infoModel);
                        }
                        catch (Exception e){
                            Logger.e("friend", "setFollowRemark db error",e);
                        }

                    }
                });


                // The listener is called right after the database update is posted, before it has
                // run.
                if(listener != null){
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(listener != null){
                    listener.onError(errorCode,errorMsg);
                }
            }
        });
    }

    public static void getFollowRemarkListFromNet(long clientVersion, final IResultListener<GetFollowRemarkListRequestBase.ResponseInfo> listener){
        final long savedClientVersion = SharePreferenceManager.getInstance().getUserSP().getLong("req_follow_remark_client_version_new", 0);
        final long originReqClientVersion = clientVersion;
        // Same shortcut as the follow list: a positive caller version equal to the saved one skips
        // the request and posts onSuccess(null) on the UI thread.
        if(originReqClientVersion > 0 &&savedClientVersion == originReqClientVersion){
            Logger.i("FriendManager", "LoginVersion#getFollowRemarkListFromNet version is same as server " +originReqClientVersion);
            if(listener!= null) ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(null);
                }
            });
            return;
        }

        Logger.i("follow", "## getFollowRemarkListFromNet finalReqClientVersion "+savedClientVersion);
        // The request always sends the saved version. The clientVersion argument is used only for
        // the shortcut above.
        GetFollowRemarkListRequestUtil.GetFollowRemarkList(savedClientVersion, new IResultListener<GetFollowRemarkListRequestBase.ResponseInfo>(){

            @Override
            public void onSuccess(GetFollowRemarkListRequestBase.ResponseInfo responseInfo) {
                handleSuccess(responseInfo);
            }

            public void handleSuccess(GetFollowRemarkListRequestBase.ResponseInfo responseInfo) {

                if(responseInfo != null && responseInfo.response != null){
                    long svrVersion = responseInfo.response.getServerVersion();
                    Logger.i("follow", "## getFollowRemarkListFromNet onSuccess serverVersion"+svrVersion);
                    if(svrVersion == savedClientVersion){
                        return;
                    }

                    // The new version is saved only when the response has remarks, so a response
                    // that only moves the version forward with an empty list is fetched again next
                    // time.
                    if(responseInfo.response.getRemarkListCount() > 0){
                        SharePreferenceManager.getInstance().getUserSP().putLong("req_follow_remark_client_version_new", svrVersion);

                        final List<Friend.FollowRemarkInfo> remarkListInfo  = responseInfo.response.getRemarkListList();

                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();
                                    List<AllUserInfoModel> uplist = new ArrayList<>();
                                    List<Long> uidsRemarkChange = new ArrayList<>();

                                    // Every remark is written to AllUserInfo, creating a row if
                                    // none exists, and all rows go in one batch write.
                                    for(Friend.FollowRemarkInfo remarkInfo : remarkListInfo){
                                        AllUserInfoModel infoModel = dao.query(remarkInfo.getUid());
                                        if(infoModel == null){
                                            infoModel = new AllUserInfoModel();
                                            infoModel.uid = remarkInfo.getUid();
                                        }

                                        infoModel.remarkName = Utils.replaceControlUniCode(remarkInfo.getRemark());
                                        String pinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(infoModel.remarkName, " "));
                                        infoModel.remarkNamePinyin = pinyin;

                                        uplist.add(infoModel);

                                        uidsRemarkChange.add(remarkInfo.getUid());
                                    }
                                    dao.batchInsertOrUpdate(uplist, null);

                                }
                                catch (Exception e){
                                    Logger.e("friend", "insert remark error",e);
                                }
                            }
                        });

                    }
                }

                if(listener != null){
                    listener.onSuccess(responseInfo);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if(listener != null){
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
    }
}
