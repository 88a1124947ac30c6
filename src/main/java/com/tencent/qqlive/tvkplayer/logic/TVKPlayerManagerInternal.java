/*
 * Turns each ITVKMediaPlayer call into an Android Message and posts it to a Handler bound to the
 * Looper given at construction, so the listener's player work runs on that looper's thread in
 * posting order. The constructor fills a map from message code to MessageExecutor. EventHandler
 * looks up each arriving message in that map and runs the executor, which unpacks the arguments
 * and calls the matching TVKPlayerManagerInternalListener method. Commands post and return at
 * once. Calls that need an answer hold the write side of a TVKReadWriteLock, post, and wait up to
 * 500 ms; the executor stores the answer in a field and signals the lock's condition, and the
 * caller returns that field. Touch, key and current-position calls skip the queue and reach the
 * listener directly on the calling thread.
 */
package com.tencent.qqlive.tvkplayer.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKOpenMediaByPfdParams;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKOpenMediaByURLParams;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKOpenMediaParams;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKSetLoopBackParams;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKSetNextLoopVideoInfoParams;
import com.tencent.qqlive.tvkplayer.logic.TVKPlayerManagerCommons.TVKSwitchDefinitionParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKReadWriteLock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A blocking getter waits for an executor that can only run on mLooper's thread. If a getter is
 * called on that same thread, it holds the only thread able to answer it, so the call ends by
 * timeout and returns the stored field unchanged. Commands posted from one thread reach the
 * listener in the order they were posted, because a single Handler queue carries them all.
 */
public class TVKPlayerManagerInternal implements ITVKMediaPlayer {

    /**
     * Compile-time switch read only by internalWLockWait. When it is true, every blocking call
     * logs how long it waited and whether the wait timed out. As a false constant it selects
     * internalWLockWaitNormal, which discards the wait's outcome.
     */
    private static final boolean ENV_DEBUG = false; //for debug only
    /**
     * The timeout does not cancel the request. The message stays queued, and the listener may
     * still act on it after the caller has returned. The caller then returns whatever its result
     * field held before the wait, which is the previous answer, or false, 0 or null if none has
     * arrived yet.
     */
    private static final int API_CALL_TIME_OUT_MS = 500; //api 调用超时时间

    /**
     * Codes need only be distinct, because each is a key in mMessageHandler and EventHandler
     * dispatches on msg.what. The gaps in the offsets (3, 11, 15, 19, 20, 39, 51) carry no meaning
     * in this class. If two codes shared a value, the later put in msgFunctionInit would replace
     * the earlier executor, and one of the two calls would reach the wrong listener method.
     */
    private static final int MSG_INDEX = 0;

    private static final int MSG_OPEN_MEDIA_PLAYER                    = MSG_INDEX + 1;
    private static final int MSG_OPEN_MEDIA_PLAYER_BY_URL             = MSG_INDEX + 2;
    private static final int MSG_OPEN_MEDIA_PLAYER_BY_PFD             = MSG_INDEX + 4;
    private static final int MSG_UPDATE_PLAYER_VIDEO_VIEW             = MSG_INDEX + 5;
    private static final int MSG_UPDATE_USER_INFO                     = MSG_INDEX + 6;
    private static final int MSG_SET_VIDEO_SCALE_PARAM                = MSG_INDEX + 7;
    private static final int MSG_SET_X_Y_AXIS                         = MSG_INDEX + 8;
    private static final int MSG_SET_PLAY_SPEED_RATIO                 = MSG_INDEX + 9;
    private static final int MSG_ON_CLICK_PAUSE                       = MSG_INDEX + 10;

    private static final int MSG_START            = MSG_INDEX + 12;
    private static final int MSG_PAUSE            = MSG_INDEX + 13;
    private static final int MSG_STOP             = MSG_INDEX + 14;
    private static final int MSG_SWITCH_DEFINITION             = MSG_INDEX + 16;
    private static final int MSG_SWITCH_DEFINITION_WITH_INFO   = MSG_INDEX + 17;
    private static final int MSG_SWITCH_DEFINITION_WITH_REOPEN = MSG_INDEX + 18;
    private static final int MSG_RELEASE                       = MSG_INDEX + 21;
    private static final int MSG_SKIP_AD                       = MSG_INDEX + 22;
    private static final int MSG_SEEK_TO                       = MSG_INDEX + 23;
    private static final int MSG_SEEK_TO_ACCURATE_POS          = MSG_INDEX + 24;
    private static final int MSG_SEEK_TO_ACCURATE_POS_FAST     = MSG_INDEX + 25;
    private static final int MSG_SEEK_FOR_LIVE                 = MSG_INDEX + 26;
    private static final int MSG_SET_OUTPUT_MUTE         = MSG_INDEX + 27;
    private static final int MSG_GET_OUTPUT_MUTE         = MSG_INDEX + 28;
    private static final int MSG_SET_LOOPBACK            = MSG_INDEX + 29;
    private static final int MSG_IS_LOOP_BACK                          = MSG_INDEX + 30;
    private static final int MSG_SET_AUDIO_GAIN_RATIO                  = MSG_INDEX + 31;
    private static final int MSG_ON_SKIP_AD_RESULT                     = MSG_INDEX + 32;
    private static final int MSG_CAPTURE_IMAGE_IN_TIME                 = MSG_INDEX + 33;
    private static final int MSG_PAUSE_DOWNLOAD                        = MSG_INDEX + 34;
    private static final int MSG_RESUME_DOWNLOAD                       = MSG_INDEX + 35;
    private static final int MSG_GET_BUFFER_PERCENT = MSG_INDEX + 36;
    private static final int MSG_GET_DURATION     = MSG_INDEX + 37;
    private static final int MSG_GET_DOWNLOAD_SPEED   = MSG_INDEX + 38;
    private static final int MSG_GET_HLS_TAG_INFO               = MSG_INDEX + 40;
    private static final int MSG_GET_AD_CURRENT_POSITION        = MSG_INDEX + 41;
    private static final int MSG_GET_VIDEO_WIDTH       = MSG_INDEX + 42;
    private static final int MSG_GET_VIDEO_HEIGHT      = MSG_INDEX + 43;
    private static final int MSG_GET_VIDEO_ROTATION    = MSG_INDEX + 44;
    private static final int MSG_GET_PLAYED_TIME                        = MSG_INDEX + 45;
    private static final int MSG_GET_CUR_NET_VIDEO_INFO       = MSG_INDEX + 46;
    private static final int MSG_IS_AD_RUNNING                = MSG_INDEX + 47;
    private static final int MSG_IS_PLAYING_AD                = MSG_INDEX + 48;
    private static final int MSG_IS_PLAYING                   = MSG_INDEX + 49;
    private static final int MSG_IS_PAUSING                   = MSG_INDEX + 50;
    private static final int MSG_IS_AD_MID_PAGE_PRESENT                   = MSG_INDEX + 52;
    private static final int MSG_IS_NEED_PLAY_POST_ROLL_AD                = MSG_INDEX + 53;
    private static final int MSG_GET_STREAM_DUMP_INFO         = MSG_INDEX + 54;
    private static final int MSG_GET_PROCESS                  = MSG_INDEX + 55;
    private static final int MSG_REMOVE_AD_MID_PAGE_PRESENT               = MSG_INDEX + 56;
    private static final int MSG_SAVE_REPORT                              = MSG_INDEX + 57;
    private static final int MSG_ADD_TRACK                                = MSG_INDEX + 58;
    private static final int MSG_GET_TRACK_LIST                           = MSG_INDEX + 59;
    private static final int MSG_SEL_TRACK                                = MSG_INDEX + 60;
    private static final int MSG_GET_SELECTED_TRACK                       = MSG_INDEX + 61;
    private static final int MSG_DESELECTED_TRACK                         = MSG_INDEX + 62;

