/*
 * Shows an ad landing page as a full-screen layout placed over the current activity, with a title
 * bar (close, back and refresh buttons), a spinning loading image, an error page and a WebView
 * that loads the ad link. The caller builds the view, optionally calls setOid and needStatQuality,
 * then attachToCurrentActivity and loadWebView. The WebViewClient callbacks drive the title text,
 * spinner, back button, error page, click pings and load-time tracking through the shared fields.
 * A main-thread Handler serializes page reloads and the spinner's auto-dismiss. Closing runs
 * doClose and then removeSelf, which tears the page down once and guards against repeats with
 * hasRemovedSelf.
 */
package com.tencent.ads.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AppConfig;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

public class AdPage extends RelativeLayout {
    private final static String TAG = "AdPage";

    private static final String TEXT_LOADING = "正在载入...";
    private static final String TEXT_EXCEPTION_TITLE = "推广页面";
    private static final String TEXT_EXCEPTION = "该页面无法正常访问";

    /** 推广页网络错误 */
    private static final int ERROR_NETWORK = 1;
    /** 跳转URL有访问拦截 */
    private static final int ERROR_BLOCK = 2;

    /**
     * View ids that RelativeLayout rules refer to: the web view and error page sit BELOW TitleId,
     * the title bar sits BELOW blankId when the top spacer exists, and the back button sits
     * LEFT_OF rightButtonId.
     */
    private static final int TitleId = 99;
    private static final int WebViewId = 101;
    private static final int rightButtonId = 105;
    private static final int blankId = 120;

    /**
     * What values for mHandler; the reload message goes through the handler so reloadWebView can
     * be called from any thread and the WebView is still touched on the handler's thread.
     */
    private static final int MESSAGE_RELOAD_PAGE = 1000;
    private static final int MESSAGE_AUTO_DISMISS_LOADING = 1003;

    private static final int ANIM_DURATION = 200;

    private TextView titleView;
    private ImageButton mImgBtnPrevious;
    private ImageButton mImgBtnRight;

    private ImageView mImgError;

    /** 容错页面 */
    private LinearLayout mLnrError;

    /** 加载页面 */
    private ImageView progressImg;

    private WebView mWebView;

    /** 在系统状态栏之下显示, 调整页面显示偏移用 */
    private RelativeLayout mBlank;

    /** mBlank高度 */
    private int blankOffset = AppConfig.getAdLandingPageOffset();

    /** 错误类型 */
    private int mErrorType = ERROR_NETWORK;
    /**
     * Title of the last page that finished loading without error; the back button puts it back
     * when it dismisses the error page.
     */
    private String mLastTitle;

    private Context mContext;

    /**
     * Set only by closeLandingView, so onLandingViewClosed fires only for closes that go through
     * that method.
     */
    private boolean isNormalClosed = false;
    /**
     * True once removeSelf has run its teardown; hasLandingView reports its inverse and
     * attachToCurrentActivity resets it.
     */
    private boolean hasRemovedSelf = false;

    /**
     * Layout for the error page: fills the parent below the title bar, so the title bar stays
     * usable while the error is shown.
     */
    private RelativeLayout.LayoutParams mParamsBlock;
    private boolean hasCookieSyncMgrInstance;

    private AdPageListener mAdPageListener;

    /**
     * True when the page is the whole content of its own activity; it then skips the slide
     * animations and the close button finishes the activity instead of removing the view.
     */
    private boolean isIndependentActivity;

    private String oid;

    /**
     * Null unless needStatQuality was called; every load-time and exit call below is skipped while
     * it is null.
     */
    private AdQuality mAdQuality;
    private ValueCallback<Uri> mUploadMessage;
    public final static int FILECHOOSER_RESULTCODE = 1;
    private String mCameraFilePath;
    private AdServiceHandler adServiceHandler;
    
    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * 得到广告质量跟踪对象
     */
    public AdQuality getAdQuality() {
        return mAdQuality;
    }

    /**
     * 初始化广告质量跟踪的基础值(页面展示时间，第几个展示)
     * @param time
     * @param pvIndex
     */
    public void needStatQuality(long time, int pvIndex) {
        mAdQuality = new AdQuality();
        mAdQuality.setAdDidShownTime(time);        
        mAdQuality.index = pvIndex;
    }

