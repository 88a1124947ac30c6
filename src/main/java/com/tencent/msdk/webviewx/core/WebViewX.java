/*
 * Shows a web page or an HTML string in a dialog window with an optional title bar, and passes
 * page JavaScript prompts to native code through JsBridge. One shared instance from getInstance is
 * prepared by init, which builds the dialog, the title bar and the X5 WebView. openWeb,
 * openWebWithConfig, openWebWithData, closeWeb and the one-argument sendToWebJs only post messages
 * to a main-looper Handler, so all view work runs on the main thread, in the order the messages
 * were posted. Closing removes the layout, recycles any background bitmap, destroys the WebView
 * and passes closeMsg to the listener. onDestroy does the same teardown without the callback and
 * drops every reference; after either one, a page loads again only once init has rebuilt the
 * views.
 */
package com.tencent.msdk.webviewx.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.msdk.realnameauth.model.ButtonInfo;
import com.tencent.msdk.realnameauth.model.WebveiwFrameRet;
import com.tencent.msdk.webviewx.api.MSDKWeb;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;

public class WebViewX {
    public static final String TAG = "WebViewX";
    /**
     * These are message codes for mHandler's switch. The public FUN_SENDTOGAME has no case there,
     * so a message carrying it falls to default and is ignored.
     */
    private static final int FUN_OPENUEL = 100;
    private static final int FUN_CLOSE = 101;
    private static final int FUN_SENDTOJS = 102;
    private static final int FUN_OPEN_DATA = 103;
    public static final int FUN_SENDTOGAME = 104;
    /**
     * This text is handed to the listener's OnClose when FUN_CLOSE runs. Each open resets it to
     * "", so setCloseMsg only takes effect when it is called after the open message runs and
     * before the close message runs.
     */
    private String closeMsg = "";
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView mTitleView;
    private View mTitleBarLayout;
    /**
     * This is the dialog window's content view. showView adds mCurrentView to it, and removeView
     * takes mCurrentView out again.
     */
    private ViewGroup mParentLayout;
    private WebView mWebView;
    /**
     * This drawable is decoded by setWebViewBackground. removeView recycles its bitmap and clears
     * it, so a custom background lasts for one open/close cycle only.
     */
    private BitmapDrawable mBitmapDrawable;
    public Activity mActivity;
    private JsBridge mJsBridge;
    private Dialog mWebviewDialog;
    /**
     * This is the vertical LinearLayout built in initView, holding the title bar above the
     * WebView.
     */
    private View mCurrentView;
    /**
     * The field is volatile so that the double-checked locking in getInstance never hands out a
     * half-built instance.
     */
    private static volatile WebViewX instance;
    /**
     * This config drives refreshTitleBar. openWeb and openWebWithData set it to null, which leaves
     * the title bar in whatever state it was last given.
     */
    private WebveiwFrameRet webveiwFrameRet;

