/*
 * Builds and keeps the paged room list for the team lobby, which mixes game rooms (Room.RoomInfo)
 * and entertainment chat rooms, each split into followed and square entries. A full refresh sends
 * three requests at once and waits for all of them in handleRefreshAllResult. It then resolves
 * follow relations through loadFriendInfo and assembles a first page of about 20 items into
 * roomItems, fetching entertainment details when it needs them. requestNextPageRooms and
 * hasMoreRooms look at the last item of roomItems to decide what comes next, and
 * batchUpdateRoomInfo re-fetches shown rooms and drops those that are no longer valid. The
 * LoadState flags keep these flows apart: a running full refresh refuses the others and marks
 * next-page or batch results still in flight to be dropped. saveListToDb and readCacheFromDb keep
 * a database snapshot of roomItems that is read back only within one hour.
 */
package com.tencent.solromex.social.module.team.kaihei;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.team.KaiheiListModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomInfoRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupMoreListRequest;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentRoomApi;
import com.tencent.solromex.social.module.team.roomlist.RoomInfoHolder;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Common;
import solromex.Room;
import solromex.RoomProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:  开黑大厅业务逻辑管理
 */

public class KaiheiRoomListManager {

    /**
     * Double-checked singleton. It is volatile so that a thread reading a non-null instance also
     * sees it fully built. release() sets it back to null, and the next getInstance call then
     * creates a new, empty manager.
     */
    private volatile static KaiheiRoomListManager instance;

    /**
     * Every RoomListCallback receives this same list object, not a copy, so callers hold a live
     * view that later refreshes clear and later pages append to. After a full refresh the order is
     * followed game rooms, followed entertainment rooms, square game rooms, then square
     * entertainment rooms.
     */
    private List<TeamRoomHolder> roomItems = new ArrayList<>();    //最终的列表数据
    /**
     * Followed game rooms from the follow response, plus the user's own hosted room inserted by
     * creation time. Square rooms with a room id found here are never copied into squareRooms.
     */
    private List<Room.RoomInfo> followRooms = new ArrayList<>();
    /**
     * Square game rooms whose room id is not already in followRooms. Next-page loads append to it,
     * and batch updates replace or remove its entries by route room id.
     */
    private List<Room.RoomInfo> squareRooms = new ArrayList<>();
    /**
     * Users whom the current user follows and who follow back (follow and fans both set), keyed by
     * uid. It is filled by loadFriendInfo during a full refresh and passed to every list callback.
     */
    private HashMap<Long, FriendInfoModel> followFriendMap = new HashMap<>();
    /**
     * Users whom the current user follows but who do not follow back. A record with follow unset
     * goes into neither map.
     */
    private HashMap<Long, FriendInfoModel> followOnlyFriendMap = new HashMap<>();
    /**
     * Value taken from the chat game list response, not a count made here. It stays 0 when that
     * response is missing.
     */
    private int followRoomNum = 0;

    /**
     * Entertainment rooms known only by id: IdPair.first is the room id and second is the creator
     * uid. loadFriendInfo puts a pair here when the creator is the current user or is followed.
     * Details are fetched in slices of up to 20 as pages are shown.
     */
    private List<TeamRoomHolder.IdPair> followChatGameRooms = new ArrayList<>();
    /**
     * Entertainment id pairs whose creator is neither the current user nor followed. They are
     * paged only after the followed content, in the same slice sizes.
     */
    private List<TeamRoomHolder.IdPair> squareChatGameRooms = new ArrayList<>();

    /**
     * Paging cursors and in-flight flags shared by full refresh, next-page loading and batch
     * update. clearAll resets only the cursor part of it.
     */
    private LoadState loadState = new LoadState();

    private KaiheiRoomListManager() {
    }

