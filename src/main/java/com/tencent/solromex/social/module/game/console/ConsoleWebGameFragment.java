/*
 * Launches and hosts a console web game inside a fragment. launchGame either starts
 * SolromexGameActivity with game_type 2 or, when already inside it, pushes this fragment. On the
 * first screen, the page reads the cached game config and sets full screen and orientation. It
 * then creates a game player, registers a ConsoleWebGameApi whose callback routes the game's
 * requests back to the app, and starts the game. Visibility changes are forwarded as foreground
 * and background events. On destroy, the page leaves the shared static instance list, notifies the
 * APIs, and tears the player down after a delay.
 */
package com.tencent.solromex.social.module.game.console;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.web.BaseWebApi;
import com.tencent.solromex.social.core.web.WebGameHelper;
import com.tencent.solromex.social.core.web.WebListener;
import com.tencent.solromex.social.core.web.console.ConsoleWebGameApi;
import com.tencent.solromex.social.core.web.proto.SetConsoleGameStatusParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.SolromexGameActivity;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a console (single player) web game: the game's resources are loaded into a game player
 * that fills the page. Opened inside SolromexGameActivity (game_type 2).
 */
public class ConsoleWebGameFragment extends BaseFragment {
    private static final String TAG = "ConsoleWebGameFragment";

    private static final String KEY_GAME_ID = "game_id";
    private static final String KEY_IS_FROM_LAUNCH_PAGE = "is_from_launch_page";

    /**
     * Pages that are open now; a game is running while this is not empty.
     */
    public static final List<ConsoleWebGameFragment> activeInstances = new ArrayList<>();

    /**
     * True from the first screen of a console game page until the last open one is destroyed.
     */
    public static boolean isAlive;

    private int gameId;
    private boolean isFromLaunchPage;
    private FrameLayout gamePlayerContainer;
    private IGamePlayer gamePlayer;
    private WebListener webListener;

    public static void start(BaseFragmentActivity activity, int gameId) {
        launchGame(activity, gameId, false);
    }

    /**
     * Opens the game in place when the caller is already the game activity, otherwise starts the
     * game activity, which opens it.
     */
    public static void launchGame(BaseFragmentActivity activity, int gameId, boolean isFromLaunchPage) {
        launchGame(activity, gameId, isFromLaunchPage, activity instanceof SolromexGameActivity);
    }

    public static void launchGame(BaseFragmentActivity activity, int gameId, boolean isFromLaunchPage, boolean inGameActivity) {
        if (activity == null) {
            return;
        }
        if (!inGameActivity) {
            Intent intent = new Intent(activity, SolromexGameActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("game_type", 2);
            intent.putExtra("game_id", gameId);
            activity.startActivity(intent);
            return;
        }
        // A missing cached config counts as portrait. Only a landscape value of exactly 1 passes 2
        // to startFragment; anything else passes 1.
        GameConf.GameListConf gameConfCached = ConfigUtil.getGameConfCached(gameId);
        boolean needLandscape = gameConfCached != null && gameConfCached.getLandscape() == 1;
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_GAME_ID, gameId);
        arguments.putBoolean(KEY_IS_FROM_LAUNCH_PAGE, isFromLaunchPage);
        // With an empty fragment stack, the page becomes the root in R.id.container. Otherwise it
        // is pushed on top of the current fragment.
        if (activity.getTopFragment() == null) {
            activity.loadRootFragment(R.id.container, new ConsoleWebGameFragment(), arguments);
        } else {
            activity.startFragment(new ConsoleWebGameFragment(), arguments, true, needLandscape ? 2 : 1, true);
        }
    }

    @Override
    public void readArguments(Bundle bundle, Bundle savedInstance) {
        gameId = bundle.getInt(KEY_GAME_ID);
        isFromLaunchPage = bundle.getBoolean(KEY_IS_FROM_LAUNCH_PAGE);
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        gamePlayerContainer = new FrameLayout(inflater.getContext());
        return gamePlayerContainer;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // The page registers itself before the config check. A page whose config is missing
        // therefore still counts as active until doWhenDestroy removes it.
        isAlive = true;
        activeInstances.add(this);
        Logger.i(TAG, "open console game " + gameId + " fromLaunchPage " + isFromLaunchPage);
        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);
        // On a missing config, the page returns before creating the player. gamePlayer and
        // webListener stay null, so the visibility and destroy handlers skip all player work.
        if (gameConf == null) {
            CustomToastView.showToastView("配置错误，gameId:" + gameId);
            return;
        }
        // Any non-zero value turns full screen on. Zero leaves the current setting untouched, and
        // the game can still change it later through onSetFullScreen.
        if (gameConf.getHideSystemBar() != 0) {
            setIsFullScreen(true);
        }
        setIsLandscape(gameConf.getLandscape() == 1);