    /**
     * The second range starts at 1060, far above the highest MSG_INDEX-based code (62), so the two
     * ranges cannot collide. Offsets 24 to 28 are assigned out of source order, but each value
     * from +0 to +28 is used once, and only distinctness matters for the dispatch map.
     */
    private static final int MSG_SET_ON_PRE_AD_LISTENER                   = 1060;
    private static final int MSG_SET_ON_MID_AD_LISTENER                   = MSG_SET_ON_PRE_AD_LISTENER + 1;
    private static final int MSG_SET_ON_POST_ROLL_AD_LISTENER             = MSG_SET_ON_PRE_AD_LISTENER + 2;
    private static final int MSG_SET_ON_AD_CLICKED_LISTENER               = MSG_SET_ON_PRE_AD_LISTENER + 3;
    private static final int MSG_SET_ON_VIDEO_PREPARING_LISTENER          = MSG_SET_ON_PRE_AD_LISTENER + 4;
    private static final int MSG_SET_ON_VIDEO_PREPARED_LISTENER           = MSG_SET_ON_PRE_AD_LISTENER + 5;
    private static final int MSG_SET_ON_NET_VIDEO_INFO_LISTENER           = MSG_SET_ON_PRE_AD_LISTENER + 6;
    private static final int MSG_SET_ON_COMPLETION_LISTENER               = MSG_SET_ON_PRE_AD_LISTENER + 7;
    private static final int MSG_SET_ON_LOOPBACK_CHANGED_LISTENER         = MSG_SET_ON_PRE_AD_LISTENER + 8;
    private static final int MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER       = MSG_SET_ON_PRE_AD_LISTENER + 9;
    private static final int MSG_SET_ON_SEEK_COMPLETE_LISTENER            = MSG_SET_ON_PRE_AD_LISTENER + 10;
    private static final int MSG_SET_ON_CAPTURE_IMAGE_LISTENER            = MSG_SET_ON_PRE_AD_LISTENER + 11;
    private static final int MSG_SET_ON_ERROR_LISTENER                    = MSG_SET_ON_PRE_AD_LISTENER + 12;
    private static final int MSG_SET_ON_INFO_LISTENER                     = MSG_SET_ON_PRE_AD_LISTENER + 13;
    private static final int MSG_SET_ON_GET_USER_INFO_LISTENER           = MSG_SET_ON_PRE_AD_LISTENER + 14;
    private static final int MSG_SET_ON_LOGO_POSITION_LISTENER           = MSG_SET_ON_PRE_AD_LISTENER + 15;
    private static final int MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER      = MSG_SET_ON_PRE_AD_LISTENER + 16;
    private static final int MSG_SET_ON_SCROLL_AD_LISTENER                = MSG_SET_ON_PRE_AD_LISTENER + 17;
    private static final int MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER        = MSG_SET_ON_PRE_AD_LISTENER + 18;
    private static final int MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER       = MSG_SET_ON_PRE_AD_LISTENER + 19;
    private static final int MSG_SET_ON_AUDIO_PCM_DATA_LISTENER           = MSG_SET_ON_PRE_AD_LISTENER + 20;
    private static final int MSG_SET_NEXT_LOOP_VIDEO_INFO                 = MSG_SET_ON_PRE_AD_LISTENER + 21;
    private static final int MSG_ON_REAL_TIME_INFO_CHANGE                 = MSG_SET_ON_PRE_AD_LISTENER + 22;
    private static final int MSG_SET_NEXT_PLAYER_VIDEO_INFO               = MSG_SET_ON_PRE_AD_LISTENER + 23;
    private static final int MSG_SET_LOOPBACK_WITH_START_END              = MSG_SET_ON_PRE_AD_LISTENER + 27;
    private static final int MSG_UPDATE_REPORT_PARAM                      = MSG_SET_ON_PRE_AD_LISTENER + 26;
    private static final int MSG_SET_ON_ANCHORAD_LISTENER                 = MSG_SET_ON_PRE_AD_LISTENER + 25;
    private static final int MSG_GET_VR_CONTROLL                          = MSG_SET_ON_PRE_AD_LISTENER + 24;
    private static final int MSG_REFRESH_PLAYER                           = MSG_SET_ON_PRE_AD_LISTENER + 28;

    /**
     * Passed to every TVKLogUtil call so that log lines from different instances can be told
     * apart.
     */
    private String mLogTag;
    /**
     * Kept only to build mEventHandler; its thread is the one that runs every executor and so
     * every queued listener call.
     */
    private Looper mLooper;
    /**
     * The single queue all posted calls go through. internalMessage checks it for null under the
     * read side of mLock before each send and drops the call when it is null.
     */
    private EventHandler mEventHandler;
    /**
     * Receives all player work. Every executor dereferences it without a check, so EventHandler
     * drops a message instead of running its executor while this is null.
     */
    private TVKPlayerManagerInternalListener mHandleListener;
    /**
     * Serves two roles. Its read side guards the check-and-send sequence in internalMessage. Its
     * write side and condition carry the request/answer handshake between a blocking caller and
     * the executor that answers it.
     */
    private TVKReadWriteLock mLock;
    /**
     * Filled once by msgFunctionInit inside the constructor and only read afterwards by
     * EventHandler on the looper thread. A code with no entry is ignored when its message arrives.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();
    //same with ITVKMediaPlayer
    //api call result
    private boolean mSetOutPutMuteResult;
    private boolean mOnKeyEventResult;
    private boolean mHandleOnTouchEventResult;
    /**
     * Result slots such as this one are written by an executor on the looper thread and read by
     * the blocking caller after its wait ends. Each slot keeps its last value between calls, so a
     * call that times out returns the answer to an earlier call rather than a fresh one.
     */
    private int mCaptureImageInTimeResult;
    private boolean mIsLoopBack;
    private boolean mIsOutPutMute;
    private boolean mIsVideoPlaying;
    private boolean mIsVideoPausing;
    private boolean mIsAdRunning;
    private boolean mIsPlayingAD;
    private boolean mIsAdMidPagePresent;
    private boolean mIsNeedPlayPostRollAd;
    private int mBufferPercent;
    private long mVideoDuration;
    private long mVideoCurrentPosition;
    private long mAdCurrentPosition;
    private int mDownloadSpeed;
    private String mHlsTagInfo;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRotation;
    private long mVideoPlayedTime;
    private TVKNetVideoInfo mCurrentNetVideoInfo;
    private String mStreamDumpInfo;
    private ITVKPlayerProcess mProcess;
    private ITVKVRControl mVRControl;
    /**
     * Holds the array reference the listener returned for the latest getTrackInfo request. It is
     * handed back to the caller as it is, without being copied here.
     */
    private TVKTrackInfo[] mTrackInfos;
    /**
     * Holds one selected-track answer per track type, indexed directly by trackType, so only types
     * 0 to 3 have a slot. Types 2 and 3 are the ones addTrack creates. Keeping a slot per type
     * means a getSelectedTrack answer for one type never overwrites the answer for another. All
     * four slots start at 0.
     */
    private int[] mTrackIndex = {0, 0, 0, 0};

    //call back
    interface TVKPlayerManagerInternalListener {
        /**
         * Each listener method is called by an executor on mLooper's thread in the order the
         * messages were posted. handleGetCurrentPosition, handleOnKeyEvent and handleOnTouchEvent
         * are the exception: they are called straight from the public methods on whatever thread
         * the caller uses.
         */
        void handleOpenMediaPlayer(Context context, TVKUserInfo userInfo,
                TVKPlayerVideoInfo videoInfo, String defaultDefinition, long startTime,
                long skipEndTime);

        void handleOpenMediaPlayerByUrl(Context context, String url,
                String defaultDefinition, long startTime, long skipEndTime,
                TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo);

        void handleOpenMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd,
                long startTime, long skipEndTime);

        void handleRefreshPlayer();

        void handleUpdatePlayerVideoView(ITVKVideoViewBase videoViewBase);

        void handleUpdateReportParam(TVKProperties reportParams);

        void handleUpdateUserInfo(TVKUserInfo userInfo);

        void handleSetVideoScaleParam(float scaleParam);

        void handleSetXYaxis(int xyAxis);

        void handleSetPlaySpeedRatio(float ratio);

        void handleOnClickPause(ViewGroup parentViewGroup);

        void handleStart();

        void handlePause();

        void handleStop();
        boolean handleOnKeyEvent(KeyEvent event);
        boolean handleOnTouchEvent(View v, MotionEvent event);

