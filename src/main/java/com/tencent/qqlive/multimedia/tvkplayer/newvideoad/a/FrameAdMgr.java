/*
 * Runs the pause, ivb and super ivb overlay ads for a video player from one background handler
 * thread. Every public setter, load, close and release call is posted as a Message and handled by
 * EventHandler, which owns the ad engines, their state codes, the break lists and the playback
 * flag; touch and key events are the exception and are tested on the caller's thread under lock.
 * Player events arrive through sendAdCommand and dispatchMessage, which first creates or destroys
 * engines and then forwards the raw event to each existing engine. Engine callbacks return through
 * the three listener classes, which post a result code back to the handler and notify adListener.
 * Video info, definition and user info must be set before any ad can load, and break times must
 * arrive before progress can start an ivb.
 */
package com.tencent.qqlive.multimedia.tvkplayer.newvideoad.a;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.multimedia.tvkcommon.config.ConfigManager2;
import com.tencent.qqlive.multimedia.tvkcommon.utils.HandlerThreadManager;
import com.tencent.qqlive.multimedia.tvkcommon.utils.Logger2;
import com.tencent.qqlive.multimedia.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdFactory;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdTagParser;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdTagParser.AdEventData;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdTagParser.AdInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.AdTagParser.AdStartParams;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.ITVKAdMgr.AdType;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.b.AdBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.b.LiveBreakInfo;
import com.tencent.qqlive.multimedia.tvkplayer.newvideoad.b.M3u8AdEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告管理器
 */
public class FrameAdMgr implements AdApi
{

    private static final String TAG = "MediaPlayerMgr[Ad][TVKFrameAdMgr.java]";

    // 内部消息
    private static final int COMMAND_UPDATE_LISTENER = 1;
    /**
     * Codes 1 to 15 are Message.what values posted by the public API methods; they share one
     * handler with the callback codes 16 to 23 below, so every value in both groups must stay
     * distinct.
     */
    private static final int COMMAND_UPDATE_VIEW = 2;
    private static final int COMMAND_UPDATE_VIDEO_INFO = 3;
    private static final int COMMAND_UPDATE_USER_INFO = 4;
    private static final int COMMAND_UPDATE_DEFINITION = 5;
    private static final int COMMAND_LOAD_AD = 6;
    private static final int COMMAND_CLOSE_AD = 7;
    private static final int COMMAND_SET_REAL_TIME_STRATEGY = 8;
    private static final int COMMAND_SET_CLICK_ENABLE = 9;
    private static final int COMMAND_REMOVE_LANDING_VIEW = 10;
    private static final int COMMAND_SEND_AD_COMMAND = 11;
    private static final int COMMAND_RELEASE = 12;
    private static final int COMMAND_RECEIVE_IVB_BREAK_TIMES = 13;
    private static final int COMMAND_RECEIVE_SUPER_IVB_BREAK_TIMES = 14;
    private static final int COMMAND_RECEIVE_LIVE_BREAK_TIME = 15;
    /**
     * Codes 16 to 23 are posted by the three listener classes so that engine callbacks are applied
     * on the handler thread; handleMessage tells the ad kind apart by the AdType inside the AdInfo
     * payload, not by the code.
     */
    private static final int MSG_INFO_AD_RECEIVED = 16;
    private static final int MSG_INFO_AD_RECEIVED_ERROR = 17;
    private static final int MSG_INFO_AD_CLOSED = 18;
    private static final int MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT = 19;
    private static final int MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE = 20;
    private static final int MSG_INFO_PAUSE_APPLIED = 21;
    private static final int MSG_INFO_RESUME_APPLIED = 22;
    private static final int MSG_INFO_AD_COMPLETED = 23;

    // 播放器事件
    private static final int MSG_INFO_PLAY = 103;
    /**
     * Player event codes never travel as Message.what; they ride inside AdEventData.eventCode
     * under COMMAND_SEND_AD_COMMAND and are matched only in dispatchMessage.
     */
    private static final int MSG_INFO_PLAYER_PAUSED = 104;
    private static final int MSG_INFO_PLAYER_RESUME = 105;
    private static final int MSG_INFO_STOP = 107;
    private static final int MSG_INFO_ERROR = 108;
    private static final int MSG_INFO_START_SEEK = 109;
    private static final int MSG_INFO_SEEK_COMPLETE = 110;
    private static final int MSG_INFO_START_BUFFERING = 111;
    private static final int MSG_INFO_END_BUFFERING = 112;
    private static final int MSG_INFO_COMPLETE = 113;
    private static final int MSG_INFO_USER_PAUSE = 116;
    private static final int MSG_INFO_FULL_SCREEN_AD_START_COUNT = 5305;
    private static final int MSG_INFO_FULL_SCREEN_AD_END_COUNT = 5306;
    private static final int MSG_INFO_PROGRESS = 6000;
    private static final int MSG_INFO_S_M3U8_TAG = 6100;

    // 广告状态
    private static final int STATE_IDLE = 0;
    /**
     * Per-ad state codes; request checks and ivb touch handling treat STATE_LANDING_VIEW like
     * STATE_IDLE, so only STATE_REQUEST and STATE_PLAYING block a new ivb request.
     */
    private static final int STATE_REQUEST = 1;
    private static final int STATE_PLAYING = 4;
    private static final int STATE_LANDING_VIEW = 5;

    // 直播视频的播放类型
    private static final int PLAY_TYPE_LIVE = 1;

    /**
     * Used together by loadLiveIvbAd: a live overlay gets a synthesized break of this type
     * carrying the m3u8 spot message under this key, and onM3u8Tag accepts only events whose id
     * equals ADID_LIVE_IVB.
     */
    private static final int BREAK_TYPE_LIVE_IVB = 18;
    private static final String BREAK_INFO_LIVE_SPOT_MSG = "liveSpotMsg";
    private static final String ADID_LIVE_IVB = "10001";

    /**
     * Guards eventHandler and eventThread, which public calls read on arbitrary threads while
     * releaseAll clears them on the handler thread; touch and key dispatch also run under it.
     */
    private final Object lock = new Object();

    private Context context;

    /**
     * Held as the view interface but cast to ViewGroup whenever an engine is created on it.
     */
    private ITVKVideoViewBase videoView;

    private EventHandler eventHandler;

    private HandlerThread eventThread;

    /**
     * Each engine is null while no ad of that kind exists; the destroy methods close, release and
     * null it, so every use first tests for null.
     */
    private AdEngine pauseAd;
    private AdEngine ivbAd;
    private AdEngine superIvbAd;


    /**
     * One listener instance per ad kind is kept for the manager's lifetime and reattached to each
     * new engine of that kind.
     */
    private PauseAdListener pauseListener;

    private IvbAdListener ivbListener;

    private SuperIvbAdListener superIvbListener;

    // 广告事件监听器
    private AdEventListener adListener;

    /**
     * Ad material; isMaterialReady requires all three before an ivb or live ivb loads.
     */
    private TVKPlayerVideoInfo videoInfo;
    private TVKUserInfo userInfo;
    private String definition;

    // 跑马灯中断时机队列
    private List<AdBreakInfo> ivbBreaks;

