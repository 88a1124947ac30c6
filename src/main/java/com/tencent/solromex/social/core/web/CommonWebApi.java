/*
 * Bridges JavaScript in a web view to native features. Each @JavascriptInterface method takes a
 * JSON params string and parses it with WebProtoUtil.getParams into a typed object. It then either
 * answers at once, runs work on the UI thread or a background pool through ThreadPool, or sends a
 * named request to MainProcessService and answers from that request's success or error callback.
 * Most paths end by passing a string built by getRspString, or getIllegalParamString on bad input,
 * to CompletionHandler.complete. UI actions go to the OnWebActionListener the host sets. Share
 * flows also get the Recall instance, which holds an image-share handler until a GameTextEvent
 * arrives on EventBus.
 */
package com.tencent.solromex.social.core.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.melbelor.vitualdom.config.VitualDom;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.login.account.AccountManagerCore;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.core.NeedRefreshTokenEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.web.draw.DrawAndGuessWebApi;
import com.tencent.solromex.social.core.web.proto.BuyGamePropsParam;
import com.tencent.solromex.social.core.web.proto.BuyGoodsInMallParam;
import com.tencent.solromex.social.core.web.proto.CloseH5Param;
import com.tencent.solromex.social.core.web.proto.CommitConsoleGameScoreParam;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.ConsoleGameSoundEnableResult;
import com.tencent.solromex.social.core.web.proto.CreateUdpParam;
import com.tencent.solromex.social.core.web.proto.CreateUdpResult;
import com.tencent.solromex.social.core.web.proto.DeductCoinByGradientParam;
import com.tencent.solromex.social.core.web.proto.GMGetIDataParams;
import com.tencent.solromex.social.core.web.proto.GMGetIDataResult;
import com.tencent.solromex.social.core.web.proto.GetBetaParam;
import com.tencent.solromex.social.core.web.proto.GetDeviceInfoResult;
import com.tencent.solromex.social.core.web.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.core.web.proto.GetLoginUserInfoResult;
import com.tencent.solromex.social.core.web.proto.GetOrderIdResult;
import com.tencent.solromex.social.core.web.proto.GetShowDialogResult;
import com.tencent.solromex.social.core.web.proto.GetUserInfoListResult;
import com.tencent.solromex.social.core.web.proto.GetUserSignResult;
import com.tencent.solromex.social.core.web.proto.GetWebGameGradeInfoParam;
import com.tencent.solromex.social.core.web.proto.JsbGameTypeResult;
import com.tencent.solromex.social.core.web.proto.ModifyTitleBarParam;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.QueryGamePropsStateParam;
import com.tencent.solromex.social.core.web.proto.QueryMallGoodsStatesParam;
import com.tencent.solromex.social.core.web.proto.ReadClientConfigParam;
import com.tencent.solromex.social.core.web.proto.ReadClientConfigResult;
import com.tencent.solromex.social.core.web.proto.RecommendGameResult;
import com.tencent.solromex.social.core.web.proto.SaveImageToFileParam;
import com.tencent.solromex.social.core.web.proto.SendGiftParam;
import com.tencent.solromex.social.core.web.proto.SetConsoleGameSoundEnableParam;
import com.tencent.solromex.social.core.web.proto.SetFullScreenParam;
import com.tencent.solromex.social.core.web.proto.SetGameStatusParam;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.ShowDialogParam;
import com.tencent.solromex.social.core.web.proto.TextParam;
import com.tencent.solromex.social.core.web.proto.TimeParam;
import com.tencent.solromex.social.core.web.proto.TrackCustomEventParam;
import com.tencent.solromex.social.core.web.proto.TrackPageParam;
import com.tencent.solromex.social.core.web.proto.UidListParams;
import com.tencent.solromex.social.core.web.proto.UidParams;
import com.tencent.solromex.social.core.web.proto.WebPageStatus;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.web.proto.WriteLogParams;
import com.tencent.solromex.social.core.web.proto.appdata.entity.AppDataCommonRsp;
import com.tencent.solromex.social.core.web.proto.worker.GetBetaRsp;
import com.tencent.solromex.social.core.web.proxy.GameUdpServerManager;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.appdata.AppDataManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.GameLaunchPageFragment;
import com.tencent.solromex.social.module.game.ShareDialogActivity;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.game.data.GameEntryConfig;
import com.tencent.solromex.social.module.game.data.GameEntryInfo;
import com.tencent.solromex.social.module.game.event.GameTextEvent;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.multiprocess.database.InterProcessEventBus;
import com.tencent.solromex.social.module.multiprocess.handler.AllUserInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.CommitGameScoreHandler;
import com.tencent.solromex.social.module.multiprocess.handler.LoginUserInfoHandler;
import com.tencent.solromex.social.module.multiprocess.handler.SendGiftHandler;
import com.tencent.solromex.social.module.multiprocess.handler.UserFollowHandler;
import com.tencent.solromex.social.module.multiprocess.handler.UserInfoListHandler;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.shop.ShopConfigUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;
import com.zennoren.lib.view.ApolloDialog;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Builds on BaseWebApi, whose inherited helpers logIn, logOut, getRspString and
 * getIllegalParamString are used here for logging and reply strings. The host configures each
 * instance through setGameId, setFragment and setOnWebActionListener. Until those run, gameId is 0
 * and the fragment and listener are null.
 */
public class CommonWebApi extends BaseWebApi {

    private static final String TAG = "CommonWebApi";
    /**
     * Created together with this object. Recall's constructor registers itself on the default
     * EventBus, so each CommonWebApi instance adds one subscriber that stays registered until
     * Recall.onDestroy is called.
     */
    private Recall recall = new Recall();
    /**
     * May be null. Most methods check it before use, and the UI-facing callbacks are posted to the
     * main thread through ThreadPool.postUI.
     */
    protected OnWebActionListener onWebActionListener;
    /**
     * Read by getDeviceInfo to choose between the landscape and portrait inset, and by showDialog
     * to hide the navigation bar when the fragment is fullscreen.
     */
    protected BaseFragment baseFragment;
    /**
     * The game this bridge serves. buyGameProps rejects requests naming a different game, and
     * readClientConfig, getOrderId and deductCoinByGradient use this value rather than one taken
     * from the params.
     */
    protected int gameId;
    /**
     * One processor per bridge handles the text of every writeLog call, so any state it keeps
     * spans all log lines from the page.
     */
    private WebGameHelper.WebLogProcessor webLogProcessor = new WebGameHelper.WebLogProcessor();

    /**
     * Stored for later calls; it does not affect requests that are already in flight.
     */
    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setFragment(BaseFragment fragment) {
        baseFragment = fragment;
    }

    /**
     * Replaces any earlier listener. Runnables that were posted before this call read the field
     * when they run, so they see the new value.
     */
    public void setOnWebActionListener(OnWebActionListener listener) {
        this.onWebActionListener = listener;
    }