    public AdPage(Context context, AdPageListener adPageListener, boolean isIndependentActivity, boolean isFullScreen, AdServiceHandler adServiceHandler) {
        super(context);
        this.mContext = context;
        this.mAdPageListener = adPageListener;
        this.isIndependentActivity = isIndependentActivity;
        this.adServiceHandler = adServiceHandler;
        initialize();
    }

    @SuppressLint("InlinedApi") 
    private void initialize() {
        Utils.initParams(mContext);
        initView();
    }

    /**
     * One full clockwise turn about the view's centre every 2000 ms, repeated without end and at
     * constant speed; it runs until dismissLoadingView clears it.
     */
    private RotateAnimation rotateAnimation() {
        RotateAnimation rotateAnim = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(2000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(new LinearInterpolator());

        return rotateAnim;
    }

    /**
     * Builds the white background and title bar and prepares the error-page layout; the web view
     * and spinner are created later, on demand.
     */
    private void initView() {
        this.setBackgroundColor(Color.WHITE);
        // 不触发最底部view的相应事件
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addTitleBar();
        if (mBlank != null && blankOffset > 0) {
            // The literal 2 equals Configuration.ORIENTATION_LANDSCAPE, so here the spacer shows
            // only if the display is wider than tall at construction; onSizeChanged sets it again
            // once the view gets a size.
            mBlank.setVisibility(getScreenOrientation() == 2 ? VISIBLE : GONE);
        }

        mParamsBlock = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Kept for showErrorPage, which creates the error layout lazily and needs this rule so it
        // does not cover the title bar.
        mParamsBlock.addRule(RelativeLayout.BELOW, TitleId);

    }

    /**
     * Puts the page over the current activity and, when not in its own activity, slides it up from
     * the bottom; any failure, such as a context that is not an Activity, is reported with an
     * exception ping instead of thrown.
     */
    public void attachToCurrentActivity() {

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        containerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Cleared here so a page that was removed earlier reports itself as present again after
        // being re-added.
        hasRemovedSelf = false;
        try {
            Activity activity = (Activity) mContext;
            // add landing page to current activity
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
            // addContentView puts the page above the existing content; the view must have no
            // parent, which the removeView just above ensures.
            activity.addContentView(this, containerParams);
            // 通知着陆页已展示
            if (mAdPageListener != null) {
                mAdPageListener.onLandingViewPresented();
            }
        } catch (Exception e) {
            AdPing.doExcptionPing(e, "attachToCurrentActivity");
        }
        // The slide runs even if adding failed, since the catch block does not return.
        if (!isIndependentActivity) {
            popupFromBottom();
        }
    }

    /**
     * Creates the spinner on first use and adds it centred over the page; later calls reuse that
     * view.
     */
    private void showLoadingView() {
        if (progressImg == null) {
            Drawable loading_bkg = Utils.drawableFromAssets(
                    "images/ad_img_load.png", 1);

            progressImg = new ImageView(mContext);
            progressImg.setImageDrawable(loading_bkg);

            RelativeLayout.LayoutParams rpLoad = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

            rpLoad.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(progressImg, rpLoad);
        }
        // The isShown check stops a second call from restarting the rotation of a spinner already
        // on screen; bringToFront keeps it above a web view or error page added after it.
        if (!progressImg.isShown()) {
            progressImg.setVisibility(View.VISIBLE);
            progressImg.bringToFront();
            RotateAnimation ra = rotateAnimation();
            progressImg.startAnimation(ra);
        }
    }

    private void dismissLoadingView() {
        // Does nothing when the spinner was never created or is already hidden, so the delayed
        // auto-dismiss and onPageFinished can both call this safely.
        if (progressImg != null && progressImg.isShown()) {
            progressImg.clearAnimation();
            progressImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only matters when the top spacer exists; the orientation comes from the display size,
        // not from w and h.
        if (blankOffset > 0) {
            int orientation = getScreenOrientation();
            SLog.d(TAG, "onSizeChanged orientation: " + orientation
                    + ", size w: " + w + ", h: " + h + ", oldw: " + oldw
                    + ", oldh: " + oldh);
            // Portrait shows the spacer and landscape hides it, through the inverted argument of
            // hideBlankView; a square display changes nothing.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                hideBlankView(false);
            } else
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    hideBlankView(true);
                }
        }
    }