    public static KaiheiRoomListManager getInstance() {
        // The first check runs without the lock so the common path stays cheap. The second check
        // inside the lock stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (KaiheiRoomListManager.class) {
                if (instance == null) {
                    instance = new KaiheiRoomListManager();
                }
            }
        }
        return instance;
    }

    /**
     * Empties every list and map and resets the cursors. The loading and skip flags in LoadState
     * are left as they are, because reset() does not touch them.
     */
    private void clearAll() {
        roomItems.clear();
        followRooms.clear();
        squareRooms.clear();
        followFriendMap.clear();
        followOnlyFriendMap.clear();
        followRoomNum = 0;
        followChatGameRooms.clear();
        squareChatGameRooms.clear();
        loadState.reset();
    }

    /**
     * Clears and drops the singleton under the class lock. Listeners of requests still in flight
     * belong to the released instance, so their late results write into its lists, not into the
     * instance that getInstance creates next.
     */
    public static void release() {
        synchronized (KaiheiRoomListManager.class) {
            if (instance != null) {
                instance.clearAll();
                instance = null;
            }
        }
    }

    public int getFollowRoomNum() {
        return followRoomNum;
    }

    /**
     * onRoomListLoaded receives either the live roomItems or a separate cache list, together with
     * both friend maps. onRoomListFailed gets needClearList true only when all three full-refresh
     * requests fail; every other path passes false.
     */
    public interface RoomListCallback {
        void onRoomListLoaded(List<TeamRoomHolder> roomInfoList, HashMap<Long, FriendInfoModel> followFriendMap, HashMap<Long, FriendInfoModel> followOnlyFriendMap);

        void onRoomListFailed(boolean needClearList, int errorCode, String errorMsg);
    }

    /**
     * 请求最新的开黑列表数据
     *
     * @param loadSquare 仅记录在日志中
     * @param callback   回调
     * @return 是否有效请求
     */
    public boolean requestLatestRoomList(boolean loadSquare, final RoomListCallback callback) {
        // Returns false only when a full refresh is already running. Busy next-page or batch work
        // does not block a refresh; it is marked to be dropped instead.
        boolean couldRequest = false;
        if (loadState.loadingFullUpdate) {
            Logger.i("devKaiheiDMV2", "requestLatestKaiheiListData, but lastFullUpdating, printStackTraceForDebug", new Exception());
        } else {
            // A full refresh rebuilds the lists those flows would write into, so their results are
            // flagged to be discarded when they arrive. Each skip flag copies its own busy flag,
            // so an idle flow is never marked.
            if (loadState.loadingNextPage || loadState.batchUpdating) {
                loadState.nextPageNeedSkip = loadState.loadingNextPage;
                loadState.batchNeedSkip = loadState.batchUpdating;
                Logger.e("devKaiheiDMV2", "requestLatestKaiheiListData needSkip ing req, mIsLoadingNextPage=" + loadState.loadingNextPage + ", mIsBatchUpdating=" + loadState.batchUpdating);
            }
            Logger.i("devKaiheiDMV2", "requestLatestKaiheiListData start - force: " + loadSquare);
            // This is set before any request goes out. Until one of the completion paths clears
            // it, requestNextPageRooms, batchUpdateRoomInfo and insertSelfCreatedRoom are refused.
            loadState.loadingFullUpdate = true;
            // The three listeners below share this one result object. Each records its response or
            // its error and then calls handleRefreshAllResult, which does real work only for
            // whichever call arrives third.
            final FullRefreshResult result = new FullRefreshResult();
            RoomProtocolUtil.getSmobaGangupList(0, 0, null, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onSquareResponse(((GetSmobaGangupListRequest.ResponseInfo) o));
                }

                public void onSquareResponse(GetSmobaGangupListRequest.ResponseInfo responseInfo) {
                    result.squareDone = true;
                    // A success whose ResponseInfo is null stores a null response, just like an
                    // error does. The error code then stays 0 for the all-failed report.
                    result.squareRsp = responseInfo != null ? responseInfo.response : null;
                    handleRefreshAllResult(result, callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    result.squareDone = true;
                    result.squareRsp = null;
                    result.squareErrorCode = errorCode;
                    result.squareErrorMsg = errorMsg;
                    handleRefreshAllResult(result, callback);
                }
            });
            RoomProtocolUtil.getSmobaGangupFollowingList(0, 0, null, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onFollowResponse(((GetSmobaGangupFollowListRequest.ResponseInfo) o));
                }

                public void onFollowResponse(GetSmobaGangupFollowListRequest.ResponseInfo responseInfo) {
                    result.followDone = true;
                    result.followRsp = responseInfo != null ? responseInfo.response : null;
                    handleRefreshAllResult(result, callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    result.followDone = true;
                    result.followRsp = null;
                    result.followErrorCode = errorCode;
                    result.followErrorMsg = errorMsg;
                    handleRefreshAllResult(result, callback);
                }
            });
            // Asks for entertainment rooms of every kind (empty id list and the all-rooms filter).
            // The response gives room ids, creators and followRoomNum; the full details are
            // fetched later through EntertainmentRoomApi.batchFetchRoomInfo.
            GetChatGameListRequestUtil.GetChatGameList(new ArrayList<Integer>(), Chat.ChatListFilterType.kChatListForAll_VALUE, null, 0, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onChatGameResponse(((GetChatGameListRequestBase.ResponseInfo) o));
                }

                public void onChatGameResponse(GetChatGameListRequestBase.ResponseInfo responseInfo) {
                    result.chatGameDone = true;
                    result.chatGameRsp = responseInfo != null ? responseInfo.response : null;
                    handleRefreshAllResult(result, callback);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    result.chatGameDone = true;
                    result.chatGameRsp = null;
                    result.chatGameErrorCode = errorCode;
                    result.chatGameErrorMsg = errorMsg;
                    handleRefreshAllResult(result, callback);
                }
            });
            couldRequest = true;
        }
        return couldRequest;
    }

    /**
     * Per-refresh record of done flags, responses and errors. A null response field means that
     * request failed or its ResponseInfo was null.
     */
    private static class FullRefreshResult {
        public boolean squareDone;
        public boolean followDone;
        public boolean chatGameDone;
        public int squareErrorCode;
        public int followErrorCode;
        public int chatGameErrorCode;
        public String squareErrorMsg;
        public String followErrorMsg;
        public String chatGameErrorMsg;
        public RoomProxy.ProxySmobaGangUpSquareRsp squareRsp;
        public RoomProxy.ProxySmobaGangUpFollowingRoomRsp followRsp;
        public Chat.GetChatGameListRsp chatGameRsp;
    }

    private void handleRefreshAllResult(final FullRefreshResult result, final RoomListCallback callback) {
        // Returns until all three done flags are set, so only the call that completes the set
        // continues.
        if (!result.followDone || !result.squareDone || !result.chatGameDone) {   //需要等全部返回
            return;
        }
        // The refresh counts as failed only when all three responses are missing. The callback
        // then gets needClearList true together with the square request's error code and message;
        // the other two codes appear only in the log.
        if (result.followRsp == null && result.squareRsp == null && result.chatGameRsp == null) {
            Logger.e("devKaiheiDMV2", "handleRefreshAllResult both error, errorCodeFollow: " + result.followErrorCode + " errorCodeSquare: " + result.squareErrorCode + " errorCodeChatGameList: " + result.chatGameErrorCode);
            loadState.loadingFullUpdate = false;
            if (callback != null) {
                callback.onRoomListFailed(true, result.squareErrorCode, result.squareErrorMsg);
            }
            return;
        }

        // Everything is rebuilt from scratch. The lists and maps are cleared here, but roomItems
        // keeps its old content until a page is assembled below, so callers keep seeing the
        // previous list while friend info and details load.
        followRooms.clear();
        squareRooms.clear();
        followChatGameRooms.clear();
        squareChatGameRooms.clear();
        followOnlyFriendMap.clear();
        followFriendMap.clear();
        followRoomNum = 0;
        // Collects, without duplicates, the player uids of followed rooms, the entertainment
        // creators and later the square players. It is used both for the friend lookup and for the
        // user info fetch.
        final List<Long> uidList = new ArrayList<>();
        if (result.followRsp != null) {
            List<Room.RoomInfo> roomData = result.followRsp.getRoomInfoListList();
            if (roomData != null && roomData.size() > 0) {
                followRooms.addAll(roomData);
                StringBuilder sb = new StringBuilder("followRoomResult: ");
                for (Room.RoomInfo roomInfo : roomData) {
                    sb.append(" // hostUid:" + roomInfo.getHostUid() + ", roomId: " + roomInfo.getRouteInfo().getRoomId());
                    for (int i = 0; i < roomInfo.getPlayerInfoListCount(); i++) {
                        long uid = roomInfo.getPlayerInfoList(i).getUid();
                        if (!uidList.contains(uid)) {
                            uidList.add(uid);
                        }
                    }
                }
                Logger.i("devKaiheiDMV2", sb.toString());
            }
        }

        //补充本地自己创建的房间信息
        if (!uidList.contains(AccountManager.getInstance().getUserId())) {
            KaiheiRoomCore kaiheiRoom = RoomManager.getInstance().getGameCore();
            if (kaiheiRoom != null && kaiheiRoom.getRoomState() != null) {
                if (kaiheiRoom.getRoomState().isSelfHost()) {
                    Room.RoomInfo roomInfo = kaiheiRoom.getRoomState().toRoomInfo();
                    // Rooms with privacy flag 1 are never inserted. Any other value puts the room
                    // into followRooms.
                    if (roomInfo.getPrivacyFlag() != 1) {  //不是隐私房的，需要插入列表
                        int targetPos = -1;
                        // Finds the first followed room created at or before the user's room. For
                        // example, creation times [300, 200, 100] and own time 250 give index 1,
                        // so the list becomes [300, 250, 200, 100]. If every room is newer,
                        // targetPos stays -1 and the room is appended.
                        for (int i = 0; i < followRooms.size(); i++) {
                            if (followRooms.get(i).getRoomCreateTm() <= roomInfo.getRoomCreateTm()) {  //按创建时间降序(越后面开的房间越靠前)
                                targetPos = i;
                                break;
                            }
                        }
                        if (targetPos >= 0) {
                            followRooms.add(targetPos, roomInfo);
                        } else {
                            followRooms.add(roomInfo);
                        }
                    }
                }
            }
        }

        // Each entertainment room becomes an IdPair of room id and creator uid. Its creator is
        // added to uidList, so uidList is never empty when pairs exist, and loadFriendInfo
        // therefore always classifies them.
        final List<TeamRoomHolder.IdPair> needRequestGameIdList = new ArrayList<>();
        if (result.chatGameRsp != null) {
            followRoomNum = result.chatGameRsp.getFollowRoomNum();
            List<Chat.EntertainmentRoomInfo> chatDataList = result.chatGameRsp.getRoomListList();
            if (result.chatGameRsp.getRoomListCount() > 0) {
                for (Chat.EntertainmentRoomInfo roomInfo : chatDataList) {
                    TeamRoomHolder.IdPair idPair = new TeamRoomHolder.IdPair();
                    idPair.second = roomInfo.getCreateUid();
                    idPair.first = roomInfo.getRoomId();
                    needRequestGameIdList.add(idPair);

                    if (!uidList.contains(roomInfo.getCreateUid())) {
                        uidList.add(roomInfo.getCreateUid());
                    }
                }
            }
        }
        // loadFriendInfo fills both friend maps and splits the pairs into followChatGameRooms and
        // squareChatGameRooms before calling back. Everything in onFriendInfoLoaded can therefore
        // rely on those two lists.
        loadFriendInfo(uidList, needRequestGameIdList, new IResultListener() {
            @Override
            public void onSuccess(Object o) {
                onFriendInfoLoaded(((List<FriendInfoModel>) o));
            }

            public void onFriendInfoLoaded(List<FriendInfoModel> friendInfoList) {
                // Square rooms are handled only after the friend lookup. Square players added to
                // uidList here reach the user info fetch below, but they were not part of the
                // friend lookup, so they never enter the friend maps.
                if (result.squareRsp != null) {
                    Logger.i("devKaiheiDMV2", "loadAll, result " +
                            "olderTime:" + result.squareRsp.getOldestTimeStamp() + ", " +
                            "newTime:" + result.squareRsp.getTimeStamp() + ", " +
                            "newServerId:" + result.squareRsp.getNewestRoomId() + ", " +
                            "oldServerId:" + result.squareRsp.getOldestRoomId() + ", " +
                            "hasMore:" + result.squareRsp.getHasMore() + ", " +
                            "count:" + result.squareRsp.getRoomInfoListCount());

                    if (result.squareRsp.getRoomInfoListCount() > 0) {
                        List<Room.RoomInfo> roomData = result.squareRsp.getRoomInfoListList();
                        StringBuilder sb = new StringBuilder("squareRoomResult: ");
                        for (Room.RoomInfo roomInfo : roomData) {
                            sb.append(" // hostUid:" + roomInfo.getHostUid() + ", roomId: " + roomInfo.getRouteInfo().getRoomId());
                            // Duplicate check by route room id against followRooms, which already
                            // includes the user's own inserted room. A square room that is also
                            // followed is dropped from the square side.
                            boolean inFollowList = false;
                            for (Room.RoomInfo followRoomInfo : followRooms) {
                                if (followRoomInfo.getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                                    inFollowList = true;
                                    break;
                                }
                            }
                            if (!inFollowList) {
                                squareRooms.add(roomInfo);
                                if (roomInfo.getPlayerInfoListCount() > 0) {
                                    for (Room.PlayerAllInfo playerInfo : roomInfo.getPlayerInfoListList()) {
                                        if (!uidList.contains(playerInfo.getUid())) {
                                            uidList.add(playerInfo.getUid());
                                        }
                                    }
                                }
                            }
                        }
                        Logger.i("devKaiheiDMV2", sb.toString());
                    }

                    //更新游标
                    loadState.timeStamp = result.squareRsp.getTimeStamp();
                    loadState.oldestTimeStamp = result.squareRsp.getOldestTimeStamp();
                    loadState.oldestRoomId = result.squareRsp.getOldestRoomId();
                    loadState.newestRoomId = result.squareRsp.getNewestRoomId();
                    loadState.hasMore = result.squareRsp.getHasMore() == 1;
                    if (loadState.hasMore) {
                        Logger.i("devKaiheiDMV2", "requestSquareRoomListRefreshAll hasMore");
                    }
                }

                if (uidList.size() > 0) {
                    // Starts the user info fetch with no listener, so page assembly does not wait
                    // for it.
                    UserInfoManager.fetchUserInfos(uidList, null);    //请求房间列表的用户数据
                }
                Logger.i("devKaiheiDMV2", "handleRefreshAllResult -- mFollowKaiheiRoomList=" + followRooms.size() + ", mFollowChatGameIdList=" + followChatGameRooms.size() + ", mSquareKaiheiRoomList=" + squareRooms.size() + ", mSquareChatGameIdList=" + squareChatGameRooms.size());
                // The page size is 20. When followed game rooms alone fill a page, only they are
                // listed, and all square and entertainment content waits for next-page loads
                // driven by the last item.
                if (followRooms.size() >= 20) {
                    //关注的开黑群数量满1页，只拉开黑的
                    roomItems.clear();
                    for (Room.RoomInfo roomInfo : followRooms) {
                        TeamRoomHolder itemInfo = new TeamRoomHolder(true, roomInfo);
                        roomItems.add(itemInfo);
                    }
                    loadState.loadingFullUpdate = false;
                    if (callback != null) {
                        callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                    }
                } else {
                    //少于1页的满页请求
                    //并请求娱乐群的详细数据
                    List<TeamRoomHolder.IdPair> needRequestGameIdList = new ArrayList<>();
                    boolean needRequestSquareRoom = true;
                    if (followChatGameRooms.size() > 0) {//关注的娱乐群数量不为0，先拉它的详情数据。
                        // With more than 20 followed entertainment rooms, only the first 20 are
                        // fetched and square game rooms are left out of this page. Paging reaches
                        // them later, through the followed-entertainment case of
                        // requestNextPageRooms.
                        if (followChatGameRooms.size() > 20) {
                            //关注的娱乐群房间已经超过1页以上了，只拉第一页。
                            needRequestSquareRoom = false;
                            needRequestGameIdList.addAll(followChatGameRooms.subList(0, 20));
                        } else {
                            //关注的娱乐群不足1页，拉全部关注娱乐群详情数据
                            needRequestGameIdList.addAll(followChatGameRooms);

                            // Every branch below includes square game rooms. They differ only in
                            // whether square entertainment rooms are added to top up a short page.
                            if (followRooms.size() + followChatGameRooms.size() + squareRooms.size() >= 20) {
                                //关注开黑群＋娱乐群＋广场开黑群已满1页，不再补充广场娱乐群
                                needRequestSquareRoom = true;
                            } else {
                                //关注开黑群＋娱乐群＋广场开黑群不足1页，继续补充
                                if (loadState.hasMore) {
                                    //广场还有，继续补充广场
                                    needRequestSquareRoom = true;
                                } else if (squareChatGameRooms.size() > 0) {
                                    //用当前广场娱乐群进行补充
                                    needRequestSquareRoom = true;
                                    // Example: 3 followed game rooms, 5 followed entertainment, 4
                                    // square game rooms make 12, below 20. With hasMore false and
                                    // 30 square entertainment ids, needCount is 20 - 5 = 15, so 15
                                    // square ids join the 5 followed ones in the detail request.
                                    int needCount = 20 - followChatGameRooms.size();
                                    needRequestGameIdList.addAll(squareChatGameRooms.subList(0, Math.min(needCount, squareChatGameRooms.size())));
                                }
                            }
                        }
                    } else { //关注的娱乐群为空，先判定开黑群数量
                        // With no followed entertainment, square entertainment tops up only when
                        // game rooms total under 20 and the server has no more square pages. Up to
                        // 20 square ids are then taken.
                        if (followRooms.size() + squareRooms.size() < 20) {
                            //关注的开黑群＋广场开黑群不足1页
                            if (loadState.hasMore) {
                                //广场还有，继续补充广场
                                needRequestSquareRoom = true;
                            } else {
                                //广场没有了，用广场娱乐群补充
                                needRequestSquareRoom = true;
                                if (squareChatGameRooms.size() > 0) {
                                    needRequestGameIdList.addAll(squareChatGameRooms.subList(0, Math.min(squareChatGameRooms.size(), 20)));
                                }
                            }
                        } else {
                            //关注的开黑群＋广场开黑群已满1页
                            needRequestSquareRoom = true;
                        }
                    }

                    if (needRequestGameIdList.size() > 0) {
                        // roomItems is cleared before the detail request goes out. While that
                        // request runs, the live list is empty, and a readCacheFromDb finishing in
                        // that window still delivers cached items.
                        roomItems.clear();
                        //ChatGameList的数据需要多请求一步详情协议
                        List<Long> needRequestIdList = new ArrayList<>();
                        for (TeamRoomHolder.IdPair idPair : needRequestGameIdList) {
                            needRequestIdList.add(idPair.first);
                        }
                        // A copy that the anonymous listener can capture. It is false only in the
                        // case of more than 20 followed entertainment rooms.
                        final boolean includeSquareRooms = needRequestSquareRoom;
                        EntertainmentRoomApi.batchFetchRoomInfo(needRequestIdList, new IResultListener() {
                            @Override
                            public void onSuccess(Object o) {
                                onEntertainmentDetailLoaded(((List<Chat.EntertainmentRoomInfo>) o));
                            }

                            public void onEntertainmentDetailLoaded(List<Chat.EntertainmentRoomInfo> roomInfoList) {
                                //请求返回
                                List<TeamRoomHolder> tmpFollowChatGameList = new ArrayList<>();//关注群
                                List<TeamRoomHolder> tmpSquareChatGameList = new ArrayList<>();               //非关注群
                                // Returned details are sorted by whether their id is in
                                // followChatGameRooms, not by which list the id was requested
                                // from. Rooms the server does not return are simply missing from
                                // the page.
                                if (roomInfoList.size() > 0) {
                                    for (Chat.EntertainmentRoomInfo newInfo : roomInfoList) {
                                        boolean hasFollowRoom = false;
                                        for (TeamRoomHolder.IdPair followIdPair : followChatGameRooms) {
                                            if (followIdPair.first == newInfo.getRoomId()) {
                                                hasFollowRoom = true;
                                                break;
                                            }
                                        }
                                        if (hasFollowRoom) {    //是关注的娱乐群
                                            tmpFollowChatGameList.add(new TeamRoomHolder(true, newInfo));
                                        } else {    //非关注的娱乐群
                                            tmpSquareChatGameList.add(new TeamRoomHolder(false, newInfo));
                                        }
                                    }
                                }
                                // Final page order: followed game rooms, followed entertainment,
                                // square game rooms when included, then square entertainment.
                                roomItems.clear();
                                for (Room.RoomInfo roomInfo : followRooms) {
                                    TeamRoomHolder itemInfo = new TeamRoomHolder(true, roomInfo);
                                    roomItems.add(itemInfo);
                                }
                                if (tmpFollowChatGameList.size() > 0) {
                                    roomItems.addAll(tmpFollowChatGameList);
                                }
                                if (includeSquareRooms) {
                                    for (Room.RoomInfo roomInfo : squareRooms) {
                                        TeamRoomHolder itemInfo = new TeamRoomHolder(false, roomInfo);
                                        roomItems.add(itemInfo);
                                    }
                                }
                                if (tmpSquareChatGameList.size() > 0) {
                                    roomItems.addAll(tmpSquareChatGameList);
                                }
                                loadState.loadingFullUpdate = false;
                                if (callback != null) {
                                    callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                                }
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                //请求失败
                                Logger.e("devKaiheiDMV2", "needRequestGameIdList.size>0 ::: batchGetDetail error " + errorCode + ", " + errorMsg);
                                // When the detail request fails, entertainment entries are left
                                // off this page, but the id lists keep them, so hasMoreRooms can
                                // still report more to load.
                                roomItems.clear();
                                for (Room.RoomInfo roomInfo : followRooms) {
                                    TeamRoomHolder itemInfo = new TeamRoomHolder(true, roomInfo);
                                    roomItems.add(itemInfo);
                                }
                                for (Room.RoomInfo roomInfo : squareRooms) {
                                    TeamRoomHolder itemInfo = new TeamRoomHolder(false, roomInfo);
                                    roomItems.add(itemInfo);
                                }
                                loadState.loadingFullUpdate = false;
                                if (callback != null) {
                                    callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                                }
                            }
                        });
                    } else {//没有需要请求详情的娱乐群，直接用本地的开黑数据返回
                        // No entertainment details are needed, so the page is followed plus square
                        // game rooms, built synchronously.
                        roomItems.clear();
                        for (Room.RoomInfo roomInfo : followRooms) {
                            TeamRoomHolder itemInfo = new TeamRoomHolder(true, roomInfo);
                            roomItems.add(itemInfo);
                        }
                        for (Room.RoomInfo roomInfo : squareRooms) {
                            TeamRoomHolder itemInfo = new TeamRoomHolder(false, roomInfo);
                            roomItems.add(itemInfo);
                        }
                        loadState.loadingFullUpdate = false;
                        if (callback != null) {
                            callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Looks up friend records for the given uids, fills followFriendMap and followOnlyFriendMap,
     * and splits chatGameList into followed and square id lists. It then calls the listener on the
     * UI thread.
     */
    private void loadFriendInfo(final List<Long> uids, final List<TeamRoomHolder.IdPair> chatGameList, final IResultListener<List<FriendInfoModel>> listener) {
        // Empty input calls back synchronously with null and classifies nothing. This path is
        // taken only when no uid was collected, which means no entertainment pairs exist either.
        if (uids == null || uids.size() == 0) {
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }

        // The cache read runs on a worker thread. The shared maps and id lists are written only
        // inside the runnable posted to the UI thread.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                final List<FriendInfoModel> friendInfoList = FriendInfoCache.getInstance().getFriendInfos(uids);

                // With a null listener nothing is posted, so the maps and id lists stay as they
                // were.
                if (listener != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (friendInfoList != null && friendInfoList.size() > 0) {
                                for (FriendInfoModel friendInfo : friendInfoList) {
                                    if (friendInfo != null) {
                                        // A record counts only when follow is set: with fans also
                                        // set it goes to followFriendMap, otherwise to
                                        // followOnlyFriendMap. Null records are skipped.
                                        if (friendInfo.follow && friendInfo.fans) {
                                            followFriendMap.put(friendInfo.uid, friendInfo);
                                        } else if (friendInfo.follow) {
                                            followOnlyFriendMap.put(friendInfo.uid, friendInfo);
                                        }
                                    }
                                }
                            }
                            if (chatGameList != null && chatGameList.size() > 0) {
                                for (TeamRoomHolder.IdPair idPair : chatGameList) {
                                    long uid = idPair.second;
                                    boolean isFollowed = false;
                                    // A room created by the current user is always treated as
                                    // followed. Otherwise the follow flag of the first friend
                                    // record with a matching uid decides, and a creator with no
                                    // record goes to the square list.
                                    if (uid == AccountManager.getInstance().getUserId()) {//自己创建的
                                        isFollowed = true;
                                    } else if (friendInfoList != null && friendInfoList.size() > 0) {
                                        for (FriendInfoModel friendInfo : friendInfoList) {
                                            if (friendInfo != null && friendInfo.uid == uid) {
                                                isFollowed = friendInfo.follow;
                                                break;
                                            }
                                        }
                                    }
                                    if (isFollowed) {
                                        followChatGameRooms.add(idPair);
                                    } else {
                                        squareChatGameRooms.add(idPair);
                                    }
                                }
                            }
                            listener.onSuccess(friendInfoList);
                        }
                    });
                }
            }
        });
    }

    /**
     * 插入一个本地创建的房间
     */
    public void insertSelfCreatedRoom(RoomInfo roomInfo, RoomListCallback callback) {
        // Refused during a full refresh, with no callback. The refresh will rebuild the list and
        // may add the hosted room itself.
        if (loadState.loadingFullUpdate) {
            Logger.e("devKaiheiDMV2", "manualInsertRoomCreatedBySelf but needSkip!");
        } else {
            Logger.i("devKaiheiDMV2", "manualInsertRoomCreatedBySelf");
            // Inserted at index 0 with flag false, as a game room. It is added only to roomItems,
            // not to followRooms or squareRooms, so a later full refresh rebuilds the list without
            // it unless the self-host check adds it again.
            roomItems.add(0, new TeamRoomHolder(false, roomInfo.toRoomInfo()));
            if (callback != null) {
                callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
            }
        }
    }

    /**
     * 列表中是否还有更多房间数据
     *
     * @return 是否有更多数据
     */
    public boolean hasMoreRooms() {
        boolean hasMore = false;
        // An empty list reports no more. After readCacheFromDb this stays false until a network
        // refresh fills roomItems, because cached items are not stored there.
        if (roomItems.size() != 0) {
            TeamRoomHolder lastItem = roomItems.get(roomItems.size() - 1);
            if (lastItem.roomType == 0 && lastItem.selected) {//最后一项是已关注开黑房间,判定广场房间及娱乐群列表
                // After a followed game room, any remaining square game room or either
                // entertainment list counts as more. The server cursor is not consulted in this
                // case.
                hasMore = (squareRooms.size() > 0 || followChatGameRooms.size() > 0 || squareChatGameRooms.size() > 0);
            } else if (lastItem.roomType == 0 && !lastItem.selected) {//最后一项是未关注房间，判定接口是否还有下一页或者本地缓存有数据没加载
                // After a square game room, more means either another server page or square
                // entertainment ids not yet shown.
                hasMore = loadState.hasMore || squareChatGameRooms.size() > 0;
            } else if (lastItem.roomType == 1 && lastItem.selected) {//最后一项是已关注群聊,判定已关注娱乐群或开黑列表
                // Finds the position of the last item's room id in followChatGameRooms. It stays
                // -1 when the id is missing, for example after a batch update removed it, and that
                // falls through to the square check.
                int lastIndex = -1;
                for (int i = 0; i < followChatGameRooms.size(); i++) {
                    if (followChatGameRooms.get(i).first == lastItem.entertainmentInfo.getRoomId()) {
                        lastIndex = i;
                        break;
                    }
                }
                if (lastIndex >= 0 && lastIndex < followChatGameRooms.size() - 1) {//后面还有已关注的娱乐群
                    hasMore = true;
                } else {
                    hasMore = squareRooms.size() > 0 || squareChatGameRooms.size() > 0;
                }
            } else if (lastItem.roomType == 1 && !lastItem.selected) {//最后一项是未关注娱乐群,判定广场娱乐群列表
                int lastIndex = -1;
                for (int i = 0; i < squareChatGameRooms.size(); i++) {
                    if (squareChatGameRooms.get(i).first == lastItem.entertainmentInfo.getRoomId()) {
                        lastIndex = i;
                        break;
                    }
                }
                // After a square entertainment room, more exists only when its id is found and is
                // not the final element. The server cursor is not checked here.
                if (lastIndex >= 0 && lastIndex < squareChatGameRooms.size() - 1) {//后面还有广场娱乐群
                    hasMore = true;
                }
            }
        }
        return hasMore;
    }

    /**
     * 是否可以请求下一页数据
     *
     * @return 是否能请求下一页数据
     */
    public boolean canRequestNextPage() {
        boolean couldRequestNextPageRoom;
        // A running batch update does not block paging; only a full refresh or another next-page
        // load does.
        if (loadState.loadingFullUpdate || loadState.loadingNextPage) {
            couldRequestNextPageRoom = false;
            Logger.i("devKaiheiDMV2", "couldRequestNextPageRoom false, mIsLoadingFullUpdate=" + loadState.loadingFullUpdate + ", mIsLoadingNextPage=" + loadState.loadingNextPage);
        } else {
            couldRequestNextPageRoom = true;
        }
        return couldRequestNextPageRoom;
    }

    /**
     * 请求列表的下一页请求
     * 包括是否判空
     * 包括是否在刷单
     * 包括最后一项逻辑
     *
     * @param callback 回调
     */
    public void requestNextPageRooms(final RoomListCallback callback) {
        // Ignored during a full refresh, without a callback, so callers get no failure notice.
        if (loadState.loadingFullUpdate) {
            Logger.e("devKaiheiDMV2", "requestNextPageKaiheiListData but is fullUpdating, ignore this req");
            return;
        }
        // An empty list only logs. No callback is made and loadingNextPage is not set.
        if (roomItems.size() == 0) {
            Logger.e("devKaiheiDMV2", "requestNextPageKaiheiListData, list is empty");
        } else {
            // Set before branching. Every terminal branch below clears it, including the
            // synchronous local one.
            loadState.loadingNextPage = true;
            Logger.i("devKaiheiDMV2", "requestNextPageKaiheiListData, time:" + loadState.oldestTimeStamp + ", room:" + loadState.oldestRoomId);
            List<TeamRoomHolder.IdPair> local_chat_list = new ArrayList<>();
            List<TeamRoomHolder.IdPair> square_chat_list = new ArrayList<>();
            boolean request_local = false;    //直接追加本地的广场开黑房间
            boolean request_remote = false;

            // The type and followed flag of the last shown item decide where the next page comes
            // from. The branches follow the same order as in hasMoreRooms.
            TeamRoomHolder lastItem = roomItems.get(roomItems.size() - 1);
            if (lastItem.roomType == 0 && lastItem.selected) {//最后一项是已关注开黑房间,本地拉已关注娱乐群或广场开黑房间或广场娱乐群
                if (followChatGameRooms.size() > 0) {
                    // Followed entertainment comes first, in slices of up to 20. Square game rooms
                    // follow only once the last item is followed entertainment with nothing after
                    // it.
                    local_chat_list.addAll(followChatGameRooms.subList(0, Math.min(followChatGameRooms.size(), 20)));
                } else if (squareRooms.size() > 0) {
                    // Square game rooms are appended from the local list, with no network request.
                    request_local = true;
                    request_remote = false;
                } else if (squareChatGameRooms.size() > 0) {
                    square_chat_list.addAll(squareChatGameRooms.subList(0, Math.min(squareChatGameRooms.size(), 20)));
                }
            } else if (lastItem.roomType == 0 && !lastItem.selected) {//最后一项是未关注开黑房间,远程拉广场或本地拉广场
                if (loadState.hasMore) {
                    request_remote = true;
                } else if (squareChatGameRooms.size() > 0) {
                    square_chat_list.addAll(squareChatGameRooms.subList(0, Math.min(squareChatGameRooms.size(), 20)));
                }
            } else if (lastItem.roomType == 1 && lastItem.selected) {//最后一项是已关注娱乐群,本地拉下一页已关注娱乐群或广场开黑房间或广场娱乐群
                int lastIndex = -1;
                for (int i = 0; i < followChatGameRooms.size(); i++) {
                    if (followChatGameRooms.get(i).first == lastItem.entertainmentInfo.getRoomId()) {
                        lastIndex = i;
                        break;
                    }
                }
                if (lastIndex >= 0 && lastIndex < followChatGameRooms.size() - 1) {//后面还有已关注的娱乐群
                    // Takes the ids after the last shown one, up to index lastIndex + 20
                    // exclusive. For example, 50 ids with lastIndex 19 give subList(20, 39), which
                    // is 19 ids.
                    int endIndex = Math.min(followChatGameRooms.size(), lastIndex + 20);
                    List<TeamRoomHolder.IdPair> localNextChatList = followChatGameRooms.subList(lastIndex + 1, endIndex);
                    local_chat_list.addAll(localNextChatList);
                } else {
                    if (squareRooms.size() > 0) {
                        request_local = true;
                        request_remote = false;
                    } else if (squareChatGameRooms.size() > 0) {
                        square_chat_list.addAll(squareChatGameRooms.subList(0, Math.min(squareChatGameRooms.size(), 20)));
                    }
                }
            } else if (lastItem.roomType == 1 && !lastItem.selected) {//最后一项是未关注娱乐群,本地拉下一页广场娱乐群
                int lastIndex = -1;
                for (int i = 0; i < squareChatGameRooms.size(); i++) {
                    if (squareChatGameRooms.get(i).first == lastItem.entertainmentInfo.getRoomId()) {
                        lastIndex = i;
                        break;
                    }
                }
                // A last id that is missing or is the final element adds nothing, so the request
                // ends in the "no more data" branch.
                if (lastIndex >= 0 && lastIndex < squareChatGameRooms.size() - 1) {
                    int endIndex = Math.min(squareChatGameRooms.size(), lastIndex + 20);
                    List<TeamRoomHolder.IdPair> localNextChatList = squareChatGameRooms.subList(lastIndex + 1, endIndex);
                    square_chat_list.addAll(localNextChatList);
                }
            }
            // Appends every square game room, however many there are, and calls back
            // synchronously.
            if (request_local) {
                for (Room.RoomInfo roomInfo : squareRooms) {
                    TeamRoomHolder itemInfo = new TeamRoomHolder(false, roomInfo);
                    roomItems.add(itemInfo);
                }
                loadState.loadingNextPage = false;
                if (callback != null) {
                    callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                }
            } else if (request_remote) {
                // Requests the square page after the oldest timestamp and room id kept from the
                // previous square response.
                RoomProtocolUtil.getSmobaGangupMoreList(0, 0, null, loadState.oldestTimeStamp, loadState.oldestRoomId, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        onMoreRoomsResponse(((GetSmobaGangupMoreListRequest.ResponseInfo) o));
                    }

                    public void onMoreRoomsResponse(GetSmobaGangupMoreListRequest.ResponseInfo responseInfo) {
                        // A full refresh started while this request was running; its result is
                        // dropped and both flags are cleared, with no callback.
                        if (loadState.nextPageNeedSkip) {
                            loadState.nextPageNeedSkip = false;
                            loadState.loadingNextPage = false;
                            Logger.e("devKaiheiDMV2", "NextPage return but needSkip");
                            return;
                        }
                        if (responseInfo.response != null) {
                            // The cursor moves to this response's timestamp and server room id, so
                            // the next remote page continues from here.
                            loadState.oldestTimeStamp = responseInfo.response.getTimeStamp();
                            loadState.oldestRoomId = responseInfo.response.getServerRoomId();
                            loadState.hasMore = responseInfo.response.getHasMore() == 1;
                            Logger.i("devKaiheiDMV2", "NextPage, result time:" + responseInfo.response.getTimeStamp() + ", serverId:" + responseInfo.response.getServerRoomId() + ", hasMore:" + responseInfo.response.getHasMore() + ", count:" + responseInfo.response.getRoomInfoListCount());
                            if (responseInfo.response.getRoomInfoListCount() > 0) {
                                List<Long> newInfoUids = new ArrayList<>();
                                List<TeamRoomHolder> addList = new ArrayList<>();
                                for (Room.RoomInfo roomInfo : responseInfo.response.getRoomInfoListList()) {
                                    boolean isDuplicatedData = false;
                                    // Duplicate check by route room id against the whole shown
                                    // list. Entertainment holders have no roomInfo and are
                                    // skipped.
                                    for (TeamRoomHolder roomItem : roomItems) {
                                        if (roomItem.roomInfo != null && roomItem.roomInfo.getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                                            isDuplicatedData = true;
                                            break;
                                        }
                                    }
                                    if (!isDuplicatedData) {
                                        // New rooms also go into squareRooms, so batch updates and
                                        // later page assembly can find them.
                                        squareRooms.add(roomInfo);
                                        addList.add(new TeamRoomHolder(false, roomInfo));
                                        if (roomInfo.getPlayerInfoListCount() > 0) {
                                            for (Room.PlayerAllInfo playerInfo : roomInfo.getPlayerInfoListList()) {
                                                newInfoUids.add(playerInfo.getUid());
                                            }
                                        }
                                    }
                                }
                                roomItems.addAll(addList);
                                if (newInfoUids.size() > 0) {
                                    UserInfoManager.fetchUserInfos(newInfoUids, null);
                                }
                            }
                        }
                        loadState.loadingNextPage = false;
                        if (callback != null) {
                            callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        loadState.loadingNextPage = false;
                        if (callback != null) {
                            callback.onRoomListFailed(false, errorCode, errorMsg);
                        }
                    }
                });
            } else if (local_chat_list.size() > 0 || square_chat_list.size() > 0) {//拉下一页娱乐群的详情
                // One flag covers the whole batch. Only one of the two id lists is ever filled
                // above, and followed entertainment takes priority.
                boolean isFollowGameList = local_chat_list.size() > 0;
                List<Long> needRequestIdList = new ArrayList<>();
                if (isFollowGameList) {
                    for (TeamRoomHolder.IdPair idPair : local_chat_list) {
                        needRequestIdList.add(idPair.first);
                    }
                } else {
                    for (TeamRoomHolder.IdPair idPair : square_chat_list) {
                        needRequestIdList.add(idPair.first);
                    }
                }
                EntertainmentRoomApi.batchFetchRoomInfo(needRequestIdList, new IResultListener() {
                    @Override
                    public void onSuccess(Object o) {
                        onChatDetailLoaded(((List<Chat.EntertainmentRoomInfo>) o));
                    }

                    public void onChatDetailLoaded(List<Chat.EntertainmentRoomInfo> detailList) {
                        if (loadState.nextPageNeedSkip) {
                            loadState.nextPageNeedSkip = false;
                            loadState.loadingNextPage = false;
                            Logger.e("devKaiheiDMV2", "NextPage batchGetDetail return but needSkip");
                            return;
                        }
                        if (detailList.size() > 0) {
                            List<TeamRoomHolder> addList = new ArrayList<>();
                            for (Chat.EntertainmentRoomInfo roomInfo : detailList) {
                                // Holders are built in the server's return order, all with the
                                // same followed flag.
                                addList.add(new TeamRoomHolder(isFollowGameList, roomInfo));
                            }
                            roomItems.addAll(addList);
                        }
                        loadState.loadingNextPage = false;
                        if (callback != null) {
                            callback.onRoomListLoaded(roomItems, followFriendMap, followOnlyFriendMap);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        loadState.loadingNextPage = false;
                        if (callback != null) {
                            callback.onRoomListFailed(false, errorCode, errorMsg);
                        }
                    }
                });
            } else {
                // No source applies, so paging reports failure code -3000.
                loadState.loadingNextPage = false;
                if (callback != null) {
                    callback.onRoomListFailed(false, -3000, "no more data");
                }
            }
        }
    }

    public interface RoomListUpdateCallback {
        /**
         * validItems are new holders built from the fresh data, keeping the original followed
         * flag. invalidItems are the holders that were passed in.
         */
        void onBatchUpdated(List<TeamRoomHolder> validItems, List<TeamRoomHolder> invalidItems);

        void onBatchFailed(boolean clearList, int errorCode, String errorMsg);
    }

    /**
     * 根据给定的roomItemList去批量更新涉及到的rooms信息
     *
     * @param roomItemList 本次刷新list
     * @param callback     回调
     */
    public void batchUpdateRoomInfo(List<TeamRoomHolder> roomItemList, final RoomListUpdateCallback callback) {
        // An empty or null list fails at once with code -1001.
        if (roomItemList == null || roomItemList.size() == 0) {
            if (callback != null) {
                callback.onBatchFailed(false, -1001, "房间列表为空");
            }
            return;
        }

        // Ignored during a full refresh, with no callback.
        if (loadState.loadingFullUpdate) {
            Logger.e("devKaiheiDMV2", "batchUpdateLastestRoomInfo but is fullUpdating, ignore this req");
            return;
        }

        List<Long> localRoomIdList = new ArrayList<>();
        final List<TeamRoomHolder> needRequestBatchUpdateList = new ArrayList<>();
        List<Common.RouteInfo> localKaiheiRouteInfoList = new ArrayList<>();
        List<Long> chatGameRoomIdList = new ArrayList<>();
        // Takes at most 20 game rooms and 20 entertainment rooms, skipping duplicate room ids.
        // Only the items picked here are checked, so items past a cap are neither updated nor
        // removed. Items of any other roomType are ignored.
        for (TeamRoomHolder itemInfo : roomItemList) {
            if (itemInfo.roomType == 0) {
                if (localKaiheiRouteInfoList.size() < 20 && !localRoomIdList.contains(itemInfo.roomInfo.getRouteInfo().getRoomId())) {
                    localKaiheiRouteInfoList.add(itemInfo.roomInfo.getRouteInfo());
                    localRoomIdList.add(itemInfo.roomInfo.getRouteInfo().getRoomId());
                    needRequestBatchUpdateList.add(itemInfo);
                }
            } else if (itemInfo.roomType == 1) {
                if (chatGameRoomIdList.size() < 20 && !chatGameRoomIdList.contains(itemInfo.entertainmentInfo.getRoomId())) {
                    chatGameRoomIdList.add(itemInfo.entertainmentInfo.getRoomId());
                    needRequestBatchUpdateList.add(itemInfo);
                }
            }
        }
        localRoomIdList.clear();
        Logger.i("devKaiheiDMV2", "batchUpdateLastestRoomInfo START");
        // A full refresh started after this point marks this batch result to be discarded.
        loadState.batchUpdating = true;
        final BatchRoomResult result = new BatchRoomResult();
        // A category with nothing to fetch is marked done synchronously. handleBatchUpdateResult
        // returns until both flags are set, so either the async callback or the second synchronous
        // call completes the update.
        if (localKaiheiRouteInfoList.size() > 0) {
            RoomProtocolUtil.batchGetRoomInfo(localKaiheiRouteInfoList, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onBatchRoomInfo(((BatchGetRoomInfoRequest.ResponseInfo) o));
                }

                public void onBatchRoomInfo(BatchGetRoomInfoRequest.ResponseInfo responseInfo) {
                    result.roomInfoDone = true;
                    result.batchRoomRsp = responseInfo != null ? responseInfo.response : null;
                    handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    result.roomInfoDone = true;
                    result.roomErrorCode = errorCode;
                    result.roomErrorMsg = errorMsg;
                    handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
                }
            });
        } else {
            result.roomInfoDone = true;
            handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
        }

        if (chatGameRoomIdList.size() > 0) {
            EntertainmentRoomApi.batchFetchRoomInfo(chatGameRoomIdList, new IResultListener() {
                @Override
                public void onSuccess(Object o) {
                    onEntertainmentBatchResponse(((List<Chat.EntertainmentRoomInfo>) o));
                }

                public void onEntertainmentBatchResponse(List<Chat.EntertainmentRoomInfo> updateRooms) {
                    result.entertainmentDone = true;
                    result.entertainmentRooms = updateRooms;
                    handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    result.entertainmentDone = true;
                    result.entertainmentErrorCode = errorCode;
                    result.entertainmentErrorMsg = errorMsg;
                    handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
                }
            });
        } else {
            result.entertainmentDone = true;
            handleBatchUpdateResult(needRequestBatchUpdateList, callback, result);
        }
    }

    /**
     * Per-batch record; a null response or room list means that request failed or was not sent.
     */
    private static class BatchRoomResult {
        public boolean roomInfoDone;
        public boolean entertainmentDone;
        public int roomErrorCode;
        public int entertainmentErrorCode;
        public String roomErrorMsg;
        public String entertainmentErrorMsg;
        public RoomProxy.ProxyBatchGetRoomInfoRsp batchRoomRsp;
        public List<Chat.EntertainmentRoomInfo> entertainmentRooms;
    }

    private void handleBatchUpdateResult(List<TeamRoomHolder> needRequestBatchUpdateList, final RoomListUpdateCallback callback, final BatchRoomResult result) {
        if (!result.roomInfoDone || !result.entertainmentDone) {    //需要等待返回
            return;
        }
        // A full refresh started meanwhile; both batch flags are cleared and the result is dropped
        // without a callback.
        if (loadState.batchNeedSkip) {
            loadState.batchNeedSkip = false;
            loadState.batchUpdating = false;
            Logger.e("devKaiheiDMV2", "batchUpdateLastestRoomInfo return but needSkip");
            return;
        }
        // Fails only when neither category produced data, and reports the game-room error code. If
        // just one request failed, items of that type are skipped below, counting as neither valid
        // nor invalid, and stay in the lists.
        if (result.batchRoomRsp == null && result.entertainmentRooms == null) {
            Logger.e("devKaiheiDMV2", "handleBatchUpdateRoomResult both error, errorCodeKaihei: " + result.roomErrorCode + " errorCodeChatGame: " + result.entertainmentErrorCode);
            loadState.batchUpdating = false;
            if (callback != null) {
                callback.onBatchFailed(false, result.roomErrorCode, result.roomErrorMsg);
            }
            return;
        }

        List<TeamRoomHolder> validKaiheiItemList = new ArrayList<>();
        List<TeamRoomHolder> invalidKaiheiItemList = new ArrayList<>();

        List<Long> requestChatGameInfoList = new ArrayList<>();
        List<TeamRoomHolder> needDeleteChatItemList = new ArrayList<>();
        List<Room.RoomInfo> needDeleteRoomInfoList = new ArrayList<>();
        List<TeamRoomHolder.IdPair> needDeleteIdPairList = new ArrayList<>();

        AllUserInfoModel selfAllUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        // selfLevel is -1 when there is no local user info or its gamePartition is not above 0. A
        // value of -1 turns off the grade check below.
        int selfLevel = (selfAllUserInfoModel != null && selfAllUserInfoModel.gamePartition > 0) ? selfAllUserInfoModel.gameGradeLevel : -1;

        for (TeamRoomHolder itemInfo : needRequestBatchUpdateList) {
            if (itemInfo.roomType == 0 && result.batchRoomRsp != null) {
                Common.RouteInfo localRouteInfo = itemInfo.roomInfo.getRouteInfo();
                TeamRoomHolder validItem = null;
                if (result.batchRoomRsp.getRoomInfoListCount() > 0) {
                    for (RoomProxy.RetRoomInfo retRoomInfo : result.batchRoomRsp.getRoomInfoListList()) {
                        // A returned room matches only by route room id with ret equal to 1 and a
                        // room info present; anything else leaves the item invalid.
                        if (retRoomInfo.getRouteInfo().getRoomId() == localRouteInfo.getRoomId()
                                && retRoomInfo.getRet() == 1
                                && retRoomInfo.hasRoomInfo()) {
                            //拥有权限，需要看是否包含自己
                            if (selfLevel >= 0) {
                                // Example: selfLevel 5 and a non-VIP room whose grade list lacks
                                // 5. The room stays valid only if the user is one of its players;
                                // otherwise the break leaves validItem null and the room is
                                // removed. A VIP room, or a list containing 5, stays valid.
                                boolean needCheckPlayer = retRoomInfo.getRoomInfo().getVipRoom() == 0
                                        && !ConfigUtil.containsGradeLevel(retRoomInfo.getRoomInfo().getBigGradeListList(), selfLevel); //非VIP房，组队范围不包含自己，需要额外看房间内是否有自己
                                if (needCheckPlayer) {
                                    boolean hasSelf = false;
                                    if (retRoomInfo.getRoomInfo().getPlayerInfoListCount() > 0) {
                                        for (Room.PlayerAllInfo playerAllInfo : retRoomInfo.getRoomInfo().getPlayerInfoListList()) {
                                            if (playerAllInfo.getUid() == AccountManager.getInstance().getUserId()) {
                                                hasSelf = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!hasSelf) {
                                        //this room is not my target
                                        break;
                                    }
                                }
                            }
                            validItem = new TeamRoomHolder(itemInfo.selected, retRoomInfo.getRoomInfo());
                            break;
                        }
                    }
                }
                if (validItem != null) {
                    validKaiheiItemList.add(validItem);
                    Room.RoomInfo validRoomInfo = validItem.roomInfo;
                    if (validRoomInfo.getPlayerInfoListCount() > 0) {
                        for (Room.PlayerAllInfo playerInfo : validRoomInfo.getPlayerInfoListList()) {
                            requestChatGameInfoList.add(playerInfo.getUid());
                        }
                    }

                    //更新所有列表内容
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(validItem)) {
                            roomItems.set(i, validItem);
                        }
                    }
                    for (int i = 0; i < followRooms.size(); i++) {
                        if (followRooms.get(i).getRouteInfo().getRoomId() == validRoomInfo.getRouteInfo().getRoomId()) {
                            followRooms.set(i, validRoomInfo);
                        }
                    }
                    for (int i = 0; i < squareRooms.size(); i++) {
                        if (squareRooms.get(i).getRouteInfo().getRoomId() == validRoomInfo.getRouteInfo().getRoomId()) {
                            squareRooms.set(i, validRoomInfo);
                        }
                    }

                } else {
                    // Entries to delete are only collected here. They are removed after the loop
                    // so the indexed loops above do not shift.
                    invalidKaiheiItemList.add(itemInfo);
                    Room.RoomInfo invalidRoomInfo = itemInfo.roomInfo;
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(itemInfo)) {
                            needDeleteChatItemList.add(roomItems.get(i));
                        }
                    }
                    for (int i = 0; i < followRooms.size(); i++) {
                        if (followRooms.get(i).getRouteInfo().getRoomId() == invalidRoomInfo.getRouteInfo().getRoomId()) {
                            needDeleteRoomInfoList.add(followRooms.get(i));
                        }
                    }
                    for (int i = 0; i < squareRooms.size(); i++) {
                        if (squareRooms.get(i).getRouteInfo().getRoomId() == invalidRoomInfo.getRouteInfo().getRoomId()) {
                            needDeleteRoomInfoList.add(squareRooms.get(i));
                        }
                    }
                }
            } else if (itemInfo.roomType == 1 && result.entertainmentRooms != null) {
                long entertainmentRoomId = itemInfo.entertainmentInfo.getRoomId();
                Chat.EntertainmentRoomInfo entertainmentRoomInfo = null;
                if (result.entertainmentRooms.size() > 0) {
                    for (Chat.EntertainmentRoomInfo updateRoomInfo : result.entertainmentRooms) {
                        if (updateRoomInfo.getRoomId() == entertainmentRoomId) {
                            // An entertainment room stays only when its status is 1 and its game
                            // status is 1 or 2. A room with that id that fails the check stops the
                            // search and is removed.
                            if (updateRoomInfo.getStatus() == 1 && (updateRoomInfo.getGameStatus() == 1 || updateRoomInfo.getGameStatus() == 2)) {
                                entertainmentRoomInfo = updateRoomInfo;
                            }
                            break;
                        }
                    }
                }
                TeamRoomHolder validItem = null;
                if (entertainmentRoomInfo != null) {
                    validItem = new TeamRoomHolder(itemInfo.selected, entertainmentRoomInfo);
                }
                if (validItem != null) {
                    validKaiheiItemList.add(validItem);
                    // Only roomItems holds entertainment details; the id lists keep just ids, so a
                    // valid room needs no change there.
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(validItem)) {
                            roomItems.set(i, validItem);
                        }
                    }
                } else {
                    invalidKaiheiItemList.add(itemInfo);
                    long invalidEntertainmentRoomId = itemInfo.entertainmentInfo.getRoomId();
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(itemInfo)) {
                            needDeleteChatItemList.add(roomItems.get(i));
                        }
                    }
                    for (int i = 0; i < followChatGameRooms.size(); i++) {
                        if (followChatGameRooms.get(i).first == invalidEntertainmentRoomId) {
                            needDeleteIdPairList.add(followChatGameRooms.get(i));
                        }
                    }
                    for (int i = 0; i < squareChatGameRooms.size(); i++) {
                        if (squareChatGameRooms.get(i).first == invalidEntertainmentRoomId) {
                            needDeleteIdPairList.add(squareChatGameRooms.get(i));
                        }
                    }
                }
            }
        }
        if (requestChatGameInfoList.size() > 0) {
            UserInfoManager.fetchUserInfos(requestChatGameInfoList, null);
        }
        // The same room-info removals apply to followRooms and squareRooms, because a stale room
        // may have been collected from either list.
        roomItems.removeAll(needDeleteChatItemList);
        followRooms.removeAll(needDeleteRoomInfoList);
        squareRooms.removeAll(needDeleteRoomInfoList);
        followChatGameRooms.removeAll(needDeleteIdPairList);
        squareChatGameRooms.removeAll(needDeleteIdPairList);

        loadState.batchUpdating = false;
        if (callback != null) {
            Logger.i("devKaiheiDMV2", "batchUpdateLastestRoomInfo - validKaiheiItemList.size = " + validKaiheiItemList.size() + " invalidKaiheiItemList.size = " + invalidKaiheiItemList.size());
            callback.onBatchUpdated(validKaiheiItemList, invalidKaiheiItemList);
        }
    }

    /**
     * 保存当前的数据
     */
    public void saveListToDb() {
        // The snapshot is built on the calling thread. The database rewrite, deleteAll followed by
        // insert, runs on a worker, and the save time is written at once, before that write
        // finishes.
        final List<KaiheiListModel> models = new ArrayList<>();
        if (roomItems.size() > 0) {
            for (TeamRoomHolder itemInfo : roomItems) {
                RoomInfoHolder cacheHolder = toCacheHolder(itemInfo);
                if (cacheHolder != null) {
                    models.add(new KaiheiListModel(cacheHolder));
                }
            }
        }
        Logger.i("devKaiheiDMV2", "saveKaiheiListToDB - " + System.currentTimeMillis() + " - " + models.size());
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                KaiheiListModel.KaiheiListDao dao = DatabaseHelper.getKaiheiListDao();
                dao.deleteAll();
                if (models.size() > 0) {
                    dao.insertOrUpdateAll(models);
                }
            }
        });

        SharePreferenceManager.getInstance().getUserSP().putLong("kaihei_list_last_time", System.currentTimeMillis());
    }

    /**
     * The kaiheilist table stores RoomInfoHolder (shared with roomlist/KaiheiListManager): an
     * entertainment room goes as it is, a Room.RoomInfo as a SmobaRoomInfo with the fields both
     * messages share. Player list, privacy and vip fields are not cached; the network load
     * refreshes them.
     */
    private static RoomInfoHolder toCacheHolder(TeamRoomHolder holder) {
        if (holder.roomType == 1 && holder.entertainmentInfo != null) {
            return new RoomInfoHolder(holder.selected, holder.entertainmentInfo);
        }
        // Anything other than roomType 0 with a room info yields null, and saveListToDb skips it.
        if (holder.roomType != 0 || holder.roomInfo == null) {
            return null;
        }
        Room.RoomInfo room = holder.roomInfo;
        RoomProxy.SmobaRoomInfo smobaRoom = RoomProxy.SmobaRoomInfo.newBuilder()
                .addAllBigGradeList(room.getBigGradeListList())
                .setExpertInfo(room.getExpertInfo())
                .setGameMode(room.getGameMode())
                .setHostUid(room.getHostUid())
                .setLackLaneType(room.getLackLaneType())
                .setPlayerNum(room.getPlayerInfoListCount())
                .setRoomCreateTm(room.getRoomCreateTm())
                .setRoomSologan(room.getRoomSologan())
                .setRoomStatus(room.getRoomStatus())
                .setRoomTagInfo(room.getRoomTagInfo())
                .setRouteInfo(room.getRouteInfo())
                .setSmobaRoomType(room.getSmobaRoomType())
                .setTeamLeaderGrade(room.getTeamLeaderGrade())
                .setTeamLeaderHeadUrl(room.getTeamLeaderHeadUrl())
                .build();
        return new RoomInfoHolder(holder.selected, smobaRoom);
    }

    /**
     * Rebuilds a list holder from a cached one. roomType 1 returns the stored entertainment room;
     * any other type is read from smobaRoom, and the rebuilt RoomInfo carries no player list or
     * player count.
     */
    private static TeamRoomHolder fromCacheHolder(RoomInfoHolder holder) {
        if (holder == null) {
            return null;
        }
        if (holder.roomType == 1) {
            return new TeamRoomHolder(holder.checked, holder.entertainmentRoom);
        }
        RoomProxy.SmobaRoomInfo smobaRoom = holder.smobaRoom;
        Room.RoomInfo room = Room.RoomInfo.newBuilder()
                .addAllBigGradeList(smobaRoom.getBigGradeListList())
                .setExpertInfo(smobaRoom.getExpertInfo())
                .setGameMode(smobaRoom.getGameMode())
                .setHostUid(smobaRoom.getHostUid())
                .setLackLaneType(smobaRoom.getLackLaneType())
                .setRoomCreateTm(smobaRoom.getRoomCreateTm())
                .setRoomSologan(smobaRoom.getRoomSologan())
                .setRoomStatus(smobaRoom.getRoomStatus())
                .setRoomTagInfo(smobaRoom.getRoomTagInfo())
                .setRouteInfo(smobaRoom.getRouteInfo())
                .setSmobaRoomType(smobaRoom.getSmobaRoomType())
                .setTeamLeaderGrade(smobaRoom.getTeamLeaderGrade())
                .setTeamLeaderHeadUrl(smobaRoom.getTeamLeaderHeadUrl())
                .build();
        return new TeamRoomHolder(holder.checked, room);
    }

    /**
     * 读取DB缓存数据
     */
    public void readCacheFromDb(final RoomListCallback callback) {
        // The cache is used when nothing was ever saved (stored value 0) or the save is under
        // 3600000 ms, one hour, old. For example, a save 30 minutes ago gives 1800000, which is
        // under the limit, so the cache is read.
        long lastSaveTime = SharePreferenceManager.getInstance().getUserSP().getLong("kaihei_list_last_time", 0L);
        Logger.i("devKaiheiDMV2", "readCacheFromDBASync - lastSaveTime = " + lastSaveTime);
        if (lastSaveTime <= 0 || System.currentTimeMillis() - lastSaveTime < 3600000L) {   //在有效期内
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // Database query and conversion run on a worker thread; the result is handed
                    // over on the UI thread.
                    List<KaiheiListModel> kaiheiListModels = DatabaseHelper.getKaiheiListDao().queryAll();
                    final List<TeamRoomHolder> items = new ArrayList<>();
                    final List<Long> array = new ArrayList<>();
                    final HashMap<Long, FriendInfoModel> map = new HashMap<>();
                    final HashMap<Long, FriendInfoModel> followOnlyMap = new HashMap<>();
                    if (kaiheiListModels != null && kaiheiListModels.size() > 0) {
                        for (KaiheiListModel model : kaiheiListModels) {
                            TeamRoomHolder roomHolder = fromCacheHolder(model.getKaiheiListItemInfo());
                            if (roomHolder != null) {
                                items.add(roomHolder);
                                if (roomHolder.roomInfo != null) {
                                    for (int i = 0; i < roomHolder.roomInfo.getPlayerInfoListCount(); i++) {
                                        long uid = roomHolder.roomInfo.getPlayerInfoList(i).getUid();
                                        if (!array.contains(uid)) {
                                            array.add(uid);
                                        }
                                    }
                                }
                            }
                        }
                        if (array.size() > 0) {
                            List<FriendInfoModel> friendInfoModels = FriendInfoCache.getInstance().getFriendInfos(array);     //读取房间列表用户的好友关系
                            if (friendInfoModels != null && friendInfoModels.size() > 0) {
                                for (FriendInfoModel friendInfoModel : friendInfoModels) {
                                    if (friendInfoModel != null) {
                                        if (friendInfoModel.follow && friendInfoModel.fans) {
                                            map.put(friendInfoModel.uid, friendInfoModel);
                                        } else if (friendInfoModel.follow) {
                                            followOnlyMap.put(friendInfoModel.uid, friendInfoModel);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // Cached items go to the callback as their own list and are not stored
                            // in roomItems. A network refresh later replaces what the UI shows.
                            if (roomItems.size() > 0) { //网络请求回来了，在网络请求时更新，不在启动时由缓存更新了
                                Logger.e("devKaiheiDMV2", "readCacheFromDBASync - 网络已回包");
                                if (callback != null) {
                                    callback.onRoomListFailed(false, -2000, "use net data");
                                }
                            } else {
                                Logger.i("devKaiheiDMV2", "readCacheFromDBASync - 回调给UI层 - " + items.size());
                                if (callback != null) {
                                    callback.onRoomListLoaded(items, map, followOnlyMap);
                                }
                            }
                        }
                    });
                }
            });
        } else {
            if (callback != null) {
                // A stale cache fails synchronously with code -1000 and does not touch the
                // database.
                callback.onRoomListFailed(false, -1000, "invalid cache");
            }
            Logger.i("devKaiheiDMV2", "readCacheFromDBASync - 数据已失效");
        }
    }

    /**
     * timeStamp and newestRoomId come from the square response alongside the paging cursor. The
     * skip flags are set by requestLatestRoomList and cleared by whichever late result finds them
     * set.
     */
    public static class LoadState {
        private long timeStamp;
        private long oldestTimeStamp;
        private long newestRoomId;
        private long oldestRoomId;
        private boolean hasMore = false;
        private boolean loadingFullUpdate = false;
        private boolean loadingNextPage = false;
        private boolean batchUpdating = false;
        private boolean batchNeedSkip = false;
        private boolean nextPageNeedSkip = false;

        /**
         * Clears only the cursor fields and hasMore; the loading and skip flags keep their values.
         */
        public void reset() {
            timeStamp = 0;
            oldestTimeStamp = 0;
            newestRoomId = 0;
            oldestRoomId = 0;
            hasMore = false;
        }
    }

}
