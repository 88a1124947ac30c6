/*
 * Configures and drives the bridged X5 web view that hosts a game. initGameWebView runs from each
 * GamePlayer constructor: it extends the user agent and installs a console-logging chrome client.
 * It also installs a page client whose page-finished callback reports readiness to the player's
 * status listener. getWebGameEntranceUrl turns a resource path into a loadable URL. notifyStart
 * injects the runtime script and calls the page's ready hook, which GamePlayer does once the page
 * has loaded and the game is started.
 */
package com.cynovio.game.player;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.cynovio.game.player.dsbridge.DWebView;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.game.runtimebase.player.WebPlayerHelper;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class X5GamePlayerHelper {

    private static final String TAG = "WebGameHelper";

    public static void initGameWebView(final DWebView webView, final IGamePlayer.PlayerStatusListener playerStatusListener) {
        WebSettings webSettings = webView.getSettings();
        String orginUA = webSettings.getUserAgentString();
        // The agent gets "tnh" after a semicolon, then the platform tag after another when one is
        // set: "Agent" with platform "p" becomes "Agent;tnh;p", and with no platform "Agent;tnh".
        if (!orginUA.endsWith(";")) {
            orginUA += ";";
        }
        String userAgent = orginUA + "tnh";

        // Read on each call, so only web views configured after PlayerIniter.setRunningPlatform
        // carry the tag.
        String runningPlatformTag = PlayerIniter.runningPlatform;
        if (!TextUtils.isEmpty(runningPlatformTag)) {
            if (!userAgent.endsWith(";")) {
                userAgent += ";";
            }
            userAgent += runningPlatformTag;
        }
        webSettings.setUserAgentString(userAgent);

        Logger.d(TAG, "userAgent is : " + userAgent);
        webView.setWebChromeClient(new GameWebCromeClient());

        initWebViewClient(webView, playerStatusListener);
    }



    public static class GameWebCromeClient extends WebChromeClient {
        /**
         * Each chrome client owns its own processor, and every console message text passes through
         * it before being logged with its line and source.
         */
        private WebPlayerHelper.WebLogProcessor webLogProcessor = new WebPlayerHelper.WebLogProcessor();


        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                Logger.i(TAG, String.format("ConsoleMessage %s -- From line %d of %s", webLogProcessor.process(consoleMessage.message()),
                        consoleMessage.lineNumber(), consoleMessage.sourceId()));
            }
            return super.onConsoleMessage(consoleMessage);
        }



    }

    private static void initWebViewClient(final DWebView webView,
                                          final IGamePlayer.PlayerStatusListener playerStatusListener) {
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The DWebView is marked finished before the listener is told; this runs for each
                // finished page load, not only the first.
                webView.setPageFinished(true);
                Logger.i(TAG, "callOnWebViewConfigFinish");
                if (playerStatusListener != null) {
                    playerStatusListener.onGameResLoadReady();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                Logger.e(TAG,
                        String.format("onReceivedError,code:%d,msg:%s,msg2:%s", errorCode, description, failingUrl));
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, String url) {
                // Returning false lets the web view load each navigated URL itself.
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (sslError != null) {
                    Logger.i(TAG, String.format("sslError: %s", sslError.toString()));
                }
                // Refuse pages whose certificate could not be verified
                sslErrorHandler.cancel();
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                if (webResourceError != null) {
                    Logger.i(TAG, String.format("webResourceError: %s %s", webResourceError.toString(), webResourceRequest==null ? "null" : webResourceRequest.getUrl()));
                }
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });
    }

    /**
     * Adds the platform separator only when it is absent: "games/a" becomes "games/a/" while
     * "games/a/" stays as is; url must be non-null.
     */
    public static String ensureRootUrlEndfix(String url) {
        if (!url.endsWith(File.separator)) {
            url = url + File.separator;
        }
        return url;
    }

    /**
     * TextUtils.isEmpty treats both the null result (empty entrance) and the empty result (asset
     * not found) as failure, so nothing is loaded in either case.
     */
    public static boolean loadWebGame(DWebView webView, String entrance, String gameId) {
        String target = getWebGameEntranceUrl(entrance, gameId, true, "load game");
        if (!TextUtils.isEmpty(target)) {
            webView.loadUrl(target);
            return true;
        }
        return false;
    }


    public static String getWebGameEntranceUrl(String resPath, String tag, boolean normalPrio, String webGameTag) {
        InputStream inputStream = null;
        if (!TextUtils.isEmpty(resPath)) {
            if (resPath.startsWith("http://") || resPath.startsWith("https://")) {
                Logger.e(TAG, webGameTag + "url http:" + resPath);
                return resPath;
            } else {
                File resFile = new File(resPath);
                if (resFile.exists()) {
                    String url = "file://" + resFile;
                    String urlMsg = webGameTag + " url normal:" + url;
                    urlMsg += " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion 2";
                    Logger.i(TAG, urlMsg);
                    return url;
                } else {
                    String url = "file:///android_asset/" + tag;

                    try {
                        // The asset is opened only to show it exists; its contents are never read,
                        // and the finally block closes the stream whenever the open succeeded.
                        inputStream = TNHActivityManager.getInstance().getApp().getAssets().open(tag);
                        String urlMsg = webGameTag + " url package:" + url;
                        urlMsg += " convertLongToString " + WebProtoUtil.isConvertLongToString() + " bridgeVersion 2";
                        Logger.i(TAG, urlMsg);
                        return url;
                    } catch (IOException e) {
                        Logger.e(TAG, "android_asset open error " + e.getMessage());
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
            }
        } else {
            Logger.e(TAG, "webGame entranceUrl is empty");
            return null;
        }

        return "";
    }


    private static void initJsBridge(DWebView webView) {
        // Gets the runtime script text from WebPlayerHelper and evaluates it in the current page.
        String js = WebPlayerHelper.getRuntimeJs(webView.getContext());
        webView.evaluateJavascript(js);
    }

    /**
     * Injects the runtime JS bridge and tells the page that it is ready.
     *
     * @param webView
     */
    public static void notifyStart(DWebView webView) {
        // The bridge script is issued before the ready hook, and the hook is called only if the
        // page defined window.onHeiHeiReady.
        initJsBridge(webView);
        //通知web端sdk已初始化完毕
        String js = "javascript:" + "window.onHeiHeiReady && window.onHeiHeiReady()";
        webView.loadUrl(js);
        // dispatchStartupQueue on the DWebView is called last, after both scripts have been
        // issued.
        webView.dispatchStartupQueue();
    }
}