    @SuppressWarnings("deprecation")
    private int getScreenOrientation() {
        Display display = ((WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (display.getWidth() == display.getHeight()) {
            return Configuration.ORIENTATION_SQUARE;
        } else {
            return (display.getWidth() < display.getHeight() ? Configuration.ORIENTATION_PORTRAIT
                    : Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Despite the name, a true argument hides the bar and false shows it; the view becomes VISIBLE
     * whenever asked to show, and GONE whenever asked to hide.
     */
    private void hideBlankView(boolean visible) {
        if (mBlank != null) {
            int visibility = View.GONE;
            boolean beShow = !visible;
            if (beShow) {
                visibility = View.VISIBLE;
            }
            final int visible_status = visibility;
            // The change is posted to the view's queue rather than applied now, so it is not
            // applied during the size-change pass that called this.
            mBlank.post(new Runnable() {
              @Override
              public void run() {
                mBlank.setVisibility(visible_status);
              }
            });
        }
    }

    /**
     * Builds the optional spacer, then a 45 dp title bar under it with a 2 dp underline, the close
     * button on the left, the title in the centre and the refresh and back buttons on the right;
     * e.g. at density 3 the bar is 135 px tall.
     */
    private void addTitleBar() {
        RelativeLayout rlTitlebar = new RelativeLayout(mContext);
        rlTitlebar.setId(TitleId);
        rlTitlebar.setBackgroundColor(Color.WHITE);
        final float mDensity = Utils.sDensity;
        SLog.d(TAG, "addTitleBar: blankOffset: " + blankOffset);
        if (blankOffset > 0) {
            mBlank = new RelativeLayout(mContext);
            mBlank.setId(blankId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, blankOffset);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            addView(mBlank, params);
        }

        /** title bar LayoutsubView */
        RelativeLayout.LayoutParams rlsvtitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (45 * mDensity));
        if (blankOffset > 0) {
            rlsvtitle.addRule(RelativeLayout.BELOW, blankId);
        } else {
            rlsvtitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        addView(rlTitlebar, rlsvtitle);

        /** 下划线 */
        TextView tvSpace = new TextView(this.getContext());
        RelativeLayout.LayoutParams tvSpaceLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int) (2 * mDensity));
        tvSpaceLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        Drawable line = Utils.drawableFromAssets("images/ad_title_line.png", 1);
        tvSpace.setBackgroundDrawable(line);
        rlTitlebar.addView(tvSpace, tvSpaceLp);

        /** 左边按钮LayoutSubView */
        ImageButton mImgBtnLeft = createImageButton("images/ad_close.png");
        // The icon itself is not clickable, so touches fall through to its 24 dp container, which
        // gives a larger tap target than the 18 dp icon.
        mImgBtnLeft.setClickable(false);
        LayoutParams mLpImgBtnLeft = new LayoutParams(
                (int) (18 * mDensity), (int) (18 * mDensity));
        mLpImgBtnLeft.addRule(RelativeLayout.CENTER_IN_PARENT);

        RelativeLayout rlLpImgBtnLeft = new RelativeLayout(mContext);
        rlLpImgBtnLeft.addView(mImgBtnLeft, mLpImgBtnLeft);
        rlLpImgBtnLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isIndependentActivity) {//如果独立的Activity
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    closeLandingView();
                }
            }
        });

        int iconSize = (int) (24 * mDensity);
        RelativeLayout.LayoutParams rlLp = new RelativeLayout.LayoutParams(
                iconSize, iconSize);
        // The same 24 dp is used for the left margin here and the right margin of the refresh
        // button, so both edges are inset equally.
        rlLp.leftMargin = iconSize;
        rlLp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rlTitlebar.addView(rlLpImgBtnLeft, rlLp);

        /** 中间标题LayoutSubView */
        FrameLayout frameLayout = new FrameLayout(this.getContext());

