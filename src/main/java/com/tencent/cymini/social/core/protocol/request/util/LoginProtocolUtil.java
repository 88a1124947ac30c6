/*
 * Runs the client's socket login request and, on success, brings local state into line with the
 * server's login response. `login` sends a `LoginRequest`. Its success path hands the user id to
 * `AccountManager` and, in that callback, applies ban info, update info, server time, GM mode,
 * list versions, route info, location status and reporting, then starts follow-up fetches. The
 * caller's listener and the floating-window report do not wait for that callback. `handleBanInfo`
 * forces logout for one ban type. `uploadAvatarIfNewRegister` re-uploads a newly registered user's
 * avatar image and saves it as their head URL.
 */
package com.tencent.cymini.social.core.protocol.request.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;
import com.tencent.cymini.social.core.audio.GMERoomAudioManager;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.event.kaihei.MatchResumeEvent;
import com.tencent.cymini.social.core.event.kaihei.ReceiveRouteFromLoginEvent;
import com.tencent.cymini.social.core.event.user.UserLoginEvent;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.RequestTask;
import com.tencent.cymini.social.core.outbox.Outbox;
import com.tencent.cymini.social.core.protocol.request.IAsyncListener;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.login.LoginRequest;
import com.tencent.cymini.social.core.protocol.request.profile.ModifyUserInfoRequest;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.report.selfreport.DataReportManager;
import com.tencent.cymini.social.core.tools.ActivityManager;
import com.tencent.cymini.social.core.tools.UpdateUtil;
import com.tencent.cymini.social.core.tools.tracelogger.TraceLogger;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.anchor.AnchorRoomManager;
import com.tencent.cymini.social.module.anchor.BanTimeManager;
import com.tencent.cymini.social.module.checkin.CheckInManager;
import com.tencent.cymini.social.module.userinfo.AccountManager;
import com.tencent.cymini.social.module.userinfo.UserInfoManager;
import com.tencent.cymini.social.module.friend.FriendManager;
import com.tencent.cymini.social.module.kaihei.room.RoomManager;
import com.tencent.cymini.social.module.lbs.LbsUtil;
import com.tencent.cymini.social.module.personal.ProfileEditFragment;
import com.tencent.cymini.social.module.push.OnlinePushHandler;
import com.tencent.cymini.social.module.push.PushNotificationHelper;
import com.tencent.cymini.social.module.setting.XuanfuqiuSettingFragment;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.image.upload.ImageUploader;
import com.zennoren.lib.image.upload.ImageUploaderConstant;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.imageviewer.data.ImageViewerPagerAdapter;
import com.zennoren.lib.imageviewer.global.ImageViewerGlobalPath;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FileUtils;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.Login;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Properties;

/**
 * Static helpers only; the class keeps no state of its own and writes shared state through
 * preference, database and manager singletons.
 */
public class LoginProtocolUtil {

