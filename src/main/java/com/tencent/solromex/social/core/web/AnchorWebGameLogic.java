/*
 * Embeds an HTML5 game player in an anchor room's FrameLayout and relays room events to the page.
 * showWebView sizes the player from the cached game config, then either reuses a cached web view
 * from GameWebViewManager or creates a new one. It registers the JavaScript APIs and loads the
 * game through reload. hideWebView destroys the player, while tryCacheWebView detaches it so a
 * later showWebView can reuse it. While the player is shown, database observers on the friend and
 * all-user-info tables forward relation and seat changes to the page. The callOn* methods
 * serialize room state with WebProtoUtil and deliver it through WebListener, each gated by the
 * bridge version that reload reads from config.
 */
package com.tencent.solromex.social.core.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.advertisement.AdvertisementApi;
import com.tencent.solromex.social.core.web.draw.DrawAndGuessWebApi;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.tencent.solromex.social.core.web.proto.GameRoute;
import com.tencent.solromex.social.core.web.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.core.web.proto.GetGameStartResult;
import com.tencent.solromex.social.core.web.proto.GetSpeakingStatusChangeResult;
import com.tencent.solromex.social.core.web.proto.GetTextResult;
import com.tencent.solromex.social.core.web.proto.GetUserReadyResult;
import com.tencent.solromex.social.core.web.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.proto.NetworkChangeResult;
import com.tencent.solromex.social.core.web.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.proto.ReceivedBattleResultInfoResult;
import com.tencent.solromex.social.core.web.proto.ReceivedBattleUserMsgResult;
import com.tencent.solromex.social.core.web.proto.ReconnectParam;
import com.tencent.solromex.social.core.web.proto.ShareParams;
import com.tencent.solromex.social.core.web.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.core.web.proto.SpeakerStatus;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.record.ImageShareDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.resource.GameResource;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Article;
import solromex.Chat;
import solromex.Common;
import solromex.GameConf;
import solromex.Push;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds at most one game player at a time; a null gamePlayer is what tells showWebView to do
 * first-time setup rather than re-show an existing player.
 */
public class AnchorWebGameLogic {
    public static final String TAG = "AnchorWebGameLogic";
    /**
     * Given once by the constructor; every player view is added to and removed from it, and its
     * visibility doubles as the shown flag that showWebView and hideWebView test.
     */
    private FrameLayout gamePlayerContainer;
    private IGamePlayer gamePlayer;
    /**
     * Created in showWebView around each newly attached player and left null before the first
     * show, so every callOn* method does nothing until then.
     */
    private WebListener webListener;
    /**
     * Captured by addJavascriptObject at registration time, so it must be set before showWebView
     * for the page's actions to reach it.
     */
    private GameEventCallBack gameEventCallBack;

    /**
     * Room-side handlers handed to DrawAndGuessWebApi, so that page actions such as start, ready,
     * join mic and send message can reach the room and report back through IResultListener.
     */
    public interface GameEventCallBack {
        //web初始化完成
        void onInitComplete();
        //开始游戏点击
        void onStartGame(IResultListener<String> resultListener);
        //解散房间
        void onDismissGame();
        //分享点击
        void onShareClick();
        //分享结果
        void onShareResult(String forword);
        //准备点击
        void onReadyClick(long timeStamp, int status, IResultListener<String> resultListener);
        //举手上麦点击
        void onJoinMicClick(JoinMicParam micParam, IResultListener<String> resultListener);
        //麦克风开关点击
        void onBatchEnableSpeakerMic(CommonParam commonParam, IResultListener<String> resultListener);
        //切换游戏界面
        void onSwitchGame(int index);
        //键盘输入框
        void onKeyBoardShowClick(ShowKeyBoardParam keyBoardParam);
        //发送消息
        void onPostMessage(PostMsgParams postMsgParams);
    }

    /**
     * Throttle for callOnVoiceChange in milliseconds: a call at most 500 ms after the last
     * delivered one is dropped. For example, with the last call at 1000, a call at 1400 is dropped
     * and one at 1501 is delivered.
     */
    private final int minLimitCallGap = 500; //语音回调间隔
    /**
     * Time of the last delivered voice update; it starts at 0 so the first call always passes the
     * throttle.
     */
    private long lastTimeCall = 0;
    /**
     * Forwarded to DrawAndGuessWebApi only when it is non-null at the moment the APIs are
     * registered.
     */
    private CommonWebApi.OnWebActionListener onWebActionListener;

