/*
 * Keeps the local database of user profiles in step with the server and serves those profiles to
 * callers. Reads go to the database first, and admin uids get a synthetic model built in memory.
 * The fetch methods return whatever is cached at once and ask the server for newer data in the
 * background. Server replies are merged into the stored rows on the handler thread named
 * handler_thread_userinfo_change, and results computed there reach listeners through
 * ThreadPool.postUI. Changed uids collect in pendingUids and go out as one UserInfoDBChangedEvent
 * when that thread goes idle, while uids the batch endpoint flags with 4 are skipped until
 * invalidUidMap is cleared.
 */
package com.tencent.solromex.social.module.user;

import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.push.PushSwitchModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.log.LogModule;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.BatchGetBaseUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.profile.GetUserInfoRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.chat.message.ArticleNotifySettings;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.preload.FeedImagePreloader;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PinYinUtil;

import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 用户信息管理类
 * 统一管理用户信息的dao操作
 */

public class UserInfoManager {

    /**
     * Identifies the calling screen; callers pass it to fetchUserInfo and
     * fetchUserInfoWithVersion.
     */
    public enum FromPage {
        DEFAULT,
        PERSONAL_PAGE,
        LOGIN,
        WARZONE,
        PUSH,
        PRIVACY,
        MINE,
        SINGLE_CHAT,
        GUIDE_PAGE,
        GM_GET_LOG,
        SMOBA_OVERVIEW_PAGE,
        QR_CODE,
        PROFILE_IN_GAME_DIALOG,
        KAIHEI_INVITE_VIEW,
        JSBridge,
        ARENA,
    }