    /**
     * Builds a login `RequestTask` and sends it over `SocketRequest`. The listener set on the task
     * receives the result. `isAutoLogin` is passed unchanged into the request body.
     */
    public static void login(boolean isAutoLogin, final IResultListener<LoginRequest.ResponseInfo> listener) {
        LoginRequest.RequestInfo requestInfo = new LoginRequest.RequestInfo(isAutoLogin);
        final RequestTask<LoginRequest.ResponseInfo> requestTask = new RequestTask<>(LoginRequest.ResponseInfo.class.getName(), requestInfo, null);
        requestTask.setListener(new SocketRequest.RequestListener<LoginRequest.ResponseInfo>() {
            @Override
            public void onSuccess(final LoginRequest.ResponseInfo response) {
                // When the response is null, none of the state sync below runs, but the caller's
                // `onSuccess` further down is still called with null.
                if (null != response) {
                    final long userId = response.response.getUid();
                    // The server sends flags as ints: only a value of 1 counts as a new
                    // registration. `isGM` and the check-in flag below are read the same way.
                    final boolean isNewRegister = response.response.getNewRegister() == 1;
                    // All per-user sync work runs inside this callback, after `AccountManager` has
                    // taken the new user id. This ordering matters because later steps write to
                    // the per-user preference store and the user database.
                    AccountManager.getInstance()
                            .setUserId2(userId, new IAsyncListener<String>() {
                                @Override
                                public void onResult(String token) {
                                    // 处理服务器时间
                                    long serverTime = (long) response.response.getServerTime() * 1000;
                                    // The client clock is sampled right after the server time is
                                    // read, so the two values describe the same moment.
                                    long clientTime = System.currentTimeMillis();
                                    boolean isGM = response.response.getIsGm() == 1;
                                    // The same ban list is used twice: first by `handleBanInfo`,
                                    // which may kick the session offline, then persisted per ban
                                    // type further down. The rest of this callback still runs
                                    // after a forced logout.
                                    List<Common.BanInfo> banInfoList = response.response.getBanInfoListList();

                                    // 处理封号信息
                                    handleBanInfo(banInfoList);

                                    // 版本更新
                                    UpdateUtil.saveUpdateInfo(response.response.getNeedUpdate(), response.response.getJumpUrl()
                                            ,response.response.getSuggestMinVersion(),response.response.getVersionNotes());
                                    // A register time of 0 or less skips the check below. The same
                                    // applies when the server type is "2".
                                    int registerTime = response.response.getRegisterTime();

                                    if (registerTime > 0 && !"2".equals(SocialUtil.getServerType())) {
                                        // The key is the uid followed by a fixed suffix; uid 123
                                        // gives "123user_register_time". The old value is read
                                        // before the new one is written, so the comparison below
                                        // still sees the previous login's value.
                                        final int lastRecordRegisterTime = SharePreferenceManager.getInstance().getGlobalEnvSP().getInt(userId + "user_register_time", 0);
                                        SharePreferenceManager.getInstance().getGlobalEnvSP().putInt(userId + "user_register_time", registerTime);
                                        // A stored value of 0 means nothing was recorded yet, for
                                        // example on first login, so no wipe happens. A different
                                        // nonzero value means the same uid now has another
                                        // register time.
                                        if (lastRecordRegisterTime > 0 && registerTime != lastRecordRegisterTime) {
                                            Logger.e("LoginProtocolUtil", "registerTime not equal! need delete db! registerTime is " + registerTime + ", lastRecordRegisterTime is " + lastRecordRegisterTime);
                                            // Per-user preferences and every user table are
                                            // cleared here. This happens before the GM flag, ban
                                            // keys and list versions below are written, so those
                                            // new values survive the wipe.
                                            SharePreferenceManager.getInstance().getUserSP().deleteAll();
                                            DatabaseHelper.getUserDatabaseHelper().deleteAllTableData();
                                        }
                                    }

                                    // `serverTime` was cast to long before multiplying by 1000.
                                    // With an int, seconds such as 1,700,000,000 would overflow;
                                    // as a long they become 1,700,000,000,000 ms.
                                    TimeUtils.setServerTime(serverTime, clientTime);
                                    // The server time and the client time it was paired with are
                                    // saved together, so the matched pair is also kept in global
                                    // preferences.
                                    SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("server_time", serverTime);
                                    SharePreferenceManager.getInstance().getGlobalEnvSP().putLong("client_time_when_save_time", clientTime);
                                    // The GM flag goes both to per-user preferences and to
                                    // `AccountManager`'s in-memory mode.
                                    SharePreferenceManager.getInstance().getUserSP().putBoolean("isGM", isGM);
                                    AccountManager.getInstance().setGmMode(isGM);

                                    // Every possible ban-type key is cleared first, so a ban
                                    // absent from this response leaves no stale entry from an
                                    // earlier login.
                                    for (Login.BanType type : Login.BanType.values()){
                                        SharePreferenceManager.getInstance().getUserSP().cleanKey("banInfoList_" + type.getNumber());
                                    }
                                    for (int index = 0; index < banInfoList.size(); index ++){
                                        Common.BanInfo info = banInfoList.get(index);
                                        // Each ban is stored as its protobuf bytes in Base64 under
                                        // "banInfoList_" plus its type number. If two bans share a
                                        // type, the later one in the list overwrites the earlier.
                                        SharePreferenceManager.getInstance().getUserSP().putString("banInfoList_" + info.getBanType(), Base64.encodeToString(info.toByteArray(), Base64.DEFAULT));
                                    }

                                    // The audio manager refresh comes only after the ban keys have
                                    // been rewritten above.
                                    GMERoomAudioManager.refreshBaninfo();
                                    GMERoomAudioManager.refreshAll();

                                    // Each list version is stored only when the response has that
                                    // field; otherwise the previously stored value is kept.
                                    if (response.response.hasFollowListVersion()) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong("server_version_followlist", response.response.getFollowListVersion());
                                    }
                                    if (response.response.hasFansListVersion()) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong("server_version_fanslist", response.response.getFansListVersion());
                                    }
                                    if (response.response.hasBlackListVersion()) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong("server_version_blacklist", response.response.getBlackListVersion());
                                    }
                                    if (response.response.hasMaxMessageId()) {
                                        SharePreferenceManager.getInstance().getUserSP().putLong("server_version_max_msg_id", response.response.getMaxMessageId());
                                    }
                                    // Check-in state is set up from the response flag, 1 meaning
                                    // checked in.
                                    CheckInManager.getInstance().init(response.response.getIsCheckIn() == 1);
                                    // `UserLoginEvent` is posted after time, GM and ban state are
                                    // stored, and before the user info fetch and room routing
                                    // below.
                                    EventBus.getDefault().post(new UserLoginEvent());//发送用户登入成功的信息

                                    // The user version is passed as null when the response lacks
                                    // it. Otherwise the server's version is used, which lets
                                    // `UserInfoManager` decide whether to refetch.
                                    UserInfoManager.fetchUserInfoWithVersion(response.response.hasUserVersion() ? response.response.getUserVersion() : null, userId, UserInfoManager.RequestSource.LOGIN, new IResultListener<AllUserInfoModel>() {
                                        @Override
                                        public void onSuccess(AllUserInfoModel response) {
                                            // A game partition above 0 switches the account's role
                                            // to that partition; 0 or a null model leaves the role
                                            // unchanged.
                                            if (response != null && response.gamePartition > 0) {
                                                AccountManager.getInstance().changeRole(response.gamePartition);
                                            }
                                            // upload user avatar
                                            if (isNewRegister && response != null) {
                                                // Only a new registration with a loaded profile
                                                // triggers the avatar re-upload.
                                                uploadAvatarIfNewRegister(response);
                                            }
                                        }

                                        // A failed profile fetch is ignored here, so role change
                                        // and avatar upload are simply skipped.
                                        @Override
                                        public void onError(int errorCode, String msg) {

                                        }
                                    });

                                    // 处理路由信息
                                    if (response.response.hasRouteInfo() && response.response.getRouteInfo().getRoomId() > 0) {
                                        // A route with room id above 0 resumes that match room,
                                        // and the entertainment route is not examined.
                                        RoomManager.getInstance().onMatchResumeEvent(new MatchResumeEvent(response.response.getRouteInfo()));
                                    } else {
                                        // With no match route, the room manager handles the
                                        // missing route first. Then the entertainment route is
                                        // checked the same way: a room id above 0 resumes the
                                        // anchor room.
                                        RoomManager.getInstance().handleLoginNoRouteInfo();
                                        if (response.response.hasEntertainmentRouteInfo() && response.response.getEntertainmentRouteInfo().getEntertainmentRoomId() > 0) {
                                            AnchorRoomManager.getInstance().onLoginResumeRoom(response.response.getEntertainmentRouteInfo());
                                        } else {
                                            // No entertainment room to resume, so the anchor
                                            // manager exits any room it holds. The fetches below
                                            // use -1 for any version absent from the response.
                                            AnchorRoomManager.getInstance().exitRoomOnLogin();
                                        }
                                    }

                                    // 获取关注列表
                                    FriendManager.getFollowListFromNet(response.response.hasFollowListVersion() ? response.response.getFollowListVersion() : -1, null);

                                    // 获取黑名单
                                    FriendProtocolUtil.loadBlackList(response.response.hasBlackListVersion() ? response.response.getBlackListVersion() : -1, null);

                                    // 获取好友备注列表
                                    FriendManager.getFollowRemarkListFromNet(response.response.hasFollowRemarkVersion() ? response.response.getFollowRemarkVersion() : -1, null);

                                    // 发送outbox消息
                                    Outbox.getInstance().doWhenLoginSuccess();

                                    // 清理聊天的推送通知
                                    OnlinePushHandler.getInstance().clearChatHistory(response.response.hasMaxMessageId() ? response.response.getMaxMessageId() : -1);

                                    // 初始化gps状态上报
                                    LbsUtil.retryCount = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.os.Process.myPid(), android.os.Process.myUid(),
                                            BaseAppLike.getGlobalContext().getPackageName());
                                    // `PermissionChecker.checkPermission` returns 0
                                    // (`PERMISSION_GRANTED`) or a negative denial code. Those
                                    // results are stored in `retryCount` for fine location and
                                    // `requestCount` for coarse location.
                                    LbsUtil.requestCount = PermissionChecker.checkPermission(BaseAppLike.getGlobalContext(), Manifest.permission.ACCESS_COARSE_LOCATION,
                                            android.os.Process.myPid(), android.os.Process.myUid(),
                                            BaseAppLike.getGlobalContext().getPackageName());
                                    // Both raw permission results are logged under the "dev_gps"
                                    // tag, next to the GPS checks below.
                                    Logger.i("dev_gps", "### checkPermission_ACCESS_FINE_LOCATION == " + LbsUtil.retryCount + " checkPermission_ACCESS_COARSE_LOCATION == " + LbsUtil.requestCount);

                                    boolean isOpenGPS = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
                                    // When location is off, a settings intent is sent and the
                                    // state is read once more right away. The second reading
                                    // decides `isLocationAllowed`.
                                    if (!isOpenGPS) {
                                        Logger.i("dev_gps", "### Force Open");
                                        LbsUtil.sendSettingsWidgetIntent(BaseAppLike.getGlobalContext());
                                        isOpenGPS = LbsUtil.isLocationEnabled(BaseAppLike.getGlobalContext());
                                        Logger.i("dev_gps", "### end isOpenGPS == " + isOpenGPS);
                                    }

                                    // true only when GPS is on and both location permissions are granted
                                    boolean isLocationAllowed = true;
                                    if (!isOpenGPS){
                                        isLocationAllowed = false;
                                    }else{
                                        // Both stored results must equal 0 (granted). Any negative
                                        // value in either field makes location not allowed.
                                        if (LbsUtil.retryCount ==  0 && LbsUtil.requestCount == 0) {
                                            isLocationAllowed = true;
                                        }else {
                                            isLocationAllowed = false;
                                        }
                                    }
                                    // The combined status is tracked first, then a location upload
                                    // is requested.
                                    LbsUtil.trackLocationStatus(isLocationAllowed);
                                    LbsUtil.uploadLbsLocation();

                                    // Report manager start-up is posted to the thread pool rather
                                    // than run inside this callback.
                                    ThreadPool.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DataReportManager.getInstance().start();
                                        }
                                    });

                                    // Push registration uses the uid as a decimal string.
                                    PushNotificationHelper.registerXgPush(String.valueOf(userId), null);

                                    // The success flag here matches the false value that `onError`
                                    // posts for the same event.
                                    EventBus.getDefault().post(new ReceiveRouteFromLoginEvent(true));

                                    // other client logic may do after login
                                    clientLogicAfterLogin();
                                }
                            });
                }
                // The caller is notified right after `setUserId2` returns, without waiting for its
                // callback. This also happens when the response is null.
                listener.onSuccess(response);
                String floatSwitchStr = null;
                // The saved floating-window mode maps 0 to "always", 1 to "onlyinroom" and 2 to
                // "off".
                switch (XuanfuqiuSettingFragment.getSavedMode()) {
                    case 0:
                        floatSwitchStr = "always";
                        break;
                    case 1:
                        floatSwitchStr = "onlyinroom";
                        break;
                    case 2:
                        floatSwitchStr = "off";
                        break;
                    // Any other mode leaves `floatSwitchStr` null, which the emptiness check below
                    // turns into no report.
                    default:
                        // do nothing
                        break;
                }
                if (!TextUtils.isEmpty(floatSwitchStr)) {
                    final String finalFloatSwitchStr = floatSwitchStr;
                    // The anonymous `Properties` subclass fills its one "switch" property in an
                    // instance initializer. The value comes from a final copy because the
                    // initializer runs inside an inner class.
                    MtaReporter.trackCustomEvent("Floating_setting", new Properties() {
                        {
                            setProperty("switch", finalFloatSwitchStr);
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // For error 101006, if the task still holds a response body, update info is saved
                // with the need-update value forced to 1. The jump URL, minimum version and notes
                // are taken from that body.
                if (errorCode == 101006 && requestTask.getResponseInfo() != null && requestTask.getResponseInfo().response != null) {
                    UpdateUtil.saveUpdateInfo(1, requestTask.getResponseInfo().response.getJumpUrl(),
                            requestTask.getResponseInfo().response.getSuggestMinVersion(),requestTask.getResponseInfo().response.getVersionNotes());
                }
                // The caller's `onError` runs before the failed-route event is posted.
                listener.onError(errorCode, msg);
                EventBus.getDefault().post(new ReceiveRouteFromLoginEvent(false));
            }
        });
        // Sending happens only after the listener is attached, so the response always has a
        // handler.
        SocketRequest.getInstance().send(requestTask);
    }

    /**
     * Loads the new user's avatar image, copies the cached file to a PNG under the custom saved
     * directory, uploads it, and sets the upload's file id as the user's head URL. Every failure
     * stops the chain and is only logged.
     */
    private static void uploadAvatarIfNewRegister(final AllUserInfoModel userInfo) {
        // The 0 is passed as the size argument for the avatar URL.
        String avatarUrl = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 0);
        final long userId = userInfo.uid;
        Logger.i("Login", "uploadAvatarIfNewRegister " + userId + " originalUrl: " + avatarUrl);
        // With max width and height of 0, Volley's `ImageLoader` applies no size limit and keeps
        // the image at full size.
        ImageLoadManager.getInstance().get(avatarUrl, new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // When the error carries no network response, the log shows -1 in place of an HTTP
                // status.
                Logger.e("Login", "uploadAvatarIfNewRegister onErrorResponse " + ((error != null && error.networkResponse != null)? error.networkResponse.statusCode : -1));
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // Volley can call `onResponse` immediately with a null bitmap before the real load
                // finishes. The null check skips that call and acts only once a bitmap is present.
                Bitmap bitmap = response.getBitmap();
                if (bitmap != null) {
                    // The path of the downloaded file is looked up in Volley's disk cache using
                    // the request URL. The copy below reads that cached file, not the decoded
                    // bitmap.
                    final String srcfilePath = DiskBasedCache.getFileFullPathForKey(response.getRequestUrl());
                    // The file copy and upload run on the thread pool instead of inside the image
                    // callback.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            File srcFile = new File(srcfilePath);
                            // The base name is uid plus current millis; uid 42 at time 1,000 gives
                            // "42_1000" in the saved directory.
                            String filePath = ImageViewerGlobalPath.CUSTOM_SAVED_DIRECTORY + "/" + userId + "_" + System.currentTimeMillis();
                            boolean success = ImageViewerPagerAdapter.copyImgCacheToDstPath(srcFile, filePath, ImageUtils.ImageType.png);
                            // The PNG copy is checked at the base path plus ".png"; uid 42 gives
                            // "42_1000.png".
                            final String finalFilePath = filePath + ".png";
                            // The upload goes ahead only when the copy reports success and the PNG
                            // file really exists.
                            if (success && FileUtils.isFileExist(finalFilePath)) {
                                //上传
                                ImageUploader uploader = new ImageUploader(BaseAppLike.getGlobalContext(), AccountManager.getInstance().getUserId(), ApolloJniUtil.getToken(1));
                                // The uploader is built from `AccountManager`'s current user id
                                // and token. The callbacks below drive the profile change.
                                uploader.uploadImageForAvatar(finalFilePath, new ImageUploader.UploadListener() {
                                    @Override
                                    public void onProgress(int percent) {
                                        //进度
                                    }

                                    @Override
                                    public void OnSuccess(ImageUploaderConstant.ImageUploadResponseBean result) {
                                        // The uploaded file id is used as the new head URL. An
                                        // empty id stops the chain without any log.
                                        String photoUrl = result.getFileId();
                                        if (!TextUtils.isEmpty(photoUrl)) {
                                            //设置头像
                                            Profile.ModifyInfo.Builder builder = Profile.ModifyInfo.newBuilder();
                                            builder.setHeadUrl(photoUrl);
                                            final Profile.ModifyInfo modifyUserInfo = builder.build();
                                            // Only the head URL field is set in the profile
                                            // modification sent to the server.
                                            ProfileProtocolUtil.modifyUserInfo(modifyUserInfo, new IResultListener<ModifyUserInfoRequest.ResponseInfo>() {
                                                @Override
                                                public void onSuccess(ModifyUserInfoRequest.ResponseInfo response) {
                                                    // The change is written to the local database with
                                                    // the server's user version, or null when the
                                                    // response lacks one.
                                                    ProfileEditFragment.saveModifyInfoToDb(modifyUserInfo, response.response.hasUserVersion() ? response.response.getUserVersion() : null);
                                                    Logger.i("Login", "uploadAvatarIfNewRegister modifyUserInfo SUCCESS!");
                                                }

                                                @Override
                                                public void onError(int errorCode, String msg) {
                                                    Logger.e("Login", "uploadAvatarIfNewRegister modifyUserInfo failed - " + errorCode + " _ " + msg);
                                                }
                                            });
                                        }
                                    }

                                    @Override
                                    public void OnError(String filePath, int errCode, String message) {
                                        // Error codes 1001, 1011 and 1010 map to fixed messages.
                                        // Any other code is logged with its code and message text.
                                        Logger.e("Login", "uploadAvatarIfNewRegister upload failed - " + errCode + " _ " + (errCode == 1001 ? "图片不存在" : (errCode == 1011 ? "图片违规，发布失败" : (errCode == 1010 ? "图片太大，已经超过4M" : "头像上传失败(" + errCode + "," + message + ")"))));
                                    }
                                });
                            } else {
                                // A failed copy, or a missing PNG after the copy, ends the chain
                                // here.
                                Logger.e("Login", "uploadAvatarIfNewRegister copy failed");
                            }
                        }
                    });

                }

            }
        }, 0, 0, ImageView.ScaleType.CENTER);
    }

    /**
     * Walks every ban in the list. Type 1 ends the session. Type 3 is passed to `BanTimeManager`.
     * Any other type is ignored here.
     */
    private static void handleBanInfo(List<Common.BanInfo> banInfoList) {
        // An empty list does nothing.
        if (banInfoList.size() > 0) {
            for (Common.BanInfo i : banInfoList) {
                if (i.getBanType() == 1) {
                    // 所有登录
                    SocketRequest.getInstance().kickOffline();
                    // The ban time is read as an unsigned 32-bit count of seconds and converted to
                    // milliseconds. An int of -1 becomes 4,294,967,295 s, that is
                    // 4,294,967,295,000 ms.
                    long banTimestamp = ((long) i.getBanTime() & 0xFFFFFFFFL) * 1000;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String banTime = "";
                    try {
                        // If formatting throws, the error is traced and the log line below shows
                        // an empty time.
                        banTime = simpleDateFormat.format(banTimestamp);
                    } catch (Exception e) {
                        TraceLogger.e(0, "封号时间解析失败 - " + e.getMessage());
                    }
                    Logger.e("login", "你已被封号，封号截止日期为" + banTime + "\n原因：" + i.getBanReason());
                    // How the logout happens depends on whether a live activity exists to host a
                    // dialog.
                    Activity activity = ActivityManager.getInstance().currentActivity();
                    // With no activity, or one that is finishing, a toast is shown and logout
                    // happens immediately.
                    if (activity == null || activity.isFinishing()) {
                        CustomToastView.showToastView("你的账号已被限制登录");
                        SocialUtil.doLogout(SocialUtil.LogoutReason.Banned_by_System);
                    } else {
                        // Otherwise a dialog shows the restriction message. Its button listener
                        // does nothing itself.
                        ApolloDialog dialog = new ApolloDialog.Builder(activity)
                                .setMessage("你的账号已被限制登录")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .create();
                        // The back key and outside taps cannot cancel the dialog.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // Logout is tied to the dialog's dismissal, so it runs once the dialog
                        // closes.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                SocialUtil.doLogout(SocialUtil.LogoutReason.Banned_by_System);
                            }
                        });
                        dialog.show();
                    }
                } else if (i.getBanType() == 3) {
                    // This type only records the ban info in `BanTimeManager`; the session stays
                    // active.
                    BanTimeManager.setBanInfo(i);
                }
            }
        }
    }

    private static void clientLogicAfterLogin() {
    }
}
