/*
 * Exposes methods a web game calls through the JavaScript bridge: device info, vibration, logging,
 * network state, page readiness, app foreground state and creation of a local UDP-backed WebSocket
 * server. Most methods parse the JSON argument with WebProtoUtil, do the work, and answer by
 * calling complete on the CompletionHandler with a string built by the BaseWebApi helpers.
 * getNetworkState replies from a thread pool, and createUdpWebSocket replies from the socket
 * server's callbacks, so those replies arrive after the bridge call has returned. A registered
 * OnWebActionListener is told when the page reports it is ready.
 */
package com.cynovio.game.runtime.api;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.tencent.solromex.social.core.web.proto.CreateUdpParam;
import com.tencent.solromex.social.core.web.proto.CreateUdpResult;
import com.cynovio.game.runtime.api.pojo.GetDeviceInfoResult;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.TimeParam;
import com.tencent.solromex.social.core.web.proto.WebPageStatus;
import com.tencent.solromex.social.core.web.proto.WriteLogParams;
import com.cynovio.game.runtime.server.GameUdpServerManager;
import com.cynovio.game.runtime.thread.ThreadPool;
import com.cynovio.game.runtime.util.DevicesUtil;
import com.cynovio.game.runtime.util.VibratorUtil;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.player.WebPlayerHelper;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

/**
 * the common web game js api
 */
public class CommonWebApi extends BaseWebApi {

    private static final String TAG = "CommonWebApi";

    /**
     * Maps each game kind to a fixed integer code, 1 through 5, which getGameType reads back.
     */
    public enum JsbGameType {
        ROOM_WEB_GAME(1),
        CONSOLE_GAME(2),
        MATCH_GAME_ROOM(3),
        MATCH_GAME_1V1(4),
        LAUNCH_PAGE(5);
        int gameType;

        JsbGameType(int i) {
            this.gameType = i;
        }

        public int getGameType() {
            return gameType;
        }
    }

    /**
     * Game id set from outside through setGameId. It is protected so subclasses can read it.
     */
    protected int gameId;
    /**
     * Every writeLog call on this instance sends its text through this one processor before
     * anything is logged.
     */
    private WebPlayerHelper.WebLogProcessor webLogProcessor = new WebPlayerHelper.WebLogProcessor();
    /**
     * Optional. webPageReady skips the notification while this is null.
     */
    private OnWebActionListener onWebActionListener;

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setOnWebActionListener(OnWebActionListener onWebActionListener) {
        this.onWebActionListener = onWebActionListener;
    }

    /**
     * get device info
     *
     * @param arg     json arg
     * @param handler js callback
     *
     * <p>
     * request:
     * {
     * "__callback_id":1566375426423,
     * "data":""
     * }
     * <p>
     * response:
     * {
     * "retCode":0,
     * "msg":"success",
     * "data":{
     * "brand":"HUAWEI",
     * "model":"MI 9 Pro 5G",
     * "versionName":"1.0",
     * "statusBarHeight":134,
     * "isNotchScreen":false
     * }
     * }
     */
    @JavascriptInterface
    public void getDeviceInfo(String arg, CompletionHandler<String> handler) {
        logIn("getDeviceInfo", arg);

        // The try covers every step, including the checked package lookup, so any failure still
        // completes the handler with -1 "exception occurred".
        try {
            String brand = DevicesUtil.getDeviceBrand();
            String model = DevicesUtil.getSystemModel();
            // The version name comes from the host app's own package info, looked up with flags 0.
            String versionName = TNHActivityManager.getInstance().getApp().getPackageManager()
                    .getPackageInfo(
                            TNHActivityManager.getInstance().getApp().getPackageName(), 0)
                    .versionName;
            GetDeviceInfoResult result = new GetDeviceInfoResult(brand, model, versionName);

            Activity activity = TNHActivityManager.getInstance().currentActivity();
            // The notch check needs a live Activity. When none is current, or the current one is
            // finishing, isNotchScreen keeps whatever value the result object was built with.
            if (activity != null && !activity.isFinishing()) {
                boolean isNotchScreen = DevicesUtil.hasNotchInScreen(activity);
                result.isNotchScreen = isNotchScreen;
            }

            int statusBarHeight = DevicesUtil.getStatusBarHeight();
            result.statusBarHeight = statusBarHeight;
            String out = getRspString(result);
            logOut("getDeviceInfo", out);
            handler.complete(out);
        } catch (Exception e) {
            Logger.e(TAG, "getDeviceInfo error "+e.getMessage());
            String out = getRspString(-1, "exception occurred");
            logOut("getDeviceInfo", out);
            handler.complete(out);
        }
    }

    /**
     * play vibrate, duration capped at 10 seconds
     *
     * @param arg     json arg
     * @param handler js callback
     *
     * <p>
     * request:
     * <pre>
     * {
     * "__callback_id":1566402632449,
     * "data":{
     * "millisecond":200
     * }
     * }
     * </pre>
     */
    @JavascriptInterface
    public void playVibrate(String arg, CompletionHandler<String> handler) {
        logIn("playVibrate", arg);
        TimeParam timeParam = WebProtoUtil.getParams(arg, TimeParam.class);
        // A missing or unparseable param, or a duration of 0 or less, gets the illegal-param reply
        // (-1).
        if (timeParam != null && timeParam.millisecond > 0L) {
            // The duration is capped at 10000 ms: 200 stays 200, and 15000 becomes 10000.
            VibratorUtil.vibrate(Math.min(10000L, timeParam.millisecond));
            // Success reply with code 0 and a null message.
            String out = getRspString(0, null);
            logOut("playVibrate", out);
            handler.complete(out);
        } else {
            String out = getIllegalParamString();
            logOut("playVibrate", out);
            handler.complete(out);
        }
    }