        titleView = new TextView(this.getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setSingleLine();
        titleView.setEllipsize(TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(TEXT_LOADING);
        titleView.setTextColor(Color.rgb(0x1a, 0x1a, 0x1a));
        FrameLayout.LayoutParams tvCenterLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvCenterLp.gravity = Gravity.CENTER;
        frameLayout.addView(titleView, tvCenterLp);

        RelativeLayout.LayoutParams rlLafTitle = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 88 dp on both sides keeps the centred title clear of the buttons; long titles end in an
        // ellipsis on one line.
        rlLafTitle.leftMargin = (int) (88 * mDensity);
        rlLafTitle.rightMargin = (int) (88 * mDensity);
        rlLafTitle.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlTitlebar.addView(frameLayout, rlLafTitle);

        /** 右边按钮LayoutSubView */
        mImgBtnRight = createImageButton("images/ad_refresh.png");
        mImgBtnRight.setId(rightButtonId);
        // Hidden until the first onPageStarted, so refresh can only be tapped once a page has
        // begun loading.
        mImgBtnRight.setVisibility(View.GONE);
        mImgBtnRight.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SLog.v("refreshImgBtn onClick");
                reloadWebView();
            }
        });
        mImgBtnRight.setTag(false);
        RelativeLayout.LayoutParams rlLpImgBtnRight = new RelativeLayout.LayoutParams(
                (int) (24 * mDensity), (int) (22 * mDensity));
        rlLpImgBtnRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlLpImgBtnRight.addRule(RelativeLayout.CENTER_VERTICAL);
        rlLpImgBtnRight.setMargins(0, 0, iconSize, 0);
        rlTitlebar.addView(mImgBtnRight, rlLpImgBtnRight);

        mImgBtnPrevious = createImageButton("images/ad_back.png");
        int previousIconSize = (int) (22 * mDensity);
        RelativeLayout.LayoutParams rlLpImgBtnPrevious = new RelativeLayout.LayoutParams(
                previousIconSize, previousIconSize);
        rlLpImgBtnPrevious.addRule(RelativeLayout.CENTER_VERTICAL);
        // Placed to the left of the refresh button with a 20 dp gap; RelativeLayout uses that rule
        // even while the refresh button is GONE.
        rlLpImgBtnPrevious.addRule(RelativeLayout.LEFT_OF, rightButtonId);

        rlLpImgBtnPrevious.setMargins(0, 0, (int) (20 * mDensity), 0);
        rlTitlebar.addView(mImgBtnPrevious, rlLpImgBtnPrevious);
        mImgBtnPrevious.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the error page is showing, back hides it and brings the web view and the
                // last good title back instead of navigating; the back button itself is hidden if
                // there is no history left.
                if (mWebView != null) {
                    if (mLnrError != null && mLnrError.isShown()) {
                        mLnrError.setVisibility(View.GONE);
                        if (!mWebView.canGoBack()) {
                            mImgBtnPrevious.setVisibility(View.GONE);
                        }
                        titleView.setText(mLastTitle);
                        mWebView.setVisibility(View.VISIBLE);
                    } else {
                        // Otherwise normal history navigation; the button is hidden in
                        // onPageFinished once canGoBack becomes false.
                        mWebView.goBack();
                    }
                }
            }
        });
        // 默认不显示, 有url跳转或页面错误再显示
        mImgBtnPrevious.setVisibility(View.GONE);
    }

    /**
     * Both the background colour and then the drawable are set; the drawable replaces the
     * transparent colour as the background, so the asset alone is drawn.
     */
    private ImageButton createImageButton(String drawable) {
        ImageButton imgButton = new ImageButton(this.getContext());
        imgButton.setBackgroundColor(Color.TRANSPARENT);
        imgButton.setBackgroundDrawable(Utils.drawableFromAssets(drawable, 1));
        return imgButton;
    }

    private void doMindPing() {
        // Skipped when setOid was not called or was given an empty id.
        if (!TextUtils.isEmpty(oid)) {
            AdPing.doMindPing(oid, "16001");
        }
    }

    private boolean isMindClick(String url) {
        // True only when the link's tadmindclick value, as read by Utils.getValueFromLink, is
        // exactly "true"; a missing value gives false because the literal is the receiver of
        // equals.
        return "true".equals(Utils.getValueFromLink(url, "tadmindclick"));
    }

    private boolean blockUrl(String url) {
        boolean blocked;

        // The assignment inside the condition stores the check result so it can be returned
        // whether or not the block page was shown.
        if (blocked = Utils.isIntercepted(url)) {
            // 显示拦截页
            mErrorType = ERROR_BLOCK;
            showErrorPage();
        }

        return blocked;
    }

    /**
     * Creates and configures a new WebView under the title bar and starts loading url; a blocked
     * url shows the block page instead and no web view is created.
     */
    public void loadWebView(String url) {

        SLog.d(TAG, "loadWebView url: " + url);
        if (blockUrl(url)) {
            /** 被拦截页 */
            return;
        }

        showLoadingView();

        if (mAdQuality != null) {
            mAdQuality.startLoadLp();
        }

        mWebView = new WebView(mContext); 
        SLog.d(TAG, "loadWebView url:" + mImgBtnPrevious.isShown());
        LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParam.addRule(RelativeLayout.BELOW, TitleId);
        addView(mWebView, layoutParam);
        mWebView.setId(WebViewId);
        WebSettings settings = mWebView.getSettings();
        try {
            // Guarded because enabling JavaScript is allowed to fail here without stopping the
            // rest of the setup; the failure is only logged.
            settings.setJavaScriptEnabled(true);
        } catch (Exception e) {
            SLog.e(TAG, e.getMessage());
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // On releases before 4.4 the database path must be set for setDatabaseEnabled to take
        // effect; later releases ignore it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // android 4.4 已经系统默认为/data/data/%s/databases/, 此方法已废弃 
            settings.setDatabasePath("/data/data/" + getContext().getPackageName()
                    + "/databases/");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            /** 4.2及其以上版本媒体播放器要在对应的html标签内进行用户触发播放 */
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        /** 移除系统默认注入的js接口 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Runs only on API 11 and newer, where removeJavascriptInterface exists.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        /** 开启多点触摸* */
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 初始化SCALE.
        settings.setGeolocationEnabled(true);

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Must run after mWebView is assigned, since the client reads and changes mWebView
        // directly.
        setWebViewClient();

        // 下载file类型文件, 调用第三方浏览器或下载工具下载
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {

                // Download links are handed to an outside app with a browsable VIEW intent; an
                // empty url is ignored and any failure, such as no app to handle it, is swallowed.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mContext.startActivity(intent);
                    } catch (Throwable e) {
                    }
                }
            }
        });
        // On 4.4 only, a blank page is loaded first; onPageFinished ignores that blank page for
        // the title and back button.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // android4.4 先加载空白页
            mWebView.loadUrl("about:blank");
        }
        mWebView.loadUrl(url); 
    }

    /**
     * Every callback below runs on the UI thread and shares three flags that stay across pages as
     * long as the client lives.
     */
    private void setWebViewClient() {
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 网页已经错误时再做跳转处理
             */
            private boolean isPageError;
            /**
             * 处理刷新webview显示title的情况，避免未加载完成时title在变化
             */
            private boolean isLoadFinished;
            /**
             * onReceivedError后再回调此方法是由于页面跳转导致，不计入mindping
             */
            private boolean isRedirect;

            @Override
            public void onReceivedError(WebView view, int errorCode,
                    String description, String failingUrl) {
                // A failed load ends load-time tracking, clears the title and swaps the web view
                // for the network error page; INVISIBLE keeps the web view's layout space.
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (mAdQuality != null) {
                    mAdQuality.endLoadLp();
                }
                isPageError = true;
                SLog.d(TAG, "onReceivedError: " + failingUrl);
                titleView.setText(null);
                mErrorType = ERROR_NETWORK;
                showErrorPage();
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page resets both flags, so an error on the previous page does not
                // suppress this page's title or leave the error page up.
                isLoadFinished = false;
                isPageError = false;
                SLog.d("onPageStarted:" + url);

                mImgBtnRight.setVisibility(View.VISIBLE);
                titleView.setText(TEXT_LOADING);
                showLoadingView();

                // 延时后自动隐藏加载图
                mHandler.sendEmptyMessageDelayed(MESSAGE_AUTO_DISMISS_LOADING,
                        3000);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                SLog.d("onPageFinished:" + url);
                // A page that finished while isRedirect was set is an intermediate hop and is not
                // counted; the flag is cleared afterwards so the next page counts.
                if (!isRedirect) { // 跳转页不统计MindPing和QualityPing
                    isLoadFinished = true;
                    if (mAdQuality != null) {
                        mAdQuality.endLoadLp();
                    }
                }
                isRedirect = false;
                // INVISIBLE rather than GONE keeps the back button's slot, so the title bar layout
                // does not shift.
                if (!view.canGoBack() || (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && "about:blank".equals(url))) {
                    // android4.4会往webview加载一个"about:blank"请求，因此需要排除该情况
                    mImgBtnPrevious.setVisibility(View.INVISIBLE);
                }
                // After an error the title and visibility are left alone, so the error page stays
                // up until a new load starts.
                if (!isPageError) {
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && "about:blank".equals(url)) {
                        // android4.4 预加载的空白页不更新标题
                    } else {
                        mLastTitle = view.getTitle();
                        titleView.setText(mLastTitle);
                    }
                    // 页面加载后, 隐藏容错页
                    if (mLnrError != null
                            && mLnrError.getVisibility() == View.VISIBLE) {
                        mLnrError.setVisibility(View.GONE);
                    }
                    if (mWebView != null
                            && mWebView.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
                dismissLoadingView();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                SLog.d("shouldOverrideUrlLoading: " + url);

                // A hit-test result with a known type means the load came from a user tap rather
                // than a script or server redirect; such taps show the back button and end the
                // current load timing.
                WebView.HitTestResult result = view.getHitTestResult();
                if (result != null && result.getType() != WebView.HitTestResult.UNKNOWN_TYPE) {
                    // 非重定向, 是由于用户点击触发
                    SLog.d("shouldOverrideUrlLoading CLICK ");
                    mImgBtnPrevious.setVisibility(View.VISIBLE);
                    if (mAdQuality != null) {
                        mAdQuality.endLoadLp();
                    }
                }
                // A url change before the current page finished is treated as a redirect; the flag
                // stays set until the next onPageFinished.
                if (!isLoadFinished) {
                    isRedirect = true;
                }
                // Each url is checked in order: blocked urls show the block page and are not
                // loaded, http urls load in this web view, and anything else goes to an outside
                // app.
                if (Utils.isIntercepted(url)) {
                    // 显示拦截页
                    mErrorType = ERROR_BLOCK;
                    showErrorPage();
                } else if (Utils.isHttpUrl(url)) {
                    if (!isRedirect) { //跳转页用户不感知
                        if (isMindClick(url)) {
                            doMindPing();
                        }
                    }
                   
                    if (isPageError) {
                        // 隐藏错误页, 显示正常页
                        if (mLnrError != null) {
                            mLnrError.setVisibility(View.GONE);
                        }
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    titleView.setText(TEXT_LOADING);
                    isPageError = false;
                    // The url is loaded by hand and true returned below, so the WebView never
                    // loads a url by itself after this callback.
                    view.loadUrl(url);
                } else {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        mContext.startActivity(intent);
                    } catch (Throwable e) {
                    }
                }
                return true;
            }
        });
       }

    public ValueCallback<Uri> getUploadMessage() {
        return mUploadMessage;
    }

    public void releaseUploadMsg() {
        mUploadMessage = null;
        mCameraFilePath = null;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    /**
     * Created with the no-argument constructor during construction, so it binds to the looper of
     * the thread that built the view, normally the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                case MESSAGE_RELOAD_PAGE: // 刷新页面
                    // With the block page showing there is nothing to reload, so only the spinner
                    // is shown for 2 s; otherwise the current page is reloaded and any failure is
                    // logged.
                    if (mLnrError != null && mLnrError.isShown()
                            && mErrorType == ERROR_BLOCK) {
                        // 被拦截, 只显示加载图
                        showLoadingView();
                        mHandler.sendEmptyMessageDelayed(
                                MESSAGE_AUTO_DISMISS_LOADING, 2000);
                    } else if (mWebView != null) {
                        try {
                            mWebView.reload();
                        } catch (Throwable e) {
                            SLog.e(TAG, e.getMessage());
                        }
                    }
                    break;
                case MESSAGE_AUTO_DISMISS_LOADING: // 自动隐藏加载图
                    dismissLoadingView();
                    break;
                }
            }
        }

    };

    /** 显示容错页 */
    private void showErrorPage() {
        dismissLoadingView();

        if (mLnrError == null) {
            mLnrError = new LinearLayout(mContext);
            mLnrError.setGravity(Gravity.CENTER);
            mLnrError.setOrientation(LinearLayout.VERTICAL);

            mImgError = new ImageView(mContext);

            TextView textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setText(TEXT_EXCEPTION);
            textView.setTextColor(Color.rgb(0x67, 0x6e, 0x75));
            // Size and the 75 top margin are raw pixels, not density-scaled.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);

            LinearLayout.LayoutParams llLpImgError = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mLnrError.addView(mImgError, llLpImgError);

            LinearLayout.LayoutParams llLpTextView = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llLpTextView.topMargin = 75;
            mLnrError.addView(textView, llLpTextView);

            addView(mLnrError, mParamsBlock);
        }

        // A network error clears the title and leaves web view visibility to the caller; a block
        // error sets the fixed title, hides the web view and shows back so the user can return.
        if (mErrorType == ERROR_NETWORK) {
            titleView.setText(null);
            mImgError.setBackgroundDrawable(Utils.drawableFromAssets(
                    "images/ad_network_error.png", 1));
        } else {
            titleView.setText(TEXT_EXCEPTION_TITLE);
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
                mImgBtnPrevious.setVisibility(View.VISIBLE);
            }
            mImgError.setBackgroundDrawable(Utils.drawableFromAssets(
                    "images/ad_intercept_error.png", 1));
        }
        mLnrError.setVisibility(View.VISIBLE);
    }

    /** 从下方弹出容器层进入动画 */
    private void popupFromBottom() {
        Animation tranAnim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        tranAnim.setDuration(ANIM_DURATION);
        tranAnim.setFillAfter(true);
        this.startAnimation(tranAnim);
    }

    /**
     * Tells the listener first, then slides the page down by its own height and removes it when
     * the slide ends; in its own activity it is removed at once.
     */
    private void doClose() {
        if (mAdPageListener != null) {
            mAdPageListener.onLandingViewWillClose();
        }
        if (!isIndependentActivity) {
            Animation tranAnim = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 1);
            tranAnim.setDuration(ANIM_DURATION);
            tranAnim.setFillAfter(true);
            this.startAnimation(tranAnim);
            tranAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeSelf();
                }
            });
        } else {
            removeSelf();
        }
    }

    /**
     * The only path that sets isNormalClosed, so only closes made here report onLandingViewClosed.
     */
    public void closeLandingView() {
        isNormalClosed = true;
        doClose();
    }

    public boolean hasLandingView() {
        SLog.d(TAG, "hasLandingView " + !hasRemovedSelf);
        return !hasRemovedSelf;
    }

    /**
     * Runs its teardown at most once until attachToCurrentActivity clears the flag: ends quality
     * tracking, detaches from the parent, removes and destroys the web view, stops cookie sync
     * when hasCookieSyncMgrInstance is set and notifies the listener for a normal close.
     */
    private void removeSelf() {
        if (!hasRemovedSelf) {
            SLog.d(TAG, "doRemove");
            hasRemovedSelf = true;
            if (mAdQuality != null) {
                mAdQuality.exit();
            }
        
            if (this.getParent() != null) {
                ((ViewGroup) this.getParent()).removeView(this);
            }
            // The web view is removed from this layout before destroy is called on it.
            removeView(mWebView);
            removeView(mLnrError);
            if (mWebView != null) {
                mWebView.destroy();
            }
            if (hasCookieSyncMgrInstance) {
                try {
                    CookieSyncManager.getInstance().stopSync();
                } catch (Throwable e) {
                }
            }
            if (mAdPageListener != null && isNormalClosed) {
                // 关闭落地页
                mAdPageListener.onLandingViewClosed();
            }
        }
    }

    /**
     * Only queues the message; the reload or the spinner-only branch runs later on the handler's
     * thread.
     */
    public void reloadWebView() {
        mHandler.sendEmptyMessage(MESSAGE_RELOAD_PAGE);
    }

}