    public AnchorWebGameLogic(FrameLayout gamePlayerContainer) {
        this.gamePlayerContainer = gamePlayerContainer;
    }

    /**
     * Returns false when the game config is missing or the game fails to load, and true otherwise,
     * including when a player is already visible and nothing is done.
     */
    public boolean showWebView() {
        // Observers are registered on every call, before the config check, so even a call that
        // returns false has registered them.
        registRelationDB();

        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(AnchorRoomManager.getInstance().getGameId2());
        if (gameListConf == null) {
            CustomToastView.showToastView("游戏配置错误，请稍后再试");
            return false;
        }
        float marginPixel = gameListConf.getWebviewMarginPixel();
        // Width is the screen width in pixels minus the configured margin on both sides; the
        // display rate gives width per 1000 units of height, so a width of 1000 px with a rate of
        // 800 gives a height of 1250 px.
        float layoutWidth = VitualDom.getPixel(VitualDom.getWidthDp()) - (marginPixel * 2);
        float layoutHeight;
        if (gameListConf.getWebviewDisplayRate() > 0) {
            layoutHeight = layoutWidth * 1000 / gameListConf.getWebviewDisplayRate();
        } else {
            layoutWidth = (int) (339 * VitualDom.getDensity());
            layoutHeight = (int) (390 * VitualDom.getDensity());
        }

        if (gamePlayer == null) {
            if (gamePlayerContainer != null) {

                FrameLayout.LayoutParams itemLp = new FrameLayout.LayoutParams((int) layoutWidth, (int) layoutHeight, Gravity.CENTER_HORIZONTAL);
                // A player parked by tryCacheWebView is handed back here. It is detached from its
                // previous FrameLayout first, because Android refuses to add a view that still has
                // a parent, and removeAllViews clears that old parent completely.
                gamePlayer = GameWebViewManager.getInstance().getReuseWebView();
                boolean isReuseWebView = false;
                if (gamePlayer != null) {
                    ViewParent parent = gamePlayer.getPlayerView().getParent();
                    if (parent instanceof FrameLayout) {
                        ((FrameLayout) parent).removeAllViews();
                    }
                    gamePlayer.getPlayerView().setLayoutParams(itemLp);
                    gamePlayer.getPlayerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                    gamePlayerContainer.addView(gamePlayer.getPlayerView());
                    isReuseWebView = true;
                } else {
                    // No cached player exists, so a fresh one is built on the container's context
                    // with an empty resource-ready listener.
                    gamePlayer = GameWebViewManager.getInstance().get(gamePlayerContainer.getContext(), new IGamePlayer.PlayerStatusListener() {
                        @Override
                        public void onGameResLoadReady() {

                        }
                    });
                    gamePlayer.getPlayerView().setLayoutParams(itemLp);
                    gamePlayer.getPlayerView().setOverScrollMode(View.OVER_SCROLL_NEVER);

                    gamePlayerContainer.addView(gamePlayer.getPlayerView());
                }

                if (gamePlayer != null) {
                    webListener = new WebListener(gamePlayer);
                    // For a new player resetWebView also loads the game; if that fails, the method
                    // returns before the container is made visible or any show callback fires.
                    if (!resetWebView(isReuseWebView)) {
                        return false;
                    }
                    gamePlayerContainer.setVisibility(View.VISIBLE);

                    if (webViewStatusStatus != null) {
                        webViewStatusStatus.onWebViewShow();
                    }
                    // A reused player already holds a loaded page, so the config-finished callback
                    // is sent at once; a new player gets no such call here.
                    if (isReuseWebView) {
                        if (webViewStatusStatus != null) {
                            webViewStatusStatus.onWebViewConfigFinish();
                        }
                    }
                }
            }
        } else {
            // An existing player is only touched when the container is hidden. In that case the
            // game is reloaded and the layout is updated if the newly computed size differs from
            // the current one.
            if (gamePlayerContainer != null && gamePlayerContainer.getVisibility() != View.VISIBLE) {

                if (!reload()) {
                    return false;
                }

                // The cast relies on the player view having been given FrameLayout.LayoutParams
                // when it was first added.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gamePlayer.getPlayerView().getLayoutParams();
                if (layoutParams != null && (layoutParams.width != layoutWidth || layoutParams.height != layoutHeight)) {
                    layoutParams.width = (int) layoutWidth;
                    layoutParams.height = (int) layoutHeight;
                    gamePlayer.getPlayerView().setLayoutParams(layoutParams);
                }
                gamePlayerContainer.setVisibility(View.VISIBLE);

                if (webViewStatusStatus != null) {
                    webViewStatusStatus.onWebViewShow();
                }
            }
        }


        return true;
    }

