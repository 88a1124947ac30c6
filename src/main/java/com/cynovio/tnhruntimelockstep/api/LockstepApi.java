/*
 * Exposes lockstep networking to a web page under the "lockstep" namespace. Each
 * JavaScript-callable method parses its string args into a param object, calls the shared
 * TNHLockstepImpl singleton and answers through the given CompletionHandler. initLockstep starts a
 * local server and replies with its WebSocket address once it is listening. The login, ready,
 * start-frame, speed and logout calls are forwarded to the same singleton. Events from the
 * singleton flow back through an inner listener to the LockstepNotification passed to the
 * constructor, until destory unregisters it.
 */
package com.cynovio.tnhruntimelockstep.api;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.api.BaseWebApi;
import com.tencent.solromex.social.core.web.proto.CreateUdpResult;
import com.cynovio.game.runtime.lockstep.ILockstepListener;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.cynovio.tnhruntimelockstep.LockstepNotification;
import com.cynovio.tnhruntimelockstep.TNHLockstepImpl;
import com.tencent.solromex.social.core.web.proto.LockstepInitParam;
import com.tencent.solromex.social.core.web.proto.LockstepLoginParam;
import com.tencent.solromex.social.core.web.proto.LockstepSetStartFrameParam;
import com.tencent.solromex.social.core.web.proto.LockstepSpeedResult;

public class LockstepApi extends BaseWebApi {
    /**
     * Receives the events relayed by the listener field; when it is null those events are dropped.
     */
    private LockstepNotification webListener;
    public LockstepApi(LockstepNotification listener) {
        webListener = listener;
        // Field initializers run before this constructor body, so the listener registered here is
        // already non-null.
        TNHLockstepImpl.getInstance().registerLockstepListener(this.listener);
    }

    @JavascriptInterface
    public void initLockstep(String args, CompletionHandler<String> handler) {
        LockstepInitParam params = WebProtoUtil.getParams(args, LockstepInitParam.class);
        // Missing params fall back to defaults, and given values are only capped from above: 500
        // becomes 300, 120 stays 120, and there is no lower bound.
        int maxChaseFrameRate = params != null ? Math.min(params.maxChaseFrameRate, 300):300;
        // The offset is capped the same way at 20, so a requested offset of 35 becomes 20.
        int startChaseFrameOffset = params != null ? Math.min(params.startChaseFrameOffset, 20):20;
        // A positive interval is raised to at least 16, so 10 becomes 16 and 50 stays 50; a zero,
        // negative or missing interval gives 34.
        int updateInterval = params != null && params.updateInterval > 0? Math.max(params.updateInterval, 16):34;
        TNHLockstepImpl.getInstance().init( maxChaseFrameRate,startChaseFrameOffset, updateInterval, new ListenCallback() {
            @Override
            public void onListening(AsyncServerSocket socket) {
                CreateUdpResult result = new CreateUdpResult();
                // When the player can reach localhost, the page is pointed at the loopback
                // address; otherwise it gets the device's local network address.
                if(GamePlayer.supportLocalHostRequest(TNHActivityManager.getInstance().getApp()))
                {
                    result.url = "ws://127.0.0.1";
                }
                else
                {
                    result.url = "ws://" + NetworkUtil.getLocalIP();
                }
                result.url += ":" + socket.getLocalPort();
                result.port = socket.getLocalPort();
                doSuccessCallBack(result, "initLockstep", handler);
            }

            @Override
            public void onCompleted(Exception ex) {
                // Reports code -1 to the same handler, with the exception message appended to the
                // text.
                doErrorCallBack(-1, "httpServer start failed," + ex.getMessage(), "createUdpWebSocket",
                        handler);
            }

            @Override
            public void onAccepted(AsyncSocket socket) {

            }
        });
    }

    @JavascriptInterface
    public void lockstepLogin(String args, CompletionHandler<String> handler) {
        LockstepLoginParam params = WebProtoUtil.getParams(args, LockstepLoginParam.class);
        // Args that cannot be parsed, or an empty token, are rejected before anything reaches the
        // singleton.
        if(params == null || TextUtils.isEmpty(params.token))
        {
            doErrorCallBack(-1, "login param error", "login",
                    handler);
            return;
        }
        TNHLockstepImpl.getInstance().login(params.token);
        // Success is reported under the name "login".
        doSuccessCallBack(null, "login", handler);
    }

    @JavascriptInterface
    public void lockstepReady(String args, CompletionHandler<String> handler) {
        // The args are ignored, and success is reported straight after forwarding, without waiting
        // for any result.
        TNHLockstepImpl.getInstance().ready();
        doSuccessCallBack(null, "ready", handler);
    }

    @JavascriptInterface
    public void setStartFrame(String args, CompletionHandler<String> handler) {
        LockstepSetStartFrameParam params = WebProtoUtil.getParams(args, LockstepSetStartFrameParam.class);
        // Frame 0 is accepted; only negative ids or args that cannot be parsed are rejected.
        if(params == null || params.frameId < 0)
        {
            doErrorCallBack(-1, "login param error", "setStartFrame",
                    handler);
            return;
        }
        TNHLockstepImpl.getInstance().setStartFrame(params.frameId);
        doSuccessCallBack(null, "setStartFrame", handler);
    }

    @JavascriptInterface
    public void getCurrentSpeed(String args, CompletionHandler<String> handler) {
        // The speed is returned to the page in the result's udp field.
        int speed = TNHLockstepImpl.getInstance().getCurrentSpeed();
        LockstepSpeedResult result = new LockstepSpeedResult();
        result.udp = speed;
        doSuccessCallBack(result, "getCurrentSpeed", handler);
    }

    @JavascriptInterface
    public void logout(String args, CompletionHandler<String> handler) {
        TNHLockstepImpl.getInstance().logout();
        doSuccessCallBack(null, "logout", handler);
    }

    @Override
    public String getNameSpace() {
        return "lockstep";
    }

    public void destory()
    {
        // Detaches the event listener from the singleton, after which its events no longer reach
        // webListener through this object.
        TNHLockstepImpl.getInstance().unregisterLockstepListener();
    }

    /**
     * Adapts each singleton callback to the matching webListener method, checking webListener for
     * null on every event.
     */
    private ILockstepListener listener = new ILockstepListener() {

        @Override
        public void OnLockStepLoginProc(int code, String udpKey) {
            if (webListener != null) {
                webListener.onLockStepLoginProc(code, udpKey);
            }
        }

        @Override
        public void OnLockStepLogoutProc(int code, String desc) {
            if (webListener != null) {
                webListener.onLockStepLogoutProc(code, desc);
            }
        }

        @Override
        public void OnLockStepReadyProc(int code, String desc) {
            if (webListener != null) {
                webListener.onLockStepReadyProc(code, desc);
            }
        }

        @Override
        public void OnLockStepStateChangedProc(int type, int state, String desc) {
            if (webListener != null) {
                webListener.onLockStepStateChangedProc(type, state, desc);
            }
        }
    };
}
