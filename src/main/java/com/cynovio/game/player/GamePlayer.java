/*
 * A game player built on the bridged X5 web view. It loads a GameResource's resPath as a page,
 * exposes GameApi objects to page scripts under their namespaces, and sends results back by
 * calling named page handlers. Two flags decide when the page is told to start: isStarted, set by
 * play or start, and gameResLoadReady, set by the page-finished callback installed in configSelf.
 * Whichever of those two events comes last triggers X5GamePlayerHelper.notifyStart. Environment
 * listeners receive destroy and activity-result events forwarded from the host.
 */
package com.cynovio.game.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.cynovio.game.player.dsbridge.DWebView;
import com.cynovio.game.player.dsbridge.OnReturnValue;
import com.cynovio.game.runtimebase.api.GameApi;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.player.GameEvnStatusListener;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.player.PlayerInnerImplType;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.cynovio.game.runtimebase.util.IResultListener;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.util.ArrayList;
import java.util.List;

public class GamePlayer extends DWebView implements IGamePlayer {
    /**
     * Listeners are called in insertion order by onDestroy and handleOnActivityResult; duplicates
     * are not filtered, so a listener added twice is called twice.
     */
    private List<GameEvnStatusListener> gameEvnStatusListener = new ArrayList<>();
    private PlayerStatusListener playerStatusListener;
    private GameResource curRes;
    private boolean isStarted = false;
    /**
     * Set true only by the page-finished callback and reset by loadOnly; start() reads it to
     * decide whether to send the start notice now or leave it to that callback.
     */
    private boolean gameResLoadReady = false;

    public GamePlayer(Context context) {
        super(context);
        init();
    }

    public GamePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //进行初始化
    private void init() {
        configSelf();
    }

    private void configSelf() {
        X5GamePlayerHelper.initGameWebView(this, new PlayerStatusListener() {
            @Override
            public void onGameResLoadReady() {
                gameResLoadReady = true;
                // If play or start came before the page finished, the start notice is sent here;
                // otherwise start() sends it when it is called.
                if (isStarted()) {
                    X5GamePlayerHelper.notifyStart(GamePlayer.this);
                }
                if (playerStatusListener != null) {
                    playerStatusListener.onGameResLoadReady();
                }
            }
        });
    }


    @Override
    public void play(GameResource res) {
        if (res != null) {
            curRes = res;
            isStarted = true;
            loadUrl(res.resPath);
        }
    }

    @Override
    public void loadOnly(GameResource res) {
        if (res != null) {
            curRes = res;
            // Both flags are cleared so the page loads without starting; a later start() notifies
            // at once if the page has already finished, or the page-finished callback does it.
            isStarted = false;
            gameResLoadReady = false;
            loadUrl(res.resPath);
        }
    }

    @Override
    public void start() {
        // Once started, further calls do nothing, so this path cannot send the notice twice.
        if (!isStarted) {
            isStarted = true;
            if (gameResLoadReady) {
                X5GamePlayerHelper.notifyStart(this);
            }
        }
    }

    @Override
    public boolean isStarted() {
        return isStarted;
    }

    @Override
    public void registerApi(GameApi api) {
        addJavascriptObject(api, api.getNameSpace());
    }

    @Override
    public void unregisterApi(GameApi api) {
        removeJavascriptObject(api.getNameSpace());
    }

    @Override
    public void unregisterAllApi() {
        removeAllJavascriptObject();
    }

    @Override
    public void notifyToGame(String method, @Nullable Object ret) {
        // The object is wrapped by WebProtoUtil.getRspString with code 0 and passed as the single
        // handler argument; the String overload below sends its text unwrapped.
        String data = WebProtoUtil.getRspString(0, ret);
        callWeb(method, new Object[]{data});
    }

    @Override
    public void notifyToGame(String method, @Nullable String ret) {
        callWeb(method, new Object[]{ret});
    }

    private void callWeb(String method, Object[] args) {
        callWeb(method, args, null);
    }

    private void callWeb(String method, Object[] args, final IResultListener<String> callBack) {
        // argList only feeds the log line: each argument is followed by "___", so args {"a", 1}
        // give "a___1___".
        String argList = "";
        if (args != null) {
            for (Object arg : args) {
                argList += arg;
                argList += "___";
            }
        }
        Logger.i("WebListener", String.format("callWeb %s arges:%s", method, argList));
        callHandler(method, args, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object returnValue) {
                Logger.e("WebListener", "callWeb Return " + returnValue);
                if (callBack != null) {
                    // A null return value reaches the callback as the text "null"; the reply is
                    // logged even when no callback was given.
                    callBack.onSuccess((returnValue != null) ? returnValue.toString() : "null");
                }
            }
        });
    }

    @Override
    public PlayerInnerImplType innerImplType() {
        return PlayerInnerImplType.x5WebView;
    }

    @Override
    public void setPlayerStatusListener(PlayerStatusListener listener) {
        this.playerStatusListener = listener;
    }

    public void addGameEvnStatusListener(GameEvnStatusListener evnStatusListener) {
        this.gameEvnStatusListener.add(evnStatusListener);
    }

    public static boolean supportLocalHostRequest(Context context) {
        return QbSdk.getTbsVersion(context) >= 45100;
    }

    @Override
    public void onDestroy() {
        // The view is torn down first; then each listener gets onDestroy with the last resource
        // passed to play or loadOnly (null if neither ran), and the list is emptied so later calls
        // reach no one.
        onResume();
        resumeTimers();
        removeAllViews();
        destroy();
        if (gameEvnStatusListener != null) {
            for (int i = 0; i < gameEvnStatusListener.size(); i++) {
                gameEvnStatusListener.get(i).onDestroy(curRes);
            }
            gameEvnStatusListener.clear();
        }
    }

    @Override
    public boolean handleOnActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        boolean result = false;
        if (gameEvnStatusListener != null) {
            for (int i = 0; i < gameEvnStatusListener.size(); i++) {
                // The non-short-circuit |= calls every listener even after one returns true, and
                // the result is true if any listener handled the request.
                result |= gameEvnStatusListener.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
        return result;
    }

    @Override
    public View getPlayerView() {
        return this;
    }
}
