/*
 * Keeps at most one game player loaded ahead of time inside a host container, so that a game
 * screen can take it ready-made. preload() first waits for GameRuntimeLoader to have the game's
 * files. startRealPreload() then creates the player, adds its view to the container and starts
 * loading. takePreloadedPlayer() later hands that player over if the game id matches. The shared
 * gameId and state fields let late loader callbacks tell whether they still apply, and
 * cancelPreload() resets both and destroys any player. attachViews() must run first, because
 * preload does nothing while no container is set.
 */
package com.tencent.solromex.social.module.game.preload;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.game.download.GameRuntimeLoader;
import com.tencent.solromex.social.module.game.event.GameEventHolder;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.player.IGamePlayer;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

public class GameWebViewPreloader {
    public final String TAG = "GameWebViewPreLoader";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile GameWebViewPreloader instance = null;

    private FrameLayout container;
    private volatile IGamePlayer player;
    private boolean resourceReady = false;
    private volatile int gameId;
    private Activity hostActivity;
    private volatile PreloadState state = PreloadState.Init;

    public static GameWebViewPreloader getInstance() {
        if (instance == null) {
            synchronized (GameWebViewPreloader.class) {
                if (instance == null) {
                    instance = new GameWebViewPreloader();
                }
            }
        }
        return instance;
    }

    private GameWebViewPreloader() {

    }

    public class PreloadResult {
        public IGamePlayer player;
        public boolean resourceReady = false;
    }

    /**
     * The normal order is Init, WaitingForResource, Preloading, Preloaded, Used; cancelPreload
     * returns to Init from any of them.
     */
    private enum PreloadState {
        Init,
        WaitingForResource,
        Preloading,
        Preloaded,
        Used
    }

    public void attachViews(Activity activity, FrameLayout container) {
        this.hostActivity = activity;
        this.container = container;
    }

    public void preload(GameConf.GameListConf gameConf) {
        if (gameConf == null || gameConf.getWebviewPreload() == 0) {
            return;
        }
        if (container == null) {
            return;
        }

        // An existing player is destroyed and this call starts nothing, so a further preload call
        // is needed to start the new game.
        if (player != null) {
            Logger.e(TAG, "already has a preloadedWebView,webview hashCode:" + player.hashCode());
            cancelPreload();
            return;
        }
        // Recorded before loading starts so that the onReady callback can compare against it.
        gameId = gameConf.getGameId();
        Logger.d(TAG, "start check game file status,gameId : " + gameConf.getGameId());
        GameRuntimeLoader gameRuntimeLoader = new GameRuntimeLoader(gameConf);
        setState(PreloadState.WaitingForResource);
        gameRuntimeLoader.load(true, new GameRuntimeLoader.LoadCallback() {
            @Override
            public void onReady() {
                // ignore results for a game that is no longer waiting to be preloaded
                if (gameId != gameConf.getGameId()) {
                    return;
                }
                // Stale callbacks are dropped this way: cancelPreload resets gameId to 0 and state
                // to Init, and a new preload for another game replaces gameId.
                if (state != PreloadState.WaitingForResource) {
                    return;
                }
                startRealPreload(gameConf);
            }

            @Override
            public void onCopying(GameRuntimeLoader.CopyMode mode) {

            }

            @Override
            public void onFailed(GameRuntimeLoader.LoadError error) {

            }

            @Override
            public void onBlocked(GameRuntimeLoader.UpdateBlock type, Object obj) {

            }
        });
    }

    private void startRealPreload(GameConf.GameListConf gameConf) {
        IGamePlayer player = GamePlayerCreator.createGamePlayer(hostActivity, null);
        Logger.d(TAG, "start real preload,gameId : " + gameConf.getGameId() + ",webview hashCode:" + player.hashCode());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        WebGameHelper.adjustWebviewMargin(gameConf.getGameId(), params);

        // The view is attached to the container, with per-game margins, before the game starts
        // loading.
        container.addView(player.getPlayerView(), params);
        player.setPlayerStatusListener(new IGamePlayer.PlayerStatusListener() {
            // Marks that the player's game resources have finished loading. takePreloadedPlayer
            // passes this flag on so the caller knows whether it still has to wait.
            @Override
            public void onGameResLoadReady() {
                Logger.d(TAG, "preload finish,gameId : " + gameId);
                SocialUtil.isRealDebugMode();
                resourceReady = true;
                setState(PreloadState.Preloaded);
            }
        });
        boolean result = WebGameHelper.loadGameOnly(player, gameId,
            GameResourcePaths.getResourceUrl(gameConf.getGameId()),
            GameResourcePaths.getInnerResPath(gameConf));

        // Stored before the result check so that cancelPreload can detach and destroy the player
        // when loading fails.
        this.player = player;
        if (!result) {
            Logger.e(TAG, "loadWebGame failed");
            cancelPreload();
        } else {
            setState(PreloadState.Preloading);
            SocialUtil.isRealDebugMode();
        }
    }

    public void postGameEvent() {
        EventBus.getDefault().post(new GameEventHolder());
    }

    /**
     * The player can be handed over while it is still Preloading, and resourceReady in the result
     * tells the caller whether loading has already finished. After the handover the preloader no
     * longer refers to the player, so a later cancelPreload will not destroy it.
     */
    public GameWebViewPreloader.PreloadResult takePreloadedPlayer(GameConf.GameListConf gameConf) {
        if (gameConf == null || gameConf.getWebviewPreload() == 0) {
            return null;
        }
        if (gameConf.getGameId() != gameId) {
            return null;
        }
        if (player != null) {
            // Detached from the preload container so the caller can add the view to its own
            // layout.
            if (player.getPlayerView().getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getPlayerView().getParent()).removeView(player.getPlayerView());
            }
            GameWebViewPreloader.PreloadResult result = new GameWebViewPreloader.PreloadResult();
            result.player = player;
            result.resourceReady = resourceReady;
            player = null;
            resourceReady = false;
            setState(PreloadState.Used);
            return result;
        }
        return null;
    }

    /**
     * Logs every transition by name, which is the only trace of the preload state.
     */
    public void setState(PreloadState state) {
        this.state = state;
        Logger.d(TAG, "setPreloadState:" + state.name());
    }

    public void cancelPreload() {
        Logger.d(TAG, "preload canceled,gameId : " + gameId);
        setState(PreloadState.Init);
        resourceReady = false;
        // Setting the game id to 0 makes any onReady still pending for the old game return early.
        gameId = 0;
        if (player != null) {
            if (player.getPlayerView().getParent() instanceof ViewGroup) {
                ((ViewGroup) player.getPlayerView().getParent()).removeView(player.getPlayerView());
            }
            // The view is removed from its parent before the player is destroyed, so no destroyed
            // view stays in the container.
            player.onDestroy();
            player = null;
        }

        SocialUtil.isRealDebugMode();
    }

    /**
     * Cancels any pending or preloaded player, destroying it and removing its view, then drops
     * the view references.
     */
    public void detachViews() {
        cancelPreload();
        // With container cleared, preload returns at once until attachViews supplies a new one.
        hostActivity = null;
        container = null;
    }
}
