/*
 * Hosts the draw-and-guess web game in a WebView inside a given container, and relays app-side
 * events to the page. showWebView either takes a reusable WebView from GameWebViewManager or
 * creates one, wires the JS bridge object and clients in resetWebView, and loads the game page.
 * Room, voice, friend and seat events are encoded by WebProtoUtil and pushed through a WebListener
 * that exists only while a WebView is attached. Two database observers, registered on show and
 * removed on hide or cache, feed relation and speaking-status changes back to the page.
 * hideWebView destroys the manager's WebView, while tryCacheWebView detaches it through
 * GameWebViewManager.hide().
 */
package com.tencent.solromex.social.core.web.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.AnchorWebGameLogic;
import com.tencent.solromex.social.core.web.draw.proto.GameRoute;
import com.tencent.solromex.social.core.web.draw.proto.GetFriendRelationListResult;
import com.tencent.solromex.social.core.web.draw.proto.GetGameStartResult;
import com.tencent.solromex.social.core.web.draw.proto.GetSpeakingStatusChangeResult;
import com.tencent.solromex.social.core.web.draw.proto.GetTextResult;
import com.tencent.solromex.social.core.web.draw.proto.GetUserReadyResult;
import com.tencent.solromex.social.core.web.draw.proto.JoinMicParam;
import com.tencent.solromex.social.core.web.draw.proto.PostMsgParams;
import com.tencent.solromex.social.core.web.draw.proto.ReconnectParam;
import com.tencent.solromex.social.core.web.draw.proto.ShareParams;
import com.tencent.solromex.social.core.web.draw.proto.ShowKeyBoardParam;
import com.tencent.solromex.social.core.web.draw.proto.SpeakerStatus;
import com.tencent.solromex.social.core.web.draw.proto.WebProtoUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.GameConfigManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.game.download.GameResourcePaths;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.record.ImageShareDialog;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennoren.lib.image.imageload.ImageHelper;
import com.zennoren.lib.image.util.ImageUtils;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.GameBase;
import solromex.GameConf;

