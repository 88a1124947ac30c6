/*
 * Backs the launch page of a console game with JavaScript bridge methods under the "launch"
 * namespace. launchGame queues the listener given to the constructor onto the UI thread and
 * replies with code 0 right away. The remaining methods log the request and forward the raw string
 * to the main process under a fixed method name. Each completes the page's handler with the string
 * that process returns.
 */
package com.tencent.solromex.social.core.web.console;

import android.webkit.JavascriptInterface;

import com.tencent.solromex.social.core.web.BaseWebApi;
import com.tencent.solromex.social.module.multiprocess.ProcessRequestHelper;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.zennoren.lib.thread.ThreadPool;

public class ConsoleWebGameLaunchPageApi extends BaseWebApi {
    private final static String TAG = "ConsoleWebGameLaunchPageApi";

    public interface OnLaunchPageActionListener {
        void onLaunchGame();
    }

    private OnLaunchPageActionListener onLaunchPageActionListener;

    @Override
    public String getNameSpace() {
        return "launch";
    }

    public ConsoleWebGameLaunchPageApi(OnLaunchPageActionListener onLaunchPageActionListener) {
        this.onLaunchPageActionListener = onLaunchPageActionListener;
    }

    @JavascriptInterface
    public void launchGame(String data, CompletionHandler<String> handler) {
        // The null check runs inside the queued task, so the listener is read on the UI thread.
        // The empty-message reply below does not wait for the launch to happen.
        ThreadPool.postUI(() -> {
            if (onLaunchPageActionListener != null) {
                onLaunchPageActionListener.onLaunchGame();
            }
        });
        handler.complete(getRspString(0, ""));
    }

    @JavascriptInterface
    public void queryGameLockState(String data, CompletionHandler<String> handler) {
        logIn("queryGameLockState", data);
        // The main-process method name differs from this bridge method's name, so both sides must
        // keep this string in step. The handler is completed only when the main process answers.
        ProcessRequestHelper.mainProcessRequest()
                .setMethodName("QueryUnLockGameState")
                .setData(data)
                .requestWithCallback((String result) -> {
                    handler.complete(result);
                });
    }

    @JavascriptInterface
    public void doUnLockGameState(String data, CompletionHandler<String> handler) {
        logIn("doUnLockGameState", data);
        // The unlock is performed in the main process, and the page receives its result string
        // unchanged.
        ProcessRequestHelper.mainProcessRequest()
                .setMethodName("DoUnLockGameState")
                .setData(data)
                .requestWithCallback((String result) -> {
                    handler.complete(result);
                });
    }


    @JavascriptInterface
    public void getCommonGameRank(String data, CompletionHandler<String> handler) {
        logIn("getCommonGameRank", data);
        ProcessRequestHelper.mainProcessRequest()
                .setMethodName("GetCommonGameRank")
                .setData(data)
                .requestWithCallback((String result) -> {
                    handler.complete(result);
                });
    }
}
