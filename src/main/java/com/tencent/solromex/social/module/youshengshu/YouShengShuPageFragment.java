/*
 * Shows a web page inside a game player view for one book id taken from the fragment arguments. On
 * first render it adds the title bar, creates the player and puts its view into the container, and
 * registers the JavaScript bridge APIs: console, launch page, and a crypto file manager scoped to
 * the book id. It then loads the page once the title bar has been laid out, and keeps a loading
 * overlay up until the player or the page reports that it is ready. Visibility, token, network,
 * wallet coin and sound changes reach the page through a WebListener that wraps the same player.
 * On destroy the bridge APIs are torn down, and the player reference is dropped after a short
 * delay.
 */
package com.tencent.solromex.social.module.youshengshu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.shop.WalletModel;
import com.tencent.solromex.social.core.event.core.TokenUpdateEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.network.NetworkChangedEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.web.BaseWebApi;
import com.tencent.solromex.social.core.web.CommonWebApi;
import com.tencent.solromex.social.core.web.GameWebApiVersion;
import com.tencent.solromex.social.core.web.WebListener;
import com.tencent.solromex.social.core.web.console.ConsoleWebGameApi;
import com.tencent.solromex.social.core.web.console.ConsoleWebGameLaunchPageApi;
import com.tencent.solromex.social.core.web.proto.ModifyTitleBarParam;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.ShareImageOrStructMessageParam;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.web.proto.WebShareParam;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.console.ConsoleGameUtils;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.rank.TotalRankFragment;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.cynovio.filemanager.GameFileManagerConfiger;
import com.cynovio.filemanager.api.GameCryptoFileManagerApi;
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
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class YouShengShuPageFragment extends BaseFragment {

    /**
     * Created in syncRenderFirstScreen; loadGame reads its measured heights, so it is used only
     * after layout.
     */
    private TitleBar titleBar;
    /**
     * Filled by the generated ViewBinder from the webview container id; the player view is added
     * here at full size.
     */
    @Bind(R.id.webview_view_container)
    FrameLayout playerViewContainer;

    /**
     * Pushes native events into the page; it is null until syncRenderFirstScreen runs, which is
     * why the event handlers check it.
     */
    private WebListener webListener;

    /**
     * Cleared 300 ms after doWhenDestroy, so the destroy paths and the delayed runnable test it
     * for null.
     */
    IGamePlayer gamePlayer;
    /**
     * Selects the audio book config and decrypt key, and scopes the file manager API to this book.
     */
    private int bookId;

    /**
     * Set when the page launches a game; the next time the fragment becomes visible it finishes
     * itself instead of reporting foreground.
     */
    private boolean needFinishSelfWhenResume = false;
    /**
     * Last coin count forwarded to the page; starting at -1 makes the first wallet update with a
     * real count notify the page.
     */
    private int coinAmount = -1;

    /**
     * Pushes a new instance with the id stored under "book_id". If the activity has no top
     * fragment, the instance is loaded as its root instead.
     */
    public static void start(BaseFragmentActivity activity, int bookId) {
        Bundle bundle = new Bundle();
        bundle.putInt("book_id", bookId);
        if (activity.getTopFragment() == null) {
            activity.loadRootFragment(R.id.container, new YouShengShuPageFragment(), bundle);
        } else {
            activity.startFragment(new YouShengShuPageFragment(), bundle, true, 1, true);
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when "book_id" is absent.
        bookId = arguments.getInt("book_id");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; syncRenderFirstScreen casts this root to ViewGroup and
        // appends the title bar to it.
        return inflater.inflate(R.layout.fragment_game_launch_page, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        titleBar = TitleBar.getTitleBar(this);
        titleBar.setFragment(this);
        ((ViewGroup) view).addView(titleBar);

        // A new player is created on every first render and later replaces any previous reference.
        gamePlayer = GamePlayerCreator.createGamePlayer(view.getContext(), null);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the player view fill the container.
        playerViewContainer.addView(gamePlayer.getPlayerView(), lp);

        // Created before the APIs are registered, so callbacks coming from the page find it
        // already set.
        webListener = new WebListener(gamePlayer);
        registerApis();

        // Either this callback or onWebPageReady hides the overlay, whichever fires first; only
        // this one reports the exposure event.
        gamePlayer.setPlayerStatusListener(new IGamePlayer.PlayerStatusListener() {
            @Override
            public void onGameResLoadReady() {
                hideFullScreenLoading();
                MtaReporter.trackCustomEvent("audiobook_expose");
            }
        });

        // wait for layout so the title bar heights are known
        titleBar.post(() -> {
            loadGame();
        });
        showFullScreenLoading(1000);
    }

    /**
     * Builds the page URL from config and passes the title bar layout to the page through the URL
     * fragment. With a 24 px status bar and a 72 px total title bar, it appends
     * "#statusBarHeight=24&titleBarHeight=48". An empty config URL is passed to play unchanged
     * unless the debug branch applies.
     */
    private void loadGame() {
        String url = ConfigUtil.getYoushengshuUrl();
        if (!TextUtils.isEmpty(url)) {
            int statusHeight = Math.round(ScreenNotchUtil.getStatusBarHeight()/VitualDom.getDensity());
            int titleHeight = Math.round((int) getResources().getDimension(R.dimen.titlebar_height)/VitualDom.getDensity());
            url = url + "#statusBarHeight=" + (titleBar.getStatusBarHeight()) + "&titleBarHeight=" + (titleBar.getTitleBarHeight() - titleBar.getStatusBarHeight());
            // Full screen is enabled only when the configured URL itself contains fullScreen=1;
            // the appended parameters never match.
            if (url.contains("fullScreen=1")) {
                setIsFullScreen(true);
            }
        }
        // Both real debug mode and the user preference must be on; the page is then loaded from
        // web-mobile/index.html under the SD parent path, and the configured URL is ignored.
        if (SocialUtil.isRealDebugMode()
                && SharePreferenceManager.getInstance().getUserSP().getBoolean("web_game_load_from_sdcard", false)) {
            String gameUrl = "file://" + new File(EnvironmentUtil.getSDParentPath() + File.separator + "web-mobile/index.html");
            // Both branches play the resource with id 0; only the URL differs.
            GameResource gameResource = new GameResource(0, gameUrl);
            gamePlayer.play(gameResource);
            CustomToastView.showToastView("Debug开关已开，当前强制从sd卡加载游戏");
            Logger.i("YouShengShuPageFragment", "load game url local:" + gameUrl + " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion " + GameWebApiVersion.getBridgeVersion());
        } else {
            GameResource gameResource = new GameResource(0, url);
            gamePlayer.play(gameResource);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {
        // Paired with unRegisterDBObservers so walletObserver receives wallet changes only while
        // it is registered.
        DatabaseHelper.getWalletDao().registerObserver(walletObserver);
    }

    @Override
    protected void unRegisterDBObservers() {
        DatabaseHelper.getWalletDao().unregisterObserver(walletObserver);
    }

    /**
     * On becoming visible, either finishes after a launched game or tells the page it is back in
     * the foreground; on hiding, it reports background. Both notifications carry a response built
     * with code 0 and an empty message.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (needFinishSelfWhenResume) {
                Logger.e("YouShengShuPageFragment", getClassSimpleName() + " doOnVisiableChanged true mNeedFinishSelfWhenResume");
                // Reset before finishing, so the finish happens only once.
                needFinishSelfWhenResume = false;
                finishSelf();
            } else {
                webListener.onApplicationEnterForeground(WebProtoUtil.getRspErrorString(0, ""));
            }
        } else {
            webListener.onApplicationEnterBackground(WebProtoUtil.getRspErrorString(0, ""));
        }
    }

    /**
     * Unregisters everything first so that repeated calls do not stack duplicate APIs on the
     * player.
     */
    private void registerApis() {
        gamePlayer.unregisterAllApi();
        ConsoleWebGameApi consoleWebGameApi = new ConsoleWebGameApi(null);
        gamePlayer.registerApi(consoleWebGameApi);
        ConsoleWebGameLaunchPageApi launchPageApi = new ConsoleWebGameLaunchPageApi(launchPageActionListener);
        gamePlayer.registerApi(launchPageApi);
        // The web action listener is attached after registration; calls from the page reach
        // webActionListener through this console API.
        consoleWebGameApi.setOnWebActionListener(webActionListener);
        GameConf.AudioBookConf audioBookConf = ConfigUtil.getAudioBookConf(bookId);
        // The decrypt key is added only when the book has config; the file manager API is
        // registered either way, under the same bookId.
        if (audioBookConf != null) {
            GameFileManagerConfiger.getInstance().addDecryptKey(bookId, audioBookConf.getKey());
        }
        GameCryptoFileManagerApi fileManagerApi = new GameCryptoFileManagerApi(bookId, GameCryptoFileManagerApi.PAGE_TYPE.audioBook, this);
        gamePlayer.registerApi(fileManagerApi);
    }

    /**
     * Calls onDestroy on every registered interface that is a BaseWebApi and skips other objects.
     * Only after that does it unregister them all, so the instances are still in the map while
     * they are visited.
     */
    private void destroyWebApis() {
        if (gamePlayer != null) {
            Map<String, Object> map = gamePlayer.getJavaScriptNamespaceInterfaces();
            Iterator iterator = map.values().iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof BaseWebApi) {
                    ((BaseWebApi) obj).onDestroy();
                }
            }
            gamePlayer.unregisterAllApi();
        }
    }

    /**
     * Logs the new expiry time and tells the page the access token changed.
     */
    public void onEventMainThread(TokenUpdateEvent event) {
        Logger.e("YouShengShuPageFragment", "TokenUpdateEvent - " + event.mAccessTokenExpireTime);
        if (webListener != null) {
            webListener.onAccessTokenChanged();
        }
    }

    @Override
    public void onEventMainThread(NetworkChangedEvent event) {
        if (webListener != null) {
            NetworkChangeResult networkChangeResult = new NetworkChangeResult(NetworkUtil.getNetworkType(), NetworkUtil.getNetWorkClass());
            webListener.onNetworkChange(WebProtoUtil.getRspString(0, networkChangeResult));
        }
    }

    @Override
    public void doWhenDestroy() {
        if (null != gamePlayer) {
            destroyWebApis();
            webListener.onBeforeWebViewDestroy();
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked because an earlier posted runnable may already have cleared the
                    // player.
                    if (gamePlayer != null) {
                        gamePlayer.unregisterAllApi();
                        gamePlayer = null;
                        Logger.d("YouShengShuPageFragment", "webview really destroy");
                    }
                }
            }, 300);
        }
    }

    /**
     * When the page launches a game, tears the player down at once and defers finishing until the
     * fragment is visible again.
     */
    private ConsoleWebGameLaunchPageApi.OnLaunchPageActionListener launchPageActionListener = new ConsoleWebGameLaunchPageApi.OnLaunchPageActionListener() {
        @Override
        public void onLaunchGame() {
            doWhenDestroy();
            needFinishSelfWhenResume = true;
        }
    };
    /**
     * Receives the page's requests through the console API and marks them as coming from a launch
     * page.
     */
    private CommonWebApi.OnWebActionListener webActionListener = new CommonWebApi.OnWebActionListener() {
        @Override
        public void onSetFullScreen(boolean fullScreen) {
            // Full screen changes from the page are ignored and only logged.
            Logger.d("YouShengShuPageFragment", "setFullScreen not support in GameLaunchPageFragment");
        }

        @Override
        public CommonWebApi.JsbGameType getGameType() {
            return CommonWebApi.JsbGameType.LAUNCH_PAGE;
        }

        @Override
        public void onShareAction(int i, WebShareParam webShareParam, CommonWebApi.WebListenerUIRecall webListenerUIRecall) {
            if (null != webListenerUIRecall) {
                // Passes canShare(), which is always false here, and the current full screen state
                // to the UI recall.
                webListenerUIRecall.onShareAction(i, webShareParam, mActivity, YouShengShuPageFragment.class, canShare(), getIsFullscreen());
            }
        }

        @Override
        public void onShareImageOrStructMessageAction(ShareImageOrStructMessageParam param, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall mWebListenerUIRecall) {
            if (null != mWebListenerUIRecall) {
                mWebListenerUIRecall.onShareImageOrStructMessageAction(0, param, handler, mActivity, YouShengShuPageFragment.class, canShare(), getIsFullscreen());
            }
        }

        @Override
        public void onGameShareAction(int gameId, CompletionHandler<String> handler, CommonWebApi.WebListenerUIRecall mWebListenerUIRecall) {
            if (null != mWebListenerUIRecall) {
                mWebListenerUIRecall.onGameShareAction(gameId, YouShengShuPageFragment.class, handler, mActivity);
            }
        }

        @Override
        public void onShowGameRankList(int gameId) {
            // Assumes the host activity is a BaseFragmentActivity.
            TotalRankFragment.startForGame(gameId, (BaseFragmentActivity) getActivity());
        }

        @Override
        public void onSetGameSoundEnable(int gameId, boolean enable) {
            // Stores the sound setting for the game id, then echoes the change back to the page
            // when the listener exists.
            ConsoleGameUtils.setSoundEnabled(gameId, enable);
            if (null != webListener) {
                webListener.onGameSoundEnableChange(enable);
            }
        }

        @Override
        public void onWebPageReady(int gameId) {
            // Posted so that the overlay is hidden on the UI thread, whatever thread delivered the
            // call.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    hideFullScreenLoading();
                }
            });
        }

        @Override
        public void onCloseH5(int gameId) {
            finishSelf();
        }

        // Intentionally empty; the status is not used on this page.
        @Override
        public void onSetGameStatus(int gameId) {

        }

        @Override
        public void onModifyTitleBar(ModifyTitleBarParam param) {
            // Style 1 gives a dark title bar with a dark status bar, and style 2 a light one with
            // a white status bar. Any other value keeps the current colours, and the title is
            // replaced only when the text is non-empty.
            if (param.titleBarStyle == 1) {
                titleBar.setColorMode(TitleBar.TitleBarColorMode.dark);
                changeCustomStatusBarStyle(StatusBarStyle.DARK);
            } else if (param.titleBarStyle == 2) {
                titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
                changeCustomStatusBarStyle(StatusBarStyle.WHITE);
            }
            if (!TextUtils.isEmpty(param.titleText)) {
                titleBar.setTitle(param.titleText);
            }
        }

        @Override
        public void onLaunchFeedbackFragment() {
            // Opens the browser fragment with the feedback arguments.
            Bundle bundle = BrowserUrlHelper.buildFeedbackArgs();
            StartFragment.launchBrowser((BaseFragmentActivity) getActivity(), bundle);
        }
    };

    /**
     * Looks only at the first model in the list. With coinAmount at -1, an update of 50 notifies
     * the page and stores 50; a following update of 50 does nothing.
     */
    private IDBObserver<WalletModel> walletObserver = new IDBObserver<WalletModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<WalletModel> arrayList) {
            if (webListener != null && coinAmount != arrayList.get(0).gameCoinNum) {
                webListener.onCoinAmountChanged();
                coinAmount = arrayList.get(0).gameCoinNum;
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Always false; the result feeds both share callbacks.
     */
    private boolean canShare() {
        return false;
    }

}
