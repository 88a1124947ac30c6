/*
 * Shows a web page inside a fragment with a title bar, a thin loading bar, image upload, download
 * hand-off and interception of app schemes. The static builders fill an argument bundle (url,
 * title, from_source, post, simple, animation_type), and open hands that bundle to the activity.
 * onEnterAnimationEnd reads the bundle, builds the view tree and WebView, and loads the page by
 * GET or POST. webViewClient and chromeClient then route navigation, titles, progress and file
 * choosers, and onActivityResult returns the picked images to the pending chooser callbacks. The
 * "simple" flag turns the page into a centred card with a close button and no title bar, and
 * destroyOnDetach restores the global GL flag and tears down the WebView and its BrowserManager
 * binding.
 */
package com.tencent.cymini.social.module.browser;

import android.animation.Animator;
import android.app.Activity;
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

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.tools.LayoutSnipper;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.TitleBar;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.browser.bridge.BrowserCookieBridge;
import com.tencent.cymini.social.module.browser.bridge.BrowserJsBridge;
import com.tencent.cymini.social.module.task.SchemeJumpUtil;
import com.tencent.cymini.tinker.BaseAppLike;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.NetworkStateUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BrowserFragment extends TitleBarFragment {

    WebView webView;
    private ValueCallback<Uri> uploadCallback;
    private ValueCallback<Uri[]> uploadCallbacks;
    private LoadingProgressView progressBar;
    private int fromSource;
    private boolean savedTrimGlMemory;
    private String mtaStatName = "";

    /**
     * arguments must be non-null because getInt is called on it directly; the third argument
     * passed on is !simple, and the animation type defaults to 1.
     */
    public static void open(BaseFragmentActivity activity, Bundle arguments) {
        if (activity != null) {
            int animationType = arguments.getInt("animation_type", 1);
            boolean simple = arguments.getBoolean("simple", false);
            activity.startFragment(new BrowserFragment(), arguments, true ^ simple, animationType, true);
        }
    }

    public static Bundle buildUrlArguments(String url) {
        // Uses an empty title, an empty stat name and source 0.
        return buildArguments(url, "", "", 0);
    }

    public static Bundle buildArguments(String url, String title, String mtaStatName, int fromSource) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putInt("from_source", fromSource);
        bundle.putString("mta_stat_name", mtaStatName);
        return bundle;
    }

    public static Bundle buildSimpleArguments(String url) {
        // A simple page uses source 1 and animation 2; initTitleBar and onEnterAnimationEnd hide
        // the title bar and the progress bar for it.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("simple", true);
        bundle.putInt("from_source", 1);
        bundle.putInt("animation_type", 2);
        return bundle;
    }

    public static Bundle buildFeedbackArguments() {
        Bundle bundle = new Bundle();
        String url = "https://support.qq.com/product/YOUR_PRODUCT_ID?d-wx-push=1";
        bundle.putString("url", url);

        AllUserInfoModel userInfoModel = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());

        // HashMap gives no fixed order, so the order of fields in the body can vary; nickname,
        // avatar, clientInfo and clientVersion are URL-encoded, while openid, os and netType are
        // not.
        Map<String, String> params = new HashMap<>();
        params.put("nickname", Uri.encode(userInfoModel.nick));
        params.put("avatar", Uri.encode(ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl)));
        params.put("openid", "" + AccountManager.getInstance().getUid());
        params.put("clientInfo", Uri.encode("型号=" + Build.MODEL + "&制造商=" + Build.MANUFACTURER));
        params.put("os", "android_" + Build.VERSION.SDK_INT);
        try {
            PackageInfo pkgInfo = BaseAppLike.getGlobalContext().getPackageManager().getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            // The version joins versionName and versionCode with a dot, for example name 1.2 and
            // code 34 give "1.2.34"; if the package is not found, clientVersion is left out.
            String version = Uri.encode(pkgInfo != null ? pkgInfo.versionName + "." + pkgInfo.versionCode : "");
            params.put("clientVersion", version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String netType = NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext());
        params.put("netType", netType);

        // Joins the entries as key=value pairs, and the position counter puts "&" only between
        // them: with 7 entries, "&" follows entries 1 to 6 but not the 7th.
        StringBuilder data = new StringBuilder();
        int position = 0;
        Iterator<Map.Entry<String, String>> i = params.entrySet().iterator();
        while (i.hasNext()) {
            position++;

            Map.Entry<String, String> entry = i.next();
            data.append(entry.getKey()).append("=").append(entry.getValue());

            if (params.size() > position) {
                data.append("&");
            }
        }

        // The body is stored under "post", which makes onEnterAnimationEnd call postUrl instead of
        // loadUrl; getBytes uses the platform default charset.
        bundle.putByteArray("post", data.toString().getBytes());
        bundle.putString("title", "反馈");
        return bundle;
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only from_source is read here; the content is built later, in onEnterAnimationEnd,
        // inside mContentContainer.
        fromSource = getArguments().getInt("from_source", 0);
        return null;
    }

    @Override
    protected void initTitleBar() {
        // The title bar is hidden for simple pages and for source 2, and an explicit title
        // argument wins over page titles (see onReceivedTitle).
        getTitleBar().setVisibility(getArguments().getBoolean("simple", false) ? View.GONE : View.VISIBLE);
        if (fromSource == 2) {
            getTitleBar().setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getArguments().getString("title", ""))) {
            getTitleBar().setTitle(getArguments().getString("title"));
        }
        getTitleBar().setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first steps back through web history and closes the page only
                // when that is not possible.
                if (!goBackIfPossible()) {
                    getTitleBar().defaultLeftClick();
                }
            }
        });

        if (fromSource == 3) {
            // For source 3, an 80x32 box is placed 20 from the right edge at the title row,
            // holding a 40-wide icon at x 40 that is aligned right.
            ViewComponent content = ViewComponent.create(VitualDom.getWidthDp() - 80 - 20, TitleBar.TITLE_LAYOUT_Y, 80, 32).setProp(new Prop() {
            });
            final Drawable moreIcon = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.tongyong_icon_gengduo);
            ViewComponent avatarView = ImageComponent.create(40, 0, 40, 32).setProp(new ImageProp() {
                {
                    this.drawable = moreIcon;
                    this.gravity = Gravity.CENTER_RIGHT;
                    this.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent view, Object param) {

                        }
                    };
                }
            });
            content.addView(avatarView);
            getTitleBar().setRightComponent(content);
        }
    }

    /**
     * Holds the times of the last three back presses, newest last, for goBackIfPossible.
     */
    long[] clickTimes = new long[3];

    private boolean goBackIfPossible() {
        // Shifts the times left and stores now at the end, so times[0] is the press two before
        // this one; for presses at 1000, 1200 and 1400 ms, 1000 >= 1400-500, so history is skipped
        // and the caller closes the page.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        long[] times = clickTimes;
        times[times.length - 1] = SystemClock.uptimeMillis();
        boolean doubleClick = times[0] >= SystemClock.uptimeMillis() - 500;
        if (webView != null && webView.canGoBack() && !doubleClick) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected boolean onBackPressed() {
        // Hardware back follows the same rule as the title-bar back arrow.
        if (goBackIfPossible()) {
            return true;
        }
        return super.onBackPressed();
    }


    /**
     * 在网页跳转之前，检测是否符合跳转规则，如果符合则直接跳转
     * <p>
     * 返回true  ，说明拦截成功了，不要再继续处理链接
     */
    public static boolean jumpSchemeIfNecessary(Context context, String url) {
        // URLs that SchemeJumpUtil supports leave the WebView: a "solromex" prefix jumps in-app
        // after all activities except the main one are finished, and others go to an ACTION_VIEW
        // intent; any exception is logged and falls through to false, so the WebView loads the URL
        // itself.
        if (SchemeJumpUtil.isSchemeSupported(url, true)) {
            try {
                //校验链接
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    if (url.startsWith("solromex")) {
                        //APP协议
                        Logger.i("GlobalSchemeUtil", "jumpSchemeInWebViewIfNecessary# finishCurActivity " + context);
                        BaseAppLike.finishAllActivitysExcludeMain();
                        SchemeJumpUtil.jumpScheme(url);
                    } else {
                        //APP 外协议
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                    }
                    return true;
                }
            } catch (Exception e) {
                Logger.e("BrowserFragment", "jumpSchemeInWebView exception", e);
            }
        }
        return false;
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty URL skips the scheme check and goes straight to BrowserManager.handleUrl;
            // returning true stops the WebView from loading it.
            if (!TextUtils.isEmpty(url) && jumpSchemeIfNecessary(view.getContext(), url)) {
                //符合跳转规则
                return true;
            } else {
                boolean answer = BrowserManager.getInstance().handleUrl(mActivity, url);
                if (answer) {
                    Logger.d("BaseFragment", "shouldOverrideUrlLoading: " + url);
                }
                return answer;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The page starts at alpha 0.01 (see configWebSettings) and fades in here, while the
            // progress bar completes, waits 200 ms, fades out and is set GONE at the end of the
            // animation; with no WebView, hideProgressBar is used instead.
            if (webView!=null) {
                webView.animate().setDuration(100).alpha(1).start();
                progressBar.finishLoading();
                webView.postDelayed(new Runnable() {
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
            }else{
                hideProgressBar();
            }
        }
    };

    private void openImagePicker() {
        // Request code 1001 links the picker to onActivityResult; if the fragment is not added, no
        // picker starts and the stored callback stays pending.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        if (isAdded()) {
            startActivityForResult(intent, 1001);
        }
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The single-URI callback and the array callback are both stored, and onActivityResult
            // answers and clears whichever is set.
            uploadCallback = uploadMsg;
            openImagePicker();
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            Logger.i("terry_web", "## title = " + title);
            // A title passed in the arguments takes precedence over the page's own title.
            String paramTitle = getArguments().getString("title", "");
            if (TextUtils.isEmpty(paramTitle)) {
                getTitleBar().setTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            uploadCallbacks = filePathCallback;
            openImagePicker();

            // Returning true tells the WebView that filePathCallback will be answered, which
            // happens in onActivityResult.
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            progressBar.setProgress(newProgress);
        }
    };

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        useNewStyleBg();
        // The global flag is saved so destroyOnDetach can restore it, and it stays disabled while
        // this page is open.
        savedTrimGlMemory = BaseAppLike.ENABLE_TRIM_GL_MEMORY;

        if (getArguments().getBoolean("simple", false)) {
            ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        }
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = false;
        if (getArguments() != null) {
            mtaStatName = getArguments().getString("mta_stat_name", "");
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    @Override
    protected String getMTAStatPageName() {
        return mtaStatName;
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        byte[] post = getArguments().getByteArray("post");
        String url = getArguments().getString("url", "");
        // For a scheme URL, no WebView is built and webView stays null, which the null check in
        // destroyOnDetach covers.
        if (jumpSchemeIfNecessary(getContext(), url)) {
            Logger.e(getClassSimpleName(), "init get url --- jumpSchemeInWebView");
            return;
        }
        webView = new WebView(getContext());
        // The id is needed for the ALIGN rules that place the close button and the progress bar
        // relative to the WebView.
        webView.setId(R.id.webview);
        RelativeLayout relativeLayout = new RelativeLayout(mActivity);
        relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentContainer.addView(relativeLayout);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // In simple mode, a translucent cover sits under a centred 334x380 dp card, and the
        // WebView is 324x370 dp, so it leaves a 5 dp margin on each side of the card.
        if (getArguments().getBoolean("simple", false)) {
            View coverView = new View(getContext());
            coverView.setBackgroundColor(0x88000000);
            relativeLayout.addView(coverView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            YogaLayout layout = new YogaLayout(getContext());
            layout.render(LayoutSnipper.rect(334, 380, 0xFF3F426F, 5, null));
            RelativeLayout.LayoutParams shareLayoutParams = new RelativeLayout.LayoutParams((int) (334 * VitualDom.getDensity()), (int) (380 * VitualDom.getDensity()));
            shareLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            relativeLayout.addView(layout, shareLayoutParams);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            layoutParams.width = (int) (324 * VitualDom.getDensity());
            layoutParams.height = (int) (370 * VitualDom.getDensity());
        }
        webView.setLayoutParams(layoutParams);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        relativeLayout.addView(webView);
        if (getArguments().getBoolean("simple", false)) {
            // The close button is aligned to the top-right corner of the WebView and finishes the
            // fragment.
            ImageView imageView = new ImageView(getContext());
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
            layoutParams2.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
            imageView.setLayoutParams(layoutParams2);
            imageView.setImageResource(R.drawable.guanggaotu_guanbi);
            relativeLayout.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishSelf();
                }
            });
        }
        progressBar = new LoadingProgressView(contentView.getContext());
        progressBar.setVisibility(getArguments().getBoolean("simple", false) ? View.GONE : View.VISIBLE);
        // The progress strip is 2.5 dp tall and spans the WebView's top edge, aligned to its left,
        // right and top.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2.5 * VitualDom.getDensity()));
        layoutParams1.addRule(RelativeLayout.ALIGN_LEFT, webView.getId());
        layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, webView.getId());
        layoutParams1.addRule(RelativeLayout.ALIGN_TOP, webView.getId());
        progressBar.setLayoutParams(layoutParams1);
        relativeLayout.addView(progressBar);
        progressBar.startLoading();
        // Settings and webViewClient are applied before the load starts, so the first navigation
        // already passes through shouldOverrideUrlLoading.
        configWebSettings();
        // A POST body exists only when the bundle came from buildFeedbackArguments.
        if (post != null) {
            webView.postUrl(url, post);
        } else {
            webView.loadUrl(url);
        }
        webView.setWebChromeClient(chromeClient);

        // Downloads go to an external viewer, and the page closes 1 s after a successful start; if
        // no activity can handle the download, the page stays open.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Logger.d(BrowserFragment.class.getSimpleName(), "start download file:" + url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);//url为你要链接的文件路径

                intent.setData(content_url);
                if (getActivity() != null) {
                    try {
                        getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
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
        BrowserManager.getInstance().bindWebView(webView);
    }

    private void configWebSettings() {
        // The WebView stays almost transparent until onPageFinished fades it in.
        webView.setAlpha(0.01f);
        webView.setWebViewClient(webViewClient);
        webView.onResume();
        // resumeTimers applies to WebView timers process-wide, so timers paused elsewhere run
        // again here.
        webView.resumeTimers();
        WebSettings webSettings = webView.getSettings();

        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        // With no cache, every load of the page is fetched from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);


        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= 19) {

        }

        String ua = webSettings.getUserAgentString();
        // Makes sure there is a ";" before the app token is appended, for example "...Mobile"
        // becomes "...Mobile;" before the token.
        ua = ua.endsWith(";") ? ua : ua + ";";

        ua += "solromex/0.0.223.958;";

        webSettings.setUserAgentString(ua);

        BrowserManager.getInstance().addBridge(new BrowserJsBridge());
        BrowserManager.getInstance().addBridge(new BrowserCookieBridge());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from ClipData are gathered first, but a non-null data string replaces them with
        // a single URI; the single callback gets the first URI or null, and the array callback
        // gets the array, which may be null.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                Uri[] results = null;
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
                if (uploadCallback != null) {
                    Uri result = null;
                    if (results != null && results.length > 0) {
                        result = results[0];
                    }
                    uploadCallback.onReceiveValue(result);
                }
                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(results);
                }
            } else {
                // On cancel or failure both callbacks still get null, so the page's pending
                // chooser is always resolved.
                if (uploadCallback != null) {
                    uploadCallback.onReceiveValue(null);
                }
                if (uploadCallbacks != null) {
                    uploadCallbacks.onReceiveValue(null);
                }
            }
            // Both callbacks are cleared so a later result cannot answer the same chooser twice.
            uploadCallback = null;
            uploadCallbacks = null;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long dwUin) {

    }

    @Override
    protected void destroyOnDetach() {
        // The WebView is unbound from BrowserManager before it is destroyed, and BrowserManager is
        // released last.
        BaseAppLike.ENABLE_TRIM_GL_MEMORY = savedTrimGlMemory;
        BrowserManager.getInstance().unbindWebView(webView);
        if (webView != null) {
            webView.freeMemory();
            webView.removeAllViews();
            webView.clearHistory();
            webView.clearCache(false);
            webView.destroy();
            webView = null;
        }
        BrowserManager.getInstance().release();
    }

    /**
     * Relies on progressBar having been created in onEnterAnimationEnd; it runs the same fade-out
     * as onPageFinished, but without the 200 ms delay.
     */
    public void hideProgressBar() {
        progressBar.finishLoading();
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
}