    /**
     * Carries the content from openWebWithData to the handler: msg1 holds the charset name and
     * msg2 holds the text already decoded with that charset.
     */
    public static class WebMessage {
        public String msg1;
        public String msg2;
    }
    /**
     * Every view operation runs here on the main thread, whatever thread the public method was
     * called from.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                // If the dialog is already showing, only the URL is reloaded. Otherwise showView
                // adds the layout and shows the dialog before loading. The title bar is refreshed
                // first either way.
                case FUN_OPENUEL:
                    if (msg.obj != null) {
                        closeMsg = "";
                        String url = msg.obj.toString();
                        refreshTitleBar();
                        if(isShowing()) {
                            Log.d(TAG, "web has showing so refresh url");
                        }else{
                            showView();
                        }
                        if (mWebView != null) {
                            mWebView.loadUrl(url);
                            Log.d(TAG, "loadUrl:" + url);
                        } else {
                            Log.e(TAG, "WebView is null");
                        }
                    }
                    break;
                case FUN_OPEN_DATA:
                    if (msg.obj != null) {
                        closeMsg = "";
                        if (!(msg.obj instanceof WebMessage)) {
                            Log.e(TAG, "Message is not WebMessage");
                            return;
                        }
                        WebMessage webMsg = (WebMessage) msg.obj;
                        String charset = webMsg.msg1;
                        String data = webMsg.msg2;
                        refreshTitleBar();
                        if(isShowing()) {
                            Log.d(TAG, "web has showing so refresh data");
                        }else{
                            showView();
                        }
                        if (mWebView != null) {
                            // With a null base URL the data loads without an origin. The charset
                            // passed here is the same one used to decode the bytes in
                            // openWebWithData.
                            mWebView.loadDataWithBaseURL(null, data, "text/html", charset, null);
                            Log.d(TAG, "openWebWithData:" + data.length());
                        } else {
                            Log.e(TAG, "WebView is null");
                        }
                    }
                    break;
                case FUN_SENDTOJS:
                    if (mJsBridge == null) {
                        return;
                    }
                    // A null obj is sent to the page as an empty string.
                    String result = "";
                    if (msg.obj != null) {
                        result = msg.obj.toString();
                    }
                    mJsBridge.sendToJs(result);
                    break;
                case FUN_CLOSE:
                    // The view is removed and the WebView destroyed before OnClose runs, so the
                    // listener sees a closed frame. The listener also fires for a plain openWeb,
                    // because that method does not clear it.
                    removeView();
                    destoryWebview();

                    if (mWebEventLisenter != null) {
                        mWebEventLisenter.OnClose(closeMsg);
                    }
                    break;
                default:
                    break;
                }
            }
        }

    };

    private WebViewX() {
        Log.d(TAG, "WebViewX create");
    }

    /**
     * Uses double-checked locking: only the first call takes the lock and creates the instance.
     */
    public static WebViewX getInstance() {
        if (instance == null) {
            synchronized (WebViewX.class) {
                if (instance == null) {
                    instance = new WebViewX();
                }
            }
        }

        return instance;
    }

    /**
     * Each call builds a new dialog, title bar and WebView. Resetting mParentLayout and
     * mCurrentView first means a failing initView leaves both null instead of pointing at an older
     * layout.
     */
    public void init(Activity activity) {
        mParentLayout = null;
        mCurrentView = null;
        long begin = System.currentTimeMillis();
        Log.d(TAG, "init start");
        mActivity = activity;
        // The X5 environment is initialised with the application context and no callback before
        // the WebView is created.
        QbSdk.initX5Environment(getContext(),null);
        initView();
        Log.d(TAG, "init end:" + (System.currentTimeMillis() - begin));
    }

    /**
     * Returns the application context of the activity given to init. It returns null before init
     * and after onDestroy.
     */
    public Context getContext()
    {
        if (mActivity == null) {
            return null;
        }
        return mActivity.getApplicationContext();
    }

