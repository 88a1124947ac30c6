/*
 * Serves a console game's web page through JavaScript bridge methods, each taking a request string
 * and a CompletionHandler that carries the reply back to the page. Setter-style methods parse the
 * string with WebProtoUtil into a typed parameter object. On a parse failure they answer with the
 * illegal-parameter response. Otherwise they forward the values to the ConsoleWebGameCallback
 * given to the constructor and reply at once, without waiting for the callback to finish. Lookup
 * methods pass the raw string to the main process under a fixed method name and complete the
 * handler with whatever that process returns.
 */
package com.tencent.solromex.social.core.web.console;

import android.webkit.JavascriptInterface;

import com.tencent.solromex.social.core.event.core.NeedRefreshTokenEvent;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.ConsoleGameSoundEnableResult;
import com.tencent.solromex.social.core.web.proto.SetConsoleGameSoundEnableParam;
import com.tencent.solromex.social.core.web.proto.SetConsoleGameStatusParam;
import com.tencent.solromex.social.core.web.proto.SetFullScreenParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.multiprocess.database.CrossProcessEventBus;
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.zennoren.lib.thread.ThreadPool;

public class ConsoleWebGameApi extends CommonWebApi {
    private final static String TAG = "ConsoleWebGameApi";

    /**
     * Receives the parsed page requests; every bridge method skips it when the constructor was
     * given null.
     */
    public interface ConsoleWebGameCallback {
        void onSetConsoleGameSoundEnable(int gameId, boolean enable);

        void onSetFullScreen(boolean enable);

        void onSetConsoleGameStatus(int gameId, SetConsoleGameStatusParam param);

        void onShowConsoleGameRankList(int gameId);
    }

    /**
     * May be null; each use checks it first, and the setters still reply with success in that
     * case.
     */
    private ConsoleWebGameCallback consoleWebGameCallback;

    public ConsoleWebGameApi(ConsoleWebGameCallback consoleWebGameCallback) {
        this.consoleWebGameCallback = consoleWebGameCallback;
    }

    @JavascriptInterface
    public void commitConsoleGameScore(final String data, final CompletionHandler<String> handler) {
        // Score submission is handled entirely by the inherited commitGameScore, so this only
        // exposes it under the console name.
        commitGameScore(data, handler);
    }

    @JavascriptInterface
    public void isConsoleGameSoundEnable(final String data, final CompletionHandler<String> handler) {
        final CommonParam params = WebProtoUtil.getParams(data, CommonParam.class);
        if (params != null) {
            // The sound flag is read synchronously on the bridge thread and returned with code 0
            // inside a ConsoleGameSoundEnableResult.
            boolean isEnable = ConsoleGameUtils.isSoundEnabled(params.gameId);
            handler.complete(WebProtoUtil.getRspString(0, new ConsoleGameSoundEnableResult(isEnable)));
        } else {
            String rsp = getIllegalParamString();
            logOut("isConsoleGameSoundEnable", rsp);
            handler.complete(rsp);
        }
    }

    @JavascriptInterface
    public void setConsoleGameSoundEnable(final String data, final CompletionHandler<String> handler) {
        final SetConsoleGameSoundEnableParam setConsoleGameSoundEnableParam = WebProtoUtil.getParams(data, SetConsoleGameSoundEnableParam.class);
        if (setConsoleGameSoundEnableParam != null) {
            if (consoleWebGameCallback != null) {
                // The callback is only queued on the UI thread, so the "set success" reply below
                // can reach the page before the setting is applied; it confirms parsing, not the
                // outcome.
                ThreadPool.postUI(() -> consoleWebGameCallback.onSetConsoleGameSoundEnable(setConsoleGameSoundEnableParam.gameId, setConsoleGameSoundEnableParam.enable));
            }
            handler.complete(getRspString(0, "set success"));
        } else {
            String rsp = getIllegalParamString();
            logOut("setConsoleGameSoundEnable", rsp);
            handler.complete(rsp);
        }
    }

