/*
 * Hosts a web page inside a fragment, either full screen under a title bar or, in "simple" mode,
 * as a dimmed, centered card with a close button. The static builders fill a Bundle whose keys
 * (url, title, post, simple, from_source, animation_type, mta_stat_name) drive every later step,
 * and start() launches the fragment with it. The WebView is created only after the enter animation
 * ends, then configured and loaded by GET or POST. Its clients feed progress and title to the
 * title bar and a LoadingProgressBar, route special URLs out of the page, and serve file-picker
 * requests through onActivityResult. destroyOnDetach undoes the global flag and bridge
 * registrations made on creation.
 */
package com.tencent.solromex.social.module.browser;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.browser.plugin.NewsReportPlugin;
import com.tencent.solromex.social.module.browser.plugin.UtilPlugin;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennoren.lib.image.ImageCommonUtil;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.NetworkStateUtils;

import java.util.HashMap;
import java.util.Map;

public class BrowserFragment extends TitleBarFragment {

    /**
     * Created in onEnterAnimationEnd, so it is null before the enter animation ends and again
     * after destroyOnDetach; goBackIfPossible and onPageFinished check for that.
     */
    WebView webView;

    private LoadingProgressBar progressBar;
    /**
     * Value of the global trim-GL flag when the fragment was set up, written back in
     * destroyOnDetach.
     */
    private boolean savedTrimGlMemory;
    /**
     * Read from the "from_source" argument; a value of 2 hides the title bar.
     */
    private int fromSource;
    /**
     * Page name returned by getMTAStatPageName; stays empty unless the "mta_stat_name" argument
     * was given.
     */
    private String mtaStatName = "";
    /**
     * The "simple" flag is passed inverted as the third startFragment argument, and animation_type
     * defaults to 1 (createSimpleArguments sets 2). Nothing happens for a null activity.
     */
    public static void start(BaseFragmentActivity activity, Bundle bundle) {
        if (activity != null) {
            int openAnimationType = bundle.getInt("animation_type", 1);
            boolean isDialogStyle = bundle.getBoolean("simple", false);
            activity.startFragment(new BrowserFragment(), bundle, !isDialogStyle, openAnimationType, true);
        }
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only captures from_source here; the visible content is added later into
        // mContentContainer by onEnterAnimationEnd.
        fromSource = getArguments().getInt("from_source", 0);
        return null;
    }