        gamePlayer = GamePlayerCreator.createGamePlayer(activity, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The player starts at full size, and WebGameHelper may then adjust its margins for this
        // game id before the view is added.
        WebGameHelper.adjustWebviewMargin(gameId, params);
        gamePlayerContainer.addView(gamePlayer.getPlayerView(), params);
        gamePlayer.getPlayerView().setKeepScreenOn(true);
        webListener = new WebListener(gamePlayer);
        // The API is registered before playGame, so it is already in place when the game begins
        // running.
        gamePlayer.registerApi(new ConsoleWebGameApi(consoleWebGameCallback));
        // A false result is only logged. The page stays open with the player view in it.
        if (!WebGameHelper.playGame(gamePlayer, gameId, ConsoleGameUtils.getGameResourceUrl(gameId),
                GameResourcePaths.getInnerResPath(gameConf))) {
            Logger.e(TAG, "playGame failed " + gameId);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibible) {
        super.doWhenVisibleChanged(isVisibible);
        // This is null until syncRenderFirstScreen has built the player, and it stays null if the
        // config was missing.
        if (webListener == null) {
            return;
        }
        if (isVisibible) {
            // Both events carry a result string built from code 0 and an empty message.
            webListener.onApplicationEnterForeground(WebProtoUtil.getRspErrorString(0, ""));
        } else {
            webListener.onApplicationEnterBackground(WebProtoUtil.getRspErrorString(0, ""));
        }
    }

    /**
     * Each gameId parameter in these handlers shadows the field and holds the id the game sent.
     */
    private ConsoleWebGameApi.ConsoleWebGameCallback consoleWebGameCallback = new ConsoleWebGameApi.ConsoleWebGameCallback() {
        @Override
        public void onSetConsoleGameSoundEnable(int gameId, boolean enable) {
            ConsoleGameUtils.setSoundEnabled(gameId, enable);
        }

        @Override
        public void onSetFullScreen(boolean enable) {
            setIsFullScreen(enable);
        }

        @Override
        public void onSetConsoleGameStatus(int gameId, SetConsoleGameStatusParam param) {
            // The status is only logged. A null param is logged as an empty string.
            Logger.i(TAG, "onSetConsoleGameStatus " + gameId + " " + (param == null ? "" : param.status));
        }

        @Override
        public void onShowConsoleGameRankList(int gameId) {
            // The cast relies on the host being a BaseFragmentActivity, which the launch path
            // requires.
            TotalRankFragment.startForGame(gameId, (BaseFragmentActivity) getActivity());
        }
    };

    @Override
    public void doWhenDestroy() {
        super.doWhenDestroy();
        activeInstances.remove(this);
        // isAlive is recomputed from the list, so it stays true while another console game page is
        // still open.
        isAlive = !activeInstances.isEmpty();
        if (gamePlayer != null) {
            final IGamePlayer player = gamePlayer;
            // webListener is set in the same path as gamePlayer, so it is non-null here.
            webListener.onBeforeWebViewDestroy();
            // Every registered interface that is a BaseWebApi gets onDestroy right away, before
            // the delayed teardown.
            for (Object interfaceObj : player.getJavaScriptNamespaceInterfaces().values()) {
                if (interfaceObj instanceof BaseWebApi) {
                    ((BaseWebApi) interfaceObj).onDestroy();
                }
            }
            // The player is captured in a final local. unregisterAllApi and onDestroy then run on
            // the UI thread after WEBVIEW_SURVIVAL_DURATION_BEFORE_DESTROY.
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    player.unregisterAllApi();
                    player.onDestroy();
                }
            }, WebGameHelper.WEBVIEW_SURVIVAL_DURATION_BEFORE_DESTROY);
        }
    }
}
