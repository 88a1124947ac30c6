/*
 * Keeps one manager per room-list key that builds and pages a mixed list of smoba rooms from the
 * room proxy and entertainment (chat game) rooms from the chat service, each split into followed
 * and square groups. A pull-to-refresh sends both list requests and joins them in
 * handleRefreshAllResult. That method may batch-fetch chat room details, then publishes the
 * ordered roomItems through RoomListCallback. requestNextPageKaiheiList extends that list from
 * whichever group follows its last item. batchUpdateLatestRoomInfo re-fetches up to twenty rooms
 * of each kind and replaces or drops them in the cached lists. SyncState flags coordinate these
 * flows: a full refresh blocks inserts, paging and batch updates, and tells in-flight paging or
 * batch responses to discard themselves.
 */
package com.tencent.solromex.social.module.team.roomlist;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.team.KaiheiListModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetChatGameListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetSmobaRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetSmobaRoomInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetAllSmobaRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetAllSmobaRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetAvailableChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetAvailableChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.room.GetMoreSmobaRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetMoreSmobaRoomRequestUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Common;
import solromex.Room;
import solromex.RoomProxy;
import solromex.SmobaRoomConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaiheiListManager {
    /**
     * Log tag for this instance. It starts empty and the constructor appends "_" plus the key, so
     * key "abc" gives "_abc" and a null key gives "_null".
     */
    public String logTag2 = "";
    private String roomListKey;

    /**
     * Registry of managers by room-list key. getInstance checks it without the lock and rechecks
     * under the class lock before creating. clearAllInstances also holds that lock, while
     * removeInstance edits the map without it.
     */
    private static volatile HashMap<String, KaiheiListManager> instanceMap = new HashMap<>();

    /**
     * Returns the manager for roomListKey, creating and registering one on first use. A HashMap
     * also accepts a null key, so null maps to its own manager.
     */
    public static KaiheiListManager getInstance(String roomListKey) {
        KaiheiListManager manager = instanceMap.containsKey(roomListKey) ? instanceMap.get(roomListKey) : null;
        if (manager == null) {
            synchronized (KaiheiListManager.class) {
                manager = instanceMap.containsKey(roomListKey) ? instanceMap.get(roomListKey) : null;
                if (manager == null) {
                    manager = new KaiheiListManager(roomListKey);
                    instanceMap.put(roomListKey, manager);
                }
            }
        }
        return manager;
    }

    private KaiheiListManager(String roomListKey) {
        this.roomListKey = roomListKey;
        logTag2 += "_" + roomListKey;
    }

    /**
     * Drops all list data, paging keys and the available-room cache. It leaves the SyncState
     * in-flight and skip flags, both filters and logTag2 untouched, so a request already running
     * still finishes and clears its own flag.
     */
    private void clearCaches() {
        roomItems.clear();
        followRooms.clear();
        squareRooms.clear();
        followChatGameItems.clear();
        squareChatGameItems.clear();
        syncState.reset();
        followFriendMap.clear();
        squareFriendMap.clear();
        followRoomNum = 0;
        lastQueryTimeMap.clear();
        cachedRoomIds.clear();
    }

    /**
     * Clears every registered manager's data, then empties the registry. A caller still holding an
     * old manager keeps an emptied object, and the next getInstance for that key builds a new one.
     */
    public static void clearAllInstances() {
        synchronized (KaiheiListManager.class) {
            for (Map.Entry<String, KaiheiListManager> rsp : instanceMap.entrySet()) {
                KaiheiListManager manager = rsp.getValue();
                if (manager != null) {
                    manager.clearCaches();
                }
            }
            instanceMap.clear();
        }
    }

    /**
     * Unregisters this manager only when the registry maps its key to this very object; otherwise
     * the removed value is put back under the key. Caches are cleared only when this object was
     * the one removed.
     */
    public void removeInstance() {
        KaiheiListManager theInstance = instanceMap.remove(roomListKey);
        //因为未找到会返回null，找到会返回之前的值，此时应当把之前的值重新put回去
        if (theInstance != this) {
            instanceMap.put(roomListKey, theInstance);
            return;
        }
        clearCaches();
    }

    // 当前展示的房间列表，包括开黑、火并
    private List<RoomInfoHolder> roomItems = new ArrayList<>();
    /**
     * Followed smoba rooms from the last refresh: rooms with at least one following uid, plus the
     * user's own room when it is inserted manually. Batch updates replace or remove entries by
     * room id.
     */
    private List<RoomProxy.SmobaRoomInfo> followRooms = new ArrayList<>();
    /**
     * Smoba rooms with no following uids, minus any room id already in followRooms, in server
     * order. Smoba next-page results are appended here.
     */
    private List<RoomProxy.SmobaRoomInfo> squareRooms = new ArrayList<>();
    /**
     * Passed with every list callback. Within this class the network paths only clear these two
     * maps; readCacheFromDB builds its own pair from local friend data instead.
     */
    private HashMap<Long, FriendInfoModel> followFriendMap = new HashMap<>();
    private HashMap<Long, FriendInfoModel> squareFriendMap = new HashMap<>();
    /**
     * Followed room total reported by the chat list response on each refresh; clearCaches resets
     * it to 0.
     */
    private int followRoomNum = 0;
    //关注的火并房间列表
    private List<RoomInfoHolder.TeamMembers> followChatGameItems = new ArrayList<>();
    /**
     * Chat room ids with an empty follow list, in server order. Later chat pages append here,
     * invalid rooms are removed, and paging finds the last shown square chat room by its position
     * in this list.
     */
    private List<RoomInfoHolder.TeamMembers> squareChatGameItems = new ArrayList<>();
    private SyncState syncState = new SyncState();
    /**
     * Default filter built from type number 0 with no game ids. setGameFilter replaces the whole
     * object.
     */
    private GameFilter gameFilter = new GameFilter(0, null);
    /**
     * Mutated in place by setRoomFilter rather than replaced, so the object returned by
     * getRoomFilter reflects the current values.
     */
    private RoomFilter roomFilter = new RoomFilter();

    //可用火并房间ID缓存
    private HashMap<Integer, Long> lastQueryTimeMap = new HashMap<>();
    /**
     * Together with lastQueryTimeMap, a per-game cache of getAvailableChatRoom results lasting
     * three seconds. Only responses that reach the success handler are stored.
     */
    private HashMap<Integer, List<Long>> cachedRoomIds = new HashMap<>();

    public GameFilter getGameFilter() {
        return gameFilter;
    }

    public RoomFilter getRoomFilter() {
        return roomFilter;
    }

    /**
     * Only swaps the filter object. It neither clears caches nor refreshes, so the new mode and
     * chat game ids take effect on the next request that reads them.
     */
    public void setGameFilter(GameFilter newGameFilter) {
        gameFilter = newGameFilter;
        Logger.i(logTag2, "initGameFilter - newGameFilter = " + newGameFilter.getGameIds() + ", filterType = " + newGameFilter.getFilterMode());
    }

    /**
     * Acts only when quickGangUpModeType or smobaRoomType differs from the current value; an equal
     * filter is ignored even if isFilterChanged is true. On a change it copies both fields, clears
     * all cached lists and paging keys, and refreshes only when isFilterChanged is true. A refresh
     * started that way bypasses the in-flight full-refresh guard.
     */
    public void setRoomFilter(boolean isFilterChanged, RoomFilter newSmobaRoomFilter, RoomListCallback callback) {
        if (roomFilter.quickGangUpModeType != newSmobaRoomFilter.quickGangUpModeType
                || roomFilter.smobaRoomType != newSmobaRoomFilter.smobaRoomType) {
            Logger.i(logTag2, "setSmobaRoomFilter - quickGangupModeType = " + Common.QuickGangUpModeType.forNumber(newSmobaRoomFilter.quickGangUpModeType)
                    + ", smobaRoomType = " + SmobaRoomConf.SmobaRoomType.forNumber(newSmobaRoomFilter.smobaRoomType));
            roomFilter.quickGangUpModeType = newSmobaRoomFilter.quickGangUpModeType;
            roomFilter.smobaRoomType = newSmobaRoomFilter.smobaRoomType;

            // Clearing empties roomItems, so requestNextPageKaiheiList refuses to run until a
            // refresh fills the list again.
            clearCaches();
            if (isFilterChanged) {
                requestLatestKaiheiList(true, callback);
            }
        }
    }

    //下拉刷新
    public boolean requestLatestKaiheiList(boolean isFilterChanged, RoomListCallback callback) {
        if (syncState.fullUpdating && !isFilterChanged) {
            Logger.i(logTag2, "requestLatestKaiheiListData, but lastFullUpdating, printStackTraceForDebug", new Exception());
            return false;
        }
        // A running next-page load or batch update is not cancelled. Its skip flag is set so its
        // result handler discards the response and resets its own in-flight flag, keeping stale
        // data out of the list rebuilt here.
        if (syncState.loadingNextPage || syncState.batchUpdating) {
            syncState.nextPageSkip = syncState.loadingNextPage;
            syncState.batchSkip = syncState.batchUpdating;
            Logger.e(logTag2, "requestLatestKaiheiListData needSkip ing req, mIsLoadingNextPage="
                    + syncState.loadingNextPage + ", mIsBatchUpdating=" + syncState.batchUpdating);
        }

        Logger.i(logTag2, "requestLatestKaiheiListData start - isFilterChanged: " + isFilterChanged
                + ", filterType: " + gameFilter.getFilterMode() + ", reqChatGameIdList: " + gameFilter.getChatGameIds());

        // Set before either request, so paging, batch updates and self inserts are refused until
        // handleRefreshAllResult clears it on each of its completion paths.
        syncState.fullUpdating = true;

        FullUpdateResult result = new FullUpdateResult();

        // 请求开黑数据
        final GameFilter.FilterMode filterMode = gameFilter.getFilterMode();
        if (filterMode != GameFilter.FilterMode.ONLY_CHAT_GAME) {
            Logger.i(logTag2, "requestLatestKaiheiListData GetAllSmobaRoom - smobaRoomFilter.quickGangupModeType: " + Common.QuickGangUpModeType.forNumber(roomFilter.quickGangUpModeType)
                    + ", smobaRoomType: " + SmobaRoomConf.SmobaRoomType.forNumber(roomFilter.smobaRoomType));
            // The request starts from offset argument 0 with the current room filter. A null
            // ResponseInfo is stored as a null response, which the join treats like a failed smoba
            // half with error code 0.
            GetAllSmobaRoomRequestUtil.GetAllSmobaRoom(roomFilter.quickGangUpModeType, roomFilter.smobaRoomType, 0, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    GetAllSmobaRoomRequestBase.ResponseInfo t = (GetAllSmobaRoomRequestBase.ResponseInfo) object;
                    handleAllSmobaRoomResponse(t);
                }

                public void handleAllSmobaRoomResponse(GetAllSmobaRoomRequestBase.ResponseInfo t) {
                    result.smobaDone = true;
                    result.smobaResponse = t != null? t.response : null;
                    Logger.d(logTag2, result.smobaResponse == null? "" : result.smobaResponse.toString());
                    handleRefreshAllResult(result, callback);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    result.smobaDone = true;
                    result.smobaResponse = null;
                    result.smobaErrorCode = errCode;
                    result.smobaErrorMsg = errMsg;
                    handleRefreshAllResult(result, callback);
                }
            });
        } else {
            // In chat-only mode no smoba request is sent. An empty response with hasMore 0
            // completes the smoba half at once, so the join still fires and smoba paging stays
            // off. The call made here returns immediately because the chat half is not done yet.
            result.smobaDone = true;
            result.smobaResponse = RoomProxy.GetAllSmobaRoomRsp.newBuilder().setHasMore(0).build();
            handleRefreshAllResult(result, callback);
        }
        // 请求语音房数据
        GetChatGameListRequestUtil.GetChatGameList(gameFilter.getChatGameIds(), gameFilter.getFilterType().getNumber(),null, 0, new IResultListener() {
            @Override
            public void onSuccess(Object object) {
                GetChatGameListRequestBase.ResponseInfo t = (GetChatGameListRequestBase.ResponseInfo) object;
                handleChatGameResponse(t);
            }

            // The chat list is requested in every mode with no server key. In ONLY_SMOBA mode only
            // its room list is stripped below, so followRoomNum, chatHasMore and chatServerKey are
            // still recorded from it.
            public void handleChatGameResponse(GetChatGameListRequestBase.ResponseInfo t) {
                result.chatDone = true;
                result.chatResponse = t != null? t.response : null;
                Logger.i(logTag2, filterMode + " - getChatGameList, count - " + (t != null && t.response != null? t.response.getRoomListCount() : "null"));
                // 如果只请求开黑数据则不需要chatgame房间列表
                if (filterMode == GameFilter.FilterMode.ONLY_SMOBA && result.chatResponse != null) {
                    result.chatResponse = Chat.GetChatGameListRsp.newBuilder(result.chatResponse).clearRoomList().build();
                }
                handleRefreshAllResult(result, callback);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                result.chatDone = true;
                result.chatResponse = null;
                result.chatErrorCode = errCode;
                result.chatErrorMsg = errMsg;
                handleRefreshAllResult(result, callback);
            }
        });
        return true;
    }

    /**
     * Join point for the two refresh halves. It returns at once until both done flags are set, so
     * whichever response arrives second does the work. It rebuilds the followed and square smoba
     * and chat lists, updates the user's cached room and requests user info for every host and
     * follower. It then composes roomItems and reports through the callback, sometimes after an
     * extra detail query.
     */
    private void handleRefreshAllResult(FullUpdateResult result, RoomListCallback callback) {
        if (!result.smobaDone || !result.chatDone) {
            return;
        }

        // The refresh is reported as failed only when both halves failed. The smoba error code and
        // message are passed even if the chat half carried a different error; one successful half
        // is enough to rebuild.
        if (result.smobaResponse == null && result.chatResponse == null) {
            Logger.e(logTag2, "handleRefreshAllResult both error, errorCodeSmobaRoomList: " + result.smobaErrorCode + " errorCodeChatGameList: " + result.chatErrorCode);
            syncState.fullUpdating = false;
            if (callback != null) {
                callback.onRoomListFailed(true, result.smobaErrorCode, result.smobaErrorMsg);
            }
            return;
        }

        // Lists are cleared here rather than when the request starts, so a refresh where both
        // halves fail leaves the previous lists intact.
        followRooms.clear();
        squareRooms.clear();
        followChatGameItems.clear();
        squareChatGameItems.clear();
        squareFriendMap.clear();
        followFriendMap.clear();
        followRoomNum = 0;
        // 添加follow列表中的所有人，再去请求所有人的信息
        List<Long> uidList = new ArrayList<>();
        // Room ids from the smoba response, used below to decide whether the user's own room is
        // already listed.
        List<Long> roomIdList = new ArrayList<>();
        long myUid = AccountManager.getInstance().getUserId2();
        // The room state held by RoomManager's game core, if any. A room in the response hosted by
        // the current user is pushed into it through updateCacheInfo.
        RoomInfo myCache = null;
        if (RoomManager.getInstance().getGameCore() != null) {
            myCache = RoomManager.getInstance().getGameCore().getRoomState();
        }

        if (result.smobaResponse != null) {
            Logger.i(logTag2, "loadAll, allSmobaRoomRsp:, " +
                    "hasMore:" + result.smobaResponse.getHasMore() + ", count:" + result.smobaResponse.getSmobaRoomInfoListCount());

            List<RoomProxy.SmobaRoomInfo> tmpRoomList = result.smobaResponse.getSmobaRoomInfoListList();

            List<RoomProxy.SmobaRoomInfo> orginFollowRooms = new ArrayList<>();
            List<RoomProxy.SmobaRoomInfo> orginSquareRooms = new ArrayList<>();

            RoomProxy.SmobaRoomInfo myInfo = null;
            if (tmpRoomList != null && tmpRoomList.size() > 0) {
                for (RoomProxy.SmobaRoomInfo roomInfo : tmpRoomList) {
                    // A room with any following uid counts as followed and everything else goes to
                    // the square group, each keeping server order.
                    if (roomInfo.getFollowingUidListCount() > 0) {
                        orginFollowRooms.add(roomInfo);
                    } else {
                        orginSquareRooms.add(roomInfo);
                    }
                    roomIdList.add(roomInfo.getRouteInfo().getRoomId());
                }
            }

            if (orginFollowRooms.size() > 0) {
                followRooms.addAll(orginFollowRooms);

                StringBuilder followDebugStr = new StringBuilder("followRoomResult: ");
                for (RoomProxy.SmobaRoomInfo roomInfo : orginFollowRooms) {
                    followDebugStr.append(" // hostUid:" + roomInfo.getHostUid()
                            + ", roomId: " + roomInfo.getRouteInfo().getRoomId());
                    uidList.add(roomInfo.getHostUid());
                    // Hosts are added to uidList unconditionally and followers only when absent.
                    // The host match also remembers the user's own room for the cache update
                    // below.
                    for (int i = 0; i < roomInfo.getFollowingUidListCount(); i++) {
                        long followUid = roomInfo.getFollowingUidList(i);
                        if (!uidList.contains(followUid)) {
                            uidList.add(followUid);
                        }
                    }
                    if (roomInfo.getHostUid() == myUid) {
                        myInfo = roomInfo;
                    }
                }

                Logger.i(logTag2, followDebugStr.toString());
            }
            //关注列表中没有自己的房间时，从广场列表中查找
            if (myCache != null && myInfo == null && orginSquareRooms.size() > 0) {
                // There is no break here, so if several square rooms have the current user as
                // host, the last one wins.
                for (RoomProxy.SmobaRoomInfo roomInfo : orginSquareRooms) {
                    if (roomInfo.getHostUid() == myUid) {
                        myInfo = roomInfo;
                    }
                }
            }

            //更新缓存
            if (myCache != null && myInfo != null) {
                myCache.updateCacheInfo(myInfo);
            }

            if (orginSquareRooms.size() > 0) {
                StringBuilder squareDebugStr = new StringBuilder("squareRoomResult: ");
                for (RoomProxy.SmobaRoomInfo roomInfo : orginSquareRooms) {
                    squareDebugStr.append(" // hostUid:" + roomInfo.getHostUid()
                            + ", roomId: " + roomInfo.getRouteInfo().getRoomId());
                    // 过滤掉已在关注列表中的房间
                    boolean isFollowRoom = false;
                    // A room id already in followRooms is kept only there, so the same room never
                    // appears in both smoba groups.
                    for (RoomProxy.SmobaRoomInfo followRoom : followRooms) {
                        if (followRoom.getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                            isFollowRoom = true;
                            break;
                        }
                    }
                    if (!isFollowRoom) {
                        squareRooms.add(roomInfo);
                        uidList.add(roomInfo.getHostUid());
                        for (int i = 0; i < roomInfo.getFollowingUidListCount(); i++) {
                            long followUid = roomInfo.getFollowingUidList(i);
                            if (!uidList.contains(followUid)) {
                                uidList.add(followUid);
                            }
                        }
                    }
                }
                Logger.i(logTag2, squareDebugStr.toString());
            }

            // The paging key and hasMore flag come only from the smoba response; the chat half
            // keeps its own pair. In chat-only mode the synthetic response leaves hasMore false.
            syncState.serverKey = result.smobaResponse.getServerKey();
            syncState.hasMore = result.smobaResponse.getHasMore() == 1;
            if (syncState.hasMore) {
                Logger.i(logTag2, "requestSquareRoomListRefreshAll hasMore");
            }
        }

        //列表中没有当前用户时尝试手动插入自己的房间
        if (!uidList.contains(AccountManager.getInstance().getUserId2()) && gameFilter.getFilterMode() != GameFilter.FilterMode.ONLY_CHAT_GAME) {
            KaiheiRoomCore roomCore = RoomManager.getInstance().getGameCore();
            if (roomCore != null && roomCore.getRoomState() != null) {
                // Only a room the user hosts, or a quick-type room, is inserted. It is inserted
                // only when its room id is absent from the response and its privacy flag is not 1.
                boolean needInsert = roomCore.getRoomState().isSelfHost() || roomCore.getRoomState().smobaRoomType == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick;
                if (needInsert && !roomIdList.contains(roomCore.getRoomState().routeInfo.getRoomId())) {
                    Room.RoomInfo roomInfo = roomCore.getRoomState().toRoomInfo();
                    if (roomInfo.getPrivacyFlag() != 1) {
                        RoomProxy.SmobaRoomInfo selfRoomInfo = RoomInfo.toSmobaRoomInfo(roomInfo);
                        // Inserts before the first followed room created no later than the own
                        // room, which keeps a newest-first list in order. For example, create
                        // times 50, 40, 30 with own time 45 give index 1; if every followed room
                        // is newer, the room goes last.
                        int insertIndex = -1;
                        for (int idx = 0; idx < followRooms.size(); idx++) {
                            if (followRooms.get(idx).getRoomCreateTm() <= selfRoomInfo.getRoomCreateTm()) {
                                insertIndex = idx;
                                break;
                            }
                        }
                        Logger.i(logTag2, "manualInsert self smoba room, insertIndex = " + insertIndex + ", smobaRoomInfo = " + selfRoomInfo);
                        if (insertIndex >= 0) {
                            followRooms.add(insertIndex, selfRoomInfo);
                        } else {
                            followRooms.add(selfRoomInfo);
                        }
                    }

                }
            }
        }

        List<RoomInfoHolder.TeamMembers> roomIdList2 = new ArrayList<>();

        if (result.chatResponse != null) {
            // 记录关注房间总数
            followRoomNum = result.chatResponse.getFollowRoomNum();
            // 记录是否有下一页
            syncState.chatHasMore = result.chatResponse.getHasMore() == 1;
            // The chat key is overwritten only when another page exists. After the last page,
            // chatServerKey still holds the previous key while chatHasMore is false.
            if (syncState.chatHasMore) {
                syncState.chatServerKey = result.chatResponse.getServerKey();
            }
            List<Chat.EntertainmentRoomInfo> orginRoomInfos = result.chatResponse.getRoomListList();
            if (result.chatResponse.getRoomListCount() > 0) {
                // Duplicate room ids within one chat response are logged and skipped, so only the
                // first occurrence is kept.
                List<Long> checkDumplicateIdList = new ArrayList<>();
                for (Chat.EntertainmentRoomInfo tempRoom : orginRoomInfos) {
                    if (checkDumplicateIdList.contains(tempRoom.getRoomId())) {
                        Logger.e(logTag2, "getChatGameList loadAll dumpalite!!! " + tempRoom.getRoomId());
                        continue;
                    } else {
                        checkDumplicateIdList.add(tempRoom.getRoomId());
                    }
                    RoomInfoHolder.TeamMembers teamMember = new RoomInfoHolder.TeamMembers();
                    teamMember.uid = tempRoom.getCreateUid();
                    teamMember.roomId = tempRoom.getRoomId();
                    teamMember.memberUids = tempRoom.getFollowListList();
                    roomIdList2.add(teamMember);

                    // A chat room whose follow list has at least one uid counts as followed,
                    // mirroring the smoba split.
                    boolean isFollow = teamMember.memberUids != null && teamMember.memberUids.size() > 0;
                    if (isFollow) {
                        followChatGameItems.add(teamMember);
                    } else {
                        squareChatGameItems.add(teamMember);
                    }

                    if (!uidList.contains(tempRoom.getCreateUid())) {
                        uidList.add(tempRoom.getCreateUid());
                    }
                    if (tempRoom.getFollowListCount() > 0) {
                        for (Long uid : tempRoom.getFollowListList()) {
                            if (!uidList.contains(uid)) {
                                uidList.add(uid);
                            }
                        }
                    }
                }
                checkDumplicateIdList.clear();
            }
        }

        // User info for all collected uids is fetched with no listener. The list is published
        // without waiting for it.
        if (uidList.size() > 0) {
            UserInfoManager.fetchUserInfoList(uidList, null);
        }

        Logger.i(logTag2, "handleRefreshAllResult -- mFollowKaiheiRoomList=" + followRooms.size()
                + ", mFollowChatGameIdList=" + followChatGameItems.size()
                + ", mSquareKaiheiRoomList=" + squareRooms.size()
                + ", mSquareChatGameIdList=" + squareChatGameItems.size());

        // With twenty or more followed smoba rooms (the own inserted room included), the first
        // screen shows only them. Square smoba rooms and all chat rooms wait for
        // requestNextPageKaiheiList, which continues from the last followed item.
        if (followRooms.size() >= 20) {
            roomItems.clear();
            RoomInfoHolder holder;
            // 关注的开黑房间信息
            for (RoomProxy.SmobaRoomInfo info : followRooms) {
                holder = new RoomInfoHolder(true, info);
                roomItems.add(holder);
            }
            syncState.fullUpdating = false;
            if (callback != null) {
                callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
            }
        } else {
            // Otherwise chat details are fetched in one batch of at most twenty ids. With more
            // than twenty followed chat rooms, only the first twenty are fetched and square smoba
            // rooms are held back. With one to twenty, all are fetched and square smoba rooms are
            // shown. If followed smoba, followed chat and square smoba total under twenty and no
            // smoba page remains, square chat tops up to twenty chat rooms: 3 + 5 + 4 = 12 with 5
            // followed chat leaves 15 slots.
            List<RoomInfoHolder.TeamMembers> needRequestGameIdList = new ArrayList<>();
            boolean needRequestSquareChatGameDetail = false;
            if (followChatGameItems.size() > 0) {
                if (followChatGameItems.size() > 20) {
                    needRequestGameIdList.addAll(followChatGameItems.subList(0, 20));
                } else {
                    needRequestGameIdList.addAll(followChatGameItems);
                    needRequestSquareChatGameDetail = true;
                    if (followRooms.size() + followChatGameItems.size() + squareRooms.size() < 20
                            && !syncState.hasMore
                            && squareChatGameItems.size() > 0) {
                        int left = 20 - followChatGameItems.size();
                        needRequestGameIdList.addAll(squareChatGameItems.subList(0, Math.min(left, squareChatGameItems.size())));
                    }
                }
            } else {
                // With no followed chat rooms, square smoba rooms are always shown. Up to twenty
                // square chat rooms are added when followed plus square smoba rooms are under
                // twenty and no more smoba pages exist.
                needRequestSquareChatGameDetail = true;
                if (followRooms.size() + squareRooms.size() < 20
                        && !syncState.hasMore
                        && squareChatGameItems.size() > 0) {
                    needRequestGameIdList.addAll(squareChatGameItems.subList(0, Math.min(squareChatGameItems.size(), 20)));
                }
            }

            if (needRequestGameIdList.size() > 0) {
                // roomItems is emptied before the detail request so old and new entries are never
                // mixed. It stays empty until the batch answers, during which hasMoreRooms returns
                // false.
                roomItems.clear();
                List<Long> realRoomIds = new ArrayList<>();
                for (RoomInfoHolder.TeamMembers a : needRequestGameIdList) {
                    realRoomIds.add(a.roomId);
                }
                final boolean finalNeedRequestSquareChatGameDetail = needRequestSquareChatGameDetail;
                EntertainmentDataManager.batchQueryRoomInfos(realRoomIds, new IResultListener() {
                    @Override
                    public void onSuccess(Object object) {
                        List<Chat.EntertainmentRoomInfo> t = (List<Chat.EntertainmentRoomInfo>) object;
                        handleChatRoomsResponse(t);
                    }

                    // Returned rooms are sorted back into followed or square by matching
                    // followChatGameItems, and followed ones get their follower uids attached. The
                    // final order is followed smoba, followed chat, square smoba when shown, then
                    // square chat, each in response order. Rooms missing from the answer are not
                    // shown but stay in the chat item lists.
                    public void handleChatRoomsResponse(List<Chat.EntertainmentRoomInfo> t) {
                        List<RoomInfoHolder> followChatGameItemsTmp = new ArrayList<>();
                        List<RoomInfoHolder> squareChatGameItemsTmp = new ArrayList<>();
                        if (t.size() > 0) {
                            for (Chat.EntertainmentRoomInfo room : t) {
                                boolean isFollowChatGameRoom = false;
                                for (RoomInfoHolder.TeamMembers teamMember : followChatGameItems) {
                                    if (teamMember.roomId == room.getRoomId()) {
                                        isFollowChatGameRoom = true;
                                        if (teamMember.memberUids != null && teamMember.memberUids.size() > 0) {
                                            room = Chat.EntertainmentRoomInfo.newBuilder(room).addAllFollowList(teamMember.memberUids).build();
                                        }
                                        break;
                                    }
                                }
                                if (isFollowChatGameRoom) {
                                    followChatGameItemsTmp.add(new RoomInfoHolder(true, room));
                                } else {
                                    squareChatGameItemsTmp.add(new RoomInfoHolder(false, room));
                                }
                            }
                        }
                        roomItems.clear();

                        RoomInfoHolder holder;
                        for (RoomProxy.SmobaRoomInfo info : followRooms) {
                            holder = new RoomInfoHolder(true, info);
                            roomItems.add(holder);
                        }
                        if (followChatGameItemsTmp.size() > 0) {
                            roomItems.addAll(followChatGameItemsTmp);
                        }
                        if (finalNeedRequestSquareChatGameDetail) {
                            for (RoomProxy.SmobaRoomInfo info : squareRooms) {
                                holder = new RoomInfoHolder(false, info);
                                roomItems.add(holder);
                            }
                        }
                        if (squareChatGameItemsTmp.size() > 0) {
                            roomItems.addAll(squareChatGameItemsTmp);
                        }
                        syncState.fullUpdating = false;
                        if (callback != null) {
                            callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // If the detail batch fails, the list falls back to smoba rooms only.
                        // Square smoba rooms are shown even in the case that held them back, and
                        // the refresh still reports success.
                        Logger.e(logTag2, "needRequestGameIdList.size>0 ::: batchGetDetail error " + errCode + ", " + errMsg);

                        roomItems.clear();
                        RoomInfoHolder holder;
                        for (RoomProxy.SmobaRoomInfo info : followRooms) {
                            holder = new RoomInfoHolder(true, info);
                            roomItems.add(holder);

                        }
                        for (RoomProxy.SmobaRoomInfo info : squareRooms) {
                            holder = new RoomInfoHolder(false, info);
                            roomItems.add(holder);
                        }
                        syncState.fullUpdating = false;
                        if (callback != null) {
                            callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                        }
                    }
                });
            } else {
                // No chat details are needed, so followed then square smoba rooms are published
                // directly.
                roomItems.clear();
                RoomInfoHolder holder;
                for (RoomProxy.SmobaRoomInfo info : followRooms) {
                    holder = new RoomInfoHolder(true, info);
                    roomItems.add(holder);
                }
                for (RoomProxy.SmobaRoomInfo info : squareRooms) {
                    holder = new RoomInfoHolder(false, info);
                    roomItems.add(holder);
                }
                syncState.fullUpdating = false;
                if (callback != null) {
                    callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                }
            }
        }
    }

    /**
     * Prepends a room the current user just created so it shows before the next refresh. It is
     * refused in chat-only mode, during a full refresh, or when roomItems already holds that room
     * id. The room goes into roomItems only as a square-style holder, not into followRooms or
     * squareRooms, so the next refresh rebuilds the list without it unless the server returns it.
     */
    public void manualInsertRoomCreatedBySelf(RoomInfo newRoom, RoomListCallback callback) {
        if (gameFilter.getFilterMode() == GameFilter.FilterMode.ONLY_CHAT_GAME) {
            Logger.e(logTag2, "manualInsertRoomCreatedBySelf but filter only chatGame!!!");
            return;
        }

        //全量刷新中时不插入
        if (syncState.fullUpdating) {
            Logger.e(logTag2, "manualInsertRoomCreatedBySelf but needSkip!");
            return;
        }

        //插入之前检查是否已存在
        boolean needInsert = true;
        // Only smoba holders with route info are compared, so chat holders never block the insert.
        for (RoomInfoHolder item : roomItems) {
            if (item.smobaRoom != null && item.smobaRoom.hasRouteInfo()
                    && item.smobaRoom.getRouteInfo().getRoomId() == newRoom.routeInfo.getRoomId()) {
                needInsert = false;
                break;
            }
        }
        if (!needInsert) {
            Logger.e(logTag2, "manualInsertRoomCreatedBySelf - " + newRoom.routeInfo.getRoomId()
                    + " Already Exist! " + " roomType = " + newRoom.smobaRoomType);
            return;
        }

        Logger.i(logTag2, "manualInsertRoomCreatedBySelf - " + newRoom.routeInfo.getRoomId());
        roomItems.add(0, new RoomInfoHolder(false, RoomInfo.toSmobaRoomInfo(newRoom.toRoomInfo())));

        if (callback != null) {
            callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
        }
    }

    /**
     * Answers from the last item of roomItems whether requestNextPageKaiheiList would find
     * anything. Each branch checks the same conditions that method uses to pick its next group. An
     * empty list, or a roomType and checked combination outside the four handled, yields false.
     */
    public boolean hasMoreRooms() {
        if (roomItems.size() == 0) {
            return false;
        } else {
            RoomInfoHolder holder = roomItems.get(roomItems.size() - 1);
            if (holder.roomType == 0 && holder.checked) { //最后一个为关注开黑房间，则需要检查 房间&火并漫游
                return squareRooms.size() > 0 || followChatGameItems.size() > 0 || squareChatGameItems.size() > 0;
            } else if (holder.roomType == 0 && !holder.checked) { //最后一个为广场开黑房间，则需要检查 开黑&火并漫游
                return syncState.hasMore || squareChatGameItems.size() > 0 || syncState.chatHasMore;
            } else if (holder.roomType == 1 && holder.checked) { //最后一个为关注火并房间，则需要检查 后面火并房间&开黑&火并漫游
                // Position of the last shown chat room within followChatGameItems. When it is
                // missing or last, the followed chat group is exhausted and the square groups and
                // chat paging decide.
                int doIndex = -1;
                for (int i = 0; i < followChatGameItems.size(); i++) {
                    if (followChatGameItems.get(i).roomId == holder.entertainmentRoom.getRoomId()) {
                        doIndex = i;
                        break;
                    }
                }
                if (doIndex < 0 || doIndex >= followChatGameItems.size() - 1) {
                    return squareRooms.size() > 0 || squareChatGameItems.size() > 0 || syncState.chatHasMore;
                } else {
                    return true;
                }
            } else if (holder.roomType == 1 && !holder.checked) { //最后一个为广场火并房间，则需要检查 后面火并房间&火并漫游
                int doIndex = -1;
                for (int i = 0; i < squareChatGameItems.size(); i++) {
                    if (squareChatGameItems.get(i).roomId == holder.entertainmentRoom.getRoomId()) {
                        doIndex = i;
                        break;
                    }
                }
                if (doIndex < 0 || doIndex >= squareChatGameItems.size() - 1) {
                    return syncState.chatHasMore;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * True unless a full refresh or another next-page load is running; a running batch update does
     * not block paging.
     */
    public boolean canRequestNextPage() {
        if (syncState.fullUpdating || syncState.loadingNextPage) {
            Logger.i(logTag2, "couldRequestNextPageRoom false, mIsLoadingFullUpdate=" + syncState.fullUpdating + ", mIsLoadingNextPage=" + syncState.loadingNextPage);
            return false;
        }
        return true;
    }

    //下一页房间数据(开黑＋火并)
    public void requestNextPageKaiheiList(RoomListCallback callback) {
        // Only a full refresh or an empty list stops this method; an overlapping next-page load is
        // refused by canRequestNextPage, not here.
        if (syncState.fullUpdating) {
            Logger.e(logTag2, "requestNextPageKaiheiListData but is fullUpdating, ignore this req");
            return;
        }
        if (roomItems.size() == 0) {
            Logger.e(logTag2, "requestNextPageKaiheiListData, list is empty");
            return;
        }

        syncState.loadingNextPage = true;
        Logger.i(logTag2, "requestNextPageKaiheiListData, time:");
        boolean needRequestSquareDetail = false;
        boolean needRequestKaiheiPageInfo = false;
        boolean needRequestChatGamePageInfo = false;
        List<RoomInfoHolder.TeamMembers> needRequestChatGameList = new ArrayList<>();
        List<RoomInfoHolder.TeamMembers> needRequestChatGameList2 = new ArrayList<>();

        // The last shown holder decides where the next page starts. Groups follow display order:
        // followed smoba, followed chat, square smoba, more smoba pages, square chat, then more
        // chat list pages.
        RoomInfoHolder holder = roomItems.get(roomItems.size() - 1);
        if (holder.roomType == 0 && holder.checked) { //最后一个为关注开黑房间，则需要检查 房间&火并漫游
            // After followed smoba rooms, the first twenty followed chat rooms are fetched. Square
            // smoba rooms come only when there are none, and square chat only when both are empty.
            if (followChatGameItems.size() > 0) {
                needRequestChatGameList.addAll(followChatGameItems.subList(0, Math.min(followChatGameItems.size(), 20)));
            } else if (squareRooms.size() > 0) {
                needRequestSquareDetail = true;
            } else if (squareChatGameItems.size() > 0) {
                needRequestChatGameList2.addAll(squareChatGameItems.subList(0, Math.min(squareChatGameItems.size(), 20)));
            }
        } else if (holder.roomType == 0 && !holder.checked) { //最后一个为广场开黑房间，则需要检查 开黑&火并漫游
            // After square smoba rooms, another smoba page takes priority over square chat rooms,
            // which take priority over the next chat list page.
            if (syncState.hasMore) {
                needRequestKaiheiPageInfo = true;
            } else if (squareChatGameItems.size() > 0) {
                needRequestChatGameList2.addAll(squareChatGameItems.subList(0, Math.min(squareChatGameItems.size(), 20)));
            } else if (syncState.chatHasMore) {
                needRequestChatGamePageInfo = true;
            }
        } else if (holder.roomType == 1 && holder.checked) { //最后一个为关注火并房间，则需要检查 后面火并房间&开黑&火并漫游
            int doIndex = -1;
            for (int i = 0; i < followChatGameItems.size(); i++) {
                if (followChatGameItems.get(i).roomId == holder.entertainmentRoom.getRoomId()) {
                    doIndex = i;
                    break;
                }
            }
            if (doIndex < 0 || doIndex >= followChatGameItems.size() - 1) {
                if (squareRooms.size() > 0) {
                    needRequestSquareDetail = true;
                } else if (squareChatGameItems.size() > 0) {
                    needRequestChatGameList2.addAll(squareChatGameItems.subList(0, Math.min(squareChatGameItems.size(), 20)));
                } else if (syncState.chatHasMore) {
                    needRequestChatGamePageInfo = true;
                }
            } else {
                // Continues after the last shown followed chat room. For example, doIndex 4 with
                // 30 entries requests subList(5, 24), indices 5 to 23, which is nineteen rooms.
                needRequestChatGameList.addAll(followChatGameItems.subList(doIndex+1, Math.min(followChatGameItems.size(), doIndex + 20)));
            }
        } else if (holder.roomType == 1 && !holder.checked) { //最后一个为广场火并房间，则需要检查 后面火并房间&火并漫游
            int doIndex = -1;
            for (int i = 0; i < squareChatGameItems.size(); i++) {
                if (squareChatGameItems.get(i).roomId == holder.entertainmentRoom.getRoomId()) {
                    doIndex = i;
                    break;
                }
            }
            if (doIndex < 0 || doIndex >= squareChatGameItems.size() - 1) {
                if (syncState.chatHasMore) {
                    needRequestChatGamePageInfo = true;
                }
            } else {
                // Same slice rule for square chat rooms, so one call takes at most nineteen rooms
                // past the last shown one.
                needRequestChatGameList2.addAll(squareChatGameItems.subList(doIndex+1, Math.min(squareChatGameItems.size(), doIndex + 20)));
            }
        }

        // Square smoba rooms are already cached from the refresh, so they are appended and
        // reported synchronously without a request.
        if (needRequestSquareDetail) {
            for (RoomProxy.SmobaRoomInfo info : squareRooms) {
                holder = new RoomInfoHolder(false, info);
                roomItems.add(holder);
            }

            syncState.loadingNextPage = false;
            if (callback != null) {
                callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
            }
        } else if (needRequestKaiheiPageInfo) {
            // Uses the current room filter and the serverKey from the previous smoba page or the
            // refresh.
            GetMoreSmobaRoomRequestUtil.GetMoreSmobaRoom(roomFilter.quickGangUpModeType,
                    roomFilter.smobaRoomType, syncState.serverKey, new IResultListener() {
                        @Override
                        public void onSuccess(Object object) {
                            GetMoreSmobaRoomRequestBase.ResponseInfo t = (GetMoreSmobaRoomRequestBase.ResponseInfo) object;
                            // A full refresh started meanwhile set nextPageSkip. The page is
                            // dropped, both flags are reset, and no callback is made.
                            if (syncState.nextPageSkip) {
                                syncState.nextPageSkip = false;
                                syncState.loadingNextPage = false;
                                Logger.e(logTag2, "NextPage return but needSkip");
                                return;
                            }
                            handleMoreSmobaResponse(t);
                        }

                        public void handleMoreSmobaResponse(GetMoreSmobaRoomRequestBase.ResponseInfo t) {
                            if (t.response != null) {
                                // The key and hasMore are updated before deduplication, so even a
                                // page made entirely of duplicates advances paging.
                                syncState.serverKey = t.response.getServerKey();
                                syncState.hasMore = (t.response.getHasMore() == 1);
                                Logger.i(logTag2, "NextPage, :, " +
                                        "hasMore:" + t.response.getHasMore() + ", count:" + t.response.getSmobaRoomInfoListCount());

                                if (t.response.getSmobaRoomInfoListCount() > 0) {
                                    long myUid = AccountManager.getInstance().getUserId2();
                                    RoomInfo myCache = null;
                                    if (RoomManager.getInstance().getGameCore() != null) {
                                        myCache = RoomManager.getInstance().getGameCore().getRoomState();
                                    }

                                    RoomProxy.SmobaRoomInfo myInfo = null;

                                    List<Long> uidList = new ArrayList<>();
                                    List<RoomInfoHolder> loadMoreList = new ArrayList<>();
                                    for (RoomProxy.SmobaRoomInfo roomInfo : t.response.getSmobaRoomInfoListList()) {
                                        if (roomInfo.getHostUid() == myUid) {
                                            myInfo = roomInfo;
                                        }

                                        boolean isDuplicate = false;
                                        // A room id already in roomItems is skipped, so rooms from
                                        // the refresh or an earlier page are not repeated. New
                                        // rooms join both squareRooms and roomItems.
                                        for (RoomInfoHolder item : roomItems) {
                                            if (item.smobaRoom != null && (item.smobaRoom.getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId())) {
                                                isDuplicate = true;
                                                break;
                                            }
                                        }
                                        if (!isDuplicate) {
                                            squareRooms.add(roomInfo);
                                            loadMoreList.add(new RoomInfoHolder(false, roomInfo));
                                            uidList.add(roomInfo.getHostUid());
                                            for (int i = 0; i < roomInfo.getFollowingUidListCount(); i++) {
                                                long followUid = roomInfo.getFollowingUidList(i);
                                                if (!uidList.contains(followUid)) {
                                                    uidList.add(followUid);
                                                }
                                            }
                                        }
                                    }

                                    roomItems.addAll(loadMoreList);

                                    if (uidList.size() > 0) {
                                        UserInfoManager.fetchUserInfoList(uidList, null);
                                    }

                                    //更新缓存
                                    if (myCache != null && myInfo != null) {
                                        myCache.updateCacheInfo(myInfo);
                                    }
                                }
                            }
                            syncState.loadingNextPage = false;

                            if (callback != null) {
                                callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                            }
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            syncState.loadingNextPage = false;

                            if (callback != null) {
                                callback.onRoomListFailed(false, errCode, errMsg);
                            }
                        }
                    });
        } else if (needRequestChatGameList.size() > 0 || needRequestChatGameList2.size() > 0) {
            // Only one of the two chat lists is filled per call. isFollowList decides which item
            // list invalid rooms are pruned from and whether the new holders are built as
            // followed.
            boolean isFollowList = needRequestChatGameList.size() > 0;
            List<Long> realRoomIds = new ArrayList<>();
            if (needRequestChatGameList.size() > 0) {
                for (RoomInfoHolder.TeamMembers a : needRequestChatGameList) {
                    realRoomIds.add(a.roomId);
                }
            } else {
                for (RoomInfoHolder.TeamMembers a : needRequestChatGameList2) {
                    realRoomIds.add(a.roomId);
                }
            }
            EntertainmentDataManager.batchQueryRoomInfos(realRoomIds, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    List<Chat.EntertainmentRoomInfo> t = (List<Chat.EntertainmentRoomInfo>) object;
                    handleBatchDetailResponse(t);
                }

                public void handleBatchDetailResponse(List<Chat.EntertainmentRoomInfo> infoList) {
                    if (syncState.nextPageSkip) {
                        syncState.nextPageSkip = false;
                        syncState.loadingNextPage = false;
                        Logger.e(logTag2, "NextPage batchGetDetail return but needSkip");
                        return;
                    }

                    List<RoomInfoHolder> loadMoreChatGameList = new ArrayList<>();
                    List<RoomInfoHolder.TeamMembers> invalidIds = new ArrayList<>();
                    // Requested ids absent from the answer are removed from their item list, so
                    // later pages and hasMoreRooms pass over them. removeAll gets the very
                    // TeamMembers objects taken from that list.
                    if (needRequestChatGameList.size() > 0) {
                        for (RoomInfoHolder.TeamMembers req : needRequestChatGameList) {
                            boolean isFind = false;
                            if (infoList.size() > 0) {
                                for (Chat.EntertainmentRoomInfo info : infoList) {
                                    if (info.getRoomId() == req.roomId) {
                                        isFind = true;
                                        break;
                                    }
                                }
                            }
                            if (!isFind) {
                                invalidIds.add(req);
                            }
                        }
                        if (invalidIds.size() > 0) {
                            followChatGameItems.removeAll(invalidIds);
                        }
                    } else {
                        for (RoomInfoHolder.TeamMembers req : needRequestChatGameList2) {
                            boolean isFind = false;
                            if (infoList.size() > 0) {
                                for (Chat.EntertainmentRoomInfo info : infoList) {
                                    if (info.getRoomId() == req.roomId) {
                                        isFind = true;
                                        break;
                                    }
                                }
                            }
                            if (!isFind) {
                                invalidIds.add(req);
                            }
                        }
                        if (invalidIds.size() > 0) {
                            squareChatGameItems.removeAll(invalidIds);
                        }
                    }
                    Logger.i(logTag2, "NextPage batchGetDetail invalid idList " + invalidIds);
                    // Holders whose room id already appears among roomItems chat entries are
                    // skipped. Followed ones get their follower uids attached before being
                    // appended.
                    if (infoList.size() > 0) {
                        for (Chat.EntertainmentRoomInfo info : infoList) {
                            boolean isDuplicate = false;
                            for (RoomInfoHolder item : roomItems) {
                                if (item.entertainmentRoom != null && (item.entertainmentRoom.getRoomId() == info.getRoomId())) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                if (isFollowList) {
                                    for (RoomInfoHolder.TeamMembers teamMember : followChatGameItems) {
                                        if (teamMember.roomId == info.getRoomId()) {
                                            if (teamMember.memberUids != null && teamMember.memberUids.size() > 0) {
                                                info = Chat.EntertainmentRoomInfo.newBuilder(info).addAllFollowList(teamMember.memberUids).build();
                                            }
                                            break;
                                        }
                                    }
                                }
                                loadMoreChatGameList.add(new RoomInfoHolder(isFollowList, info));
                            }
                        }
                        roomItems.addAll(loadMoreChatGameList);
                    }
                    syncState.loadingNextPage = false;

                    if (callback != null) {
                        callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    syncState.loadingNextPage = false;

                    if (callback != null) {
                        callback.onRoomListFailed(false, errCode, errMsg);
                    }
                }
            });
        } else if (needRequestChatGamePageInfo) {
            // Requests the chat list page after chatServerKey with the current game filter. New
            // rooms are appended to squareChatGameItems, but only the first twenty get a detail
            // request and are shown now; the rest are reached through later square chat slices.
            GetChatGameListRequestUtil.GetChatGameList(gameFilter.getChatGameIds(), gameFilter.getFilterType().getNumber(), syncState.chatServerKey, 0, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    GetChatGameListRequestBase.ResponseInfo t = (GetChatGameListRequestBase.ResponseInfo) object;
                    handleChatNextPageResponse(t);
                }

                public void handleChatNextPageResponse(GetChatGameListRequestBase.ResponseInfo t) {
                    if (syncState.nextPageSkip) {
                        syncState.nextPageSkip = false;
                        syncState.loadingNextPage = false;
                        Logger.e(logTag2, "NextPage return but needSkip");
                        return;
                    }
                    if (t.response != null) {
                        syncState.chatHasMore = t.response.getHasMore() == 1;
                        if (syncState.chatHasMore) {
                            syncState.chatServerKey = t.response.getServerKey();
                        }
                        Logger.i(logTag2, "ChatGameNextPage, " +
                                "hasMore:" + syncState.chatHasMore + ", count:" + t.response.getRoomListCount());

                        List<Long> uidList = new ArrayList<Long>();
                        List<Long> batchGetDetailIds = new ArrayList<>();
                        if (t.response.getRoomListCount() > 0) {
                            for (Chat.EntertainmentRoomInfo info : t.response.getRoomListList()) {
                                boolean isDuplicate = false;
                                for (RoomInfoHolder item : roomItems) {
                                    if (item.entertainmentRoom != null && (item.entertainmentRoom.getRoomId() == info.getRoomId())) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                                // Each new room gets a TeamMembers with no memberUids, so rooms
                                // from later chat pages always count as square rooms.
                                if (!isDuplicate) {
                                    RoomInfoHolder.TeamMembers teamMember = new RoomInfoHolder.TeamMembers();
                                    teamMember.uid = info.getCreateUid();
                                    teamMember.roomId = info.getRoomId();
                                    squareChatGameItems.add(teamMember);
                                    // 一次最多批量请求20个房间信息
                                    if (batchGetDetailIds.size() < 20) {
                                        batchGetDetailIds.add(info.getRoomId());
                                    }

                                    if (!uidList.contains(info.getCreateUid())) {
                                        uidList.add(info.getCreateUid());
                                    }
                                }
                            }

                            EntertainmentDataManager.batchQueryRoomInfos(batchGetDetailIds, new IResultListener() {
                                List<RoomInfoHolder> loadMoreChatGameList = new ArrayList<>();

                                @Override
                                public void onSuccess(Object object) {
                                    List<Chat.EntertainmentRoomInfo> t = (List<Chat.EntertainmentRoomInfo>) object;
                                    handleChatRoomsResponse(t);
                                }

                                public void handleChatRoomsResponse(List<Chat.EntertainmentRoomInfo> t2) {

                                    if (t2.size() > 0) {
                                        for (Chat.EntertainmentRoomInfo room : t2) {
                                            loadMoreChatGameList.add(new RoomInfoHolder(false, room));
                                        }
                                    }
                                    if (loadMoreChatGameList.size() > 0) {
                                        roomItems.addAll(loadMoreChatGameList);
                                    }

                                    syncState.loadingNextPage = false;

                                    if (callback != null) {
                                        callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                                    }
                                }

                                // A failed detail request reports the unchanged list as updated,
                                // not as a failure. The new ids stay in squareChatGameItems for a
                                // later page.
                                @Override
                                public void onError(int errCode, String errMsg) {
                                    syncState.loadingNextPage = false;

                                    if (callback != null) {
                                        callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                                    }
                                }
                            });

                        } else {
                            syncState.loadingNextPage = false;
                            if (callback != null) {
                                callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                            }
                        }
                    } else {
                        syncState.loadingNextPage = false;
                        if (callback != null) {
                            callback.onRoomListUpdated(roomItems, followFriendMap, squareFriendMap);
                        }
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    syncState.loadingNextPage = false;

                    if (callback != null) {
                        callback.onRoomListFailed(false, errCode, errMsg);
                    }
                }
            });

        } else {
            // Nothing is left in any group, so loadingNextPage is reset and -3000 is reported as a
            // failure.
            syncState.loadingNextPage = false;
            if (callback != null) {
                callback.onRoomListFailed(false, -3000, "no more data");
            }
        }
    }

    //批量最新数据
    public void batchUpdateLatestRoomInfo(List<RoomInfoHolder> reqHolderList, BatchUpdateCallback callback) {
        if (reqHolderList == null || reqHolderList.size() == 0) {
            if (callback != null) {
                callback.onBatchUpdateFailed(false, -1001, "房间列表为空");
            }
            return;
        }
        if (syncState.fullUpdating) {
            Logger.e(logTag2, "batchUpdateLastestRoomInfo but is fullUpdating, ignore this req");
            return;
        }

        List<Long> filterIds = new ArrayList<>();
        // Keeps the accepted holders of both kinds in input order; the join walks this list to
        // classify each one.
        List<RoomInfoHolder> reqHolders = new ArrayList<>();
        List<Common.RouteInfo> reqRouteInfos = new ArrayList<>();
        List<Long> chatGameIds = new ArrayList<>();
        // 每次最多批量更新20个
        for (RoomInfoHolder reqH : reqHolderList) {
            // roomType 0 holders are read through smobaRoom and roomType 1 holders through
            // entertainmentRoom. Any other roomType is left out of the request.
            if (reqH.roomType == 0) {
                if (reqRouteInfos.size() < 20
                        && !filterIds.contains(reqH.smobaRoom.getRouteInfo().getRoomId())) {
                    reqRouteInfos.add(reqH.smobaRoom.getRouteInfo());
                    filterIds.add(reqH.smobaRoom.getRouteInfo().getRoomId());
                    reqHolders.add(reqH);

                    Logger.i(logTag2, "batchUpdateLastestRoomInfo param " + reqH.smobaRoom.getRouteInfo());
                }
            } else if (reqH.roomType == 1){
                if (chatGameIds.size() < 20 && !chatGameIds.contains(reqH.entertainmentRoom.getRoomId())) {
                    chatGameIds.add(reqH.entertainmentRoom.getRoomId());
                    reqHolders.add(reqH);
                }
            }
        }
        filterIds.clear();

        Logger.i(logTag2, "batchUpdateLastestRoomInfo START");
        // Set only after the empty-input and full-refresh checks. A full refresh starting now
        // converts it into batchSkip, so this result will be dropped.
        syncState.batchUpdating = true;

        BatchUpdateResult result = new BatchUpdateResult();

        // 请求房间开黑基本数据
        if (reqRouteInfos.size() > 0) {
            BatchGetSmobaRoomInfoRequestUtil.BatchGetSmobaRoomInfo(reqRouteInfos, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    BatchGetSmobaRoomInfoRequestBase.ResponseInfo t = (BatchGetSmobaRoomInfoRequestBase.ResponseInfo) object;

                    Logger.i(logTag2, "batchUpdateLastestRoomInfo rsp " + t.response);
                    result.smobaDone = true;

                    // The user's cached room state is updated from the first entry with ret 1 and
                    // room info that the user hosts. This happens regardless of how the holders
                    // are judged later.
                    if ((result.smobaResponse = t != null? t.response : null) != null && result.smobaResponse.getSmobaRoomInfoListCount() > 0) {
                        RoomInfo myCache = null;
                        if (RoomManager.getInstance().getGameCore() != null) {
                            myCache = RoomManager.getInstance().getGameCore().getRoomState();
                        }
                        if (myCache != null) {
                            //更新自己在缓存中的房间信息
                            RoomProxy.SmobaRoomInfo myNewest = null;
                            long myUid = AccountManager.getInstance().getUserId2();
                            for (RoomProxy.RetSmobaRoomInfo rsp : result.smobaResponse.getSmobaRoomInfoListList()) {
                                if (rsp.getRet() == 1 && rsp.hasSmobaRoomInfo() && rsp.getSmobaRoomInfo().getHostUid() == myUid) {
                                    myNewest = rsp.getSmobaRoomInfo();
                                    break;
                                }
                            }
                            if (myNewest != null) {
                                myCache.updateCacheInfo(myNewest);
                            }
                        }
                    }
                    handleBatchUpdateRoomResult(reqHolders, callback, result);
                }


                @Override
                public void onError(int errCode, String errMsg) {
                    result.smobaDone = true;
                    result.smobaErrorCode = errCode;
                    result.smobaErrorMsg = errMsg;
                    handleBatchUpdateRoomResult(reqHolders, callback, result);
                }
            });
        } else {
            // With no smoba ids the half completes synchronously. This join call returns at once
            // unless the chat half is also already done.
            result.smobaDone = true;
            handleBatchUpdateRoomResult(reqHolders, callback, result);
        }
        if (chatGameIds.size() > 0) {
            // The whole returned detail list is kept and matched per holder by room id in the
            // join.
            EntertainmentDataManager.batchQueryRoomInfos(chatGameIds, new IResultListener() {
                @Override
                public void onSuccess(Object object) {
                    List<Chat.EntertainmentRoomInfo> t = (List<Chat.EntertainmentRoomInfo>) object;
                    handleChatResponse(t);
                }

                public void handleChatResponse(List<Chat.EntertainmentRoomInfo> infoList) {
                    result.chatDone = true;
                    result.chatRooms = infoList;
                    handleBatchUpdateRoomResult(reqHolders, callback, result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    result.chatDone = true;
                    result.chatErrorCode = errCode;
                    result.chatErrorMsg = errMsg;
                    handleBatchUpdateRoomResult(reqHolders, callback, result);
                }
            });
        } else {
            result.chatDone = true;
            handleBatchUpdateRoomResult(reqHolders, callback, result);
        }
    }

    /**
     * Runs once both halves are done. Each requested holder becomes valid when its room comes back
     * usable, and then replaces matching entries in roomItems and, for smoba, the smoba lists.
     * Otherwise it becomes invalid and matching entries are marked for removal; removals are
     * applied after the loop so indexes stay stable while scanning. The callback receives the new
     * valid holders and the original invalid ones.
     */
    private void handleBatchUpdateRoomResult(List<RoomInfoHolder> reqHolders, BatchUpdateCallback callback, BatchUpdateResult result) {
        if (!result.smobaDone || !result.chatDone) {
            return;
        }
        // A full refresh started meanwhile has rebuilt the lists, so this result is discarded
        // without a callback.
        if (syncState.batchSkip) {
            syncState.batchSkip = false;
            syncState.batchUpdating = false;
            Logger.e(logTag2, "batchUpdateLastestRoomInfo return but needSkip");
            return;
        }

        // Both halves failing reports the smoba error code and message. A request set holding only
        // holders of other roomTypes also lands here, with error code 0.
        if (result.smobaResponse == null && result.chatRooms == null) {
            Logger.e(logTag2, "handleBatchUpdateRoomResult both error, errorCodeKaihei: " + result.smobaErrorCode + " errorCodeChatGame: " + result.chatErrorCode);
            syncState.batchUpdating = false;
            if (callback != null) {
                callback.onBatchUpdateFailed(false, result.smobaErrorCode, result.smobaErrorMsg);
            }
            return;
        }

        List<RoomInfoHolder> validItems = new ArrayList<>();
        List<RoomInfoHolder> invalidItems = new ArrayList<>();

        List<Long> uidList = new ArrayList<>();
        List<RoomInfoHolder> removeItemIds = new ArrayList<>();
        List<RoomInfoHolder.TeamMembers> removeItemIds2 = new ArrayList<>();
        List<RoomProxy.SmobaRoomInfo> removeItemIds3 = new ArrayList<>();
        AllUserInfoModel myInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        // The user's grade level is used only when local user info has a positive gamePartition;
        // otherwise -1 turns off the grade check below.
        int myGradeLevel = -1;
        if (myInfo != null && myInfo.gamePartition > 0) {
            myGradeLevel = myInfo.gameGradeLevel;
        }
        for (RoomInfoHolder req : reqHolders) {
            RoomInfoHolder validItem = null;
            // If the smoba half failed, smoba holders are left out of both result lists and
            // nothing changes for them. The same holds for chat holders when the chat half failed.
            if (req.roomType == 0 && result.smobaResponse != null) {
                Common.RouteInfo reqRouteInfo = req.smobaRoom.getRouteInfo();
                if (result.smobaResponse.getSmobaRoomInfoListCount() > 0) {
                    for (RoomProxy.RetSmobaRoomInfo rsp : result.smobaResponse.getSmobaRoomInfoListList()) {
                        // A smoba room is usable when its entry matches the room id, has ret 1 and
                        // carries room info. When a grade level is known and the room's big-grade
                        // list does not select it, the room is kept only if the user hosts it or
                        // is among its following uids.
                        if (rsp.getRouteInfo().getRoomId() == reqRouteInfo.getRoomId()
                                && rsp.getRet() == 1 && rsp.hasSmobaRoomInfo()) {
                            boolean isValid = true;
                            if (myGradeLevel >= 0 && !ConfigUtil.isGradeSelected(rsp.getSmobaRoomInfo().getBigGradeListList(), myGradeLevel)) {
                                isValid = rsp.getSmobaRoomInfo().getHostUid() == AccountManager.getInstance().getUserId2();
                                if (!isValid && rsp.getSmobaRoomInfo().getFollowingUidListCount() > 0) {
                                    for (Long followUid : rsp.getSmobaRoomInfo().getFollowingUidListList()) {
                                        if (followUid == AccountManager.getInstance().getUserId2()) {
                                            isValid = true;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (isValid) {
                                RoomProxy.SmobaRoomInfo roomInfo = rsp.getSmobaRoomInfo();
                                validItem = new RoomInfoHolder(req.checked, roomInfo);
                            }
                            break;
                        }
                    }
                }
                if (validItem != null) {
                    validItems.add(validItem);

                    RoomProxy.SmobaRoomInfo roomInfo = validItem.smobaRoom;
                    uidList.add(roomInfo.getHostUid());
                    for (int i = 0; i < roomInfo.getFollowingUidListCount(); i++) {
                        long tmpUid = roomInfo.getFollowingUidList(i);
                        if (!uidList.contains(tmpUid)) {
                            uidList.add(tmpUid);
                        }
                    }

                    // 更新原数据
                    for (int i = 0; i < roomItems.size(); i++) {
                        // isSameRoom is checked against every entry, so all duplicates in
                        // roomItems are replaced with the fresh holder.
                        if (roomItems.get(i).isSameRoom(validItem)) {
                            roomItems.set(i, validItem);
                        }
                    }
                    for (int i = 0; i < followRooms.size(); i++) {
                        if (followRooms.get(i).getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                            followRooms.set(i, roomInfo);
                        }
                    }
                    for (int i = 0; i < squareRooms.size(); i++) {
                        if (squareRooms.get(i).getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                            squareRooms.set(i, roomInfo);
                        }
                    }
                } else {
                    invalidItems.add(req);

                    RoomProxy.SmobaRoomInfo roomInfo = req.smobaRoom;
                    // 收集需要移除的原数据
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(req)) {
                            removeItemIds.add(roomItems.get(i));
                        }
                    }
                    for (int i = 0; i < followRooms.size(); i++) {
                        if (followRooms.get(i).getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                            removeItemIds3.add(followRooms.get(i));
                        }
                    }
                    for (int i = 0; i < squareRooms.size(); i++) {
                        if (squareRooms.get(i).getRouteInfo().getRoomId() == roomInfo.getRouteInfo().getRoomId()) {
                            removeItemIds3.add(squareRooms.get(i));
                        }
                    }
                }
            } else if (req.roomType == 1 && result.chatRooms != null) {
                if (result.chatRooms.size() > 0) {
                    long chatGameId = req.entertainmentRoom.getRoomId();
                    for (Chat.EntertainmentRoomInfo info : result.chatRooms) {
                        if (info.getRoomId() == chatGameId) {
                            if (info.getStatus() == 1) { //status为1代表有效
                                for (RoomInfoHolder.TeamMembers teamMember1 : followChatGameItems) {
                                    if (teamMember1.roomId == info.getRoomId()) {
                                        if (teamMember1.memberUids != null && teamMember1.memberUids.size() > 0) {
                                            info = Chat.EntertainmentRoomInfo.newBuilder(info).addAllFollowList(teamMember1.memberUids).build();
                                        }
                                        break;
                                    }
                                }
                                // Chat rooms are valid only with status 1. Followed rooms get
                                // their follower uids from followChatGameItems attached, so the
                                // holder keeps them after the refresh.
                                validItem = new RoomInfoHolder(req.checked, info);
                            }
                            break;
                        }
                    }
                }
                if (validItem != null) {
                    validItems.add(validItem);

                    // 更新原数据
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(validItem)) {
                            roomItems.set(i, validItem);
                        }
                    }
                } else {
                    invalidItems.add(req);

                    long chatGameId = req.entertainmentRoom.getRoomId();
                    // 收集需要移除的原数据
                    for (int i = 0; i < roomItems.size(); i++) {
                        if (roomItems.get(i).isSameRoom(req)) {
                            removeItemIds.add(roomItems.get(i));
                        }
                    }
                    for (int i = 0; i < followChatGameItems.size(); i++) {
                        if (followChatGameItems.get(i).roomId == chatGameId) {
                            removeItemIds2.add(followChatGameItems.get(i));
                        }
                    }
                    for (int i = 0; i < squareChatGameItems.size(); i++) {
                        if (squareChatGameItems.get(i).roomId == chatGameId) {
                            removeItemIds2.add(squareChatGameItems.get(i));
                        }
                    }
                }
            }
        }
        if (uidList.size() > 0) {
            UserInfoManager.fetchUserInfoList(uidList, null);
        }

        // removeItemIds3 mixes followed and square smoba entries, so it is applied to both smoba
        // lists; removeItemIds2 is likewise applied to both chat lists.
        roomItems.removeAll(removeItemIds);
        followRooms.removeAll(removeItemIds3);
        squareRooms.removeAll(removeItemIds3);
        followChatGameItems.removeAll(removeItemIds2);
        squareChatGameItems.removeAll(removeItemIds2);


        syncState.batchUpdating = false;
        if (callback != null) {
            Logger.i(logTag2, "batchUpdateLastestRoomInfo - validKaiheiItemList.size = " + validItems.size() + " invalidKaiheiItemList.size = " + invalidItems.size());
            callback.onBatchUpdated(validItems, invalidItems);
        }
    }

    //缓存到DB
    public void saveCacheToDB() {
        // Only a manager whose roomListKey is null or empty persists; any other key returns
        // immediately.
        if (!TextUtils.isEmpty(roomListKey)) {
            return;
        }

        List<KaiheiListModel> dbDatas = new ArrayList<>();
        if (roomItems.size() > 0) {
            for (RoomInfoHolder item : roomItems) {
                dbDatas.add(new KaiheiListModel(item));
            }
        }
        Logger.i(logTag2, "" + System.currentTimeMillis() + " - " + dbDatas.size());
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                KaiheiListModel.KaiheiListDao kaiheiListDao = DatabaseHelper.getKaiheiListDao();
                kaiheiListDao.deleteAll();
                if (dbDatas.size() > 0) {
                    kaiheiListDao.insertOrUpdateAll(dbDatas);
                }
            }

        }, new RunnableOptions(false, 300));
        SharePreferenceManager.getInstance().getUserSP().putLong("kaihei_list_last_time", System.currentTimeMillis());
    }

    //读取缓存
    public void readCacheFromDB(RoomListCallback callback) {
        if (!TextUtils.isEmpty(roomListKey)) {
            return;
        }

        long lastTime = SharePreferenceManager.getInstance().getUserSP().getLong("kaihei_list_last_time", 0);
        Logger.i(logTag2, "readCacheFromDBASync - lastSaveTime = " + lastTime);
        if (lastTime > 0 && System.currentTimeMillis() - lastTime >= 3600000L) {
            if (callback != null) {
                callback.onRoomListFailed(false, -1000, "readCacheFromDBASync invalid cache");
            }
            Logger.i(logTag2, "readCacheFromDBASync - 数据已失效");
            return;
        }

        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                List<KaiheiListModel> tmpDBDatas = DatabaseHelper.getKaiheiListDao().queryAll();

                final List<RoomInfoHolder> allDatas = new ArrayList<>();
                List<Long> uidList = new ArrayList<>();
                HashMap<Long, FriendInfoModel> tmpfollowFriendMap = new HashMap<>();
                HashMap<Long, FriendInfoModel> tmpsquareFriendMap = new HashMap<>();
                if (tmpDBDatas != null && tmpDBDatas.size() > 0) {
                    for (KaiheiListModel dbModel : tmpDBDatas) {
                        RoomInfoHolder holder = dbModel.getKaiheiListItemInfo();
                        if (holder != null
                                && !(holder.roomType == 1 && holder.entertainmentRoom != null && holder.entertainmentRoom.getNewUserOpeRoom() == 1)) { //忽略新手任务房间
                            allDatas.add(holder);
                            // Only smoba holders contribute uids, so chat holders are restored
                            // without friend lookups.
                            if (holder.smobaRoom != null) {
                                uidList.add(holder.smobaRoom.getHostUid());
                                for (int i = 0; i < holder.smobaRoom.getFollowingUidListCount(); i++) {
                                    long followUid = holder.smobaRoom.getFollowingUidList(i);
                                    if (!uidList.contains(followUid)) {
                                        uidList.add(followUid);
                                    }
                                }
                            }
                        }
                    }
                    if (uidList.size() > 0) {
                        List<FriendInfoModel> tmpDatas = FriendDataManager.getInstance().getFriendInfos(uidList);
                        FriendInfoModel tmpInfo;
                        if (tmpDatas != null && tmpDatas.size() > 0) {
                            for (int i = 0; i < tmpDatas.size(); i++) {
                                tmpInfo = tmpDatas.get(i);
                                if (tmpInfo != null) {
                                    if (tmpInfo.follow && tmpInfo.fans) { //双向为关注列表
                                        tmpfollowFriendMap.put(tmpInfo.uid, tmpInfo);
                                    } else if (tmpInfo.follow) { //单向为广场
                                        tmpsquareFriendMap.put(tmpInfo.uid, tmpInfo);
                                    }
                                }
                            }
                        }
                    }
                }
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // If roomItems holds data by the time the cache is ready, the network
                        // answered first and the cache is reported as -2000 instead. Otherwise the
                        // cached holders go to the callback without being stored in roomItems, so
                        // paging and hasMoreRooms still see an empty list.
                        if (roomItems.size() > 0) {
                            Logger.e(logTag2, "readCacheFromDBASync - 网络已回包");
                            if (callback != null) {
                                callback.onRoomListFailed(false, -2000, "readCacheFromDBASync use net data");
                            }
                        } else {
                            Logger.i(logTag2, "readCacheFromDBASync - 回调给UI层 - " + allDatas.size());
                            if (callback != null) {
                                callback.onRoomListUpdated(allDatas, tmpfollowFriendMap, tmpsquareFriendMap);
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Returns room ids available for gameId, answering from the per-game cache when the last
     * stored query is at most 3000 ms old. For example, after a query at t = 10000 ms, a call at
     * 12500 ms is served from cache and one at 13001 ms goes to the network. Rooms from
     * getKickedAnchorRooms are excluded from the request, and a gameId of 0 or less fails at once
     * with -1000.
     */
    public void getAvailableChatRoom(int gameId, IResultListener<List<Long>> callback) {
        if (gameId <= 0) {
            if (callback != null) {
                callback.onError(-1000, "gameId is invalid");
            }
            return;
        }
        //缓存
        if (lastQueryTimeMap.containsKey(gameId)
                && lastQueryTimeMap.get(gameId) > 0
                && System.currentTimeMillis() - lastQueryTimeMap.get(gameId) <= 3000L) {
            List<Long> tempList = cachedRoomIds.get(gameId);

            Logger.i(logTag2, "getAvailableChatRoom return cached roomList, gameId=" + gameId + " - " + tempList);
            if (callback != null) {
                callback.onSuccess(tempList);
            }
            return;
        }
        List<Long> excludeRoomIdList = EntertainmentDataManager.getInstance().getKickedAnchorRooms(gameId);
        if (SocialUtil.isRealDebugMode()) {
            Logger.i(logTag2, "getAvailableChatRoom filterRoomList = " + excludeRoomIdList);
        }
        GetAvailableChatRoomRequestUtil.GetAvailableChatRoom(gameId, 0, 0, 0, 0, excludeRoomIdList, new IResultListener() {
            @Override
            public void onSuccess(Object object) {
                GetAvailableChatRoomRequestBase.ResponseInfo t = (GetAvailableChatRoomRequestBase.ResponseInfo) object;
                handleAvailableRoomResponse(t);
            }

            public void handleAvailableRoomResponse(GetAvailableChatRoomRequestBase.ResponseInfo t) {
                // A missing response is cached as an empty list and timestamped like a real one,
                // so for the next three seconds that game answers with no rooms.
                List<Long> tempList = t != null && t.response != null ? t.response.getRoomListList() : new ArrayList<Long>();
                cachedRoomIds.put(gameId, tempList);
                lastQueryTimeMap.put(gameId, System.currentTimeMillis());
                Logger.i(logTag2, "getAvailableChatRoom netRsp, gameId=" + gameId + " - " + tempList);
                if (callback != null) {
                    callback.onSuccess(tempList);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are not cached, so the next call for this game goes to the network again.
                Logger.i(logTag2, "getAvailableChatRoom netErr, gameId=" + gameId + " - " + errCode + " " + errMsg);
                if (callback != null) {
                    callback.onError(errCode, errMsg);
                }
            }
        });
    }

    /**
     * True for the two codes readCacheFromDB reports when the cache is expired (-1000) or
     * superseded by network data (-2000). getAvailableChatRoom's invalid-gameId error also uses
     * -1000 and would match.
     */
    public static boolean isCacheInvalidCode(int code) {
        return code == -1000
                || code == -2000;
    }

    /**
     * isLoadAll is true only for a refresh where both halves failed. The codes -1000, -2000 and
     * -3000 are produced by this class itself.
     */
    public interface RoomListCallback {
        void onRoomListUpdated(List<RoomInfoHolder> roomItemList, HashMap<Long, FriendInfoModel> follwFriendMap, HashMap<Long, FriendInfoModel> squareFriendMap);

        void onRoomListFailed(boolean isLoadAll, int errCode, String errMsg);
    }

    /**
     * Every failure path in this class calls onBatchUpdateFailed with isKaiheiFailed false.
     */
    public interface BatchUpdateCallback {
        void onBatchUpdated(List<RoomInfoHolder> kaiheiRoomList, List<RoomInfoHolder> invalidKaiheiRoomList);

        void onBatchUpdateFailed(boolean isKaiheiFailed, int errCode, String errMsg);
    }

    /**
     * Paging and in-flight state shared by one manager's flows. reset clears only the paging
     * fields, while the in-flight and skip flags are set and cleared by the request flows
     * themselves.
     */
    public static class SyncState {
        private boolean hasMore = false;              //开黑是否还有下一页
        private boolean chatHasMore;                  //火并是否还有下一页
        private ByteString serverKey;               //开黑分页key
        private ByteString chatServerKey;           //火并分页key
        private boolean fullUpdating = false;         //下拉刷新中(开黑+火并都算)
        private boolean loadingNextPage = false;       //加载下一页中(开黑或火并)
        private boolean batchUpdating = false;        //请求房间最新数据中(开黑+火并都算)

        private boolean nextPageSkip = false;         //下拉时,忽略正在上拉的返回,重置nextPageSkip,loadingNextPage;
        private boolean batchSkip = false;            //下拉时,忽略正在更新房间的返回,重置batchSkip,batchUpdating;

        public void reset() {
            serverKey = null;
            hasMore = false;
            chatServerKey = null;
            chatHasMore = false;
        }
    }

    /**
     * Join state for batchUpdateLatestRoomInfo. Each half sets its done flag and either its
     * response or its error fields; a null response with done set means that half failed or had
     * nothing to request.
     */
    private static class BatchUpdateResult {
        public boolean smobaDone;
        public boolean chatDone;
        public int smobaErrorCode;
        public int chatErrorCode;
        public String smobaErrorMsg;
        public String chatErrorMsg;
        public RoomProxy.BatchGetSmobaRoomRsp smobaResponse;
        public List<Chat.EntertainmentRoomInfo> chatRooms;
    }

    /**
     * Join state for a full refresh. A null response with done set means that half failed, while
     * chat-only mode fills smobaResponse with a synthetic empty page.
     */
    private static class FullUpdateResult {
        public boolean smobaDone;
        public boolean chatDone;
        public int smobaErrorCode;
        public int chatErrorCode;
        public String smobaErrorMsg;
        public String chatErrorMsg;
        public RoomProxy.GetAllSmobaRoomRsp smobaResponse;
        public Chat.GetChatGameListRsp chatResponse;
    }

    /**
     * Derives, from a chat list filter type and the selected game ids, which room kinds a refresh
     * requests (filterMode) and which ids go to the chat list request (chatGameIds). For the
     * gangup types, the presence of game id 101 decides whether smoba rooms are included.
     */
    public static class GameFilter {
        public enum FilterMode {
            BOTH_ALL,
            ONLY_SMOBA,
            ONLY_CHAT_GAME
        }

        // 房间筛选游戏id
        private ArrayList<Integer> gameIds = new ArrayList<>();
        private ArrayList<Integer> chatGameIds = new ArrayList<>();
        private Chat.ChatListFilterType filterType = Chat.ChatListFilterType.kChatListForAll;
        private FilterMode filterMode = FilterMode.BOTH_ALL;

        /**
         * The type number is resolved with forNumber and the id list copied, then filterMode and
         * chatGameIds are derived once. Later edits to the list returned by getGameIds do not
         * re-derive them.
         */
        public GameFilter(int chatListFilterTypeNumber, List<Integer> gameIdList) {
            filterType = Chat.ChatListFilterType.forNumber(chatListFilterTypeNumber);
            if (gameIdList != null && gameIdList.size() > 0) {
                gameIds.clear();
                gameIds.addAll(gameIdList);
            }

            updateFilterInfo();
        }

        private void updateFilterInfo() {
            chatGameIds.clear();
            switch (filterType) {
                case kChatListForAll:
                    filterMode = FilterMode.BOTH_ALL;
                    break;
                // Gangup: no ids gives BOTH_ALL, ids without 101 give ONLY_CHAT_GAME, 101 alone
                // gives ONLY_SMOBA, and 101 with others gives BOTH_ALL. 101 is never sent as a
                // chat game id, so [101, 5] gives BOTH_ALL with chatGameIds [5].
                case kChatListForGangup:
                    if (gameIds == null || gameIds.size() == 0) {
                        filterMode = FilterMode.BOTH_ALL;
                    } else {
                        boolean containsSmoba = false;
                        for (Integer gameId : gameIds) {
                            if (gameId == 101) {
                                containsSmoba = true;

                                break;
                            }
                        }

                        if (!containsSmoba) {
                            filterMode = FilterMode.ONLY_CHAT_GAME;
                        } else {
                            if (gameIds.size() == 1) {
                                filterMode = FilterMode.ONLY_SMOBA;
                            } else {
                                filterMode = FilterMode.BOTH_ALL;
                            }
                        }

                        for (Integer gameId : gameIds) {
                            if (gameId != 101) {
                                chatGameIds.add(gameId);
                            }
                        }
                    }
                    break;
                // Cloud game is chat only and sends every selected id.
                case kChatListForCloudGame:
                    filterMode = FilterMode.ONLY_CHAT_GAME;
                    if (gameIds != null && gameIds.size() > 0) {
                        chatGameIds.addAll(gameIds);
                    }
                    break;
                // The chat type is chat only and sends no game ids.
                case kChatListForChat:
                    filterMode = FilterMode.ONLY_CHAT_GAME;
                    break;
                // Unlike the gangup case, every id including 101 goes to chatGameIds, and an empty
                // id list yields ONLY_CHAT_GAME.
                case kChatListForGangupAndCloudGame:
                    if (!gameIds.contains(101)) {
                        filterMode = FilterMode.ONLY_CHAT_GAME;
                    } else {
                        filterMode = FilterMode.BOTH_ALL;
                    }

                    if (gameIds != null && gameIds.size() > 0) {
                        chatGameIds.addAll(gameIds);
                    }
                    break;
                // Any other type leaves filterMode unchanged (BOTH_ALL after construction) and
                // chatGameIds empty.
                default:
                    break;
            }
            Logger.i("", "updateFilterInfo, filterType = " + filterMode);
        }

        public ArrayList<Integer> getGameIds() {
            return gameIds;
        }

        public ArrayList<Integer> getChatGameIds() {
            return chatGameIds;
        }

        public FilterMode getFilterMode() {
            return filterMode;
        }

        /**
         * Falls back to kChatListForAll when the stored type is null, so request code calling
         * getNumber always has a value.
         */
        public Chat.ChatListFilterType getFilterType() {
            return filterType != null? filterType : Chat.ChatListFilterType.kChatListForAll;
        }
    }

    /**
     * Smoba query parameters sent with both full and next-page smoba requests. setRoomFilter
     * compares and copies exactly these two fields.
     */
    public static class RoomFilter {
        public int            quickGangUpModeType = 0;
        public int            smobaRoomType = 100;
    }
}
