/*
 * Hosts a web game launch page inside a fragment. open decides how the fragment is shown,
 * readArguments restores the gameId, and syncRenderFirstScreen creates the game player, adds its
 * view to the bound container and registers the JavaScript APIs. Once the title bar is laid out,
 * it loads the configured launch-page URL with the title-bar height appended. Requests from the
 * page, such as launch game, share, title-bar style and close, arrive through the two listener
 * fields, while visibility, token, network and wallet changes go to the page through webListener.
 * doWhenDestroy warns the page, then after 300 ms releases the APIs and destroys the WebView; it
 * also runs when the launch page hands off to the real game.
 */
package com.tencent.solromex.social.module.game;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.core.TokenUpdateEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.web.BaseWebApi;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.GameWebApiVersion;
import com.tencent.solromex.social.core.web.WebListener;
import com.tencent.solromex.social.core.web.advertisement.AdvertisementApi;
import com.tencent.solromex.social.core.web.console.ConsoleWebGameApi;
import com.tencent.solromex.social.core.web.console.ConsoleWebGameLaunchPageApi;
import com.tencent.solromex.social.core.web.proto.ModifyTitleBarParam;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.player.GamePlayerCreator;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.EnvironmentUtil;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.GameConf;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class GameLaunchPageFragment extends BaseFragment {

    /**
     * Read from the "game_id" argument; it keys the cached game config, the advertisement API and
     * the game launch.
     */
    private int gameId;
    private TitleBar titleBar;

    /**
     * Shows the launch page as the root fragment when the activity has no top fragment yet, and
     * otherwise pushes it on top. It passes 2 when the cached config's landscape flag is 1 and 1
     * in every other case, including when no config is cached.
     */
    public static void open(BaseFragmentActivity activity, int gameId) {

        GameConf.GameListConf gameConfCached = ConfigUtil.getGameConfCached(gameId);
        boolean needLandscape = gameConfCached != null && gameConfCached.getLandscape() == 1;
        Bundle arguments = new Bundle();
        arguments.putInt("game_id", gameId);
        if (activity.getTopFragment() == null) {
            activity.loadRootFragment(R.id.container, new GameLaunchPageFragment(), arguments);
        } else {
            activity.startFragment(new GameLaunchPageFragment(), arguments, true, needLandscape ? 2 : 1, true);
        }
    }


    @Override
    public void readArguments(Bundle bundle, Bundle savedInstance) {
        gameId = bundle.getInt("game_id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game_launch_page, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        // The player, webListener and APIs are set up before the config check, so they exist even
        // on the early return below; doWhenVisibleChanged and doWhenDestroy rely on them. The
        // onGameReady callback does nothing here.
        gamePlayer = GamePlayerCreator.createGamePlayer(activity, new com.cynovio.game.runtime.api.CommonWebApi.OnWebActionListener() {
                    @Override
                    public void onGameReady(int actionCode) {

                    }
                });
        gamePlayerContainer.addView(gamePlayer.getPlayerView(), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // webListener wraps the player and carries every event sent to the page: visibility,
        // token, network, coin and pre-destroy notices.
        webListener = new WebListener(gamePlayer);

        // The loading overlay is hidden either here, when the game resources finish loading, or in
        // onWebPageReady, when the page reports itself ready.
        gamePlayer.setPlayerStatusListener(new IGamePlayer.PlayerStatusListener() {
            @Override
            public void onGameResLoadReady() {
                hideFullScreenLoading();
            }
        });
        // Must come after webListener is assigned, because AdvertisementApi is constructed with
        // it.
        registerWebApis();

        GameConf.GameListConf gameConf = ConfigUtil.getGameConfCached(gameId);

        // Without a cached config, no title bar is added and no URL is loaded; the only result is
        // a configuration-error toast that names the gameId.
        if (gameConf == null) {
            CustomToastView.showToastView("配置错误，gameId:" + gameId);
            return;
        }

        titleBar = TitleBar.getTitleBar(this);
        titleBar.setTitle(gameConf.getGameName());
        ((ViewGroup) rootView).addView(titleBar);
        // Loading waits until the title bar is attached and laid out, so that its measured height
        // can be sent to the page as pagePaddingTop.
        titleBar.post(() -> {
            loadLaunchPageUrl(gameConf);
        });
        showFullScreenLoading(1000);

    }

    /**
     * Plays the CDN-completed launch-page URL. In real-debug mode with the sdcard switch on, it
     * plays web-mobile/index.html under the SD parent path instead.
     */
    private void loadLaunchPageUrl(GameConf.GameListConf gameConf) {
        titleBar.setFragment(this);
        Logger.d("GameLaunchPageFragment", "titleBar paddingTop: " + titleBar.getTitleMarginTop());
        Logger.d("GameLaunchPageFragment", "titleBar height: " + titleBar.getTitleBarHeight());
        Logger.d("GameLaunchPageFragment", "titleBar hasNotch: " + ScreenNotchUtil.hasNotchInScreen(getActivity()));
        String gameUrl = CDNConstant.getCompleteUrl(gameConf.getLaunchPageUrl());
        if (!TextUtils.isEmpty(gameUrl)) {
            Uri uri = Uri.parse(gameUrl);
            Uri.Builder uriBuilder = uri.buildUpon();
            // The float height is rounded to an int, so a height of 88.6 becomes
            // pagePaddingTop=89. An empty URL skips this step and is passed on unchanged.
            int titleBarHeight = Math.round(titleBar.getTitleBarHeight());
            uriBuilder.appendQueryParameter("pagePaddingTop", String.valueOf(titleBarHeight));

            uri = uriBuilder.build();
            gameUrl = uri.toString();
        }
        // The local file is used only when both real-debug mode and the user preference
        // web_game_load_from_sdcard are on; otherwise the remote URL is played, even if it is
        // empty.
        if (SocialUtil.isRealDebugMode()
                && SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false)) {
            String localUrl = "file://" + new File(EnvironmentUtil.getSDParentPath() + File.separator + "web-mobile/index.html");
            GameResource localGameResource = new GameResource(gameId, localUrl);
            gamePlayer.play(localGameResource);
            CustomToastView.showToastView("Debug开关已开，当前强制从sd卡加载游戏");
            Logger.i("GameLaunchPageFragment", "load game url local:" + localUrl + " convertLongToString " + WebProtoUtil.isConvertLongToString()
                    + " bridgeVersion " + GameWebApiVersion.getBridgeVersion());
        } else {
            GameResource gameResource = new GameResource(gameId, gameUrl);
            gamePlayer.play(gameResource);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {
        DatabaseHelper.getWalletDao().registerObserver(walletObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }

    /**
     * Set when the page hands off to the game. The next time this fragment becomes visible, it
     * finishes itself instead of resuming the page.
     */
    private boolean needFinishOnResume = false;

    @Override
    public void doWhenVisibleChanged(boolean isVisibible) {
        super.doWhenVisibleChanged(isVisibible);
        if (isVisibible) {
            if (needFinishOnResume) {
                Logger.e("GameLaunchPageFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
                needFinishOnResume = false;
                finishSelf();
                return;
            }
            webListener.onApplicationEnterForeground(WebProtoUtil.getRspErrorString(0, ""));
        } else {
            webListener.onApplicationEnterBackground(WebProtoUtil.getRspErrorString(0, ""));
        }
    }

    /**
     * Releases any earlier APIs first, so calling this again does not stack registrations. The
     * console API is created without a listener and is given webActionListener after registration.
     */
    private void registerWebApis() {
        releaseOldApis();
        //console 注入的api
        ConsoleWebGameApi consoleWebApi = new ConsoleWebGameApi(null);
        gamePlayer.registerApi(consoleWebApi);
        ConsoleWebGameLaunchPageApi launchPageApi = new ConsoleWebGameLaunchPageApi(launchPageActionListener);
        gamePlayer.registerApi(launchPageApi);
        consoleWebApi.setOnWebActionListener(webActionListener);

        AdvertisementApi advertisementApi = new AdvertisementApi(webListener, gameId);
        gamePlayer.registerApi(advertisementApi);
    }

    /**
     * Calls onDestroy on each registered namespace object that is a BaseWebApi, then unregisters
     * all APIs; it does nothing while gamePlayer is null.
     */
    private void releaseOldApis() {
        if (gamePlayer != null) {
            for (Object interfaceObj : gamePlayer.getJavaScriptNamespaceInterfaces().values()) {
                if (interfaceObj instanceof BaseWebApi) {
                    ((BaseWebApi) interfaceObj).onDestroy();
                }
            }
            gamePlayer.unregisterAllApi();
        }
    }

    /**
     * When the page asks to start the game, the WebView teardown is scheduled and the fragment is
     * marked to finish on its next return. The game fragment is then launched with the
     * from-launch-page flag set.
     */
    private ConsoleWebGameLaunchPageApi.OnLaunchPageActionListener launchPageActionListener = new ConsoleWebGameLaunchPageApi.OnLaunchPageActionListener() {
        @Override
        public void onLaunchGame() {
            // 启动game
            doWhenDestroy();
            needFinishOnResume = true;
            ConsoleWebGameFragment.launchGame((BaseFragmentActivity) getActivity(), gameId, true);
        }
    };

    /**
     * Handles requests from the console API. Full-screen and game-status requests are ignored
     * here, sharing is handed to the recall object, and closing the page finishes the fragment.
     */
    private CommonWebApi.OnWebActionListener webActionListener = new CommonWebApi.OnWebActionListener() {
        @Override
        public void onLaunchFeedbackFragment() {
            Bundle bundle = BrowserUrlHelper.buildFeedbackArgs();
            StartFragment.launchBrowser((BaseFragmentActivity) GameLaunchPageFragment.this.getActivity(), bundle);
        }

        @Override
        public void onSetGameSoundEnable(int gameID, boolean enable) {
            // Stores the sound setting for gameID first, then tells the page about the change.
            ConsoleGameUtils.setSoundEnabled(gameID, enable);
            if (webListener != null) {
                webListener.onGameSoundEnableChange(enable);
            }
        }

        @Override
        public void onShowGameRankList(int gameId) {
            SolromexFramgmentForwardActivity.launchGameRank((BaseFragmentActivity) GameLaunchPageFragment.this.getActivity(), gameId);
        }

        @Override
        public void onSetFullScreen(boolean fullScreen) {
            Logger.d("GameLaunchPageFragment", "setFullScreen not support in GameLaunchPageFragment");
        }

        @Override
        public CommonWebApi.JsbGameType getGameType() {
            return CommonWebApi.JsbGameType.LAUNCH_PAGE;
        }

        @Override
        public void onShareAction(int gameID, WebShareParam shareData, CommonWebApi.WebListenerUIRecall recall) {
            if (recall != null) {
                // isShareEnabled() always returns false in this fragment, so share requests are
                // forwarded with sharing disabled.
                recall.onShareAction(gameID, shareData, mActivity, GameLaunchPageFragment.class, isShareEnabled(), getIsFullscreen());
            }
        }

        @Override
        public void onShareImageOrStructMessageAction(ShareImageOrStructMessageParam param, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall recall) {
            if (recall != null) {
                // Uses the fragment's own gameId field, because this callback is not given one.
                recall.onShareImageOrStructMessageAction(gameId, param, handler, mActivity, GameLaunchPageFragment.class, isShareEnabled(), getIsFullscreen());
            }
        }

        @Override
        public void onGameShareAction(int gameId, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall recall) {
            if (recall != null) {
                recall.onGameShareAction(gameId, GameLaunchPageFragment.class, handler, mActivity);
            }
        }

        @Override
        public void onWebPageReady(int gameID) {
            // Hiding is posted to the UI thread, whatever thread this page callback is delivered
            // on.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    hideFullScreenLoading();
                }
            });
        }

        @Override
        public void onModifyTitleBar(ModifyTitleBarParam modifyTitleBarParam) {
            // Style 1 selects dark title-bar colors with a dark status bar, and style 2 selects
            // light colors with a white status bar. Any other value leaves the colors unchanged,
            // and an empty titleText keeps the current title.
            if (modifyTitleBarParam.titleBarStyle == 1) {
                titleBar.setColorMode(TitleBar.TitleBarColorMode.dark);
                changeCustomStatusBarStyle(StatusBarStyle.DARK);
            } else if (modifyTitleBarParam.titleBarStyle == 2) {
                titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
                changeCustomStatusBarStyle(StatusBarStyle.WHITE);
            }
            if (!TextUtils.isEmpty(modifyTitleBarParam.titleText)) {
                titleBar.setTitle(modifyTitleBarParam.titleText);
            }
        }

        @Override
        public void onSetGameStatus(int status) {

        }

        @Override
        public void onCloseH5(int gameid) {
            finishSelf();
        }
    };

    private boolean isShareEnabled() {
        return false;
    }

    /**
     * Tells the page that its access token changed; the expiry time is only logged.
     */
    public void onEventMainThread(TokenUpdateEvent event) {
        Logger.e("GameLaunchPageFragment", "TokenUpdateEvent - " + event.mAccessTokenExpireTime);
        if (webListener != null) {
            webListener.onAccessTokenChanged();
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        if (webListener != null) {
            final NetworkChangeResult networkResult = new NetworkChangeResult(NetworkUtil.getNetworkType(), NetworkUtil.getNetWorkClass());
            webListener.onNetworkChange(WebProtoUtil.getRspString(0, networkResult));
        }
    }

    @Override
    public void doWhenDestroy() {
        // The page is told first that its WebView is about to be destroyed. The APIs are
        // destroyed and unregistered 300 ms later, giving the page time to react, and the
        // WebView is then destroyed.
        if (gamePlayer != null) {
            // This also runs from onLaunchGame, so the page is torn down while the fragment itself
            // stays in place until its next return.
            webListener.onBeforeWebViewDestroy();
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseOldApis();
                    View playerView = gamePlayer.getPlayerView();
                    // Only a WebView player view is detached from its parent and destroyed; a
                    // player view of any other type is left as it is.
                    if (playerView instanceof WebView) {
                        if (playerView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        ((WebView) playerView).destroy();
                    }
                    Logger.d("GameLaunchPageFragment", "webview really destroy");
                }
            }, 300);
        }
    }

    /**
     * -1 differs from any non-negative coin count, so the first wallet update with such a count
     * notifies the page.
     */
    private int lastCoinAmount = -1;

    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> models) {
            if (webListener != null) {
                // Only the first model is checked. The page is told only when gameCoinNum differs
                // from the last value seen: 100 then 100 sends one notice, while 100 then 120
                // sends two.
                if (lastCoinAmount != models.get(0).gameCoinNum) {
                    webListener.onCoinAmountChanged();
                    lastCoinAmount = models.get(0).gameCoinNum;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Filled by the generated view binder; the player's view is added here at full size.
     */
    @Bind(R.id.webview_view_container)
    ViewGroup gamePlayerContainer;
    private WebListener webListener;
    IGamePlayer gamePlayer;
}
