/*
 * Builds a paged list of entertainment rooms from three parallel requests: the square room list,
 * online followed friends and the current FM program. loadRooms starts all three with one shared
 * RequestResult, and handleRequestResult runs its merge only after all three done flags are set.
 * The merge puts friends' rooms first, then the FM entry, then square rooms not already listed by
 * a friend. It then fetches details for the first page and keeps the merged list in roomEntries
 * and the shown items in resultItems. loadMoreRooms reads those two lists, so loadRooms must have
 * succeeded first. fetchRoomInfo is a separate single-room lookup with a five-second per-room
 * cache.
 */
package com.tencent.solromex.social.module.team.entertainment;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.entertainment.BatchGetEntertainmentRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.BatchGetEntertainmentRoomInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomInfoRequestUtil;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomListRequestBase;
import com.tencent.solromex.social.core.protocol.request.entertainment.GetEntertainmentRoomListRequestUtil;
import com.tencent.solromex.social.core.protocol.request.push.GetOnlineFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.module.fm.FmProgramManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;

import solromex.Chat;
import solromex.Fm;
import solromex.Friend;
import solromex.Push;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Entertainment room API singleton.
 * Aggregates room list from multiple sources (followed friends, square, FM),
 * deduplicates, fetches room info, and paginates results.
 */
public class EntertainmentRoomApi {

    /**
     * Maximum number of real room ids per page; the FM entry is not counted against it.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EntertainmentRoomApi instance;

    private List<Long> roomIds = new ArrayList<>();
    private List<Chat.EntertainmentRoomInfo> cachedRoomInfos = new ArrayList<>();
    /**
     * Merged entry order from the last load whose info fetch succeeded; loadMoreRooms locates its
     * position here by room id.
     */
    private List<RoomEntry> roomEntries = new ArrayList<>();
    /**
     * One list instance reused for every onRoomsLoaded call: loadRooms clears and refills it, and
     * loadMoreRooms appends to it.
     */
    private List<RoomItem> resultItems = new ArrayList<>();
    /**
     * Time of the last request per room id, used by fetchRoomInfo for its 5000 ms window.
     */
    private HashMap<Long, Long> requestTimes = new HashMap<>();
    /**
     * Last result per room id from fetchRoomInfo; a value may be null when the room was not status
     * 1.
     */
    private HashMap<Long, Chat.EntertainmentRoomInfo> roomInfoCache = new HashMap<>();
    private PagingState paging = new PagingState();
    private long cacheTime;

    // -----------------------------------------------------------------------
    // Data classes
    // -----------------------------------------------------------------------

    public static class PagingState {
        public int position = 0;
    }

    /**
     * One merged source entry before details are fetched. relation is null for square rooms, and
     * for the FM entry roomId holds the current program id rather than a room id.
     */
    public static class RoomEntry {
        public long roomId;
        public Friend.FriendRelation relation;
        public boolean isFm = false;
        public Fm.FmProgramInfo fmProgram;
    }

    /**
     * An item handed to the callback. Real rooms carry roomInfo, while FM items carry only
     * fmProgram and roomId.
     */
    public static class RoomItem {
        public long roomId;
        public Chat.EntertainmentRoomInfo roomInfo;
        public Friend.FriendRelation relation;
        public boolean isFm = false;
        public Fm.FmProgramInfo fmProgram;
        /**
         * The room was created by the current user.
         */
        public boolean isSelf = false;
    }

    // -----------------------------------------------------------------------
    // Internal request result
    // -----------------------------------------------------------------------

    private static class RequestResult {
        // Square room list
        public boolean squareDone;
        /**
         * Null means the square request failed; an empty list means it succeeded with no rooms.
         */
        public List<Long> squareRoomIds;
        public int squareErrorCode;
        public String squareErrorMsg;

