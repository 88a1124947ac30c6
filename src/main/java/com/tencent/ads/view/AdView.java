/*
 * A FrameLayout that requests a video ad on a private HandlerThread, filters and trims the
 * returned items, and hands their video items to the host through AdListener.onReceiveAd. It then
 * overlays countdown/skip, return, volume, detail and full-screen controls while the host player
 * plays. The usual call order is loadAd, then attachTo (showUI → showAd → addNormalAd, which
 * starts the countdown thread), then informAdPrepared, and finally informAdFinished or
 * informAdSkipped, both of which end in stopAd → destroy. Three threads share mAdResponse,
 * mCurrentAdItemIndex and mAdMediaItemStats: the internal handler thread (load and skip), a 100 ms
 * polling thread (player position, item switching, pings), and the main thread (every view change,
 * posted through mHandler). destroy() runs at most once per load and sends the monitor and step
 * pings for that load.
 */
package com.tencent.ads.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ads.data.AdItem;
import com.tencent.ads.data.AdParam;
import com.tencent.ads.data.AdVideoItem;
import com.tencent.ads.data.LoadAdItem;
import com.tencent.ads.network.InternetService;
import com.tencent.ads.service.AdConfig;
import com.tencent.ads.service.AdCookie;
import com.tencent.ads.service.AdLoad;
import com.tencent.ads.service.AdMediaItemStat;
import com.tencent.ads.service.AdMonitor;
import com.tencent.ads.service.AdPing;
import com.tencent.ads.service.AdPlayController;
import com.tencent.ads.service.AdQuality;
import com.tencent.ads.service.AdRequestListener;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdService;
import com.tencent.ads.service.AdStore;
import com.tencent.ads.service.AppAdConfig;
import com.tencent.ads.service.AppConfigController;
import com.tencent.ads.service.PingService;
import com.tencent.ads.utility.AdSetting;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.utility.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdView extends FrameLayout {
    private static final String TAG = "AdView";
    /**
     * These margins are in dp and are scaled by Utils.sDensity in createCountDownUI; at density
     * 2.0, the right margin of 15 becomes Math.round(30.0) = 30 px.
     */
    private static final int COUNT_DOWN_VIEW_TOP_MARGIN = 4;
    private static final int COUNT_DOWN_VIEW_RIGHT_MARGIN = 15;
    private static final int COUNT_DOWN_VIEW_LEFT_MARGIN = 36;
    private static final String DETAIL_TEXT = "详情点击";
    public static final String HBO_TOAST = "应内容方要求，会员无法跳过该片广告";
    public static final String WARNER_TOAST = "应版权方要求，会员无法跳过该片广告";
    /**
     * Only an ad type equal to 1 (this value) is actually loaded by doLoadAd; any other type fails
     * with code 101. The code tests the literals 1 and 2 rather than these constants, and 2
     * changes the behaviour of close, refreshLayout and the forwarded touch handler.
     */
    public static final int TYPE_LOADING = 1;
    public static final int TYPE_PAUSE = 2;
    public static final int TYPE_POSTROLL = 3;
    public static final int TYPE_MIDROLL = 4;
    public static final int TYPE_IVB = 5;
    public static final int TYPE_CORNER_SIGN = 6;
    public static final int TYPE_BARRAGE = 7;
    public static final int TYPE_CLICK_BUY = 8; // 点击浮层
    public static final int TYPE_SUPER_CORNER = 9; // 超级角标
    public static final int TYPE_VIDEO_LOADING = 10;
    public static final int TYPE_PROGRESS_BAR = 11; // 进度条
    public static final int TYPE_DIFINITION = 12; // 多清晰度
    public static final int TYPE_CHILDREN = 13; // 儿童Tab
    public static final int TYPE_BARCODE = 14; // 微信条码
    public static final int TYPE_ANCHOR = 15; // 主播小卡片
    public static final int TYPE_WHOLE = 16; // 整体营销
    public static final int TYPE_CMIDROLL = 17;

    public static final int TYPE_LIVE_SUPER_CORNER = 18; // 移动直播超级角标

    /**
     * Scales the return button's touch area beyond its icon: 25 dp × 1.5 = 37.5 dp, so at density
     * 2.0 the container is (int) 75.0 = 75 px while the icon stays 50 px.
     */
    public static final float EXPAND_RATIO = 1.5f;

    /**
     * Reset to false in initialize(); while it is false, every non-TV branch in createUI, the
     * handler and onSizeChanged runs.
     */
    private boolean mIsTVApp = false;
    /**
     * Set through setMiniView. While it is true, doLoadAd fails with code 121 and showAd does not
     * make the view visible.
     */
    private boolean mIsMiniView = false;
    private Context mContext;

    private FrameLayout returnLayout;
    private FrameLayout fullScreenLayout;
    private ImageView fullScreenView;
    private TextView detailButton;
    private FrameLayout noticeView;

    private AdListener mAdListener;
    private AdServiceHandler mAdServiceHandler;
    private AdRequest mAdRequest;
    private AdResponse mAdResponse;
    private AdConfig mAdConfig;
    private AppAdConfig mAppAdConfig;

    private AppConfigController mAppConfigController;
    private ViewGroup mAnchor = null;
    /**
     * These messages are handled by mHandler on the main looper, so callers on the load or
     * countdown threads post them instead of touching views directly.
     */
    private static final int MESSAGE_SHOW_DETAIL = 1001;
    private static final int MESSAGE_SHOW_UI = MESSAGE_SHOW_DETAIL + 1;
    private static final int MESSAGE_SHOW = MESSAGE_SHOW_DETAIL + 2;
    private static final int MESSAGE_HIDE = MESSAGE_SHOW_DETAIL + 3;
    private static final int MESSAGE_REMOVE = MESSAGE_SHOW_DETAIL + 4;
    private static final int MESSAGE_INIT_ADVIEW = MESSAGE_SHOW_DETAIL + 5;
    private static final int MESSAGE_SHOW_PAUSE_AD = MESSAGE_SHOW_DETAIL + 6;
    private static final int MESSAGE_HIDE_DETAIL = MESSAGE_SHOW_DETAIL + 7;
    private static final int MESSAGE_SCREEN_LANDSCAPE = MESSAGE_SHOW_DETAIL + 9;
    private static final int MESSAGE_SCREEN_PORTRAIT = MESSAGE_SHOW_DETAIL + 10;
    private static final int MESSAGE_HIDE_COUNTDOWN = MESSAGE_SHOW_DETAIL + 11;
    private static final int MESSAGE_HIDE_NOTICE = MESSAGE_SHOW_DETAIL + 12;
    private static final int MESSAGE_GONE_NOTICE = MESSAGE_SHOW_DETAIL + 13;

    /**
     * These two messages go to InternEventHandler on the private HandlerThread, so doLoadAd and
     * doSkipAd never overlap each other.
     */
    private static final int MSG_LOAD_AD = 2000;
    private static final int MSG_SKIP_AD = 2001;

    /**
     * The ad's music-stream volume is (int)(videoVolume × 0.6 + 0.5); for a system volume of 10
     * that gives (int) 6.5 = 6, and for 7 it gives (int) 4.7 = 4.
     */
    private static final float VOLUME_RATIO = 0.6f;
    private AdMonitor mAdMonitor;
    /**
     * Holds one entry per item left after filtering in handleAdResponse, indexed the same way as
     * mAdResponse's item array and mCurrentAdItemIndex.
     */
    private AdMediaItemStat mAdMediaItemStats[];
    private boolean detailShowed; // 详情点击已经show
    /**
     * Measured in whole seconds into the current item; updateCountDownUI compares it with the
     * rounded elapsed time of that item.
     */
    private int cDetailShowTime; // 详情点击显示时间
    private boolean cIsShowDetailButton; // 是否显示详情落地页按钮
    private boolean cIsFullScreen; // 是否全屏
    private boolean cIsTrueViewAllowed; // TrueView广告设置
    private int cTrueViewSkipPos; // 跳过位置
    private int cTrueViewThreshold; // 设置投放阈值
    private boolean cIsSizeChanged; // 大小是否发生变化
    private CountDownView mCountDownUI; // 倒计时UI
    public static final int APP_BACKGROUND = 1; // 应用切后台
    public static final int APP_FOREGROUND = 2; // 应用切前台
    // 播放器状态
    public static final int PLAYER_LOADING = 1;
    public static final int PLAYER_START = 2; // 开始播放器广告
    public static final int PLAYER_PAUSE = 3; // 播放器暂停
    public static final int PLAYER_RESUME = 4; // 播放器恢复播放
    public static final int PLAYER_STOP = 5; // 播放器停止播放
    public static final int PLAYER_SEEK = 6; // 拖动播放进度条
    public static final int PLAYER_SIZE_CHANGE = 7; // 播放器尺寸改变

    private ImageView imgVolume; // 音量按钮
    private int mCurrentVolume = 0;// 当前的音量
    private int mVideoVolume;
    private int mLastUnmuteVolume;
    private BaseTimerRunnable mCountDownRunnable; // 倒计时
    private Thread mCountDownThread; // 倒计时线程
    private AudioManager mAudioManager;
    /**
     * isValidPosition uses this to ignore a poll that reports the same player position as the last
     * one.
     */
    private int mLastPlayPosition; // 上一次播放位置，用于判断进度有没有变化
    /**
     * Built by getValidAd from items that have no video and an oid of 1, then drained by
     * doEmptyPing.
     */
    private ArrayList<AdItem> mEmptyAdList; // 用于对于空广告上报的list
    /**
     * All three durations are in milliseconds (they are divided by 1000.0 for display).
     * mAdWKDuration totals the sponsor-type items, which are left out of the visible countdown.
     */
    private int mAdTotalDuration; // 广告总时长
    private int mAdPlayedDuration;
    private int mAdWKDuration; // 文案时长，用于实时计算广告Countdown
    private int mCurrentAdItemIndex;
    /**
     * Starts at -1 so that the polling loop adds the first item's oid to the monitor exactly once,
     * and each later item's oid once as the index rises.
     */
    private int mLastAdItemIndex;
    private boolean isAdLoadSuc; // 广告加载是否成功
    private boolean isAdPrepared; // 播放器是否准备就绪
    private boolean isCurAdWK; // 第一次文案标志
    private boolean isPlayed; // 是否播放过
    /**
     * Starts at Integer.MAX_VALUE, so the first positive countdown is always pushed to the UI and
     * later values are pushed only when they go down.
     */
    private int mLastCountdown; // 上次countdown事件 用于控制倒计时的回调
    private boolean isInitialized; // init state
    /**
     * Runs on the main looper; every view mutation in this class is routed here because loading,
     * skipping and position polling run on other threads.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Fades the detail button in from alpha 0 to 0.9 over 800 ms and sets
                // detailShowed, so updateCountDownUI does not post this again for the same item.
                case MESSAGE_SHOW_DETAIL:
                    if (!mIsTVApp && detailButton != null) {
                        detailShowed = true;
                        Animation animation = new AlphaAnimation(0, 0.9f);
                        animation.setDuration(800);
                        detailButton.setText(getClickTextDesc());
                        detailButton.startAnimation(animation);
                        detailButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case MESSAGE_SHOW_UI:
                    showAd();
                    break;
                case MESSAGE_SHOW:
                    setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_HIDE:
                    setVisibility(View.GONE);
                    break;
                case MESSAGE_REMOVE:
                    removeAdView();
                    break;
                case MESSAGE_INIT_ADVIEW:
                    createUI();
                    setVisibility(View.INVISIBLE);
                    break;
                case MESSAGE_SCREEN_PORTRAIT:
                    refreshLayout(Configuration.ORIENTATION_PORTRAIT);
                    break;
                case MESSAGE_SCREEN_LANDSCAPE:
                    refreshLayout(Configuration.ORIENTATION_LANDSCAPE);
                    break;
                // There is no break after this case: hiding the countdown for a sponsor item also
                // runs the MESSAGE_HIDE_DETAIL code below. The argument tells the view whether the
                // sponsor item is the first one.
                case MESSAGE_HIDE_COUNTDOWN:
                    if (mCountDownUI != null) {
                        mCountDownUI.hideCountDownForWK(mCurrentAdItemIndex == 0);
                    }
                    // 隐藏倒计时的同时也隐藏详情
                case MESSAGE_HIDE_DETAIL:
                    if (!mIsTVApp && detailButton != null) {
                        detailShowed = false;
                        detailButton.setVisibility(View.GONE);
                    }
                    break;
                // Starts a 500 ms fade-out and schedules the GONE step after the same 500 ms, so
                // the notice is removed from layout only when the fade has finished.
                case MESSAGE_HIDE_NOTICE:
                    if (mViewState != ViewState.DESTROYED) {
                        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                        alphaAnimation.setDuration(500);
                        noticeView.startAnimation(alphaAnimation);
                        this.sendEmptyMessageDelayed(MESSAGE_GONE_NOTICE, 500);
                    }
                    break;
                case MESSAGE_GONE_NOTICE:
                    if (mViewState != ViewState.DESTROYED) {
                        noticeView.setVisibility(View.GONE);
                    }
                    break;

            }
        }
    };
    private int mAdType = -1; // 广告类型
    private ViewState mViewState;
    private long mStartLoadTime = 0L; // 记录广告质量时间

    /**
     * doSkipAd maps PLAY_FAILED to code 204, PLAY_STUCK to 207 and REQUEST_TIMEOUT to 300, and
     * maps USER_RETURN to 208 only while loading is unfinished; any other cause leaves mErrorCode
     * as it was.
     */
    public enum SkipCause {
        USER_SKIP, // 用户主动前跳
        USER_RETURN, // 用户主动返回上一页面
        REQUEST_TIMEOUT, // 请求超时
        APP_CLOSE, // 用户主动关闭应用
        PLAY_FAILED, // 播放失败
        PLAY_STUCK, // 播放卡顿
        FORCE_SKIP, // 强制跳过
        OTHER_REASON,// 其他原因
    }

    /**
     * getVideoType derives this from the response's numeric adFlag: 1 and 2 select the two
     * non-NORMAL values, and anything else gives NORMAL.
     */
    public enum VideoType {
        NORMAL, WARNER, HBO;
    }

    // ----------------------------------------------------------------------------------
    // AdView state
    // ----------------------------------------------------------------------------------
    private enum ViewState {
        DEFAULT, RESIZED, HIDDEN, OPENED, REMOVED, CLOSED, DESTROYED
    }

    /**
     * Set by either load callback. informVideoFinished and a USER_RETURN skip read it to tell a
     * request that is still pending from an ad that has already arrived.
     */
    private boolean isAdLoadingFinished = false;// 广告是否返回，不论成功还是失败
    private SkipCause mSkipCause = null;

    /**
     * Refreshed on every poll by updateCountDownUI; the skip tip's click handler ignores clicks on
     * a true-view ad until this is true.
     */
    private boolean mIsTrueViewSkipPosReached;
    private boolean mIsCurAdTrueView; // 是否是 trueview广告
    private boolean mDisableDetail; // 整个广告禁用详情点击

    private Handler mInternalMsgHandler;

    public static AdServiceHandler adHandler = null;
    private HandlerThread mInternHandlerThread;
    private AdShadowView mAdShadowView;
    private ErrorCode mErrorCode = null;
    /**
     * Makes handleMonitorPing report only once per load; initCommonParams resets it for each new
     * request.
     */
    private boolean hasMonitorPinged = false;
    private BroadcastReceiver mVolumeReceiver;
    /**
     * The first headset-plug broadcast arrives as soon as the receiver is registered (it is a
     * sticky broadcast), so it is skipped rather than treated as a real plug or unplug.
     */
    private boolean isInitReceive = true;
    private String mClickTextDesc;
    /**
     * Set when the volume drops to 0 because of a headset unplug or a user change, so that
     * resumeAdVolume can put the original volume back afterwards.
     */
    private boolean shouldBeResumed;
    private AdPage mAdPage = null;
    private AdItem mFirstAdItem;

    /**
     * The handler thread is started here, so loadAd can post work right away.
     */
    public AdView(Context context) {
        super(context);
        mContext = context;
        startInternalMsgHandler();
    }

    /**
     * 异步加载广告
     *
     * @param adRequest
     */
    public void loadAd(AdRequest adRequest) {
        // destroy() nulls the handler and quits its thread, so a view reused after a finished ad
        // recreates them here before posting.
        if (mInternalMsgHandler == null) {
            startInternalMsgHandler();
        }
        mInternalMsgHandler.obtainMessage(MSG_LOAD_AD, adRequest).sendToTarget();
    }

    /**
     * Synchronized so the thread and handler are created once even when called from several
     * threads. HandlerThread.getLooper blocks until the new thread's looper is ready, so the
     * handler is never built on a null looper. Any failure is only logged.
     */
    private synchronized void startInternalMsgHandler() {
        SLog.d(TAG, "startInternalMsgHandler");
        try {
            if (mInternHandlerThread == null) {
                mInternHandlerThread = new HandlerThread("AdViewThread");
                mInternHandlerThread.start();
            }
            if (mInternalMsgHandler == null) {
                mInternalMsgHandler = new InternEventHandler(mInternHandlerThread.getLooper());
            }
        } catch (Throwable e) {
            SLog.d(TAG, e.toString());
        }
    }

    /**
     * Runs the load and skip work off the main thread. Exceptions are swallowed, so a bad request
     * object does not end the looper thread.
     */
    private class InternEventHandler extends Handler {

        public InternEventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_AD:
                    try {
                        AdRequest reqInfo = (AdRequest) msg.obj;
                        doLoadAd(reqInfo);
                    } catch (Throwable e) {
                    }
                    break;

                case MSG_SKIP_AD:
                    try {
                        SkipCause skipCause = (SkipCause) msg.obj;
                        doSkipAd(skipCause);
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
    }

    /**
     * Called only once per view, guarded by isInitialized in doLoadAd. It prepares the global
     * utilities and cookies, caches the config singletons, and copies the config values into the
     * c* fields.
     */
    private void initialize() {
        initGlobalParams(mContext);
        mIsTVApp = false;
        mAppConfigController = AppConfigController.getInstance();
        mAdConfig = AdConfig.getInstance();
        mAppAdConfig = AppAdConfig.getInstance();
        initConfigParams();
    }

    /**
     * The listener's device is also handed to AdStore. Because destroy() clears the listener,
     * doLoadAd saves and restores it around a skip.
     */
    public void setAdListener(AdListener adListener) {
        SLog.d("setAdListener: " + adListener);
        mAdListener = adListener;
        if (mAdListener != null) {
            AdStore.getInstance().setDevice(mAdListener.getDevice());
        }
    }

    public void setAdServieHandler(AdServiceHandler handler) {
        mAdServiceHandler = handler;
    }

    public void removeAdListener() {
        SLog.d("removeAdListener");
        mAdListener = null;
    }

    /**
     * Prepares one request: it attaches the listener, picks the monitor (a preloaded one when
     * available), updates config, starts the ping service, and clears every result field from the
     * previous load.
     */
    private void initCommonParams(AdRequest adRequest) {
        if (adRequest == null) {
            return;
        }

        if (mAdListener != null) {
            adRequest.setAdListener(mAdListener);
        }

        mAdRequest = adRequest;

        // init ad monitor for preload
        mAdMonitor = mAdRequest.getAdMonitor();
        // start service
        AdConfig.getInstance().update();
        PingService.getInstance().start();

        if (mAdRequest != null) {
            mAdMonitor.setRequestId(mAdRequest.getRequestId());
            mAdMonitor.setOtherInfo(mAdRequest.getRequestInfoMap());
        }

        // For a preloaded request, the preload's request id and monitor are reused, so the pings
        // continue that earlier record, and the start time is reset to now.
        if (!AdStore.getInstance().hasPreLoadAd(adRequest)) {
            mAdMonitor.init();
            mAdMonitor.setPreLoad(false);
        } else {
            LoadAdItem loadItem = AdStore.getInstance().getPreLoadAd(adRequest);
            if (loadItem != null && loadItem.getAdRequest() != null) {
                mAdRequest.setRequestId(loadItem.getAdRequest().getRequestId());
                mAdMonitor = loadItem.getAdRequest().getAdMonitor();
            }
            mAdMonitor.setPreLoad(true);
            mAdMonitor.setRequestId(mAdRequest.getRequestId());
            mAdMonitor.setStartReqTime(System.currentTimeMillis());
        }

        // mErrorCode is cleared here, so a failure code from the previous load cannot leak into
        // this load's pings.
        mAdResponse = null;
        mAdPage = null;
        mErrorCode = null;
        hasMonitorPinged = false;
        isAdLoadingFinished = false;
        mCurrentAdItemIndex = 0;
        mLastAdItemIndex = -1;
        mFirstAdItem = null;
    }

    /**
     * Resets the per-playback counters. The countdown runnable object is kept across loads, and
     * startCountDownThread gives it a new thread each time.
     */
    private void initLoadingAdParams() {
        detailShowed = false;
        mLastCountdown = Integer.MAX_VALUE;
        mAdTotalDuration = 0;
        mAdPlayedDuration = 0;
        mAdWKDuration = 0;
        mLastPlayPosition = 0;
        mStartLoadTime = 0;
        mCurrentVolume = 0;
        mSkipCause = null;
        mEmptyAdList = null;
        isAdLoadSuc = false;
        isPlayed = false;
        isCurAdWK = false;
        mIsTrueViewSkipPosReached = false;
        mIsCurAdTrueView = false;
        if (mCountDownRunnable == null) {
            mCountDownRunnable = new CountDownRunnable();
        }
        initConfigParams();
    }

    private void initConfigParams() {
        cIsFullScreen = mAdConfig.isFullScreen();
        cIsShowDetailButton = mAdConfig.isOpenClick();
        cDetailShowTime = mAdConfig.getClickShowTime();
        cIsTrueViewAllowed = mAdConfig.isTrueViewAllowed();
        cTrueViewSkipPos = mAdConfig.getTrueViewSkipPos();
        cTrueViewThreshold = mAdConfig.getTrueViewThreshold();
    }

    /**
     * Runs on the internal handler thread. It validates the request in a fixed order, and each
     * check assigns an error code: missing vid gives 113, mini view gives 121, then the play-mode
     * check, then the app-config check for type 1 only. A failure ends in fireFailedEvent; success
     * leads to loadNormalAd.
     */
    private void doLoadAd(final AdRequest adRequest) {
        SLog.d(TAG, "loadAd: " + adRequest);

        if (!isInitialized) {
            initialize();
            isInitialized = true;
        }

        // 跳过正在展示的广告
        if (mViewState == ViewState.OPENED) {
            // doSkipAd ends in destroy(), which removes the listener and quits this handler
            // thread. The listener is saved and restored, and the thread is restarted, so the new
            // load keeps both.
            AdListener listener = mAdListener;
            doSkipAd(SkipCause.OTHER_REASON);
            setAdListener(listener);
            startInternalMsgHandler();
        }
        // Moving out of DESTROYED lets destroy() run again at the end of this load.
        if (mViewState == ViewState.DESTROYED) {
            mViewState = ViewState.DEFAULT;
        }

        initCommonParams(adRequest);
        setClickable(false);

        SLog.d("showNetNotice:" + (mCountDownUI != null ? mCountDownUI.isExpanded() : false));

        if (adRequest == null || TextUtils.isEmpty(adRequest.getVid())) {
            mErrorCode = new ErrorCode(113, "");
            fireFailedEvent();
            return;
        }

        mAdType = adRequest.getAdType();
        mAdMonitor.setAdType(mAdType, false);
        mAdMonitor.setTpid(adRequest.getTpid());

        if (mIsMiniView) {
            mErrorCode = new ErrorCode(121, "");
            fireFailedEvent();
            return;
        }

        mErrorCode = AdService.getInstance().checkPlayModeForAd(adRequest);

        // Any type other than 1 is overwritten with 101, even when checkPlayModeForAd returned
        // some other code.
        if (mAdType == 1) {
            if (mErrorCode == null) {
                mErrorCode = AdService.getInstance().preCheckAppConfig();
            }

            if (mErrorCode == null) {
                loadNormalAd(adRequest);
                return;
            }
        } else {
            mErrorCode = new ErrorCode(101, "");
        }

        fireFailedEvent();
    }

    public void triggerInstantUIStrategy(Map<String, Object> strategy) {

    }

    /**
     * 如果客户端无法请求到广告，需要通过广告SDK返回广告请求失败事件。
     */
    private void fireFailedEvent() {
        ErrorCode errorCode = mErrorCode;
        SLog.d(TAG, "fireFailedEvent: " + errorCode);

        if (errorCode != null && errorCode.getCode() == 101 && isHollyWoodVip() && !isSpecialVideo()) {
            errorCode = new ErrorCode(200, "");
        }
        if (mAdListener != null && errorCode != null) {
            mAdListener.onFailed(errorCode);
        }

        if (mErrorCode == null || (mErrorCode.getCode() != 101) || mAdType != 1) {
            destroy();
        }
    }

    /**
     * remove() detaches any earlier ad view and sets the state to REMOVED before the counters are
     * reset and the network request starts.
     */
    private void loadNormalAd(AdRequest adRequest) {
        // 跳过正在展示的广告
        if (mViewState == ViewState.OPENED) {
            informAdSkipped(SkipCause.OTHER_REASON);
        }
        remove();
        initLoadingAdParams();
        loadOnlineAd(adRequest);
    }

    /**
     * Both callbacks do nothing once the load has been cancelled (cancelLoading on timeout or
     * early return), so a late response cannot revive a skipped ad. Exceptions thrown while
     * handling a response are reported through an exception ping.
     */
    private void loadOnlineAd(final AdRequest adRequest) {
        final AdLoad adLoad = new AdLoad(adRequest);
        adLoad.setRequestListener(new AdRequestListener() {
            @Override
            public void onResponse(AdResponse adResponse) {
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    try {
                        handleAdResponse(adResponse);
                    } catch (Exception e) {
                        AdPing.doExcptionPing(e, "onResponse");
                    }
                }
            }

            @Override
            public void onFailed(ErrorCode errorCode) {
                if (!adLoad.isCanceled()) {
                    isAdLoadingFinished = true;
                    mErrorCode = errorCode;
                    fireFailedEvent();
                }
            }
        });
        AdService.getInstance().doRequest(adLoad);
    }

    private void cancelLoading() {
        SLog.d(TAG, "cancelLoading");
        AdService.getInstance().cancelRequest();
    }

    /**
     * 获取广告目标地址
     *
     * @return
     */
    private String getAdClickUrl() {
        String adClickUrl = null;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
            adClickUrl = adItem.getClickUrl();
        }

        return adClickUrl;
    }

    /**
     * 获取点击内容
     */
    private String getClickTextDesc() {
        mClickTextDesc = DETAIL_TEXT;
        String clickTextDesc = null;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
            clickTextDesc = adItem.getClickTextDesc();
        }
        if (!TextUtils.isEmpty(clickTextDesc)) {
            mClickTextDesc = clickTextDesc;
        }
        return mClickTextDesc;
    }

    private boolean isAdClicked() {
        boolean isAdClicked = false;
        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
            isAdClicked = adItem.isClicked();
        }

        return isAdClicked;
    }

    // -----------------------------------------------------------------------------
    // logic for ad click
    // -----------------------------------------------------------------------------
    private boolean isClickWait;

    /**
     * Opens a landing page only when the current item is marked clickable and has a URL. The URL
     * gets the click parameters built from the item's lcount and the request id.
     */
    private void doClick() {
        if (isClickWait) {
            return;
        }
        isClickWait = true;
        String adClickUrl = getAdClickUrl();
        if (isAdClicked() && adClickUrl != null) {
            int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
            adClickUrl = InternetService.createUrl(adClickUrl, AdPing.getClickMap(mAdResponse, lcount), true,
                    mAdRequest.getRequestId());
            SLog.d(TAG, "doClick: " + adClickUrl);
            openLandingPage(adClickUrl, false);
        }
        isClickWait = false;
    }

    /**
     * 打开落地页
     */
    private void openLandingPage(String url, boolean fromJavascript) {
        SLog.v("openLandingPage: " + url);
        if (mAdListener != null) {
            mAdListener.onLandingViewWillPresent();
        }
        AdItem adItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
        int openLandingPageWay = mAppAdConfig.getOpenLandingPageWay();
        boolean canOpenInBrowser = "1".equals(adItem.getOpenUrlType()) || openLandingPageWay == 0;
        if (!fromJavascript) {
            canOpenInBrowser = canOpenInBrowser & !Utils.isIntercepted(url);
            AdPing.doClickPing(adItem.getReportClickItems());
        }
        long adPlayPosition = 0;
        if (mAdListener != null) {
            // Turns the player position into a position inside the current item. For example,
            // 23000 ms played with 15000 ms of earlier items gives 8000 ms.
            adPlayPosition = mAdListener.reportPlayPosition() - getPrevAdDuration(mCurrentAdItemIndex);
        }
        if (canOpenInBrowser) {
            AdQuality quality = new AdQuality();
            quality.setAdDidShownTime(adPlayPosition);
            // The browser path records the shown time here, while the in-app page records it
            // itself through needStatQuality.
            mAdMediaItemStats[mCurrentAdItemIndex].addItem(quality);
            openSystemBrowser(url);
        } else {
            String oid = String.valueOf(adItem.getOid());
            initAdPage(false);
            mAdPage.setOid(oid);
            mAdPage.needStatQuality(adPlayPosition, mCurrentAdItemIndex);
            mAdPage.attachToCurrentActivity();
            mAdPage.loadWebView(url);
        }
    }

    /**
     * Creates the page at most once per load, because initCommonParams sets mAdPage back to null.
     * Its listener passes on only the presented and closed events.
     */
    private void initAdPage(boolean preFetch) {
        if (mAdPage == null) {
            AdPageListener pageListener = new AdPageListener() {

                @Override
                public void onLandingViewWillPresent() {
                }

                @Override
                public void onLandingViewPresented() {
                    if (mAdListener != null) {
                        mAdListener.onLandingViewPresented();
                    }
                }

                @Override
                public void onLandingViewWillClose() {
                }

                @Override
                public void onLandingViewClosed() {
                    if (mAdListener != null) {
                        mAdListener.onLandingViewClosed();
                    }
                }

                @Override
                public void onCloseButtonClicked() {
                }
            };
            mAdPage = new AdPage(mContext, pageListener, false, preFetch, null);
        }
    }

    /**
     * 打开系统浏览器
     *
     * @param url
     */
    private void openSystemBrowser(String url) {
        if (null != url) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException activityNotFoundException) {
                Utils.shortToast("您还没安装浏览器");
            }
        }
    }

    /**
     * Runs on the main thread through MESSAGE_INIT_ADVIEW after handleAdResponse has set
     * mAdResponse and mIsCurAdTrueView, which createCountDownUI depends on. On TV only the
     * countdown may be added, and only when AdSetting.getChid() is not 100.
     */
    private void createUI() {
        if (mIsTVApp) {
            if (100 != AdSetting.getChid() && mAppAdConfig.isShowCountDown()) {
                createCountDownUI();
            }
        } else {
            mAdShadowView = new AdShadowView(getContext());
            // -1, -1 is MATCH_PARENT in both directions, so the shadow view covers the whole ad.
            FrameLayout.LayoutParams avparams = new FrameLayout.LayoutParams(-1, -1);
            addView(mAdShadowView, avparams);

            if (mAppAdConfig.isShowReturn()) {
                createReturnUI();
            }

            if (mAppAdConfig.isShowCountDown() || mAppAdConfig.isShowSkip()) {
                createCountDownUI();
            }

            if (mAppAdConfig.isShowVolume()) {
                createLeftBottomLayout();
            }
            if (mAppAdConfig.isShowFullScrn() || mAppAdConfig.isShowAdDetailButton()) {
                createRightBottomLayout();
            }
        }
    }

    /**
     * 创建倒计时UI
     */
    private void createCountDownUI() {
        int skipThreshold = AppAdConfig.getInstance().getSkipAdThreshold();
        if (skipThreshold == -99) {
            skipThreshold = AdConfig.getInstance().getDuration();
        }
        boolean shouldShowSkipBtn = !mIsTVApp && mAdResponse != null && mAdResponse.getVideoDuration() < skipThreshold;
        if (shouldShowSkipBtn) {
            SLog.d(TAG, "video duration: " + mAdResponse.getVideoDuration() + ", skip threshold: " + skipThreshold);

            // 若是warner 的视频
            if (isSpecialVideo() && AppAdConfig.getInstance().shouldWarnerHaveAd()) {
                shouldShowSkipBtn = false;
            }
        }
        // true view必须显示前跳
        boolean shouldShow = mIsCurAdTrueView ? true : shouldShowSkipBtn;
        mCountDownUI = new CountDownView(getContext(), false, mIsTVApp, true, isSpecialVideo(), isWarnerVideo(),
                isHBOVideo(), mIsCurAdTrueView, shouldShow);
        FrameLayout.LayoutParams timeParams = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.RIGHT | Gravity.TOP;
        timeParams.topMargin = Math.round(COUNT_DOWN_VIEW_TOP_MARGIN * Utils.sDensity);
        timeParams.rightMargin = Math.round(COUNT_DOWN_VIEW_RIGHT_MARGIN * Utils.sDensity);
        timeParams.leftMargin = Math.round(COUNT_DOWN_VIEW_LEFT_MARGIN * Utils.sDensity);

        addView(mCountDownUI, timeParams);
        mCountDownUI.setWarnerOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickWarnerTip();
            }
        });
        // For a true-view ad, a click counts only after the skip position is reached. It then
        // records user close and the played duration on the monitor before the forced skip. Other
        // ads leave the decision to the listener's onSkipAdClicked.
        mCountDownUI.setSkipTipOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsCurAdTrueView) {
                    if (mIsTrueViewSkipPosReached) {
                        mAdMonitor.trueView.isUserClose = true;
                        mAdMonitor.trueView.playDuration = mAdPlayedDuration;
                        skipAdTrueView();
                    }
                } else {
                    skipAd();
                }
            }
        });
    }

    // -----------------------------------------------------------------------------
    // logic for start loading ad
    // -----------------------------------------------------------------------------

    /**
     * show ad page
     */
    private void showAd() {
        SLog.d("showAd");
        try {
            if (mAdType == 1) {
                addNormalAd();
            }
            // 视频作为背景
            if (!mIsMiniView) {
                setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AdPing.doExcptionPing(e, "AdView showAd");
        }
    }

    /**
     * add normal ad
     */
    private void addNormalAd() {
        SLog.d("addNormalAd");
        // set timer
        int countDownValue = (int) Math.round((mAdTotalDuration - mAdWKDuration) / 1000.0);
        if (mCountDownUI != null) {// 初始化countdown
            mCountDownUI.postSetCountDownValue(countDownValue);
        }

        startCountDownThread();

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(-1, -1);
        setFocusable(true);
        requestFocus();
        // The view is removed from its current parent first, because ViewGroup.addView throws when
        // a child already has a parent.
        if (mAnchor != null) {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            mAnchor.addView(this, param);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
            }
        });
        setClickable(isFullScreenClickableAd());
        // Registered only once per session; destroy() unregisters it and sets the field back to
        // null, so the next ad registers again.
        if (mVolumeReceiver == null) {
            mVolumeReceiver = new VolumeReceiver();
            try {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
                intentFilter.addAction("android.intent.action.HEADSET_PLUG");
                mContext.registerReceiver(mVolumeReceiver, intentFilter);
                SLog.v(TAG, "registerVolumeReceiver:");
            } catch (Throwable e) {
            }
        }

    }

    /**
     * 初始化广告
     */
    private void initAdView() {
        // Only queues UI creation; the view is built INVISIBLE and becomes visible later in
        // showAd.
        mHandler.sendEmptyMessage(MESSAGE_INIT_ADVIEW);
    }

    /**
     * The state is set to OPENED at once on the caller's thread, even though the actual view work
     * is queued on the main thread.
     */
    private void showUI() {
        mHandler.sendEmptyMessage(MESSAGE_SHOW_UI);
        mViewState = ViewState.OPENED;
    }

    private void show() {
        SLog.d("show");
        mHandler.sendEmptyMessage(MESSAGE_SHOW);
    }

    private void hide() {
        SLog.d("hide");
        mHandler.sendEmptyMessage(MESSAGE_HIDE);
    }

    /**
     * 处理所有的空广告的汇报
     */
    private void doEmptyPing(boolean isFinish) {
        if (mAdResponse == null || mEmptyAdList == null || mEmptyAdList.size() == 0) {
            return;
        }
        // 视频播完
        if (isFinish) {
            for (AdItem a : mEmptyAdList) {
                AdPing.doEmptyPing(mAdResponse, a);
                mAdMonitor.addOid("1");
            }
            mEmptyAdList.clear();
            return;
        }

        if (mAdResponse.getAdItemArray().length > 0) {
            // 非视频播放结束，只报同类型的空广告
            int lcount = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getLcount();
            String adType = mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getType();
            for (Iterator<AdItem> it = mEmptyAdList.iterator(); it.hasNext();) {
                AdItem a = it.next();
                int mLcount = a.getLcount();
                if (adType.equals(a.getType()) && mLcount < lcount) {
                    AdPing.doEmptyPing(mAdResponse, a);
                    mAdMonitor.addOid("1");
                    it.remove();
                }
            }
        }
    }

    /**
     * Filters the items in stages, writing the array back each time, so failures carry a code for
     * the stage that emptied it: no playable items gives 101, all recently played gives 602, and a
     * zero amount cap gives 604; a request with pu 2 gives 230 unless the video is special and
     * shouldWarnerHaveAd. It then computes the durations, sets the ad volume, queues UI creation,
     * selects item 0 and passes the video items to the listener.
     */
    private void handleAdResponse(AdResponse adResponse) {
        if (adResponse != null) {
            mAdResponse = adResponse;
            AdItem[] adItemArray = mAdResponse.getAdItemArray();
            SLog.d(TAG, "original adItemArray length: " + adItemArray.length);

            // 第一个oid用于上报
            if (adItemArray != null && adItemArray.length > 0) {
                // Taken before filtering, so the step pings for 301, 602 and 204 refer to the
                // first returned item even when that item was dropped.
                mFirstAdItem = adItemArray[0];
            }

            // 筛选可以播的广告
            adItemArray = getValidAd(adItemArray);

            // Streaming is decided by the first valid item only. In that case the listener gets a
            // single AdVideoItem carrying that item's URL list and the total duration, instead of
            // one entry per item.
            boolean isStreaming = false;
            if ((adItemArray.length > 0)
                    && (adItemArray[0].getAdVideoItem() != null && adItemArray[0].getAdVideoItem().isStreaming())) {
                isStreaming = true;
            }

            SLog.d(TAG, "valid adItemArray length: " + adItemArray.length);
            // Marked successful before the emptiness checks, so a later stopAd can turn a 101 into
            // 301 for a load that returned no playable items.
            isAdLoadSuc = true;
            isPlayed = false;
            SLog.v("ad load suc");
            // reset adItemArray
            mAdResponse.setAdItemArray(adItemArray);
            if (adItemArray.length == 0) {
                mErrorCode = new ErrorCode(101, "");
                fireFailedEvent();
                return;
            }

            // 去掉投放间隔内已播过的广告
            adItemArray = removePlayedAd(adItemArray);
            SLog.d(TAG, "removePlayedAd adItemArray length: " + adItemArray.length);
            // reset adItemArray
            mAdResponse.setAdItemArray(adItemArray);
            if (adItemArray.length == 0) {
                mErrorCode = new ErrorCode(602, "");
                fireFailedEvent();
                return;
            }

            // 广告数量控制，返回的广告数量大于配置数量，只取配置的广告
            adItemArray = checkAdAmount(adItemArray);

            SLog.d(TAG, "checkAdAmount adItemArray length: " + adItemArray.length);
            // reset adItemArray
            mAdResponse.setAdItemArray(adItemArray);
            if (adItemArray.length == 0) {
                mErrorCode = new ErrorCode(604, "");
                fireFailedEvent();
                return;
            }

            // 好莱坞会员
            if (isHollyWoodVip() && !(isSpecialVideo() && mAppAdConfig.shouldWarnerHaveAd()) && adItemArray.length > 0) {
                SLog.d(TAG, "");
                mErrorCode = new ErrorCode(230, "");
                fireFailedEvent();
                return;
            }

            mIsCurAdTrueView = checkTrueView(adItemArray);
            if (mIsCurAdTrueView && adItemArray.length > 0) {
                mAdMonitor.trueView.isExist = true;
                mAdMonitor.trueView.oid = String.valueOf(adItemArray[0].getOid());
                mAdMonitor.trueView.adDuration = adItemArray[0].getDuration();
            }

            mAdMediaItemStats = new AdMediaItemStat[adItemArray.length];
            // 统计总时长
            for (int i = 0, len = adItemArray.length; i < len; i++) {
                AdItem item = adItemArray[i];
                mAdTotalDuration += item.getDuration();
                if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(item.getType())) {
                    mAdWKDuration += item.getDuration();
                }

                mAdMediaItemStats[i] = new AdMediaItemStat(item.getVid(), item.getOid());
            }
            SLog.d(TAG, "mAdTotalDuration=" + mAdTotalDuration + ",WK=" + mAdWKDuration);
            mAdMonitor.setAdQualityArray(mAdMediaItemStats);

            // 读取详情显示设置
            if (mAppAdConfig.getAdDetailShowTime() != -99) {
                cDetailShowTime = mAppAdConfig.getAdDetailShowTime();
            } else {
                cDetailShowTime = mAdConfig.getClickShowTime();
            }
            cIsShowDetailButton = mAppAdConfig.isShowAdDetailButton() && mAdConfig.isOpenClick();
            // Stores the system music volume in mVideoVolume so it can be restored, then lowers
            // the stream to 60%, rounded. mLastUnmuteVolume is updated only when the result is
            // above 0.
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            mVideoVolume = getCurrentVolume();
            mCurrentVolume = (int) (mVideoVolume * VOLUME_RATIO + 0.5f);
            if (mCurrentVolume > 0) {
                mLastUnmuteVolume = mCurrentVolume;
            }
            setAdVolume(mCurrentVolume);
            initAdView();
            // Selecting index 0 records the load start time and hides the countdown if the first
            // item is a sponsor item. Because the index is 0, no previous-item pings are sent.
            informCurrentAdIndex(0);
            AdVideoItem[] adVideoId;
            if (isStreaming) {
                adVideoId = new AdVideoItem[] { new AdVideoItem(true, adItemArray[0].getAdVideoItem().getUrlList(),
                        mAdTotalDuration) };
            } else {
                adVideoId = new AdVideoItem[adItemArray.length];
                for (int i = 0; i < adVideoId.length; i++) {
                    adVideoId[i] = adItemArray[i].getAdVideoItem();
                }
            }
            SLog.d("mAdListener.onReceiveAd");
            mAdMonitor.setStartFbt();
            if (mAdListener != null) {
                mAdListener.onReceiveAd(adVideoId, mAdResponse.getType());
            }
        }
    }

    /**
     * 检查是否是真实观看广告
     */
    private boolean checkTrueView(AdItem[] adItemArray) {
        return cIsTrueViewAllowed && (mAdType == 1) && mAdResponse.
                getVideoDuration() <= cTrueViewThreshold && adItemArray.length == 1 && adItemArray[0].isTrueview()
                && !adItemArray[0].getType().equalsIgnoreCase("WK");
    }

    /**
     * 判断是否视频可以点
     */
    private boolean isFullScreenClickableAd() {
        try {
            SLog.v("AdView", "mcgi fullscreen: " + mAppAdConfig.isSupportFullscreenClick());
            if (mAppAdConfig.isSupportFullscreenClick() && mAdResponse != null) {
                AdItem[] mAdItemArray = mAdResponse.getAdItemArray();
                if (mAdItemArray != null) {
                    SLog.v("AdView", "silverlight fullscreen: " + cIsFullScreen + "\norder fullscreen: "
                            + mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable());
                    if (mAdResponse.getAdItemArray()[mCurrentAdItemIndex].isFullScreenClickable() && cIsFullScreen) {
                        return true;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回可以播的广告,
     */
    private AdItem[] getValidAd(AdItem[] adItemArray) {
        ArrayList<AdItem> list = new ArrayList<AdItem>();
        ArrayList<AdItem> list_sp = new ArrayList<AdItem>();
        mEmptyAdList = new ArrayList<AdItem>();
        int lcountPlus = 1, lcountSp = 1;
        for (AdItem a : adItemArray) {
            String adType = a.getType();
            if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adType)) {
                a.setLcount(lcountSp++);
            } else {
                a.setLcount(lcountPlus++);
            }
            if (a.getAdVideoItem() != null) {
                if (AdParam.AD_TYPE_SPONSOR_VALUE.equals(adType)) {
                    list_sp.add(a);
                } else {
                    list.add(a);
                }
            } else if (a.getOid() == 1) {
                mEmptyAdList.add(a);
            }
        }

        // 广告排序
        if (!list_sp.isEmpty()) {
            list.addAll(list_sp);
        }

        return list.toArray(new AdItem[list.size()]);
    }

    /**
     * @return 去掉相同广告少于指定投放间隔的剩下的广告
     */
    private AdItem[] removePlayedAd(AdItem[] adItemArray) {
        int maxDuration = mAppAdConfig.getMaxSameAdInterval();
        SLog.d(TAG, "MaxSameAdInterval: " + maxDuration);
        if (maxDuration != -99) {
            List<AdItem> list = new ArrayList<AdItem>();
            for (int i = 0, len = adItemArray.length; i < len; i++) {
                AdItem item = adItemArray[i];
                if (!isPlayedAd(item.getOid(), maxDuration)) {
                    list.add(item);
                }
            }
            adItemArray = list.toArray(new AdItem[list.size()]);
        }
        return adItemArray;
    }

    /**
     * @return 检查广告数量是否超过配置，返回的广告数量大于配置数量，只取配置的广告
     */
    private AdItem[] checkAdAmount(AdItem[] adItemArray) {
        int maxAdAmount = mAppAdConfig.getMaxAdAmount();
        SLog.d(TAG, "MaxAdAmount: " + maxAdAmount);
        if (maxAdAmount != -99 && adItemArray.length > maxAdAmount && maxAdAmount >= 0) {
            AdItem[] adItemArrayTemp = new AdItem[maxAdAmount];
            System.arraycopy(adItemArray, 0, adItemArrayTemp, 0, adItemArrayTemp.length);
            adItemArray = adItemArrayTemp;
        }
        return adItemArray;
    }

    /**
     * 该广告是否在指定间隔（秒）内播放过
     */
    private boolean isPlayedAd(long oid, int interval) {
        long playedTime = mAppConfigController.getAdPlayedTime(oid);
        long diff = System.currentTimeMillis() - playedTime;
        return diff > 0 && diff <= interval * 1000;
    }

    /**
     * 设置是否为小窗口
     */
    public void setMiniView(boolean isMiniView) {
        if (isMiniView) {
            mIsMiniView = true;
            hide();
        } else {
            mIsMiniView = false;
            show();
        }
    }

    /**
     * Does nothing when the view already has an anchor and is already a child of this one.
     * Otherwise it prefers the root view's Activity context, then Utils.getActivity, then the
     * application-wide Utils.CONTEXT, and queues the UI display.
     */
    public void attachTo(ViewGroup anchor) {
        SLog.d(TAG, "attachTo");
        if (mAnchor == null || getParent() != anchor) {
            mAnchor = anchor;
            Context context = anchor.getRootView().getContext();
            if (context instanceof Activity) {
                mContext = context;
            } else {
                mContext = Utils.getActivity(anchor);
            }
            if (mContext == null) {
                mContext = Utils.CONTEXT;
                SLog.e(TAG, "attachTo: get view attached activity failed");
            }
            showUI();
        }
    }

    public int getAdPlayedDuration() {
        return mAdPlayedDuration;
    }

    public int getVideoDuration() {
        return mAdResponse != null ? mAdResponse.getVideoDuration() : 0;
    }

    public boolean isSpecialVideo() {
        return getVideoType() != VideoType.NORMAL;
    }

    public boolean isWarnerVideo() {
        return getVideoType() == VideoType.WARNER;
    }

    public boolean isHBOVideo() {
        return getVideoType() == VideoType.HBO;
    }

    /**
     * A non-numeric or missing adFlag, or no response yet, gives NORMAL.
     */
    public VideoType getVideoType() {
        VideoType videoType = VideoType.NORMAL;
        if (mAdResponse != null) {
            String adFlag = mAdResponse.getAdFlag();
            if (Utils.isNumeric(adFlag)) {
                switch (Integer.parseInt(adFlag)) {
                    case 1:
                        videoType = VideoType.WARNER;
                        break;
                    case 2:
                        videoType = VideoType.HBO;
                        break;
                    default:
                        break;
                }
            }
        }
        return videoType;
    }

    private boolean isHollyWoodVip() {
        return mAdRequest != null && mAdRequest.getPu() == 2;
    }

    /**
     * Running it twice has no further effect because of the CLOSED check. Only type 2 is destroyed
     * here; for other types the detached view still ends up in destroy() through
     * onDetachedFromWindow.
     */
    public void close() {
        SLog.d(TAG, "close");
        if (mViewState != ViewState.CLOSED) {
            SLog.d(TAG, "closed");
            remove();
            if (mAdType == 2) {
                destroy();
            }
            mViewState = ViewState.CLOSED;
        }
    }

    /**
     * The state changes to REMOVED at once, while the actual removal from the parent is posted to
     * the main thread.
     */
    private void remove() {
        mViewState = ViewState.REMOVED;
        mHandler.sendEmptyMessage(MESSAGE_REMOVE);
    }

    /**
     * 创建返回按钮
     */
    private void createReturnUI() {
        returnLayout = new FrameLayout(mContext) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return true;
            }
        };
        Button returnButton = createButton("images/ad_return.png");
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams((int) (25 * Utils.sDensity),
                (int) (25 * Utils.sDensity));
        buttonParams.gravity = Gravity.CENTER;
        returnLayout.addView(returnButton, buttonParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                (int) (25 * Utils.sDensity * EXPAND_RATIO), (int) (25 * Utils.sDensity * EXPAND_RATIO));
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        layoutParams.topMargin = Math.round(1.0f * Utils.sDensity);
        layoutParams.leftMargin = Math.round(4.0f * Utils.sDensity);
        returnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onReturnClicked();
                }
            }
        });
        addView(returnLayout, layoutParams);
    }

    /**
     * 创建左下角音量按钮
     */
    private void createLeftBottomLayout() {
        imgVolume = new ImageView(mContext);
        StateListDrawable volumeDrawable = new StateListDrawable();
        volumeDrawable.addState(new int[] { android.R.attr.state_selected },
                Utils.drawableFromAssets("images/ad_sound_mute.png", Utils.sDensity / 2.0f));
        volumeDrawable.addState(new int[] {}, Utils.drawableFromAssets("images/ad_sound.png", Utils.sDensity / 2.0f));
        imgVolume.setImageDrawable(volumeDrawable);
        // Starts muted-looking only when the volume was read from AudioManager and is 0 or below.
        imgVolume.setSelected(mAudioManager != null && mCurrentVolume <= 0);
        FrameLayout volumeLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-2, -2);
        imgParams.gravity = Gravity.CENTER;
        volumeLayout.addView(imgVolume, imgParams);
        volumeLayout.setPadding(4, 4, 4, 4);
        imgVolume.setClickable(false);
        int size = (int) (Utils.sDensity * 35.0f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);
        layoutParams.bottomMargin = Math.round(4.0f * Utils.sDensity);
        layoutParams.leftMargin = Math.round(10.0f * Utils.sDensity);
        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        addView(volumeLayout, layoutParams);
        volumeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SLog.v("onClick : " + mCurrentVolume);
                imgVolume.setSelected(!imgVolume.isSelected());
                if (imgVolume.isSelected()) {
                    setPlayerMute(true);
                } else {
                    setPlayerMute(false);
                }
            }
        });
    }

    /**
     * 创建右下角详情和全屏按钮
     */
    private void createRightBottomLayout() {
        detailButton = new TextView(mContext);
        detailButton.setGravity(Gravity.CENTER);
        int radius = (int) (15.0f * Utils.sDensity);
        float[] radii = { radius, radius, radius, radius, radius, radius, radius, radius };
        RoundRectShape shape = new RoundRectShape(radii, null, null);
        final ShapeDrawable background = new ShapeDrawable(shape);
        background.getPaint().setColor(-855674880);
        background.getPaint().setStyle(Paint.Style.FILL);
        detailButton.setBackgroundDrawable(background);
        detailButton.setTextColor(Color.WHITE);
        detailButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        detailButton.setText(getClickTextDesc());
        detailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick();
            }
        });
        // Swaps the fill and text colours while pressed. Returning false lets the normal click
        // handling still fire doClick.
        detailButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        background.getPaint().setColor(-857382144);
                        detailButton.invalidate();
                        detailButton.setTextColor(-2130706433);
                        break;
                    case MotionEvent.ACTION_UP:
                        background.getPaint().setColor(-855674880);
                        detailButton.invalidate();
                        detailButton.setTextColor(Color.WHITE);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        detailButton.setVisibility(View.INVISIBLE);
        fullScreenLayout = new FrameLayout(mContext);
        // Fires only in portrait, which matches the button being hidden in landscape here and in
        // refreshLayout.
        fullScreenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int orientation = getScreenOrientation();
                if (mAdListener != null && orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mAdListener.onFullScreenClicked();
                }
            }
        });
        if (getScreenOrientation() != Configuration.ORIENTATION_PORTRAIT) {
            fullScreenLayout.setVisibility(View.GONE);
        }
        fullScreenView = new ImageView(mContext);
        fullScreenView.setImageDrawable(getFullScreenDrawable());
        FrameLayout.LayoutParams fullScreenParams = new FrameLayout.LayoutParams(-2, -2);
        fullScreenParams.gravity = Gravity.CENTER;
        fullScreenLayout.addView(fullScreenView, fullScreenParams);
        LinearLayout buttonLayout = new LinearLayout(mContext);
        buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams detailParams = new LinearLayout.LayoutParams((int) (80.0f * Utils.sDensity),
                (int) (30.0f * Utils.sDensity));
        if (mAppAdConfig.isShowDetail()) {
            buttonLayout.addView(detailButton, detailParams);
        }
        LinearLayout.LayoutParams fullScreenLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        fullScreenLayoutParams.leftMargin = (int) (Utils.sDensity * 5.0f);
        if (mAppAdConfig.isShowFullScrn()) {
            buttonLayout.addView(fullScreenLayout, fullScreenLayoutParams);
        }
        FrameLayout rightBottomLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, (int) (32.0f * Utils.sDensity));
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = Math.round(Utils.sDensity * 5.0f);
        layoutParams.rightMargin = Math.round(10.0f * Utils.sDensity);
        rightBottomLayout.addView(buttonLayout);
        // Consumes touches on the row's empty area, so they do not fall through to the ad's
        // full-screen click.
        rightBottomLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        addView(rightBottomLayout, layoutParams);
    }

    private Drawable getFullScreenDrawable() {
        return Utils.drawableFromAssets("images/ad_fullscreen.png", Utils.sDensity / 2.0f);
    }

    private Button createButton(String imagePath) {
        Button button = new Button(mContext);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setBackgroundDrawable(Utils.drawableFromAssets(imagePath, Utils.sDensity / 2.0f));
        return button;
    }

    /**
     * These three methods only forward to the listener; playback state changes only when the host
     * later calls informAdSkipped or informAdFinished.
     */
    void skipAd() {
        if (mAdListener != null) {
            mAdListener.onSkipAdClicked();
        }
    }

    void skipAdTrueView() {
        if (mAdListener != null) {
            mAdListener.onForceSkipAd(false);
        }
    }

    void clickWarnerTip() {
        if (mAdListener != null) {
            mAdListener.onWarnerTipClick();
        }
    }

    /**
     * 横竖屏切换时刷新布局
     */
    private void refreshLayout(int orientation) {
        if (mAdType == 2 && cIsSizeChanged) {
            if (orientation != Configuration.ORIENTATION_LANDSCAPE && !hasLandingView()) {
                close();
            }
        } else {
            if (returnLayout != null) {
                int returnStrategy = getReturnStrategy();
                if (orientation == Configuration.ORIENTATION_PORTRAIT && (returnStrategy == 0 || returnStrategy == 2)) {
                    returnLayout.setVisibility(View.GONE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE
                        && (returnStrategy == 1 || returnStrategy == 2)) {
                    returnLayout.setVisibility(View.GONE);
                } else if (returnLayout.getVisibility() != View.VISIBLE) {
                    returnLayout.setVisibility(View.VISIBLE);
                }
            }
            if (fullScreenLayout != null) {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    fullScreenLayout.setVisibility(View.VISIBLE);
                } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    fullScreenLayout.setVisibility(View.GONE);
                }
            }
            if (getParent() != null) {
                int parentHeight = ((ViewGroup) getParent()).getHeight();
                int selfHeight = getHeight();
                SLog.d(TAG, "parent height: " + parentHeight + ", self height: " + selfHeight);
                if (parentHeight != selfHeight) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.height = parentHeight;
                        requestLayout();
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when there is no request or when the "RESET_LAYOUT_RETURN" strategy is not an
     * Integer, which keeps the return button visible in refreshLayout.
     */
    private int getReturnStrategy() {
        if (mAdRequest != null) {
            Object strategy = mAdRequest.getAppStrategy("RESET_LAYOUT_RETURN");
            if (strategy instanceof Integer) {
                return (Integer) strategy;
            }
        }
        return -1;
    }

    /**
     * Removes the child controls as well as detaching this view, so any later display needs
     * createUI to run again.
     */
    private void removeAdView() {
        if (getParent() != null) {
            removeAllViews();
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * 获取指定序号之前所有广告的总时长
     *
     * @param adIndex 播到第几条广告
     */
    private int getPrevAdDuration(int adIndex) {
        int time_diff = 0;
        if (mAdResponse != null) {
            AdItem[] list = mAdResponse.getAdItemArray();
            for (int i = 0; i < adIndex && i < list.length; i++) {
                time_diff += list[i].getDuration();
            }
        }

        return time_diff;
    }

    /**
     * 开始计时广告
     */
    private void startCountDownThread() {
        SLog.d("updateCountDown");

        // init countdown runnable
        if (mCountDownThread == null || !mCountDownThread.isAlive() || !mCountDownRunnable.isRunning()) {
            mCountDownThread = new Thread(mCountDownRunnable);
            mCountDownThread.start();
            SLog.d("updateCountDown start");
        }
    }

    /**
     * Computes the whole seconds into the current item for the detail button, the true-view
     * seconds left (skip pos 5 with a position of 3200 ms gives round(1.8) = 2, not reached; 4600
     * ms gives round(0.4) = 0, reached), and the overall countdown, which is pushed only when it
     * is positive and lower than before.
     */
    private void updateCountDownUI(int duration) {
        int time = (int) Math.round((duration - getPrevAdDuration(mCurrentAdItemIndex)) / 1000.0);
        // 自定义加载时和播放时详情显示
        if (cIsShowDetailButton && !mDisableDetail && !detailShowed && (time >= cDetailShowTime)) {
            String adClickUrl = getAdClickUrl();
            if (isAdClicked() && adClickUrl != null) {
                mHandler.sendEmptyMessage(MESSAGE_SHOW_DETAIL);
            }
        }

        int trueViewTime;
        if (mIsCurAdTrueView) {
            trueViewTime = (int) Math.round((cTrueViewSkipPos * 1000 - duration) / 1000.0);
            // 如果大于设置的时间
            if (trueViewTime > 0) {
                mIsTrueViewSkipPosReached = false;
            } else {
                mIsTrueViewSkipPosReached = true;
            }
        } else {
            trueViewTime = 0;
        }

        // 更新广告countdown
        int countDownValue = (int) Math.round((mAdTotalDuration - mAdWKDuration - duration) / 1000.0);
        if (countDownValue > 0 && countDownValue < mLastCountdown) {
            SLog.d(duration + " countdown=" + countDownValue + ", last=" + mLastCountdown + ",index=" +
                    mCurrentAdItemIndex);

            mLastCountdown = countDownValue;
            if (mCountDownUI != null) {
                mCountDownUI.postSetCountDownValue(countDownValue);
                if (mIsCurAdTrueView) {
                    mCountDownUI.postSetTrueViewCountDownValue(trueViewTime);
                }
            }
        }
    }

    /**
     * 停止当前广告
     *
     */
    private void stopAd() {
        SLog.d(TAG, "stopAd");
        remove();
        if (!mIsTVApp) {
            try {
                resumeAdVolume();
            } catch (Exception e) {
                SLog.e(TAG, e.getMessage());
            }
        }
        if (mCountDownRunnable != null) {
            mCountDownRunnable.stop();
        }
        if (mAdMediaItemStats != null && mCurrentAdItemIndex < mAdMediaItemStats.length && mStartLoadTime > 0) {
            mAdMediaItemStats[mCurrentAdItemIndex].setVideott(System.currentTimeMillis() - mStartLoadTime);
        }

        if (isAdLoadSuc && !isPlayed) {
            if (mErrorCode == null || mErrorCode.getCode() == 101) {
                SLog.d("EC301");
                mErrorCode = new ErrorCode(301, "");
            }
        }
        isAdLoadSuc = false;
        isPlayed = false;
        destroy();
    }

    /**
     * Sends the item's final-frame ping using its position relative to the start of that item.
     */
    private void checkLastFramePing(int adIndex) {
        if (mAdListener != null) {
            SLog.d(TAG, "checkLastFramePing index " + adIndex);
            int adPlayPosition = mAdListener.reportPlayPosition() - getPrevAdDuration(adIndex);
            AdPing.handlePing(mAdRequest, adIndex, adPlayPosition, false, true);
        }
    }

    /**
     * @param adIndex 投放第几条广告，从0开始
     */
    private void informCurrentAdIndex(int adIndex) {
        SLog.d(TAG, "informCurrentAdIndex: " + adIndex);
        if (mAdResponse != null && !Utils.isEmpty(mAdResponse.getAdItemArray())) {
            AdItem[] list = mAdResponse.getAdItemArray();
            int length = list.length;
            if (adIndex >= 0 && adIndex < length) {
                // 播放下一条广告上一条发last frame
                int mLastAdIndex = adIndex - 1;
                mCurrentAdItemIndex = adIndex;
                mAdMonitor.setCurrentAdIndex(mCurrentAdItemIndex);
                // 播非第一条广告的时候，补发上一条广告的ping
                if (adIndex > 0) {
                    doEmptyPing(false);
                    checkLastFramePing(mLastAdIndex);
                    mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[mLastAdIndex].getOid());
                    mHandler.sendEmptyMessage(MESSAGE_HIDE_DETAIL);

                    // set flow
                    mAdMediaItemStats[mLastAdIndex].setVideott(System.currentTimeMillis() - mStartLoadTime);
                    mAdMediaItemStats[mLastAdIndex].setVideopt(mAdResponse.getAdItemArray()[mLastAdIndex].getDuration());
                }
                mStartLoadTime = System.currentTimeMillis();

                AdItem currentAdItem = mAdResponse.getAdItemArray()[mCurrentAdItemIndex];
                // Runs once per load: the first sponsor item reached hides the countdown, and
                // isCurAdWK stops it from being posted again.
                if (!isCurAdWK && AdParam.AD_TYPE_SPONSOR_VALUE.equals(currentAdItem.getType())) {
                    isCurAdWK = true;
                    mHandler.sendEmptyMessage(MESSAGE_HIDE_COUNTDOWN);
                }

                setClickable(isFullScreenClickableAd());
            }
        }
    }

    /**
     * The polling loop does nothing until this sets isAdPrepared. The load timer for the first
     * item starts here.
     */
    public void informAdPrepared() {
        SLog.d(TAG, "informAdPrepared");
        isAdPrepared = true;
        mStartLoadTime = System.currentTimeMillis();
        mAdMonitor.setFbt();
    }

    /**
     * Handled on the internal thread. The call is dropped when destroy() has already cleared the
     * handler, so a skip after the session has ended has no effect.
     */
    public void informAdSkipped(SkipCause skipCause) {
        Handler handler = mInternalMsgHandler;
        if (handler != null) {
            handler.obtainMessage(MSG_SKIP_AD, skipCause).sendToTarget();
        }
    }

    /**
     * Records the cause and an error code, marks the monitor as skipped, and stops the ad. A
     * timeout, or a return while still loading, also cancels the pending request so its callbacks
     * are ignored.
     */
    private void doSkipAd(SkipCause skipCause) {
        SLog.d(TAG, "informAdSkipped: " + skipCause.toString());
        mSkipCause = skipCause;
        if (mSkipCause == SkipCause.PLAY_FAILED) {
            mErrorCode = new ErrorCode(204, "");
        } else if (mSkipCause == SkipCause.PLAY_STUCK) {
            mErrorCode = new ErrorCode(207, "");
        } else if (mSkipCause == SkipCause.REQUEST_TIMEOUT) {
            cancelLoading();
            mErrorCode = new ErrorCode(300, "");
        } else if (mSkipCause == SkipCause.USER_RETURN) {
            if (!isAdLoadingFinished) {// 加载页返回
                cancelLoading();
                mErrorCode = new ErrorCode(208, "");
            }
        }
        if (mAdMonitor != null) {
            mAdMonitor.setIsskip(true);
        }
        stopAd();
    }

    // -----------------------------------------------------------------------------
    // logic for ping
    // -----------------------------------------------------------------------------

    /**
     * 通用阶梯式数据上报
     */
    private void doStepPing() {
        SLog.d("doStepPing: " + mErrorCode);
        if (mErrorCode != null && mAdRequest != null) {
            int errorCode = mErrorCode.getCode();
            switch (errorCode) {
                case 111:
                case 112:
                case 115:
                case 116:
                case 119:
                case 120:
                case 121:
                case 122:
                case 130:
                case 131:
                case 132:
                case 133:
                case 206:
                case 601:
                case 603:
                    if (mAdRequest != null && !mAdRequest.isLivewRequested()) {
                        AdPing.doStepPing100(mAdRequest, errorCode);
                    }
                    break;
                case 200:
                case 201:
                case 203:
                case 205:
                case 208:
                case 300:
                case 605:
                    doFunnelPing(errorCode);
                    break;

                case 301:
                case 602:
                    AdPing.doStepPing200(mFirstAdItem, mAdRequest, errorCode);
                    break;
                case 204:
                    if (mCurrentAdItemIndex == 0) {
                        AdPing.doStepPing200(mFirstAdItem, mAdRequest, errorCode);
                    }
                    break;
                default:
            }
        }
    }

    /**
     * Without a live request this sends a type-100 ping. With one, it sends a type-200 ping for
     * the live response's first item, and nothing when that response has no items.
     */
    private void doFunnelPing(int errorCode) {
        if (mAdRequest != null) {
            if (!mAdRequest.isLivewRequested()) {
                AdPing.doStepPing100(mAdRequest, errorCode);
            } else {
                AdResponse liveWResp = mAdRequest.getAdResponse();
                if (liveWResp != null && liveWResp.getAdItemArray() != null && liveWResp.getAdItemArray().length > 0) {
                    AdPing.doStepPing200(liveWResp.getAdItemArray()[0], mAdRequest, errorCode);
                }
            }
        }
    }

    /**
     * Reports all remaining empty items and ends the session, but only for type 1.
     */
    public void informVideoPlayed() {
        SLog.d(TAG, "informVideoPlayed");
        if (mAdType == 1) {
            doEmptyPing(true);
            destroy();
        }
    }

    public void informVideoResumed() {

    }

    /**
     * If the main video ends while the ad request is still pending, the request is treated as
     * timed out (code 300 through doSkipAd).
     */
    public void informVideoFinished() {
        SLog.d(TAG, "informVideoFinished");
        // 广告未加载完成则按请求超时跳过
        if (!isAdLoadingFinished) {
            informAdSkipped(SkipCause.REQUEST_TIMEOUT);
        }
    }

    /**
     * Marks the ad as not skipped, reports every pending empty item, records last-frame, played
     * count and played time for the current item, and stores the last played vid for type 1 before
     * stopAd. A normal finish with isPlayed set leaves mErrorCode null, so no step ping is sent.
     */
    public void informAdFinished() {
        SLog.d(TAG, "informAdFinished");

        mAdMonitor.setIsskip(false);
        doEmptyPing(true);

        if (mAdResponse != null && mAdResponse.getAdItemArray().length > mCurrentAdItemIndex) {
            checkLastFramePing(mCurrentAdItemIndex);
            mAppConfigController.addAdPlayedAmount();
            mAppConfigController.setAdPlayedTime(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid());
            mAppConfigController.setAdPlayedLastTime();

            mAdMediaItemStats[mCurrentAdItemIndex].setVideopt(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].
                    getDuration());
            mAdConfig.updateLastAdPlayTime();
        }

        // 保存最后播的vid
        if (mAdType == 1) {
            AdPlayController.getInstance().updateLastPlayedInfo(mAdRequest.getVid(), null);
        }
        stopAd();
    }

    /**
     * 告诉广告引擎App的状态
     *
     * @param appStatus
     */
    public void informAppStatus(int appStatus) {
        // do nothing.
    }

    /**
     * 告诉广告播放器状态
     */
    public void informPlayerStatus(int playerSTatus) {
        // do nothing.
    }

    /**
     * 是否有落地页
     */
    public boolean hasLandingView() {
        boolean isShown = false;
        if (mAdPage != null) {
            isShown = mAdPage.hasLandingView();
        } else {
            SLog.d(TAG, "hasLandingView false");
        }
        return isShown;
    }

    /**
     * 关闭被广告点击的Landing View（全屏）
     */
    public void closeLandingView() {
        if (mAdPage != null) {
            mAdPage.closeLandingView();
        }

    }

    /**
     * Android发送横屏事件
     */
    private void handleLandscape() {
        SLog.d(TAG, "handleLandscape");
        mHandler.sendEmptyMessage(MESSAGE_SCREEN_LANDSCAPE);

    }

    /**
     * Android发送竖屏事件
     */
    private void handlePortrait() {
        SLog.d(TAG, "handlePortrait");
        mHandler.sendEmptyMessage(MESSAGE_SCREEN_PORTRAIT);

    }

    /**
     * Android屏幕方向改变事件
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!mIsTVApp) {
            int screenOrientation = getScreenOrientation();
            SLog.d(TAG, "onSizeChanged orientation: " + screenOrientation + ", size w: " + w + ", h: " + h
                    + ", oldw: " + oldw + ", oldh: " + oldh);
            cIsSizeChanged = w * h != oldw * oldh;
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                handlePortrait();
            } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                handleLandscape();
            }
        }

    }

    /**
     * Compares the default display's width and height; equal sides give ORIENTATION_SQUARE, which
     * neither handler branch reacts to.
     */
    private int getScreenOrientation() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        int orientation;
        if (display.getWidth() == display.getHeight()) {
            orientation = Configuration.ORIENTATION_SQUARE;
        } else {
            if (display.getWidth() < display.getHeight()) {
                orientation = Configuration.ORIENTATION_PORTRAIT;
            } else {
                orientation = Configuration.ORIENTATION_LANDSCAPE;
            }
        }
        return orientation;
    }

    // ------------------------------------------------------------------
    // Private inner class
    // ------------------------------------------------------------------
    class CountDownRunnable extends BaseTimerRunnable {

        private int totalDuration;

        @Override
        protected void doPreparation() {
            SLog.v("CountDownRunnable started");
            // 输出广告总时长
            totalDuration = (mAdResponse == null || mAdResponse.getAdItemArray() == null) ? 0 : getPrevAdDuration(mAdResponse
                    .getAdItemArray().length);
            SLog.d(TAG, "Total duration:" + totalDuration);
        }

        @Override
        protected void doRepeatedWork() {
            // 播放器准备就绪
            if (isAdPrepared && mAdListener != null && mAdResponse != null) {
                int currentPosition = mAdListener.reportPlayPosition();
                mAdPlayedDuration = currentPosition;
                if (isValidPosition(currentPosition)) {
                    // 第一次播放时发空广告ping
                    if (!isPlayed && mCurrentAdItemIndex == 0) {
                        doEmptyPing(false);
                    }
                    isPlayed = true;

                    int nextAdDuration = getPrevAdDuration(mCurrentAdItemIndex + 1);
                    int nextAdIndex = mCurrentAdItemIndex + 1;
                    if (currentPosition > nextAdDuration && nextAdIndex < mAdResponse.getAdItemArray().length) {
                        informCurrentAdIndex(nextAdIndex);
                    }
                    // do ping
                    if (mLastAdItemIndex < mCurrentAdItemIndex) {
                        mAdMonitor.addOid(String.valueOf(mAdResponse.getAdItemArray()[mCurrentAdItemIndex].getOid()));
                        mLastAdItemIndex = mCurrentAdItemIndex;
                    }
                    // Negative just after an index change, before the player catches up; the
                    // played time is then left as it was.
                    int adPlayPosition = currentPosition - getPrevAdDuration(mCurrentAdItemIndex);
                    updateCountDownUI(currentPosition);
                    AdPing.handlePing(mAdRequest, mCurrentAdItemIndex, adPlayPosition, false, false);
                    if (adPlayPosition >= 0) {
                        // set flow
                        mAdMediaItemStats[mCurrentAdItemIndex].setVideopt(adPlayPosition);
                    }
                }
            } else {
                SLog.d(isAdPrepared + " " + String.valueOf(mAdListener) + String.valueOf(mAdResponse));
            }
        }
    }

    /**
     * Accepts only positive positions that differ from the previous accepted one, and stores the
     * accepted position as a side effect. A player that is paused, or still reporting 0, does not
     * advance anything.
     */
    private boolean isValidPosition(int position) {
        boolean isValid = false;
        if (position > 0 && position != mLastPlayPosition) {
            mLastPlayPosition = position;
            isValid = true;
        }

        return isValid;
    }

    /**
     * Keeps mCurrentVolume, mLastUnmuteVolume and the mute icon in step with system changes.
     * Unplugging a headset mutes the ad and plugging it back restores the last volume above 0. A
     * music-stream change to 0 sets shouldBeResumed from the icon's state so resumeAdVolume can
     * restore the volume.
     */
    private class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                    if (isInitReceive) {
                        isInitReceive = false;
                    } else {
                        // An extra "state" of 1 means plugged in; any other value, including a
                        // missing extra (-1), is treated as unplugged.
                        if (intent.getIntExtra("state", -1) != 1) {
                            shouldBeResumed = true;
                            if (mCurrentVolume > 0) {
                                mLastUnmuteVolume = mCurrentVolume;
                            }
                            setAdVolume(0);
                            mCurrentVolume = 0;

                            if (imgVolume != null) {
                                imgVolume.setSelected(true);
                            }
                        } else {
                            setAdVolume(mLastUnmuteVolume);
                            if (imgVolume != null) {
                                imgVolume.setSelected(mLastUnmuteVolume > 0 ? false : true);
                            }
                            mCurrentVolume = mLastUnmuteVolume;
                        }
                    }

                } else if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AudioManager.STREAM_MUSIC) {
                    int tempCurrentVolume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
                    if (tempCurrentVolume != mCurrentVolume) {
                        if (tempCurrentVolume > 0) {
                            mLastUnmuteVolume = tempCurrentVolume;
                        } else {
                            if (imgVolume != null) {
                                shouldBeResumed = imgVolume.isSelected();
                            } else {
                                shouldBeResumed = mCurrentVolume > 0 ? false : true;
                            }
                        }
                        mCurrentVolume = tempCurrentVolume;
                        if (imgVolume != null) {
                            imgVolume.setSelected(mCurrentVolume > 0 ? false : true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls doPreparation once, then doRepeatedWork every 100 ms until stop() clears the volatile
     * flag. Any exception, including an interrupt during sleep, ends the loop and sends an
     * exception ping.
     */
    abstract class BaseTimerRunnable implements Runnable {

        private static final int period = 100; // callback every 100 mill seconds
        private volatile boolean keepRunning;

        public void run() {
            keepRunning = true;

            doPreparation();

            try {
                while (keepRunning) {
                    doRepeatedWork();

                    Thread.sleep(period);
                }
                SLog.d("CountDownRunnable FINISH");
            } catch (Exception e) {
                AdPing.doExcptionPing(e, "CountDownRunnable");
                e.printStackTrace();
            }
        }

        // will be called when run() starts
        protected abstract void doPreparation();

        // will be called repeatedly between period
        protected abstract void doRepeatedWork();

        public synchronized void stop() {
            keepRunning = false;
        }

        public synchronized boolean isRunning() {
            return keepRunning;
        }
    }

    /**
     * 设置播放器音量
     *
     * @param mute true：静音
     */
    private void setPlayerMute(boolean mute) {
        if (mAdListener != null) {
            mAdListener.onVolumnChange(mute ? 0.0f : 1.0f);
        }
    }

    /**
     * 设置广告音量
     */
    private void setAdVolume(int number) {
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, number, 0);
        }
    }

    /**
     * 获取当前设备的系统媒体音量
     */
    private int getCurrentVolume() {
        // 首先保存当前的音量,退出时还原音量
        int currentVolume = 0;
        if (mAudioManager != null) {
            currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        return currentVolume;
    }

    /**
     * 恢复广告音量
     */
    private void resumeAdVolume() {
        if (mAudioManager != null) {

            int lastVolume = (int) (mVideoVolume * VOLUME_RATIO + 0.5f);
            // 如果当前为静音且需要恢复
            if (mCurrentVolume == 0 && shouldBeResumed) {
                if (lastVolume == mLastUnmuteVolume) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVideoVolume, 0);
                } else {
                    if (mCurrentVolume == 0) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
                    } else {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mLastUnmuteVolume, 0);
                    }
                }
            } else {
                if (mCurrentVolume == lastVolume) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mVideoVolume, 0);
                }
            }
        }
    }

    /**
     * For type 1, parents are stopped from intercepting between DOWN and UP or CANCEL, and the
     * event is always consumed so the gesture stays with the ad. The super call still runs so
     * click listeners fire.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        if (mAdType == 1) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                requestDisallowInterceptTouchEvent(true);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                requestDisallowInterceptTouchEvent(false);
            }
            super.onTouchEvent(event);
        } else {
            result = super.onTouchEvent(event);
        }

        return result;
    }

    /**
     * 转发触摸事件
     */
    public boolean onTouchEvent(View v, MotionEvent event) {
        if (mAdType == 2) {
            return dispatchTouchEvent(event);
        }

        return false;
    }

    /**
     * 处理按键事件
     */
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }

    /**
     * Synchronized and runs once per DESTROYED cycle; it can be reached from the internal thread,
     * the main thread or the load callbacks. Quitting the internal looper drops any queued load or
     * skip. The monitor ping is sent before the listener and anchor are cleared.
     */
    private synchronized void destroy() {
        SLog.d(TAG, "ad is destroyed");
        if (mViewState != ViewState.DESTROYED) {
            if (mCountDownRunnable != null) {
                mCountDownRunnable.stop();
            }
            if (mInternalMsgHandler != null) {
                mInternalMsgHandler.getLooper().quit();
                mInternalMsgHandler = null;
            }
            if (mInternHandlerThread != null) {
                mInternHandlerThread.quit();
                mInternHandlerThread = null;
            }
            // unregister receiver
            if (mVolumeReceiver != null) {
                try {
                    mContext.unregisterReceiver(mVolumeReceiver);
                    mVolumeReceiver = null;
                    SLog.v("unregister VolumeReceiver");
                } catch (Throwable t) {

                }
            }
            // ping monitor数据
            handleMonitorPing();

            if (Build.VERSION.SDK_INT >= 9) {
                AdCookie.getInstance().saveCookie();
            }
            removeAdListener();
            mAnchor = null;
            mViewState = ViewState.DESTROYED;
        }
    }

    /**
     * 处理并发送monitor ping
     */
    private void handleMonitorPing() {
        if (!hasMonitorPinged) {
            if (mErrorCode != null && mAdMonitor != null) {
                mAdMonitor.setErrorCode(mErrorCode);
                doStepPing();
            }

            AdPing.doMonitorPing(mAdMonitor);
            hasMonitorPinged = true;
        }
    }

    /**
     * 初始化全局参数
     */
    private void initGlobalParams(Context context) {
        Utils.initParams(context);
        if (Build.VERSION.SDK_INT >= 9) {
            AdCookie.getInstance().initCookie();
        }
    }

    public void setPlayerCapture(Bitmap bitmap) {

    }

    public void setEnableClick(boolean enable) {

    }

    /**
     * Any detach from the window, including the removal posted by remove(), ends the session
     * through destroy().
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        SLog.d(TAG, "onDetachedFromWindow");
        destroy();
    }

}