    // 超级浮层中断时机队列
    private List<AdBreakInfo> superIvbBreaks;
    /**
     * Last live break from receiveLiveBreak; canRequestIvb refuses live ivb requests while it is
     * null.
     */
    private LiveBreakInfo liveBreak;
    /**
     * The on-demand break that last started an ivb request; canRequestIvb compares its id so a
     * break fires once while progress stays in its window. It is cleared on seek and when material
     * is missing, which lets the same break fire again.
     */
    private AdBreakInfo currentIvbBreak;
    private int pauseState;
    private int ivbState;
    private int superIvbState;
    /**
     * Set once a super ivb ad is received and cleared only by destroySuperIvbAd; while true,
     * loadSuperIvbAd returns without a new request.
     */
    private boolean superIvbLoaded;
    /**
     * True between a player play event and a stop, error or complete event; loadSuperIvbAd needs
     * it, and handleAdReceived uses it to start a super ivb that arrives after play.
     */
    private boolean playerPlaying;


    /**
     * Starts every ad in STATE_IDLE with empty break lists so the receive methods can clear and
     * fill them; the handler is created last, and only from then on do public calls get queued
     * instead of dropped.
     */
    public FrameAdMgr(Context context, ITVKVideoViewBase videoView)
    {
        Logger2.info(TAG, "[frame] ad manager construct");
        this.context = context;
        this.videoView = videoView;
        pauseState = 0;
        ivbState = 0;
        superIvbState = 0;
        pauseListener = new PauseAdListener();
        ivbListener = new IvbAdListener();
        superIvbListener = new SuperIvbAdListener();
        ivbBreaks = new ArrayList<>();
        superIvbBreaks = new ArrayList<>();
        liveBreak = null;
        currentIvbBreak = null;
        superIvbLoaded = false;
        playerPlaying = false;
        createEventHandler();
    }

    // ========================================================================================
    // 对外接口
    // ========================================================================================

    @Override
    public void setAdListener(AdEventListener listener)
    {
        // A null listener is dropped by sendMessage's null check, so this call cannot clear a
        // listener already stored.
        sendMessage(COMMAND_UPDATE_LISTENER, 0, 0, listener, true, true);
    }

    @Override
    public void setVideoView(ITVKVideoViewBase videoView)
    {
        // Queued with needRemove, so if several views are set before the handler runs, only the
        // last one is applied.
        sendMessage(COMMAND_UPDATE_VIEW, 0, 0, videoView, true, true);
    }

    @Override
    public void setVideoInfo(TVKPlayerVideoInfo playerVideoInfo)
    {
        // Stores the info only; no ad is requested until progress, an m3u8 tag, a user pause or a
        // play event arrives.
        sendMessage(COMMAND_UPDATE_VIDEO_INFO, 0, 0, playerVideoInfo, true, true);
    }

    @Override
    public void setDefinition(String definition)
    {
        // Like the other setters, a newer call removes a pending older one, so the last definition
        // wins.
        sendMessage(COMMAND_UPDATE_DEFINITION, 0, 0, definition, true, true);
    }

    @Override
    public void setUserInfo(TVKUserInfo userInfo)
    {
        sendMessage(COMMAND_UPDATE_USER_INFO, 0, 0, userInfo, true, true);
    }

    /**
     * Returns without queuing anything if any argument is null, and on success only stores the
     * material; ads are created later by player events.
     */
    @Override
    public void loadAd(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo)
    {
        if (videoInfo == null || definition == null || userInfo == null)
        {
            return;
        }
        AdStartParams params = new AdStartParams();
        params.videoInfo = videoInfo;
        params.userInfo = userInfo;
        // The definition travels in the sessionId field and is read back as the definition at
        // COMMAND_LOAD_AD in handleMessage.
        params.sessionId = definition;
        sendMessage(COMMAND_LOAD_AD, 0, 0, params, true, true);
    }

    @Override
    public void closeAd()
    {
        // Posted with a null payload, so the null check is turned off; needRemove collapses
        // repeated close calls into one.
        sendMessage(COMMAND_CLOSE_AD, 0, 0, null, false, true);
    }

    @Override
    public void release()
    {
        // Processed in order after messages already queued; releaseAll then removes whatever is
        // still pending and turns the handler off.
        sendMessage(COMMAND_RELEASE, 0, 0, null, false, true);
    }

    @Override
    public void setRealTimeStrategy(Map<String, Object> data)
    {
        sendMessage(COMMAND_SET_REAL_TIME_STRATEGY, 0, 0, data, true, true);
    }

    /**
     * Runs synchronously on the caller's thread, not the handler thread, because the result must
     * be returned; after release eventHandler is null and the event is refused.
     */
    @Override
    public boolean onTouchEvent(View view, MotionEvent event)
    {
        synchronized (lock)
        {
            if (eventHandler != null && view != null && event != null) {
                return handleTouchEvent(view, event);
            }
            Logger2.warn(TAG, "[frame] ad api, on touch event failed");
            return false;
        }
    }

    @Override
    public boolean onKeyEvent(KeyEvent event)
    {
        // Same pattern as onTouchEvent: the decision is made on the caller's thread while lock is
        // held, and false means no ad consumed the key.
        synchronized (lock)
        {
            if (eventHandler != null && event != null) {
                return handleKeyEvent(event);
            }
            Logger2.warn(TAG, "[frame] ad api, on key event failed");
            return false;
        }
    }

    @Override
    public void receiveIvbBreakTimes(List<AdBreakInfo> breaks)
    {
        // The list reference is queued as is; receiveIvbBreaks later copies its elements into
        // ivbBreaks on the handler thread.
        sendMessage(COMMAND_RECEIVE_IVB_BREAK_TIMES, 0, 0, breaks, true, true);
    }

    @Override
    public void receiveSuperIvbBreakTimes(List<AdBreakInfo> breaks)
    {
        // On the handler thread this also tries to load the super ivb at once.
        sendMessage(COMMAND_RECEIVE_SUPER_IVB_BREAK_TIMES, 0, 0, breaks, true, true);
    }

    @Override
    public void receiveLiveBreakTime(LiveBreakInfo liveInfo)
    {
        // A null live break is dropped here, so liveBreak can only be replaced, never cleared,
        // through this call.
        sendMessage(COMMAND_RECEIVE_LIVE_BREAK_TIME, 0, 0, liveInfo, true, true);
    }

    @Override
    public void removeLandingView()
    {
        sendMessage(COMMAND_REMOVE_LANDING_VIEW, 0, 0, null, false, true);
    }

    @Override
    public void sendAdCommand(int command, int arg1, int arg2, String msg, Object obj)
    {
        // Player events are packed into AdEventData so a code, two ints, a string and an object
        // fit into one Message payload.
        AdEventData data = new AdEventData();
        data.eventCode = command;
        data.firstArg = arg1;
        data.secondArg = arg2;
        data.message = msg;
        data.payload = obj;
        // needRemove is false so that a burst of events, such as many progress updates, all reach
        // dispatchMessage in order; with removal only the last pending one would survive.
        sendMessage(COMMAND_SEND_AD_COMMAND, 0, 0, data, true, false);
    }

    // ========================================================================================
    // 广告
    // ========================================================================================

    private void updateListener(AdEventListener listener)
    {
        Logger2.info(TAG, "[frame] ad process, update listener");
        this.adListener = listener;
    }

    /**
     * Existing engines are given the new view at once; engines created later read the videoView
     * field instead.
     */
    private void updateView(ITVKVideoViewBase videoView)
    {
        Logger2.info(TAG, "[frame] ad process, update view");
        this.videoView = videoView;
        // 通知各个广告
        if (pauseAd != null)
        {
            pauseAd.updateView(videoView);
        }
        if (ivbAd != null)
        {
            ivbAd.updateView(videoView);
        }
        if (superIvbAd != null)
        {
            superIvbAd.updateView(videoView);
        }
    }

