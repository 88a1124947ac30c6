/*
 * Keeps a single game player alive across sessions so it can be reused. get creates it lazily and
 * marks it as playing. hide either tears it down at once or, when the device YearClass is 2014 or
 * later and canReuse has been set, schedules teardown after 60 seconds; a later get or
 * getReuseWebView cancels that. All timers run as ThreadPool UI callbacks, and clearAll performs
 * every teardown.
 */
package com.tencent.solromex.social.core.web;

import android.content.Context;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.BaseAppLike;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.zennoren.lib.thread.ThreadPool;

import facebook.device.yearclass.YearClass;

public class GameWebViewManager {
    private static final String TAG = "GameWebViewManager";
    /**
     * Set by get and getReuseWebView and cleared on hide and teardown; a pending destroyRunnable
     * skips teardown while this is true.
     */
    private boolean isPlaying = false;
    /**
     * Only delayCanUseRunnable sets this, and teardown resets it, so each new player needs a fresh
     * setCanReuse before hide will keep it.
     */
    private boolean canReuse = false;
    public static class Holder {
        public static final GameWebViewManager INSTANCE = new GameWebViewManager();
    }

    public static GameWebViewManager getInstance() {
        return Holder.INSTANCE;
    }

    public void hide() {
        Logger.i(TAG, "hide call");
        isPlaying = false;
        if (gamePlayer != null) {
            Logger.i(TAG, "hide canReuse " + canReuse);
            if (YearClass.get(BaseAppLike.getGlobalContext()) >= 2014 && canReuse) {
                Logger.i(TAG, "hide CLASS_2014");
                ThreadPool.removeUICallback(destroyRunnable);
                ThreadPool.postUIDelayed(destroyRunnable, 60 * 1000);
            } else {
                Logger.i(TAG, "hide clearAll");
                clearAll();
            }
        }
    }

    public void setCanReuse() {
        Logger.i(TAG, "setCanReuse called delay 1 second to set it");
        // Removing the callback first restarts the one-second timer, so repeated calls take effect
        // one second after the last call.
        ThreadPool.removeUICallback(delayCanUseRunnable);
        ThreadPool.postUIDelayed(delayCanUseRunnable, 1 * 1000);
    }

    /**
     * 获取游戏Player，除了获取以外也需要设置player状态回调
     */
    public IGamePlayer get(Context context, IGamePlayer.PlayerStatusListener playerStatusListener) {

        Logger.i(TAG, "get call");
        isPlaying = true;
        // Cancels both timers so that a reuse flag or delayed teardown left from an earlier
        // session cannot fire during this one.
        ThreadPool.removeUICallback(delayCanUseRunnable);
        ThreadPool.removeUICallback(destroyRunnable);
        if (gamePlayer == null) {
            gamePlayer = GamePlayerCreator.createGamePlayer(context, null);
            // The wrapper is installed only when the player is created; later get calls return the
            // existing player without rebinding, so the first listener keeps receiving
            // onGameResLoadReady.
            gamePlayer.setPlayerStatusListener(new IGamePlayer.PlayerStatusListener() {
                @Override
                public void onGameResLoadReady() {
                    if (playerStatusListener != null) {
                        playerStatusListener.onGameResLoadReady();
                    }
                }
            });
            gamePlayer.getPlayerView().setKeepScreenOn(true);
        }
        return gamePlayer;
    }

    /**
     * Unlike get, this never creates a player, so it returns null after a teardown.
     */
    public IGamePlayer getReuseWebView() {
        Logger.i(TAG, "getReuseWebView call webView is " + (gamePlayer == null ? "null" : "not null"));
        isPlaying = true;
        ThreadPool.removeUICallback(destroyRunnable);
        return gamePlayer;
    }

    public void destroy() {
        isPlaying = false;
        canReuse = false;
        Logger.i(TAG, "destroy call");
        ThreadPool.removeUICallback(destroyRunnable);
        ThreadPool.removeUICallback(delayCanUseRunnable);
        clearAll();
    }

    private Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying) {
                Logger.i(TAG, "destoryRunnable run but is playing");
                return;
            }
            Logger.i(TAG, "destoryRunnable run");
            clearAll();
        }
    };

    private Runnable delayCanUseRunnable = new Runnable() {
        @Override
        public void run() {
            Logger.i(TAG, "delayCanUseRunnable");
            if (isPlaying && gamePlayer != null) {
                Logger.i(TAG, "delayCanUseRunnable  do can use");
                canReuse = true;
            }
        }
    };

    private void clearAll() {
        Logger.i(TAG, "clearAll run");
        isPlaying = false;
        canReuse = false;
        final IGamePlayer tempWebView = gamePlayer;
        ThreadPool.removeUICallback(delayCanUseRunnable);
        // Cleared before teardown so that a get during the 300 ms delay builds a new player
        // instead of returning the one being destroyed.
        gamePlayer = null;
        if(tempWebView != null) {
            AnchorWebGameLogic.removeJavascriptObject(tempWebView);

            AnchorWebGameLogic.addJavascriptObject(tempWebView, null, null, null);
            WebListener webListener = new WebListener(tempWebView);
            webListener.onBeforeWebViewDestroy();

            // onDestroy runs 300 ms after onBeforeWebViewDestroy, and the JavaScript objects are
            // removed once more just before it.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    AnchorWebGameLogic.removeJavascriptObject(tempWebView);
                    tempWebView.onDestroy();
                    Logger.i(TAG, "webview really destroy");
                }
            }, 300);
        }
    }

    private IGamePlayer gamePlayer;
    private GameWebViewManager() {

    }
}