    /**
     * Answers synchronously with device brand, model, app version, login platform and the
     * lower-cased server name, plus notch and safe-area data for the page layout. Any exception,
     * such as the package lookup failing, is caught and turned into code -1 with a fixed message,
     * so the handler is completed on both paths.
     */
    @JavascriptInterface
    public void getDeviceInfo(String params, CompletionHandler<String> handler) {
        logIn("getDeviceInfo", params);

        try {
            String deviceBrand = ScreenNotchUtil.getDeviceBrand();
            String deviceModel = ScreenNotchUtil.getDeviceModel();
            // The variable holds versionName from the PackageManager entry for this app's own
            // package, not the package name.
            String packageName = BaseAppLike.getGlobalContext().getPackageManager().getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0).versionName;

            GetDeviceInfoResult rsp = new GetDeviceInfoResult(deviceBrand, deviceModel, packageName, ApolloJniUtil.getLoginPlatform(),SocialUtil.getCurServerName().toLowerCase());

            // Notch detection needs a live Activity. If none is current or it is finishing,
            // isNotchScreen keeps its default and no safe-area inset is set below.
            Activity act = ActivityManager.getInstance().currentActivity();
            if (act != null && !act.isFinishing()) {
                rsp.isNotchScreen = ScreenNotchUtil.hasNotchInScreen(act);
            }
            // The status bar height is filled in whether or not a notch was found. The page can
            // read it even when safeAreaInsets stays empty.
            rsp.statusBarHeight = ScreenNotchUtil.getStatusBarHeight();

            // Only notched screens get a safe-area inset. On other screens the inset fields keep
            // the defaults of GetDeviceInfoResult.
            if (rsp.isNotchScreen) {
                // instanceof is false for a null reference, so this also skips the inset when no
                // fragment has been set.
                if (baseFragment instanceof BaseFragment) {
                    // Converts pixels to density-independent units by dividing by the screen
                    // density. For example, 72 px at density 3.0 gives 24.
                    int top = (int) (rsp.statusBarHeight / VitualDom.getDensity());
                    // For this one manufacturer string, matched without regard to case, the vendor
                    // notch height is also converted. The larger value wins: a 24 status-bar value
                    // against a 27 notch value gives 27.
                    if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                        int huaweiTop = (int) (ScreenNotchUtil.getHuaweiNotchHeight(act) / VitualDom.getDensity());
                        top = Math.max(top, huaweiTop);
                    }
                    // In landscape the notch sits at a side edge, so the same value is reported as
                    // a left inset instead of a top inset.
                    if (baseFragment.getIsLandscape()) {
                        rsp.safeAreaInsets.left = top;
                    } else {
                        rsp.safeAreaInsets.top = top;
                    }
                }
            }
            String result = getRspString(rsp);
            logOut("getDeviceInfo", result);
            handler.complete(result);
        } catch (Exception e) {
            Logger.e(TAG, "getDeviceInfo error " + e.getMessage());
            String result = getRspString(-1, "exception occurred");
            logOut("getDeviceInfo", result);
            handler.complete(result);
        }
    }

    /**
     * Unfollows a user by sending the main process's userFollow method a bundle with the follow
     * flag false and source 0. The reply is the parsed UserRelation on success, or the IPC error
     * code and message. A missing uid or a uid of 0 or less is rejected before any request is
     * sent.
     */
    @JavascriptInterface
    public void userUnFollow(String params, final CompletionHandler<String> handler) {
        logIn("unFollow", params);
        UidParams param = WebProtoUtil.getParams(params, UidParams.class);
        if (param != null && param.uid > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("userFollow")
                    .setData(UserFollowHandler.createFollowParams(param.uid, false, 0))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            GetFriendRelationListResult.UserRelation rsp = UserFollowHandler.parseRelationResult(result);
                            String rsp_str = getRspString(rsp);
                            logOut("userUnFollow", rsp_str);
                            handler.complete(rsp_str);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp_str = getRspString(errorCode, errorMsg);
                            logOut("userUnFollow", rsp_str);
                            handler.complete(rsp_str);
                        }
                    });
        } else {
            String rsp = getIllegalParamString();
            logOut("unFollow", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * The source value sent with a follow request. It is 0 here; subclasses can return another
     * value for their pages.
     */
    protected int getUserFollowSource() {
        return 0;
    }

    /**
     * Follows a user through the same main-process userFollow method as userUnFollow, but with the
     * flag true and the source from getUserFollowSource. The uid must be positive; otherwise an
     * illegal-param reply is sent without any request.
     */
    @JavascriptInterface
    public void userFollow(String params, final CompletionHandler<String> handler) {
        logIn("userFollow", params);
        getUserFollowSource();
        UidParams param = WebProtoUtil.getParams(params, UidParams.class);
        if (param != null && param.uid > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("userFollow")
                    .setData(UserFollowHandler.createFollowParams(param.uid, true, getUserFollowSource()))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            GetFriendRelationListResult.UserRelation rsp = UserFollowHandler.parseRelationResult(result);
                            String rsp_str = getRspString(rsp);
                            logOut("userFollow", rsp_str);
                            handler.complete(rsp_str);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp_str = getRspString(errorCode, errorMsg);
                            logOut("userFollow", rsp_str);
                            handler.complete(rsp_str);
                        }
                    });
        } else {
            String rsp = getIllegalParamString();
            logOut("unFollow", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * Fetches profiles for a non-empty uid list from the main process and replies with the parsed
     * GetUserInfoListResult. An IPC error is answered with the illegal-param string rather than
     * the error code, so the page cannot tell the two failures apart.
     */
    @JavascriptInterface
    public String getUserInfo(String params, final CompletionHandler<String> handler) {
        logIn("getUserInfo", params);
        final UidListParams param = WebProtoUtil.getParams(params, UidListParams.class);
        if (param != null && param.uids != null && param.uids.size() > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("getUserInfo")
                    .setData(UserInfoListHandler.createUidArrayBundle(param.uids))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            GetUserInfoListResult rsp = UserInfoListHandler.parseUserInfoListResponse(result);
                            String rsp_str = getRspString(rsp);
                            logOut("getUserInfo" + " net ", rsp_str);
                            handler.complete(rsp_str);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp = getIllegalParamString();
                            logOut("getUserInfo", rsp);
                            handler.complete(rsp);
                        }
                    });
        } else {
            String rsp = getIllegalParamString();
            logOut("getUserInfo", rsp);
            handler.complete(rsp);
        }
        return getIllegalParamString();
    }

    /**
     * Checks that the uid list is non-empty, then forwards the original params string unchanged to
     * the main process method getFriendInfo. The bundle is built from the raw JSON, not from the
     * parsed object.
     */
    @JavascriptInterface
    public void getFriendRelation(String params, final CompletionHandler<String> handler) {
        logIn("getFriendRelation", params);
        UidListParams param = WebProtoUtil.getParams(params, UidListParams.class);
        if (param != null && param.uids != null && param.uids.size() > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("getFriendInfo")
                    .setData(InterProcessBundleHandler.createParamBundle(params))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            // The cast assumes the main process answers getFriendInfo with a
                            // GetFriendRelationListResult. Any other type would throw
                            // ClassCastException inside this callback.
                            GetFriendRelationListResult rsp = (GetFriendRelationListResult) InterProcessBundleHandler.parseResponse(result);
                            String rsp_str = getRspString(rsp);
                            logOut("getFriendRelation success", rsp_str);
                            handler.complete(rsp_str);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp_str = getRspString(errorCode, errorMsg);
                            logOut("getFriendRelation error", rsp_str);
                            handler.complete(rsp_str);
                        }
                    });
        } else {
            String rsp = getIllegalParamString();
            logOut("getFriendRelation error", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * Reports a custom analytics event with an event key, which is required, and optional
     * properties taken from a JSON object string. The reply is success whenever the key is
     * present, even if the properties could not be parsed.
     */
    @JavascriptInterface
    public void trackCustomEvent(String params, CompletionHandler<String> handler) {
        logIn("trackCustomEvent", params);
        TrackCustomEventParam param = WebProtoUtil.getParams(params, TrackCustomEventParam.class);
        if (param != null && !TextUtils.isEmpty(param.key)) {
            Properties properties = null;
            if (!TextUtils.isEmpty(param.propsJsonStr)) {
                try {
                    // If propsJsonStr is not valid JSON, this constructor throws before properties
                    // is created. The event is then still reported, with null properties.
                    JSONObject json = new JSONObject(param.propsJsonStr);
                    properties = new Properties();
                    Iterator<String> iterator = json.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // Each value becomes a string. For example, {"level":3,"ok":true} gives
                        // level="3" and ok="true", and nested objects become their JSON text.
                        properties.put(key, String.valueOf(json.get(key)));
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "trackCustomEvent json parse failed", e);
                }
            }
            ServiceCenter.getService(IMtaReportService.class).trackCustomEvent(param.key, properties);
            String rsp_str = getRspString(0, null);
            logOut("trackCustomEvent", rsp_str);
            handler.complete(rsp_str);
        } else {
            String rsp_str = getIllegalParamString();
            logOut("trackCustomEvent", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Marks the start of a page view for analytics. The name should match a later trackEndPage
     * call with the same pageName. An empty or missing name is rejected.
     */
    @JavascriptInterface
    public void trackBeginPage(String params, CompletionHandler<String> handler) {
        logIn("trackBeginPage", params);
        TrackPageParam param = WebProtoUtil.getParams(params, TrackPageParam.class);
        if (param != null && !TextUtils.isEmpty(param.pageName)) {
            ServiceCenter.getService(IMtaReportService.class).trackBeginPage(param.pageName);
            String rsp_str = getRspString(0, null);
            logOut("trackBeginPage", rsp_str);
            handler.complete(rsp_str);
        } else {
            String rsp_str = getIllegalParamString();
            logOut("trackBeginPage", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Closes the page view started by trackBeginPage with the same pageName. Nothing here checks
     * that a matching begin call was made.
     */
    @JavascriptInterface
    public void trackEndPage(String params, CompletionHandler<String> handler) {
        logIn("trackEndPage", params);
        TrackPageParam param = WebProtoUtil.getParams(params, TrackPageParam.class);
        if (param != null && !TextUtils.isEmpty(param.pageName)) {
            ServiceCenter.getService(IMtaReportService.class).trackEndPage(param.pageName);
            String rsp_str = getRspString(0, null);
            logOut("trackEndPage", rsp_str);
            handler.complete(rsp_str);
        } else {
            String rsp_str = getIllegalParamString();
            logOut("trackEndPage", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Vibrates for the requested duration, capped at ten seconds. A duration of zero, a negative
     * duration or missing params gets an illegal-param reply.
     */
    @JavascriptInterface
    public void playVibrate(String params, CompletionHandler<String> handler) {
        logIn("playVibrate", params);
        TimeParam param = WebProtoUtil.getParams(params, TimeParam.class);
        if (param != null && param.millisecond > 0) {
            // The cap means a request for 25000 ms vibrates for 10000 ms, while 300 ms is passed
            // through unchanged.
            VibratorUtil.vibrate(Math.min(10000L, param.millisecond));
            String rsp_str = getRspString(0, null);
            logOut("playVibrate", rsp_str);
            handler.complete(rsp_str);
        } else {
            String rsp_str = getIllegalParamString();
            logOut("playVibrate", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Shows a toast when text is present. The reply is success even when the params are missing or
     * the text is empty, in which case nothing is shown.
     */
    @JavascriptInterface
    public void toast(String params, CompletionHandler<String> handler) {
        logIn("toast", params);
        TextParam param = WebProtoUtil.getParams(params, TextParam.class);
        if (param != null && !TextUtils.isEmpty(param.text)) {
            CustomToastView.showToastView(param.text);
        }
        handler.complete(getRspString(0, null));
    }

    /**
     * Cancels the current custom toast and always replies success, whether or not a toast was
     * showing.
     */
    @JavascriptInterface
    public void hideToast(String params, CompletionHandler<String> handler) {
        logIn("hideToast", params);
        CustomToastView.cancel();
        handler.complete(getRspString(0, null));
    }

    /**
     * Shows a native dialog with a title, a message and one or two buttons. The reply waits for a
     * click: index 0 for the first button, 1 for the second, each echoing params.key so the page
     * can match the reply to its request. Any buttons after the second are ignored.
     */
    @JavascriptInterface
    public void showDialog(final String req, final CompletionHandler<String> handler) {
        logIn("showDialog", req);
        final ShowDialogParam params = WebProtoUtil.getParams(req, ShowDialogParam.class);
        // At least one button label is required, because a dialog with no buttons would have no
        // way to produce the reply.
        if (params != null && params.buttons != null && params.buttons.length > 0) {
            // The top activity is captured on the calling thread. If it is null, the error reply
            // is sent at once and nothing is posted to the UI thread.
            final Activity activity = BaseFragmentActivity.sTopActivity;
            if (activity != null) {
                // Dialog creation and display must happen on the main thread. Bridge calls can
                // arrive on another thread, so the work is posted.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        ApolloDialog.Builder builder = new ApolloDialog.Builder(activity).setMessage(params.desc).setTitle(params.title);
                        builder.setPositiveButton(params.buttons[0], new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String rsp_str = getRspString(new GetShowDialogResult(0, params.key));
                                logOut("showDialog", rsp_str);
                                handler.complete(rsp_str);
                            }
                        });
                        // A second label adds a negative button. With only one label the dialog
                        // has a single choice, and the only possible reply carries index 0.
                        if (params.buttons.length > 1) {
                            builder.setNegativeButton(params.buttons[1], new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String rsp_str = getRspString(new GetShowDialogResult(1, params.key));
                                    logOut("showDialog", rsp_str);
                                    handler.complete(rsp_str);
                                }
                            });
                        }
                        ApolloDialog dialog = builder.create();
                        if (baseFragment != null && baseFragment.getIsFullscreen()) {
                            dialog.setHideNavigatorBar();
                        }
                        if (dialog != null) {
                            // With back press disabled, clicking a button is the way the dialog
                            // produces a reply, so the handler is not left waiting after a back
                            // press.
                            dialog.setBackPressEnable(false);
                            dialog.show();
                        } else {
                            String rsp_str = getRspString(-100, "client get create dialog fail");
                            logOut("showDialog", rsp_str);
                            handler.complete(rsp_str);
                        }
                    }
                });
            } else {
                String rsp_str = getRspString(-100, "client get activity fail");
                logOut("showDialog", rsp_str);
                handler.complete(rsp_str);
            }
        } else {
            String rsp_str = getIllegalParamString();
            logOut("showDialog", rsp_str);
            handler.complete(rsp_str);
        }
    }


    /**
     * Writes a line from the page into the native log. It has no completion handler, so nothing is
     * returned to JavaScript, and missing params are ignored.
     */
    @JavascriptInterface
    public void writeLog(String params) {
        WriteLogParams param = WebProtoUtil.getParams(params, WriteLogParams.class);
        if (param != null) {
            // The tag is cut to 20 characters, so a 25-character tag keeps its first 20. A null
            // tag is left as is and shows up as "web-null" through string concatenation.
            if (param.tag != null && param.tag.length() > 20) {
                param.tag = param.tag.substring(0, 20);
            }
            // The text goes through webLogProcessor first. If the processed text is empty, no log
            // line is written.
            String text = webLogProcessor.process(param.text);
            if (!TextUtils.isEmpty(text)) {
                Logger.i("web-" + param.tag, text);
            }
        }
    }

    /**
     * Asks the host to open the share dialog. The success reply is sent right away, before the
     * posted UI work runs, so it only means the request was accepted. The handler may be null and
     * is checked before each reply.
     */
    @JavascriptInterface
    public void showShareDialog(String params, final CompletionHandler<String> handler) {
        // A call flagged by NoDoubleClickUtils returns at once, with no reply and no share.
        if (NoDoubleClickUtils.isDoubleClick()) {
            Logger.i(TAG, "showShareDialog isDoubleClick");
            return;
        }
        logIn("showShareDialog", params);
        final WebShareParam param = WebProtoUtil.getParams(params, WebShareParam.class);
        if (param != null) {
            if (onWebActionListener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // The listener receives the shared Recall as the callback it uses to open
                        // the share UI.
                        onWebActionListener.onShareAction(param.gameId, param, getRecall());
                    }
                });
            }
            if (handler != null) {
                handler.complete(getRspString(0, "show share dialog success"));
            }
        } else {
            String rsp_str = getIllegalParamString();
            logOut("showShareDialog", rsp_str);
            if (handler != null) {
                handler.complete(rsp_str);
            }
        }
    }

    /**
     * Forwards the raw params to the main process getLoginUserInfo method with no validation. It
     * logs through android.util.Log rather than the Logger used elsewhere.
     */
    @JavascriptInterface
    public void getLoginUserInfo(String params, final CompletionHandler<String> handler) {
        Log.d("getLoginUserInfo", params);
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("getLoginUserInfo")
                .setData(LoginUserInfoHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        String rsp_str = getRspString(LoginUserInfoHandler.parseLoginUserInfoResponse(result));
                        Log.d("getLoginUserInfo", rsp_str);
                        handler.complete(rsp_str);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        String rsp_str = getRspString(errorCode, errorMsg);
                        Log.d("getLoginUserInfo failed", rsp_str);
                        handler.complete(rsp_str);
                    }
                });
    }

    /**
     * Network type lookups run on a background pool thread, and the handler is completed from that
     * thread with both values in a NetworkChangeResult.
     */
    @JavascriptInterface
    public void getNetworkState(String param, final CompletionHandler<String> handler) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                int socketType = NetworkUtil.getNetworkType();
                int networkType = NetworkUtil.getNetWorkClass();
                NetworkChangeResult result = new NetworkChangeResult(socketType, networkType);
                String rsp_str = getRspString(result);
                logOut("getNetworkState", rsp_str);
                handler.complete(rsp_str);
            }
        });
    }

    /**
     * Starts a share of an image, either alone or with a structured message. Valid requests are
     * handed to the listener together with the handler; the listener or Recall completes the
     * handler later, when a GameTextEvent arrives.
     */
    @JavascriptInterface
    public void shareImageOrStructMessage(String params, final CompletionHandler<String> handler) {
        logIn("shareImageOrStructMessage", params);
        final ShareImageOrStructMessageParam param = WebProtoUtil.getParams(params, ShareImageOrStructMessageParam.class);
        boolean checkStructMessage = false;
        if (param != null) {
            // Type 0 needs only the image. Type 1 also needs a structMessage with a non-empty url.
            // Any other type leaves checkStructMessage false and is rejected.
            if (param.type == 0) {
                checkStructMessage = true;
            } else if (param.type == 1) {
                if (param.structMessage != null && !TextUtils.isEmpty(param.structMessage.url)) {
                    checkStructMessage = true;
                }
            }
        }
        if (param != null && !TextUtils.isEmpty(param.image) && checkStructMessage) {
            if (onWebActionListener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        onWebActionListener.onShareImageOrStructMessageAction(param, handler, getRecall());
                    }
                });
            }
        } else {
            String rsp_str = getIllegalParamString();
            logOut("shareImageOrStructMessage", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Saves a base64-encoded image to the gallery. Decoding and writing run on a background pool
     * thread, and the handler is completed from there.
     */
    @JavascriptInterface
    public void saveImageToFile(String params, final CompletionHandler<String> handler) {
        final SaveImageToFileParam param = WebProtoUtil.getParams(params, SaveImageToFileParam.class);
        if (param != null && !TextUtils.isEmpty(param.image)) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = ImageUtils.decodeBase64ToBitmap(param.image);
                    // Input that cannot be decoded, or that decodes to a zero-width or zero-height
                    // bitmap, gets code -1 instead of being saved.
                    if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                        // Saved as PNG, and the quality argument of 100 does not affect PNG
                        // output.
                        ImageUtils.saveBitmapToGallery(BaseAppLike.getGlobalContext(), bitmap, Bitmap.CompressFormat.PNG, 100);
                        String rsp = getRspString(0, "save success");
                        logOut("saveImageToFile", rsp);
                        handler.complete(rsp);
                    } else {
                        String rsp = getRspString(-1, "image illegal");
                        logOut("saveImageToFile", rsp);
                        handler.complete(rsp);
                    }
                }
            });
        } else {
            String rsp = getIllegalParamString();
            logOut("saveImageToFile", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * Opens the profile page for the given uid on top of the current activity. The success reply
     * is sent right after posting, before the navigation runs.
     */
    @JavascriptInterface
    public void launchProfilePage(String params, CompletionHandler<String> handler) {
        final UidParams uidParams = WebProtoUtil.getParams(params, UidParams.class);
        if (uidParams == null) {
            handler.complete(getIllegalParamString());
            return;
        }
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                PersonalFragment.launchByUid(uidParams.uid, BaseFragmentActivity.sTopActivity);
            }
        });
        handler.complete(getRspString(0, null));
    }

    /**
     * Tells the host the page finished loading. The listener is called on the calling thread here,
     * not posted to the UI thread, so any view work in onWebPageReady must switch threads itself.
     */
    @JavascriptInterface
    public void webPageReady(String params, CompletionHandler<String> handler) {
        CommonParam commonParam = WebProtoUtil.getParams(params, CommonParam.class);
        if (commonParam == null) {
            handler.complete(getIllegalParamString());
            return;
        }
        if (onWebActionListener != null) {
            onWebActionListener.onWebPageReady(commonParam.gameId);
        }
        String rsp = WebProtoUtil.getRspString(0, "success");
        Logger.d(TAG, rsp);
        handler.complete(rsp);
    }

    /**
     * Forwards title bar changes to the listener on the UI thread. The reply is success even when
     * the params fail to parse; in that case the posted runnable does nothing.
     */
    @JavascriptInterface
    public void modifyTitleBar(String params, final CompletionHandler<String> handler) {
        logIn("modifyTitleBar", params);
        final ModifyTitleBarParam modifyTitleBarParam = WebProtoUtil.getParams(params, ModifyTitleBarParam.class);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (onWebActionListener == null) {
                    return;
                }
                if (modifyTitleBarParam != null) {
                    onWebActionListener.onModifyTitleBar(modifyTitleBarParam);
                }
            }
        });
        String rsp_str = getRspString(0, "");
        logOut("modifyTitleBar", rsp_str);
        handler.complete(rsp_str);
    }

    /**
     * Sends a gift through the main process. It needs a positive giftId, a non-empty receiverId
     * and a positive num. The raw params string, not the parsed object, is what gets forwarded.
     */
    @JavascriptInterface
    public void sendGift(String params, final CompletionHandler<String> handler) {
        logIn("sendGift", params);
        final SendGiftParam giftParam = WebProtoUtil.getParams(params, SendGiftParam.class);
        if (giftParam != null && giftParam.giftId > 0 && !TextUtils.isEmpty(giftParam.receiverId) && giftParam.num > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("sendGift")
                    .setData(SendGiftHandler.createParamBundle(params))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            String rsp = getRspString(SendGiftHandler.parseResult(result));
                            logOut("sendGift", rsp);
                            handler.complete(rsp);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp = getRspString(errorCode, errorMsg);
                            logOut("sendGift", rsp);
                            handler.complete(rsp);
                        }
                    });
        } else {
            String rsp = getIllegalParamString();
            logOut("sendGift", rsp);
            handler.complete(rsp);
        }
    }

    /**
     * Asks the host to close the page. Missing params fall back to check type 0.
     */
    @JavascriptInterface
    public void closeH5(String params, CompletionHandler<String> handler) {
        logIn("closeH5", params);
        CloseH5Param closeH5Param = WebProtoUtil.getParams(params, CloseH5Param.class);
        final int checkType = closeH5Param == null ? 0 : closeH5Param.doubleCheckType;
        // The reply is sent before the close is posted, so JavaScript gets its callback while the
        // page is still alive.
        handler.complete(getRspString(0, null));
        if (onWebActionListener != null) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    onWebActionListener.onCloseH5(checkType);
                }
            });
        }
    }

    /**
     * Passes a game status value to the host on the UI thread and replies success as soon as the
     * params parse.
     */
    @JavascriptInterface
    public void setGameStatus(String params, CompletionHandler<String> handler) {
        logIn("setGameStatus", params);
        final SetGameStatusParam statusParam = WebProtoUtil.getParams(params, SetGameStatusParam.class);
        if (statusParam != null) {
            if (onWebActionListener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // For the draw-and-guess subclass the status also becomes the anchor
                        // room's game mode. This runs inside the posted runnable, so it only
                        // happens when a listener is set.
                        if (CommonWebApi.this instanceof DrawAndGuessWebApi) {
                            AnchorRoomManager.getInstance().setGameMode(statusParam.status);
                        }
                                onWebActionListener.onSetGameStatus(statusParam.status);
                            }
                        });
            }
            String rsp_str = getRspString(0, "setGameStatus success");
            logOut("setGameStatus", rsp_str);
            handler.complete(rsp_str);
        } else {
            String rsp_str = getIllegalParamString();
            logOut("setGameStatus", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Submits a score to the main process commitGameScore method. It requires a positive gameId
     * and allows up to 2 retries. On success the reply is a fixed message; the main-process result
     * bundle is not passed on.
     */
    @JavascriptInterface
    public void commitGameScore(String params, final CompletionHandler<String> handler) {
        CommitConsoleGameScoreParam scoreParam = WebProtoUtil.getParams(params, CommitConsoleGameScoreParam.class);
        if (scoreParam != null && scoreParam.gameId > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("commitGameScore")
                    .setData(CommitGameScoreHandler.createRequestBundle(params))
                    .setMaxRetryCount(2)
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            handler.complete(getRspString(0, "report success"));
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp = getRspString(errorCode, errorMsg);
                            logOut("commitConsoleGameScore", rsp);
                            handler.complete(rsp);
                        }
                    });
        } else {
            String rsp_str = getIllegalParamString();
            logOut("commitGameScore", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Answers synchronously from ConsoleGameUtils with whether sound is enabled for the given
     * gameId, wrapped in ConsoleGameSoundEnableResult with code 0.
     */
    @JavascriptInterface
    public void isGameSoundEnable(String params, final CompletionHandler<String> handler) {
        CommonParam commonParam = WebProtoUtil.getParams(params, CommonParam.class);
        if (commonParam != null) {
            boolean e = ConsoleGameUtils.isSoundEnabled(commonParam.gameId);
            handler.complete(WebProtoUtil.getRspString(0, new ConsoleGameSoundEnableResult(e)));
        } else {
            String rsp_str = getIllegalParamString();
            logOut("isGameSoundEnable", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Passes the requested sound state to the listener on the UI thread. The reply is success once
     * the params parse, whether or not a listener is set.
     */
    @JavascriptInterface
    public void setGameSoundEnable(String params, final CompletionHandler<String> handler) {
        final SetConsoleGameSoundEnableParam getGameSoundEnableParam = WebProtoUtil.getParams(params, SetConsoleGameSoundEnableParam.class);
        if (getGameSoundEnableParam != null) {
            if (onWebActionListener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        onWebActionListener.onSetGameSoundEnable(getGameSoundEnableParam.gameId, getGameSoundEnableParam.enable);
                    }
                });
            }
            handler.complete(getRspString(0, "set success"));
        } else {
            String rsp_str = getIllegalParamString();
            logOut("setConsoleGameSoundEnable", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Asks the host to show the rank list for the given game. The reply is success once the params
     * parse, whether or not a listener is set.
     */
    @JavascriptInterface
    public void showGameRankList(String params, CompletionHandler<String> handler) {
        final CommonParam commonParam = WebProtoUtil.getParams(params, CommonParam.class);
        if (commonParam != null) {
            if (onWebActionListener != null) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        onWebActionListener.onShowGameRankList(commonParam.gameId);
                    }
                });
            }
            handler.complete(getRspString(0, "showRankList success"));
        } else {
            String rsp_str = getIllegalParamString();
            logOut("showConsoleGameRankList", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Forwards the raw params to the main process. A response that parses to null is answered with
     * the illegal-param string; an IPC error is answered with its code and message.
     */
    @JavascriptInterface
    public void getGameLoginRankInfo(String params, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("getGameLoginRankInfo")
                .setData(InterProcessBundleHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        GetLoginUserInfoResult rsp = (GetLoginUserInfoResult) InterProcessBundleHandler.parseResponse(result);
                        if (rsp != null) {
                            String rsp_str = getRspString(rsp);
                            logOut("getGameLoginRankInfo", rsp_str);
                            handler.complete(rsp_str);
                        } else {
                            String rsp_str = getIllegalParamString();
                            logOut("getGameLoginRankInfo", rsp_str);
                            handler.complete(rsp_str);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        String rsp_str = getRspString(errorCode, errorMsg);
                        logOut("getGameLoginRankInfo", rsp_str);
                        handler.complete(rsp_str);
                    }
                });
    }

    /**
     * Asks the other processes to refresh the access token by posting a NeedRefreshTokenEvent
     * tagged with "ConsoleGame_" and the anchor room's second game id. The reply only acknowledges
     * the request, and its message tells the page to wait for an onAccessTokenChanged event.
     */
    @JavascriptInterface
    public void refreshAccessToken(String params, final CompletionHandler<String> handler) {
        logIn("refreshAccessToken", params);
        InterProcessEventBus.getInstance().post(new NeedRefreshTokenEvent("ConsoleGame_" + AnchorRoomManager.getInstance().getGameId2()));
        String rsp_str = getRspString(0, "please waiting for onAccessTokenChanged event");
        logOut("refreshAccessToken", rsp_str);
        handler.complete(rsp_str);
    }

    /**
     * Starts a recommend-game share. The listener gets the handler and the Recall and is called on
     * the calling thread; Recall.onGameShareAction completes the handler. Without a listener the
     * reply is -1.
     */
    @JavascriptInterface
    public void recommendGame(String params, final CompletionHandler<String> handler) {
        CommonParam commonParam = WebProtoUtil.getParams(params, CommonParam.class);
        if (commonParam == null) {
            handler.complete(getIllegalParamString());
            return;
        }
        if (onWebActionListener != null) {
            onWebActionListener.onGameShareAction(commonParam.gameId, handler, getRecall());
        } else {
            handler.complete(getRspString(-1, "client error"));
        }
    }

    /**
     * Passes a fullscreen flag to the listener on the UI thread. Missing params mean false, and
     * the reply is always success.
     */
    @JavascriptInterface
    public void setFullScreen(String params, CompletionHandler<String> handler) {
        final SetFullScreenParam setFullScreenParam = WebProtoUtil.getParams(params, SetFullScreenParam.class);
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (onWebActionListener != null) {
                    onWebActionListener.onSetFullScreen(setFullScreenParam != null ? setFullScreenParam.enable : false);
                }
            }
        });
        String rsp_str = getRspString(0, "success");
        logOut("setFullScreen", rsp_str);
        handler.complete(rsp_str);
    }

    /**
     * Starts a local WebSocket server for the given game id, host, port and binary type through
     * GameUdpServerManager, then replies with the ws URL and the port it actually bound. When the
     * manager reports the game is over its limit, the reply is -6002 and the error text states a
     * limit of 6.
     */
    @JavascriptInterface
    public void createUdpWebSocket(String param, final CompletionHandler<String> handler) {
        logIn("createUdpWebSocket", param);
        CreateUdpParam createParam = WebProtoUtil.getParams(param, CreateUdpParam.class);
        if (createParam != null) {
            if (!GameUdpServerManager.getInstance().isOverLimitCount(createParam.gameId)) {
                GameUdpServerManager.getInstance().startListen(createParam.gameId, createParam.host, createParam.port, createParam.binaryType, new ListenCallback() {
                    // Set once the listening reply is sent. onCompleted can fire later from the
                    // server thread, so the flag is volatile to keep that later call from sending
                    // a second reply.
                    private volatile boolean replied;

                    @Override
                    public void onListening(final AsyncServerSocket socket) {
                        CreateUdpResult result = new CreateUdpResult();
                        if (GamePlayer.supportLocalHostRequest(BaseAppLike.getGlobalContext())) {
                            result.url = "ws://127.0.0.1";
                        } else {
                            result.url = "ws://" + NetworkUtil.getLocalIP();
                        }
                        result.url = result.url + ":" + socket.getLocalPort();
                        result.port = socket.getLocalPort();
                        replied = true;
                        doSuccessCallBack(result, "createUdpWebSocket", handler);
                    }

                    @Override
                    public void onAccepted(AsyncSocket socket) {
                    }

                    @Override
                    public void onCompleted(Exception ex) {
                        // A null exception, or a completion after the success reply, produces no
                        // message. Only a failure before listening is reported, as -1.
                        if (ex == null || replied) {
                            return;
                        }
                        doErrorCallBack(-1, "httpServer start failed," + ex.getMessage(), "createUdpWebSocket", handler);
                    }
                });
            } else {
                doErrorCallBack(-6002, "websocket count limit is 6 , try close some unuse connect", "createUdpWebSocket", handler);
            }
        } else {
            doErrorCallBack(-1, "udp param error", "createUdpWebSocket", handler);
        }
    }

    /**
     * Replies with the numeric JsbGameType the host reports, such as 2 for CONSOLE_GAME. The
     * listener is called on the calling thread, and without a listener the reply is -1.
     */
    @JavascriptInterface
    public void getGameType(String param, final CompletionHandler<String> handler) {
        logIn("getGameType", param);
        if (onWebActionListener != null) {
            JsbGameType gameType = onWebActionListener.getGameType();
            JsbGameTypeResult result = new JsbGameTypeResult();
            result.gameType = gameType.getGameType();
            doSuccessCallBack(result, "getGameType", handler);
        } else {
            doErrorCallBack(-1, "client error", "getGameType", handler);
        }
    }

    /**
     * Requires a non-empty uid list, then forwards the raw params to the main process. Whatever
     * object comes back is serialized as the reply.
     */
    @JavascriptInterface
    public void getWebGameGradeInfo(String params, final CompletionHandler<String> handler) {
        GetWebGameGradeInfoParam param = WebProtoUtil.getParams(params, GetWebGameGradeInfoParam.class);
        if (param != null && param.uids != null && param.uids.size() > 0) {
            InterProcessRequestBuilder.to(MainProcessService.class)
                    .setMethodName("getWebGameGradeInfo")
                    .setData(InterProcessBundleHandler.createParamBundle(params))
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onSuccess(Bundle result) {
                            String rsp_str = getRspString(InterProcessBundleHandler.parseResponse(result));
                            logOut("getWebGameGradeInfo", rsp_str);
                            handler.complete(rsp_str);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Bundle errorData) {
                            String rsp_str = getRspString(errorCode, errorMsg);
                            logOut("getWebGameGradeInfo", rsp_str);
                            handler.complete(rsp_str);
                        }
                    });
        } else {
            String rsp_str = getIllegalParamString();
            logOut("getWebGameGradeInfo", rsp_str);
            handler.complete(rsp_str);
        }
    }

    /**
     * Requests dialog data for a date and method from AppDataManager. On success the data is
     * wrapped in GMGetIDataResult with code 0 and the response message. On error the error string
     * is passed to the handler as is, not wrapped by getRspString.
     */
    @JavascriptInterface
    public void gmGetIdata(String params, final CompletionHandler<String> handler) {
        logIn("gmGetIdata", params);
        GMGetIDataParams mParams = WebProtoUtil.getParams(params, GMGetIDataParams.class);
        if (mParams == null) {
            logOut("gmGetIdata", "params为空");
            handler.complete(getIllegalParamString());
            return;
        }
        AppDataManager.getInstance().requestDialogData(mParams.date, mParams.method, new AppDataManager.DialogDataListener() {
            @Override
            public void onGetDialogResult(AppDataCommonRsp<?> rsp) {
                GMGetIDataResult result = new GMGetIDataResult<>(rsp.getData());
                String rsp_str = getRspStringWithNull(0, rsp.getMessage(), result);
                handler.complete(rsp_str);
                logOut("gmGetIdata", rsp_str);
            }

            @Override
            public void onError(String mError) {
                handler.complete(mError);
                logOut("gmGetIdata", mError);
            }
        });
    }

    /**
     * Answers synchronously from local config whether the given gameId is a beta game, as a
     * GetBetaRsp.
     */
    @JavascriptInterface
    public void isBetaGame(String params, final CompletionHandler<String> handler) {
        logIn("isBetaGame", params);
        GetBetaParam mParams = WebProtoUtil.getParams(params, GetBetaParam.class);
        if (mParams == null) {
            logOut("isBetaGame", "params为空");
            handler.complete(getIllegalParamString());
            return;
        }

        boolean isBeta = ConfigUtil.isBetaGameById(mParams.gameId);
        String rsp_str = getRspString(new GetBetaRsp(isBeta));
        handler.complete(rsp_str);
        logOut("isBetaGame", rsp_str);
    }

    /**
     * Asks the host to open the feedback screen, calling the listener directly on the calling
     * thread, then replies success.
     */
    @JavascriptInterface
    public void showFeedback(String params, final CompletionHandler<String> handler) {
        logIn("showFeedback", params);
        onWebActionListener.onLaunchFeedbackFragment();
        logOut("showFeedback", "");
        handler.complete(getRspString(0, null));
    }

    /**
     * Reports whether the app is in the background. The value passed to WebPageStatus is the
     * negation of ActivityManager.isForeground(), so true means the app is not in the foreground.
     */
    @JavascriptInterface
    public void getApplicationStatus(String params, final CompletionHandler<String> handler) {
        logIn("getApplicationStatus", params);
        WebPageStatus status = new WebPageStatus(!ActivityManager.isForeground());
        String rsp_str = getRspString(status);
        handler.complete(rsp_str);
        logOut("getApplicationStatus", rsp_str);
    }

    /**
     * Buys in-game props through the main process after two local checks. The gameId in the params
     * must equal this bridge's gameId: with a bridge game of 7 and params naming 8, the reply is
     * illegal-param. The props config must exist, have a non-zero price and belong to the same
     * game.
     */
    @JavascriptInterface
    public void buyGameProps(String params, final CompletionHandler<String> handler) {
        BuyGamePropsParam param = WebProtoUtil.getParams(params, BuyGamePropsParam.class);
        if (param.gameId != gameId) {
            handler.complete(getIllegalParamString());
            return;
        }

        ShopConfOuterClass.PropsConf propsConf = ConfigUtil.getPropsConf(param.propsId);
        if (propsConf == null || propsConf.getPrice() == 0 || propsConf.getGameId() != param.gameId) {
            handler.complete(getIllegalParamString());
            return;
        }
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("buyGameProps")
                .setData(InterProcessBundleHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        handler.complete(getRspString(InterProcessBundleHandler.parseResponse(result)));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        handler.complete(getRspString(errorCode, errorMsg));
                    }
                });

    }

    /**
     * Forwards the raw params to the main process queryGamePropsStates method. The reply is the
     * parsed response, or the IPC error code and message.
     */
    @JavascriptInterface
    public void queryGamePropsStates(String params, final CompletionHandler<String> handler) {
        QueryGamePropsStateParam param = WebProtoUtil.getParams(params, QueryGamePropsStateParam.class);

        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("queryGamePropsStates")
                .setData(InterProcessBundleHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        handler.complete(getRspString(InterProcessBundleHandler.parseResponse(result)));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        handler.complete(getRspString(errorCode, errorMsg));
                    }
                });
    }

    /**
     * Loads the client config list named by configName and configClass for this bridge's gameId. A
     * null list gets -1 naming both values, and an exception gets -1 that also includes its text.
     */
    @JavascriptInterface
    public void readClientConfig(String params, final CompletionHandler<String> handler) {
        ReadClientConfigParam param = WebProtoUtil.getParams(params, ReadClientConfigParam.class);
        if (param == null) {
            handler.complete(getIllegalParamString());
            return;
        }
        try {
            List list = ConfigUtil.loadReflectConfList(param.configName, param.configClass, gameId);
            if (list != null) {
                ReadClientConfigResult result = new ReadClientConfigResult();
                result.data = list;
                // Only the list is serialized, with the extra true flag of getRspString, not the
                // ReadClientConfigResult wrapper.
                handler.complete(getRspString(result.data, true));
            } else {
                handler.complete(getRspString(-1, "cannot find " + param.configName + " " + param.configClass));
            }
        } catch (Exception e) {
            handler.complete(getRspString(-1, "cannot find " + param.configName + " " + param.configClass + " error:" + e.toString()));
        }
    }

    /**
     * Builds an order id from this bridge's gameId. The params string is ignored.
     */
    @JavascriptInterface
    public void getOrderId(String params, final CompletionHandler<String> handler) {
        GetOrderIdResult result = GetOrderIdResult.create(gameId);
        handler.complete(getRspString(result));
    }

    /**
     * Deducts coins through the main process. orderTime must be present. The main process receives
     * the raw params plus this bridge's gameId under the "game_id" key.
     */
    @JavascriptInterface
    public void deductCoinByGradient(String params, final CompletionHandler<String> handler) {
        DeductCoinByGradientParam param = WebProtoUtil.getParams(params, DeductCoinByGradientParam.class);
        if (param == null || TextUtils.isEmpty(param.orderTime)) {
            String rsp_str = getIllegalParamString();
            logOut("deductCoinByGradient", rsp_str);
            handler.complete(rsp_str);
            return;
        }

        Bundle bundle = InterProcessBundleHandler.createParamBundle(params);
        // The game id comes from the bridge, not from the page's JSON, so a request can only
        // deduct for the game this bridge was set up with.
        bundle.putInt("game_id", gameId);
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("deductCoinByGradient")
                .setData(bundle)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        handler.complete(getRspString(InterProcessBundleHandler.parseResponse(result)));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        handler.complete(getRspString(errorCode, errorMsg));
                    }
                });
    }

    /**
     * Asks the main process for the logged-in user's full info and replies with only the user
     * sign. Both the success and the error path go through responseUserSign.
     */
    @JavascriptInterface
    public void getUserSign(String params, final CompletionHandler<String> handler) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("getAllUserInfoModel")
                .setData(AllUserInfoHandler.createUidBundle(AccountManagerCore.getInstance().getUserId()))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        AllUserInfoModel mode = (AllUserInfoModel) InterProcessBundleHandler.parseResponse(result);
                        responseUserSign(mode, handler);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        // An IPC error still produces a normal reply, with an empty user sign
                        // rather than an error code.
                        responseUserSign(null, handler);
                    }
                });
    }

    /**
     * Buys a mall item through the main process after checking that propsId maps to goods with a
     * non-zero price. The raw params are forwarded.
     */
    @JavascriptInterface
    public void buyGoodsInMall(String params, final CompletionHandler<String> handler) {
        BuyGoodsInMallParam param = WebProtoUtil.getParams(params, BuyGoodsInMallParam.class);

        ShopConfOuterClass.GoodsConf shopConf = ShopConfigUtil.getGoodsByInnerPropId(param.propsId);
        if (shopConf == null || shopConf.getPrice() == 0) {
            handler.complete(getIllegalParamString());
            return;
        }
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("buyGoodsInMall")
                .setData(InterProcessBundleHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        handler.complete(getRspString(InterProcessBundleHandler.parseResponse(result)));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        handler.complete(getRspString(errorCode, errorMsg));
                    }
                });

    }

    /**
     * Queries a mall item's state through the main process. The same goods and non-zero-price
     * check as buyGoodsInMall is applied first.
     */
    @JavascriptInterface
    public void queryMallGoodsState(String params, final CompletionHandler<String> handler) {
        QueryMallGoodsStatesParam param = WebProtoUtil.getParams(params, QueryMallGoodsStatesParam.class);
        ShopConfOuterClass.GoodsConf shopConf = ShopConfigUtil.getGoodsByInnerPropId(param.propsId);
        if (shopConf == null || shopConf.getPrice() == 0) {
            handler.complete(getIllegalParamString());
            return;
        }
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("queryMallGoodsState")
                .setData(InterProcessBundleHandler.createParamBundle(params))
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        handler.complete(getRspString(InterProcessBundleHandler.parseResponse(result)));
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg, Bundle errorData) {
                        handler.complete(getRspString(errorCode, errorMsg));
                    }
                });
    }

    /**
     * Replies with the owner's user sign, or an empty string when the model or its owner info is
     * missing, so the page always gets a GetUserSignResult.
     */
    private void responseUserSign(AllUserInfoModel model, final CompletionHandler<String> handler) {
        String userSign = "";
        if (model != null && model.getOwnerUserInfo() != null) {
            userSign = model.getOwnerUserInfo().getUserSign();
        }
        GetUserSignResult result = new GetUserSignResult();
        result.userSign = userSign;
        handler.complete(getRspString(result));
    }

    /**
     * Host callbacks for page actions. Most are called on the UI thread through ThreadPool.postUI.
     * getGameType, onWebPageReady, onGameShareAction and onLaunchFeedbackFragment are called on
     * the thread that ran the bridge method.
     */
    public interface OnWebActionListener {
        JsbGameType getGameType();

        void onWebPageReady(int gameId);

        void onShareAction(final int gameId, final WebShareParam param, WebListenerUIRecall recall);

        void onShareImageOrStructMessageAction(ShareImageOrStructMessageParam param, CompletionHandler<String> handler, WebListenerUIRecall recall);

        void onModifyTitleBar(ModifyTitleBarParam param);

        void onCloseH5(int checkType);

        void onSetGameStatus(int status);

        void onSetGameSoundEnable(int gameId, boolean enable);

        void onShowGameRankList(int gameId);

        void onGameShareAction(final int gameId, CompletionHandler<String> callback, WebListenerUIRecall recall);

        void onSetFullScreen(boolean enable);

        void onLaunchFeedbackFragment();
    }

    /**
     * Returns the single Recall created with this bridge, so every share flow shares its
     * pending-handler slot.
     */
    public Recall getRecall() {
        return recall;
    }

    /**
     * Callbacks a listener calls to open the share UI for a given activity and target class.
     * onDestroy releases what the implementation holds.
     */
    public interface WebListenerUIRecall {
        void onShareAction(int type, WebShareParam webShareParam, BaseFragmentActivity activity, Class targetClass, boolean testModel, boolean enable);

        void onGameShareAction(int gameId, Class fragmentClass, CompletionHandler<String> callback, BaseFragmentActivity activity);

        void onShareImageOrStructMessageAction(int type, ShareImageOrStructMessageParam param, CompletionHandler<String> handler, BaseFragmentActivity activity, Class targetClass, boolean testModel, boolean enable);

        void onDestroy();
    }

    /**
     * Handles share UI and waits for the share result text. As an inner class it keeps a reference
     * to its CommonWebApi. It stays registered on EventBus from construction until onDestroy.
     */
    public class Recall implements WebListenerUIRecall {

        /**
         * Holds at most one pending image-share handler. A new image share replaces it, and the
         * event handler clears it after one reply.
         */
        CompletionHandler structShareHandler = null;

        Recall() {
            EventBus.getDefault().register(this);
        }

        /**
         * EventBus calls methods with this name on the main thread. The event text is passed
         * straight to the pending handler as its reply. Later events find the slot empty and only
         * log.
         */
        public void onEventMainThread(GameTextEvent event) {
            Logger.i(TAG, "StructImageShareEvent:" + event.text);
            if (structShareHandler != null) {
                structShareHandler.complete(event.text);
                structShareHandler = null;
            }
        }

        @Override
        public void onShareAction(int level, WebShareParam param, BaseFragmentActivity activity, Class targetClass, boolean testModel, boolean enable) {
            // Without network the dialog is not opened and a toast is shown instead. A missing
            // cardList shows a different toast.
            if (NetworkUtil.isNetworkAvailable()) {
                if (param.cardList != null) {
                    GameEntryInfo info = new GameEntryInfo();
                    // The whole share param is serialized to JSON and carried in the title field,
                    // so the dialog gets every field the page sent.
                    info.title = WebProtoUtil.toJson(param, false);
                    info.targetClass = targetClass;
                    info.level = level;
                    // Only these two target screens also get the level as the entry type; for
                    // other screens type keeps the GameEntryInfo default.
                    if (ConsoleWebGameFragment.class.equals(targetClass) || GameLaunchPageFragment.class.equals(targetClass)) {
                        info.type = level;
                    }
                    // testModel is stored as enabled and enable as visible.
                    info.enabled = testModel;
                    info.visible = enable;
                    ShareDialogActivity.startShareInfoDialog(activity, info);
                } else {
                    CustomToastView.showToastView("分享参数错误");
                }
            } else {
                CustomToastView.showToastView("没有网络哦~");
            }
        }

        @Override
        public void onShareImageOrStructMessageAction(int type, ShareImageOrStructMessageParam param, final CompletionHandler<String> handler,
                                                      BaseFragmentActivity activity, Class targetClass, boolean testModel, boolean enable) {
            GameEntryConfig config = new GameEntryConfig();
            config.title = WebProtoUtil.toJson(param, false);
            config.targetClass = targetClass;
            config.type = type;
            config.enabled = testModel;
            config.visible = enable;
            ShareDialogActivity.startImageStructShare(activity, config);
            structShareHandler = handler;
        }

        @Override
        public void onGameShareAction(int gameId, Class fragmentClass, CompletionHandler<String> callback, BaseFragmentActivity activity) {
            StartFragment.launchChatForwardShareGame(activity, gameId, fragmentClass.getName());
            String rsp = WebProtoUtil.getRspString(0, new RecommendGameResult(0));
            Logger.d(TAG, rsp);
            callback.complete(rsp);
        }

        @Override
        public void onDestroy() {
            structShareHandler = null;
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Game modes reported to the page by getGameType. Each constant carries the number that is
     * sent to JavaScript.
     */
    public enum JsbGameType {
        /** * 1 房间模式网页游戏 */
        ROOM_WEB_GAME(1),
        /** * 2 游戏机模式网页游戏 */
        CONSOLE_GAME(2),
        /*** 3 匹配玩法-多人房间 */
        MATCH_GAME_ROOM(3),
        /*** 4 匹配玩法-1v1 */
        MATCH_GAME_1V1(4),
        /**
         * 5 发射台模式
         */
        LAUNCH_PAGE(5);


        JsbGameType(int gameType) {
            this.gameType = gameType;
        }

        /**
         * Package-private and set only by the constructor; read through getGameType.
         */
        int gameType;

        public int getGameType() {
            return gameType;
        }
    }
}
