/*
 * Hosts an in-app browser page inside a fragment, driven by Bundle arguments that the static
 * builders make: URL, optional POST body, title, source and a "simple" overlay mode. On async
 * load, the URL first gets its user placeholders filled in for the listed hosts. A supported
 * custom scheme is then handed to the system; any other URL gets a WebView with a progress bar
 * that loads it. The page and chrome clients route scheme and bridge URLs, fade the page in when
 * it finishes, drive the progress bar and answer file-chooser requests through onActivityResult.
 * Back presses step through page history, and destroy restores the GL trim flag changed at first
 * render and releases the WebView and bridge plugins.
 */
package com.tencent.solromex.social.module.browser;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.plugin.NewsReportPlugin;
import com.tencent.solromex.social.module.browser.plugin.UtilPlugin;
import com.tencent.solromex.social.module.browser.share.ShareHelper;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.NetworkStateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BrowserUrlHelper extends BaseTitleBarFragment {

    /**
     * Created only in aSyncLoadDataAndPostNetReq and nulled in doWhenDestroy; it stays null when
     * the start URL is handed off as a scheme, so each user checks it first.
     */
    WebView webView;
    /**
     * From the "from_source" argument: 2 hides the title bar, and 3 shows a more icon whose click
     * does nothing.
     */
    private int     fromSource;
    private boolean disableMoreBtn;
    /**
     * Pending file-chooser callbacks, one for each chooser API; onActivityResult answers each once
     * for request 1001 and then clears it.
     */
    private ValueCallback<Uri>   uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    private String               mtaStatName = "";
    private WebProgressView progressView;
    /**
     * Value of BaseAppLike.ENABLE_TRIM_GL_MEMORY before this page forced it off; doWhenDestroy
     * puts it back.
     */
    private boolean savedTrimGlMemory;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Arguments read here feed initTitleBar, so this must run first; returning null leaves the
        // root view to the base class.
        fromSource = getArguments().getInt("from_source", 0);
        disableMoreBtn = getArguments().getBoolean("key_disable_more_btn", false);
        return null;
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long oldUin) {

    }

    @Override
    public void onRoleChanged(long oldRoleId) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void initTitleBar() {
        // The bar is hidden for the simple overlay mode and for source 2.
        getTitleBar().setVisibility((getArguments().getBoolean("simple", false) || fromSource == 2) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(getArguments().getString("title", ""))) {
            getTitleBar().setTitleWithAlign(getArguments().getString("title"), TextProp.Align.CENTER, 0);
        }
        getTitleBar().setLeftClickListener(this::onTitleLeftClick);

        // Stays null only when the source isn't 3 and the more button is disabled; then no right
        // component is set.
        ViewComponent rightComponent = null;
        if (fromSource != 3) {
            if (!disableMoreBtn) {
                // An 80-wide box whose right edge sits 20 in from the screen width; the 40-wide
                // icon fills its right half.
                rightComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 20, getTitleBar().getTitleBarPaddingTop(), 80, 32)
                        .setProp(new Prop() {
                        });

                Drawable gengduoIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.tongyong_icon_gengduo);
                rightComponent.addView(ImageComponent.create(40, 0, 40, 32)
                        .setProp(new ImageProp() {{
                            this.drawable = gengduoIcon;
                            this.gravity = Gravity.CENTER_RIGHT;
                            this.onClickListener = new OnClickListener() {
                                @Override
                                public void onClick(ViewComponent viewComponent, Object info) {
                                    if (webView != null) {
                                        // Share uses the live page URL and title, with a fixed
                                        // label when the page has no title.
                                        String shareTitle = TextUtils.isEmpty(webView.getTitle()) ? "网页链接" : webView.getTitle();
                                        ShareHelper.showShareDialog((BaseFragmentActivity) getActivity(), webView.getUrl(), shareTitle);
                                    }
                                }
                            };
                        }}));
            }
        } else {
            rightComponent = ViewComponent.create(VitualDom.getWidthDp() - 80 - 20, getTitleBar().getTitleBarPaddingTop(), 80, 32)
                    .setProp(new Prop() {
                    });

            Drawable gengduoIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.tongyong_icon_gengduo);
            rightComponent.addView(ImageComponent.create(40, 0, 40, 32)
                    .setProp(new ImageProp() {{
                        this.drawable = gengduoIcon;
                        this.gravity = Gravity.CENTER_RIGHT;
                        this.onClickListener = new OnClickListener() {
                            @Override
                            public void onClick(ViewComponent viewComponent, Object info) {
                            }
                        };
                    }}));
        }

        if (rightComponent != null) {
            getTitleBar().setRightComponent(rightComponent);
        }
    }

    //title 返回键
    long[] clickTimestamps = new long[3];

    private void onTitleLeftClick(View view) {
        if (!tryGoBack()) {
            getTitleBar().defaultLeftClick();
        }
    }

    private boolean tryGoBack() {
        // Shift the window left by one and put the newest tap at the end. Example: taps at 1000,
        // 1200 and 1400 ms leave [1000,1200,1400]; since 1000 >= 1400 - 500, the third quick tap
        // skips page history and goes to the default back action.
        System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
        clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();

        // 500ms 内连续点击三次则不再回退网页
        boolean isHappeningFrequently = clickTimestamps[0] >= SystemClock.uptimeMillis() - 500;

        // True only when the WebView stepped back one history entry; false lets the caller fall
        // through to its default back handling.
        boolean goBackSuccess = true;
        if (webView != null && webView.canGoBack() && !isHappeningFrequently) {
            webView.goBack();
        } else {
            goBackSuccess = false;
        }
        return goBackSuccess;
    }

    @Override
    protected boolean onBackPressed() {
        // Hardware back and the title back button share the same tap window, so mixed taps count
        // together.
        if (tryGoBack()) {
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 对于网页内发现的自定义协议的URL，
     * 拦截下来，发到系统中触发，而不是在webview中打开；
     */
    public static boolean jumpSchemeUrl(Context context, String url) {
        // Only URLs that TaskJumpHelper accepts are intercepted; any other URL returns false and
        // loads in the WebView.
        if (TaskJumpHelper.isSupportedThirdScheme(url, true)) {
            try {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    // The app's own scheme closes every activity except the main one and posts the
                    // URL as an event; other schemes go to the system as a view intent.
                    if (url.startsWith("solromex")) {
                        Logger.i("GlobalSchemeUtil", "jumpSchemeInWebViewIfNecessary# finishCurActivity " + context);
                        BaseAppLike.finishAllActivitysExcludeMain();
                        TaskJumpHelper.postSchemeEvent(url);
                    } else {
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                Logger.e("BrowserFragment", "jumpSchemeInWebView exception", e);
                return false;
            }
        }
        return false;
    }

    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Scheme hand-off is tried before the JS bridge; returning false lets the WebView load
            // the URL normally.
            if (!TextUtils.isEmpty(url) && BrowserUrlHelper.jumpSchemeUrl(view.getContext(), url)) {
                return true;
            } else if (JsBridgeManager.getInstance().handleJsRequest(mActivity, url)) {
                Logger.d("BaseFragment", "shouldOverrideUrlLoading: " + url);
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // initWebSettings leaves the WebView at alpha 0.01, so it fades in here; the bar is
            // told to finish, then after 200 ms fades out and is set GONE.
            if (webView != null) {
                webView.animate()
                        .setDuration(100)
                        .alpha(1f)
                        .start();
                progressView.finishAnimation();
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.animate()
                                .setDuration(200)
                                .alpha(0f)
                                .setListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        progressView.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }
                                })
                                .start();
                    }
                }, 200);
            } else {
                // When the WebView is already destroyed, the bar is hidden without the delay.
                hideProgressBar();
            }
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.i("robin_web", "## title = " + title);
            // The page title fills the bar only when no "title" argument was given.
            if (TextUtils.isEmpty(getArguments().getString("title", ""))) {
                getTitleBar().setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true commits to answering filePathCallback, which onActivityResult does.
            uploadMessageArray = filePathCallback;
            launchImagePicker();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            uploadMessage = uploadMsg;
            launchImagePicker();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Feeds WebProgressView, which keeps the highest progress seen.
            progressView.setProgress(newProgress);
        }
    };

    private void launchImagePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        if (isAdded()) {
            // Request code 1001 ties the result to the chooser callbacks in onActivityResult;
            // nothing is launched while the fragment is detached.
            startActivityForResult(i, 1001);
        }
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity mActivity, View rootView, Bundle savedInstanceState) {
        useNewStyleBg();
        // Captured before being forced off, so doWhenDestroy can restore it.
        savedTrimGlMemory = BaseAppLike.ENABLE_TRIM_GL_MEMORY;
        if (getArguments().getBoolean("simple", false)) {
            AppBackgroundRelativeLayout view = (AppBackgroundRelativeLayout) this.rootView;
            view.setDrawNothing(true);
        }
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = false;
        if (getArguments() != null) {
            mtaStatName = getArguments().getString("mta_stat_name", "");
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity mActivity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(mActivity, rootView, savedInstanceState);
        // Arguments are created when missing so the lookups below work; the URL then defaults to
        // "".
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        byte[] post = getArguments().getByteArray("post");
        // Placeholders are filled before the scheme check, so a scheme URL gets the same
        // substitution.
        String url = appendAuthParams(getArguments().getString("url", ""));
        if (jumpSchemeUrl(getContext(), url)) {
            Logger.e(getClassSimpleName(), "init get url --- jumpSchemeInWebView");
            // Returns before the WebView exists, so webView stays null for later callbacks and for
            // destroy.
            return;
        }

        webView = new WebView(getContext());
        // The id is needed by the ALIGN rules for the close button and the progress bar.
        webView.setId(R.id.webview);

        RelativeLayout webContainer = new RelativeLayout(this.mActivity);
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.BELOW, R.id.titlebar);
        webContainer.setLayoutParams(containerParams);
        this.rootView.addView(webContainer);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // Simple mode stacks a dimmed full-size layer, a 334x380 rounded card and a 324x370
        // WebView centred on it, leaving a 5-unit border on each side; at density 3 the WebView is
        // 972x1110 px.
        if (getArguments().getBoolean("simple", false)) {
            Context context = getContext();
            View shadow = new View(context);
            shadow.setBackgroundColor(0x88000000);
            webContainer.addView(shadow, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            YogaLayout yogaLayout = new YogaLayout(getContext());
            yogaLayout.render(
                    LayoutSnipper.rect(334, 380, 0xFF3F426F, 5, null)
            );
            RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams((int) (334 * VitualDom.getDensity()), (int) (380 * VitualDom.getDensity()));
            cardParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            webContainer.addView(yogaLayout, cardParams);

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            params.width = (int) (324 * VitualDom.getDensity());
            params.height = (int) (370 * VitualDom.getDensity());
        }
        webView.setLayoutParams(params);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webContainer.addView(webView);

        if (getArguments().getBoolean("simple", false)) {
            Context context = getContext();
            ImageView closeButton = new ImageView(context);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Pinned to the WebView's top-right corner; a click finishes the page.
            btnParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
            btnParams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
            closeButton.setLayoutParams(btnParams);
            closeButton.setImageResource(R.drawable.guanggaotu_guanbi);
            webContainer.addView(closeButton);

            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSelf();
                }
            });
        }

        Context context = rootView.getContext();
        progressView = new WebProgressView(context);
        progressView.setVisibility(getArguments().getBoolean("simple", false) ? View.GONE : View.VISIBLE);
        // A bar 2.5 units tall spanning the WebView's top edge; hidden in simple mode.
        RelativeLayout.LayoutParams pParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (2.5 * VitualDom.getDensity()));
        pParams.addRule(RelativeLayout.ALIGN_LEFT, webView.getId());
        pParams.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
        pParams.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
        progressView.setLayoutParams(pParams);
        webContainer.addView(progressView);
        // Sets the start time that keeps the bar redrawing until it is detached.
        progressView.startAnimation();

        // The page client, settings and bridge plugins are in place before the load starts.
        initWebSettings();
        // A "post" byte array, as buildFeedbackArgs sets, sends the URL as a POST with that body;
        // otherwise it is a plain load.
        if (post != null) {
            webView.postUrl(url, post);
        } else {
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(chromeClient);
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Logger.d(BrowserUrlHelper.class.getSimpleName(), "start download file:" + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Downloads are handed to another app; after a successful start the page closes
                // itself 1 s later, and it stays open when no app can view the URL.
                if (getActivity() != null) {
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Logger.e(BrowserUrlHelper.class.getSimpleName(), "no activity to view download", e);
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
        // Registers this WebView with the shared bridge; doWhenDestroy removes it.
        JsBridgeManager.getInstance().setX5WebView(webView);
    }

    private void initWebSettings() {
        // Nearly invisible until onPageFinished fades it to full opacity.
        webView.setAlpha(0.01f);
        webView.setWebViewClient(pageClient);
        webView.onResume();
        webView.resumeTimers();
        WebSettings webSetting = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setAppCacheEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // Ensures the agent string ends in ';' before the app token is appended with its own
        // trailing ';'.
        String ua = webSetting.getUserAgentString();
        if (!ua.endsWith(";")){
            ua += ";";
        }
        webSetting.setUserAgentString(ua + "solromex/0.0.340.11075;");
        // Plugins go to the shared JsBridgeManager; doWhenDestroy calls unregisterAll on it.
        JsBridgeManager.getInstance().register(new UtilPlugin());
        JsBridgeManager.getInstance().register(new NewsReportPlugin());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1001) {
            if (intent != null) {
                if (resultCode == FragmentActivity.RESULT_OK) {
                    String dataString = intent.getDataString();
                    Uri[] results = null;
                    // Multiple picks arrive as ClipData, but a data string, when present, replaces
                    // them, so three clip items plus a data string give one Uri.
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                    if (uploadMessage != null) {
                        // The single-Uri callback gets the first result, or null when there is
                        // none.
                        uploadMessage.onReceiveValue((results != null && results.length > 0) ? results[0] : null);
                        uploadMessage = null;
                    }
                    if (uploadMessageArray != null) {
                        uploadMessageArray.onReceiveValue(results);
                        uploadMessageArray = null;
                    }
                }
            }
            // Fallback for cancel, a non-OK result or a null intent: each callback not yet
            // answered gets null so the page's chooser is released, then both are cleared.
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
            }
            if (uploadMessageArray != null) {
                uploadMessageArray.onReceiveValue(null);
            }
            uploadMessage = null;
            uploadMessageArray = null;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void doWhenDestroy() {
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = savedTrimGlMemory;
        // Called even when webView is null, as after a scheme hand-off.
        JsBridgeManager.getInstance().removeX5WebView(webView);
        if (webView != null) {
            webView.freeMemory();
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        // Undoes the plugin registration done in initWebSettings.
        JsBridgeManager.getInstance().unregisterAll();
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {
    }

    /**
     * Plain page with the more (share) button shown, no title and source 0.
     */
    public static Bundle buildUrlArgs(String url) {
        return buildUrlArgsWithMoreBtn(url, false);
    }

    /**
     * The browser page's arguments for a plain url: the same as buildUrlArgs.
     */
    public static Bundle buildBrowserArgs(String url) {
        return buildUrlArgs(url);
    }

    public static Bundle buildUrlArgsWithMoreBtn(String url, boolean disableMoreBtn) {
        Bundle bundle = buildUrlArgsFull(url, "", "", 0);
        bundle.putBoolean("key_disable_more_btn", disableMoreBtn);
        return bundle;
    }


    /**
     * from goes to "from_source" (2 hides the title bar, 3 gives an inert more icon); an empty
     * showTitle lets the page title show.
     */
    public static Bundle buildUrlArgsFull(String url, String showTitle, String mtaStatName, int from) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", showTitle);
        bundle.putInt("from_source", from);
        bundle.putString("mta_stat_name", mtaStatName);
        return bundle;
    }

    /**
     * Overlay mode: "simple" hides the title bar and progress bar and builds the card layout;
     * source 1, no title.
     */
    public static Bundle buildSimpleArgs(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("simple", true);
        bundle.putInt("from_source", 1);
        bundle.putInt("animation_type", 2);
        return bundle;
    }

    /**
     * The browser page's arguments for reporting a user: the feedback page, the one complaint and
     * feedback channel the program has.
     */
    public static Bundle getUserReportUrl() {
        return buildFeedbackArgs();
    }

    /**
     * Opens the feedback page as a POST: user and device fields become a form body, the more
     * button is disabled and the title is fixed.
     */
    public static Bundle buildFeedbackArgs() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1");
        bundle.putBoolean("key_disable_more_btn", true);
        AllUserInfoModel ui = UserInfoManager.loadUserInfo(AccountManager.getInstance().getUserId2());
        Map<String, String> parameters = new HashMap<>();
        parameters.put("nickname", Uri.encode(ui.nick));
        parameters.put("avatar", ImageCommonUtil.getImageUrlForAvatar(ui.headUrl));
        parameters.put("openid", AccountManager.getInstance().getUserId2() + "");
        // nickname and clientInfo are URL-encoded here; avatar, os and netType go in as returned.
        parameters.put("clientInfo", Uri.encode("型号=" + Build.MODEL + "&制造商=" + Build.MANUFACTURER));
        parameters.put("os", "android_" + Build.VERSION.SDK_INT);
        String version = "";
        try {
            PackageManager pm = BaseAppLike.getGlobalContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            if (packageInfo != null) {
                // versionName plus versionCode, so name 1.2 and code 34 give "1.2.34"; if the
                // package lookup throws, clientVersion is left out.
                version = packageInfo.versionName + "." + packageInfo.versionCode;
            }
            parameters.put("clientVersion", Uri.encode(version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        parameters.put("netType", NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext()));
        // Joins entries as key=value with '&' between them and none after the last; HashMap order
        // is unspecified. With 8 entries, '&' follows entries 1 to 7.
        StringBuilder builder = new StringBuilder();
        int index = 0;
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            index++;
            builder.append(entry.getKey());
            builder.append("=");
            builder.append(entry.getValue());
            if (parameters.size() > index) {
                builder.append("&");
            }
        }
        // getBytes uses the platform default charset.
        bundle.putByteArray("post",
                builder.toString().getBytes());
        bundle.putString("title", "反馈");
        return bundle;
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    public void hideProgressBar() {
        // Same fade-out as onPageFinished, but without the 200 ms delay.
        progressView.finishAnimation();
        progressView.animate()
                .setDuration(200)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .alpha(0f)
                .start();
    }

    @Override
    protected String getMTAStatPageName() {
        // From the "mta_stat_name" argument read in syncRenderFirstScreen; "" when absent.
        return mtaStatName;
    }


    // 仅对白名单域名替换 openid/uid 占位符
    private String appendAuthParams(String url) {
        // Empty URLs and URLs without a host come back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null) {
            return url;
        }
        ArrayList<String> trustedHosts = new ArrayList<String>() {
            {
                this.add("qq.com");
                this.add("weixin.com");
                this.add("weisurvey.com");
            }
        };
        boolean isTrustedHost = false;
        for (String s : trustedHosts) {
            // A host matches a listed name when it equals the name or ends in "." plus the name:
            // for x.com, both x.com and m.x.com match but badx.com does not.
            if (uri.getHost().endsWith("." + s) || uri.getHost().equals(s)) {
                isTrustedHost = true;
                break;
            }
        }
        if (isTrustedHost) {
            // Only the exact texts "openid={openid}" and "uid={uid}" are replaced; the openid is
            // URL-encoded, and the uid is the numeric user id as text.
            return url.replace("openid={openid}", "openid=" + Uri.encode(ApolloJniUtil.getOpenIdWithCache()))
                    .replace("uid={uid}", "uid=" + AccountManager.getInstance().getUserId2());
        } else {
            return url;
        }
    }

    /**
     * Hands the bundle's "url" to the system as a view intent instead of the in-app browser.
     */
    public static void openUrlExternally(BaseFragmentActivity context, Bundle bundle) {
        String url = bundle.getString("url");
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        context.startActivity(intent);
    }
}