    @JavascriptInterface
    public void writeLog(String arg) {
        // There is no handler, so the caller never gets a reply. An unparseable arg is dropped
        // without logging anything.
        WriteLogParams logParams = WebProtoUtil.getParams(arg, WriteLogParams.class);
        if (logParams != null) {
            // Tags longer than 20 characters are cut to their first 20. A null tag is left as it
            // is and concatenates to "web-null".
            if (logParams.tag != null && logParams.tag.length() > 20) {
                logParams.tag = logParams.tag.substring(0, 20);
            }
            String out = webLogProcessor.process(logParams.text);
            // Text that the processor turns into null or an empty string is not logged.
            if (!TextUtils.isEmpty(out)) {
                Logger.i("web-" + logParams.tag, out);
            }
        }
    }

    @JavascriptInterface
    public void isGameSoundEnable(String param, CompletionHandler<String> handler) {
    }

    @JavascriptInterface
    public void setGameSoundEnable(String param, CompletionHandler<String> handler) {

    }

    /**
     * Get current network type and class
     *
     * @param arg     json arg
     * @param handler js callback
     */
    @JavascriptInterface
    public void getNetworkState(String arg, final CompletionHandler<String> handler) {
        // The network lookups run on the thread pool, so the handler is completed from a pool
        // thread after this method has returned.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
            int networkType = NetworkUtil.getNetworkType();
            int netWorkClass = NetworkUtil.getNetWorkClass();
            NetworkChangeResult result = new NetworkChangeResult(networkType, netWorkClass);
            String out = getRspString(result);
            logOut("getNetworkState", out);
            handler.complete(out);
            }
        });
    }

    /**
     * web page ready
     *
     * @param arg     json arg
     * @param handler js callback
     *
     * <p>
     * request:
     * {
     * "__callback_id":1566789284782,
     * "data":{
     * "gameId":10004
     * }
     * }
     * <p>
     *
     * <p>response:
     * {
     * "retCode":0,
     * "msg":"success"
     * }
     */
    @JavascriptInterface
    public void webPageReady(String arg, CompletionHandler<String> handler) {
        CommonParam param = WebProtoUtil.getParams(arg, CommonParam.class);
        // The listener gets the game id only when both the listener and the parsed param are
        // non-null.
        if (onWebActionListener != null && param != null) {
            onWebActionListener.onGameReady(param.gameId);
        }
        // Replies success whatever the param held. This calls WebProtoUtil directly, so the -10
        // fallback in BaseWebApi does not apply.
        String out = WebProtoUtil.getRspString(0, "success");
        Logger.d(TAG, out);
        handler.complete(out);
    }

    @JavascriptInterface
    public void saveImageToFile(String param, final CompletionHandler<String> handler) {

    }

    @JavascriptInterface
    public void createUdpWebSocket(String param, final CompletionHandler<String> handler) {
        logIn("createUdpWebSocket", param);
        CreateUdpParam udpParam = WebProtoUtil.getParams(param, CreateUdpParam.class);
        // A param that fails to parse answers -1 "udp param error" without touching the server
        // manager.
        if (udpParam != null) {
            // 限制一个游戏只能开6个
            if (!GameUdpServerManager.getInstance().isOverLimitCount(udpParam.gameId)) {
                // Starts a listener for this game on the requested host, port and binary type. The
                // handler is completed later, from the callbacks below, not here.
                GameUdpServerManager.getInstance().startListen(udpParam.gameId, udpParam.host, udpParam.port, udpParam.binaryType, new ListenCallback() {
                    // Set just before the success reply so onCompleted can tell whether a reply
                    // has already gone out. Being volatile, the write is visible even if the
                    // callbacks run on different threads.
                    private volatile boolean replied;

                    @Override
                    public void onListening(AsyncServerSocket socket) {
                        CreateUdpResult result = new CreateUdpResult();
                        if (GamePlayer.supportLocalHostRequest(TNHActivityManager.getInstance().getApp())) {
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
                        // Only a failure before any reply was sent produces this error.
                        if (ex == null || replied) {
                            return;
                        }
                        doErrorCallBack(-1, "httpServer start failed," + ex.getMessage(), "createUdpWebSocket", handler);
                    }
                });
            } else {
                // The over-limit case answers -6002 without starting a server.
                doErrorCallBack(-6002, "websocket count limit is 6 , try close some unuse connect", "createUdpWebSocket", handler);
            }
        } else {
            doErrorCallBack(-1, "udp param error", "createUdpWebSocket", handler);
        }
    }

    @JavascriptInterface
    public void getApplicationStatus(String param, CompletionHandler<String> handler) {
        logIn("getApplicationStatus", param);
        // The flag passed to WebPageStatus is true when the app is not in the foreground.
        WebPageStatus status = new WebPageStatus(!TNHActivityManager.isForeground());
        String out = getRspString(status);
        handler.complete(out);
        logOut("getApplicationStatus", out);
    }


    /**
     * Implemented by the host to learn the game id when the page calls webPageReady.
     */
    public interface OnWebActionListener {
        void onGameReady(int gameId);
    }

}