    /**
     * Set to true the first time addPendingUids runs and never reset in this class, so the idle
     * handler is registered at most once per process.
     */
    private static boolean idleHandlerRegistered = false;
    /**
     * Uids waiting for the next idle flush. Both addPendingUids call sites run inside runnables
     * posted to the handler_thread_userinfo_change handler, and the idle handler sits on that
     * thread's queue, so the shown code uses this list from that one thread.
     */
    private static List<Long> pendingUids = new ArrayList<>();
    /**
     * Posts one UserInfoDBChangedEvent with the collected uids, then empties the list. Returning
     * true keeps the handler installed, so it runs each time the queue runs out of messages,
     * including times when nothing was added.
     */
    private static MessageQueue.IdleHandler flushIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            EventBus.getDefault()
                    .post(new UserInfoDBChangedEvent(pendingUids));
            pendingUids.clear();
            return true;
        }
    };
    /**
     * Concurrent map used as a set of uids the batch endpoint reported with flag 4, and every
     * value is true. fetchUserInfoList drops these uids before querying or requesting, and
     * clearInvalidUidMap empties the map.
     */
    private static ConcurrentHashMap<Long, Boolean> invalidUidMap = new ConcurrentHashMap<>();
    /**
     * Fallback that getUserNotes2 returns when a model has no notes. The field is public and
     * non-final, so other code can replace it.
     */
    public static String defaultUserNotes = "此人很懒，什么都没留下";

    /**
     * 从local db中获取用户的AllUserInfoModel
     *
     * @param uid 用户uid
     * @return 获取到的用户缓存信息，为空则表示不存在缓存
     */
    @Nullable
    public static AllUserInfoModel getLocalUserInfo(long uid) {
        // Admin uids never reach the database here, and each call returns a fresh in-memory model.
        if (UserInfoViewWrapper.isAdminUser(uid)) {
            return createAdminUserInfo(uid);
        }
        // Its result is discarded before the DAO lookup; getUserInfoList and the batch save use
        // the same pair of calls.
        DatabaseHelper.getUserDatabaseHelper();
        // Returns null when no row exists for the uid, and callers treat that as having no cache.
        return DatabaseHelper.getAllUserInfoDao().query(uid);
    }

    /**
     * 从server获取所有个人资料信息
     *
     * @param uid 用户uid
     */
    public static AllUserInfoModel fetchUserInfo(final long uid, final FromPage fromPage, final IResultListener<AllUserInfoModel> listener) {
        // Passes a null version, so the up-to-date shortcut in fetchUserInfoWithVersion never
        // applies and a request is always sent.
        return fetchUserInfoWithVersion(null, uid, fromPage, listener);
    }

    /**
     * 从server获取所有个人资料信息
     *
     * @param userVersion 自己的userversion
     * @param uid 用户uid
     */
    public static AllUserInfoModel fetchUserInfoWithVersion(final Profile.UserVersion userVersion, final long uid, final FromPage fromPage, final IResultListener<AllUserInfoModel> listener) {
        // The cached row supplies both the value returned at once and the versions sent to the
        // server.
        final AllUserInfoModel cachedModel = getLocalUserInfo(uid);

        // -1 marks a part as not held locally. All four stay -1 when there is no cached row, and
        // they are sent that way.
        long baseVersion = -1L;
        long extraVersion = -1L;
        long gameRoleVersion = -1L;
        long ownerVersion = -1L;

        if (null != cachedModel) {
            baseVersion = cachedModel.baseVersion;
            extraVersion = cachedModel.extraVersion;
            gameRoleVersion = cachedModel.gameRoleAbsVersion;
            ownerVersion = cachedModel.ownerVersion;

            Logger.d("UserInfoManager", "before request,cur user info:" + cachedModel.getVersionDes());
        }

        //重要： 如果server返回的userversion和本地一样，代表不需要重新获取用户信息，直接回调
        if (userVersion != null && userVersion.hasBaseVersion() && userVersion.getBaseVersion() > 0
                && uid == AccountManager.getInstance().getUserId2()
                && baseVersion == userVersion.getBaseVersion()
                && extraVersion == userVersion.getExtraVersion()
                && gameRoleVersion == userVersion.getGameRoleAbsVersion()
                && ownerVersion == userVersion.getOwnerVersion()) {

            // Reached only for the signed-in user when all four parts match. Example: a cache at
            // 12/3/7/5 against a server version of 12/3/7/5 skips the request, an extra version of
            // 4 instead of 3 falls through to a fetch, and a base version of 0 or an absent one
            // also falls through.
            Logger.i("UserInfoManager", "LoginVersion#userversion is same as server " + userVersion);
            // The listener is still called later on the UI thread, after this method has already
            // returned the same cached model.
            if (listener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(cachedModel);
                    }
                });
            }
            return cachedModel;
        }

        // Sends the four local versions with the request. The reply is handled below, and this
        // method returns the cached model, possibly null, without waiting.
        ProfileProtocolUtil.getAllUserInfo(uid, baseVersion, extraVersion, gameRoleVersion, ownerVersion,
                new IResultListener<GetUserInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(final GetUserInfoRequest.ResponseInfo obj) {
                        onUserInfoResponse(obj);
                    }

                    // Moves all database work onto the handler_thread_userinfo_change thread,
                    // which is also the thread whose queue runs the idle flush.
                    public void onUserInfoResponse(final GetUserInfoRequest.ResponseInfo obj) {
                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                            @Override
                            public void run() {
                                // Returns null when the reply carries nothing that can be saved,
                                // and the listener then falls back to the cached model.
                                final AllUserInfoModel model = saveUserInfoResponse(uid, obj);
                                // Uploads logs when the owner info carries a GM log request,
                                // passing the owner version from the same reply.
                                if (obj != null && obj.response != null && obj.response.getUserInfo().getOwnerUserInfo().hasGmGetLogInfo()) {
                                    LogModule.uploadLogByGMAction(obj.response.getUserInfo().getOwnerUserInfo().getGmGetLogInfo(), obj.response.getUserInfo().getUserVersion().getOwnerVersion());
                                }
                                // Stores every offline push switch from the reply, logging each
                                // scene and status first.
                                if (obj != null && obj.response != null && obj.response.getUserInfo().getOwnerUserInfo() != null) {
                                    List<Profile.OfflinePushSwitch> offlinePushSwitches = obj.response.getUserInfo().getOwnerUserInfo().getOfflinePushSwitchListList();
                                    if (offlinePushSwitches != null) {
                                        for (Profile.OfflinePushSwitch offlinePushSwitch : offlinePushSwitches) {
                                            Logger.d("UserInfoManager", "scene: " + offlinePushSwitch.getOfflinePushScene());
                                            Logger.d("UserInfoManager", "isOn: " + offlinePushSwitch.getStatus());
                                        }
                                        DatabaseHelper.getPushSwitchDao().updateAll(offlinePushSwitches);
                                    }
                                }
                                // Runs whether or not the reply was usable and reads back the
                                // stored switch for scene 1. A missing row counts as off for both
                                // the event and the report.
                                PushSwitchModel immediateSwitch2 = DatabaseHelper.getPushSwitchDao().queryByPushScene(1);
                                EventBus.getDefault().post(new CheckInNotifySettingEvent(immediateSwitch2 != null ? immediateSwitch2.isOn == 1 : false));
                                // Example: a stored isOn of 1 reports isactive 1, and any other
                                // value or a missing row reports 0.
                                final int isActive = immediateSwitch2 != null && immediateSwitch2.isOn == 1 ? 1 : 0;
                                // Double-brace initialisation creates an anonymous Properties
                                // subclass holding the single isactive entry.
                                MtaReporter.trackCustomEvent("push_active_status", new Properties() {
                                    {
                                        put("isactive", isActive);
                                    }
                                });
                                // Only a saved model queues the uid for the idle-time change
                                // event.
                                if (model != null) {
                                    Logger.d("UserInfoManager", "newAllUserInfoModel: " + model.getVersionDes());
                                    List<Long> uids = new ArrayList<>();
                                    uids.add(uid);
                                    addPendingUids(uids);
                                }
                                if (listener != null) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success is reported either way. A null save result
                                            // hands back the earlier cache, which may itself be
                                            // null.
                                            if (model != null) {
                                                listener.onSuccess(model);
                                            } else {
                                                listener.onSuccess(cachedModel);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }

                    // Errors go straight to the listener from the request callback, without the
                    // hop to the UI thread that success takes.
                    @Override
                    public void onError(final int errCode, final String errMsg) {
                        if (listener != null) {
                            listener.onError(errCode, errMsg);
                        }
                    }
                });
        return cachedModel;
    }

    /**
     * Merges a full-profile reply into the stored row for uid, writes it back and returns the
     * saved model or null. A reply is accepted when it has user info with a version, a ban list or
     * an online status. Rewriting profile fields needs base info. Without base info, only the
     * online status and ban list update a row that is already stored, and with no stored row
     * nothing is saved. The owner info also updates group ids and the settings held by
     * FriendRecommendPrefs and ArticleNotifySettings.
     */
    private static AllUserInfoModel saveUserInfoResponse(long uid, GetUserInfoRequest.ResponseInfo obj) {
        //可能不会返回UserInfo, 只有banlist或者在线状态
        if (obj != null && obj.response != null && (obj.response.hasUserInfo() && obj.response.getUserInfo().hasUserVersion() || obj.response.hasBaninfoList() || obj.response.hasOnlineStatus())) {
            //打印包体逻辑
            String log = obj.response.toString();
            // Flattens the message text to one line for logging, and an empty string passes
            // through unchanged.
            log = TextUtils.isEmpty(log) ? log : log.replace("\n", " ");

            Logger.d("getAllUserInfo", log);
            AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
            // Starts from the stored row, so fields the reply leaves out keep their old values.
            AllUserInfoModel newAllUserInfoModel = userInfoDao.query(uid);
            if (obj.response.hasUserInfo() && obj.response.getUserInfo().hasBaseUserInfo()) {
                if (newAllUserInfoModel == null) {
                    newAllUserInfoModel = new AllUserInfoModel();
                }

                Profile.AllUserInfo allUserInfo = obj.response.getUserInfo();

                // lastUpdateTime is the value fetchUserInfoList checks when deciding whether a
                // cached row is stale.
                newAllUserInfoModel.uid = uid;
                newAllUserInfoModel.officialCertification = obj.response.getOfficialCertification();
                newAllUserInfoModel.lastUpdateTime = System.currentTimeMillis();

                // Versions are copied only when present, so a reply without them keeps the old
                // ones, and the next request sends those again.
                if (allUserInfo.hasUserVersion()) {
                    newAllUserInfoModel.baseVersion = allUserInfo.getUserVersion().getBaseVersion();
                    newAllUserInfoModel.extraVersion = allUserInfo.getUserVersion().getExtraVersion();
                    newAllUserInfoModel.gameRoleAbsVersion = allUserInfo.getUserVersion().getGameRoleAbsVersion();
                    newAllUserInfoModel.ownerVersion = allUserInfo.getUserVersion().getOwnerVersion();
                }

                if (allUserInfo.hasBaseUserInfo()) {
                    newAllUserInfoModel.nick = Utils.replaceControlUniCode(allUserInfo.getBaseUserInfo().getNick());
                    // The pinyin comes from the already cleaned nick, uses a space as separator,
                    // and is cleaned again.
                    newAllUserInfoModel.nickPinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(newAllUserInfoModel.nick, " "));
                    newAllUserInfoModel.sex = allUserInfo.getBaseUserInfo().getSex();
                    newAllUserInfoModel.areaCode = allUserInfo.getBaseUserInfo().getAreaCode();
                    newAllUserInfoModel.headUrl = allUserInfo.getBaseUserInfo().getHeadUrl();
                    newAllUserInfoModel.userNotes = Utils.replaceControlUniCode(allUserInfo.getBaseUserInfo().getUserNotes());
                    newAllUserInfoModel.mainMedalId = allUserInfo.getBaseUserInfo().getMainMedalId();

                    if (allUserInfo.getBaseUserInfo().hasVipUserInfo()) {
                        newAllUserInfoModel.vipFlag = allUserInfo.getBaseUserInfo().getVipUserInfo().getVipFlag();
                        // Without route info, both route fields are reset to 0 rather than kept.
                        // Without any VIP info, the three VIP fields keep their stored values.
                        newAllUserInfoModel.vipRouteinfoServerId = allUserInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ? allUserInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getServerId() : 0;
                        newAllUserInfoModel.vipRouteinfoRoomId = allUserInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ? allUserInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getRoomId() : 0;
                    }
                }

                if (allUserInfo.hasExtraUserInfo()) {
                    newAllUserInfoModel.setExtraUserInfo(allUserInfo.getExtraUserInfo());
                    // The counters below change only when their has-check passes, so a missing
                    // counter keeps its stored value, while the fan and visitor counts are always
                    // overwritten.
                    newAllUserInfoModel.backgroundUrl = allUserInfo.getExtraUserInfo().getBkgPicUrl();
                    newAllUserInfoModel.fansNum = allUserInfo.getExtraUserInfo().getFansNum();
                    newAllUserInfoModel.visitorNum = allUserInfo.getExtraUserInfo().getVisitorNum();
                    if (allUserInfo.getExtraUserInfo().hasGangupTotalNum()) {
                        newAllUserInfoModel.gangUpAmount = allUserInfo.getExtraUserInfo().getGangupTotalNum();
                    }
                    if (allUserInfo.getExtraUserInfo().hasGangupWinNum()) {
                        newAllUserInfoModel.gangUpWinAmount = allUserInfo.getExtraUserInfo().getGangupWinNum();
                    }
                    if (allUserInfo.getExtraUserInfo().hasCallNum()) {
                        newAllUserInfoModel.receivedCallAmount = allUserInfo.getExtraUserInfo().getCallNum();
                    }
                    if (allUserInfo.getExtraUserInfo().hasCharmNum()) {
                        newAllUserInfoModel.charmNum = allUserInfo.getExtraUserInfo().getCharmNum();
                    }
                }

                // The full game role info takes precedence, and the summary fields are copied only
                // when the full form is missing.
                if (allUserInfo.hasUserGameRoleInfo()) {
                    newAllUserInfoModel.setUserGameRoleInfo(allUserInfo.getUserGameRoleInfo());
                } else if (allUserInfo.hasGameRoleAbsInfo()) {
                    newAllUserInfoModel.gamePlatform = allUserInfo.getGameRoleAbsInfo().getArea();
                    newAllUserInfoModel.gamePartition = allUserInfo.getGameRoleAbsInfo().getPartition();
                    newAllUserInfoModel.gameRoleName = allUserInfo.getGameRoleAbsInfo().getRoleName();
                    newAllUserInfoModel.gameRegisterTime = allUserInfo.getGameRoleAbsInfo().getRegisterTime();
                    newAllUserInfoModel.gameGradeLevel = allUserInfo.getGameRoleAbsInfo().getGradeLevel();
                    newAllUserInfoModel.gameRankingStar = allUserInfo.getGameRoleAbsInfo().getRankingStar();
                    newAllUserInfoModel.gameLevel = allUserInfo.getGameRoleAbsInfo().getPvplevel();
                }

                if (allUserInfo.hasOwnerUserInfo()) {
                    Profile.OwnerUserInfo ownerUserInfo = allUserInfo.getOwnerUserInfo();
                    newAllUserInfoModel.setOwnerUserInfo(ownerUserInfo);
                    // Any value above 0 counts as enabled, and 0 or a negative value turns the
                    // setting off.
                    FriendRecommendPrefs.setRecommendDisturb(ownerUserInfo.getRecommendDisturb() > 0);
                    ArticleNotifySettings.setArticleNotifyDisturb(ownerUserInfo.getArticleDisturb() > 0);
                    newAllUserInfoModel.notFriendDisturb = ownerUserInfo.getNotFriendDisturb();
                    // Stores the enum's wire number, not the enum itself.
                    newAllUserInfoModel.packupStrangerMsgSwitch = ownerUserInfo.getFoldingOption().getNumber();

                    if (ownerUserInfo.hasGroupIdList()) {
                        final Profile.GroupChatList groupIdList = ownerUserInfo.getGroupIdList();
                        // An empty list leaves the stored group rows untouched, and a non-empty
                        // one replaces them all.
                        if (groupIdList.getGroupIdListCount() > 0) {
                            final GroupChatListModel.GroupChatListDao groupChatListDao = DatabaseHelper.getGroupChatListDao();
                            if (groupChatListDao != null) {
                                final List<GroupChatListModel> groupChatModels = new ArrayList<>();
                                for (int i = 0; i < groupIdList.getGroupIdListCount(); i++) {
                                    groupChatModels.add(new GroupChatListModel(groupIdList.getGroupIdList(i)));
                                }
                                try {
                                    // The delete and the insert run inside one executeBatchTasks
                                    // call. If that call throws, the error is logged and the
                                    // profile save below still goes ahead.
                                    groupChatListDao.executeBatchTasks(new Callable<Object>() {
                                        @Override
                                        public Object call() throws Exception {
                                            groupChatListDao.deleteAll();
                                            groupChatListDao.insertOrUpdateAll(groupChatModels);
                                            return null;
                                        }
                                    });
                                } catch (Exception e) {
                                    Logger.i("GroupChatListModel", "saveAllUserInfo GroupChatListModel error " + e.getMessage());
                                }
                            }
                        }
                    }
                }
            }

            // Needs a model: with no stored row and no base info in the reply, the online status
            // is dropped.
            if (newAllUserInfoModel != null && obj.response.hasOnlineStatus()) {
                //更新本地的在线状态和更新时间
                newAllUserInfoModel.onlineStatus = obj.response.getOnlineStatus();
                newAllUserInfoModel.onlineStatusTimestamp = System.currentTimeMillis();
            }

            //若该用户被了ban了，则保存ban on
            if (newAllUserInfoModel != null) {
                // A reply without a ban list clears the stored one, so an earlier list does not
                // linger. When present, the list is kept as its serialized protobuf bytes.
                if (obj.response.hasBaninfoList() && obj.response.getBaninfoList() != null) {
                    newAllUserInfoModel.banInfoList = obj.response.getBaninfoList().toByteArray();
                } else {
                    newAllUserInfoModel.banInfoList = null;
                }
            }


            if (newAllUserInfoModel != null) {
                // The row is written before returning, so it is already in the database when the
                // caller queues the change event.
                userInfoDao.insertOrUpdate(newAllUserInfoModel);
            }
            return newAllUserInfoModel;
        }
        // A null reply or a null response also ends here.
        return null;
    }


    /**
     * 同步获取用户信息
     * 不要放在ui线程调用
     */
    public static AllUserInfoModel loadUserInfo(long uid) {
        // Reuses the list lookup, which reads the database on the calling thread and never
        // contacts the server.
        List<Long> uids = new ArrayList<Long>();
        uids.add(uid);

        List<AllUserInfoModel> models = getUserInfoList(uids);

        // Takes the first element, so a non-admin uid with no cached row gives an empty list and
        // null.
        if (models != null && models.size() > 0) {
            return models.get(0);
        } else {
            return null;
        }
    }

    /**
     * 同步获取用户信息列表
     * 不要放在ui线程调用
     */
    public static List<AllUserInfoModel> getUserInfoList(List<Long> uids) {
        // Copying turns a null or empty input into an empty query and leaves the caller's list
        // unmodified.
        List<Long> realUids = new ArrayList<Long>();
        if (uids != null && uids.size() > 0) {
            realUids.addAll(uids);
        }

        DatabaseHelper.getUserDatabaseHelper();
        AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
        // Wrapped in a new ArrayList so the admin model can be appended whatever list type the DAO
        // returns.
        List<AllUserInfoModel> models = new ArrayList<>(userInfoDao.query(realUids));

        // Only the first admin uid found gets a synthetic model, because the loop stops there.
        // Example: two admin uids in the input yield one admin entry.
        for (Long uid : realUids) {
            if (UserInfoViewWrapper.isAdminUser(uid)) {
                models.add(createAdminUserInfo(uid));
                break;
            }
        }


        return models;
    }

    /**
     * 获取所有用户的个人资料信息
     *
     * @param uid 用户uid
     */
    public static AllUserInfoModel fetchUserInfoSingle(final long uid, final IResultListener<AllUserInfoModel> listener) {
        // Wraps the batch fetch for a single uid. The return value is the cached model or null,
        // and the listener later gets the first fetched model.
        List<Long> ids = new ArrayList<>();
        ids.add(uid);
        List<AllUserInfoModel> result = fetchUserInfoList(ids, new IResultListener<List<AllUserInfoModel>>() {
            @Override
            public void onSuccess(final List<AllUserInfoModel> obj) {
                onUserInfoList(obj);
            }

            public void onUserInfoList(final List<AllUserInfoModel> obj) {
                if (listener != null) {
                    // A null or empty list still reports success, with null, rather than an error.
                    if (obj != null && obj.size() > 0) {
                        listener.onSuccess(obj.get(0));
                    } else {
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(final int errCode, final String errMsg) {
                if (listener != null) {
                    listener.onError(errCode, errMsg);
                }
            }
        });

        // The synchronous return comes only from the cache, and a stale or missing entry is
        // refreshed later through the listener.
        if (result != null && result.size() > 0) {
            return result.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取所有用户的个人资料信息
     *
     * @param uids 用户uid列表
     */
    public static List<AllUserInfoModel> fetchUserInfoList(List<Long> uids, final IResultListener<List<AllUserInfoModel>> listener) {
        // Drops duplicates and uids known to be invalid. Example: [7, 7, 9] with 9 flagged becomes
        // [7].
        List<Long> realUids = new ArrayList<>();
        for (Long uid : uids) {
            if (!realUids.contains(uid) && !invalidUidMap.containsKey(uid)) {
                realUids.add(uid);
            }
        }
        final List<AllUserInfoModel> cachedModelList = getUserInfoList(realUids);

        // Indexed by uid so each requested uid can be checked against its cached row.
        final Map<Long, AllUserInfoModel> cachedModels = new HashMap<>();
        if (cachedModelList != null && cachedModelList.size() > 0) {
            for (AllUserInfoModel model : cachedModelList) {
                cachedModels.put(model.uid, model);
            }
        }

        long curTimestamp = System.currentTimeMillis();
        List<Profile.UidBaseInfo> baseInfos = new ArrayList<>();
        for (Long uid : realUids) {

            //管理员账号不需要请求
            if (UserInfoViewWrapper.isAdminUser(uid)) {
                continue;
            }

            // A cached row is requested again only when stale, sending its base version, and a
            // fresh row is served from the cache alone. Example: a row written 9 hours ago gives
            // 32,400,000 ms, which is at least 28,800,000, so it is requested; a row written 2
            // hours ago is not.
            if (cachedModels.containsKey(uid)) {
                AllUserInfoModel model = cachedModels.get(uid);

                //缓存超过8小时才重新请求
                if (curTimestamp - model.lastUpdateTime >= 28800000L) {
                    Profile.UidBaseInfo.Builder builder = Profile.UidBaseInfo.newBuilder();
                    builder.setUid(uid);
                    builder.setBaseVersion(model.baseVersion);
                    baseInfos.add(builder.build());
                }
            } else {
                // A uid with no cached row is requested with base version 0.
                Profile.UidBaseInfo.Builder builder = Profile.UidBaseInfo.newBuilder();
                builder.setUid(uid);
                builder.setBaseVersion(0L);
                baseInfos.add(builder.build());
            }
        }

        if (baseInfos.size() > 0) {
            // Caps each request at 50 uids. Example: with 120 uids to fetch, this call sends the
            // first 50 and recurses with the other 70, which sends 50 and recurses with 20. Each
            // chunk calls the listener separately, so one call can trigger the listener several
            // times.
            int eachSize = 50;
            final List<Profile.UidBaseInfo> requestUids = new ArrayList<>();
            if (baseInfos.size() > eachSize) {
                for (int i = 0; i < eachSize; i++) {
                    requestUids.add(baseInfos.get(i));
                }

                List<Long> uids2 = new ArrayList<>();
                for (int i = eachSize; i < baseInfos.size(); i++) {
                    uids2.add(baseInfos.get(i).getUid());
                }
                // The recursive call starts again from plain uids, so it rereads the cache and
                // repeats the invalid and staleness checks before sending.
                fetchUserInfoList(uids2, listener);
            } else {
                requestUids.addAll(baseInfos);
            }
            ProfileProtocolUtil.batchGetBaseUserInfo(requestUids, new IResultListener<BatchGetBaseUserInfoRequest.ResponseInfo>() {
                @Override
                public void onSuccess(final BatchGetBaseUserInfoRequest.ResponseInfo obj) {
                    onBatchResponse(obj);
                }

                public void onBatchResponse(final BatchGetBaseUserInfoRequest.ResponseInfo obj) {
                    // A null reply skips the handler thread and reports an empty list directly
                    // from the request callback, as the branch below does.
                    if (obj != null && obj.response != null) {
                        HandlerFactory.getHandler("handler_thread_userinfo_change").post(new Runnable() {
                            @Override
                            public void run() {
                                List<Profile.RetAllUserInfo> retAllUserInfos = obj.response.getAllUserInfosList();
                                if (retAllUserInfos != null && retAllUserInfos.size() > 0) {
                                    long curTimestamp = System.currentTimeMillis();
                                    final List<AllUserInfoModel> models = new ArrayList<>();
                                    // Collects every uid in the reply whatever its flag, and this
                                    // is the list later queued for the change event.
                                    final List<Long> requestUids = new ArrayList<>();

                                    for (Profile.RetAllUserInfo retAllUserInfo : retAllUserInfos) {
                                        requestUids.add(retAllUserInfo.getUid());

                                        // Only flag 1 with user info is saved. Flag 4 also marks
                                        // the uid invalid so later calls skip it until
                                        // clearInvalidUidMap runs, flags 3 and 5 are only logged,
                                        // and 2 and any other value are ignored.
                                        switch (retAllUserInfo.getFlag()) {
                                            case 1: {
                                                if (retAllUserInfo.hasUserInfo()) {
                                                    Profile.AllUserInfo allUserInfo = retAllUserInfo.getUserInfo();

                                                    // Every uid returned by the server is looked up
                                                    // locally again, or a new model is created for it,
                                                    // so updates merge into the stored row.
                                                    AllUserInfoModel cacheModel = getLocalUserInfo(allUserInfo.getUid());
                                                    if (cacheModel == null) {
                                                        cacheModel = new AllUserInfoModel();
                                                    }

                                                    // Entries without base info are not added, so an
                                                    // entry carrying only a version or game role data is
                                                    // neither saved nor returned.
                                                    if (retAllUserInfo.getUserInfo().hasBaseUserInfo()) {
                                                        cacheModel.uid = allUserInfo.getUid();
                                                        cacheModel.officialCertification = retAllUserInfo.getOfficialCertification();
                                                        cacheModel.lastUpdateTime = curTimestamp;

                                                        // The batch reply refreshes only the base and game
                                                        // role versions, so the extra and owner versions
                                                        // keep their stored values.
                                                        if (allUserInfo.hasUserVersion()) {
                                                            cacheModel.baseVersion = allUserInfo.getUserVersion().getBaseVersion();
                                                            cacheModel.gameRoleAbsVersion = allUserInfo.getUserVersion().getGameRoleAbsVersion();
                                                        }

                                                        if (allUserInfo.hasBaseUserInfo()) {
                                                            cacheModel.nick = Utils.replaceControlUniCode(allUserInfo.getBaseUserInfo().getNick());
                                                            cacheModel.nickPinyin = Utils.replaceControlUniCode(PinYinUtil.convertToPinYin(cacheModel.nick, " "));

                                                            cacheModel.sex = allUserInfo.getBaseUserInfo().getSex();
                                                            cacheModel.areaCode = allUserInfo.getBaseUserInfo().getAreaCode();
                                                            cacheModel.headUrl = allUserInfo.getBaseUserInfo().getHeadUrl();
                                                            cacheModel.userNotes = Utils.replaceControlUniCode(allUserInfo.getBaseUserInfo().getUserNotes());
                                                            cacheModel.mainMedalId = allUserInfo.getBaseUserInfo().getMainMedalId();

                                                            if (allUserInfo.getBaseUserInfo().hasVipUserInfo()) {
                                                                cacheModel.vipFlag = allUserInfo.getBaseUserInfo().getVipUserInfo().getVipFlag();
                                                                cacheModel.vipRouteinfoServerId = allUserInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ? allUserInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getServerId() : 0;
                                                                cacheModel.vipRouteinfoRoomId = allUserInfo.getBaseUserInfo().getVipUserInfo().hasRouteInfo() ? allUserInfo.getBaseUserInfo().getVipUserInfo().getRouteInfo().getRoomId() : 0;
                                                            }
                                                        }

                                                        // Unlike saveUserInfoResponse, this applies both the
                                                        // summary fields and the full game role info when
                                                        // each is present.
                                                        if (allUserInfo.hasGameRoleAbsInfo()) {
                                                            cacheModel.gamePlatform = allUserInfo.getGameRoleAbsInfo().getArea();
                                                            cacheModel.gamePartition = allUserInfo.getGameRoleAbsInfo().getPartition();
                                                            cacheModel.gameRoleName = allUserInfo.getGameRoleAbsInfo().getRoleName();
                                                            cacheModel.gameRegisterTime = allUserInfo.getGameRoleAbsInfo().getRegisterTime();
                                                            cacheModel.gameGradeLevel = allUserInfo.getGameRoleAbsInfo().getGradeLevel();
                                                            cacheModel.gameRankingStar = allUserInfo.getGameRoleAbsInfo().getRankingStar();
                                                            cacheModel.gameLevel = allUserInfo.getGameRoleAbsInfo().getPvplevel();
                                                        }

                                                        if (allUserInfo.hasUserGameRoleInfo()) {
                                                            cacheModel.setUserGameRoleInfo(allUserInfo.getUserGameRoleInfo());
                                                        }

                                                        models.add(cacheModel);
                                                    }
                                                }
                                                break;
                                            }
                                            case 2: {
                                                break;
                                            }
                                            case 3: {
                                                Logger.e("UserInfoManager", "FlagValidButForbidden + " + retAllUserInfo.getUid());
                                                break;
                                            }
                                            case 4: {
                                                invalidUidMap.put(retAllUserInfo.getUid(), true);
                                                Logger.e("UserInfoManager", "FlagNotValid + " + retAllUserInfo.getUid());
                                                break;
                                            }
                                            case 5: {
                                                Logger.e("UserInfoManager", "FlagSysError + " + retAllUserInfo.getUid());
                                                break;
                                            }
                                            default: {
                                                break;
                                            }
                                        }
                                    }

                                    // Saves every accepted row in one insertOrUpdateAll call
                                    // before the listener, the change event and the avatar
                                    // preloading see them.
                                    if (models.size() > 0) {
                                        DatabaseHelper.getUserDatabaseHelper();
                                        AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
                                        userInfoDao.insertOrUpdateAll(models);

                                        if (listener != null) {
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Fetched models replace cached ones with the same
                                                    // uid and come first. Example: a stale cached A, a
                                                    // fresh cached B and a reply for A give [new A,
                                                    // cached B].
                                                    List<AllUserInfoModel> allModels = new ArrayList<AllUserInfoModel>();
                                                    allModels.addAll(models);
                                                    for (AllUserInfoModel model : cachedModelList) {
                                                        boolean shouldAddModel = true;
                                                        for (AllUserInfoModel newModel : models) {
                                                            if (newModel.uid == model.uid) {
                                                                shouldAddModel = false;
                                                                break;
                                                            }
                                                        }
                                                        if (shouldAddModel) {
                                                            allModels.add(model);
                                                        }
                                                    }
                                                    listener.onSuccess(allModels);
                                                }
                                            });
                                        }

                                        // Queues every uid the reply listed for the idle-time
                                        // change event, including uids that were ignored or
                                        // flagged.
                                        addPendingUids(requestUids);
                                        FeedImagePreloader.preloadAvatars(models);

                                    } else {
                                        // When nothing usable came back, the listener gets an
                                        // empty list instead of the cached models.
                                        if (listener != null) {
                                            ThreadPool.postUI(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onSuccess(new ArrayList<>());
                                                }
                                            });
                                        }
                                    }
                                } else if (listener != null) {
                                    // A reply with no user entries also reports an empty list.
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onSuccess(new ArrayList<>());
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        if (listener != null) {
                            listener.onSuccess(new ArrayList<>());
                        }
                    }
                }

                @Override
                public void onError(final int errCode, final String errMsg) {
                    // Errors pass straight through, and each recursive chunk reports its own
                    // success or error.
                    if (listener != null) {
                        listener.onError(errCode, errMsg);
                    }
                }
            });
        } else if (listener != null) {
            // Nothing needed fetching, so the cached list is reported at once on the calling
            // thread, before this method returns.
            listener.onSuccess(cachedModelList);
        }
        // Returns the cache for all of this call's deduplicated uids, including uids beyond the
        // first chunk.
        return cachedModelList;
    }

    /**
     * Adds uids to the pending list and, on first use, installs the idle flush on the queue of the
     * handler_thread_userinfo_change looper. The queue is read through reflection from the
     * looper's mQueue field. The flag is set before the attempt, so a failure is printed and not
     * retried.
     */
    private static void addPendingUids(List<Long> requestUids) {
        pendingUids.addAll(requestUids);

        if (!idleHandlerRegistered) {
            idleHandlerRegistered = true;
            try {
                Field queue = Looper.class.getDeclaredField("mQueue");
                queue.setAccessible(true);
                MessageQueue messageQueue = (MessageQueue) queue.get(HandlerFactory.getHandler("handler_thread_userinfo_change").getLooper());
                messageQueue.addIdleHandler(flushIdleHandler);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 重置内存缓存
     */
    public static void resetCache() {
        // Clears only the invalid uid set and leaves stored profile rows as they are.
        clearInvalidUidMap();
    }

    /**
     * 清除记录的无效uid列表
     */
    public static void clearInvalidUidMap() {
        // Afterwards, uids that were flagged invalid are requested again by the next
        // fetchUserInfoList call.
        if (invalidUidMap != null) {
            Logger.i("UserInfoManager", "clearInvalidUidMap");
            invalidUidMap.clear();
        }
    }

    /**
     * 获取用户的备注
     */
    public static String getUserNotes2(AllUserInfoModel model) {
        // Null and empty notes both fall back to defaultUserNotes.
        if (model == null || model.userNotes == null || TextUtils.isEmpty(model.userNotes)) {
            return defaultUserNotes;
        }
        return model.userNotes;
    }

    /**
     * Builds an in-memory model with only the uid and the localized admin name set, and every
     * other field keeps its default. getLocalUserInfo returns it instead of reading the database,
     * and getUserInfoList appends it as an extra entry.
     */
    public static AllUserInfoModel createAdminUserInfo(long uid) {
        AllUserInfoModel model = new AllUserInfoModel();
        model.uid = uid;
        model.nick = BaseAppLike.getGlobalContext().getString(R.string.admin_name);
        return model;
    }
}