    private void updateVideoInfo(TVKPlayerVideoInfo playerVideoInfo)
    {
        Logger2.info(TAG, "[frame] ad process , update video info");
        this.videoInfo = playerVideoInfo;
    }

    private void updateDefinition(String definition)
    {
        Logger2.info(TAG, "[frame] ad process , update definition");
        this.definition = definition;
    }

    private void updateUserInfo(TVKUserInfo userInfo)
    {
        Logger2.info(TAG, "[frame] ad process , update user info");
        this.userInfo = userInfo;
    }

    /**
     * Sets all three material fields together, which is what lets isMaterialReady pass after a
     * single loadAd call.
     */
    private void applyAdMaterial(TVKPlayerVideoInfo videoInfo, String definition, TVKUserInfo userInfo)
    {
        Logger2.info(TAG, "[frame] ad process , load ad");
        this.videoInfo = videoInfo;
        this.definition = definition;
        this.userInfo = userInfo;
    }

    /**
     * Closes engines but keeps their objects, unlike the destroy methods, which also release and
     * null them; the state returns to idle so new requests are allowed.
     */
    private void closeAllAds()
    {
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , close ad");
            pauseAd.close();
            pauseState = STATE_IDLE;
        }
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , close ad");
            ivbAd.close();
            ivbState = STATE_IDLE;
        }
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , close ad");
            superIvbAd.close();
            superIvbState = STATE_IDLE;
        }
    }
    /**
     * 释放
     */
    private void releaseAll()
    {
        recycleEventHandler();

        liveBreak = null;
        context = null;
        definition = null;
        videoView = null;
        videoInfo = null;
        userInfo = null;
        superIvbLoaded = false;
        playerPlaying = false;
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , release");
            pauseState = STATE_IDLE;
            pauseAd.release();
            pauseAd = null;
            // Listeners are nulled only when their engine exists, so a listener whose ad was never
            // created keeps its object.
            pauseListener = null;
        }
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , release");
            ivbState = STATE_IDLE;
            ivbAd.release();
            ivbAd = null;
            ivbListener = null;
        }
        if (ivbBreaks != null)
        {
            ivbBreaks.clear();
            ivbBreaks = null;
            currentIvbBreak = null;
        }
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , release");
            superIvbState = STATE_IDLE;
            superIvbAd.release();
            superIvbAd = null;
            superIvbListener = null;
        }
        if (superIvbBreaks != null)
        {
            superIvbBreaks.clear();
            superIvbBreaks = null;
        }
    }


    /**
     * Only engines that exist now receive the map; engines created afterwards are not given it
     * here.
     */
    private void updateRealTimeStrategy(Map<String, Object> data)
    {
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , set real time strategy");
            pauseAd.setRealTimeStrategy(data);
        }
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , set real time strategy");
            ivbAd.setRealTimeStrategy(data);
        }
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , set real time strategy");
            superIvbAd.setRealTimeStrategy(data);
        }
    }

    /**
     * Fields are read once into locals, and the ads are tried in a fixed order (ivb, then super
     * ivb, then pause) where the first engine that consumes the event stops the search.
     */
    private boolean handleTouchEvent(View view, MotionEvent event)
    {
        AdEngine ivb = ivbAd;
        AdEngine superIvb = superIvbAd;
        AdEngine pause = pauseAd;
        // 跑马灯点击
        if (ivbState != STATE_IDLE && ivbState != STATE_LANDING_VIEW && ivb != null && ivb.onTouchEvent(view, event))
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , touch event");
            return true;
        }
        // 超级浮层
        if (superIvb != null && superIvb.onTouchEvent(view, event))
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , touch event");
            return true;
        }
        // 暂停广告
        if (pause != null && pause.onTouchEvent(view, event))
        {
            Logger2.info(TAG, "[frame] [pause] ad process , touch event");
            return true;
        }
        return false;
    }

    /**
     * Same order as handleTouchEvent, but the ivb must be fully playing here, whereas touches also
     * reach it during a request.
     */
    private boolean handleKeyEvent(KeyEvent event)
    {
        AdEngine ivb = ivbAd;
        AdEngine superIvb = superIvbAd;
        AdEngine pause = pauseAd;
        // 跑马灯
        if (ivb != null && ivbState == STATE_PLAYING && ivb.onKeyEvent(event))
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , key event");
            return true;
        }
        // 超级浮层
        if (superIvb != null && superIvb.onKeyEvent(event))
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , key event");
            return true;
        }
        // 暂停广告
        if (pause != null && pause.onKeyEvent(event))
        {
            Logger2.info(TAG, "[frame] [pause] ad process , key event");
            return true;
        }
        return false;
    }

    /**
     * 接收跑马灯中断时机
     */
    private void receiveIvbBreaks(List<AdBreakInfo> breaks)
    {
        Logger2.info(TAG, "[frame] [ivb] ad process , receive ivb break time");
        ivbBreaks.clear();
        ivbBreaks.addAll(breaks);
        Logger2.info(TAG, "[frame] [ivb] ad break time is :" + AdTagParser.breakListToString(ivbBreaks));
    }

    /**
     * 接收超级浮层中断时机
     */
    private void receiveSuperIvbBreaks(List<AdBreakInfo> breaks)
    {
        Logger2.info(TAG, "[frame] [super ivb] ad process , receive super ivb break time ");
        superIvbBreaks.clear();
        superIvbBreaks.addAll(breaks);
        // 直接请求广告
        loadSuperIvbAd();
        Logger2.info(TAG, "[frame] [super ivb] ad break time is :" + AdTagParser.breakListToString(superIvbBreaks));
    }

    /**
     * 接收直播中断事件
     */
    private void receiveLiveBreak(LiveBreakInfo breakInfo)
    {
        Logger2.info(TAG, "[frame] [live ivb] ad process , receive live break time ");
        liveBreak = breakInfo;
        Logger2.info(TAG, "[frame] [live ivb] ad break time is :" + AdTagParser.rangeToString(breakInfo));
    }

    // ========================================================================================
    // 广告事件回调
    // ========================================================================================

    private void handleAdReceived(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , ad received suc");
            pauseState = STATE_PLAYING;
            destroyIvbAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , ad received suc");
            ivbState = STATE_PLAYING;
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , ad received suc");
            // If the play event came before this ad was received, the engine missed it, so a
            // synthetic play event is sent to start it now.
            if (playerPlaying && superIvbAd != null) {
                // 播放直接调用播放
                superIvbAd.onPlayerEvent(MSG_INFO_PLAY, -1, -1, null, null);
            }
            superIvbState = STATE_PLAYING;
            // Set after the state so that later play events or new break lists do not request this
            // ad again.
            superIvbLoaded = true;
        }
    }

    /**
     * Any load error destroys the engine of that kind; for the super ivb this also clears
     * superIvbLoaded, so the next play event or break list can request it again.
     */
    private void handleAdError(AdType adType, int error, String msg)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , ad received error , msg : " + msg);
            destroyPauseAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , ad received error, msg : " + msg);
            destroyIvbAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , ad received error, msg : " + msg);
            destroySuperIvbAd();
        }
    }
    /**
     * A closed ad is destroyed rather than kept, so the next request of that kind creates a fresh
     * engine.
     */
    private void handleAdClosed(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , ad closed");
            destroyPauseAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , ad closed");
            destroyIvbAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , ad closed");
            destroySuperIvbAd();
        }
    }
    /**
     * Landing-view, pause-applied and resume-applied callbacks only log here; no state code
     * changes, and the outside listener was already told by the listener class.
     */
    private void handleLandingViewShown(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , landing view present");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , landing view present");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , landing view present");
        }
    }
    private void handleLandingViewClosed(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , landing view closed");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , landing view closed");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , landing view closed");
        }
    }
    private void handlePauseApplied(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , pause applied");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , pause applied");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , pause applied");
        }
    }
    private void handleResumeApplied(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , resume applied");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , resume applied");
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , resume applied");
        }
    }
    /**
     * A finished ad is torn down the same way as a closed one; adListener is not told about
     * completion by the listener classes.
     */
    private void handleAdCompleted(AdType adType)
    {
        if (adType == AdType.VIDEO_AD_TYPE_PAUSE)
        {
            Logger2.info(TAG, "[frame] [pause] ad event , ad complete");
            destroyPauseAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_IVB)
        {
            Logger2.info(TAG, "[frame] [ivb] ad event , ad complete");
            destroyIvbAd();
        }
        else if (adType == AdType.VIDEO_AD_TYPE_SUPER_IVB)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad event , ad complete");
            destroySuperIvbAd();
        }
    }

    // ========================================================================================
    // 广告请求等逻辑
    // ========================================================================================

    private void setClickEnabled(boolean enable)
    {
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , click enable : " + enable);
        }
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , click enable : " + enable);
        }
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , click enable : " + enable);
        }
    }

    /**
     * True when any existing engine reports that its ad is playing; a null engine counts as not
     * playing.
     */
    @Override
    public boolean isAdPlaying()
    {
        return (pauseAd != null && pauseAd.isAdPlaying())
                || (ivbAd != null && ivbAd.isAdPlaying())
                || (superIvbAd != null && superIvbAd.isAdPlaying());
    }

    private void removeLandingViews()
    {
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , remove landing view");
            pauseAd.removeLandingView();
        }
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , remove landing view");
            ivbAd.removeLandingView();
        }
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , remove landing view");
            superIvbAd.removeLandingView();
        }
    }

    /**
     * The manager reacts first and then forwards the raw event to each engine, so an engine
     * destroyed by the reaction misses the event and one just created receives it. For a play
     * event, the pause engine is destroyed and never sees it; for a user pause, the new pause
     * engine does get it.
     */
    private void dispatchMessage(int command, int arg1, int arg2, String msg, Object obj)
    {
        // 事件回调的消息
        switch (command)
        {
            case MSG_INFO_COMPLETE:
                onPlayerComplete();
                break;
            case MSG_INFO_ERROR:
                onPlayerError();
                break;
            case MSG_INFO_SEEK_COMPLETE:
                onPlayerSeekComplete();
                break;
            case MSG_INFO_PLAY:
                onPlayerPlay();
                break;
            case MSG_INFO_PLAYER_PAUSED:
                onPlayerPause();
                break;
            case MSG_INFO_PLAYER_RESUME:
                onPlayerResume();
                break;
            case MSG_INFO_START_BUFFERING:
                onPlayerStartBuffer();
                break;
            case MSG_INFO_END_BUFFERING:
                onPlayerEndBuffer();
                break;
            case MSG_INFO_START_SEEK:
                onPlayerStartSeek();
                break;
            case MSG_INFO_STOP:
                onPlayerStop();
                break;
            // Code 102 maps to the empty onNoOp handler, but like every code it still reaches the
            // per-engine forwarding below.
            case 102:
                onNoOp();
                break;
            case MSG_INFO_PROGRESS:
                // The progress payload is expected to be a Long and is unboxed into a long for
                // handleProgress.
                onPlayerProgress((Long) obj);
                break;
            case MSG_INFO_S_M3U8_TAG:
                onM3u8Tag(obj == null ? "" : (String) obj);
                break;
            case MSG_INFO_USER_PAUSE:
                onPlayerUserPause(obj);
                break;
            case MSG_INFO_FULL_SCREEN_AD_START_COUNT:
                onMidAdStartCountDown();
                break;
            case MSG_INFO_FULL_SCREEN_AD_END_COUNT:
                onMidAdEndCountDown();
                break;
            default:
                break;
        }
        //每个广告，都响应一遍
        if (superIvbAd != null)
        {
            superIvbAd.onPlayerEvent(command, arg1, arg2, msg, obj);
        }
        if (ivbAd != null)
        {
            ivbAd.onPlayerEvent(command, arg1, arg2, msg, obj);
        }
        if (pauseAd != null)
        {
            pauseAd.onPlayerEvent(command, arg1, arg2, msg, obj);
        }
    }

    // ========================================================================================
    // 事件回调处理
    // ========================================================================================

    private void onNoOp()
    {

    }

    /**
     * The flag is set before loadSuperIvbAd because that method returns early unless the player is
     * marked playing.
     */
    private void onPlayerPlay()
    {
        Logger2.info(TAG, "[frame] ad process , player_play");
        playerPlaying = true;
        // 销毁暂停广告
        destroyPauseAd();
        // 播放超级浮层
        loadSuperIvbAd();
    }

    private void onPlayerProgress(long progress)
    {
        // 进度变化时，判断是否需要开始跑马灯
        handleProgress(progress);
    }

    /**
     * Three filters run in order: empty tags, tags AdTagParser cannot parse, and events whose id
     * is not ADID_LIVE_IVB all stop here with a log line.
     */
    private void onM3u8Tag(String tag)
    {
        if (TextUtils.isEmpty(tag))
        {
            Logger2.info(TAG, "[frame] ad process , player_m3u8_tag , tag is null");
            return;
        }
        M3u8AdEvent adEvent = AdTagParser.parseEventTag(tag);
        if (adEvent == null)
        {
            Logger2.info(TAG, "[frame] ad process , player_m3u8_tag , pare error , no live ad event");
            return;
        }
        if (!ADID_LIVE_IVB.equals(adEvent.eventId))
        {
            Logger2.info(TAG, "[frame] ad process , player_m3u8_tag , pare error , not live ad event id : " + adEvent.eventId);
            return;
        }
        handleLiveIvbEvent(adEvent);
    }

    /**
     * The payload must be a ViewGroup; it becomes the parent of the pause ad, and any other type
     * is logged and ignored.
     */
    private void onPlayerUserPause(Object obj)
    {
        if (obj == null || !(obj instanceof ViewGroup))
        {
            Logger2.info(TAG, "[frame] ad process , player_user_pause , view is error");
            return;
        }
        Logger2.info(TAG, "[frame] ad process , player_user_pause , load pause ad");
        loadPauseAd((ViewGroup) obj);
    }

    private void onPlayerPause() {
        Logger2.info(TAG, "[frame] ad process , player_pause");
    }

    /**
     * Resuming playback tears down any pause ad that a user pause showed.
     */
    private void onPlayerResume()
    {
        Logger2.info(TAG, "[frame] ad process , player_resume");
        // 恢复播放时，需要销毁暂停广告
        destroyPauseAd();
    }

    /**
     * Both the start and the end of a full-screen ad countdown remove the pause ad.
     */
    private void onMidAdStartCountDown()
    {
        Logger2.info(TAG, "handleOnMidAdStartCountDown");
        // 销毁pause广告
        destroyPauseAd();
    }

    private void onMidAdEndCountDown()
    {
        Logger2.info(TAG, "handleOnMidAdEndCountDown");
        // 销毁pause广告
        destroyPauseAd();
    }

    /**
     * Clearing currentIvbBreak after a seek lets a break fire again when playback comes back into
     * its window.
     */
    private void onPlayerStartSeek()
    {
        Logger2.info(TAG, "[frame] ad process , player_start_seek");
        // 销毁跑马灯广告
        destroyIvbAd();
        currentIvbBreak = null;
    }

    private void onPlayerStartBuffer()
    {
        Logger2.info(TAG, "[frame] ad process , player_start_buffer");
    }

    private void onPlayerSeekComplete()
    {
        Logger2.info(TAG, "[frame] ad process , player_seek_complete");
    }

    private void onPlayerEndBuffer()
    {
        Logger2.info(TAG, "[frame] ad process , player_end_buffer");
    }

    /**
     * Only stop destroys all three ads; error and complete below keep the super ivb.
     */
    private void onPlayerStop()
    {
        Logger2.info(TAG, "[frame] ad process , player_stop");
        playerPlaying = false;
        // 播放结束，销毁全部广告
        destroyIvbAd();
        destroyPauseAd();
        destroySuperIvbAd();
    }

    /**
     * Keeps the super ivb while the player fails; only the ivb and pause ads are destroyed.
     */
    private void onPlayerError()
    {
        Logger2.info(TAG, "[frame] ad process , player_error");
        playerPlaying = false;
        // 播放器失败时，销毁暂停广告和跑马灯广告
        destroyIvbAd();
        destroyPauseAd();
    }

    /**
     * playerPlaying is cleared, so the super ivb cannot be reloaded until another play event.
     */
    private void onPlayerComplete()
    {
        Logger2.info(TAG, "[frame] ad process , player_complete");
        playerPlaying = false;
        // 播放完成时，销毁跑马灯广告和暂停广告
        destroyIvbAd();
        destroyPauseAd();
    }

    /**
     * canRequestIvb sets currentIvbBreak as a side effect for on-demand video, and loadIvbAd uses
     * that field as the break to load.
     */
    private void handleProgress(long progress)
    {
        if (canRequestIvb(progress)) {
            loadIvbAd();
        }
    }

    private void handleLiveIvbEvent(M3u8AdEvent event)
    {
        if (canRequestLiveIvb(event)) {
            loadLiveIvbAd(event);
        }
    }

    // ========================================================================================
    // 广告控制
    // ========================================================================================

    private void loadPauseAd(ViewGroup parent)
    {
        // Any existing pause engine is destroyed first, so a second user pause replaces the ad
        // rather than stacking a second one; material is not checked here.
        Logger2.info(TAG, "[frame] [pause] ad process , load ad");
        destroyPauseAd();
        pauseAd = AdFactory.createFrameAd(context, parent);
        pauseAd.setListener(pauseListener);
        pauseState = STATE_REQUEST;
        pauseAd.loadAd(videoInfo, definition, userInfo);
    }

    /**
     * If material is missing, currentIvbBreak is cleared so the same break can start a request on
     * a later progress event.
     */
    private void loadIvbAd()
    {
        if (!isMaterialReady())
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , load ad , but material not ready");
            currentIvbBreak = null;
            return;
        }

        // The overlay attaches to the video view unless the video info's extra object is a
        // ViewGroup, in which case that group is used.
        ViewGroup adRoot = (ViewGroup)videoView;
        if (videoInfo.getExtraObject() != null && videoInfo.getExtraObject() instanceof ViewGroup) {
            adRoot = (ViewGroup) videoInfo.getExtraObject();
        }
        // 直播视频,不适用切片时刻表来判断广告中断时机
        if (PLAY_TYPE_LIVE == videoInfo.getPlayType())
        {

            Logger2.info(TAG, "[frame] [ivb] ad process , live ,load ad");

        }else if(PLAY_TYPE_LIVE != videoInfo.getPlayType()){

            Logger2.info(TAG, "[frame] [ivb] ad process , live ,load ad , time : " + AdTagParser.breakToString(currentIvbBreak));

            // The old ivb is destroyed before a new overlay is made, so at most one ivb engine
            // exists; if the factory returns null the state stays idle after that destroy.
            destroyIvbAd();
            ivbAd = AdFactory.createOverlayAd(context, adRoot);
            if (ivbAd != null)
            {
                ivbAd.setListener(ivbListener);
                ivbState = STATE_REQUEST;
                ivbAd.loadBreakAd(currentIvbBreak, videoInfo, definition, userInfo);
            }
        }

    }

    /**
     * 加载直播跑马灯
     * @param m3u8AdEvent 广告事件
     */
    private void loadLiveIvbAd(M3u8AdEvent m3u8AdEvent)
    {
        if (!isMaterialReady())
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , load live ivb ad , but material not ready");
            return;
        }
        if (PLAY_TYPE_LIVE != videoInfo.getPlayType())
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , load live ivb ad , but not live video");
            return;
        }

        // Same parent choice as loadIvbAd: the extra object when it is a ViewGroup, otherwise the
        // video view.
        ViewGroup videoClickParent = (ViewGroup) videoView;

        if (videoInfo.getExtraObject() != null && videoInfo.getExtraObject() instanceof ViewGroup) {

            videoClickParent = (ViewGroup) videoInfo.getExtraObject();

        }

        Logger2.info(TAG, "[frame] [ivb] ad process , live ,load live ivb ad ");
        final AdBreakInfo adBreakInfo = new AdBreakInfo();
        adBreakInfo.type = BREAK_TYPE_LIVE_IVB;
        adBreakInfo.extraInfo = new HashMap<>(1);
        adBreakInfo.extraInfo.put(BREAK_INFO_LIVE_SPOT_MSG, m3u8AdEvent.spotMsg);
        // 销毁
        destroyIvbAd();
        // 创建跑马灯广告
        ivbAd = AdFactory.createOverlayAd(context, videoClickParent);
        // The new engine gets the shared ivb listener and moves to STATE_REQUEST before loading,
        // which makes canRequestLiveIvb refuse further tags until this ad ends.
        ivbAd.setListener(ivbListener);
        ivbState = STATE_REQUEST;
        ivbAd.loadBreakAd(adBreakInfo, videoInfo, definition, userInfo);

    }

    /**
     * Four guards must pass in order: not already loaded, a non-empty break list, a playing
     * player, and an engine that exists or can be created.
     */
    private void loadSuperIvbAd()
    {
        if (superIvbLoaded)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , super ivb loaded , not load again");
            return;
        }
        if (superIvbBreaks == null || superIvbBreaks.size() <= 0)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , load ad , but break times empty");
            return;
        }
        if (!playerPlaying)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , load ad , but player not played");
            return;
        }
        if (superIvbAd == null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , load ad , create super ivb");
            // An existing super ivb engine is reused; only a missing one is created, always on the
            // video view.
            superIvbAd = AdFactory.createPluginAd(context, (ViewGroup) videoView);
        }
        if (superIvbAd == null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , load ad , create super ivb failed");
            return;
        }
        Logger2.info(TAG, "[frame] [super ivb] ad process , load ad");
        superIvbAd.setListener(superIvbListener);
        // Only the first break of the list is requested, and the listener is reattached on each
        // call.
        superIvbAd.loadBreakAd(superIvbBreaks.get(0), videoInfo, definition, userInfo);
    }


    /**
     * 是否能请求直播广告
     *
     * @param m3u8AdEvent M3u8广告事件
     * @return true表示可以加载
     */
    private boolean canRequestLiveIvb(M3u8AdEvent m3u8AdEvent)
    {
        if (m3u8AdEvent == null)
        {
            return false;
        }
        if (videoInfo == null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request live ivb ad, video info null");
            return false;
        }
        // 是否是横屏
        if (context != null && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request live ivb ad, not landscape screen");
            return false;
        }
        if (videoInfo.getPlayType() != PLAY_TYPE_LIVE)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request live ivb ad, not live video");
            return false;
        }
        if (ivbState != STATE_IDLE && ivbState != STATE_LANDING_VIEW)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request live ivb ad, status wrong : " + ivbState);
            return false;
        }
        return true;
    }

    /**
     * Checks run in order: video info, landscape orientation, an allowed play type, ivb state,
     * then break data; only for on-demand video does a true result also set currentIvbBreak.
     */
    private boolean canRequestIvb(long progress)
    {
        // 视频信息为空
        if (videoInfo == null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request ad, video info null");
            return false;
        }
        // 是否是横屏
        if (context != null && context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
        {
            return false;
        }
        // 是否支持播放的视频类型
        boolean isVideoSupport = 2 == videoInfo.getPlayType();
        isVideoSupport = isVideoSupport || 3 == videoInfo.getPlayType();
        isVideoSupport = isVideoSupport || 5 == videoInfo.getPlayType();
        isVideoSupport = isVideoSupport || 4 == videoInfo.getPlayType();
        isVideoSupport = isVideoSupport || PLAY_TYPE_LIVE == videoInfo.getPlayType();
        if (!isVideoSupport)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request ad, play type not allow ivb ad , play type : " + videoInfo.getPlayType());
            return false;
        }

        if (ivbState != STATE_IDLE && ivbState != STATE_LANDING_VIEW)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request ad, iv state not allow ivb ad , ivb state : " + ivbState);
            return false;
        }

        // 直播视频，没有中断信息时不请求
        if (PLAY_TYPE_LIVE == videoInfo.getPlayType() && liveBreak == null)
        {
            return false;
        }

        // 点播视频，中断列表为空时，不需要继续
        if (PLAY_TYPE_LIVE != videoInfo.getPlayType() && ivbBreaks.isEmpty())
        {
            return false;
        }

        boolean isLiveVideo = PLAY_TYPE_LIVE == videoInfo.getPlayType();
        // 直播视频，中断信息有效时请求
        if (isLiveVideo && liveBreak.startTime > 0 && liveBreak.duration > 0)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , request ad , live video , need request");
            return true;
        }
        if (!isLiveVideo)
        {
            // 获取设定时间的毫秒数
            long config = ConfigManager2.getConfig(videoInfo.getCid()).get_ivb_ad_active_time * 1000L;
            for (AdBreakInfo breakInfo : ivbBreaks)
            {
                // Breaks with a start time of zero or less never trigger an ivb.
                if (breakInfo.startTime <= 0)
                {
                    continue;
                }
                // The break matches when progress lies within config of its start. With config
                // 5000 and a break at 60000, progress 56000 matches (61000 >= 60000 and 51000 <=
                // 60000), but 54000 does not, since 59000 < 60000.
                if (progress + config >= breakInfo.startTime && progress - config <= breakInfo.startTime)
                {
                    // 与当前中断点相同，表示已经请求过
                    if (currentIvbBreak != null && currentIvbBreak.id == breakInfo.id)
                    {
                        return false;
                    }
                    // The loop stops at the first matching break in list order, even if a later
                    // break also lies in the window.
                    currentIvbBreak = breakInfo;
                    Logger2.info(TAG, "[frame] [ivb] ad process , request ad , not live video , need request : " + AdTagParser.breakToString(breakInfo));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Close comes before release; the field is nulled and the state set idle even when no engine
     * existed, so calling this twice is harmless.
     */
    private void destroyPauseAd()
    {
        if (pauseAd != null)
        {
            Logger2.info(TAG, "[frame] [pause] ad process , destroy");
            pauseAd.close();
            pauseAd.release();
        }
        pauseAd = null;
        pauseState = STATE_IDLE;
    }

    /**
     * Resetting ivbState to idle is what lets canRequestIvb and canRequestLiveIvb accept the next
     * request.
     */
    private void destroyIvbAd()
    {
        if (ivbAd != null)
        {
            Logger2.info(TAG, "[frame] [ivb] ad process , destroy");
            ivbAd.close();
            ivbAd.release();
        }
        ivbAd = null;
        ivbState = STATE_IDLE;
    }

    private void destroySuperIvbAd()
    {
        if (superIvbAd != null)
        {
            Logger2.info(TAG, "[frame] [super ivb] ad process , destroy");
            superIvbAd.close();
            superIvbAd.release();
        }
        superIvbAd = null;
        superIvbState = STATE_IDLE;
        // Clearing the loaded flag allows loadSuperIvbAd to request a new super ivb on the next
        // play event or break list.
        superIvbLoaded = false;
    }

    // ========================================================================================
    // 其他
    // ========================================================================================

    private boolean isMaterialReady()
    {
        if (videoInfo == null)
        {
            Logger2.warn(TAG, "frame ad material not ready , video info null");
            return false;
        }
        if (definition == null)
        {
            Logger2.warn(TAG, "frame ad material not ready , definition null");
            return false;
        }
        if (userInfo == null)
        {
            Logger2.warn(TAG, "frame ad material not ready , user info null");
            return false;
        }
        return true;
    }

    /**
     * Any previous handler is recycled first, so a second call returns the old thread to
     * HandlerThreadManager before a new one is obtained.
     */
    private void createEventHandler()
    {
        synchronized (lock)
        {
            Logger2.info(TAG, "frame ad process , create event handler");
            recycleEventHandler();
            eventThread = HandlerThreadManager.getInstance().obtainHandlerThread("TVK_FrameAdEv");
            eventHandler = new EventHandler(eventThread.getLooper());
        }
    }

    /**
     * Pending messages are removed before the thread and handler go back to the manager, so none
     * of them run later; both fields are then nulled, which sendMessage reads as released.
     */
    private void recycleEventHandler()
    {
        synchronized (lock)
        {
            Logger2.info(TAG, "frame ad process , recycle event handler");
            if (eventHandler != null)
            {
                eventHandler.removeCallbacksAndMessages(null);
            }
            if (eventThread != null)
            {
                HandlerThreadManager.getInstance().recycle(eventThread, eventHandler);
            }
            eventThread = null;
            eventHandler = null;
        }
    }

    /**
     * Every post goes through here under lock, so it never races with recycleEventHandler. With
     * needRemove, a pending message of the same code is replaced; with checkNullObj, a null
     * payload is refused.
     */
    private void sendMessage(int command, int arg1, int arg2, Object obj, boolean checkNullObj, boolean needRemove)
    {
        synchronized (lock)
        {
            if (eventHandler == null) {
                Logger2.info(TAG, describeCommand(command) + "send failed , handler null");
                return;
            }
            if (checkNullObj && obj == null) {
                Logger2.info(TAG, describeCommand(command) + "send failed , params null");
                return;
            }

            // 清理相同消息
            if (needRemove) {
                // This makes the setters last-wins: if setDefinition is called twice before the
                // handler runs, the first pending message is removed and only the second
                // definition is applied.
                eventHandler.removeMessages(command);
            }

            Message message = eventHandler.obtainMessage();
            message.what = command;
            message.arg1 = arg1;
            message.arg2 = arg2;
            message.obj = obj;
            message.sendToTarget();
        }

    }

    /**
     * Builds the log prefix for refused posts; player event codes are not listed and fall through
     * to the unknown-command text.
     */
    private String describeCommand(int command)
    {
        if (command == COMMAND_UPDATE_LISTENER) {
            return "[frame] ad api , update listener ,";
        } else if (command == COMMAND_UPDATE_VIEW) {
            return "[frame] ad api , update view , ";
        } else if (command == COMMAND_UPDATE_VIDEO_INFO) {
            return "[frame] ad api , update video info , ";
        } else if (command == COMMAND_UPDATE_USER_INFO) {
            return "[frame] ad api , update user info , ";
        } else if (command == COMMAND_UPDATE_DEFINITION) {
            return "[frame] ad api , update definition , ";
        } else if (command == COMMAND_LOAD_AD) {
            return "[frame] ad api , load ad , ";
        } else if (command == COMMAND_CLOSE_AD) {
            return "[frame] ad api , close ad , ";
        } else if (command == COMMAND_SET_REAL_TIME_STRATEGY) {
            return "[frame] ad api , set real time strategy , ";
        } else if (command == COMMAND_SET_CLICK_ENABLE) {
            return "[frame] ad api , set enable click , ";
        } else if (command == COMMAND_REMOVE_LANDING_VIEW) {
            return "[frame] ad api , remove landing view , ";
        } else if (command == COMMAND_RELEASE) {
            return "[frame] ad api , release , ";
        } else if (command == COMMAND_RECEIVE_IVB_BREAK_TIMES) {
            return "[frame] ad api , receive ivb break time , ";
        } else if (command == COMMAND_RECEIVE_SUPER_IVB_BREAK_TIMES) {
            return "[frame] ad api , receive super ivb break time , ";
        } else if (command == COMMAND_RECEIVE_LIVE_BREAK_TIME) {
            return "[frame] ad api , receive live ivb break time , ";
        } else if (command == MSG_INFO_AD_RECEIVED) {
            return "[frame] ad event , ad received , ";
        } else if (command == MSG_INFO_AD_RECEIVED_ERROR) {
            return "[frame] ad event , ad received error , ";
        } else if (command == MSG_INFO_AD_CLOSED) {
            return "[frame] ad event , ad closed , ";
        } else if (command == MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT) {
            return "[frame] ad event , landing view will present, ";
        } else if (command == MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE) {
            return "[frame] ad event , landing view will closed, ";
        } else if (command == MSG_INFO_PAUSE_APPLIED) {
            return "[frame] ad event , pause applied, ";
        } else if (command == MSG_INFO_RESUME_APPLIED) {
            return "[frame] ad event , resume applied, ";
        } else if (command == MSG_INFO_AD_COMPLETED) {
            return "[frame] ad event , ad completed , ";
        }
        return "[frame] ad , unknown command ,";
    }

    // ========================================================================================
    // 广告事件监听相关
    // ========================================================================================

    private class PauseAdListener implements AdEngine.AdCallback{


        /**
         * Each callback below posts an AdInfo to the handler and, where adListener is set, also
         * calls it right away on the engine's calling thread, apart from when the handler applies
         * the state change.
         */
        @Override
        public void onAdReceived(AdType type, Object extra) {

            //暂停广告，接受到广告，销毁跑马灯
            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            // needRemove is false because all three listener classes share these codes; removal
            // would drop, say, a pending ivb result when a pause result is posted.
            sendMessage(MSG_INFO_AD_RECEIVED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }
        }

        @Override
        public void onAdError(AdType type, int errorCode, String errorMsg) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            // The error code and message travel in AdInfo.count and AdInfo.name and are read back
            // the same way by handleAdError.
            adInfo.count = errorCode;
            adInfo.name = errorMsg;
            sendMessage(MSG_INFO_AD_RECEIVED_ERROR, 0, 0, adInfo, true, false);
            if (adListener != null) {

                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }

        }

        /**
         * A close is applied internally only; adListener is not notified, and true is always
         * returned to the engine.
         */
        @Override
        public boolean onAdClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_CLOSED, 0, 0, adInfo, true, false);

            return true;

        }

        @Override
        public long getAdProgress(AdType type) {

            // Ignores the type argument and always asks adListener for the pause-type progress,
            // returning 0 when no listener is set.
            return adListener != null ? adListener.getAdProgress(AdType.VIDEO_AD_TYPE_PAUSE) : 0;
        }

        @Override
        public void onLandingViewShown(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT, 0, 0, adInfo, true, false);

            if (adListener != null) {

                adListener.onLandingViewShown(type);
            }

        }

        @Override
        public void onLandingViewClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE, 0, 0, adInfo, true, false);
            if (adListener != null) {

                // Reports the landing view close as pause type, whatever the actual type was.
                adListener.onLandingViewClosed(AdType.VIDEO_AD_TYPE_PAUSE);
            }

        }

        @Override
        public void onPauseApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_PAUSE_APPLIED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onPauseApplied(type);
            }

        }

        @Override
        public void onResumeApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_RESUME_APPLIED, 0, 0, adInfo, true, false);

            if (adListener != null) {

                adListener.onResumeApplied(type);
            }

        }

        /**
         * Completion is applied internally only; nothing is passed to adListener.
         */
        @Override
        public void onAdCompleted(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_COMPLETED, 0, 0, adInfo, true, false);

        }

        /**
         * Forwards the command tagged as pause type and returns the listener's answer, or null
         * when there is no listener.
         */
        @Override
        public Object onCustomCommand(AdType type, String commandId, Object commandData) {

            Logger2.info(TAG, "frame [pause] ad event , on custom command , type :" + commandId);


            if (adListener != null) {
                return adListener.onCustomCommand(AdType.VIDEO_AD_TYPE_PAUSE, commandId, commandData);
            }

            return null;

        }


    }


    /**
     * Same posting pattern as PauseAdListener; it differs in passing the engine's type through to
     * getAdProgress and in tagging landing-view close and custom commands as ivb.
     */
    private class IvbAdListener implements AdEngine.AdCallback{



        @Override
        public void onAdReceived(AdType type, Object extra) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_RECEIVED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }

        }

        @Override
        public void onAdError(AdType type, int errorCode, String errorMsg) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            adInfo.count = errorCode;
            adInfo.name = errorMsg;
            sendMessage(MSG_INFO_AD_RECEIVED_ERROR, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }

        }

        @Override
        public boolean onAdClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_CLOSED, 0, 0, adInfo, true, false);
            return true;
        }

        @Override
        public long getAdProgress(AdType type) {

            // Unlike the pause and super ivb listeners, the engine's own type is passed through to
            // adListener.
            return adListener != null ? adListener.getAdProgress(type) : 0;
        }

        @Override
        public void onLandingViewShown(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onLandingViewShown(type);
            }

        }

        @Override
        public void onLandingViewClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE, 0, 0, adInfo, true, false);
            if (adListener != null) {
                // The close is reported to adListener as an ivb close whatever type the engine
                // passed in.
                adListener.onLandingViewClosed(AdType.VIDEO_AD_TYPE_IVB);
            }

        }

        @Override
        public void onPauseApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_PAUSE_APPLIED, 0, 0, adInfo, true, false);

            if (adListener != null) {
                adListener.onPauseApplied(type);
            }

        }

        @Override
        public void onResumeApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_RESUME_APPLIED, 0, 0, adInfo, true, false);

            if (adListener != null) {
                adListener.onResumeApplied(type);
            }

        }

        @Override
        public void onAdCompleted(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_COMPLETED, 0, 0, adInfo, true, false);

        }

        @Override
        public Object onCustomCommand(AdType type, String commandId, Object commandData) {

            Logger2.info(TAG, "frame [ivb] ad event , on custom command , type :" + commandId);

            if (adListener != null) {
                // The command is tagged as ivb for adListener; without a listener the engine
                // receives null.
                return adListener.onCustomCommand(AdType.VIDEO_AD_TYPE_IVB, commandId, commandData);
            }

            return null;

        }


    }


    /**
     * Same posting pattern as the other two listeners; progress, landing-view close and custom
     * commands are reported with the super ivb type.
     */
    private class SuperIvbAdListener implements AdEngine.AdCallback{



        @Override
        public void onAdReceived(AdType type, Object extra) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_RECEIVED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_RECEIVE_AD, type, 0, 0, null);
            }

        }

        @Override
        public void onAdError(AdType type, int errorCode, String errorMsg) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            adInfo.count = errorCode;
            adInfo.name = errorMsg;
            sendMessage(MSG_INFO_AD_RECEIVED_ERROR, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onAdEvent(ITVKAdMgr.AdEvent.AD_EVENT_GET_AD_ERROR, type, errorCode, 0, null);
            }

        }

        @Override
        public boolean onAdClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_CLOSED, 0, 0, adInfo, true, false);
            return true;
        }

        @Override
        public long getAdProgress(AdType type) {

            // Always asks adListener for the super ivb progress, whatever type the engine passed,
            // and returns 0 without a listener.
            return (adListener != null) ? adListener.getAdProgress(AdType.VIDEO_AD_TYPE_SUPER_IVB) : 0;
        }

        @Override
        public void onLandingViewShown(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT, 0, 0, adInfo, true, false);

            if (adListener != null) {
                adListener.onLandingViewShown(type);
            }

        }

        @Override
        public void onLandingViewClosed(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE, 0, 0, adInfo, true, false);
            if (adListener != null) {
                // The close is reported to adListener as a super ivb close whatever type the
                // engine passed in.
                adListener.onLandingViewClosed(AdType.VIDEO_AD_TYPE_SUPER_IVB);
            }

        }

        @Override
        public void onPauseApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_PAUSE_APPLIED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onPauseApplied(type);
            }

        }

        @Override
        public void onResumeApplied(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_RESUME_APPLIED, 0, 0, adInfo, true, false);
            if (adListener != null) {
                adListener.onResumeApplied(type);
            }

        }

        @Override
        public void onAdCompleted(AdType type) {

            AdInfo adInfo = new AdInfo();
            adInfo.type = type;
            sendMessage(MSG_INFO_AD_COMPLETED, 0, 0, adInfo, true, false);

        }

        @Override
        public Object onCustomCommand(AdType type, String commandId, Object commandData) {

            Logger2.info(TAG, "frame [super ivb] ad event , on custom command , type : " + commandId);

            if (adListener != null) {
                // Forwards the command tagged as super ivb; the listener's return value goes back
                // to the engine unchanged.
                return adListener.onCustomCommand(AdType.VIDEO_AD_TYPE_SUPER_IVB, commandId, commandData);
            }

            return null;

        }


    }

    // ========================================================================================
    // 事件处理
    // ========================================================================================

    private class EventHandler extends Handler
    {

        /**
         * Bound to the looper of the thread obtained in createEventHandler, so every handled
         * message runs on that one thread.
         */
        public EventHandler(Looper looper)
        {
            super(looper);
        }

        /**
         * Every change to engines, states, break lists and flags happens in this method, one
         * message at a time, in the order the messages were posted; codes with no case are
         * ignored.
         */
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case COMMAND_UPDATE_LISTENER:
                {
                    updateListener((AdEventListener) msg.obj);
                    break;
                }
                case COMMAND_UPDATE_VIEW:
                {
                    updateView((ITVKVideoViewBase) msg.obj);
                    break;
                }
                case COMMAND_UPDATE_VIDEO_INFO:
                {
                    updateVideoInfo((TVKPlayerVideoInfo) msg.obj);
                    break;
                }
                case COMMAND_UPDATE_DEFINITION:
                {
                    updateDefinition((String) msg.obj);
                    break;
                }
                case COMMAND_UPDATE_USER_INFO:
                {
                    updateUserInfo((TVKUserInfo) msg.obj);
                    break;
                }
                case COMMAND_LOAD_AD:
                {
                    AdStartParams params = (AdStartParams) msg.obj;
                    // The definition was stored in sessionId by loadAd and is passed on as the
                    // definition here.
                    applyAdMaterial(params.videoInfo, params.sessionId, params.userInfo);
                    break;
                }
                case COMMAND_CLOSE_AD:
                {
                    closeAllAds();
                    break;
                }
                case COMMAND_SET_REAL_TIME_STRATEGY:
                {
                    updateRealTimeStrategy((Map<String, Object>) msg.obj);
                    break;
                }
                case COMMAND_SET_CLICK_ENABLE:
                {
                    // arg1 equal to 1 means enabled, and any other value means disabled.
                    setClickEnabled(msg.arg1 == 1);
                    break;
                }
                case COMMAND_REMOVE_LANDING_VIEW:
                {
                    removeLandingViews();
                    break;
                }
                case COMMAND_RELEASE:
                {
                    // After this returns the handler is gone, so no further case in this switch
                    // runs for this manager.
                    releaseAll();
                    break;
                }
                case COMMAND_RECEIVE_IVB_BREAK_TIMES:
                {
                    receiveIvbBreaks((List<AdBreakInfo>) msg.obj);
                    break;
                }
                case COMMAND_RECEIVE_SUPER_IVB_BREAK_TIMES:
                {
                    receiveSuperIvbBreaks((List<AdBreakInfo>) msg.obj);
                    break;
                }
                case COMMAND_RECEIVE_LIVE_BREAK_TIME:
                {
                    receiveLiveBreak((LiveBreakInfo) msg.obj);
                    break;
                }
                case MSG_INFO_AD_RECEIVED:
                {
                    // Every callback code carries an AdInfo from a listener class; its type tells
                    // which ad kind the result belongs to.
                    handleAdReceived(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_AD_RECEIVED_ERROR:
                {
                    AdInfo info = (AdInfo) msg.obj;
                    handleAdError(info.type, info.count, info.name);
                    break;
                }
                case MSG_INFO_AD_CLOSED:
                {
                    handleAdClosed(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_AD_LANDING_VIEW_WILL_PRESENT:
                {
                    handleLandingViewShown(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_AD_LANDING_VIEW_WILL_CLOSE:
                {
                    handleLandingViewClosed(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_PAUSE_APPLIED:
                {
                    handlePauseApplied(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_RESUME_APPLIED:
                {
                    handleResumeApplied(((AdInfo) msg.obj).type);
                    break;
                }
                case MSG_INFO_AD_COMPLETED:
                {
                    handleAdCompleted(((AdInfo) msg.obj).type);
                    break;
                }

                case COMMAND_SEND_AD_COMMAND:
                {
                    // Unpacks the AdEventData built by sendAdCommand and hands its fields to
                    // dispatchMessage on this thread.
                    AdEventData data = (AdEventData) msg.obj;
                    dispatchMessage(data.eventCode, data.firstArg, data.secondArg, data.message, data.payload);
                    break;
                }
            }
        }
    }
}