    @JavascriptInterface
    public void setConsoleGameStatus(final String data, final CompletionHandler<String> handler) {
        final SetConsoleGameStatusParam setConsoleGameStatusParam = WebProtoUtil.getParams(data, SetConsoleGameStatusParam.class);
        if (setConsoleGameStatusParam != null) {
            if (consoleWebGameCallback != null) {
                // The whole parameter object is passed along with its gameId, so the receiver sees
                // every status field the page sent.
                ThreadPool.postUI(() -> consoleWebGameCallback.onSetConsoleGameStatus(setConsoleGameStatusParam.gameId, setConsoleGameStatusParam));
            }
            handler.complete(getRspString(0, "set success"));
        } else {
            String rsp = getIllegalParamString();
            logOut("setConsoleGameStatus", rsp);
            handler.complete(rsp);
        }
    }


    @JavascriptInterface
    public void showConsoleGameRankList(final String data, final CompletionHandler<String> handler) {
        final CommonParam commonParam = WebProtoUtil.getParams(data, CommonParam.class);
        if (commonParam != null) {
            if (consoleWebGameCallback != null) {
                // Like the setters, this replies "showRankList success" as soon as the request
                // parses, before the rank list is actually shown.
                ThreadPool.postUI(() -> consoleWebGameCallback.onShowConsoleGameRankList(commonParam.gameId));
            }
            handler.complete(getRspString(0, "showRankList success"));
        } else {
            String rsp = getIllegalParamString();
            logOut("showConsoleGameRankList", rsp);
            handler.complete(rsp);
        }

    }

    @JavascriptInterface
    public void shareConsoleGame(String data, CompletionHandler<String> handler) {
        // The page's handler goes only to showShareDialog; the main-process "ShareConsoleGame"
        // request below is fire-and-forget, because its callback ignores the result.
        showShareDialog(data, handler);

        ProcessRequestHelper.mainProcessRequest()
                .setMethodName("ShareConsoleGame")
                .setData(data)
                .requestWithCallback((String result) -> {

                });
    }

    @JavascriptInterface
    public void getConsoleGameLoginRankInfo(String data, CompletionHandler<String> handler) {
        // The request string is not parsed here. The handler is completed only inside this
        // callback, so the page's reply is exactly the main process's result string.
        ProcessRequestHelper.mainProcessRequest()
                .setMethodName("GetConsoleGameLoginRankInfo")
                .setData(data)
                .requestWithCallback((String result) -> {
                    handler.complete(result);
                });
    }

    @JavascriptInterface
    @Override
    public void refreshAccessToken(String data, CompletionHandler<String> handler) {
        logIn("refreshAccessToken", data);
        // The refresh is asynchronous: an event tagged with "ConsoleGame_" plus the game id held
        // by AnchorRoomManager is posted across processes. For a game id of 1001 the tag is
        // "ConsoleGame_1001". The request string is logged but not used for the id.
        CrossProcessEventBus.getInstance().post(new NeedRefreshTokenEvent("ConsoleGame_" + AnchorRoomManager.getInstance().getGameId2()));
        String rsp = getRspString(0, "please waiting for onAccessTokenChanged event");
        logOut("refreshAccessToken", rsp);
        handler.complete(rsp);
    }

    @JavascriptInterface
    @Override
    public void setFullScreen(String data, CompletionHandler<String> handler) {
        SetFullScreenParam param = WebProtoUtil.getParams(data, SetFullScreenParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("setFullScreen", rsp);
            handler.complete(rsp);
            return;
        }
        // Unlike the other setters, this callback runs on the bridge thread without posting to the
        // UI thread.
        if (consoleWebGameCallback != null) {
            consoleWebGameCallback.onSetFullScreen(param.enable);
        }
        String rsp = getRspString(0, "success");
        logOut("setFullScreen", rsp);
        handler.complete(rsp);
    }

    @JavascriptInterface
    @Override
    public void recommendGame(String data, CompletionHandler<String> handler) {
        CommonParam param = WebProtoUtil.getParams(data, CommonParam.class);
        if (param == null) {
            String rsp = getIllegalParamString();
            logOut("recommendGame", rsp);
            handler.complete(rsp);
            return;
        }
        // The handler goes to the listener, which completes it.
        if (onWebActionListener != null) {
            onWebActionListener.onGameShareAction(param.gameId, handler, getRecall());
        } else {
            // With no listener attached, the page gets code -1 instead of being left without a
            // reply.
            handler.complete(getRspString(-1, "client error"));
        }
    }
}