        /**
         * This overload receives the bundled user info, video info and definition from
         * switchDefinition(userInfo, videoInfo, defn). The single-argument overload below receives
         * only the definition string.
         */
        void handleSwitchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                String defaultDefinition);

        void handleSwitchDefinition(String definition);

        void handleSwitchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
                String defaultDefinition);

        /* SDK释放时需要调用的方法*/
        void handleRelease();

        /* 跳过广告*/
        void handleSkipAd();

        void handleSeekTo(int position);

        void handleSeekToAccuratePos(int position);

        void handleSeekToAccuratePosFast(int position);

        void handleSeekForLive(long position);

        /**
         * The boolean returned here becomes the value of setOutputMute through
         * mSetOutPutMuteResult, but only if it arrives before the caller's wait ends.
         */
        boolean handleSetOutputMute(boolean isMute);

        boolean handleGetOutputMute();

        void handleSetLoopback(boolean isLoopback);
        /**
         * Receives the two positions exactly as setLoopback passed them; nothing in this class
         * checks or orders them.
         */
        void handleSetLoopback(boolean isLoopback, long loopStartPositionMs, long loopEndPositionMs);

        boolean handleIsLoopback();

        void handleSetAudioGainRatio(float audioGainRatio);

        void handleOnSkipAdResult(boolean isSuc);

        /**
         * The first argument is the capture width and the second the capture height, taken from
         * captureImageInTime's arguments in that order through msg.arg1 and msg.arg2.
         */
        int handleCaptureImageInTime(int offsetMs, int timeOutMs);

        void handlePauseDownload();

        void handleResumeDownload();
        int handleGetBufferPercent();
        long handleGetDuration();

        /**
         * Receives the interval given to getDownloadSpeed, carried unchanged in msg.arg1.
         */
        int handleGetDownloadSpeed(int timeIntervalMs);

        /**
         * Called directly from getCurrentPosition on the caller's thread, with no lock and no
         * queue, so it can run while an executor is calling other listener methods on the looper
         * thread.
         */
        long handleGetCurrentPosition();

        String handleGetHlsTagInfo(String tag);

        long handleGetAdCurrentPosition();

        int handleGetVideoWidth();

        int handleGetVideoHeight();

        int handleGetVideoRotation();

        long handleGetPlayedTime();

        TVKNetVideoInfo handleGetCurNetVideoInfo();

        boolean handleIsADRunning();

        boolean handleIsPlayingAD();

        boolean handleIsPlaying();

        boolean handleIsPausing();

        boolean handleIsAdMidPagePresent();

        boolean handleIsNeedPlayPostRollAd();

        String handleGetStreamDumpInfo();

        ITVKPlayerProcess handleGetProcess();

        /**
         * The flag comes from applyVRControl, boxed as a Boolean in transit and unboxed before
         * this call.
         */
        ITVKVRControl handleGetVRControl(boolean enable);

        void handleRemoveAdMidPagePresent();

        void handleSaveReport();

        void handleSetOnPreAdListener(final OnPreAdListener listener);
        void handleSetOnMidAdListener(final OnMidAdListener listener);
        void handleSetOnPostRollAdListener(final OnPostRollAdListener listener);
        void handleSetOnAdClickedListener(final OnAdClickedListener listener);
        void handleSetOnVideoPreparingListener(final OnVideoPreparingListener listener);
        void handleSetOnVideoPreparedListener(final OnVideoPreparedListener listener);
        void handleSetOnNetVideoInfoListener(final OnNetVideoInfoListener listener);
        void handleSetOnCompletionListener(final OnCompletionListener listener);
        void handleSetOnLoopbackChangedListener(final OnLoopBackChangedListener listener);
        void handleSetOnPermissionTimeoutListener(final OnPermissionTimeoutListener listener);
        void handleSetOnSeekCompleteListener(final OnSeekCompleteListener listener);
        void handleSetOnCaptureImageListener(final OnCaptureImageListener listener);
        void handleSetOnErrorListener(final OnErrorListener listener);
        void handleSetOnInfoListener(final OnInfoListener listener);
        void handleSetOnGetUserInfoListener(final OnGetUserInfoListener listener);
        void handleSetOnLogoPositionListener(final OnLogoPositionListener listener);
        void handleSetOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener);
        void handleSetOnScrollAdListener(final OnScrollAdListener listener);
        void handleSetOnAdCustomCommandListener(final OnAdCustomCommandListener listener);
        void handleSetOnVideoOutputFrameListener(final OnVideoOutputFrameListener listener);
        void handleSetOnAudioPcmDataListener(final onAudioPcmDataListener listener);
        void handleSetNextLoopVideoInfo(final TVKPlayerVideoInfo videoInfo,
                final String defaultDefinition);
        /**
         * The param object passes through untouched and untyped, so the listener must interpret it
         * according to infoKey.
         */
        void handleOnRealTimeInfoChange(int infoKey, Object param);
        void handleSetNextPlayerVideoInfo(TVKPlayerVideoInfo videoInfo);
        void handleSetOnAnchorAdListener(final OnAnchorAdListener listener);

        void handleAddTrack(TVKTrackInfo trackInfo);
        TVKTrackInfo[] handleGetTrackInfo();
        void handleSelectTrack(int trackIndex);
        /**
         * The returned index is stored at mTrackIndex[trackType], the same slot getSelectedTrack
         * reads after its wait.
         */
        int handleGetSelectedTrack(int trackType);
        void handleDeselectTrack(int trackIndex);

    }

    /**
     * Shows the handshake used by every blocking getter below. The caller takes the write side of
     * mLock, posts the request, waits on the lock's condition for at most API_CALL_TIME_OUT_MS,
     * releases the write side, then returns the field. The MSG_GET_STREAM_DUMP_INFO executor
     * stores the listener's string in mStreamDumpInfo and then calls unWriteAndCondSignalAll. If
     * the message is dropped or the wait times out, the previous string is returned, which is null
     * before any answer.
     */
    @Override
    public String getStreamDumpInfo() {
        TVKLogUtil.i(mLogTag, "getStreamDumpInfo");
        mLock.write();
        internalMessage(MSG_GET_STREAM_DUMP_INFO, null);
        internalWLockWait("getStreamDumpInfo", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mStreamDumpInfo;
    }

    /* 获取ITVKPlayerProcess对象*/
    @Override
    public ITVKPlayerProcess getProcess() {
        TVKLogUtil.i(mLogTag, "getProcess");
        mLock.write();
        internalMessage(MSG_GET_PROCESS, null);
        internalWLockWait("get property long", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mProcess;
    }

    /* 获取VR控制对象*/
    @Override
    public ITVKVRControl applyVRControl(boolean enable) {
        TVKLogUtil.i(mLogTag, "applyVRControl");
        mLock.write();
        internalMessage(MSG_GET_VR_CONTROLL, enable);
        internalWLockWait("applyVRControl", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVRControl;
    }

    @Override
    public void removeAdMidPagePresent() {
        TVKLogUtil.i(mLogTag, "removeAdMidPagePresent");
        internalMessage(MSG_REMOVE_AD_MID_PAGE_PRESENT, null);
    }

    @Override
    public void saveReport() {
        TVKLogUtil.i(mLogTag, "saveReport");
        internalMessage(MSG_SAVE_REPORT, null);
    }

    /**
     * The order of steps matters. mLock and mEventHandler must exist before anything can be
     * posted, and msgFunctionInit fills the dispatch map before the constructor returns, so each
     * code has its executor by the time a caller can post. The handler is bound to the given
     * looper, not to the constructing thread, so all executors run on that looper's thread.
     * Nothing is posted here.
     */
    public TVKPlayerManagerInternal(String logTag, Looper looper,
            TVKPlayerManagerInternalListener listener) {
        mLogTag = logTag;
        mLooper = looper;
        mLock = new TVKReadWriteLock();
        mEventHandler = new EventHandler(mLooper);
        mHandleListener = listener;
        msgFunctionInit();
    }

    /**
     * A Message carries only two ints and one object, so the six arguments are bundled into one
     * TVKOpenMediaParams. The MSG_OPEN_MEDIA_PLAYER executor reads the same fields back in the
     * same order. The method returns before the listener starts opening, so failures can only be
     * reported through the listeners set on it.
     */
    @Override
    public void openMediaPlayer(Context context, TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo,
            String defaultDefinition, long startTimeMsec, long skipEndTimeMs) {
        TVKLogUtil.i(mLogTag,
                "openMediaPlayer,definition:" + defaultDefinition + ", startPositionMilsec:"
                        + startTimeMsec + ", skipEndMilsec:" + skipEndTimeMs);
        TVKOpenMediaParams params = new TVKOpenMediaParams();
        params.context = context;
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.definition = defaultDefinition;
        params.startPositionMilsec = startTimeMsec;
        params.skipEndMilsec = skipEndTimeMs;
        internalMessage(MSG_OPEN_MEDIA_PLAYER, params);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url,
            String defaultDefinition, long startTimeMsec, long skipEndTimeMs) {
        openMediaPlayerByUrl(context, url, defaultDefinition, startTimeMsec, skipEndTimeMs, null,
                null);
    }

    @Override
    public void openMediaPlayerByUrl(Context context, String url,
            String defaultDefinition, long startTimeMsec, long skipEndTimeMs, TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo) {
        TVKLogUtil.i(mLogTag,
                "openMediaPlayerByUrl, url:" + url + "startPositionMilsec" + startTimeMsec
                        + "skipEndMilsec" + skipEndTimeMs);
        TVKOpenMediaByURLParams params = new TVKOpenMediaByURLParams();
        params.context = context;
        params.url = url;
        params.fileId = defaultDefinition;
        params.userInfo = null; //暂时不支持传入userInfo
        params.videoInfo = videoInfo;
        params.startPositionMilsec = startTimeMsec;
        params.skipEndMilsec = skipEndTimeMs;
        internalMessage(MSG_OPEN_MEDIA_PLAYER_BY_URL, params);
    }

    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd,
            long startTimeMsec, long skipEndTimeMs) {
        TVKLogUtil
                .i(mLogTag, "openMediaPlayerByPfd, startPositionMilsec" + startTimeMsec
                        + "skipEndMilsec" + skipEndTimeMs);
        TVKOpenMediaByPfdParams params = new TVKOpenMediaByPfdParams();
        params.context = context;
        params.pfd = pfd;
        params.startPositionMilsec = startTimeMsec;
        params.skipEndMilsec = skipEndTimeMs;
        internalMessage(MSG_OPEN_MEDIA_PLAYER_BY_PFD, params);
    }

    @Override
    public void refreshPlayer() {
        TVKLogUtil.i(mLogTag, "refreshPlayer");
        internalMessage(MSG_REFRESH_PLAYER, null);
    }

    @Override
    public void updatePlayerVideoView(ITVKVideoViewBase videoViewBase) {
        TVKLogUtil.i(mLogTag, "updatePlayerVideoView");
        internalMessage(MSG_UPDATE_PLAYER_VIDEO_VIEW, videoViewBase);
    }

    @Override
    public void updateReportParam(TVKProperties reportParams) {
        TVKLogUtil.i(mLogTag, "updateReportParam");
        internalMessage(MSG_UPDATE_REPORT_PARAM, reportParams);
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        TVKLogUtil.i(mLogTag, "updateUserInfo");
        internalMessage(MSG_UPDATE_USER_INFO, userInfo);
    }

    @Override
    public void setVideoScaleParam(float scaleParam) {
        TVKLogUtil.i(mLogTag, "setVideoScaleParam, scale:" + scaleParam);
        internalMessage(MSG_SET_VIDEO_SCALE_PARAM, scaleParam);
    }

    @Override
    public void setXYaxis(int XYaxis) {
        TVKLogUtil.i(mLogTag, "setXYaxis, type:" + XYaxis);
        internalMessage(MSG_SET_X_Y_AXIS, XYaxis, 0, null, false, false, 0);
    }

    @Override
    public void setPlaySpeedRatio(float speedRatio) {
        TVKLogUtil.i(mLogTag, "handleSetPlaySpeedRatio, speedRatio:" + speedRatio);
        internalMessage(MSG_SET_PLAY_SPEED_RATIO, speedRatio);
    }

    @Override
    public void onClickPause() {
        onClickPause(null);
    }

    @Override
    public void onClickPause(ViewGroup parentViewGroup) {
        TVKLogUtil.i(mLogTag, "onClickPause, (parentviewGroup == null):" + (parentViewGroup == null));
        internalMessage(MSG_ON_CLICK_PAUSE, parentViewGroup);
    }

    @Override
    public void start() {
        TVKLogUtil.i(mLogTag, "start");
        internalMessage(MSG_START, null);
    }

    @Override
    public void pause() {
        TVKLogUtil.i(mLogTag, "pause");
        internalMessage(MSG_PAUSE, null);
    }

    @Override
    public void stop() {
        TVKLogUtil.i(mLogTag, "stop");
        mLock.write();
        internalMessage(MSG_STOP, null);
        internalWLockWait("stop", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
    }

    @Override
    public void addTrack(int trackType, String trackName, String trackUrl) throws IllegalArgumentException {
        TVKLogUtil.i(mLogTag, "addTrack.");
        if (TextUtils.isEmpty(trackName) || TextUtils.isEmpty(trackUrl)) {
            throw new IllegalArgumentException();
        }

        // Declared as the common supertype so that the shared fields after the branch can be set
        // once for either subtype.
        TVKTrackInfo trackInfo = null;
        // 当前只支持外挂音轨(2),字幕(3)
        if (trackType == 2) {
            trackInfo = new TVKTrackInfoWithAudio();
            TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = new TVKNetVideoInfo.AudioTrackInfo();
            ArrayList<String> audioUrl = new ArrayList<>();
            audioUrl.add(trackUrl);
            audioTrackInfo.setAudioUrlList(audioUrl);
            ((TVKTrackInfoWithAudio) trackInfo).audioTrack = audioTrackInfo;
            ((TVKTrackInfoWithAudio) trackInfo).sourceType = TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK;
        } else if (trackType == 3) {
            trackInfo = new TVKTrackInfoWithSubtitle();
            TVKNetVideoInfo.SubTitle subTitle = new TVKNetVideoInfo.SubTitle();
            ArrayList<String> subtitleUrl = new ArrayList<>();
            subtitleUrl.add(trackUrl);
            subTitle.setUrlList(subtitleUrl);
            ((TVKTrackInfoWithSubtitle)trackInfo).subTitle = subTitle;
            ((TVKTrackInfoWithSubtitle) trackInfo).sourceType = TVKTrackInfoWithSubtitle.EXTERNAL_SUBTITLE;
        } else {
            TVKLogUtil.i(mLogTag, "the track type not supported.");
            return;
        }
        // Each added track starts unselected; the listener decides later whether and when it
        // becomes selected.
        trackInfo.isSelected = false;
        trackInfo.name = trackName;
        trackInfo.trackType = trackType;
        internalMessage(MSG_ADD_TRACK, trackInfo);
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        TVKLogUtil.i(mLogTag, "getTrackList.");
        mLock.write();
        internalMessage(MSG_GET_TRACK_LIST, "");
        internalWLockWait("getTrackList", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mTrackInfos;
    }

    @Override
    public void selectTrack(int trackindex) {
        TVKLogUtil.i(mLogTag, "selectTrack, track index:" + trackindex);
        internalMessage(MSG_SEL_TRACK, trackindex);
    }

    @Override
    public int getSelectedTrack(int trackType) {
        TVKLogUtil.i(mLogTag, "getTrackList.");
        mLock.write();
        internalMessage(MSG_GET_SELECTED_TRACK, trackType);
        internalWLockWait("getTrackList", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mTrackIndex[trackType];
    }

    @Override
    public void deselectTrack(int trackIndex) {
        TVKLogUtil.i(mLogTag, "deselectTrack, track index:" + trackIndex);
        internalMessage(MSG_DESELECTED_TRACK, trackIndex);
    }

    @Override
    public void switchDefinition(String defn) throws IllegalStateException, IllegalArgumentException {
        TVKLogUtil.i(mLogTag, "switchDefinition:" + defn);
        internalMessage(MSG_SWITCH_DEFINITION, defn);
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo,
            String defn) throws IllegalStateException, IllegalArgumentException {
        TVKLogUtil.i(mLogTag, "switchDefinitionWithUserInfo, videoInfo, definition:" + defn);
        TVKSwitchDefinitionParams params = new TVKSwitchDefinitionParams();
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.definition = defn;
        internalMessage(MSG_SWITCH_DEFINITION_WITH_INFO, params);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo,
            TVKPlayerVideoInfo videoInfo, String definition)
            throws IllegalStateException, IllegalArgumentException {
        TVKLogUtil.i(mLogTag, "switchDefinitionWithReopen, videoInfo, definition:" + definition);
        TVKSwitchDefinitionParams params = new TVKSwitchDefinitionParams();
        params.userInfo = userInfo;
        params.videoInfo = videoInfo;
        params.definition = definition;
        internalMessage(MSG_SWITCH_DEFINITION_WITH_REOPEN, params);
    }

    @Override
    public void release() {
        TVKLogUtil.i(mLogTag, "release");
        internalMessage(MSG_RELEASE, null);
    }

    @Override
    public void skipAd() {
        TVKLogUtil.i(mLogTag, "skipAd");
        internalMessage(MSG_SKIP_AD, null);
    }

    @Override
    public void seekTo(int positionMs) {
        TVKLogUtil.i(mLogTag, "seekTo:" + positionMs);
        internalMessage(MSG_SEEK_TO, positionMs, 0, null, false, false, 0);
    }

    @Override
    public void seekToAccuratePos(int positionMs) {
        TVKLogUtil.i(mLogTag, "seekToAccuratePos:" + positionMs);
        internalMessage(MSG_SEEK_TO_ACCURATE_POS, positionMs, 0, null, false, false, 0);
    }

    @Override
    public void seekToAccuratePosFast(int positionMs) {
        TVKLogUtil.i(mLogTag, "seekToAccuratePosFast:" + positionMs);
        internalMessage(MSG_SEEK_TO_ACCURATE_POS_FAST, positionMs, 0, null, false, false, 0);
    }

    @Override
    public void seekForLive(long timeOffset) {
        TVKLogUtil.i(mLogTag, "seekForLive:" + timeOffset);
        internalMessage(MSG_SEEK_FOR_LIVE, timeOffset);
    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        TVKLogUtil.i(mLogTag, "setOutputMute:" + isMute);
        mLock.write();
        internalMessage(MSG_SET_OUTPUT_MUTE, isMute);
        internalWLockWait("setOutputMute", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mSetOutPutMuteResult;
    }

    @Override
    public boolean getOutputMute() {
        mLock.write();
        internalMessage(MSG_GET_OUTPUT_MUTE, null);
        internalWLockWait("getOutputMute", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsOutPutMute;
    }

    @Override
    public boolean isContinuePlaying() {

        return false;
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio) {
        TVKLogUtil.i(mLogTag, "setAudioGainRatio:" + audioGainRatio);
        internalMessage(MSG_SET_AUDIO_GAIN_RATIO, audioGainRatio);
    }

    @Override
    public void onSkipAdResult(boolean isSuc) {
        TVKLogUtil.i(mLogTag, "onSkipAdResult:" + isSuc);
        internalMessage(MSG_ON_SKIP_AD_RESULT, isSuc);
    }

    @Override
    public void setLoopback(boolean loop) {
        TVKLogUtil.i(mLogTag, "setLoopback:" + loop);
        internalMessage(MSG_SET_LOOPBACK, loop);
    }

    @Override
    public void setLoopback(boolean loop, long loopStartPositionMs, long loopEndPositionMs) {
        TVKLogUtil.i(mLogTag,
                "setLoopback:" + loop + "loopStartPositionMs" + loopStartPositionMs
                        + "loopEndPositionMs" + loopEndPositionMs);
        TVKSetLoopBackParams params = new TVKSetLoopBackParams();
        params.isLoopback = loop;
        params.loopStartPositionMs = loopStartPositionMs;
        params.loopEndPositionMs = loopEndPositionMs;
        internalMessage(MSG_SET_LOOPBACK_WITH_START_END, params);
    }

    @Override
    public boolean isLoopBack() {
        mLock.write();
        internalMessage(MSG_IS_LOOP_BACK, null);
        internalWLockWait("isLoopBack", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsLoopBack;
    }

    @Override
    public void pauseDownload() {
        TVKLogUtil.i(mLogTag, "pauseDownload");
        internalMessage(MSG_PAUSE_DOWNLOAD, null);
    }

    @Override
    public void resumeDownload() {
        TVKLogUtil.i(mLogTag, "resumeDownload");
        internalMessage(MSG_RESUME_DOWNLOAD, null);
    }

    @Override
    public int captureImageInTime(int captureWidth, int captureHeight)
            throws IllegalStateException, IllegalArgumentException, IllegalAccessException {

        TVKLogUtil.i(mLogTag, "captureImageInTime, width:" + captureWidth + ", height:" + captureHeight);
        mLock.write();
        internalMessage(MSG_CAPTURE_IMAGE_IN_TIME, captureWidth, captureHeight, null, false, false, 0);
        internalWLockWait("get property long", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mCaptureImageInTimeResult;
    }

    @Override
    public int getBufferPercent() {
        mLock.write();
        internalMessage(MSG_GET_BUFFER_PERCENT, null);
        internalWLockWait("getBufferPercent", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mBufferPercent;
    }

    @Override
    public long getDuration() {
        mLock.write();
        internalMessage(MSG_GET_DURATION, null);
        internalWLockWait("getDuration", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVideoDuration;
    }

    @Override
    public int getDownloadSpeed(int interval) {
        mLock.write();
        internalMessage(MSG_GET_DOWNLOAD_SPEED, interval, 0, null, false, false, 0);
        internalWLockWait("getDownloadSpeed", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mDownloadSpeed;
    }

    @Override
    public long getCurrentPosition() {
        return mHandleListener.handleGetCurrentPosition();
    }

    @Override
    public String getHlsTagInfo(String key) {
        mLock.write();
        internalMessage(MSG_GET_HLS_TAG_INFO, key);
        internalWLockWait("getHlsTagInfo", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mHlsTagInfo;
    }

    @Override
    public long getAdCurrentPosition() {
        mLock.write();
        internalMessage(MSG_GET_AD_CURRENT_POSITION, null);
        internalWLockWait("getAdCurrentPosition", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mAdCurrentPosition;
    }

    @Override
    public int getVideoWidth() {
        mLock.write();
        internalMessage(MSG_GET_VIDEO_WIDTH, null);
        internalWLockWait("getVideoWidth", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        mLock.write();
        internalMessage(MSG_GET_VIDEO_HEIGHT, null);
        internalWLockWait("getVideoHeight", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVideoHeight;
    }

    @Override
    public int getVideoRotation() {
        mLock.write();
        internalMessage(MSG_GET_VIDEO_ROTATION, null);
        internalWLockWait("getVideoRotation", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVideoRotation;
    }

    @Override
    public long getPlayedTime() {
        mLock.write();
        internalMessage(MSG_GET_PLAYED_TIME, null);
        internalWLockWait("getPlayedTime", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mVideoPlayedTime;
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        mLock.write();
        internalMessage(MSG_GET_CUR_NET_VIDEO_INFO, null);
        internalWLockWait("getCurNetVideoInfo", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mCurrentNetVideoInfo;
    }

    @Override
    public boolean isADRunning() {
        mLock.write();
        internalMessage(MSG_IS_AD_RUNNING, null);
        internalWLockWait("isADRunning", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsAdRunning;
    }

    @Override
    public boolean isPlayingAD() {
        mLock.write();
        internalMessage(MSG_IS_PLAYING_AD, null);
        internalWLockWait("isPlayingAD", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsPlayingAD;
    }

    @Override
    public boolean isPlaying() {
        mLock.write();
        internalMessage(MSG_IS_PLAYING, null);
        internalWLockWait("isPlaying", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsVideoPlaying;
    }

    @Override
    public boolean isPausing() {
        mLock.write();
        internalMessage(MSG_IS_PAUSING, null);
        internalWLockWait("isPausing", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsVideoPausing;
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        TVKLogUtil.i(mLogTag, "onTouchEvent");
        return mHandleListener.handleOnTouchEvent(v, event);
    }

    @Override
    public boolean onKeyEvent(KeyEvent keyEvent) {
        TVKLogUtil.i(mLogTag, "onKeyEvent");
        return mHandleListener.handleOnKeyEvent(keyEvent);
    }

    @Override
    public boolean isAdMidPagePresent() {
        mLock.write();
        internalMessage(MSG_IS_AD_MID_PAGE_PRESENT, null);
        internalWLockWait("isAdMidPagePresent", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsAdMidPagePresent;
    }

    @Override
    public boolean isNeedPlayPostRollAd() {
        mLock.write();
        internalMessage(MSG_IS_NEED_PLAY_POST_ROLL_AD, null);
        internalWLockWait("isNeedPlayPostRollAd", API_CALL_TIME_OUT_MS);
        mLock.unWriteLock();
        return mIsNeedPlayPostRollAd;
    }

    private void handleIsNeedPlayPostRollAd() {
        mIsNeedPlayPostRollAd = true;
    }

    /* 事件处理对象*/
    private class EventHandler extends Handler {

        private EventHandler(Looper looper) {
            super(looper);
        }

        /**
         * Runs on mLooper's thread. While mHandleListener is null, each message is dropped with an
         * error log; for a blocking getter this means no signal is sent, so its caller waits the
         * full timeout. A code with no registered executor is ignored silently.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mHandleListener == null) {
                TVKLogUtil.e(mLogTag, "handle listener is null, return");
                return;
            }
            MessageExecutor messageExecutor = mMessageHandler.get(msg.what);
            if (messageExecutor != null) {
                messageExecutor.execute(msg);
            }
        }
    }

    /**
     * Shorthand for posting with only an object: both int arguments are 0, no null check on the
     * object, existing messages are kept, and there is no delay.
     */
    private void internalMessage(int msgWhat, Object msgObj) {
        internalMessage(msgWhat, 0, 0, msgObj, false, false, 0);
    }

    /**
     * The null check and the send run under the read side of mLock, and every exit path releases
     * it. isMsgObjCheck drops a message whose object is null, isRemoveExist first clears queued
     * messages with the same code, and delayMs defers delivery. Every caller in this class passes
     * false, false and 0, so messages are queued at once and repeated requests all stay queued.
     */
    private void internalMessage(int msgWhat, int arg1, int arg2, Object msgObj, boolean isMsgObjCheck,
            boolean isRemoveExist, long delayMs) {
        mLock.readLock().lock();
        if (mEventHandler == null) {
            TVKLogUtil.i(mLogTag, messageToCommand(msgWhat) + " , send failed , handler null");
            mLock.readLock().unlock();
            return;
        }
        if (isMsgObjCheck && msgObj == null) {
            TVKLogUtil.i(mLogTag, messageToCommand(msgWhat) + ", send failed , params null");
            mLock.readLock().unlock();
            return;
        }
        if (isRemoveExist) {
            mEventHandler.removeMessages(msgWhat);
        }
        // obtainMessage takes a Message from the platform pool with its target already set to
        // mEventHandler, so sendMessageDelayed delivers it to this handler's looper.
        Message msg = mEventHandler.obtainMessage();
        msg.what = msgWhat;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = msgObj;
        mEventHandler.sendMessageDelayed(msg, delayMs);
        mLock.readLock().unlock();
    }

    /**
     * Expects the caller to hold the write side and to have posted its request already. This
     * method only waits; releasing the write side is left to the caller.
     */
    private void internalWLockWait(String apiName, long waitTimeMs) {
        if (ENV_DEBUG) { //仅调试时打印耗时
            internalWLockWaitDebug(apiName, waitTimeMs);
        } else {
            internalWLockWaitNormal(waitTimeMs);
        }
    }

    /**
     * Measures wall-clock time around the wait. A false return from writeLockCondWait is logged as
     * a timeout.
     */
    private void internalWLockWaitDebug(String apiName, long waitTimeMs) {
        long coastTime = System.currentTimeMillis();
        boolean isNotifyOk = mLock.writeLockCondWait(waitTimeMs);
        coastTime = System.currentTimeMillis() - coastTime;
        TVKLogUtil.i(mLogTag, "api ：" + apiName + " , notified , " + "coast time : " + coastTime + ", is timeout :'" + !isNotifyOk);
    }

    /**
     * The boolean outcome of the wait is discarded, so the caller cannot tell a timed-out wait
     * from a real answer.
     */
    private void internalWLockWaitNormal(long waitTimeMs) {
        mLock.writeLockCondWait(waitTimeMs);
    }

    /**
     * Called by request executors on the looper thread, after they have stored their result field.
     * It takes the write side, wakes every waiter on the condition, and releases. The field must
     * be written before this call, or a woken caller could read the old value.
     */
    private void unWriteAndCondSignalAll() {
        mLock.write();
        mLock.writeLockCondSignalAll();
        mLock.unWriteLock();
    }

    @Override
    public void setOnPreAdListener(OnPreAdListener listener) {
        internalMessage(MSG_SET_ON_PRE_AD_LISTENER, listener);
    }

    @Override
    public void setOnMidAdListener(OnMidAdListener listener) {
        internalMessage(MSG_SET_ON_MID_AD_LISTENER, listener);
    }

    @Override
    public void setOnPostRollAdListener(OnPostRollAdListener listener) {
        internalMessage(MSG_SET_ON_POST_ROLL_AD_LISTENER, listener);
    }

    @Override
    public void setOnAnchorAdListener(OnAnchorAdListener listener) {
        internalMessage(MSG_SET_ON_ANCHORAD_LISTENER, listener);
    }

    @Override
    public void setOnAdClickedListener(OnAdClickedListener listener) {
        internalMessage(MSG_SET_ON_AD_CLICKED_LISTENER, listener);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener listener) {
        internalMessage(MSG_SET_ON_VIDEO_PREPARING_LISTENER, listener);
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener listener) {
        internalMessage(MSG_SET_ON_VIDEO_PREPARED_LISTENER, listener);
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener listener) {
        internalMessage(MSG_SET_ON_NET_VIDEO_INFO_LISTENER, listener);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        internalMessage(MSG_SET_ON_COMPLETION_LISTENER, listener);
    }

    @Override
    public void setOnLoopbackChangedListener(OnLoopBackChangedListener listener) {
        internalMessage(MSG_SET_ON_LOOPBACK_CHANGED_LISTENER, listener);
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener listener) {
        internalMessage(MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER, listener);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        internalMessage(MSG_SET_ON_SEEK_COMPLETE_LISTENER, listener);
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener listener) {
        internalMessage(MSG_SET_ON_CAPTURE_IMAGE_LISTENER, listener);
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        internalMessage(MSG_SET_ON_ERROR_LISTENER, listener);
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        internalMessage(MSG_SET_ON_INFO_LISTENER, listener);
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener listener) {
        internalMessage(MSG_SET_ON_GET_USER_INFO_LISTENER, listener);
    }

    @Override
    public void setOnLogoPositionListener(OnLogoPositionListener listener) {
        internalMessage(MSG_SET_ON_LOGO_POSITION_LISTENER, listener);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        internalMessage(MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER, listener);
    }

    @Override
    public void setOnScrollAdListener(OnScrollAdListener listener) {
        internalMessage(MSG_SET_ON_SCROLL_AD_LISTENER, listener);
    }

    @Override
    public void setOnAdCustomCommandListener(OnAdCustomCommandListener listener) {
        internalMessage(MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER, listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
        internalMessage(MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER, listener);
    }

    @Override
    public void setOnAudioPcmDataListener(onAudioPcmDataListener listener) {
        internalMessage(MSG_SET_ON_AUDIO_PCM_DATA_LISTENER, listener);
    }

    @Override
    public void setNextLoopVideoInfo(TVKPlayerVideoInfo videoInfo,
            String defaultDefinition) {
        TVKLogUtil.i(mLogTag, "setNextLoopVideoInfo, lastDefinition:" + defaultDefinition);
        TVKSetNextLoopVideoInfoParams params = new TVKSetNextLoopVideoInfoParams();
        params.videoInfo = videoInfo;
        params.lastDefinition = defaultDefinition;
        internalMessage(MSG_SET_NEXT_LOOP_VIDEO_INFO, params);
    }

    @Override
    public void onRealTimeInfoChange(int infoKey, Object param)
            throws IllegalArgumentException {
        TVKLogUtil.i(mLogTag, "onRealTimeInfoChange, infoKey:" + infoKey);
        internalMessage(MSG_ON_REAL_TIME_INFO_CHANGE, infoKey, 0, param, false, false, 0);
    }


    @Override
    public void setNextPlayerVideoInfo(TVKPlayerVideoInfo videoInfo) {
        TVKLogUtil.i(mLogTag, "setNextPlayerVideoInfo");
        internalMessage(MSG_SET_NEXT_PLAYER_VIDEO_INFO, videoInfo);
    }

    //Listener内部消息处理
    interface MessageExecutor {

        /**
         * Receives the Message as it was delivered. Each implementation must cast msg.obj to
         * exactly the type its sender put there, or a ClassCastException is thrown on the looper
         * thread.
         */
        void execute(Message msg);
    }

    /**
     * Registers an executor for each code declared above, in one of two forms. Command executors
     * only call the listener. Request executors assign the listener's answer to a result field and
     * then call unWriteAndCondSignalAll. A new blocking getter needs both halves: a sender that
     * waits and an executor that signals. Without the signal, its caller would always wait the
     * full timeout.
     */
    private void msgFunctionInit() {
        /* 执行handleOpenMediaPlayer方法*/
        mMessageHandler.put(MSG_OPEN_MEDIA_PLAYER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // openMediaPlayer is the only sender of this code, so msg.obj here is always a
                // TVKOpenMediaParams.
                TVKOpenMediaParams params = (TVKOpenMediaParams) msg.obj;
                mHandleListener.handleOpenMediaPlayer(params.context, params.userInfo,
                        params.videoInfo,
                        params.definition, params.startPositionMilsec, params.skipEndMilsec);
            }
        });

        /* 执行handleOpenMediaPlayerByUrl方法*/
        mMessageHandler.put(MSG_OPEN_MEDIA_PLAYER_BY_URL, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                TVKOpenMediaByURLParams params = (TVKOpenMediaByURLParams) msg.obj;
                // params.fileId carries the definition back into the listener's defaultDefinition
                // position. params.userInfo is null because the sender sets it so.
                mHandleListener
                        .handleOpenMediaPlayerByUrl(params.context, params.url, params.fileId,
                                params.startPositionMilsec, params.skipEndMilsec, params.userInfo,
                                params.videoInfo);
            }
        });

        /* 执行handleOpenMediaPlayerByPfd方法*/
        mMessageHandler.put(MSG_OPEN_MEDIA_PLAYER_BY_PFD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                TVKOpenMediaByPfdParams params = (TVKOpenMediaByPfdParams) msg.obj;
                // Start and skip-end times are passed as the sender stored them, in milliseconds.
                mHandleListener
                        .handleOpenMediaPlayerByPfd(params.context, params.pfd,
                                params.startPositionMilsec, params.skipEndMilsec);
            }
        });

        /* refresh播放器*/
        mMessageHandler.put(MSG_REFRESH_PLAYER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleRefreshPlayer();
            }
        });

        /* 执行handleUpdatePlayerVideoView方法*/
        mMessageHandler.put(MSG_UPDATE_PLAYER_VIDEO_VIEW, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleUpdatePlayerVideoView(
                        (ITVKVideoViewBase) msg.obj);
            }
        });

        /* 执行handleUpdateReportParam方法*/
        mMessageHandler.put(MSG_UPDATE_REPORT_PARAM, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleUpdateReportParam((TVKProperties) msg.obj);
            }
        });

        /* 执行handleUpdateUserInfo方法*/
        mMessageHandler.put(MSG_UPDATE_USER_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleUpdateUserInfo((TVKUserInfo) msg.obj);
            }
        });

        /* 执行handleSetVideoScaleParam方法*/
        mMessageHandler.put(MSG_SET_VIDEO_SCALE_PARAM, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Unboxes the Float placed in msg.obj by setVideoScaleParam; a value of any other
                // type would throw here.
                mHandleListener.handleSetVideoScaleParam((Float) msg.obj);
            }
        });

        /* 执行handleSetXYaxis方法*/
        mMessageHandler.put(MSG_SET_X_Y_AXIS, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Reads only arg1, matching the int that setXYaxis placed there; msg.obj is null
                // for this code.
                mHandleListener.handleSetXYaxis(msg.arg1);
            }
        });

        /* 执行handleSetPlaySpeedRatio方法*/
        mMessageHandler.put(MSG_SET_PLAY_SPEED_RATIO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetPlaySpeedRatio((Float) msg.obj);
            }
        });

        /* 执行handleOnClickPause方法*/
        mMessageHandler.put(MSG_ON_CLICK_PAUSE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleOnClickPause((ViewGroup) msg.obj);
            }
        });


        /* 执行handleStart方法*/
        mMessageHandler.put(MSG_START, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleStart();
            }
        });

        /* 执行handlePause方法*/
        mMessageHandler.put(MSG_PAUSE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handlePause();
            }
        });

        /* 执行handleStop方法*/
        mMessageHandler.put(MSG_STOP, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // handleStop must finish before the signal, so that the blocked stop() caller
                // resumes only after the listener is done.
                mHandleListener.handleStop();
                // Without this signal, stop() would always wait the full API_CALL_TIME_OUT_MS.
                unWriteAndCondSignalAll();
            }
        });

        /* 切换当前视频的清晰度*/
        mMessageHandler.put(MSG_SWITCH_DEFINITION, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSwitchDefinition((String) msg.obj);
            }
        });

        /* 切换当前视频的清晰度)-带有info*/
        mMessageHandler.put(MSG_SWITCH_DEFINITION_WITH_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                TVKSwitchDefinitionParams params = (TVKSwitchDefinitionParams) msg.obj;
                // Calls the three-argument overload, unlike the MSG_SWITCH_DEFINITION executor,
                // which calls the String overload.
                mHandleListener.handleSwitchDefinition(
                        params.userInfo,
                        params.videoInfo,
                        params.definition);
            }
        });

        /* 切换当前视频的清晰度)-带有info-重新打开*/
        mMessageHandler.put(MSG_SWITCH_DEFINITION_WITH_REOPEN, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                TVKSwitchDefinitionParams params = (TVKSwitchDefinitionParams) msg.obj;
                mHandleListener
                        .handleSwitchDefinitionWithReopen(params.userInfo, params.videoInfo,
                                params.definition);
            }
        });

        /* SDK释放时需要调用的方法*/
        mMessageHandler.put(MSG_RELEASE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleRelease();
            }
        });

        /* 跳过广告*/
        mMessageHandler.put(MSG_SKIP_AD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSkipAd();
            }
        });

        /* seek*/
        mMessageHandler.put(MSG_SEEK_TO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The position in msg.arg1 is the int that seekTo placed there.
                mHandleListener.handleSeekTo(msg.arg1);
            }
        });

        /* 精准seek*/
        mMessageHandler.put(MSG_SEEK_TO_ACCURATE_POS, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSeekToAccuratePos(msg.arg1);
            }
        });

        /* 快速精准seek*/
        mMessageHandler.put(MSG_SEEK_TO_ACCURATE_POS_FAST, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSeekToAccuratePosFast(msg.arg1);
            }
        });

        /* seekForLive 直播seek*/
        mMessageHandler.put(MSG_SEEK_FOR_LIVE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Unboxes the Long that seekForLive boxed; arg1 is unused for this code.
                mHandleListener.handleSeekForLive((Long) msg.obj);
            }
        });

        /* 设置是否静音*/
        mMessageHandler.put(MSG_SET_OUTPUT_MUTE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The answer is stored before the signal, so the woken setOutputMute caller reads
                // this call's result.
                mSetOutPutMuteResult = mHandleListener.handleSetOutputMute((Boolean) msg.obj);
                unWriteAndCondSignalAll();
            }
        });

        /* 获得是否静音*/
        mMessageHandler.put(MSG_GET_OUTPUT_MUTE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsOutPutMute = mHandleListener.handleGetOutputMute();
                unWriteAndCondSignalAll();
            }
        });

        /* 设置是否循环播放*/
        mMessageHandler.put(MSG_SET_LOOPBACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Unboxes the Boolean from setLoopback and calls the one-argument overload.
                mHandleListener.handleSetLoopback((Boolean) msg.obj);
            }
        });

        /* 设置是否循环播放，带起止点*/
        mMessageHandler.put(MSG_SET_LOOPBACK_WITH_START_END, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                TVKSetLoopBackParams params = (TVKSetLoopBackParams) msg.obj;
                // Calls the overload that takes start and end positions, with the values from
                // TVKSetLoopBackParams.
                mHandleListener.handleSetLoopback(params.isLoopback, params.loopStartPositionMs,
                        params.loopEndPositionMs);
            }
        });

        /* 获取是否循环播放*/
        mMessageHandler.put(MSG_IS_LOOP_BACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsLoopBack = mHandleListener.handleIsLoopback();
                unWriteAndCondSignalAll();
            }
        });

        /* 设置增益*/
        mMessageHandler.put(MSG_SET_AUDIO_GAIN_RATIO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetAudioGainRatio((Float) msg.obj);
            }
        });

        /* 设置跳过广告的结果*/
        mMessageHandler.put(MSG_ON_SKIP_AD_RESULT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleOnSkipAdResult((Boolean) msg.obj);
            }
        });

        /* captureImageInTime*/
        mMessageHandler.put(MSG_CAPTURE_IMAGE_IN_TIME, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // arg1 holds the width and arg2 the height, as captureImageInTime packed them.
                mCaptureImageInTimeResult = mHandleListener
                        .handleCaptureImageInTime(msg.arg1, msg.arg2);
                unWriteAndCondSignalAll();
            }
        });

        /* pauseDownload*/
        mMessageHandler.put(MSG_PAUSE_DOWNLOAD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handlePauseDownload();
            }
        });

        /* resumeDownload*/
        mMessageHandler.put(MSG_RESUME_DOWNLOAD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleResumeDownload();
            }
        });


        /* 获取缓存百分比*/
        mMessageHandler.put(MSG_GET_BUFFER_PERCENT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mBufferPercent = mHandleListener.handleGetBufferPercent();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取时长*/
        mMessageHandler.put(MSG_GET_DURATION, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mVideoDuration = mHandleListener.handleGetDuration();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取速率*/
        mMessageHandler.put(MSG_GET_DOWNLOAD_SPEED, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // arg1 holds the interval from getDownloadSpeed.
                mDownloadSpeed = mHandleListener
                        .handleGetDownloadSpeed(msg.arg1);
                unWriteAndCondSignalAll();
            }
        });

        /* 获取HLS标签信息*/
        mMessageHandler.put(MSG_GET_HLS_TAG_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The key is cast back to String; a null key is passed on as null.
                mHlsTagInfo = mHandleListener
                        .handleGetHlsTagInfo((String) msg.obj);
                unWriteAndCondSignalAll();
            }
        });

        /* 获取AD 当前播放位置*/
        mMessageHandler.put(MSG_GET_AD_CURRENT_POSITION, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mAdCurrentPosition = mHandleListener.handleGetAdCurrentPosition();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取视频宽度*/
        mMessageHandler.put(MSG_GET_VIDEO_WIDTH, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mVideoWidth = mHandleListener.handleGetVideoWidth();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取视频高度*/
        mMessageHandler.put(MSG_GET_VIDEO_HEIGHT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mVideoHeight = mHandleListener.handleGetVideoHeight();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取视频旋转角度*/
        mMessageHandler.put(MSG_GET_VIDEO_ROTATION, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mVideoRotation = mHandleListener.handleGetVideoRotation();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取播放时间*/
        mMessageHandler.put(MSG_GET_PLAYED_TIME, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mVideoPlayedTime = mHandleListener.handleGetPlayedTime();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取视频信息*/
        mMessageHandler.put(MSG_GET_CUR_NET_VIDEO_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mCurrentNetVideoInfo = mHandleListener.handleGetCurNetVideoInfo();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否是广告*/
        mMessageHandler.put(MSG_IS_AD_RUNNING, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsAdRunning = mHandleListener.handleIsADRunning();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否是广告*/
        mMessageHandler.put(MSG_IS_PLAYING_AD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsPlayingAD = mHandleListener.handleIsPlayingAD();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否正在播放 */
        mMessageHandler.put(MSG_IS_PLAYING, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsVideoPlaying = mHandleListener.handleIsPlaying();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否正在暂停 */
        mMessageHandler.put(MSG_IS_PAUSING, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsVideoPausing = mHandleListener.handleIsPausing();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否有中插页广告 */
        mMessageHandler.put(MSG_IS_AD_MID_PAGE_PRESENT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mIsAdMidPagePresent = mHandleListener.handleIsAdMidPagePresent();
                unWriteAndCondSignalAll();
            }
        });

        /* 是否需要播放后贴片广告 */
        mMessageHandler.put(MSG_IS_NEED_PLAY_POST_ROLL_AD, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The call is qualified with mHandleListener, so it goes to the listener's method
                // and not to the outer class's private method of the same name.
                mIsNeedPlayPostRollAd = mHandleListener.handleIsNeedPlayPostRollAd();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取播放器数据信息 */
        mMessageHandler.put(MSG_GET_STREAM_DUMP_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mStreamDumpInfo = mHandleListener.handleGetStreamDumpInfo();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取ITVKPlayerProcess对象 */
        mMessageHandler.put(MSG_GET_PROCESS, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mProcess = mHandleListener.handleGetProcess();
                unWriteAndCondSignalAll();
            }
        });

        /* 获取VRControl对象 */
        mMessageHandler.put(MSG_GET_VR_CONTROLL, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The Boolean cannot be null here, because applyVRControl always boxes a primitive
                // boolean.
                mVRControl = mHandleListener.handleGetVRControl((Boolean) msg.obj);
                unWriteAndCondSignalAll();
            }
        });

        /* 移除中插页广告 */
        mMessageHandler.put(MSG_REMOVE_AD_MID_PAGE_PRESENT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleRemoveAdMidPagePresent();
            }
        });

        /* 保存上报 */
        mMessageHandler.put(MSG_SAVE_REPORT, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSaveReport();
            }
        });

        //------------------------------------------------------------------------------------------

        /* setOnPreAdListener*/
        mMessageHandler.put(MSG_SET_ON_PRE_AD_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Each setter executor below follows this shape: cast msg.obj back to the listener
                // type its setter posted, then hand it to the matching listener method without
                // signalling.
                mHandleListener
                        .handleSetOnPreAdListener((OnPreAdListener) msg.obj);
            }
        });

        /* setOnMidAdListener*/
        mMessageHandler.put(MSG_SET_ON_MID_AD_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnMidAdListener((OnMidAdListener) msg.obj);
            }
        });

        /* setOnPostRollAdListener*/
        mMessageHandler.put(MSG_SET_ON_POST_ROLL_AD_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnPostRollAdListener((OnPostRollAdListener) msg.obj);
            }
        });

        /* setOnAdClickedListener*/
        mMessageHandler.put(MSG_SET_ON_AD_CLICKED_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnAdClickedListener(
                        (OnAdClickedListener) msg.obj);
            }
        });

        /* setOnVideoPreparingListener*/
        mMessageHandler.put(MSG_SET_ON_VIDEO_PREPARING_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnVideoPreparingListener(
                        (OnVideoPreparingListener) msg.obj);
            }
        });

        /* setOnVideoPreparedListener*/
        mMessageHandler.put(MSG_SET_ON_VIDEO_PREPARED_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnVideoPreparedListener(
                        (OnVideoPreparedListener) msg.obj);
            }
        });

        /* setOnNetVideoInfoListener*/
        mMessageHandler.put(MSG_SET_ON_NET_VIDEO_INFO_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnNetVideoInfoListener(
                        (OnNetVideoInfoListener) msg.obj);
            }
        });

        /* setOnCompletionListener*/
        mMessageHandler.put(MSG_SET_ON_COMPLETION_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnCompletionListener((OnCompletionListener) msg.obj);
            }
        });

        /* setOnLoopbackChangedListener*/
        mMessageHandler.put(MSG_SET_ON_LOOPBACK_CHANGED_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnLoopbackChangedListener((OnLoopBackChangedListener) msg.obj);
            }
        });

        /* setOnPermissionTimeoutListener*/
        mMessageHandler.put(MSG_SET_ON_PERMISSION_TIMEOUT_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnPermissionTimeoutListener(
                        (OnPermissionTimeoutListener) msg.obj);
            }
        });

        /* setOnSeekCompleteListener*/
        mMessageHandler.put(MSG_SET_ON_SEEK_COMPLETE_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnSeekCompleteListener(
                        (OnSeekCompleteListener) msg.obj);
            }
        });

        /* setOnCaptureImageListener*/
        mMessageHandler.put(MSG_SET_ON_CAPTURE_IMAGE_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnCaptureImageListener((OnCaptureImageListener) msg.obj);
            }
        });

        /* setOnErrorListener*/
        mMessageHandler.put(MSG_SET_ON_ERROR_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnErrorListener((OnErrorListener) msg.obj);
            }
        });

        /* setOnInfoListener*/
        mMessageHandler.put(MSG_SET_ON_INFO_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnInfoListener((OnInfoListener) msg.obj);
            }
        });

        /* setOnGetUserInfoListener*/
        mMessageHandler.put(MSG_SET_ON_GET_USER_INFO_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnGetUserInfoListener((OnGetUserInfoListener) msg.obj);
            }
        });

        /* setOnLogoPositionListener*/
        mMessageHandler.put(MSG_SET_ON_LOGO_POSITION_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnLogoPositionListener((OnLogoPositionListener) msg.obj);
            }
        });

        /* setOnVideoSizeChangedListener*/
        mMessageHandler.put(MSG_SET_ON_VIDEO_SIZE_CHANGED_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnVideoSizeChangedListener((OnVideoSizeChangedListener) msg.obj);
            }
        });

        /* setOnScrollAdListener*/
        mMessageHandler.put(MSG_SET_ON_SCROLL_AD_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnScrollAdListener((OnScrollAdListener) msg.obj);
            }
        });

        /* setOnAdCustomCommandListener*/
        mMessageHandler.put(MSG_SET_ON_AD_CUSTOM_COMMAND_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnAdCustomCommandListener(
                        (OnAdCustomCommandListener) msg.obj);
            }
        });

        /* setOnVideoOutputFrameListener*/
        mMessageHandler.put(MSG_SET_ON_VIDEO_OUTPUT_FRAME_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnVideoOutputFrameListener(
                        (OnVideoOutputFrameListener) msg.obj);
            }
        });

        /* setOnAudioPcmDataListener*/
        mMessageHandler.put(MSG_SET_ON_AUDIO_PCM_DATA_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener.handleSetOnAudioPcmDataListener(
                        (onAudioPcmDataListener) msg.obj);
            }
        });

        /* setNextLoopVideoInfo*/
        mMessageHandler.put(MSG_SET_NEXT_LOOP_VIDEO_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Only setNextLoopVideoInfo posts this code, so msg.obj is always
                // TVKSetNextLoopVideoInfoParams here.
                TVKSetNextLoopVideoInfoParams params = (TVKSetNextLoopVideoInfoParams) msg.obj;
                mHandleListener
                        .handleSetNextLoopVideoInfo(params.videoInfo, params.lastDefinition);
            }
        });

        /* onRealTimeInfoChange*/
        mMessageHandler.put(MSG_ON_REAL_TIME_INFO_CHANGE, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Passes the key from arg1 and the raw object together, so the listener receives
                // the pair as onRealTimeInfoChange was called.
                mHandleListener
                        .handleOnRealTimeInfoChange(msg.arg1, msg.obj);
            }
        });

        /* setNextPlayerVideoInfo*/
        mMessageHandler.put(MSG_SET_NEXT_PLAYER_VIDEO_INFO, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetNextPlayerVideoInfo((TVKPlayerVideoInfo) msg.obj);
            }
        });

        /* setOnAnchorAdListener*/
        mMessageHandler.put(MSG_SET_ON_ANCHORAD_LISTENER, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                mHandleListener
                        .handleSetOnAnchorAdListener((OnAnchorAdListener) msg.obj);
            }
        });


        mMessageHandler.put(MSG_ADD_TRACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The track built by addTrack is handed over by reference; its isSelected flag is
                // false at this point.
                mHandleListener.handleAddTrack((TVKTrackInfo)msg.obj);
            }
        });

        mMessageHandler.put(MSG_GET_TRACK_LIST, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The answer is stored before the signal so that getTrackInfo returns this array
                // rather than an earlier one.
                mTrackInfos = mHandleListener.handleGetTrackInfo();
                unWriteAndCondSignalAll();
            }
        });

        mMessageHandler.put(MSG_SEL_TRACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Unboxes the Integer that selectTrack boxed through the two-argument
                // internalMessage.
                mHandleListener.handleSelectTrack((Integer) msg.obj);
            }
        });

        mMessageHandler.put(MSG_GET_SELECTED_TRACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // The same boxed type value is used both as the listener's argument and as the
                // index into mTrackIndex.
                int trackType = (Integer)msg.obj;
                // The listener is called before the array store completes, so an out-of-range type
                // still reaches the listener, then throws before the signal below.
                mTrackIndex[trackType] = mHandleListener.handleGetSelectedTrack(trackType);
                unWriteAndCondSignalAll();
            }
        });

        mMessageHandler.put(MSG_DESELECTED_TRACK, new MessageExecutor() {
            @Override
            public void execute(Message msg) {
                // Unboxes the Integer from deselectTrack, the same way MSG_SEL_TRACK does.
                mHandleListener.handleDeselectTrack((Integer) msg.obj);
            }
        });
    }

    private String messageToCommand(int msgWhat) {
        return null;
    }

}