    /**
     * Only works while the dialog is not showing. It returns true once the drawable is stored,
     * even when there is no WebView yet to apply it to.
     */
    public boolean setWebViewBackground(byte[] buff) {
        boolean ret = false;
        Log.d(TAG, "is opened：" + isShowing());
        if (! isShowing()) {
            Bitmap bitmap = null;
            try {
                // A null buff throws here when buff.length is read. The catch turns that into a
                // false return.
                bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length);
            } catch (Exception ioex) {
                ioex.printStackTrace();
                Log.e(TAG, "decode Bitmap error!");
                return ret;
            }
            if (bitmap != null && mActivity != null) {
                mBitmapDrawable = new BitmapDrawable(mActivity.getResources(), bitmap);
                mBitmapDrawable.setAntiAlias(true);
                setWebViewBackgroudWithBitmap();
                ret = true;
                Log.d(TAG, "setWebViewBackground ok!");
            }
        }
        return ret;
    }

    /**
     * The value is reset by every open and read once by the FUN_CLOSE handler.
     */
    public void setCloseMsg(String msg){
        closeMsg = msg;
    }

    public String getCloseMsg(){
        return closeMsg;
    }


    /**
     * Returns 1 when the close message is queued. The actual close happens later on the main
     * thread.
     */
    public int closeWeb() {
        Log.d(TAG, "closeWebView");

        int ret = 0;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = FUN_CLOSE;
            mHandler.sendMessage(msg);
            ret = 1;
        }
        return ret;
    }

    /**
     * Clears any title-bar config but keeps a previously set listener.
     */
    public int openWeb(String url) {
        Log.d(TAG, "openUrl:" + url);
        webveiwFrameRet = null;
        int ret = 0;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = FUN_OPENUEL;
            msg.obj = url;
            mHandler.sendMessage(msg);
            ret = 1;
        }
        return ret;
    }

    /**
     * This listener receives title-button clicks (OnClick) and the close notice (OnClose). Only
     * openWebWithConfig sets it, and only onDestroy clears it.
     */
    private MSDKWeb.WebEventLisenter mWebEventLisenter = null;
    /**
     * Stores the title-bar config and listener before posting, so refreshTitleBar reads them when
     * the message runs. Returns 1 once the message is queued.
     */
    public int openWebWithConfig(String url,WebveiwFrameRet webveiwFrameRet,MSDKWeb.WebEventLisenter lis) {
        Log.d(TAG, "openUrl:" + url+" with titleBar");
        this.webveiwFrameRet = webveiwFrameRet;
        mWebEventLisenter = lis;
        int ret = 0;
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = FUN_OPENUEL;
            msg.obj = url;
            mHandler.sendMessage(msg);
            ret = 1;
        }
        return ret;
    }

    /**
     * Returns 1 once queued. It returns 0 for null or empty data or an unsupported charset name.
     * For example, charset "" with three bytes of data defaults to "UTF-8", decodes, posts
     * FUN_OPEN_DATA and returns 1.
     */
    public int openWebWithData(String charset, byte[] data) {
        Log.d(TAG, "open with data");
        webveiwFrameRet = null;
        if (data != null && data.length > 0) {
            if (TextUtils.isEmpty(charset)) {
                charset = "UTF-8";
            }
            Log.d(TAG, "charset is " + charset);
            try {
                String content = new String(data, charset);
                WebMessage webMessage = new WebMessage();
                webMessage.msg1 = charset;
                webMessage.msg2 = content;
                if (mHandler != null) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = FUN_OPEN_DATA;
                    msg.obj = webMessage;
                    mHandler.sendMessage(msg);
                    return 1;
                }
            } catch (UnsupportedEncodingException e) {
                Log.w(TAG, "UnsupportedEncodingException");
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "data is null");
        }
        return 0;
    }

    /**
     * Goes through the handler, so the string reaches JsBridge.sendToJs on the main thread.
     */
    public void sendToWebJs(String result) {
        Log.d(TAG, "sendToJs:" + "params=" + result);
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = FUN_SENDTOJS;
            msg.obj = (Object) result;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Unlike the one-argument form, this calls the bridge directly on the caller's thread without
     * posting.
     */
    public void sendToWebJs(String returnCb, String errorStr) {
        Log.d(TAG, "sendToJs:" + "result=" + errorStr);
        if (mJsBridge != null) {
            mJsBridge.sendToJs(returnCb, errorStr);
        }
    }

    /**
     * onResume and onStop only forward the lifecycle event to the bridge when one exists.
     */
    public void onResume() {
        if (mJsBridge != null) {
            mJsBridge.onResume();
        }
    }

    public void onStop() {
        if (mJsBridge != null) {
            mJsBridge.onStop();
        }
        Log.d(TAG, "onStop");
    }

    /**
     * Pending messages are dropped first, so no queued open or close runs against the views
     * released below. No OnClose is sent from here.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        removeView();
        destoryWebview();
        mWebviewDialog = null;

        mLeftButton = null;
        mTitleBarLayout = null;
        webveiwFrameRet = null;
        mTitleView = null;
        mCurrentView = null;
        mRightButton = null;
        mJsBridge = null;
        mParentLayout = null;
        mWebEventLisenter = null;
        mActivity = null;
    }

    /**
     * Detaches the layout, recycles the background bitmap once (an already recycled bitmap is
     * skipped) and dismisses the dialog. The WebView itself is left to destoryWebview.
     */
    private void removeView() {
        if (mParentLayout != null && mCurrentView != null) {
            mParentLayout.removeView(mCurrentView);
        }
        if (mBitmapDrawable != null && mBitmapDrawable.getBitmap() != null
                && !mBitmapDrawable.getBitmap().isRecycled()) {
            mBitmapDrawable.getBitmap().recycle();
        }
        mBitmapDrawable = null;
        if (mWebviewDialog != null) {
            mWebviewDialog.dismiss();
        }
        System.gc();
    }

    /**
     * Assumes initView succeeded, since mParentLayout and mCurrentView are used as they are.
     */
    private void showView() {

        mParentLayout.addView(mCurrentView);
        if(mWebviewDialog != null) {
            mWebviewDialog.show();
        }

        Log.d(TAG, "ready to show webviewx");
    }

    /**
     * Returns false when there is no dialog, for example before init or after onDestroy.
     */
    private boolean isShowing(){
        if(mWebviewDialog == null){
            return false;
        }
        return mWebviewDialog.isShowing();
    }

    /**
     * Finds the title-bar layout, its ids and the dialog style by name in the host package at
     * runtime. Any exception along the way is printed, and the fields not yet assigned stay unset.
     */
    @SuppressLint({ "NewApi" })
    private void initView() {
        try {
            Log.d(TAG, "initView");
            String packageName =mActivity.getPackageName();
            Resources resources = mActivity.getResources();
            int titlebarLayoutId = resources.getIdentifier("msdk_webviewx_titlebar", "layout", packageName);
            int titleViewId = resources.getIdentifier("webTitle", "id", packageName);
            int leftButtonId = resources.getIdentifier("leftBtn", "id", packageName);
            int rightButtonId = resources.getIdentifier("rightBtn", "id", packageName);
            mTitleBarLayout = LayoutInflater.from(getContext()).inflate(titlebarLayoutId,null);
            mTitleView = (TextView)mTitleBarLayout.findViewById(titleViewId);
            mLeftButton = (TextView)mTitleBarLayout.findViewById(leftButtonId);
            mRightButton = (TextView)mTitleBarLayout.findViewById(rightButtonId);

            int dialogStyleId = resources.getIdentifier("WebviewXDialog", "style", packageName);
            mWebviewDialog = new Dialog( mActivity,dialogStyleId);
            mWebviewDialog.setCancelable(false);
            // setFlags changes only the bits in the mask, so only bit 1024 of the activity's
            // window flags is copied to the dialog.
            mWebviewDialog.getWindow().setFlags(mActivity.getWindow().getAttributes().flags,1024);
            mParentLayout = ((ViewGroup) mWebviewDialog.getWindow().getDecorView().findViewById(android.R.id.content));
            mWebView = new WebView(mActivity);
            // This applies a background that was decoded before init, if there is one.
            setWebViewBackgroudWithBitmap();
            mJsBridge = new JsBridge(mWebView);
            initWebView();

            LinearLayout.LayoutParams sml_lp = new LinearLayout.LayoutParams(-1, -1);
            LinearLayout ll = new LinearLayout(getContext());
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(mTitleBarLayout);
            ll.addView(mWebView, sml_lp);

            mCurrentView = ll;
            setConfigCallback(mActivity.getWindowManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If showTitleBar is false, it hides the bar and returns, leaving the title and buttons as
     * they were. Both buttons are hidden before the loop, so only configured ones appear. For
     * example, one entry with buttonId 2, name "Close" and action 3 shows only the right button,
     * labelled "Close", whose click calls OnClick(3). A later entry with the same buttonId
     * overwrites the earlier one.
     */
    private void refreshTitleBar(){
        if(mTitleBarLayout != null && webveiwFrameRet != null){

            if(webveiwFrameRet.showTitleBar){
                mTitleBarLayout.setVisibility(View.VISIBLE);
            }else{
                mTitleBarLayout.setVisibility(View.GONE);
                return;
            }
            if(webveiwFrameRet.showTitle){
                mTitleView.setVisibility(View.VISIBLE);
            }else{
                mTitleView.setVisibility(View.GONE);
            }

            mLeftButton.setVisibility(View.GONE);
            mRightButton.setVisibility(View.GONE);

            for(ButtonInfo t : webveiwFrameRet.buttons){
                if(t.buttonId == 1){
                    mLeftButton.setText(t.name);
                    mLeftButton.setTag(Integer.valueOf(t.action));
                    mLeftButton.setOnClickListener(mOnClickListener);
                    mLeftButton.setVisibility(View.VISIBLE);
                }
                if(t.buttonId == 2){
                    mRightButton.setText(t.name);
                    mRightButton.setTag(Integer.valueOf(t.action));
                    mRightButton.setOnClickListener(mOnClickListener);
                    mRightButton.setVisibility(View.VISIBLE);
                }
            }
        }else{
            Log.e(TAG,  "titlebar layout or config is null");
        }
    }

    /**
     * Reads the action that refreshTitleBar stored as an Integer tag and passes it to the
     * listener. Views without such a tag are ignored.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Object tagObj = v.getTag();
            if (tagObj != null && tagObj instanceof Integer) {
                int type = ((Integer) tagObj).intValue();
                if(mWebEventLisenter!=null){
                    mWebEventLisenter.OnClick(type);
                }
            }
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // A null message is treated as "". Messages the bridge recognises go to parseMessage, and
        // all others go to its onJsPrompt. An empty reply confirms with no value. Returning true
        // marks the prompt as handled, so the page gets the confirmed value instead of a prompt
        // dialog.
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            long begin = System.currentTimeMillis();
            Log.i(TAG, "receive time:" + begin);
            if (mJsBridge != null) {
                if (message == null) {
                    Log.w(TAG, "receive js null object");
                    message = "";
                }
                String res;
                if (mJsBridge.canResolved(message)) {
                    res = mJsBridge.parseMessage(message);
                } else {
                    res = mJsBridge.onJsPrompt(message);
                }
                if (TextUtils.isEmpty(res)) {
                    result.confirm();
                } else {
                    result.confirm(res);
                }
            } else {
                Log.e(TAG, "JsBridge is null!!");
            }
            Log.i(TAG, "exec time:" + (System.currentTimeMillis() - begin));
            return true;
        }
    };

    /**
     * Routes page events and link navigation for mWebView.
     */
    class WebViewXClient extends WebViewClient {

        /**
         * The title view takes the page title only when the title is non-empty. Otherwise it keeps
         * its previous text.
         */
        @Override
        public void onPageFinished(WebView webView, String str) {
            super.onPageFinished(webView, str);
            Log.i(TAG, "onPageFinished");
            if (mTitleView != null && !TextUtils.isEmpty(mWebView.getTitle())) {
                mTitleView.setText(mWebView.getTitle());
            }
        }

        @Override
        public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
            super.onPageStarted(webView, str, bitmap);
            Log.i(TAG, "onPageStarted");
        }

        /**
         * http, https, ftp and file links go to the default handling. Any other scheme, such as
         * "tel:123", is parsed into an Intent and launched as a new task. Its component and
         * selector are cleared, so a browsable activity is picked from the intent data alone. For
         * these schemes result stays true, so the WebView does not load the link itself. A parse
         * or launch failure is only logged.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            boolean result = true;
            Log.d(TAG, "shouldOverrideUrlLoading:" + str);
            if (str.startsWith("http:") || str.startsWith("https:") || str.startsWith("ftp:")
                    || str.startsWith("file:")) {
                result = super.shouldOverrideUrlLoading(webView, str);
            } else {
                try {
                    Intent intent = Intent.parseUri(Uri.parse(str).toString(), 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= 15) {
                        intent.setSelector(null);
                    }
                    mActivity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(TAG, "open pseudo protocol failed : " + str);
                    e.printStackTrace();
                }
            }
            return result;
        }
    }

    /**
     * Removes three JavaScript interface names from the WebView and enables JavaScript, which the
     * prompt bridge needs. It also enables storage and caching in private app directories, appends
     * "WEBVIEWX" to the user agent with no separator, and logs which web core is in use.
     */
    @SuppressLint({ "NewApi" })
    private void initWebView() {
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new WebViewXClient());
        if (Build.VERSION.SDK_INT >= 11) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT > 16) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCachePath(mActivity.getDir("webviewxcache", 0).getPath());
        webSettings.setDatabasePath(mActivity.getDir("webviewxcachedatabases", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        String userAgent = webSettings.getUserAgentString();
        // For example, "Mozilla/5.0 X" becomes "Mozilla/5.0 XWEBVIEWX".
        userAgent += "WEBVIEWX";
        webSettings.setUserAgentString(userAgent);

        CookieSyncManager.createInstance(mActivity);
        CookieSyncManager.getInstance().sync();

        if (mWebView.getX5WebViewExtension() != null) {
            Log.d(TAG, "Using Tbs webview core. " +
                    "TbsCoreVersion:" + WebView.getTbsCoreVersion(mActivity) +
                    " TbsSDKVersion:" + WebView.getTbsSDKVersion(mActivity));
        } else {
            Log.d(TAG, "Using System webview core.");
        }
    }

    /**
     * A second call only logs and returns, because mWebView is already null. Detaching from the
     * parent, clearing the clients and disabling JavaScript all happen before destroy, and the
     * field is nulled last.
     */
    @SuppressLint("NewApi")
    private void destoryWebview() {
        if (mWebView == null) {
            Log.d(TAG, "Webview is null");
            return;
        }
        Log.d(TAG, "destoryWebview");

        setConfigCallback(null);

        if (mWebView.getParent() != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 16) {
            mWebView.setBackground(null);
        } else {
            mWebView.setBackgroundDrawable(null);
        }
        mWebView.setVisibility(View.GONE);
        mWebView.clearHistory();
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    /**
     * Walks the WebView class's declared fields by reflection to reach a static sConfigCallback
     * object and sets its mWindowManager. initView passes the activity's window manager, and
     * destoryWebview passes null. If a field is missing or the static value is null, nothing
     * changes and the call returns quietly.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            //获取WebView类的mWebViewCore成员变量
            Field field_mProvider = WebView.class.getDeclaredField("mWebViewCore");
            //获取mWebViewCore的类型
            Class webViewClassicClass = field_mProvider.getType();
            //获取mBrowserFrame
            Field field_mBrowserFrame =  webViewClassicClass.getDeclaredField("mBrowserFrame");
            //获取BrowserFrame类型即：mBrowserFrame的类型
            Class broFrameClass = field_mBrowserFrame.getType();
            //获取 sConfigCallback 成员变量 ---> mBrowserFrame中
            Field sConfigCallback = broFrameClass.getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object sConfigCallbackObj = sConfigCallback.get(null); //获取静态变量sConfigCallback的值
            if (null == sConfigCallbackObj) {
                return;
            }
            //获取sConfigCallback中的mWindowManager对象
            Field field_mWindowManager = sConfigCallback.getType().getDeclaredField("mWindowManager");
            field_mWindowManager.setAccessible(true);
            field_mWindowManager.set(sConfigCallbackObj, windowManager);
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * Does nothing until both the WebView and the drawable exist, so it is called both after
     * decoding and after the WebView is created. setBackground only exists from API 16, so older
     * versions use setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    private void setWebViewBackgroudWithBitmap() {
        if (mWebView != null && mBitmapDrawable != null) {
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= 16) {
                mWebView.setBackground(null);
                mWebView.setBackground(mBitmapDrawable);
            } else {
                mWebView.setBackgroundDrawable(null);
                mWebView.setBackgroundDrawable(mBitmapDrawable);
            }
        }
    }

    private void setWebViewBackgroudTransparent() {
        if (mWebView != null) {
            mWebView.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
        }
    }
}
