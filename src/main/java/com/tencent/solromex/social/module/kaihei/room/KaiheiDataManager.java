/*
 * Holds single-instance state for room lists, matching and online counts, and wraps their server
 * calls. loadOnlineList fetches online friends and splits them into free and busy lists. In match
 * mode it also looks up at most 20 friend rooms and 20 entertainment rooms in parallel, joining
 * both answers through LoadFlags and notifyIfLoaded. searchNearbyRooms filters location results by
 * platform and passes them on in batches of 20, each joined from profile and room lookups through
 * RoomLoadState. recordQuickPlayRoom must precede rememberRecentRoom for a route to enter the list
 * that getRecentRoutes feeds to startQuickMatch. A ticking online count and a static avatar cutter
 * complete it.
 */
package com.tencent.solromex.social.module.kaihei.room;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.kaihei.MatchStatusEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.lbs.SearchLbsRoomRequest;
import com.tencent.solromex.social.core.protocol.request.match.MatchPlayerRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GetOnlineNumRequest;
import com.tencent.solromex.social.core.protocol.request.push.GetOnlineFriendListRequest;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.LbsProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.MatchProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.RoomProtocolUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.map.model.NearbyItem;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Chat;
import solromex.Common;
import solromex.Lbs;
import solromex.Push;
import solromex.Room;
import solromex.RoomProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class KaiheiDataManager {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile KaiheiDataManager instance = null;
    /**
     * Static, so avatar cells drawn by loadRandomAvatars stay excluded across calls and even
     * across release; holds cell numbers from 1 to 100.
     */
    private static List<Integer> recentAvatarIndices = new ArrayList();
    /**
     * Free online friends after loadOnlineList. getOnlineUsers and DataListener.onLoaded hand out
     * this list itself, so a later load clears and refills the same list a caller holds.
     */
    private List<Push.OnlineUserInfo> onlineUsers = new ArrayList();
    /**
     * Online friends whose relation value is 2, split off from onlineUsers by loadOnlineList.
     */
    private List<Push.OnlineUserInfo> busyUsers = new ArrayList();
    private List<Push.OnlineUserInfo> pendingUsers = new ArrayList();
    /**
     * Rooms kept from the last match-mode load; a load with match false leaves this list as it
     * was.
     */
    private List<Room.RoomInfo> roomInfos = new ArrayList();
    /**
     * Every distinct positive entertainment room id from the last load, including ids past the
     * first 20 that are actually queried.
     */
    private List<Long> entertainmentRoomIds = new ArrayList();
    private List<Chat.EntertainmentRoomInfo> entertainmentRooms = new ArrayList();
    /**
     * At most 10 routes, oldest first, filled by rememberRecentRoom and emptied by getRecentRoutes
     * once its 30-second window ends.
     */
    private List<Common.RouteInfo> recentRoutes = new ArrayList();
    private CacheState state = new CacheState();
    private List<Room.RoomInfo> matchedRooms = new ArrayList();
    /**
     * Pages that receive every completed match-mode load, besides the caller's own listener; final
     * so the list object itself never changes.
     */
    private final List<DataListener> registeredListeners = new ArrayList<>();
    private HashMap<Long, FriendInfoModel> friendInfoCache = new HashMap<>();
    private HashMap<Long, FriendInfoModel> pendingFriendInfos = new HashMap<>();
    /**
     * Match inputs passed unchanged to matchPlayerRequest; this instance starts with type 0, team
     * size 0 and no filter ids.
     */
    private MatchParams matchParams = new MatchParams() {
        {
            this.matchType = 0;
            this.teamSize = 0;
            this.filterIds = null;
        }
    };
    private Runnable countdownTicker = new Runnable() {
        @Override // java.lang.Runnable
        public void run() {
            // The jitter bound is a tenth of baseCount capped at 800, so a baseCount of 5000 shows
            // 5000 to 5499; a baseCount below 10 gives a bound of 0, in which case no jitter is
            // added.
            int jitterBound = KaiheiDataManager.this.baseCount / 10 < 800 ? KaiheiDataManager.this.baseCount / 10 : 800;
            int baseCount = KaiheiDataManager.this.baseCount + (jitterBound > 0 ? new Random().nextInt(jitterBound) : 0);
            // Offline, the exact server count is shown with no jitter.
            if (!NetworkUtil.isNetworkAvailable()) {
                baseCount = KaiheiDataManager.this.baseCount;
            }
            // The ticker reschedules itself only while a subscriber exists, so
            // unsubscribeOnlineNum ends the chain by clearing resultListener and removing the
            // pending callback.
            if (KaiheiDataManager.this.resultListener != null) {
                // Only changes are reported: since displayedCount starts at 0, a fetched count of
                // 0 produces no callback at all.
                if (KaiheiDataManager.this.displayedCount != baseCount) {
                    KaiheiDataManager.this.displayedCount = baseCount;
                    KaiheiDataManager.this.resultListener.onSuccess(Integer.valueOf(baseCount));
                }
                ThreadPool.postUIDelayed(KaiheiDataManager.this.countdownTicker, 1000L);
            }
        }
    };
    /**
     * Last count from the server, never jittered; 0 until the first successful fetch.
     */
    private int baseCount;
    /**
     * Route recorded before a quick-play join; rememberRecentRoom consumes it when the matching
     * route arrives.
     */
    private Common.RouteInfo quickPlayRoom;
    private IResultListener<Integer> resultListener;
    /**
     * Start of the current 30-second window for recentRoutes; 0 before the first getRecentRoutes
     * call.
     */
    private long lastRefreshTime;
    private long matchStartTime;
    /**
     * Last value sent to resultListener, kept so repeats are skipped.
     */
    private int displayedCount;
    public VipInfoHolder vipInfo;

    private KaiheiDataManager() {
    }

    /**
     * The unsynchronized check skips the lock once an instance exists. The second check, inside
     * the lock, keeps two racing threads from each creating one.
     */
    public static KaiheiDataManager getInstance() {
        if (instance == null) {
            synchronized (KaiheiDataManager.class) {
                if (instance == null) {
                    instance = new KaiheiDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the friend lists, the matched rooms and the CacheState timers, and zeroes the
     * displayed count. roomInfos, recentRoutes and the listeners are simply dropped along with the
     * instance when release nulls it.
     */
    private void reset() {
        this.onlineUsers.clear();
        this.busyUsers.clear();
        this.pendingUsers.clear();
        this.matchedRooms.clear();
        this.state.reset();
        this.displayedCount = 0;
        this.matchStartTime = 0L;
    }

    /**
     * After release, the next getInstance builds a fresh empty instance; any code still holding
     * the old one keeps its remaining data.
     */
    public static void release() {
        synchronized (KaiheiDataManager.class) {
            if (instance != null) {
                instance.reset();
                instance = null;
            }
        }
    }

    /**
     * Fetches the online count once, then lets countdownTicker report it (with a small jitter)
     * every second to the one subscriber until unsubscribeOnlineNum. A new subscriber replaces
     * the previous one.
     */
    public void subscribeOnlineNum(IResultListener<Integer> listener) {
        this.resultListener = listener;
        ProfileProtocolUtil.getOnlineNum(new IResultListener<GetOnlineNumRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetOnlineNumRequest.ResponseInfo result) {
                // A response without a body keeps the previous baseCount but still restarts the
                // ticker.
                if (result.response != null) {
                    KaiheiDataManager.this.baseCount = result.response.getOnlineNum();
                }
                // Removing first keeps a single ticker chain even when subscribe is called again
                // without an unsubscribe in between.
                ThreadPool.removeUICallback(KaiheiDataManager.this.countdownTicker);
                ThreadPool.postUI(KaiheiDataManager.this.countdownTicker);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // The error goes to the current subscriber, which may differ from the listener
                // passed in if a later subscribe replaced it.
                if (KaiheiDataManager.this.resultListener != null) {
                    KaiheiDataManager.this.resultListener.onError(errorCode, errorMsg);
                }
            }
        });
    }

    public void unsubscribeOnlineNum() {
        this.resultListener = null;
        ThreadPool.removeUICallback(this.countdownTicker);
    }

    /**
     * Returns the live internal list rather than a copy.
     */
    public List<Push.OnlineUserInfo> getOnlineUsers() {
        return this.onlineUsers;
    }

    /**
     * Rebuilds onlineUsers, busyUsers and entertainmentRoomIds from the server. With match false
     * the caller gets onLoaded at once, with roomInfos and entertainmentRooms as the previous
     * match load left them. With match true, a room lookup and an entertainment lookup run, and
     * onLoaded follows once both finish, whether they succeed or fail. A failed friend-list fetch
     * reports only onLoadFailed.
     */
    public void loadOnlineList(final boolean match, final DataListener listener) {
        Logger.i("KaiheiDataManager", "loadOnlineList " + match + " " + listener);
        FriendProtocolUtil.getOnlineFriendList(new IResultListener<GetOnlineFriendListRequest.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onSuccess(GetOnlineFriendListRequest.ResponseInfo result) {
                handleResponse(result);
            }

            public void handleResponse(GetOnlineFriendListRequest.ResponseInfo result) {
                // Cleared before the response is checked, so a response without a body leaves no
                // online friends.
                KaiheiDataManager.this.onlineUsers.clear();
                ArrayList uids = new ArrayList();
                ArrayList routeInfos = new ArrayList();
                ArrayList entertainmentIds = new ArrayList();
                // Used as a set of room ids already queued, so each room is queried once however
                // many friends are in it.
                HashMap seenRoomIds = new HashMap();
                if (result.response != null) {
                    List<Push.OnlineUserInfo> onlineFriendsList = result.response.getOnlineFriendsList();
                    if (onlineFriendsList != null && onlineFriendsList.size() > 0) {
                        KaiheiDataManager.this.onlineUsers.addAll(onlineFriendsList);
                    }
                }
                for (Push.OnlineUserInfo onlineUserInfo : KaiheiDataManager.this.onlineUsers) {
                    if (onlineUserInfo.hasRouteInfo()) {
                        // a room that is already listed is not added again
                        if (!seenRoomIds.containsKey(Long.valueOf(onlineUserInfo.getRouteInfo().getRoomId()))) {
                            routeInfos.add(onlineUserInfo.getRouteInfo());
                            seenRoomIds.put(Long.valueOf(onlineUserInfo.getRouteInfo().getRoomId()), true);
                        }
                    }
                    // Ids of 0 or less are skipped, and each id is listed once, in the order it is
                    // first seen.
                    if (onlineUserInfo.hasEntertainmentRoomId() && onlineUserInfo.getEntertainmentRoomId() > 0 && !entertainmentIds.contains(Long.valueOf(onlineUserInfo.getEntertainmentRoomId()))) {
                        entertainmentIds.add(Long.valueOf(onlineUserInfo.getEntertainmentRoomId()));
                    }
                    uids.add(Long.valueOf(onlineUserInfo.getUid()));
                }
                if (uids.size() > 0) {
                    // Prefetches the profiles with no callback; nothing here waits for the result.
                    UserInfoManager.fetchUserInfoList(uids, null);
                }
                ArrayList friends = new ArrayList();
                ArrayList busy = new ArrayList();
                for (Push.OnlineUserInfo onlineUser : KaiheiDataManager.this.onlineUsers) {
                    // Relation 2 moves a user to busyUsers and every other value keeps them in
                    // onlineUsers; order within each list follows the response.
                    if (onlineUser.getRelation() == 2) {
                        busy.add(onlineUser);
                    } else {
                        friends.add(onlineUser);
                    }
                }
                KaiheiDataManager.this.onlineUsers.clear();
                KaiheiDataManager.this.onlineUsers.addAll(friends);
                KaiheiDataManager.this.busyUsers.clear();
                KaiheiDataManager.this.busyUsers.addAll(busy);
                KaiheiDataManager.this.entertainmentRoomIds.clear();
                KaiheiDataManager.this.entertainmentRoomIds.addAll(entertainmentIds);
                if (match) {
                    // Fresh flags per call, so the two branches of one load join only with each
                    // other.
                    final LoadFlags loadFlags = new LoadFlags();
                    ArrayList queryRoutes = new ArrayList();
                    // Only the first 20 distinct rooms are queried; with 25 rooms, rooms 21 to 25
                    // are never looked up.
                    for (int i = 0; i < routeInfos.size() && i < 20; i++) {
                        queryRoutes.add(routeInfos.get(i));
                    }
                    if (queryRoutes.size() > 0) {
                        RoomProtocolUtil.batchGetRoomInfo(queryRoutes, new IResultListener<BatchGetRoomInfoRequest.ResponseInfo>() {
                            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
                            public void onSuccess(BatchGetRoomInfoRequest.ResponseInfo result2) {
                                handleRoomInfos(result2);
                            }

                            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
                            public void onError(int errorCode, String message) {
                                // A failure still marks the branch done, with an empty room list,
                                // so the join can complete; the caller may therefore get onLoaded
                                // before onRoomsFailed.
                                KaiheiDataManager.this.roomInfos.clear();
                                loadFlags.roomsLoaded = true;
                                KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                                if (listener != null) {
                                    listener.onRoomsFailed(errorCode, message);
                                }
                            }

                            public void handleRoomInfos(BatchGetRoomInfoRequest.ResponseInfo result2) {
                                ArrayList roomInfosArr = new ArrayList();
                                ArrayList playerUids = new ArrayList();
                                if (result2.response != null) {
                                    List<RoomProxy.RetRoomInfo> roomInfoListList = result2.response.getRoomInfoListList();
                                    if (roomInfoListList != null && roomInfoListList.size() > 0) {
                                        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                                        // -1 turns the grade filter off; it stays -1 when the
                                        // local profile is missing or its gamePartition is 0 or
                                        // less.
                                        int gradeLevel = -1;
                                        if (localUserInfo != null && localUserInfo.gamePartition > 0) {
                                            gradeLevel = localUserInfo.gameGradeLevel;
                                        }
                                        for (RoomProxy.RetRoomInfo retRoomInfo : roomInfoListList) {
                                            // Only entries whose ret is 1 and that carry a room
                                            // are considered.
                                            if (retRoomInfo.getRet() == 1 && retRoomInfo.hasRoomInfo()) {
                                                // a non-VIP room outside the own grade is kept only if the user is already in it
                                                if (gradeLevel >= 0 && retRoomInfo.getRoomInfo().getVipRoom() == 0
                                                        && !ConfigUtil.isGradeSelected(retRoomInfo.getRoomInfo().getBigGradeListList(), gradeLevel)) {
                                                    boolean isFound = false;
                                                    if (retRoomInfo.getRoomInfo().getPlayerInfoListCount() > 0) {
                                                        Iterator<Room.PlayerAllInfo> it = retRoomInfo.getRoomInfo().getPlayerInfoListList().iterator();
                                                        while (it.hasNext()) {
                                                            if (it.next().getUid() == AccountManager.getInstance().getUserId2()) {
                                                                isFound = true;
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    if (!isFound) {
                                                        continue;
                                                    }
                                                }
                                                // Player uids are collected only from kept rooms,
                                                // then prefetched without a callback.
                                                roomInfosArr.add(retRoomInfo.getRoomInfo());
                                                if (retRoomInfo.getRoomInfo().getPlayerInfoListCount() > 0) {
                                                    for (Room.PlayerAllInfo playerAllInfo : retRoomInfo.getRoomInfo().getPlayerInfoListList()) {
                                                        playerUids.add(Long.valueOf(playerAllInfo.getUid()));
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                if (playerUids.size() > 0) {
                                    UserInfoManager.fetchUserInfoList(playerUids, null);
                                }
                                KaiheiDataManager.this.roomInfos.clear();
                                KaiheiDataManager.this.roomInfos.addAll(roomInfosArr);
                                loadFlags.roomsLoaded = true;
                                KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                            }
                        });
                    } else {
                        // No friend is in a room, so this branch finishes at once with an empty
                        // list. When neither branch has anything to query, both finish
                        // synchronously and the second notifyIfLoaded delivers onLoaded.
                        KaiheiDataManager.this.roomInfos.clear();
                        loadFlags.roomsLoaded = true;
                        KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                    }
                    ArrayList queryEntertainmentIds = new ArrayList();
                    // Same cap of 20 as for rooms, while entertainmentRoomIds still keeps every
                    // id.
                    for (int i = 0; i < entertainmentIds.size() && i < 20; i++) {
                        queryEntertainmentIds.add(entertainmentIds.get(i));
                    }
                    if (queryEntertainmentIds.size() > 0) {
                        EntertainmentDataManager.batchQueryRoomInfos(queryEntertainmentIds, new IResultListener<List<Chat.EntertainmentRoomInfo>>() {
                            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
                            public void onSuccess(List<Chat.EntertainmentRoomInfo> result2) {
                                handleEntertainment(result2);
                            }

                            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
                            public void onError(int errorCode, String message) {
                                // As with rooms, a failure completes the branch with an empty list
                                // before onEntertainmentFailed is called.
                                KaiheiDataManager.this.entertainmentRooms.clear();
                                loadFlags.entertainmentLoaded = true;
                                KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                                if (listener != null) {
                                    listener.onEntertainmentFailed(errorCode, message);
                                }
                            }

                            public void handleEntertainment(List<Chat.EntertainmentRoomInfo> result2) {
                                KaiheiDataManager.this.entertainmentRooms.clear();
                                if (result2 != null && result2.size() > 0) {
                                    KaiheiDataManager.this.entertainmentRooms.addAll(result2);
                                }
                                loadFlags.entertainmentLoaded = true;
                                KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                            }
                        });
                    } else {
                        KaiheiDataManager.this.entertainmentRooms.clear();
                        loadFlags.entertainmentLoaded = true;
                        KaiheiDataManager.this.notifyIfLoaded(loadFlags, listener);
                    }
                } else if (listener != null) {
                    listener.onLoaded(KaiheiDataManager.this.onlineUsers, KaiheiDataManager.this.busyUsers, KaiheiDataManager.this.roomInfos, KaiheiDataManager.this.entertainmentRoomIds, KaiheiDataManager.this.entertainmentRooms);
                }
            }

            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onError(int errorCode, String message) {
                // A friend-list failure starts neither branch, so registered listeners get no
                // callback.
                DataListener dataListener = listener;
                if (dataListener != null) {
                    dataListener.onLoadFailed(errorCode, message);
                }
            }
        });
    }

    /**
     * The online friends for the recent gang-up row: loadOnlineList with the same match flag,
     * reporting only its online user list.
     */
    public void loadRecentGangUpUsers(boolean match, final IResultListener<List<Push.OnlineUserInfo>> listener) {
        loadOnlineList(match, new DataListener() {
            @Override
            public void onLoaded(List<Push.OnlineUserInfo> onlineUsers, List<Push.OnlineUserInfo> busyUsers, List<Room.RoomInfo> roomInfos, List<Long> entertainmentRoomIds, List<Chat.EntertainmentRoomInfo> entertainmentRooms) {
                if (listener != null) {
                    listener.onSuccess(onlineUsers);
                }
            }

            @Override
            public void onLoadFailed(int errorCode, String message) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }

            // Ignored here, because onLoaded still follows a failed room or entertainment lookup.
            @Override
            public void onRoomsFailed(int errorCode, String message) {
            }

            @Override
            public void onEntertainmentFailed(int errorCode, String message) {
            }
        });
    }

    /**
     * Each branch calls this when it finishes, and delivery happens only once both flags are set,
     * so whichever branch finishes second triggers it.
     */
    private void notifyIfLoaded(LoadFlags flags, DataListener listener) {
        if (flags.entertainmentLoaded && flags.roomsLoaded && listener != null) {
            listener.onLoaded(this.onlineUsers, this.busyUsers, this.roomInfos, this.entertainmentRoomIds, this.entertainmentRooms);
        }
        // Registered pages hear about every full load, not only the ones they asked for.
        if (flags.entertainmentLoaded && flags.roomsLoaded) {
            // Iterating over a copy lets a listener register or unregister from inside onLoaded
            // without breaking the loop.
            for (DataListener registered : new ArrayList<>(registeredListeners)) {
                // If the caller's listener is also registered it is skipped here, so it hears the
                // load only once.
                if (registered != listener) {
                    registered.onLoaded(this.onlineUsers, this.busyUsers, this.roomInfos, this.entertainmentRoomIds, this.entertainmentRooms);
                }
            }
        }
    }

    public void registerDataListener(DataListener listener) {
        // Null and duplicates are ignored, so a single unregister fully removes a listener.
        if (listener != null && !registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public void unregisterDataListener(DataListener listener) {
        registeredListeners.remove(listener);
    }

    /**
     * Results are filtered by platform and forwarded in batches of 20, each producing its own
     * onSuccess, so one search can call the listener several times. For example, 45 kept results
     * give calls with 20, 20 and 5 items, each after its own lookups. No results give one
     * onSuccess with an empty list.
     */
    public static void searchNearbyRooms(Common.GeoPosition geoPosition, final IResultListener<List<NearbyItem>> listener) {
        LbsProtocolUtil.searchLbsRoomList(geoPosition, new IResultListener<SearchLbsRoomRequest.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onSuccess(SearchLbsRoomRequest.ResponseInfo result) {
                handleResponse(result);
            }

            public void handleResponse(SearchLbsRoomRequest.ResponseInfo result) {
                ArrayList emptyList;
                if (result.mLbsRoomResultList.size() > 0) {
                    ArrayList batch = new ArrayList();
                    AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                    for (int i = 0; i < result.mLbsRoomResultList.size(); i++) {
                        if (batch.size() < 20) {
                            Lbs.LbsRoomResult lbsRoomResult = result.mLbsRoomResultList.get(i);
                            // Stays false, keeping the room, when there is no local profile or its
                            // gamePlatform is 0 or less.
                            boolean mismatch = false;
                            // The value RoomUtils.lowByteOf derives from the room id is what gets
                            // tested as the room's platform below.
                            int lowByteOf = RoomUtils.lowByteOf(lbsRoomResult.getRouteInfo().getRoomId());
                            // rooms on a different platform than the user's are skipped
                            if (localUserInfo != null && localUserInfo.gamePlatform > 0) {
                                mismatch = true;
                                // The room is kept only when isQqPlatform gives the same answer
                                // for the user's platform and for the room's value.
                                if (ConfigUtil.isQqPlatform(localUserInfo.gamePlatform) && ConfigUtil.isQqPlatform(lowByteOf)) {
                                    mismatch = false;
                                }
                                if (!ConfigUtil.isQqPlatform(localUserInfo.gamePlatform) && !ConfigUtil.isQqPlatform(lowByteOf)) {
                                    mismatch = false;
                                }
                            }
                            if (!mismatch) {
                                batch.add(lbsRoomResult);
                            }
                        }
                        // Flushes at 20 or on the last result, so the final batch holds the
                        // remainder. It is empty when all tail results were filtered out, which
                        // still yields an empty onSuccess through fetchLbsRoomDetails.
                        if (batch.size() == 20 || i == result.mLbsRoomResultList.size() - 1) {
                            // Copied so that clearing batch for the next group does not empty the
                            // list handed to the asynchronous lookups.
                            ArrayList batchCopy = new ArrayList();
                            batchCopy.addAll(batch);
                            batch.clear();
                            KaiheiDataManager.fetchLbsRoomDetails(batchCopy, listener);
                        }
                    }
                    return;
                }
                if (listener != null) {
                    emptyList = new ArrayList();
                    listener.onSuccess(emptyList);
                }
            }

            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Runs the profile lookup and the room lookup for one batch in parallel, and whichever
     * finishes second emits through emitLbsRoomResults. An error on either side reports onError
     * and leaves that side unfinished, so the batch yields no onSuccess; if both fail, onError is
     * called twice.
     */
    private static void fetchLbsRoomDetails(final List<Lbs.LbsRoomResult> lbsRoomResultList, final IResultListener<List<NearbyItem>> listener) {
        if (lbsRoomResultList == null || lbsRoomResultList.size() == 0) {
            if (listener != null) {
                listener.onSuccess(new ArrayList());
            }
            return;
        }
        ArrayList uids = new ArrayList();
        ArrayList routeInfos = new ArrayList();
        for (Lbs.LbsRoomResult lbsRoomResult : lbsRoomResultList) {
            uids.add(Long.valueOf(lbsRoomResult.getUid()));
            routeInfos.add(lbsRoomResult.getRouteInfo());
        }
        // One per batch, shared by both callbacks as their meeting point.
        final RoomLoadState roomLoadState = new RoomLoadState();
        UserInfoManager.fetchUserInfoList(uids, new IResultListener<List<AllUserInfoModel>>() {
            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onSuccess(List<AllUserInfoModel> result) {
                handleUsers(result);
            }

            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }

            public void handleUsers(List<AllUserInfoModel> result) {
                // A null or empty profile list still counts as ready, which later gives an empty
                // item list.
                roomLoadState.usersReady = true;
                roomLoadState.users = new ArrayList();
                if (result != null) {
                    roomLoadState.users.addAll(result);
                }
                KaiheiDataManager.emitLbsRoomResults(roomLoadState, lbsRoomResultList, listener);
            }
        });
        RoomProtocolUtil.batchGetRoomInfo(routeInfos, new IResultListener<BatchGetRoomInfoRequest.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onSuccess(BatchGetRoomInfoRequest.ResponseInfo result) {
                handleRoomInfos(result);
            }

            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onError(int errorCode, String message) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }

            public void handleRoomInfos(BatchGetRoomInfoRequest.ResponseInfo result) {
                ArrayList roomInfosArr = new ArrayList();
                if (result.response != null) {
                    List<RoomProxy.RetRoomInfo> roomInfoListList = result.response.getRoomInfoListList();
                    if (roomInfoListList != null && roomInfoListList.size() > 0) {
                        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
                        int gradeLevel = -1;
                        if (localUserInfo != null && localUserInfo.gamePartition > 0) {
                            gradeLevel = localUserInfo.gameGradeLevel;
                        }
                        for (RoomProxy.RetRoomInfo retRoomInfo : roomInfoListList) {
                            if (retRoomInfo.getRet() == 1 && retRoomInfo.hasRoomInfo()) {
                                // a non-VIP room outside the own grade is kept only if the user is already in it
                                if (gradeLevel >= 0 && retRoomInfo.getRoomInfo().getVipRoom() == 0
                                        && !ConfigUtil.isGradeSelected(retRoomInfo.getRoomInfo().getBigGradeListList(), gradeLevel)) {
                                    boolean isFound = false;
                                    if (retRoomInfo.getRoomInfo().getPlayerInfoListCount() > 0) {
                                        Iterator<Room.PlayerAllInfo> it = retRoomInfo.getRoomInfo().getPlayerInfoListList().iterator();
                                        while (it.hasNext()) {
                                            if (it.next().getUid() == AccountManager.getInstance().getUserId2()) {
                                                isFound = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isFound) {
                                        continue;
                                    }
                                }
                                roomInfosArr.add(retRoomInfo.getRoomInfo());
                            }
                        }
                    }
                }
                // Set before the list is built, but emitLbsRoomResults runs only after both are
                // filled, on the same call.
                roomLoadState.roomsReady = true;
                roomLoadState.rooms = new ArrayList();
                roomLoadState.rooms.addAll(roomInfosArr);
                KaiheiDataManager.emitLbsRoomResults(roomLoadState, lbsRoomResultList, listener);
            }
        });
    }

    /**
     * Returns silently until both sides are ready. The output follows the order of
     * lbsRoomResultList and drops a result whose owner's profile or room is missing, including
     * rooms removed by the grade filter.
     */
    private static void emitLbsRoomResults(RoomLoadState roomLoadState, List<Lbs.LbsRoomResult> lbsRoomResultList, IResultListener<List<NearbyItem>> listener) {
        if (roomLoadState.roomsReady && roomLoadState.usersReady) {
            ArrayList items = new ArrayList();
            for (Lbs.LbsRoomResult lbsRoomResult : lbsRoomResultList) {
                AllUserInfoModel allUserInfoModel = null;
                Iterator<AllUserInfoModel> it = roomLoadState.users.iterator();
                while (it.hasNext()) {
                    AllUserInfoModel nextUser = it.next();
                    if (nextUser.uid == lbsRoomResult.getUid()) {
                        allUserInfoModel = nextUser;
                        break;
                    }
                }
                Room.RoomInfo roomInfo = null;
                Iterator<Room.RoomInfo> roomIt = roomLoadState.rooms.iterator();
                while (roomIt.hasNext()) {
                    Room.RoomInfo nextRoom = roomIt.next();
                    if (nextRoom.getRouteInfo().getRoomId() == lbsRoomResult.getRouteInfo().getRoomId()) {
                        roomInfo = nextRoom;
                        break;
                    }
                }
                // Both the owner's profile and the room must be found for an item to be made.
                if (allUserInfoModel != null && roomInfo != null) {
                    NearbyItem nearbyItem = new NearbyItem();
                    nearbyItem.roomId = lbsRoomResult.getRouteInfo().getRoomId();
                    nearbyItem.uid = lbsRoomResult.getUid();
                    nearbyItem.position = lbsRoomResult.getGeoPosition();
                    nearbyItem.userInfo = allUserInfoModel;
                    nearbyItem.roomInfo = roomInfo;
                    items.add(nearbyItem);
                }
            }
            if (listener != null) {
                listener.onSuccess(items);
            }
        }
    }

    /**
     * rememberRecentRoom stores only a route matching the one recorded here.
     */
    public void recordQuickPlayRoom(Common.RouteInfo routeInfo) {
        Logger.i("wjyKaiheiDataManager", "recordCurrentQuickPlayRoom " + routeInfo);
        this.quickPlayRoom = routeInfo;
    }

    /**
     * Stores routeInfo only when it matches the recorded quick-play room by room id and server id,
     * then clears that record so the same join is not stored twice. Example: with ten routes
     * stored and this room at index 5, the oldest is dropped, then the duplicate, and the route is
     * appended, leaving nine.
     */
    public void rememberRecentRoom(Common.RouteInfo routeInfo) {
        if (this.quickPlayRoom != null && routeInfo != null && this.quickPlayRoom.getRoomId() == routeInfo.getRoomId() && this.quickPlayRoom.getServerId() == routeInfo.getServerId()) {
            this.quickPlayRoom = null;
            // Dropping the oldest first when full keeps the list at 10 or fewer even before
            // duplicates are removed.
            if (this.recentRoutes.size() == 10) {
                this.recentRoutes.remove(0);
            }
            Iterator<Common.RouteInfo> it = this.recentRoutes.iterator();
            while (it.hasNext()) {
                Common.RouteInfo next = it.next();
                // Earlier entries for the same room id are removed, so the room appears once, at
                // the end; entries without a room id are kept.
                if (!(next == null || !next.hasRoomId() || !routeInfo.hasRoomId() || next.getRoomId() != routeInfo.getRoomId())) {
                    it.remove();
                }
            }
            this.recentRoutes.add(routeInfo);
        }
    }

    /**
     * The first call starts a 30-second window, and the first call after it ends clears the list
     * and the pending quick-play room and starts a new window. Example: first call at 0 s, a call
     * at 29 s returns the list, a call at 31 s empties it. The window is measured from its start,
     * not from the last call.
     */
    public List<Common.RouteInfo> getRecentRoutes() {
        if (this.lastRefreshTime > 0) {
            if (System.currentTimeMillis() - this.lastRefreshTime >= 30000) {
                this.lastRefreshTime = System.currentTimeMillis();
                this.recentRoutes.clear();
                this.quickPlayRoom = null;
            }
        } else {
            this.lastRefreshTime = System.currentTimeMillis();
        }
        return this.recentRoutes;
    }

    public void startQuickMatch(BaseFragmentActivity activity, final IResultListener<MatchPlayerRequest.ResponseInfo> listener) {
        // When unavailable, the caller gets onError(-1000, "") and no request is sent.
        if (!RoomUtils.checkKaiheiAvailable(activity, false)) {
            if (listener != null) {
                listener.onError(-1000, "");
                return;
            }
            return;
        }
        // getRecentRoutes may empty a stale list before it is sent; the mic flag is read for the
        // game room type.
        MatchProtocolUtil.matchPlayerRequest(this.matchParams.teamSize, this.matchParams.matchType, this.matchParams.filterIds, getInstance().getRecentRoutes(), GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.GAME), new IResultListener<MatchPlayerRequest.ResponseInfo>() {
            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onSuccess(MatchPlayerRequest.ResponseInfo result) {
                handleMatchResponse(result);
            }

            @Override // com.tencent.solromex.social.core.protocol.request.IResultListener
            public void onError(int errorCode, String errMsg) {
                // The status event goes across processes before the caller's listener runs.
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(13, 6, errorCode, errMsg));
                if (listener != null) {
                    listener.onError(errorCode, errMsg);
                }
            }

            public void handleMatchResponse(MatchPlayerRequest.ResponseInfo result) {
                // 30 is used when the response has no body.
                int expectTime = 30;
                if (result.response != null) {
                    expectTime = result.response.getExpectMatchingTime();
                }
                InterProcessEventBus.getInstance().post(new MatchStatusEvent(13, 2, expectTime));
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }


    /**
     * Cuts size distinct random cells out of the avatar sheet at ConfigUtil.getAvatarImageUrl and
     * returns them as bitmaps. The image is fetched through ImageLoadManager, but the cells are
     * decoded from the file at the Glide cache path for the request URL. A failed decoder, or a
     * size of 0 or less, gives an empty list; a failed fetch gives onError with the HTTP status or
     * -1.
     */
    public static void loadRandomAvatars(final int size, final IResultListener<List<Bitmap>> resultListener) {
        ImageLoadManager.getInstance().get(ConfigUtil.getAvatarImageUrl(), new ImageLoader.ImageListener() {

            @Override // com.android.volley.Response.Listener
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                // Calls with a null bitmap are ignored, since Volley's ImageLoader can report
                // first with a null bitmap while the load is still pending.
                if (imageContainer.getBitmap() != null) {
                    String requestUrl = imageContainer.getRequestUrl();
                    String glideCachePath = GlideUtils.getGlideCachePath(requestUrl);
                    BitmapRegionDecoder bitmapRegionDecoder = null;
                    try {
                        // An IOException leaves the decoder null, which is reported below as an
                        // empty list.
                        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(glideCachePath, false);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmapRegionDecoder == null || size <= 0) {
                        if (bitmapRegionDecoder != null) {
                            bitmapRegionDecoder.recycle();
                        }
                        if (resultListener != null) {
                            resultListener.onSuccess(new ArrayList());
                            return;
                        }
                        return;
                    }
                    // the image is a 10x10 grid of avatars; cut out distinct random cells
                    ArrayList bitmaps = new ArrayList(size);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int width = bitmapRegionDecoder.getWidth();
                    int height = bitmapRegionDecoder.getHeight();
                    // Integer division: in a 1005-pixel-wide image cells are 100 wide, and the
                    // last 5 pixels are never used.
                    int cellWidth = width / 10;
                    int cellHeight = height / 10;
                    // Recent cells are forgotten once this request would push the total past 100;
                    // with 95 recorded and size 8, the set is cleared first.
                    if (KaiheiDataManager.recentAvatarIndices.size() + size > 100) {
                        KaiheiDataManager.recentAvatarIndices.clear();
                    }
                    Random random = new Random();
                    for (int index = 0; index < size; index++) {
                        // Cells are numbered 1 to 100. A cell already in recentAvatarIndices is
                        // drawn again, so cells are distinct within a call and across calls until
                        // the next clear.
                        int cell = random.nextInt(100) + 1;
                        while (KaiheiDataManager.recentAvatarIndices.contains(Integer.valueOf(cell))) {
                            cell = random.nextInt(100) + 1;
                        }
                        KaiheiDataManager.recentAvatarIndices.add(Integer.valueOf(cell));
                        // Cell 23 gives column 2 and row 2, which in a 1000 by 1000 image is the
                        // rectangle from 200,200 to 300,300.
                        int column = (cell - 1) % 10;
                        int row = (cell - 1) / 10;
                        bitmaps.add(bitmapRegionDecoder.decodeRegion(new Rect(column * cellWidth, row * cellHeight, (column * cellWidth) + cellWidth, (row * cellHeight) + cellHeight), options));
                    }
                    // The decoder is freed only after every region has been decoded.
                    bitmapRegionDecoder.recycle();
                    if (resultListener != null) {
                        resultListener.onSuccess(bitmaps);
                    }
                }
            }

            @Override // com.android.volley.Response.ErrorListener
            public void onErrorResponse(VolleyError volleyError) {
                int statusCode;
                // -1 when there is no error object or it carries no network response.
                if (volleyError == null || volleyError.networkResponse == null) {
                    statusCode = -1;
                } else {
                    statusCode = volleyError.networkResponse.statusCode;
                }
                if (resultListener != null) {
                    Logger.e("KaiheiDataManager", "loadRandomUserAvatar onErrorResponse " + statusCode);
                    // The message is "null" when the error is null, and string concatenation also
                    // turns a null getMessage into "null".
                    resultListener.onError(statusCode, volleyError != null ? volleyError.getMessage() + "" : "null");
                }
            }
        }, 1, 1, ImageView.ScaleType.CENTER);
    }

    /**
     * Per-load join for loadOnlineList: one flag per branch, both checked by notifyIfLoaded.
     */
    private static class LoadFlags {
        public boolean entertainmentLoaded;
        public boolean roomsLoaded;

        private LoadFlags() {
        }
    }

    /**
     * Callbacks for loadOnlineList; onLoaded receives the manager's own lists, not copies. In
     * match mode, onRoomsFailed or onEntertainmentFailed can follow an onLoaded that carries empty
     * data for the failed part.
     */
    public interface DataListener {
        void onEntertainmentFailed(int errorCode, String message);

        void onLoadFailed(int errorCode, String message);

        void onLoaded(List<Push.OnlineUserInfo> onlineUsers, List<Push.OnlineUserInfo> busyUsers, List<Room.RoomInfo> roomInfos, List<Long> entertainmentRoomIds, List<Chat.EntertainmentRoomInfo> entertainmentRooms);

        void onRoomsFailed(int errorCode, String message);
    }

    public static class VipInfoHolder {
        public ArrayList<RoomProxy.VipInfo> vipInfos;
    }

    /**
     * Per-batch join for fetchLbsRoomDetails; users and rooms hold data only once their ready flag
     * is set.
     */
    private static class RoomLoadState {
        public boolean roomsReady;
        public List<Room.RoomInfo> rooms;
        public List<AllUserInfoModel> users;
        public boolean usersReady;

        private RoomLoadState() {
        }
    }

    public static class CacheState {
        private long lastMatchTime;
        private long lastQueryTime;
        private long lastUpdateTime;
        private long startTime;
        private boolean inRoom = false;
        private boolean ready = false;
        private boolean matching = false;
        private boolean cancelled = false;
        private boolean hintShown = false;
        private boolean joined = false;
        private boolean searching = false;
        private boolean paused = false;

        /**
         * Called from KaiheiDataManager.reset. It clears the four times and matching and leaves
         * the other flags unchanged.
         */
        public void reset() {
            this.startTime = 0;
            this.lastMatchTime = 0;
            this.lastQueryTime = 0;
            this.lastUpdateTime = 0;
            this.matching = false;
        }
    }

    /**
     * Inputs for startQuickMatch; filterIds may be null, as in the initial instance.
     */
    public static class MatchParams {
        public ArrayList<Integer> filterIds;
        public int matchType;
        public int teamSize;
    }
}
