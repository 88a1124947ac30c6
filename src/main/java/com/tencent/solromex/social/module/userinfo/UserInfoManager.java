/*
 * Keeps a local database cache of user profiles in step with the server and hands profiles to
 * callers. Reads go to the user-info dao first, and admin uids get a synthetic model instead.
 * Fetch methods return whatever is cached at once, then ask the server for profiles that are
 * missing, stale or at a different version. Server replies are parsed and written to the database
 * on the worker handler named "thread_userinfo_change", and listeners are then called on the UI
 * thread through ThreadPool.postUI. Uids touched by those writes collect in a shared pending list,
 * which an idle handler on the same worker looper posts as one UserInfoDBChangedEvent on EventBus.
 * Uids that a batch reply flags as invalid go into a set that later batch fetches skip until it is
 * cleared.
 */
package com.tencent.solromex.social.module.userinfo;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.log.LogModule;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetBaseUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GetUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.message2.ArticleNotifyConfig;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PinYinUtil;

import solromex.GameRoleInfoOuterClass;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserInfoManager {
    /**
     * Set the first time schedulePendingDbChange runs and not cleared in this class, so the idle
     * handler is added to the worker queue at most once; later calls only append to pendingUids.
     */
    private static boolean idleScheduled = false;
    /**
     * Uids whose rows were written since the last idle pass. Both writers and the idle handler run
     * on the "thread_userinfo_change" looper, so the appends and the clear in queueIdle happen on
     * that one thread.
     */
    private static List<Long> pendingUids = new ArrayList<>();
    /**
     * Runs whenever the worker queue has no message due: it posts one UserInfoDBChangedEvent for
     * all pending uids, then empties the list. Returning true keeps the handler registered, so it
     * runs again on every later idle pass. Example: two replies that save uids 7 and 9 before the
     * queue idles yield one event carrying [7, 9].
     */
    private static MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            EventBus.getDefault().post(new UserInfoDBChangedEvent(pendingUids));
            pendingUids.clear();
            return true;
        }
    };

    /**
     * Uids that a batch reply marked with flag 4. fetchUserInfos drops them before reading or
     * requesting, so they get no server calls until clearInvalidUids empties the map; only the
     * keys are checked. The map is written on the worker thread and read on whatever thread calls
     * fetchUserInfos.
     */
    private static ConcurrentHashMap<Long, Boolean> invalidUids = new ConcurrentHashMap<>();

    /**
     * Reads one profile without any network call. An admin uid gets a fresh synthetic model from
     * createAdminUserInfo and does not touch the database; any other uid returns whatever the dao
     * query gives, which callers here treat as null when no row is stored.
     */
    public static AllUserInfoModel getLocalUserInfo(long uid) {
        AllUserInfoModel model = null;
        if (UserInfoViewWrapper.isAdminUser(uid)) {
            model = createAdminUserInfo(uid);
        } else {
            DatabaseHelper.getUserDatabaseHelper();
            AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();
            model = dao.query(uid);
        }
        return model;
    }

    /**
     * Same as fetchUserInfoWithVersion with no server version to compare, so the fast path there
     * cannot match and a server request is always made.
     */
    public static AllUserInfoModel fetchUserInfo(long uid, final RequestSource source,
                                                 final IResultListener<AllUserInfoModel> listener) {
        return fetchUserInfoWithVersion(null, uid, source, listener);
    }

    /**
     * Returns the cached model, possibly null, at once and refreshes it in the background. The
     * fast path applies only when userVersion carries a positive base version, uid is the
     * logged-in account and all four cached version numbers equal the server's. In that case the
     * listener gets the cached model on the UI thread and no request is sent.
     */
    public static AllUserInfoModel fetchUserInfoWithVersion(Profile.UserVersion userVersion, final long uid, final RequestSource source,
                                                            final IResultListener<AllUserInfoModel> listener) {
        AllUserInfoModel model = getLocalUserInfo(uid);

        // Each version starts at -1, meaning unknown, for when no row is cached. Then the
        // fast-path compare below cannot match, since it needs a base version above 0, and the
        // server request carries -1 for all four.
        long localBaseVersion = -1L, localExtraVersion = -1L, localGameRoleAbsVersion = -1L, localOwnerVersion = -1L;
        if (model != null) {
            localBaseVersion = model.baseVersion;
            localExtraVersion = model.extraVersion;
            localGameRoleAbsVersion = model.gameRoleAbsVersion;
            localOwnerVersion = model.ownerVersion;
        }

        // Example: the local row has versions 12, 4, 3, 9 and the login reply carries 12, 4, 3, 9
        // for the signed-in uid, so no request is sent. If any one differs, say owner version 10,
        // the else branch fetches with 12, 4, 3, 9.
        if (userVersion != null && userVersion.hasBaseVersion() && userVersion.getBaseVersion() > 0
                && uid == AccountManager.getInstance().getUserId()
                && localBaseVersion == userVersion.getBaseVersion()
                && localExtraVersion == userVersion.getExtraVersion()
                && localGameRoleAbsVersion == userVersion.getGameRoleAbsVersion()
                && localOwnerVersion == userVersion.getOwnerVersion()) {
            Logger.i("UserInfoManager", "LoginVersion#userversion is same as server " + userVersion);
            if (listener != null) {
                // Posted to the UI thread to match the success callback of the server path below.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(model);
                    }
                });
            }
        } else {
            // The cached versions go with the request so the server can compare them. Replies are
            // handled in onUserInfoResponse; errors pass straight to the caller's listener on
            // whatever thread the protocol layer calls back on.
            ProfileProtocolUtil.getAllUserInfo(uid, localBaseVersion, localExtraVersion, localGameRoleAbsVersion, localOwnerVersion, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    GetUserInfoRequest.ResponseInfo info = (GetUserInfoRequest.ResponseInfo) result;
                    onUserInfoResponse(info);
                }

                @Override
                public void onError(int code, String error) {
                    if (listener != null) {
                        listener.onError(code, error);
                    }
                }

                public void onUserInfoResponse(final GetUserInfoRequest.ResponseInfo info) {
                    // Saving and the steps after it run on the "thread_userinfo_change" worker,
                    // the same looper whose queue holds the idle handler that
                    // schedulePendingDbChange registers.
                    HandlerFactory.getHandler("thread_userinfo_change").post(new Runnable() {
                        @Override
                        public void run() {
                            // saveUserInfo returns null when the reply held nothing it could
                            // store. That result decides both whether a change event is queued and
                            // which model the listener gets.
                            AllUserInfoModel savedModel = saveUserInfo(uid, info);

                            // The GM log request is read from the owner info and handed to
                            // LogModule together with the reply's owner version; the guard needs
                            // info and its response to be non-null.
                            if (info != null && info.response != null && info.response.getUserInfo().getOwnerUserInfo().hasGmGetLogInfo()) {
                                //开始上报日志
                                LogModule.uploadLogByGMAction(info.response.getUserInfo().getOwnerUserInfo().getGmGetLogInfo(),
                                        info.response.getUserInfo().getUserVersion().getOwnerVersion());
                            }

                            // Only a stored row queues a change event; the uid joins pendingUids
                            // and is posted when the worker queue next goes idle.
                            if (savedModel != null) {
                                List<Long> uids = new ArrayList<>();
                                uids.add(uid);
                                schedulePendingDbChange(uids);
                            }
                            if (listener != null) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // When nothing was saved, the listener still gets
                                        // onSuccess, with the model read before the request, which
                                        // may be null.
                                        if (savedModel != null) {
                                            listener.onSuccess(savedModel);
                                        } else {
                                            listener.onSuccess(model);
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }

        // Returned before any reply arrives. This is the cached model; the refreshed one comes
        // only through the listener.
        return model;
    }

    /**
     * Merges a full profile reply into the stored row for uid and writes it back through the dao.
     * The reply is used only when it has user info with a version block, or a ban info list;
     * otherwise nothing is read or written and null is returned. The row is rebuilt only when base
     * user info is present, so a reply with only ban info or online status can update an existing
     * row but cannot create a new one.
     */
    private static AllUserInfoModel saveUserInfo(long uid, GetUserInfoRequest.ResponseInfo info) {
        AllUserInfoModel model = null;
        if (info != null && info.response != null && (
                (info.response.hasUserInfo() && info.response.getUserInfo().hasUserVersion()) || info.response.hasBaninfoList())) {
            String log = info.response.toString();
            // The reply is logged on one line, with newlines replaced by spaces; an empty string
            // is logged as it is.
            Logger.d("getAllUserInfo", TextUtils.isEmpty(log) ? log : log.replace("\n", " "));
            AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();
            // The existing row is loaded first so that fields this reply leaves out keep their
            // stored values.
            model = dao.query(uid);
            if (info.response.hasUserInfo() && info.response.getUserInfo().hasBaseUserInfo()) {
                if (model == null) {
                    model = new AllUserInfoModel();
                }

                Profile.AllUserInfo userInfo = info.response.getUserInfo();

                model.uid = uid;
                // lastUpdateTime drives the eight-hour staleness check in fetchUserInfos, so a
                // full fetch also puts off the next batch refresh of this uid.
                model.lastUpdateTime = System.currentTimeMillis();
                // Versions are copied only when present, so a reply without a version block keeps
                // the old numbers, which the next fetchUserInfoWithVersion call sends.
                if (userInfo.hasUserVersion()) {
                    model.baseVersion = userInfo.getUserVersion().getBaseVersion();
                    model.extraVersion = userInfo.getUserVersion().getExtraVersion();
                    model.gameRoleAbsVersion = userInfo.getUserVersion().getGameRoleAbsVersion();
                    model.ownerVersion = userInfo.getUserVersion().getOwnerVersion();
                }

                if (userInfo.hasBaseUserInfo()) {
                    model.nick = Utils.replaceControlUniCode(userInfo.getBaseUserInfo().getNick());
                    // The pinyin form is built from the already cleaned nick, with a space between
                    // syllables, and is cleaned again.
                    model.nickPinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(model.nick, " "));
                    model.sex = userInfo.getBaseUserInfo().getSex();
                    model.areaCode = userInfo.getBaseUserInfo().getAreaCode();
                    model.headUrl = userInfo.getBaseUserInfo().getHeadUrl();
                    model.userNotes = Utils.replaceControlUniCode(userInfo.getBaseUserInfo().getUserNotes());
                    model.mainMedalId = userInfo.getBaseUserInfo().getMainMedalId();

                    // VIP fields change only when the reply carries VIP info; when it does but has
                    // no route info, both route fields fall back to 0.
                    if (userInfo.getBaseUserInfo().hasVipUserInfo()) {
                        model.vipFlag = userInfo.getBaseUserInfo().getVipUserInfo().getVipFlag();
                        model.vipRouteinfoServerId = userInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ?
                                userInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getServerId() : 0;
                        model.vipRouteinfoRoomId = userInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ?
                                userInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getRoomId() : 0;
                    }

                }
                // Extra info is stored whole on the model and some fields are also copied out; the
                // four counters guarded by has-checks keep their old values when the reply leaves
                // them out.
                if (userInfo.hasExtraUserInfo()) {
                    model.setExtraUserInfo(userInfo.getExtraUserInfo());

                    model.backgroundUrl = userInfo.getExtraUserInfo().getBkgPicUrl();
                    model.fansNum = userInfo.getExtraUserInfo().getFansNum();
                    model.visitorNum = userInfo.getExtraUserInfo().getVisitorNum();
                    if (userInfo.getExtraUserInfo().hasGangupTotalNum()) {
                        model.gangUpAmount = userInfo.getExtraUserInfo().getGangupTotalNum();
                    }
                    if (userInfo.getExtraUserInfo().hasGangupWinNum()) {
                        model.gangUpWinAmount = userInfo.getExtraUserInfo().getGangupWinNum();
                    }
                    if (userInfo.getExtraUserInfo().hasCallNum()) {
                        model.receivedCallAmount = userInfo.getExtraUserInfo().getCallNum();
                    }
                    if (userInfo.getExtraUserInfo().hasCharmNum()) {
                        model.charmNum = userInfo.getExtraUserInfo().getCharmNum();
                    }
                }

                // The game role summary overwrites these seven fields together; without it they
                // keep their stored values.
                if (userInfo.hasGameRoleAbsInfo()) {
                    model.gamePlatform = userInfo.getGameRoleAbsInfo().getArea();
                    model.gamePartition = userInfo.getGameRoleAbsInfo().getPartition();
                    model.gameRoleName = userInfo.getGameRoleAbsInfo().getRoleName();
                    model.gameRegisterTime = userInfo.getGameRoleAbsInfo().getRegisterTime();

                    model.gameGradeLevel = userInfo.getGameRoleAbsInfo().getGradeLevel();
                    model.gameRankingStar = userInfo.getGameRoleAbsInfo().getRankingStar();
                    model.gameLevel = userInfo.getGameRoleAbsInfo().getPvplevel();
                }
                if (userInfo.hasOwnerUserInfo()) {
                    Profile.OwnerUserInfo ownerUserInfo = userInfo.getOwnerUserInfo();
                    model.setOwnerUserInfo(ownerUserInfo);
                    // The two disturb settings are pushed to their prefs as booleans, true for any
                    // value above 0. This happens whenever owner info is present, before the row
                    // is written.
                    FriendRecommendPrefs.setRecommendDisturb(ownerUserInfo.getRecommendDisturb() > 0);
                    ArticleNotifyConfig.setNotifyDisturb(ownerUserInfo.getArticleDisturb() > 0);

                    // The group table is replaced as a whole, deleteAll then insertOrUpdateAll,
                    // but only when the reply has at least one group id; an absent or empty list
                    // leaves the stored groups as they are. Example: stored ids [5, 8] and reply
                    // ids [8, 11] leave rows 8 and 11.
                    if (ownerUserInfo.hasGroupIdList()) {
                        Profile.GroupChatList groupChatList = ownerUserInfo.getGroupIdList();
                        if (groupChatList.getGroupIdListCount() > 0) {
                            GroupChatListModel.GroupChatListDao groupChatListDao = DatabaseHelper.getGroupChatListDao();
                            if (groupChatListDao != null) {
                                List<GroupChatListModel> groupChatListModels = new ArrayList<>();
                                for (int i = 0; i < groupChatList.getGroupIdListCount(); i++) {
                                    groupChatListModels.add(new GroupChatListModel(groupChatList.getGroupIdList(i)));
                                }
                                groupChatListDao.deleteAll();
                                groupChatListDao.insertOrUpdateAll(groupChatListModels);
                            }
                        }
                    }
                }

                // Logging only: the area, partition and pvp level of each stored game role summary
                // are printed, and nothing is changed.
                List<GameRoleInfoOuterClass.GameRoleAbsInfo> list = model.getGameRoleAbsInfoList();
                if (list != null && list.size() > 0) {
                    for (GameRoleInfoOuterClass.GameRoleAbsInfo gameRoleAbsInfo : list) {
                        Logger.i("saveAllUserInfo", String.format("### Save  getArea == %d getPartition == %d "
                                        + " pvpLevel==%d",
                                gameRoleAbsInfo.getArea(),
                                gameRoleAbsInfo.getPartition(),
                                gameRoleAbsInfo.getPvplevel()
                        ));
                    }
                } else {
                    Logger.i("saveAllUserInfo", "### Save list ==  null");
                }
            }
            // Online status gets its own local timestamp, separate from lastUpdateTime.
            if (model != null && info.response.hasOnlineStatus()) {
                model.onlineStatus = info.response.getOnlineStatus();
                model.onlineStatusTimestamp = System.currentTimeMillis();
            }
            if (model != null) {
                // Ban info is stored as the serialized bytes of the list and set to null when the
                // reply has none, so a reply without it clears any earlier ban data.
                if (info.response.hasBaninfoList() && info.response.getBaninfoList() != null) {
                    model.banInfoList = info.response.getBaninfoList().toByteArray();
                } else {
                    model.banInfoList = null;
                }
            }
            if (model != null) {
                // One write covers every field set above; when model is null nothing is stored and
                // the caller sees null.
                dao.insertOrUpdate(model);
            }
        }
        return model;
    }

    /**
     * Single-uid wrapper over getLocalUserInfos, with no network call. For an admin uid that also
     * has a stored row, the stored row comes first and is returned, because the synthetic admin
     * model is appended after the query results. If the list is empty, null is returned.
     */
    public static AllUserInfoModel getUserInfo(long uid) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        List<AllUserInfoModel> models = getLocalUserInfos(uids);
        if (models != null && models.size() > 0) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Reads cached rows for a list of uids; a null or empty list is queried as an empty list. The
     * dao result is copied into a new list so that the append below works on this method's own
     * list. Only the first admin uid, in list order, gets a synthetic model, because the loop
     * stops there.
     */
    public static List<AllUserInfoModel> getLocalUserInfos(List<Long> uids) {
        List<Long> tmp = new ArrayList<>();
        if (uids != null && uids.size() > 0) {
            tmp.addAll(uids);
        }
        DatabaseHelper.getUserDatabaseHelper();
        AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();

        List<AllUserInfoModel> models = new ArrayList<>(dao.query(tmp));
        for (Long uid : tmp) {
            if (UserInfoViewWrapper.isAdminUser(uid)) {
                models.add(createAdminUserInfo(uid));
                break;
            }
        }
        return models;
    }

    /**
     * Single-uid form of fetchUserInfos: it returns the first cached model or null at once, and
     * the listener gets the first model of the refreshed list, or null. The listener may run on
     * the calling thread when no request is needed, or on the UI thread after a batch reply. A uid
     * in invalidUids is filtered out, leaving an empty list, so no request is made.
     */
    public static AllUserInfoModel fetchUserInfoAsync(long uid, IResultListener<AllUserInfoModel> listener) {
        List<Long> uids = new ArrayList<>();
        uids.add(uid);
        List<AllUserInfoModel> models = fetchUserInfos(uids, new IResultListener() {
            @Override
            public void onSuccess(Object result) {
                List<AllUserInfoModel> models = (List<AllUserInfoModel>) result;
                onUserInfoListResponse(models);
            }

            @Override
            public void onError(int code, String error) {
                if (listener != null) {
                    listener.onError(code, error);
                }
            }

            public void onUserInfoListResponse(List<AllUserInfoModel> models) {
                if (listener != null) {
                    if (models != null && models.size() > 0) {
                        listener.onSuccess(models.get(0));
                    } else {
                        listener.onSuccess(null);
                    }
                }
            }
        });
        if (models != null && models.size() > 0) {
            return models.get(0);
        }
        return null;
    }

    /**
     * Returns the cached rows for the given uids at once and refreshes missing or stale ones with
     * one batch request of at most 50 uids. uids must not be null. The listener receives the fresh
     * models followed by the cached ones the reply did not replace.
     */
    public static List<AllUserInfoModel> fetchUserInfos(List<Long> uids, final IResultListener<List<AllUserInfoModel>> listener) {
        List<Long> tmp = new ArrayList<>();
        for (Long uid : uids) {
            // Keeps uids in order of first appearance and drops repeats and uids marked invalid by
            // an earlier reply.
            if (!tmp.contains(uid) && !invalidUids.containsKey(uid)) {
                tmp.add(uid);
            }
        }

        final List<AllUserInfoModel> models = getLocalUserInfos(tmp);
        // Indexes the cached rows by uid for the freshness loop; if two rows share a uid, the
        // later one wins.
        final Map<Long, AllUserInfoModel> modelMap = new HashMap<>();
        if (models != null && models.size() > 0) {
            for (AllUserInfoModel model : models) {
                modelMap.put(model.uid, model);
            }
        }

        final long currentTime = System.currentTimeMillis();
        List<Profile.UidBaseInfo> needFetch = new ArrayList<>();
        for (Long uid : tmp) {
            if (modelMap.containsKey(uid)) {
                AllUserInfoModel model = modelMap.get(uid);
                // 8 * 3600 * 1000 ms is 28,800,000 ms, or eight hours. Example: a row saved at
                // 09:00 is reused until 16:59 and requested again from 17:00, with its cached base
                // version sent.
                if (currentTime - model.lastUpdateTime >= 8 * 3600 * 1000L) {
                    Profile.UidBaseInfo.Builder uidBaseInfo = Profile.UidBaseInfo.newBuilder();
                    uidBaseInfo.setUid(uid);
                    uidBaseInfo.setBaseVersion(model.baseVersion);
                    needFetch.add(uidBaseInfo.build());
                }
            } else {
                // A uid with no cached row is requested with base version 0.
                Profile.UidBaseInfo.Builder uidBaseInfo = Profile.UidBaseInfo.newBuilder();
                uidBaseInfo.setUid(uid);
                uidBaseInfo.setBaseVersion(0);
                needFetch.add(uidBaseInfo.build());
            }
        }

        if (needFetch.size() > 0) {
            List<Profile.UidBaseInfo> tmpFetch = new ArrayList<>();
            // Only the first 50 entries go into this request. The rest are passed back into
            // fetchUserInfos with no listener, which reruns the cache and freshness checks on them
            // and splits again if needed. Example: 120 uids needing data become requests of 50, 50
            // and 20, and this call's listener sees fresh data only for the first 50.
            if (needFetch.size() > 50) {
                for (int i = 0; i < 50; i++) {
                    tmpFetch.add(needFetch.get(i));
                }
                List<Long> fetchUids = new ArrayList<>();
                for (int i = 50; i < needFetch.size(); i++) {
                    fetchUids.add(needFetch.get(i).getUid());
                }
                fetchUserInfos(fetchUids, null);
            } else {
                tmpFetch.addAll(needFetch);
            }
            // Errors go to the listener directly, on the protocol layer's callback thread; replies
            // are processed in onBatchUserInfoResponse.
            ProfileProtocolUtil.batchGetBaseUserInfo(tmpFetch, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    BatchGetBaseUserInfoRequest.ResponseInfo info = (BatchGetBaseUserInfoRequest.ResponseInfo) result;
                    onBatchUserInfoResponse(info);
                }

                @Override
                public void onError(int code, String error) {
                    if (listener != null) {
                        listener.onError(code, error);
                    }
                }

                public void onBatchUserInfoResponse(final BatchGetBaseUserInfoRequest.ResponseInfo info) {
                    if (info != null && info.response != null) {
                        // Parsing and the database write run on the same worker as the single-user
                        // path, so pendingUids is changed only on that thread.
                        HandlerFactory.getHandler("thread_userinfo_change").post(new Runnable() {
                            @Override
                            public void run() {
                                List<Profile.RetAllUserInfo> response = info.response.getAllUserInfosList();
                                if (response != null && response.size() > 0) {
                                    long currentTime = System.currentTimeMillis();
                                    final List<AllUserInfoModel> list = new ArrayList<>();
                                    List<Long> uids = new ArrayList<>();

                                    // Each returned uid goes into uids whatever its flag. Only
                                    // flag 1 with user info is parsed; flag 2 does nothing, flags
                                    // 3 and 5 are logged, and flag 4 also records the uid in
                                    // invalidUids so later calls skip it. Inside this loop the
                                    // loop variable info hides the reply object of the enclosing
                                    // method.
                                    for (Profile.RetAllUserInfo info : response) {
                                        uids.add(info.getUid());
                                        int flag = info.getFlag();
                                        if (flag == 1) {
                                            if (info.hasUserInfo()) {
                                                Profile.AllUserInfo userInfo = info.getUserInfo();
                                                // The row is read again through the dao, so fields
                                                // this response lacks keep their cached values. A row
                                                // read from disk is a copy apart from the caller's
                                                // model; a row in the dao's memory cache is the same
                                                // object.
                                                AllUserInfoModel model = getLocalUserInfo(userInfo.getUid());
                                                if (model == null) {
                                                    model = new AllUserInfoModel();
                                                }

                                                // A row is built and added only when base user info
                                                // is present. This path copies fewer fields than
                                                // saveUserInfo: only the base and game role
                                                // versions, the base info and the game role summary.
                                                // Extra and owner data on the cached row are left as
                                                // they were.
                                                if (info.getUserInfo().hasBaseUserInfo()) {
                                                    model.uid = userInfo.getUid();
                                                    // All rows from one reply share the currentTime that
                                                    // was read before the loop.
                                                    model.lastUpdateTime = currentTime;
                                                    if (userInfo.hasUserVersion()) {
                                                        model.baseVersion = userInfo.getUserVersion().getBaseVersion();
                                                        model.gameRoleAbsVersion = userInfo.getUserVersion().getGameRoleAbsVersion();
                                                    }

                                                    if (userInfo.hasBaseUserInfo()) {
                                                        model.nick = Utils.replaceControlUniCode(userInfo.getBaseUserInfo().getNick());
                                                        model.nickPinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(model.nick, " "));
                                                        model.sex = userInfo.getBaseUserInfo().getSex();
                                                        model.areaCode = userInfo.getBaseUserInfo().getAreaCode();
                                                        model.headUrl = userInfo.getBaseUserInfo().getHeadUrl();
                                                        model.userNotes = Utils.replaceControlUniCode(userInfo.getBaseUserInfo().getUserNotes());
                                                        model.mainMedalId = userInfo.getBaseUserInfo().getMainMedalId();

                                                        if (userInfo.getBaseUserInfo().hasVipUserInfo()) {
                                                            model.vipFlag = userInfo.getBaseUserInfo().getVipUserInfo().getVipFlag();
                                                            model.vipRouteinfoServerId = userInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ?
                                                                    userInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getServerId() : 0;
                                                            model.vipRouteinfoRoomId = userInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ?
                                                                    userInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getRoomId() : 0;
                                                        }
                                                    }

                                                    if (userInfo.hasGameRoleAbsInfo()) {
                                                        model.gamePlatform = userInfo.getGameRoleAbsInfo().getArea();
                                                        model.gamePartition = userInfo.getGameRoleAbsInfo().getPartition();
                                                        model.gameRoleName = userInfo.getGameRoleAbsInfo().getRoleName();
                                                        model.gameRegisterTime = userInfo.getGameRoleAbsInfo().getRegisterTime();

                                                        model.gameGradeLevel = userInfo.getGameRoleAbsInfo().getGradeLevel();
                                                        model.gameRankingStar = userInfo.getGameRoleAbsInfo().getRankingStar();
                                                        model.gameLevel = userInfo.getGameRoleAbsInfo().getPvplevel();
                                                    }
                                                    list.add(model);
                                                }
                                            }
                                        } else if (flag == 2) {

                                        } else if (flag == 3) {
                                            Logger.e("UserInfoManager", "FlagValidButForbidden + " + info.getUid());
                                        } else if (flag == 4) {
                                            invalidUids.put(info.getUid(), true);
                                            Logger.e("UserInfoManager", "FlagNotValid + " + info.getUid());
                                        } else if (flag == 5) {
                                            Logger.e("UserInfoManager", "FlagSysError + " + info.getUid());
                                        }
                                    }

                                    // The rows are written before the listener is posted. A change
                                    // event is queued only when at least one row was written, and
                                    // then it lists every uid in the reply, including ones that
                                    // were skipped or flagged.
                                    if (list.size() > 0) {
                                        DatabaseHelper.getUserDatabaseHelper();
                                        AllUserInfoModel.AllUserInfoDao dao = DatabaseHelper.getAllUserInfoDao();
                                        dao.insertOrUpdateAll(list);
                                        if (listener != null) {
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Fresh models come first, then each model cached
                                                    // before the request whose uid the reply did not
                                                    // update. Example: cached [A, B, C] with A and C
                                                    // refreshed gives [A', C', B].
                                                    List<AllUserInfoModel> tmpList = new ArrayList<>();
                                                    tmpList.addAll(list);
                                                    for (AllUserInfoModel model : models) {
                                                        boolean update = false;
                                                        for (AllUserInfoModel newModel : list) {
                                                            if (newModel.uid == model.uid) {
                                                                update = true;
                                                            }
                                                        }
                                                        if (!update) {
                                                            tmpList.add(model);
                                                        }
                                                    }
                                                    listener.onSuccess(tmpList);
                                                }
                                            });
                                        }
                                        schedulePendingDbChange(uids);
                                    } else {
                                        // When the reply parsed no rows, the listener gets an
                                        // empty list rather than the cached models, and no change
                                        // event is queued.
                                        if (listener != null) {
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onSuccess(new ArrayList<>());
                                                }
                                            });
                                        }
                                    }
                                } else {
                                    // A reply whose user info list is empty also gives an empty
                                    // list, posted to the UI thread.
                                    if (listener != null) {
                                        ThreadPool.postUI(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onSuccess(new ArrayList<>());
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    } else {
                        // A missing reply or response body is reported as an empty list right
                        // away, on the callback thread, without going through the worker or the UI
                        // thread.
                        if (listener != null) {
                            listener.onSuccess(new ArrayList<>());
                        }
                    }
                }
            });
        } else {
            // Nothing to fetch: the cached rows go to the listener at once on the caller's thread,
            // before this method returns them.
            if (listener != null) {
                listener.onSuccess(models);
            }
        }
        return models;
    }

    /**
     * Adds uids to the pending list and, on the first call only, hooks idleHandler into the worker
     * looper's queue, so each idle pass reports every pending uid in one event. Both callers run
     * inside runnables on that worker handler. If any step in the try block throws, the stack
     * trace is printed.
     */
    private static void schedulePendingDbChange(List<Long> uids) {
        // Uids are appended before the flag check, so uids added after registration are still
        // picked up by the next idle pass.
        pendingUids.addAll(uids);
        if (!idleScheduled) {
            idleScheduled = true;
            try {
                // Register the idle handler on the worker looper's message queue via reflection
                Field field = Looper.class.getDeclaredField("mQueue");
                field.setAccessible(true);
                Handler handler = HandlerFactory.getHandler("thread_userinfo_change");
                // The queue belongs to the looper of the "thread_userinfo_change" handler, the
                // thread on which this method's callers already run, so idleHandler runs on that
                // thread too.
                MessageQueue queue = (MessageQueue) field.get(handler.getLooper());
                queue.addIdleHandler(idleHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as clearInvalidUids.
     */
    public static void resetInvalidUids() {
        clearInvalidUids();
    }

    /**
     * Lets uids flagged 4 in earlier batch replies be requested again by fetchUserInfos.
     */
    public static void clearInvalidUids() {
        if (invalidUids != null) {
            Logger.i("UserInfoManager", "clearInvalidUidMap");
            invalidUids.clear();
        }
    }

    /**
     * Values a caller passes as source to fetchUserInfo or fetchUserInfoWithVersion.
     */
    public enum RequestSource {
        DEFAULT,
        PERSONAL_PAGE,
        LOGIN,
        WARZONE,
        PUSH,
        PRIVACY,
        MINE,
        SINGLE_CHAT,
        GUIDE_PAGE,
        GM_GET_LOG
    }

    /**
     * Fallback text that getSignatureOrDefault returns when a profile has no notes. It is public
     * and not final, so other code can replace it.
     */
    public static String DEFAULT_SIGNATURE = "本宝宝还没想到个性签名";

    /**
     * Returns userNotes, or DEFAULT_SIGNATURE when the model is null or its notes are null or
     * empty.
     */
    public static String getSignatureOrDefault(AllUserInfoModel userInfoModel) {
        return (userInfoModel == null || userInfoModel.userNotes == null
                || TextUtils.isEmpty(userInfoModel.userNotes)) ? DEFAULT_SIGNATURE : userInfoModel.userNotes;
    }


    /**
     * Builds an in-memory profile for an admin uid with only uid and a localized nick from
     * resources set. Nothing is stored in the database, and each call makes a new object. The
     * global application context must be set before this is called.
     */
    public static AllUserInfoModel createAdminUserInfo(long uid) {
        AllUserInfoModel model = new AllUserInfoModel();
        model.uid = uid;
        model.nick = BaseAppLike.getGlobalContext().getString(R.string.admin_name);
        return model;
    }


}