    @Override
    protected void initTitleBar() {
        // The title bar is hidden in simple mode or when from_source is 2, e.g.
        // createSimpleArguments gives simple=true, so it is hidden even though from_source is 1.
        getTitleBar().setVisibility((getArguments().getBoolean("simple", false) || fromSource == 2) ? View.GONE : View.VISIBLE);
        // A non-empty "title" argument fixes the title; otherwise onReceivedTitle fills it from
        // the page.
        if (!TextUtils.isEmpty(getArguments().getString("title", ""))) {
            getTitleBar().setTitleWithColor(getArguments().getString("title"), 0xffffffff);
        }
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button first tries in-page history and only falls back to the title
                // bar's default action when that was not consumed.
                if (!goBackIfPossible()) {
                    getTitleBar().defaultLeftClick();
                }

            }
        });
        getTitleBar().setBackgroundColor(0xff1c1e34);
    }


    /**
     * webview可以后退且不是快速连续点击时，后退一页
     * @return 是否消费了该事件
     */
    private boolean goBackIfPossible() {
        // Keeps the last three press times in clickTimestamps; a press counts as rapid when the
        // oldest of the three is within 500 ms, i.e. three presses inside half a second.
        boolean consumedEvent = false;
        // Shift left one slot and append now, e.g. [100, 900, 1100] followed by a press at 1300
        // gives [900, 1100, 1300].
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length -1] = SystemClock.uptimeMillis();

        // With [900, 1100, 1300] and now 1300, 900 >= 800, so the press is rapid and the page does
        // not step back, letting the caller's default handling run; with [0, 0, 1300] it steps
        // back.
        boolean doubleClicked = (clickTimestamps[0] >= SystemClock.uptimeMillis() - 500);
        if (webView != null && webView.canGoBack() && !doubleClicked) {
            webView.goBack();
            consumedEvent = true;
        }
        return consumedEvent;
    }

    @Override
    protected boolean onBackPressed() {
        // The back key follows the same rule: in-page history first, then the base class handling.
        return goBackIfPossible() || super.onBackPressed();
    }

    /**
     * Single-Uri callback from the older openFileChooser path; answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri> fileCallback;

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // Saved before being overwritten below, so destroyOnDetach can restore the previous value.
        savedTrimGlMemory = BaseAppLike.ENABLE_TRIM_GL_MEMORY;
        if (getArguments().getBoolean("simple", false)) {
            ((AppBackgroundRelativeLayout)this.rootView).setDrawNothing(true);
        }


        // Kept off for as long as this fragment lives.
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = false;

        if (getArguments() != null){
            mtaStatName = getArguments().getString("mta_stat_name", "");
        }
    }

    /**
     * Asks the system for one openable image; the result returns to onActivityResult with request
     * code 1001. Nothing is launched when the fragment is not added.
     */
    private void openFilePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        if (isAdded()) {
            startActivityForResult(i, 1001);
        }
    }

    /**
     * Uri-array callback from onShowFileChooser; answered and cleared in onActivityResult together
     * with fileCallback.
     */
    private ValueCallback<Uri[]> fileCallbackArray;
    /**
     * Relays page events: progress goes to the bar, the page title goes to the title bar when no
     * fixed title was given, and both file-chooser entry points store their callback before
     * opening the picker.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // progressBar already exists here, because onEnterAnimationEnd creates it before
            // calling setWebChromeClient.
            progressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String s) {
            Logger.i("terry_web", "## title = " + s);
            if (TextUtils.isEmpty(getArguments().getString("title", ""))) {
                getTitleBar().setTitleWithColor(s, 0xffffffff);
            }
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            fileCallback = callback;
            openFilePicker();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            fileCallbackArray = filePathCallback;
            openFilePicker();
            // Returning true keeps filePathCallback, which onActivityResult then has to answer.
            return true;
        }
    };

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

        // Built only after the enter animation, so nothing loads while the transition runs.
        webView = new WebView(getContext());
        // The id lets the close button and the progress bar anchor to the WebView with
        // RelativeLayout rules.
        webView.setId(R.id.webview);

        RelativeLayout rl = new RelativeLayout(mActivity);
        rl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentContainer.addView(rl);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Simple mode: a translucent black mask over the screen, a 334x380 dp rect centered on it,
        // and the WebView at 324x370 dp centered on top, leaving a 5 dp border of the rect on each
        // side.
        if (getArguments().getBoolean("simple", false)) {
            View mask = new View(getContext());
            mask.setBackgroundColor(0x88000000);
            rl.addView(mask, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            YogaLayout layout = new YogaLayout(getContext());
            layout.render(LayoutSnipper.rect(334, 380, 0xff3f426f, 5, null));
            // dp sizes become pixels through VitualDom.getDensity(), e.g. density 2 gives 668x760
            // px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (334 * VitualDom.getDensity()), (int) (380 * VitualDom.getDensity()));
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            rl.addView(layout, layoutParams);


            webViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            webViewLayoutParams.width = (int) (324 * VitualDom.getDensity());
            webViewLayoutParams.height = (int) (370 * VitualDom.getDensity());
        }
        // Outside simple mode the WebView keeps MATCH_PARENT in both directions.
        webView.setLayoutParams(webViewLayoutParams);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        rl.addView(webView);

        if (getArguments().getBoolean("simple", false)) {
            // The close button sits at the WebView's top-right corner; clicking it finishes the
            // fragment.
            ImageView closeBtn = new ImageView(getContext());
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
            closeLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
            closeBtn.setLayoutParams(closeLayoutParams);
            closeBtn.setImageResource(R.drawable.guanggaotu_guanbi);
            rl.addView(closeBtn);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSelf();
                }
            });
        }

        //导航进度条
        progressBar = new LoadingProgressBar(view.getContext());
        // Hidden in simple mode; otherwise a 2.5 dp strip spanning the WebView's width along its
        // top edge.
        progressBar.setVisibility(getArguments().getBoolean("simple", false) ? View.GONE : View.VISIBLE);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2.5 * VitualDom.getDensity()));
        progressBarLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, webView.getId());
        progressBarLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
        progressBarLayoutParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
        progressBar.setLayoutParams(progressBarLayoutParams);
        rl.addView(progressBar);

        // Starts the bar's timed progress before the first page event arrives.
        progressBar.reset();

        // Runs before loading because it installs the WebViewClient, the user agent and the bridge
        // plugins that the first request goes through.
        setupWebSettings();
        if (getArguments() == null) {
            setArguments(new Bundle());
        }


        // A "post" byte array, as built by createFeedbackArguments, switches to an HTTP POST to
        // the same url; a missing url loads the empty string.
        byte[] post = getArguments().getByteArray("post");
        String url = getArguments().getString("url", "");
        if (post != null) { //传过来了字节流，就用post加载
            webView.postUrl(url, post);
        } else {
            webView.loadUrl(url);
        }

        webView.setWebChromeClient(chromeClient);
        // Downloads are handed to another app through ACTION_VIEW on the download URL, and the
        // fragment closes one second later only if that launch succeeded.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Logger.d(BrowserFragment.class.getSimpleName(), "start download file:" + url);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                if (BrowserFragment.this.getActivity() != null) {
                    try {
                        BrowserFragment.this.getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no app can handle it, the fragment stays open.
                        Logger.e(BrowserFragment.class.getSimpleName(), "no activity to view download", e);
                        return;
                    }
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishSelf();
                        }
                    }, 1000);
                }
            }
        });

        // Registers this WebView with the shared bridge; destroyOnDetach removes it again.
        JsBridgeManager.getInstance().setX5WebView(webView);
    }


    /**
     * Decides which navigations leave the WebView and which stay inside it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)){
                try {
                    /**
                     * 拉起微信
                     */
                    if (url.startsWith("weixin://")){
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    else if(url.startsWith("rdmapp://")){
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return false;
                }
            }
            // Any other URL goes to JsBridgeManager; true means the bridge consumed it and the
            // WebView does not navigate.
            boolean handled = JsBridgeManager.getInstance().handleJsRequest(mActivity, url);
            if (handled) {
                Logger.d("BaseFragment", "shouldOverrideUrlLoading: " + url);
            }

            return handled;
        }

        // Fades the WebView in from the 0.01 alpha set in setupWebSettings, then freezes the bar
        // and fades it out after 200 ms, hiding it when the fade ends.
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (BrowserFragment.this.webView != null) {
                BrowserFragment.this.webView.animate().setDuration(100).alpha(1).start();
                progressBar.freezeAnimation();
                BrowserFragment.this.webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.animate().setDuration(200).alpha(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    }
                }, 200);
            } else {
                // With the field already cleared, only the bar is faded out.
                hideProgressBar();
            }
        }
    };

    /**
     * Answers whichever file-chooser callbacks are pending for request 1001, then clears both so a
     * later pick cannot reach a stale callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001) {
            // A cancelled or empty result answers null, meaning no file was chosen.
            if (resultCode != Activity.RESULT_OK || data == null) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                if (fileCallbackArray != null) {
                    fileCallbackArray.onReceiveValue(null);
                }
            } else {
                Uri[] results = null;
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Multiple picks arrive as ClipData, one Uri per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string replaces any ClipData list with a single Uri, e.g. 3 clip items
                // plus a data string yield one Uri.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }

                // The single-Uri callback receives the first result, or null when there is none.
                if (fileCallback != null) {
                    Uri uri = null;
                    if (results != null && results.length > 0) {
                        uri = results[0];
                    }
                    fileCallback.onReceiveValue(uri);
                }

                if (fileCallbackArray != null){
                    fileCallbackArray.onReceiveValue(results);
                }
            }
            fileCallback = null;
            fileCallbackArray = null;
        }
        // Other request codes pass straight to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setupWebSettings() {
        // Nearly transparent until onPageFinished fades it to full alpha, so the page is not shown
        // half loaded.
        webView.setAlpha(0.01f);
        webView.setWebViewClient(webViewClient);
        webView.onResume();
        webView.resumeTimers();

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages are fetched from the network instead of the HTTP cache, and file URLs may not read
        // other files or origins.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        //定义统一的内嵌浏览器的UA
        String ua = webSettings.getUserAgentString();
        if (!ua.endsWith(";")) {
            ua += ";";
        }

        //加入注入的标记
        ua += "solromex/0.0.180.942;";

        webSettings.setUserAgentString(ua);

        // Plugins registered here are dropped by unregisterAll in destroyOnDetach.
        JsBridgeManager.getInstance().register(new UtilPlugin());
        JsBridgeManager.getInstance().register(new NewsReportPlugin());
    }

    /**
     * The three most recent back presses, oldest first; they start as zeros, so early presses are
     * not treated as rapid.
     */
    private long[] clickTimestamps = new long[3];
    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }


    @Override
    protected void destroyOnDetach() {
        // Restores the global flag captured in initOnActivityCreated.
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = savedTrimGlMemory;
        // Unhooks the WebView from the bridge before destroying it; webView is still null here if
        // the enter animation never ended.
        JsBridgeManager.getInstance().removeX5WebView(webView);
        if (webView != null) {
            webView.freeMemory();
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(false);
            webView.destroy();
            // Cleared so goBackIfPossible and onPageFinished see no WebView afterwards.
            webView = null;
        }
        JsBridgeManager.getInstance().unregisterAll();
    }


    /**
     * A GET page with no fixed title, no stat name and from_source 0.
     */
    public static Bundle createUrlArguments(String url) {
        return createArguments(url, "", "", 0);
    }

    /**
     * 根据参数生成webview页面参数
     * @param url
     * @param title 如果不为空，则用传进来的title，否则使用网页的标题
     * @param fromSource 来源，影响是否显示标题栏
     */
    public static Bundle createArguments(String url, String title, String mtaStateName, int fromSource) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        args.putInt("from_source", fromSource);
        args.putString("mta_stat_name", mtaStateName);
        return args;
    }

    /**
     * Builds the same four keys as createArguments.
     */
    public static Bundle buildArguments(String url, String title, String mtaStatName, int fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("from_source", fromSource);
        bundle.putString("mta_stat_name", mtaStatName);
        return bundle;
    }

    /**
     * 第三方广告弹框bundle
     * @param url
     */
    public static Bundle createSimpleArguments(String url) {
        // Dialog-style card: simple mode, from_source 1, animation type 2, and no fixed title.
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putBoolean("simple", true);
        args.putInt("from_source", 1);
        args.putInt("animation_type", 2);
        return args;
    }


    /**
     * Builds a POST body for the feedback page from the signed-in user's profile, the device and
     * the app package.
     */
    public static Bundle createFeedbackArguments() {
        Bundle args = new Bundle();
        String url = "https://support.qq.com/product/25478?d-wx-push=1";
        args.putString("url", url);

        AllUserInfoModel self = UserInfoManager.getUserInfo(AccountManager.getInstance().getUid());
        HashMap<String, String> map = new HashMap<>();
        // Nickname, avatar, device info and app version are URL-encoded; openid, os and netType
        // are written as they come.
        map.put("nickname", Uri.encode(self.nick));
        map.put("avatar", Uri.encode(ImageCommonUtil.getImageUrlForAvatar(self.headUrl)));
        map.put("openid", AccountManager.getInstance().getUid() + "");
        map.put("clientInfo", Uri.encode("型号=" + Build.MODEL + "&制造商=" + Build.MANUFACTURER));
        map.put("os", "android_" + Build.VERSION.SDK_INT);
        try {
            PackageInfo pi = BaseAppLike.getGlobalContext().getPackageManager().getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            // The version is versionName + "." + versionCode, e.g. "2.3" and 57 give "2.3.57"; if
            // the lookup throws NameNotFoundException, the key is left out.
            String version = pi != null ? pi.versionName + "." + pi.versionCode : "";
            map.put("clientVersion", Uri.encode(version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        map.put("netType", NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext()));

        // Joins the entries as key=value with '&' between them but not after the last one: size
        // counts the entries written so far, so with 3 entries '&' follows only the 1st and 2nd.
        // The order follows HashMap iteration, which is unspecified.
        StringBuilder sb = new StringBuilder();
        int size = 0;
        for (Map.Entry<String, String> e : map.entrySet()) {
            size++;
            sb.append(e.getKey()).append("=").append(e.getValue());
            if (map.size() > size) {
                sb.append("&");
            }
        }
        // Stored under "post", which onEnterAnimationEnd turns into a POST load; getBytes()
        // encodes with the platform default charset.
        args.putByteArray("post", sb.toString().getBytes());
        args.putString("title", "反馈");
        return args;
    }






    /**
     * Stops the bar's growth, then fades it to alpha 0 over 200 ms and sets it GONE when the fade
     * ends.
     */
    public void hideProgressBar() {
        progressBar.freezeAnimation();
        progressBar.animate().setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        }).alpha(0).start();
    }


    @Override
    public void onAccountLogin(long playerId) {

    }

    @Override
    protected String getMTAStatPageName() {
        return mtaStatName;
    }


    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long oldPlayerId) {

    }


    /**
     * 在网页跳转之前，检测是否符合跳转规则，如果符合则直接跳转
     * <p>
     * 返回true  ，说明拦截成功了，不要再继续处理链接
     */
    public static boolean jumpSchemeIfNecessary(Context context, String url) {
        // Only schemes that TaskJumpHelper accepts are handled; all others return false so the
        // caller keeps processing the URL.
        if (TaskJumpHelper.isSupportedThirdScheme(url, true)) {
            try {
                //校验链接
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // The app's own links close every activity except the main one and are routed
                    // in-app by TaskJumpHelper; other schemes are opened with ACTION_VIEW.
                    if (url.startsWith("solromex")) {
                        //APP协议
                        Logger.i("GlobalSchemeUtil", "jumpSchemeInWebViewIfNecessary# finishCurActivity " + context);
                        BaseAppLike.finishAllActivitysExcludeMain();
                        TaskJumpHelper.jump(url);
                    } else {
                        //APP 外协议
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                // Any failure, such as having no app for the scheme, is logged and reported as not
                // handled.
                Logger.e("BrowserFragment", "jumpSchemeInWebView exception", e);
            }
        }
        return false;
    }
}
