/*
 * Singleton holding entertainment room state: a list of quick-play entries that it pages through
 * to build room list rows, a short-lived per-room info cache, and a record of quick-play rooms
 * left soon after joining. loadNextRoomPage takes up to 20 unpinned entries after a given room,
 * fetches their info through batchQueryRoomInfos, appends rows to a shared result list and places
 * pinned rows among them. queryRoomInfo allows one request per room every 5 seconds. An exit
 * counts only if recordQuickPlayAnchorRoom ran first for that room, and getKickedAnchorRooms
 * merges those in-memory exits with room ids kept in user preferences.
 */
package com.tencent.solromex.social.module.team.entertainment;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.BatchGetEntertainmentRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.BatchGetEntertainmentRoomInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomInfoRequestUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Chat;
import solromex.Fm;
import solromex.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EntertainmentDataManager {

    /**
     * Source entry for paging; pinned entries are never batch-queried and become rows that carry
     * only the id and program.
     */
    public static class QuickPlayEntry {
        public Friend.FriendRelation relation;
        public Fm.FmProgramInfo program;
        public long roomId;
        public boolean pinned = false;
    }

    /**
     * Row handed to the adapter; pinned rows have no roomInfo or relation.
     */
    public static class RoomListItem {
        public long roomId;
        public Chat.EntertainmentRoomInfo roomInfo;
        public Friend.FriendRelation relation;
        public Fm.FmProgramInfo program;
        public boolean pinned = false;
    }

    public interface PageCallback {
        void onLoaded(List<RoomListItem> roomList, boolean hasNext);

        void onError(int errCode, String returnMsg);
    }

    /**
     * Offset is read by the adapter when it creates the theme title holder.
     */
    public static class PagingState {
        public int offset;
    }


    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EntertainmentDataManager instance;

    private List<Long> roomIds = new ArrayList<>();
    private List<Chat.EntertainmentRoomInfo> roomInfos = new ArrayList<>();

    private List<QuickPlayEntry> quickPlayEntries = new ArrayList<>();
    /**
     * Rows accumulate here across pages, and this same list instance is what every onLoaded
     * receives.
     */
    private List<RoomListItem> resultItems = new ArrayList<>();

    private long quickPlayRoomId;
    private int quickPlayMode;
    private long quickPlayStartTime;
    private PagingState pagingState = new PagingState();
    {
        pagingState.offset = 0;
    }
    private long pageCursor;

    /**
     * Per-room time of the last request, in milliseconds, used by queryRoomInfo's 5-second window.
     */
    private HashMap<Long, Long> lastQueryTimes = new HashMap<>();
    private HashMap<Long, Chat.EntertainmentRoomInfo> roomInfoCache = new HashMap<>();

    /**
     * Rooms left soon after joining, kept per queue source; each list is capped by
     * recordExitAnchorGameRoom.
     */
    private HashMap<Integer, List<Long>> kickedRoomsByMode = new HashMap<>();

    private EntertainmentDataManager() {}

    public static EntertainmentDataManager getInstance() {
        if (instance == null) {
            synchronized (EntertainmentDataManager.class) {
                if (instance == null) {
                    instance = new EntertainmentDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Leaves the quick-play entries, result rows, kicked rooms and paging offset untouched.
     */
    private void clearCaches() {
        roomInfos.clear();
        roomIds.clear();
        pageCursor = 0;
        lastQueryTimes.clear();
        roomInfoCache.clear();
    }

    /**
     * After this, the next getInstance builds a fresh instance with empty state.
     */
    public static void release() {
        synchronized (KaiheiDataManager.class) {
            if (instance != null) {
                instance.clearCaches();
                instance = null;
            }
        }
    }

    public PagingState getPagingState() {
        return pagingState;
    }

    public void loadNextRoomPage(long initialRoomId, PageCallback callback) {

        int initialIdx = -1;
        int pinnedIdx = -1;

        // Keeps the last index that matches initialRoomId and the last pinned index.
        for (int i = 0; i < quickPlayEntries.size(); i++) {
            QuickPlayEntry e = quickPlayEntries.get(i);
            if (e.roomId == initialRoomId) {
                initialIdx = i;
            }
            if (e.pinned) {
                pinnedIdx = i;
            }
        }

        // An unknown start room, or one that is the last entry, returns the current rows with
        // hasNext false and sends no request.
        if (initialIdx < 0 || initialIdx >= quickPlayEntries.size() - 1) {
            if (callback != null) {
                callback.onLoaded(resultItems, false);
            }
            return;
        }

        List<Long> roomIds = new ArrayList<>();

        int idx = initialIdx + 1;
        // idx ends one past the last entry scanned. With 31 entries, a start at 0 and a pin at 5,
        // entries 1 to 21 are scanned, 20 ids are taken with 5 skipped, and idx ends at 22.
        for (int added = 0; idx < quickPlayEntries.size() && added < 20; idx++) {
            if (!quickPlayEntries.get(idx).pinned) {
                roomIds.add(quickPlayEntries.get(idx).roomId);
                added++;
            }
        }

        // True when the pinned index is after the start and no later than idx, which is 5 in the
        // example above.
        boolean pinnedFlag = pinnedIdx > initialIdx && pinnedIdx <= idx;
        // Example: with 30 entries, start at 0 and no pins, idx ends at 21, so hasNext is true;
        // idx of 29 also gives true, since that entry was not scanned yet (unless it is the pinned
        // entry, which this page already shows); only 30 gives false.
        boolean hasNext = idx < quickPlayEntries.size() - 1
                || (idx == quickPlayEntries.size() - 1 && !quickPlayEntries.get(idx).pinned);

        // Nothing unpinned was found after the start, so only the last pinned entry is appended as
        // a row, whatever its position.
        if (roomIds.size() == 0) {
            if (pinnedIdx >= 0) {
                QuickPlayEntry ti = quickPlayEntries.get(pinnedIdx);
                RoomListItem row = new RoomListItem();
                row.roomId = ti.roomId;
                row.pinned = true;
                row.program = ti.program;
                resultItems.add(row);
            }
            if (callback != null) {
                callback.onLoaded(resultItems, hasNext);
            }
            return;
        }

        // Rows are added in the order of the response; ids the batch query drops produce no row.
        batchQueryRoomInfos(roomIds, new IResultListener<List<Chat.EntertainmentRoomInfo>>() {
            @Override
            public void onSuccess(List<Chat.EntertainmentRoomInfo> roomInfos) {
                if (roomInfos != null && roomInfos.size() > 0) {
                    for (Chat.EntertainmentRoomInfo roomInfo : roomInfos) {
                        RoomListItem row = new RoomListItem();
                        Friend.FriendRelation relation = null;
                        // The relation comes from the first entry with the same room id, or stays
                        // null.
                        for (QuickPlayEntry ti : quickPlayEntries) {
                            if (ti.roomId == roomInfo.getRoomId()) {
                                relation = ti.relation;
                                break;
                            }
                        }
                        row.roomId = roomInfo.getRoomId();
                        row.roomInfo = roomInfo;
                        row.relation = relation;
                        resultItems.add(row);
                    }

                    if (pinnedFlag) {
                        // pinned entries go before the first room without a relation
                        int anchorIdx = -1;
                        // The anchor is searched over every accumulated row, including earlier
                        // pages.
                        for (int i = 0; i < resultItems.size(); i++) {
                            if (resultItems.get(i).relation == null) {
                                anchorIdx = i;
                                break;
                            }
                        }
                        for (QuickPlayEntry ti : quickPlayEntries) {
                            if (ti.pinned) {
                                RoomListItem row = new RoomListItem();
                                row.pinned = true;
                                row.program = ti.program;
                                row.roomId = ti.roomId;
                                if (anchorIdx >= 0) {
                                    // Each pinned entry is inserted at the same index, so a later
                                    // pinned entry ends up ahead of an earlier one.
                                    resultItems.add(anchorIdx, row);
                                } else {
                                    resultItems.add(row);
                                }
                            }
                        }
                    }
                }
                // Also reached when no room came back, so the caller still gets the rows and
                // hasNext.
                if (callback != null) {
                    callback.onLoaded(resultItems, hasNext);
                }
            }

            @Override
            public void onError(int errCode, String rspMsg) {
                // On failure the accumulated rows stay as they were.
                if (callback != null) {
                    callback.onError(errCode, rspMsg);
                }
            }
        });
    }

    /**
     * The callback always gets a non-null list, which is empty when the response has no rooms.
     * Only rooms with status 1 are kept, and user info for their creators is requested with no
     * listener so that it is fetched ahead of use.
     */
    public static void batchQueryRoomInfos(List<Long> roomIds, IResultListener<List<Chat.EntertainmentRoomInfo>> callback) {
        BatchGetEntertainmentRoomInfoRequestUtil.BatchGetEntertainmentRoomInfo(roomIds, new IResultListener<BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {

                List<Chat.EntertainmentRoomInfo> roomInfos = new ArrayList<>();

                if (responseInfo != null && responseInfo.response != null && responseInfo.response.getRoomInfoListCount() > 0) {
                    for (int i = 0; i < responseInfo.response.getRoomInfoListCount(); i++) {
                        Chat.EntertainmentRoomInfo roomInfo = responseInfo.response.getRoomInfoList(i);
                        if (roomInfo.getStatus() == 1) {
                            roomInfos.add(roomInfo);
                        }
                    }

                    List<Long> uids = new ArrayList<>();
                    for (int i = 0; i < roomInfos.size(); i++) {
                        uids.add(roomInfos.get(i).getCreateUid());
                    }

                    UserInfoManager.fetchUserInfoList(uids, null);
                }

                if (callback != null) {
                    callback.onSuccess(roomInfos);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public void queryRoomInfo(long roomId, IResultListener<Chat.EntertainmentRoomInfo> callback) {
        // Within 5000 ms of the last request the cached value is returned, and it may be null. The
        // time is stored before the request, so a repeat call while a request is still pending, or
        // after one fails, also gets the cache.
        if (lastQueryTimes.containsKey(roomId) && System.currentTimeMillis() - lastQueryTimes.get(roomId) <= 5000) {
            if (callback != null) {
                callback.onSuccess(roomInfoCache.get(roomId));
            }
        } else {
            lastQueryTimes.put(roomId, System.currentTimeMillis());
            GetEntertainmentRoomInfoRequestUtil.GetEntertainmentRoomInfo(roomId, new IResultListener<GetEntertainmentRoomInfoRequestBase.ResponseInfo>() {

                @Override
                public void onSuccess(GetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {

                    Chat.EntertainmentRoomInfo result = null;
                    // A room that is missing, not status 1 or private gives null, and that null is
                    // cached as well.
                    if (responseInfo != null
                            && responseInfo.response != null
                            && responseInfo.response.hasRoomInfo()
                            && responseInfo.response.getRoomInfo().getStatus() == 1
                            && responseInfo.response.getRoomInfo().getIsPrivate() == 0) {
                        result = responseInfo.response.getRoomInfo();
                    }

                    roomInfoCache.put(roomId, result);

                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }
    
    /**
     * Starts the 30-second window that recordExitAnchorGameRoom checks.
     */
    public void recordQuickPlayAnchorRoom(int queueSource, Long roomId) {

        Logger.i("EntertainmentDataManager", "recordCurrentQuickPlayAnchorRoom " + queueSource + " - " + roomId);

        this.quickPlayRoomId = roomId;
        this.quickPlayMode = queueSource;
        this.quickPlayStartTime = System.currentTimeMillis();
    }

    // 更新是否需要拉黑当前房间
    public void recordExitAnchorGameRoom(Long roomId) {

        if (quickPlayRoomId > 0 && quickPlayRoomId == roomId) {

            // Leaving within 30000 ms of recording the room counts as a kick for its queue source.
            boolean limited = (System.currentTimeMillis() - quickPlayStartTime) <= 30000;
            Logger.i("EntertainmentDataManager", "recordWhenExitAnchorGameRoom " + limited + " - " + roomId);

            if (limited) {
                // The list is capped at 5 in debug mode and 10 otherwise; at the cap the oldest id
                // is dropped first, so 10 stored ids plus a new exit still leave 10.
                int limit = SocialUtil.isRealDebugMode() ? 5 : 10;
                List<Long> roomIds = kickedRoomsByMode.get(quickPlayMode);
                if (roomIds == null) {
                    roomIds = new ArrayList<>();
                }
                if (roomIds.size() == limit) {
                    roomIds.remove(0);
                }
                roomIds.add(roomId);
                kickedRoomsByMode.put(quickPlayMode, roomIds);
            }

            // Cleared whether or not the exit counted, so a second exit call for the same room
            // does nothing.
            this.quickPlayRoomId = -1;
            this.quickPlayMode = -1;
            this.quickPlayStartTime = -1;
        }
    }

    // rooms kicked out of within the last 24 hours are filtered; older entries are dropped from the stored list
    public List<Long> getKickedAnchorRooms(int queueSource) {
        // When the source has a stored list, that same list is returned and gets the persisted ids
        // added to it; otherwise a new list is returned and not stored.
        List<Long> roomIds = kickedRoomsByMode.get(queueSource);
        if (roomIds == null) {
            roomIds = new ArrayList<>();
        }

        String roomIdList = SharePreferenceManager.getInstance().getUserSP()
                .getString("kicked_anchor_room", "");

        // The preference holds room ids joined by underscores; each id's kick time is stored under
        // its own key, and a time of 0 means none was found.
        String[] spits = roomIdList.split("_");

        if (spits!= null && spits.length > 0) {

            boolean dirty = false;

            for (String str : spits) {
                if (TextUtils.isEmpty(str)) {
                    continue;
                }
                try {
                    long id = Long.parseLong(str);
                    long time = SharePreferenceManager.getInstance().getUserSP()
                            .getLong("time_been_kick_out_from_anchor_room_" + id, 0);

                    // 24 * 60 * 60 * 1000 is 86,400,000 ms. An id with no stored time is neither
                    // returned nor removed.
                    if (time > 0 && TimeUtils.getCurrentServerTime() - time <= 24 * 60 * 60 * 1000) {
                        if (!roomIds.contains(id)) {
                            roomIds.add(id);
                        }
                    } else if (time > 0 && TimeUtils.getCurrentServerTime() - time > 24 * 60 * 60 * 1000) {
                        // The lookahead matches only a whole id, so removing 12 leaves _123
                        // untouched.
                        roomIdList = roomIdList.replaceAll("_" + id + "(?=_|$)", "");
                        dirty = true;
                    }

                } catch (Exception e) {
                    Logger.e("EntertainmentDataManager", "getAnchorGameQuickPlayFilterList parseLong error", e);
                }
            }

            // The trimmed list is written back only when an expired id was removed.
            if (dirty) {
                Logger.e("EntertainmentDataManager", "getAnchorGameQuickPlayFilterList updateCache - " + roomIdList);
                SharePreferenceManager.getInstance().getUserSP()
                        .putString("kicked_anchor_room", roomIdList);
            }
        }

        return roomIds;
    }
}