import dsbridge.DWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DrawAndGuessLogic {
    public static final String TAG = "DrawAndGuessLogic";
    private final int gameId = 1;
    // webviewContainer
    private FrameLayout dWebViewContainer;
    private DWebView dWebView;
    private WebListener webListener;
    private WebViewStatusCallBack webViewStatusStatus;
    private AnchorWebGameLogic.GameEventCallBack gameEventCallBack;
    /**
     * Scratch buffer reused by callOnVoiceChange. It is cleared at the start of each accepted
     * call, so the JSON of one call never leaks into the next.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * Time in epoch milliseconds of the last voice-change push that got through the throttle. It
     * starts at 0, so the first call always passes.
     */
    private long lastTimeCall = 0;
    /**
     * Minimum gap in milliseconds between two voice-change pushes. Calls that come sooner are
     * dropped, not queued.
     */
    private final int minLimitCallGap = 500;

    /**
     * Lets the host screen follow the WebView's life: shown, page configured (loaded or reused),
     * and hidden.
     */
    public static interface WebViewStatusCallBack {
        void onWebViewShow();

        void onWebViewConfigFinish();

        void onWebViewHide();
    }

    /**
     * Actions raised from the game page. The start, ready and join-mic actions hand a listener
     * back so the result can be reported to the page.
     */
    public static interface GameEventCallBack {
        // 点击开始游戏
        void onStartGame(IResultListener<String> startListener);

        // 初始化完成
        void onInitComplete();

        // 发送消息
        void onPostMessage(PostMsgParams param);

        // 点击分享逻辑
        void onShareResult(String imageUrl);

        // 点击分享
        void onShareClick();

        // 关闭游戏
        void onDismissGame();

        // 点击准备
        void onReadyClick(long uid, int status, IResultListener<String> listener);

        // 点击加入游戏
        void onJoinMicClick(JoinMicParam param, IResultListener<String> resultListener);

        // 点击键盘
        void onKeyBoardShowClick(ShowKeyBoardParam param);

        void onCloseGameClick();
    }

    public DrawAndGuessLogic(FrameLayout webViewContainer) {
        this.dWebViewContainer = webViewContainer;
    }

    /**
     * Returns true only when it actually shows something. If a WebView is already attached and its
     * container is already visible, nothing happens and false is returned. Observers are
     * registered on every call, even when nothing is shown.
     */
    public boolean showWebView() {
        boolean result = false;
        registRelationDB();
        if (dWebView == null) {
            if (dWebViewContainer != null) {
                // The size is 339 by 390 density units with a -14 unit top margin. For example, at
                // density 3 this gives 1017 by 1170 px, and (int)(14*3) yields a top margin of -42
                // px.
                FrameLayout.LayoutParams dwebviewLP = new FrameLayout.LayoutParams((int) (339 * VitualDom.getDensity()), (int) (390 * VitualDom.getDensity()), Gravity.CENTER_HORIZONTAL);
                dwebviewLP.topMargin = -(int) (14 * VitualDom.getDensity());
                boolean reuse = false;
                // A reusable WebView may still sit in another FrameLayout. It must be detached
                // before it is added here, because a View with a parent cannot be added again.
                dWebView = GameWebViewManager.getInstance().getReuseWebView();
                if (dWebView != null) {
                    reuse = true;
                    ViewParent parent = dWebView.getParent();
                    if (parent instanceof FrameLayout) {
                        FrameLayout pPgroupParent = (FrameLayout) parent;
                        // This clears every child of the old parent, not only the WebView.
                        pPgroupParent.removeAllViews();
                    }
                    dWebView.setLayoutParams(dwebviewLP);
                    dWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    dWebViewContainer.addView(dWebView);
                    // A reused view may have been paused, so its timers are resumed here to
                    // restart the page's JavaScript.
                    dWebView.onResume();
                    dWebView.resumeTimers();
                } else {
                    dWebView = GameWebViewManager.getInstance().get(dWebViewContainer.getContext());
                    dWebView.setLayoutParams(dwebviewLP);
                    dWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                    dWebViewContainer.addView(dWebView);
                    reuse = false;
                }
                if (dWebView != null) {
                    // A new WebListener is bound to whichever WebView is now current, so pushes
                    // from the call* methods go to this view.
                    webListener = new WebListener(dWebView);
                    // With reuse=true the page is not reloaded. Because no page load starts,
                    // onPageFinished will not report config finish, so the reuse branch below
                    // signals onWebViewConfigFinish directly.
                    resetWebView(reuse);
                    result = true;
                    dWebViewContainer.setVisibility(View.VISIBLE);
                    if (webViewStatusStatus != null) {
                        webViewStatusStatus.onWebViewShow();
                    }
                    if (reuse && webViewStatusStatus != null) {
                        webViewStatusStatus.onWebViewConfigFinish();
                    }
                }
            }
        } else {
            if (dWebViewContainer != null) {
                if (dWebViewContainer.getVisibility() != View.VISIBLE) {
                    result = true;
                    // The WebView is kept but the container was hidden, so the game page is loaded
                    // again before it is shown.
                    reload();
                    dWebViewContainer.setVisibility(View.VISIBLE);
                    if (webViewStatusStatus != null) {
                        webViewStatusStatus.onWebViewShow();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Observes the friend table of the current account and the all-users table. Repeated show
     * calls register the same observer objects again, and the DAO decides how it treats
     * duplicates.
     */
    private void registRelationDB() {
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager
                .getInstance().getUid());
        if (friendInfoDao != null) {
            friendInfoDao.registerObserver(observer);
        }
        AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        if (allUserInfoDao != null) {
            allUserInfoDao.registerObserver(userInfoObserver);
        }
    }

    private void unregistRelationDB() {
        FriendInfoModel.FriendInfoDao friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager
                .getInstance().getUid());
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(observer);
        }
        AllUserInfoModel.AllUserInfoDao allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(userInfoObserver);
        }
    }

    /**
     * Runs decoding and file writes on a ThreadPool worker and reports back on the UI thread. The
     * listener gets onSuccess("") and a dialog opens only when both share images have a usable
     * path. Otherwise it gets onError(-999, ""), and that includes when data cannot be parsed.
     */
    public void showShareImage(Context mActivity, String data, IResultListener resultListener) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                String finalMd = "";
                String finalNoQrCodeMd = "";

                ShareParams shareParam = WebProtoUtil.getParams(data, ShareParams.class);
                if (shareParam != null) {
                    // Each path is derived from the MD5 of its image string, so the same image
                    // maps to the same file and can be found again by later calls.
                    finalNoQrCodeMd = WebProtoUtil.getShareImagePath(WebProtoUtil.getImageMd5(shareParam
                            .imageUrl));
                    finalMd = WebProtoUtil.getShareImagePath(WebProtoUtil.getImageMd5(shareParam.imageUrlWithQrcode));
                    // Only the QR-code file is checked. When it already exists, both decodes are
                    // skipped and the no-QR path is used as computed.
                    if (!ImageHelper.isLocalUrlAndFileExist(finalMd)) {
                        Bitmap subWithQrbitmap = WebProtoUtil.stringtoBitmap(shareParam.imageUrlWithQrcode);
                        if (subWithQrbitmap != null) {
                            finalMd = ImageUtils.saveBitmap(subWithQrbitmap, finalMd);
                            // The bitmap is recycled right after it is saved. The dialog works
                            // from the saved file path, not from the bitmap.
                            subWithQrbitmap.recycle();
                        } else {
                            // A failed decode empties the path, which later makes the UI step
                            // report an error instead of opening the dialog.
                            CustomToastView.showToastView("二维码分享图获取失败");
                            finalMd = "";
                        }
                        Bitmap subWithoutQrbitmap = WebProtoUtil.stringtoBitmap(shareParam.imageUrl);
                        if (subWithoutQrbitmap != null) {
                            finalNoQrCodeMd = ImageUtils.saveBitmap(subWithoutQrbitmap, finalNoQrCodeMd);
                            subWithoutQrbitmap.recycle();
                        } else {
                            CustomToastView.showToastView("分享图获取失败");
                            finalNoQrCodeMd = "";
                        }
                    }
                    final String finalMd1 = finalMd;
                    final String finalNoQrCodeMd1 = finalNoQrCodeMd;
                    // Gives the dialog the file path for the chosen variant. Both methods return
                    // the same paths because the images are already saved at this point.
                    ImageShareDialog.ShareImageProvider listener = new ImageShareDialog
                            .ShareImageProvider() {
                        @Override
                        public String saveShareBitmap(boolean isWithQrCode) {
                            if (isWithQrCode) {
                                return finalMd1;
                            } else {
                                return finalNoQrCodeMd1;
                            }
                        }

                        @Override
                        public String getSaveFilePath(boolean isWithQrCode) {
                            if (isWithQrCode) {
                                return finalMd1;
                            } else {
                                return finalNoQrCodeMd1;
                            }
                        }
                    };
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (!TextUtils.isEmpty(finalMd1) && !TextUtils.isEmpty(finalNoQrCodeMd1)) {
                                resultListener.onSuccess("");
                                ImageShareDialog dialog = new ImageShareDialog(mActivity);
                                dialog.setPopBackClass(AnchorRoomFragment.class);
                                // The dialog opens on the QR-code version, and the provider
                                // supplies the other one when asked.
                                dialog.setImagePath(finalMd1);
                                dialog.setImageProvider(listener);
                                dialog.show();
                            } else {
                                resultListener.onError(-999, "");
                            }
                        }
                    });
                } else {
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
     * Fully tears down the game view. clearAll destroys the manager's WebView and unregisters
     * observers a second time, and the reference is then dropped, so a later showWebView builds
     * the view again. It returns false only when there is no container.
     */
    public boolean hideWebView() {
        boolean result = false;
        Logger.i(TAG, "hideWebView call");
        unregistRelationDB();
        clearAll();
        if (dWebViewContainer != null) {
            result = true;
            dWebViewContainer.setVisibility(View.GONE);
            // Removing the views detaches the WebView from this container before the reference is
            // nulled.
            dWebViewContainer.removeAllViews();
            if (dWebView != null) {
                dWebView = null;
            }
            if (webViewStatusStatus != null) {
                webViewStatusStatus.onWebViewHide();
            }
        }
        return result;
    }

    /**
     * Hides the container like hideWebView, but hands the WebView to GameWebViewManager.hide()
     * instead of destroying it. The bridge object, the WebViewClient and the listener are stripped
     * first, and resetWebView installs new ones on the next show.
     */
    public boolean tryCacheWebView() {
        boolean result = false;
        Logger.i(TAG, "tryCacheWebView call");
        unregistRelationDB();
        if (dWebViewContainer != null) {
            result = true;
            dWebViewContainer.setVisibility(View.GONE);
            if (dWebView != null) {
                dWebView.removeJavascriptObject(null);
                dWebView.setWebViewClient(null);
                if (webListener != null) {
                    webListener.clean();
                }
                GameWebViewManager.getInstance().hide();
                dWebView = null;
            }
            dWebViewContainer.removeAllViews();
            if (webViewStatusStatus != null) {
                webViewStatusStatus.onWebViewHide();
            }
        }
        return result;
    }

    public void setWebViewStatusCallBack(DrawAndGuessLogic.WebViewStatusCallBack webViewStatusStatus) {
        this.webViewStatusStatus = webViewStatusStatus;
    }

    /**
     * Must be set before showWebView. resetWebView captures the callback into the JS bridge object
     * at that moment, and setting it later does not reach a bridge that already exists.
     */
    public void setGameEventCallBack(AnchorWebGameLogic.GameEventCallBack gameEventCallBack) {
        this.gameEventCallBack = gameEventCallBack;
    }

    /**
     * Any previous bridge object is always replaced and new clients are installed, so a reused
     * view never keeps callbacks from an earlier session. One-time styling and the initial page
     * load are done only for a freshly created view.
     */
    private void resetWebView(boolean reuse) {
        if (!reuse) {
            dWebView.clearCache(true);
            dWebView.clearHistory();
            dWebView.setBackgroundColor(Color.TRANSPARENT);
            // The view's own background drawable is also made fully transparent, so the container
            // behind it shows through.
            dWebView.getBackground().setAlpha(0);
            dWebView.setHorizontalScrollBarEnabled(false);
            dWebView.setVerticalScrollBarEnabled(false);
        }
        dWebView.removeJavascriptObject(null);
        dWebView.addJavascriptObject(new DrawAndGuessWebApi(gameEventCallBack), null);
        dWebView.setWebChromeClient(new GameWebCromeClient());
        dWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // Returning false keeps every navigation inside this WebView instead of handing it
                // to another app.
                return false;
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                super.onPageFinished(webView, url);
                if (webViewStatusStatus != null) {
                    webViewStatusStatus.onWebViewConfigFinish();
                }
                // The bridge's queued startup calls are flushed once the page is fully loaded.
                dWebView.dispatchStartupQueue();
            }

            @Override
            public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bridge script is injected as soon as loading starts, so the page can reach
                // the native object early. The startup queue is flushed right after.
                injectScriptFile(view, "web/dsbridge.min.js");
                dWebView.dispatchStartupQueue();
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.e(TAG, String.format("onReceivedError,code:%d,msg:%s,msg2:%s", errorCode, description, failingUrl));
            }

            // Reads the whole asset into one string and runs it in the current WebView. Lines are
            // joined without newline characters, so the script must not depend on line breaks,
            // such as // comments. On an IOException it only logs and injects nothing.
            private void injectScriptFile(com.tencent.smtt.sdk.WebView view, String url) {
                if (dWebView.getContext() != null && dWebView.getContext().getAssets() != null) {
                    BufferedReader input = null;
                    try {
                        input = new BufferedReader(new InputStreamReader(dWebView.getContext().getAssets().open(url), "UTF-8"));
                        String line;
                        String buffer = "";
                        while ((line = input.readLine()) != null) {
                            buffer = buffer + line;
                        }
                        Logger.i(TAG, "injectScriptFile");
                        dWebView.evaluateJavascript(buffer);
                    } catch (IOException e) {
                        Logger.e(TAG, "inject script fail");
                    } finally {
                        if (input != null) {
                            try {
                                // Errors while closing are ignored, because the script has already
                                // been read or the read has already failed.
                                input.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }

            // Logs resource load failures with the failing URL when there is one, and keeps the
            // default handling.
            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest
                    webResourceResponse, WebResourceError webError) {
                if (webError != null) {
                    Logger.i(TAG, String.format("webResourceError: %s %s", webError.toString(), (webResourceResponse == null ? "null" : webResourceResponse.getUrl())));
                }
                super.onReceivedError(webView, webResourceResponse, webError);
            }
        });

        // A reused view keeps the page it already has, so only a new view loads the game here.
        if (!reuse) {
            reload();
        }
    }

    /**
     * Loads the current room's game page. The game id comes from AnchorRoomManager, not from the
     * gameId field. Without a config entry it shows a toast and loads nothing.
     */
    private void reload() {
        int gameId = AnchorRoomManager.getInstance().getCurrentGameId();
        GameConf.GameListConf gameConf = GameConfigManager.getGameListConf(gameId);
        if (gameConf == null) {
            Logger.e(TAG, "config is null,gameId is " + gameId);
            CustomToastView.showToastView("配置错误，无法加载游戏");
            return;
        }
        // A downloaded resource file takes priority. Otherwise the page is loaded from the bundled
        // assets under inner_res/res, using the relative URL from the config.
        File file = new File(GameResourcePaths.getResourceUrl(gameId));
        if (file.exists()) {
            dWebView.loadUrl("file://" + file);
        } else {
            dWebView.loadUrl("file:///android_asset/" + ResourceUpdateManager.getInnerResRootPath() + "inner_res/res" + File.separator + gameConf.getUrl());
        }
    }

    /**
     * Logs the page's console output with its source line and file, and leaves the default
     * handling in place.
     */
    public static class GameWebCromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                Logger.i(TAG, String.format("ConsoleMessage %s -- From line %d of %s", consoleMessage
                        .message(), consoleMessage.lineNumber(), consoleMessage.sourceId()));
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    public DWebView getdWebView() {
        return dWebView;
    }

    public FrameLayout getdWebViewContainer() {
        return dWebViewContainer;
    }

    /**
     * Pushes a text message to the page, stamped with the current account's uid. isGaming always
     * returns true, so each guard like this one depends only on webListener, which exists only
     * after showWebView has attached a view.
     */
    public void callOnMessage(String content) {
        if (webListener != null && isGaming()) {
            GetTextResult msgStr = new GetTextResult(content);
            msgStr.uid = AccountManager.getInstance().getUid();
            webListener.onMessage(WebProtoUtil.getRspString(0, msgStr));
        }
    }

    /**
     * Builds the JSON by hand instead of through WebProtoUtil. For uids [7, 9] it sends
     * {"ret":0,"data":{"list":[{"uid":7},{"uid":9}]}}, and for a null or empty list it sends an
     * empty list []. Calls within 500 ms of the last accepted one are dropped.
     */
    public void callOnVoiceChange(List<Long> uidList) {
        if (webListener != null && isGaming()) {
            long now = System.currentTimeMillis();
            if (now - lastTimeCall > minLimitCallGap) {
                lastTimeCall = now;
                sb.delete(0, sb.length());
                if (uidList != null && uidList.size() > 0) {
                    for (int i = 0; i < uidList.size(); i++) {
                        sb.append("{\"uid\":");
                        sb.append(uidList.get(i));
                        // A comma is added after every entry except the last, so the array stays
                        // valid JSON.
                        if (i != uidList.size() - 1) {
                            sb.append("},");
                        } else {
                            sb.append("}");
                        }
                    }
                }
                webListener.onVoiceChange(String.format("{\"ret\":0,\"data\":{\"list\":[%s]}}", sb.toString()));
            }
        }
    }

    /**
     * Adds the game route only when AnchorRoomManager has one. Otherwise the page gets the start
     * data without a gameRoute.
     */
    public void callOnGameStart(String round, String text, long guessUid) {
        if (webListener != null && isGaming()) {
            GetGameStartResult gameStartResult = new GetGameStartResult(round, text, guessUid);
            if (AnchorRoomManager.getInstance().getGameRouteInfo() != null) {
                GameRoute gameRoute = new GameRoute();
                gameRoute.gameId = AnchorRoomManager.getInstance().getGameRouteInfo().getGameId();
                gameRoute.gameSvrId = AnchorRoomManager.getInstance().getGameRouteInfo().getGameSvrId();
                gameRoute.gameRoomId = AnchorRoomManager.getInstance().getGameRouteInfo().getGameRoomId();
                gameStartResult.gameRoute = gameRoute;
            }
            webListener.onGameStart(WebProtoUtil.getRspString(0, gameStartResult));
        }
    }

    public void callOnGameDismiss() {
        if (webListener != null && isGaming()) {
            webListener.onGameDismiss();
        }
    }

    public void callOnUserReady(long uid, int status) {
        if (webListener != null && isGaming()) {
            webListener.onUserReady(WebProtoUtil.getRspString(0, new GetUserReadyResult(uid, status)));
        }
    }

    // 推送，所以逐个推送
    public void callOnRelationChange(ArrayList<FriendInfoModel> infoModels) {
        if (infoModels != null && infoModels.size() != 0) {
            if (webListener != null && isGaming()) {
                for (int i = 0; i < infoModels.size(); i++) {
                    List<GetFriendRelationListResult.UserRelation> objs = new ArrayList<>();
                    GetFriendRelationListResult.UserRelation relation = new GetFriendRelationListResult
                            .UserRelation();
                    FriendInfoModel model = infoModels.get(i);
                    relation.uid = model.uid;
                    // Maps the flags to a relation code: both fans and follow gives 3, only fans
                    // gives 4, only follow gives 2, and neither gives 1.
                    relation.relation = (model.fans && model.follow) ? 3 : (model.fans ? 4 : (model
                            .follow ? 2 : 1));
                    objs.add(relation);
                    GetFriendRelationListResult friendRelationListResult = new
                            GetFriendRelationListResult();
                    friendRelationListResult.list = objs;
                    friendRelationListResult.selfUid = AccountManager.getInstance().getUid();
                    webListener.onRelationChange(WebProtoUtil.getRspString(0, friendRelationListResult));
                }
            }
        }
    }

    /**
     * Always sends seven entries: one entry for the user first, then positions 1 to 6. Seats from
     * data are placed in order into the positions that are not closed.
     */
    public void callOnSpeakingStatusChange(ArrayList<AnchorRoomManager.SeatInfo> data, AnchorRoomManager
            .SeatInfo.ChangeType changeType) {
        if (webListener != null && isGaming()) {
            if (data == null) {
                return;
            }
            // A copy is made because seats are taken out with remove(0). Working on the copy
            // leaves the caller's list untouched.
            List<AnchorRoomManager.SeatInfo> seatInfos = new ArrayList<>(data);
            List<SpeakerStatus> statusList = new ArrayList<>();
            AnchorRoomManager.SeatInfo selfseat = AnchorRoomManager.getInstance().getSelfSeatInfo();

            SpeakerStatus selfStatus = new SpeakerStatus();
            // Off-seat, the user's entry is an empty position at the user's gameRank with no uid.
            // This still reads selfseat, which is returned by getSelfSeatInfo.
            if (AnchorRoomManager.getInstance().isSelfOnSeat()) {
                selfStatus.uid = selfseat.uid;
                // The mic counts as open (1) only when voiceStatus (closed by the host) and
                // voiceSwitch are both zero. Any nonzero flag gives 0.
                selfStatus.isMicOpen = (selfseat.voiceStatus | selfseat.voiceSwitch) == 0 ? 1 : 0;
                selfStatus.positionId = selfseat.gameRank;
                selfStatus.gameStatus = selfseat.gameStatus;
                selfStatus.isEmptyPosition = false;
                selfStatus.posOpenStatus = selfseat.count;
                statusList.add(selfStatus);
            } else {
                selfStatus.positionId = selfseat.gameRank;
                selfStatus.isEmptyPosition = true;
                selfStatus.posOpenStatus = 0;
                statusList.add(selfStatus);
            }

            List<Chat.SpeakingPosInfo> posInfos = AnchorRoomManager.getInstance().getSpeakingPosInfoList();

            for (int i = 0; i < 6; i++) {
                SpeakerStatus speakerStatus = new SpeakerStatus();
                speakerStatus.positionId = i + 1;
                boolean posClose = false;
                // A position counts as closed when its matching SpeakingPosInfo has openStatus 1.
                // A closed position does not use up a seat. For example, if position 2 is closed
                // and the seats are A and B, then 1 gets A, 2 is closed, 3 gets B, and 4 to 6 are
                // empty.
                if (posInfos != null && posInfos.size() > 0) {
                    for (Chat.SpeakingPosInfo posInfo : posInfos) {
                        if (posInfo.getPosId() == speakerStatus.positionId) {
                            if (posInfo.getOpenStatus() == 1) {
                                posClose = true;
                            }
                            break;
                        }
                    }
                }
                if (posClose) {
                    speakerStatus.isEmptyPosition = true;
                    speakerStatus.posOpenStatus = 1;
                } else {
                    if (seatInfos.size() > 0) {
                        AnchorRoomManager.SeatInfo seatInfo = seatInfos.remove(0);
                        speakerStatus.isEmptyPosition = false;
                        speakerStatus.uid = seatInfo.uid;
                        speakerStatus.isMicOpen = (seatInfo.voiceStatus | seatInfo.voiceSwitch) == 0 ? 1 : 0;
                        speakerStatus.gameStatus = seatInfo.gameStatus;
                        speakerStatus.posOpenStatus = seatInfo.count;
                    } else {
                        // Open positions with no seat left are sent as empty, with ready state
                        // None.
                        speakerStatus.isEmptyPosition = true;
                        speakerStatus.posOpenStatus = 0;
                        speakerStatus.gameStatus = AnchorRoomManager.ReadyState.None.ordinal();
                    }
                }
                statusList.add(speakerStatus);
            }
            GetSpeakingStatusChangeResult statusChangeResult = new GetSpeakingStatusChangeResult
                    (statusList, changeType);
            webListener.onSpeakerStatusChange(WebProtoUtil.getRspString(0, statusChangeResult));
        }
    }

    /**
     * Tells the page that the native side is ready by running its onHeiHeiReady function through a
     * javascript: URL. Unlike the pushes above, it needs only the WebView and not webListener.
     */
    public void callOnWebViewConfigFinish() {
        if (isGaming()) {
            if (dWebView != null) {
                Logger.i(TAG, "callOnWebViewConfigFinish");
                dWebView.loadUrl("javascript:onHeiHeiReady()");
            }
        }
    }

    public void callOnResum() {
        if (webListener != null && isGaming()) {
            webListener.onApplicationEnterForeground();
        }
    }

    public void callOnPause() {
        if (webListener != null && isGaming()) {
            webListener.onApplicationEnterBackground();
        }
    }

    /**
     * Sends the server id, game id and room id so the page can rejoin. A null route is only
     * logged.
     */
    public void callOnReconnect(GameBase.GameRouteInfo gameRouteInfo) {
        if (webListener != null && isGaming()) {
            if (gameRouteInfo != null) {
                webListener.onReconnect(WebProtoUtil.getRspString(0, new ReconnectParam
                        (gameRouteInfo.getGameSvrId(), gameRouteInfo.getGameId(),
                                gameRouteInfo.getGameRoomId())));
            } else {
                Logger.i(TAG, "callOnReconnect but gameRouteInfo is null");
            }

        }
    }

    private boolean isGaming() {
        return true;
    }

    /**
     * Moves the view below the WebView container. The view must sit in a RelativeLayout, because
     * the layout params are cast to RelativeLayout.LayoutParams.
     */
    public void setWebViewShowStatus(View view) {
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.addRule(RelativeLayout.BELOW, dWebViewContainer.getId());
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Moves the view back below top_area, the counterpart of setWebViewShowStatus.
     */
    public void setWebViewHideStatus(View view) {
        if (view != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.BELOW);
                layoutParams.addRule(RelativeLayout.BELOW, R.id.top_area);
                view.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Destroys the WebView held by GameWebViewManager and stops observing the databases. Neither
     * the dWebView reference nor webListener is cleared here.
     */
    public void clearAll() {
        GameWebViewManager.getInstance().destory();
        unregistRelationDB();
    }

    /**
     * The WebView and its timers resume before the page is told it is in the foreground, so the
     * page can run code as soon as it gets that event.
     */
    public void onResume() {
        if (dWebView != null) {
            dWebView.onResume();
            dWebView.resumeTimers();
        }
        callOnResum();
    }

    /**
     * The page is told about going to the background before its timers are paused, while it can
     * still run.
     */
    public void onPause() {
        callOnPause();
        if (dWebView != null) {
            dWebView.onPause();
            dWebView.pauseTimers();
        }
    }

    /**
     * Counts an update as a speaking change when the user is on a seat, or when it is the user's
     * own entry while the user is on a seat. One match is enough to resend the full seat status
     * once, with OtherChange.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> createOrUpdatedItems) {
            if (createOrUpdatedItems != null && createOrUpdatedItems.size() > 0) {
                boolean isSpeakingChange = false;
                for (int i = 0; i < createOrUpdatedItems.size(); i++) {
                    boolean newStatus = AnchorRoomManager.getInstance().isOnSeat(createOrUpdatedItems.get(i).uid);
                    // 对于没在麦上的人，需要自己维护speaking状态
                    if (!newStatus && createOrUpdatedItems.get(i).uid == AccountManager.getInstance()
                            .getUserId2() && AnchorRoomManager.getInstance().isSelfOnSeat()) {
                        newStatus = true;
                    }
                    if (newStatus) {
                        isSpeakingChange = true;
                    }
                }
                if (isSpeakingChange) {
                    callOnSpeakingStatusChange(AnchorRoomManager.getInstance().getSeatInfoList(), AnchorRoomManager
                            .SeatInfo.ChangeType.OtherChange);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Relation pushes for changed friends are posted to a ThreadPool task, not sent on the
     * caller's thread. Empty or null batches are ignored.
     */
    IDBObserver<FriendInfoModel> observer = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<FriendInfoModel> createOrUpdatedItems) {
            if (createOrUpdatedItems != null && createOrUpdatedItems.size() > 0) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        callOnRelationChange(createOrUpdatedItems);
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };
}