        // Followed friends
        public boolean friendsDone;
        /**
         * Null only on request failure; success with no friend rooms gives an empty list.
         */
        public List<RoomEntry> followEntries;
        public int followErrorCode;
        public String followErrorMsg;

        // FM program
        public boolean fmDone;
        /**
         * Null on failure, and also when the picker returns no program, so the merge treats both
         * the same way.
         */
        public Fm.FmProgramInfo fmProgram;
        public int fmErrorCode;
        public String fmErrorMsg;
    }

    // -----------------------------------------------------------------------
    // Callback
    // -----------------------------------------------------------------------

    public interface Callback {
        /**
         * Receives the shared resultItems list, plus whether more real rooms remain beyond what
         * has been loaded.
         */
        void onRoomsLoaded(List<RoomItem> items, boolean hasMore);
        /**
         * Called only when all three sources yield nothing, and it carries the square request's
         * error.
         */
        void onLoadFailed(int errCode, String errMsg);
        /**
         * Called when the batch room-info request fails, after the id lists themselves loaded.
         */
        void onRoomInfoFailed(int errCode, String errMsg);
    }

    // -----------------------------------------------------------------------
    // Singleton
    // -----------------------------------------------------------------------

    public static EntertainmentRoomApi getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the inner check stops two threads from both creating it.
        if (instance == null) {
            synchronized (EntertainmentRoomApi.class) {
                if (instance == null) {
                    instance = new EntertainmentRoomApi();
                }
            }
        }
        return instance;
    }

    private EntertainmentRoomApi() {
    }

    /**
     * Resets the per-room request times and cached room infos along with the other cache fields.
     * roomEntries, resultItems and paging are left as they are.
     */
    private void clearCache() {
        cachedRoomInfos.clear();
        roomIds.clear();
        cacheTime = 0;
        requestTimes.clear();
        roomInfoCache.clear();
    }

    /**
     * Clears the caches and drops the instance, so the next getInstance call builds a fresh object
     * with empty lists.
     */
    public static void release() {
        synchronized (KaiheiDataManager.class) {
            if (instance != null) {
                instance.clearCache();
                instance = null;
            }
        }
    }

    public PagingState getPaging() {
        return paging;
    }

    // -----------------------------------------------------------------------
    // Load rooms from all sources
    // -----------------------------------------------------------------------

    public void loadRooms(final Callback callback) {
        // One result object shared by all three listeners. Each listener fills its part, sets its
        // done flag and calls handleRequestResult, which returns early until all three flags are
        // set.
        final RequestResult result = new RequestResult();

        // 1. Request square room list
        GetEntertainmentRoomListRequestUtil.GetEntertainmentRoomList(0, new IResultListener<GetEntertainmentRoomListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetEntertainmentRoomListRequestBase.ResponseInfo responseInfo) {
                // Starts empty, so a success with no rooms still gives a non-null list and is told
                // apart from an error.
                List<Long> ids = new ArrayList<>();
                if (responseInfo != null && responseInfo.response != null) {
                    if (responseInfo.response.getRoomIdListCount() > 0) {
                        ids.addAll(responseInfo.response.getRoomIdListList());
                    }
                }
                result.squareDone = true;
                result.squareRoomIds = ids;
                handleRequestResult(result, callback);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                result.squareDone = true;
                result.squareErrorCode = errCode;
                result.squareErrorMsg = errMsg;
                // Null marks this source as failed for the all-failed check in
                // handleRequestResult.
                result.squareRoomIds = null;
                handleRequestResult(result, callback);
            }
        });

        // 2. Request online followed friends
        FriendProtocolUtil.getOnlineFriendList(new IResultListener<GetOnlineFriendListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineFriendListRequest.ResponseInfo responseInfo) {
                List<RoomEntry> entries = new ArrayList<>();
                if (responseInfo.response != null) {
                    List<Push.OnlineUserInfo> onlineFriends = responseInfo.response.getOnlineFriendsList();
                    if (onlineFriends != null && onlineFriends.size() > 0) {
                        // Sorting a copy leaves the response list itself untouched.
                        List<Push.OnlineUserInfo> sorted = new ArrayList<>();
                        sorted.addAll(onlineFriends);
                        // If the sort throws, the error is logged and the copy is used in whatever
                        // order it then holds.
                        try {
                            Collections.sort(sorted, new Comparator<Push.OnlineUserInfo>() {
                                @Override
                                public int compare(Push.OnlineUserInfo a, Push.OnlineUserInfo b) {
                                    // Friends in a room come before friends without one, and among
                                    // those in rooms the newest create time comes first. For
                                    // example, create times 100 and 200 put the 200 room first.
                                    boolean aHasRoom = a.hasEntertainmentRoomId();
                                    boolean bHasRoom = b.hasEntertainmentRoomId();
                                    if (aHasRoom && bHasRoom) {
                                        return a.getEntertainmentRoomCreateTime() > b.getEntertainmentRoomCreateTime() ? -1 :
                                               a.getEntertainmentRoomCreateTime() < b.getEntertainmentRoomCreateTime() ? 1 : 0;
                                    }
                                    // Only one side has a room here: a with a room and b without
                                    // gives -1, the reverse gives 1, and neither gives 0.
                                    return (!aHasRoom || bHasRoom) ? ((aHasRoom || !bHasRoom) ? 0 : 1) : -1;
                                }
                            });
                        } catch (Exception e) {
                            Logger.e("wjyEntertainmentManager", "sort online error", e);
                        }
                        for (Push.OnlineUserInfo userInfo : sorted) {
                            // Skips friends with no room id or a non-positive one, so only real
                            // rooms become entries.
                            if (userInfo.hasEntertainmentRoomId() && userInfo.getEntertainmentRoomId() > 0) {
                                RoomEntry entry = new RoomEntry();
                                entry.roomId = userInfo.getEntertainmentRoomId();
                                // A protobuf forNumber returns null for an unknown value, and such
                                // an entry is then treated like a non-followed room.
                                entry.relation = Friend.FriendRelation.forNumber(userInfo.getRelation());
                                entries.add(entry);
                            }
                        }
                    }
                }
                result.friendsDone = true;
                result.followEntries = entries;
                handleRequestResult(result, callback);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                result.friendsDone = true;
                result.followEntries = null;
                result.followErrorCode = errCode;
                result.followErrorMsg = errMsg;
                handleRequestResult(result, callback);
            }
        });

        // 3. Request FM programs
        FmProgramManager.getInstance().fetchPrograms(true, new FmProgramManager.FmProgramCallback() {
            @Override
            public void onProgramsLoaded(List<Fm.FmProgramInfo> programs, String zoneName, int roomId) {
                // The picker chooses one program from the list, and its result may be null.
                Fm.FmProgramInfo fmProgram = new FmProgramManager.FmProgramPicker(programs, zoneName, roomId).pickProgram();
                result.fmDone = true;
                result.fmProgram = fmProgram;
                handleRequestResult(result, callback);
            }

            @Override
            public void onProgramsFailed(int errCode, String errMsg) {
                result.fmDone = true;
                result.fmProgram = null;
                result.fmErrorCode = errCode;
                result.fmErrorMsg = errMsg;
                handleRequestResult(result, callback);
            }
        });
    }

    /**
     * Called when each of the 3 parallel requests complete.
     * Once all 3 are done, aggregates, deduplicates, and paginates.
     */
    private void handleRequestResult(RequestResult result, final Callback callback) {
        // Only the last of the three callbacks to finish gets past this check and runs the merge.
        if (result == null || !result.friendsDone || !result.squareDone || !result.fmDone) {
            return;
        }

        // Check if all sources failed
        if (result.followEntries == null && result.squareRoomIds == null && result.fmProgram == null) {
            Logger.e("wjyEntertainmentDM", "handleRequestIdListResult both error, errorCodeFollow: "
                    + result.followErrorCode + " errorCodeSquare: " + result.squareErrorCode
                    + " errorCodeFM: " + result.fmErrorCode);
            if (callback != null) {
                callback.onLoadFailed(result.squareErrorCode, result.squareErrorMsg);
            }
            return;
        }

        // Aggregate all room entries
        List<RoomEntry> allEntries = new ArrayList<>();

        // Add followed friends' rooms
        if (result.followEntries != null && result.followEntries.size() > 0) {
            // Friends' rooms keep their sorted order at the head of the merged list.
            allEntries.addAll(result.followEntries);
        }

        boolean hasFmProgram = false;
        // Add FM program as a special entry
        if (result.fmProgram != null) {
            hasFmProgram = true;
            RoomEntry fmEntry = new RoomEntry();
            // The FM entry takes the current program id from the manager and sits between the
            // friends' rooms and the square rooms.
            fmEntry.roomId = FmProgramManager.getInstance().getCurrentProgramId();
            fmEntry.isFm = true;
            fmEntry.fmProgram = result.fmProgram;
            allEntries.add(fmEntry);
        }

        // Add square rooms (deduplicate against followed friends)
        if (result.squareRoomIds != null && result.squareRoomIds.size() > 0) {
            // Square ids already held by a friend entry are dropped, so that room keeps its
            // relation. Square ids are not checked against each other.
            for (Long roomId : result.squareRoomIds) {
                boolean duplicateFound = false;
                if (result.followEntries != null && result.followEntries.size() > 0) {
                    for (RoomEntry followEntry : result.followEntries) {
                        if (followEntry.roomId == roomId.longValue()) {
                            duplicateFound = true;
                            break;
                        }
                    }
                }
                if (!duplicateFound) {
                    RoomEntry entry = new RoomEntry();
                    entry.roomId = roomId.longValue();
                    entry.relation = null;
                    allEntries.add(entry);
                }
            }
        }

        // Determine if there are more pages (accounting for the FM item)
        boolean hasMoreAll = hasFmProgram ? (allEntries.size() - 1 > PAGE_SIZE) : (allEntries.size() > PAGE_SIZE);

        // Nothing from any source; the callback gets an empty list, and hasMoreAll is false here.
        if (allEntries.size() == 0) {
            roomEntries.clear();
            resultItems.clear();
            if (callback != null) {
                callback.onRoomsLoaded(resultItems, hasMoreAll);
            }
            return;
        }

        // Take first batch (up to PAGE_SIZE non-FM entries)
        List<Long> batchRoomIds = new ArrayList<>();
        // Walks the merged list, skipping the FM entry, until 20 real ids are taken. For example,
        // 15 friends, then FM, then 10 square rooms gives 15 friend ids plus the first 5 square
        // ids.
        int count = 0;
        int i = 0;
        while (count < PAGE_SIZE && i < allEntries.size()) {
            if (!allEntries.get(i).isFm) {
                batchRoomIds.add(Long.valueOf(allEntries.get(i).roomId));
                count++;
            }
            i++;
        }

        // An empty batch with a non-empty merged list means the only entry is the FM one.
        if (batchRoomIds.size() > 0) {
            // Fetch room info from server
            final List<RoomEntry> finalEntries = allEntries;
            final boolean finalHasFm = hasFmProgram;
            final boolean finalHasMore = hasMoreAll;
            batchFetchRoomInfo(batchRoomIds, new IResultListener<List<Chat.EntertainmentRoomInfo>>() {
                @Override
                public void onSuccess(List<Chat.EntertainmentRoomInfo> roomInfos) {
                    // roomEntries is replaced only once details arrive, so after an error
                    // loadMoreRooms still works from the previous load.
                    roomEntries.clear();
                    roomEntries.addAll(finalEntries);
                    resultItems.clear();
                    // Index of the first returned room with no relation; because there is one item
                    // per room info, it is also its index in resultItems.
                    int firstNonFollowedIndex = -1;

                    if (roomInfos != null && roomInfos.size() > 0) {
                        for (int j = 0; j < roomInfos.size(); j++) {
                            Chat.EntertainmentRoomInfo roomInfo = roomInfos.get(j);
                            RoomItem item = new RoomItem();
                            Friend.FriendRelation relation = null;
                            // The first entry with a matching id supplies the relation. Friend
                            // entries come first and duplicate square ids were dropped, so a
                            // friend's room keeps its relation.
                            for (RoomEntry entry : roomEntries) {
                                if (entry.roomId == roomInfo.getRoomId()) {
                                    relation = entry.relation;
                                    break;
                                }
                            }
                            item.relation = relation;
                            item.roomInfo = roomInfo;
                            item.roomId = roomInfo.getRoomId();
                            // Marks rooms whose creator is the current account.
                            item.isSelf = roomInfo.getCreateUid() == AccountManager.getInstance().getUserId2();
                            resultItems.add(item);
                            // Because friends come first in the batch, this is where square rooms
                            // begin.
                            if (relation == null && firstNonFollowedIndex == -1) {
                                firstNonFollowedIndex = j;
                            }
                        }

                        // Insert FM item before first non-followed room
                        if (finalHasFm) {
                            // The FM item goes before the first square room. For example, infos A
                            // and B from friends and C from the square give A, B, FM, C. With no
                            // square room it goes last.
                            for (RoomEntry entry : roomEntries) {
                                if (entry.isFm) {
                                    RoomItem item = new RoomItem();
                                    item.isFm = true;
                                    item.fmProgram = entry.fmProgram;
                                    item.roomId = entry.roomId;
                                    // If the info fetch returned no valid rooms, this block is
                                    // skipped and the FM item is not shown on the first page.
                                    if (firstNonFollowedIndex >= 0) {
                                        resultItems.add(firstNonFollowedIndex, item);
                                    } else {
                                        resultItems.add(item);
                                    }
                                }
                            }
                        }
                    }

                    if (callback != null) {
                        callback.onRoomsLoaded(resultItems, finalHasMore);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (callback != null) {
                        // resultItems and roomEntries keep their previous contents after this
                        // failure.
                        callback.onRoomInfoFailed(errCode, errMsg);
                    }
                }
            });
        } else {
            // Only FM entry, no real rooms
            roomEntries.clear();
            // This path shows only the FM item, with no info request made.
            roomEntries.addAll(allEntries);
            resultItems.clear();
            for (RoomEntry entry : roomEntries) {
                if (entry.isFm) {
                    RoomItem item = new RoomItem();
                    item.isFm = true;
                    item.fmProgram = entry.fmProgram;
                    item.roomId = entry.roomId;
                    resultItems.add(item);
                }
            }
            if (callback != null) {
                callback.onRoomsLoaded(resultItems, hasMoreAll);
            }
        }
    }

    // -----------------------------------------------------------------------
    // Load more rooms (pagination)
    // -----------------------------------------------------------------------

    public void loadMoreRooms(long lastRoomId, final Callback callback) {
        // Neither loop stops early, so for a repeated id these hold its last index, and fmIndex is
        // the last FM entry.
        int fmIndex = -1;
        int lastIndex = -1;

        // Find the position of lastRoomId and the FM entry
        for (int i = 0; i < roomEntries.size(); i++) {
            RoomEntry entry = roomEntries.get(i);
            if (entry.roomId == lastRoomId) {
                lastIndex = i;
            }
            if (entry.isFm) {
                fmIndex = i;
            }
        }

        // An unknown id, or the last entry, means nothing follows; the current items are returned
        // again with hasMore false.
        if (lastIndex < 0 || lastIndex >= roomEntries.size() - 1) {
            if (callback != null) {
                callback.onRoomsLoaded(resultItems, false);
            }
            return;
        }

        // Collect next batch after lastIndex
        List<Long> batchRoomIds = new ArrayList<>();
        int count = 0;
        // The scan resumes just after the last shown entry and stops after 20 real ids. i ends one
        // past the last entry it checked.
        int i = lastIndex + 1;
        while (i < roomEntries.size() && count < PAGE_SIZE) {
            if (!roomEntries.get(i).isFm) {
                batchRoomIds.add(Long.valueOf(roomEntries.get(i).roomId));
                count++;
            }
            i++;
        }

        // The FM item belongs on this page when it lies after lastRoomId, up to and including
        // index i. For example, with lastIndex 19 and FM at 20, it is inserted with this page.
        final boolean needInsertFm = (fmIndex > lastIndex && fmIndex <= i);
        // Any entry left after the scan means a further page, unless it is only the FM entry.
        final boolean hasMore = i < roomEntries.size() - 1
                || (i == roomEntries.size() - 1 && !roomEntries.get(i).isFm);

        // lastIndex is before the final entry, so at least one entry follows it. With no real id
        // among them, what follows is only the FM entry, and it has not been shown yet.
        if (batchRoomIds.size() == 0) {
            // No real rooms remain; only the FM entry, if any
            if (fmIndex >= 0) {
                RoomEntry fmEntry = roomEntries.get(fmIndex);
                RoomItem item = new RoomItem();
                item.roomId = fmEntry.roomId;
                item.isFm = true;
                item.fmProgram = fmEntry.fmProgram;
                resultItems.add(item);
            }
            if (callback != null) {
                callback.onRoomsLoaded(resultItems, hasMore);
            }
            return;
        }

        batchFetchRoomInfo(batchRoomIds, new IResultListener<List<Chat.EntertainmentRoomInfo>>() {
            @Override
            public void onSuccess(List<Chat.EntertainmentRoomInfo> roomInfos) {
                // Items are appended after those already shown, so the list grows page by page.
                if (roomInfos != null && roomInfos.size() > 0) {
                    for (Chat.EntertainmentRoomInfo roomInfo : roomInfos) {
                        RoomItem item = new RoomItem();
                        Friend.FriendRelation relation = null;
                        // Relation comes from the merged list, so friend rooms reached on later
                        // pages keep their relation.
                        for (RoomEntry entry : roomEntries) {
                            if (entry.roomId == roomInfo.getRoomId()) {
                                relation = entry.relation;
                                break;
                            }
                        }
                        item.roomId = roomInfo.getRoomId();
                        item.roomInfo = roomInfo;
                        item.relation = relation;
                        item.isSelf = roomInfo.getCreateUid() == AccountManager.getInstance().getUserId2();
                        resultItems.add(item);
                    }

                    // insertIndex is searched over the whole accumulated list, not only this
                    // page's items.
                    if (needInsertFm) {
                        // Find position to insert FM (before first item without a relation)
                        int insertIndex = -1;
                        // The first item with no relation across all shown items, earlier pages
                        // included, marks where the FM item goes.
                        for (int j = 0; j < resultItems.size(); j++) {
                            if (resultItems.get(j).relation == null) {
                                insertIndex = j;
                                break;
                            }
                        }
                        for (RoomEntry entry : roomEntries) {
                            if (entry.isFm) {
                                RoomItem item = new RoomItem();
                                item.isFm = true;
                                item.fmProgram = entry.fmProgram;
                                item.roomId = entry.roomId;
                                if (insertIndex >= 0) {
                                    resultItems.add(insertIndex, item);
                                } else {
                                    resultItems.add(item);
                                }
                            }
                        }
                    }
                }
                if (callback != null) {
                    callback.onRoomsLoaded(resultItems, hasMore);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    callback.onRoomInfoFailed(errCode, errMsg);
                }
            }
        });
    }

    // -----------------------------------------------------------------------
    // Batch fetch room info from server
    // -----------------------------------------------------------------------

    /**
     * Fetch room info for a batch of room IDs.
     * Also prefetches user info for room creators.
     */
    public static void batchFetchRoomInfo(List<Long> roomIds, IResultListener<List<Chat.EntertainmentRoomInfo>> listener) {
        // Static and keeps no state of its own. Rooms come back in the server's order, keeping
        // only those with status 1, so the list can be shorter than the ids asked for.
        BatchGetEntertainmentRoomInfoRequestUtil.BatchGetEntertainmentRoomInfo(roomIds, new IResultListener<BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(BatchGetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {
                List<Chat.EntertainmentRoomInfo> validRooms = new ArrayList<>();
                if (responseInfo != null && responseInfo.response != null) {
                    if (responseInfo.response.getRoomInfoListCount() > 0) {
                        for (int i = 0; i < responseInfo.response.getRoomInfoListCount(); i++) {
                            Chat.EntertainmentRoomInfo roomInfo = responseInfo.response.getRoomInfoList(i);
                            // Rooms whose status is not 1 are dropped here and never reach the
                            // item lists.
                            if (roomInfo.getStatus() == 1) {
                                validRooms.add(roomInfo);
                            }
                        }
                        // Prefetch creator user infos
                        List<Long> creatorIds = new ArrayList<>();
                        for (int i = 0; i < validRooms.size(); i++) {
                            creatorIds.add(Long.valueOf(validRooms.get(i).getCreateUid()));
                        }
                        // Creators of the kept rooms are fetched ahead of time with no callback,
                        // and the result is not waited for. This step is skipped when the response
                        // has no rooms.
                        UserInfoManager.fetchUserInfos(creatorIds, null);
                    }
                }
                // An empty or null response still counts as success, with an empty list.
                if (listener != null) {
                    listener.onSuccess(validRooms);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
    }

    // -----------------------------------------------------------------------
    // Fetch single room info (with cache)
    // -----------------------------------------------------------------------

    /**
     * Fetch room info for a single room ID. Results are cached for 5 seconds.
     */
    public void fetchRoomInfo(final long roomId, final IResultListener<Chat.EntertainmentRoomInfo> listener) {
        // A request made within the last 5000 ms returns the cached value without a new call. That
        // value can be null if the room was not status 1, or if the earlier request has not yet
        // answered.
        if (requestTimes.containsKey(roomId) && System.currentTimeMillis() - requestTimes.get(roomId).longValue() <= 5000) {
            // The cached value may be null even when the request is still in flight, so callers
            // get null rather than a second request.
            if (listener != null) {
                listener.onSuccess(roomInfoCache.get(roomId));
            }
            return;
        }
        // Recorded before sending, so repeat calls during the request reuse the cache instead of
        // sending duplicates.
        requestTimes.put(roomId, System.currentTimeMillis());
        GetEntertainmentRoomInfoRequestUtil.GetEntertainmentRoomInfo(roomId, new IResultListener<GetEntertainmentRoomInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetEntertainmentRoomInfoRequestBase.ResponseInfo responseInfo) {
                Chat.EntertainmentRoomInfo roomInfo = null;
                if (responseInfo != null && responseInfo.response != null &&
                        responseInfo.response.hasRoomInfo() &&
                        responseInfo.response.getRoomInfo().getStatus() == 1) {
                    roomInfo = responseInfo.response.getRoomInfo();
                }
                // A null is cached too, so a room that is not status 1 is not asked for again
                // within the window.
                roomInfoCache.put(Long.valueOf(roomId), roomInfo);
                if (listener != null) {
                    listener.onSuccess(roomInfo);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Dropping the time after an error lets the next call for this room send a new
                // request at once.
                requestTimes.remove(Long.valueOf(roomId));
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });
    }
}