    /**注册用户状态监听*/
    private void registRelationDB() {
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        if (friendInfoDao != null) {
            friendInfoDao.registerObserver(observer);
        }

        AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        if (allUserInfoDao != null) {
            allUserInfoDao.registerObserver(userInfoObserver);
        }
    }

    /**取消注册用户状态监听*/
    private void unregistRelationDB() {
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(observer);
        }


        AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    /**拉起分享弹窗*/
    public void showShareImage(final Context mActivity, final String data, final IResultListener resultListener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                ShareParams params = WebProtoUtil.getParams(data, ShareParams.class);
                if (params != null) {
                    String bitmapPath = "";
                    String qrcBitmapPath = "";
                    qrcBitmapPath = WebProtoUtil.getShareImagePath(WebProtoUtil.getImageMd5(params.imageUrlWithQrcode));
                    bitmapPath = WebProtoUtil.getShareImagePath(WebProtoUtil.getImageMd5(params.imageUrl));
                    if (!ImageHelper.isLocalUrlAndFileExist(qrcBitmapPath)) {
                        // Each image string is decoded to a bitmap, written to its path, and then
                        // recycled to free memory. A failed decode blanks that path and shows a
                        // toast, which later makes the result an error.
                        Bitmap originBitmap = WebProtoUtil.stringtoBitmap(params.imageUrlWithQrcode);
                        if (originBitmap != null) {
                            qrcBitmapPath = ImageUtils.saveBitmap(originBitmap, qrcBitmapPath);
                            originBitmap.recycle();
                        } else {
                            qrcBitmapPath = "";
                            CustomToastView.showToastView("二维码分享图获取失败");
                        }

                        Bitmap noQrcBitmap = WebProtoUtil.stringtoBitmap(params.imageUrl);
                        if (noQrcBitmap != null) {
                            bitmapPath = ImageUtils.saveBitmap(noQrcBitmap, bitmapPath);
                            noQrcBitmap.recycle();
                        } else {
                            bitmapPath = "";
                            CustomToastView.showToastView("分享图获取失败");
                        }
                    }

                    final String finalQrcBmpPath = qrcBitmapPath;
                    final String finalNoQrcBmpPath = bitmapPath;
                    // The dialog's provider needs no further encoding; both methods just pick the
                    // QR or plain path computed above.
                    final ImageShareDialog.ShareImageProvider mProvider = new ImageShareDialog.ShareImageProvider() {
                        @Override
                        public String saveShareBitmap(boolean needQRCode) {
                            return needQRCode ? finalQrcBmpPath : finalNoQrcBmpPath;
                        }

                        @Override
                        public String getSaveFilePath(boolean needQRCode) {
                            return needQRCode ? finalQrcBmpPath : finalNoQrcBmpPath;
                        }
                    };
                    // Switches to the UI thread to report the outcome. An empty path fails with
                    // -999; otherwise success is reported first and a share dialog opens on the
                    // QR-code image, publishing to the room-share path and forwarding to
                    // AnchorRoomFragment.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            ImageShareDialog shareDialog;
                            if (TextUtils.isEmpty(finalQrcBmpPath) || TextUtils.isEmpty(finalNoQrcBmpPath)) {
                                resultListener.onError(-999, "");
                            } else {
                                resultListener.onSuccess("");

                                shareDialog = new ImageShareDialog(mActivity);
                                shareDialog.setPublishPath(Article.PublishArticlePath.kPublishArticlePathRoomShare);
                                shareDialog.setForwardClass(AnchorRoomFragment.class);
                                shareDialog.setImagePath(finalQrcBmpPath);
                                shareDialog.setShareCallback(mProvider);
                                shareDialog.show();
                            }
                        }
                    });
                } else {
                    //参数错误
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            resultListener.onError(-999, "");
                        }
                    });
                }
            }
        });
    }

    /**
     * Tears the player down for good: clearAll destroys the manager's web view instead of caching
     * it. Returns true only when the container was visible and was hidden by this call.
     */
    public boolean hideWebView() {
        Logger.i(TAG, "hideWebView call");
        unregistRelationDB();
        clearAll();
        if (gamePlayerContainer != null && gamePlayerContainer.getVisibility() == View.VISIBLE) {
            gamePlayerContainer.setVisibility(View.GONE);
            gamePlayerContainer.removeAllViews();
            if (gamePlayer != null) {
                gamePlayer = null;
            }

            if (webViewStatusStatus != null) {
                webViewStatusStatus.onWebViewHide();
            }
            return true;
        }
        return false;
    }

    /**
     * Parks the player for reuse instead of destroying it. All APIs are unregistered and the
     * listener is cleaned so the cached view keeps no link to this room's callbacks, then
     * GameWebViewManager keeps it for getReuseWebView. Returns true whenever a container exists,
     * even if no player was attached.
     */
    public boolean tryCacheWebView() {
        Logger.i(TAG, "tryCacheWebView call");
        unregistRelationDB();
        if (gamePlayerContainer != null) {
            gamePlayerContainer.setVisibility(View.GONE);
            if (gamePlayer != null) {
                gamePlayer.unregisterAllApi();
                if (webListener != null) {
                    webListener.clean();
                }

                //隐藏webview
                GameWebViewManager.getInstance().hide();
                gamePlayer = null;
            }

            gamePlayerContainer.removeAllViews();
            if (webViewStatusStatus != null) {
                webViewStatusStatus.onWebViewHide();
            }
            return true;
        }

        return false;
    }

    /**
     * Receives show, hide and config-finished notifications from showWebView, hideWebView and
     * tryCacheWebView.
     */
    private WebGameHelper.WebViewStatusCallBack webViewStatusStatus;

    public void setWebViewStatusCallBack(WebGameHelper.WebViewStatusCallBack webViewStatusStatus) {
        this.webViewStatusStatus = webViewStatusStatus;
    }

    public void setGameEventCallBack(GameEventCallBack gameEventCallBack) {
        this.gameEventCallBack = gameEventCallBack;
    }

    public void setOnWebActionListener(CommonWebApi.OnWebActionListener onWebActionListener) {
        this.onWebActionListener = onWebActionListener;
    }

    /**
     * New players get a transparent background and no scrollbars; reused ones already had these
     * set. APIs are always cleared and then registered again so that only the current listener and
     * callbacks are bound. A reused player skips reload so its running page is kept.
     */
    private boolean resetWebView(boolean isReuseWebView) {
        if (!isReuseWebView) {
            gamePlayer.getPlayerView().setBackgroundColor(Color.TRANSPARENT);
            // setBackgroundColor just installed a ColorDrawable, so getBackground is non-null
            // here.
            gamePlayer.getPlayerView().getBackground().setAlpha(0);

            //消除滚动条
            gamePlayer.getPlayerView().setHorizontalScrollBarEnabled(false);
            gamePlayer.getPlayerView().setVerticalScrollBarEnabled(false);
        }

        gamePlayer.unregisterAllApi();
        addJavascriptObject(gamePlayer, webListener,gameEventCallBack,onWebActionListener);
        if (isReuseWebView) {
            return true;
        } else {
            return reload();
        }
    }


    /**
     * Registers two API objects on the player: DrawAndGuessWebApi, bound to the room event
     * callback and the optional web action listener, and AdvertisementApi, bound to the
     * WebListener and the current game id.
     */
    public static void addJavascriptObject(IGamePlayer gamePlayer, WebListener webListener,GameEventCallBack gameEventCallBack,CommonWebApi.OnWebActionListener onWebActionListener) {
        DrawAndGuessWebApi drawAndGuessWebApi = new DrawAndGuessWebApi(gameEventCallBack);
        if(onWebActionListener!=null){
            drawAndGuessWebApi.setOnWebActionListener(onWebActionListener);
        }
        gamePlayer.registerApi(drawAndGuessWebApi);

        AdvertisementApi advertisementApi = new AdvertisementApi(webListener,AnchorRoomManager.getInstance().getGameId2());
        gamePlayer.registerApi(advertisementApi);

    }

    public static void removeJavascriptObject(IGamePlayer gamePlayer) {
        gamePlayer.unregisterAllApi();
    }

    /**
     * Reads the cached config and sets global static state that later callOn* methods depend on:
     * the bridge version, which picks between version one and version two events, and the
     * long-to-string flag. CDN games load from the root path joined with the file name; other
     * games play from the local inner resource path, and playGame's result is returned.
     */
    private boolean reload() {
        int gameId = AnchorRoomManager.getInstance().getGameId2();
        GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);
        if (conf == null) {
            Logger.e(TAG, "config is null,gameId is " + gameId);
            CustomToastView.showToastView("配置错误，无法加载游戏");
            return false;
        }
        int stringForLongInt = conf.getStringForLongInt();
        GameWebApiVersion.setBridgeVersion(conf.getJsBridgeVersion());
        // A config value of exactly 1 makes long ids serialize as JSON strings, and any other
        // value keeps them as numbers; callOnVoiceChange reads the same flag.
        WebProtoUtil.setConvertLongToString(stringForLongInt == 1 ? true : false);
        if (conf.getResType() == GameConf.ResGameResourceType.RES_GAME_RESOURCE_TYPE_CDN) { //CDN资源
            String url = conf.getUrlRootPath() + conf.getUrlFilename();
            GameResource gameResource = new GameResource(gameId, url);
            gamePlayer.play(gameResource);
            Logger.d(TAG, "load anchorRoom cdn game,url:" + url);
            return true;
        } else {
            return WebGameHelper.playGame(gamePlayer, gameId,
                    AnchorRoomManager.getInstance().getGameDesc(),
                    GameResourcePaths.getInnerResPath(conf));
        }
    }

    public IGamePlayer getGamePlayer() {
        return gamePlayer;
    }

    public FrameLayout getGamePlayerContainer() {
        return gamePlayerContainer;
    }

    /**
     * Fires when user records change. If any changed user sits in a seat, or is the anchor while
     * the anchor is open, the page gets one status update and one full speaking-status push tagged
     * OtherChange.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> createOrUpdatedItems) {
            if (createOrUpdatedItems != null && createOrUpdatedItems.size() > 0) {
                boolean needUpdate = false;
                for (int i = 0; i < createOrUpdatedItems.size(); i++) {
                    if (AnchorRoomManager.getInstance().isUidInSeats(createOrUpdatedItems.get(i).uid)) {
                        needUpdate = true;
                    } else {
                        if (createOrUpdatedItems.get(i).uid == AnchorRoomManager.getInstance().getAnchorUid2() && AnchorRoomManager.getInstance().isOpenStatus()) { //主播
                            needUpdate = true;
                        }
                    }
                }

                if (needUpdate) {
                    callOnUserStatusChange();
                    callOnSpeakingStatusChange(AnchorRoomManager.getInstance().getSeatList(), AnchorRoomManager.SeatInfo.ChangeType.OtherChange);
                }

            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * The work runs on a background thread, and both relation notifications are sent; each one
     * delivers only when its own bridge version check passes.
     */
    IDBObserver<FriendInfoModel> observer = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<FriendInfoModel> createOrUpdatedItems) {
            if (createOrUpdatedItems != null && createOrUpdatedItems.size() > 0) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        callOnRelationChange(createOrUpdatedItems);
                        callOnRelationChangeV2();
                    }
                });
            }

        }

        @Override
        public void onDelete() {
        }
    };

    /**
     * Wraps pushed text as a message from the local user, with both sendUid and uid set to the
     * current account.
     */
    public void callOnMessage(String rspPushText) {
        if (webListener != null && isGaming()) {
            GetTextResult rspData = new GetTextResult(rspPushText);
            rspData.sendUid = AccountManager.getInstance().getUserId2();
            rspData.uid = AccountManager.getInstance().getUserId2();
            String msgString = WebProtoUtil.getRspString(0, rspData);
            webListener.onMessage(msgString);
        }
    }

    /**
     * Reused buffer for callOnVoiceChange and emptied at the start of each build, so calls must
     * not overlap.
     */
    StringBuilder sb = new StringBuilder();

    /**
     * Builds the JSON by hand. Uids 11 and 22 give
     * {"ret":0,"data":{"list":[{"uid":11},{"uid":22}]}}, and in string mode each becomes
     * {"uid":"11"}. A null or empty list yields an empty list. The throttle runs first, so even an
     * empty update can be dropped.
     */
    public void callOnVoiceChange(List<Long> voicingUids) {
        if (webListener != null && isGaming()) {
            long curCall = System.currentTimeMillis();
            if (curCall - lastTimeCall <= minLimitCallGap) { //防止回调过于频繁
                return;
            }
            lastTimeCall = curCall;
            sb.delete(0, sb.length());
            if (voicingUids != null && voicingUids.size() > 0) {
                for (int i = 0; i < voicingUids.size(); i++) {
                    sb.append("{\"uid\":");
                    if (WebProtoUtil.isConvertLongToString()) {
                        sb.append("\"");
                    }
                    sb.append(voicingUids.get(i));
                    if (WebProtoUtil.isConvertLongToString()) {
                        sb.append("\"");
                    }
                    if (i != voicingUids.size() - 1) {
                        sb.append("},");
                    } else {
                        sb.append("}");
                    }
                }
            }
            String params = String.format("{\"ret\":0,\"data\":{\"list\":[%s]}}", sb.toString());
            webListener.onVoiceChange(params);
        }
    }

    public void callOnGameDismiss() {
        if (webListener != null && isGaming()) {
            webListener.onGameDismiss();
        }
    }

     /**
      * Tells the page the app came to the foreground, then requests a game status refresh, which
      * only goes out under bridge version two.
      */
     public void callOnResum() {
        if (webListener != null && isGaming()) {
            String errString = WebProtoUtil.getRspErrorString(0, "");
            webListener.onApplicationEnterForeground(errString);
            callOnGameStatusUpdate();
        }
    }

    public void callOnPause() {
        if (webListener != null && isGaming()) {
            String errString = WebProtoUtil.getRspErrorString(0, "");
            webListener.onApplicationEnterBackground(errString);
        }
    }

    /**
     * Version two notifications like this carry only ret 0 and empty data, with no state attached.
     */
    public void callOnUserStatusChange() {
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()) {
            String errString = WebProtoUtil.getRspString(0, "");
            webListener.onUserStatusUpdate(errString);
        }
    }

    public void callOnGameStatusUpdate() {
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()) {
            String errString = WebProtoUtil.getRspString(0, "");
            webListener.onGameStatusUpdate(errString);
        }
    }

    public void callOnRelationChangeV2() {
        if(webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()){
            String rspString = WebProtoUtil.getRspString(0,"");
            webListener.onRelationChangeV2(rspString);
        }
    }

    public void callOnNetworkChange() {
        if(webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()){
            NetworkChangeResult rspData = new NetworkChangeResult(NetworkUtil.getNetworkType(), NetworkUtil.getNetWorkClass());
            webListener.onNetworkChange(WebProtoUtil.getRspString(0, rspData));
        }
    }

    /**
     * Battle pushes are gated only on webListener, with no version or gaming check.
     */
    public void callOnReceivedBattleUserMessage(Push.BattleUserMsgInfo battleUserMsgInfo){
        if (webListener != null){
            ReceivedBattleUserMsgResult result = new ReceivedBattleUserMsgResult(battleUserMsgInfo);
            String msgString = WebProtoUtil.getRspString(0, result);
            webListener.onReceivedBattleUserMessage(msgString);
        }
    }

    /**
     * Unlike the other methods, this passes the result object itself rather than a string built by
     * WebProtoUtil.
     */
    public void callOnReceivedBattleResultInfo(Push.BattleResultInfo info){
        if (webListener != null){
            ReceivedBattleResultInfoResult result = new ReceivedBattleResultInfoResult(info);
            webListener.onReceivedBattleResultInfo(result);
        }
    }

    /**
     * Sends seven entries: the anchor first, then positions 1 to 6. A position whose open status
     * is 1 or 2 is reported empty with that status; every other position takes the next seat from
     * a copy of seatList, so remove(0) leaves the caller's list intact. For example, with seats
     * [A,B] and position 2 at status 1, the result is A at 1, empty at 2, B at 3, and 4 to 6 empty
     * with ReadyState None.
     */
    public void callOnSpeakingStatusChange(ArrayList<AnchorRoomManager.SeatInfo> seatList, AnchorRoomManager.SeatInfo.ChangeType changeType) {
        if (webListener != null && isGaming() && seatList != null && GameWebApiVersion.isVersionOne()) {
            List<AnchorRoomManager.SeatInfo> speakingList = new ArrayList<>(seatList);
            List<SpeakerStatus> speakerStatusList = new ArrayList<>();

            // anchorSeatInfo is read in both branches below, so getAnchorSeat must not return null
            // here.
            AnchorRoomManager.SeatInfo anchorSeatInfo = AnchorRoomManager.getInstance().getAnchorSeat();

            final SpeakerStatus speakingStatuAnchor = new SpeakerStatus();
            if (AnchorRoomManager.getInstance().isOpenStatus()) { //只有开麦用户有
                speakingStatuAnchor.uid = anchorSeatInfo.uid;
                // The mic counts as open (1) only when voiceStatus and voiceSwitch are both 0;
                // voiceStatus 1 alone marks it closed by the host.
                speakingStatuAnchor.isMicOpen = anchorSeatInfo.voiceStatus == 0 && anchorSeatInfo.voiceSwitch == 0 ? 1 : 0;
                speakingStatuAnchor.isMicClosedByHost = anchorSeatInfo.voiceStatus == 1;
                speakingStatuAnchor.positionId = anchorSeatInfo.gameRank;
                speakingStatuAnchor.gameStatus = anchorSeatInfo.gameStatus;
                speakingStatuAnchor.isEmptyPosition = false;
                speakingStatuAnchor.posOpenStatus = anchorSeatInfo.count;
                speakerStatusList.add(speakingStatuAnchor);
            } else {//未开麦用户
                speakingStatuAnchor.positionId = anchorSeatInfo.gameRank;
                speakingStatuAnchor.isEmptyPosition = true;
                speakingStatuAnchor.posOpenStatus = 0;
                speakerStatusList.add(speakingStatuAnchor);
            }

            List<Chat.SpeakingPosInfo> openPositions = AnchorRoomManager.getInstance().getSpeakingPosList();
            for (int i = 0; i < 6; i++) {
                SpeakerStatus speakingStatu = new SpeakerStatus();
                speakingStatu.positionId = i + 1; //从1开始
                int posOpenStatus = 0;
                if (openPositions != null && openPositions.size() > 0) {
                    for (Chat.SpeakingPosInfo speakingPosInfo : openPositions) {
                        if (speakingPosInfo.getPosId() == speakingStatu.positionId) {
                            // Any other open status for a matched position is treated as 0, and
                            // the search still stops at the first matching posId.
                            if (speakingPosInfo.getOpenStatus() == 1 || speakingPosInfo.getOpenStatus() == 2) {
                                posOpenStatus = speakingPosInfo.getOpenStatus();
                            }
                            break;
                        }
                    }
                }

                if (posOpenStatus != 0) {
                    speakingStatu.isEmptyPosition = true;
                    speakingStatu.posOpenStatus = posOpenStatus;
                } else {
                    if (speakingList.size() > 0) {
                        AnchorRoomManager.SeatInfo seatTemp = speakingList.remove(0);
                        speakingStatu.isEmptyPosition = false;
                        speakingStatu.uid = seatTemp.uid;
                        speakingStatu.isMicOpen = seatTemp.voiceStatus == 0 && seatTemp.voiceSwitch == 0 ? 1 : 0;
                        speakingStatu.isMicClosedByHost = seatTemp.voiceStatus == 1;
                        speakingStatu.gameStatus = seatTemp.gameStatus;
                        speakingStatu.posOpenStatus = seatTemp.count;
                    } else { //空位置
                        speakingStatu.isEmptyPosition = true;
                        speakingStatu.posOpenStatus = 0;
                        speakingStatu.gameStatus = AnchorRoomManager.ReadyState.None.ordinal();
                    }
                }
                speakerStatusList.add(speakingStatu);
            }

            GetSpeakingStatusChangeResult getSpeakingStatusChangeResult = new GetSpeakingStatusChangeResult(speakerStatusList, changeType);
            String params = WebProtoUtil.getRspString(0, getSpeakingStatusChangeResult);
            webListener.onSpeakerStatusChange(params);
        }
    }

    public void callOnReconnect(Common.GameRouteInfo gameRouteInfo) {
        // Forwards the game server, game and room ids so the page can rejoin; a null route is only
        // logged.
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionOne()) {
            if (gameRouteInfo != null) {
                ReconnectParam reconnectParam = new ReconnectParam(gameRouteInfo.getGameSvrId(), gameRouteInfo.getGameId(), gameRouteInfo.getGameRoomId());
                String reconnectParamStr = WebProtoUtil.getRspString(0, reconnectParam);
                webListener.onReconnect(reconnectParamStr);
            } else {
                Logger.i(TAG, "callOnReconnect but gameRouteInfo is null");
            }

        }
    }

    public void callOnUserReady(long uid, int gameStatus) {
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionOne()) {
            GetUserReadyResult userReadyResult = new GetUserReadyResult(uid, gameStatus);

            String params = WebProtoUtil.getRspString(0, userReadyResult);
            webListener.onUserReady(params);
        }
    }

    /**
     * Sends one message per friend record, each with a single-element list. Relation codes are 3
     * for fans and follow, 4 for fans only, 2 for follow only and 1 for neither; for example,
     * fans=true and follow=false sends relation 4.
     */
    public void callOnRelationChange(ArrayList<FriendInfoModel> items) {
        if (items == null || items.size() == 0) {
            return;
        }
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionOne()) {
            for (int i = 0; i < items.size(); i++) {
                ArrayList<GetFriendRelationListResult.UserRelation> userRelationList = new ArrayList<>();
                GetFriendRelationListResult.UserRelation userRelation = new GetFriendRelationListResult.UserRelation();
                FriendInfoModel itemLocal = items.get(i);
                userRelation.uid = itemLocal.uid;

                if (itemLocal.fans && itemLocal.follow) {
                    userRelation.relation = 3;
                } else if (itemLocal.fans) {
                    userRelation.relation = 4;
                } else if (itemLocal.follow) {
                    userRelation.relation = 2;
                } else {
                    userRelation.relation = 1;
                }
                userRelationList.add(userRelation);
                GetFriendRelationListResult result = new GetFriendRelationListResult();
                result.list = userRelationList;
                result.selfUid = AccountManager.getInstance().getUserId2();
                String params = WebProtoUtil.getRspString(0, result);
                webListener.onRelationChange(params);
            }
        }
    }

    /**
     * When the room manager has a change type, its game id, server id and room id are attached as
     * the start route.
     */
    public void callOnGameStart(String gameInfo, String session, long gameRoomId) {
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionOne()) {
            GetGameStartResult result = new GetGameStartResult(gameInfo, session, gameRoomId);
            if (AnchorRoomManager.getInstance().getChangeType() != null) {
                GameRoute gameRoute = new GameRoute();
                gameRoute.gameId = AnchorRoomManager.getInstance().getChangeType().getGameId();
                gameRoute.gameSvrId = AnchorRoomManager.getInstance().getChangeType().getGameSvrId();
                gameRoute.gameRoomId = AnchorRoomManager.getInstance().getChangeType().getGameRoomId();
                result.gameRoute = gameRoute;
            }
            String params = WebProtoUtil.getRspString(0, result);
            webListener.onGameStart(params);
        }
    }


    /**
     * Destroys the web view held by GameWebViewManager, not just this instance's player, so a
     * cached view is lost too.
     */
    public void clearAll() {
        GameWebViewManager.getInstance().destroy();
        unregistRelationDB();
    }


    public void onResume() {
        callOnResum();
    }

    public void onPause() {
        callOnPause();
    }

    public void callOnGameSoundEnableChange(boolean enable){
        if (webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()) {
            webListener.onGameSoundEnableChange(enable);
        }
    }

    public void callOnAccessTokenChanged() {
        if(webListener != null && isGaming() && GameWebApiVersion.isVersionTwo()){
            webListener.onAccessTokenChanged();
        }
    }

    /**
     * Shared gate for the callOn* methods; as written it lets every call through, which leaves the
     * webListener and version checks to decide delivery.
     */
    private boolean isGaming() {
        return true;
    }
}
