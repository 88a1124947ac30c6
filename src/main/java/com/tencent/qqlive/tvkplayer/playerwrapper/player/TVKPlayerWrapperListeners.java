/*
 * Routes every player wrapper callback through one object: it implements each wrapper listener
 * interface and forwards each incoming event to the single delegate registered for that event
 * type. Each delegate field starts out pointing at a shared inner no-op object that only writes an
 * info log line, so the forwarding methods never need a null check. Callers register listeners
 * through the setters, where passing null restores the no-op object, and recycle returns its
 * listed delegates to that object. The logging tag is shared by this class and the no-op object,
 * and logContext can replace it, which changes the tag on later log lines from both.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.graphics.Bitmap;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPSubtitleData;

/**
 * 播放器流程相关的 listeners
 */
class TVKPlayerWrapperListeners implements
        ITVKPlayerLogged,
        ITVKPlayerRecycled,
        ITVKPlayerWrapper.OnAudioPcmDataListener,
        ITVKPlayerWrapper.OnCaptureImageListener,
        ITVKPlayerWrapper.OnCompletionListener,
        ITVKPlayerWrapper.OnErrorListener,
        ITVKPlayerWrapper.OnGetUserInfoListener,
        ITVKPlayerWrapper.OnInfoListener,
        ITVKPlayerWrapper.OnLogoPositionListener,
        ITVKPlayerWrapper.OnLoopBackChangedListener,
        ITVKPlayerWrapper.OnNetVideoInfoListener,
        ITVKPlayerWrapper.OnPermissionTimeoutListener,
        ITVKPlayerWrapper.OnPlayerProxyListener,
        ITVKPlayerWrapper.OnSeekCompleteListener,
        ITVKPlayerWrapper.OnVideoCGIedListener,
        ITVKPlayerWrapper.OnVideoOutputFrameListener,
        ITVKPlayerWrapper.OnVideoPreparedListener,
        ITVKPlayerWrapper.OnVideoPreparingListener,
        ITVKPlayerWrapper.OnVideoSizeChangedListener,
        ITVKPlayerWrapper.OnVideoViewChangedListener,
        TVKPlayerState.OnStateChangeListener,
        ITVKPlayerWrapper.OnSubtitleDataListener
{
    /**
     * Read at call time by both this class and the no-op inner class, so a tag set by logContext
     * appears in later logs from either; this literal is used only until logContext runs.
     */
    private String mTag = "TVKPlayer[TVKPlayerWrapperListeners]";

    /**
     * One delegate per callback type. The constructor and the setters never leave a field null,
     * because they substitute the no-op object, so the forwarding methods can call these fields
     * directly.
     */
    private ITVKPlayerWrapper.OnVideoCGIedListener mOnVideoCGIedListener;
    private ITVKPlayerWrapper.OnVideoPreparingListener mOnVideoPreparingListener;
    private ITVKPlayerWrapper.OnVideoPreparedListener mOnVideoPreparedListener;
    private ITVKPlayerWrapper.OnNetVideoInfoListener mOnNetVideoInfoListener;
    private ITVKPlayerWrapper.OnCompletionListener mOnCompletionListener;
    private ITVKPlayerWrapper.OnLoopBackChangedListener mOnLoopBackChangedListener;
    private ITVKPlayerWrapper.OnSeekCompleteListener mOnSeekCompleteListener;
    private ITVKPlayerWrapper.OnPermissionTimeoutListener mOnPermissionTimeoutListener;
    /**
     * Serves both capture outcomes, because onCaptureImageSucceed and onCaptureImageFailed read
     * this same field.
     */
    private ITVKPlayerWrapper.OnCaptureImageListener mOnCaptureImageListener;
    private ITVKPlayerWrapper.OnErrorListener mOnErrorListener;
    private ITVKPlayerWrapper.OnInfoListener mOnInfoListener;
    /**
     * The only delegate in this group whose return value is passed back to the caller;
     * onGetUserInfo returns whatever it yields, which is null while the no-op object is in place.
     */
    private ITVKPlayerWrapper.OnGetUserInfoListener mOnGetUserInfoListener;
    private ITVKPlayerWrapper.OnLogoPositionListener mOnLogoPositionListener;

    /**
     * 视频尺寸变化
     */
    private ITVKPlayerWrapper.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    /**
     * 视频画面区域变化
     */
    private ITVKPlayerWrapper.OnVideoViewChangedListener mOnVideoViewChangedListener;

    /**
     * 视频输出数据回调
     */
    private ITVKPlayerWrapper.OnVideoOutputFrameListener mOnVideoOutputFrameListener;

    /**
     * 音频数据回调
     */
    private ITVKPlayerWrapper.OnAudioPcmDataListener mOnAudioPcmDataListener;

    /**
     * 播放状态改变
     */
    private ITVKPlayerWrapper.OnPlayerStateChangeListener mOnPlayerStateChangeListener;

    /**
     * 字幕信息回调
     */
    private ITVKPlayerWrapper.OnSubtitleDataListener mOnSubtitleDataListener;

    /**
     * 播放器代理
     */
    private ITVKPlayerWrapper.OnPlayerProxyListener mOnPlayerProxyListener;


    /**
     * 空值，单位： ms
     */
    private static final long TIME_NULL_MS = -1;

    /**
     * 播放器空回调实现
     */
    private TVKPlayerWrapperListenersEmptyImpl EMPTY_LISTENERS = new TVKPlayerWrapperListenersEmptyImpl();

    /**
     * Relies on EMPTY_LISTENERS already existing: instance field initializers run before the
     * constructor body, so each assignment below stores a non-null object. The no-op class is a
     * non-static inner class, so it needs this outer instance to be created first.
     */
    public TVKPlayerWrapperListeners()
    {
        // 播放器流程相关的回调
        mOnVideoCGIedListener = EMPTY_LISTENERS;
        mOnVideoPreparingListener = EMPTY_LISTENERS;
        mOnVideoPreparedListener = EMPTY_LISTENERS;
        mOnNetVideoInfoListener = EMPTY_LISTENERS;
        mOnCompletionListener = EMPTY_LISTENERS;
        mOnSeekCompleteListener = EMPTY_LISTENERS;
        mOnPermissionTimeoutListener = EMPTY_LISTENERS;
        mOnCaptureImageListener = EMPTY_LISTENERS;
        mOnErrorListener = EMPTY_LISTENERS;
        mOnInfoListener = EMPTY_LISTENERS;
        mOnGetUserInfoListener = EMPTY_LISTENERS;
        mOnLogoPositionListener = EMPTY_LISTENERS;
        // 播放器可变重写的回调
        mOnLoopBackChangedListener = EMPTY_LISTENERS;
        mOnVideoSizeChangedListener = EMPTY_LISTENERS;
        // The no-op object fills this field even though three events read it: view size changes,
        // view creation and view destruction.
        mOnVideoViewChangedListener = EMPTY_LISTENERS;
        mOnVideoOutputFrameListener = EMPTY_LISTENERS;
        mOnAudioPcmDataListener = EMPTY_LISTENERS;
        // The no-op class also implements OnPlayerStateChangeListener, which lets the same object
        // fill this field.
        mOnPlayerStateChangeListener = EMPTY_LISTENERS;
        mOnSubtitleDataListener = EMPTY_LISTENERS;
        // getAdvRemainTimeMs reads this delegate, so until a proxy is registered it answers
        // TIME_NULL_MS, which is -1.
        mOnPlayerProxyListener = EMPTY_LISTENERS;
    }

    // region 对外接口 当前类自己持有的回调实现， 转发给外部注册的监听者
    @Override
    public void onVideoCGIed(ITVKPlayerWrapper wrapper, TVKNetVideoInfo netVideoInfo)
    {
        // The arguments are not checked here; a null netVideoInfo reaches the delegate unchanged.
        mOnVideoCGIedListener.onVideoCGIed(wrapper, netVideoInfo);
    }

    /**
     * Each forwarding method reads its delegate field when it runs, so a setter called between two
     * events takes effect from the next event on.
     */
    @Override
    public void onVideoPreparing(ITVKPlayerWrapper wrapper)
    {
        mOnVideoPreparingListener.onVideoPreparing(wrapper);
    }

    @Override
    public void onVideoPrepared(ITVKPlayerWrapper wrapper)
    {
        mOnVideoPreparedListener.onVideoPrepared(wrapper);
    }

    @Override
    public void onNetVideoInfo(ITVKPlayerWrapper wrapper, TVKNetVideoInfo netVideoInfo)
    {
        mOnNetVideoInfoListener.onNetVideoInfo(wrapper, netVideoInfo);
    }

    @Override
    public void onLoopBackChanged(ITVKPlayerWrapper wrapper)
    {
        mOnLoopBackChangedListener.onLoopBackChanged(wrapper);
    }

    // 异常类回调
    @Override
    public boolean onError(ITVKPlayerWrapper wrapper, int model, int what, int extra, String detailInfo, Object object)
    {
        // The delegate's boolean result is discarded and false is returned in every case, so
        // whoever calls this dispatcher cannot tell whether the registered listener handled the
        // error.
        mOnErrorListener.onError(wrapper, model, what, extra, detailInfo, object);
        return false;
    }

    @Override
    public boolean onInfo(ITVKPlayerWrapper wrapper, int what, long extra, long updateNum, Object object)
    {
        // As with onError, the delegate's answer is ignored and false is returned.
        mOnInfoListener.onInfo(wrapper, what, extra, updateNum, object);
        return false;
    }

    @Override
    public void onCompletion(ITVKPlayerWrapper wrapper)
    {
        mOnCompletionListener.onCompletion(wrapper);
    }

    @Override
    public void onPermissionTimeout(ITVKPlayerWrapper wrapper)
    {
        mOnPermissionTimeoutListener.onPermissionTimeout(wrapper);
    }

    @Override
    public void onSeekComplete(ITVKPlayerWrapper wrapper)
    {
        mOnSeekCompleteListener.onSeekComplete(wrapper);
    }

    /**
     * The Bitmap is passed on as received; this class keeps no reference to it after the call.
     */
    @Override
    public void onCaptureImageSucceed(ITVKPlayerWrapper wrapper, int type, int width, int height, Bitmap tempBitmap)
    {
        mOnCaptureImageListener.onCaptureImageSucceed(wrapper, type, width, height, tempBitmap);
    }

    @Override
    public void onCaptureImageFailed(ITVKPlayerWrapper wrapper, int type, int error)
    {
        mOnCaptureImageListener.onCaptureImageFailed(wrapper, type, error);
    }

    @Override
    public TVKUserInfo onGetUserInfo(ITVKPlayerWrapper wrapper)
    {
        // Unlike most forwarders here, this returns the delegate's answer. With no listener
        // registered, the no-op object yields null, so callers receive a null TVKUserInfo.
        return mOnGetUserInfoListener.onGetUserInfo(wrapper);
    }

    @Override
    public void onOriginalLogoPosition(ITVKPlayerWrapper wrapper, int srcW, int srcH, int left, int top, boolean isPlaying)
    {
        // The five values go to the delegate in the order received; nothing is scaled or
        // range-checked here.
        mOnLogoPositionListener.onOriginalLogoPosition(wrapper, srcW, srcH, left, top, isPlaying);
    }

    // 可变重写的回调
    @Override
    public void onVideoSizeChanged(ITVKPlayerWrapper wrapper, int videoWidth, int videoHeight)
    {
        mOnVideoSizeChangedListener.onVideoSizeChanged(wrapper, videoWidth, videoHeight);
    }

    /**
     * Size changes, view creation and view destruction all go to the one view delegate, so a
     * single call to setOnVideoViewChangedListener redirects all three.
     */
    @Override
    public void onVideoViewChanged(ITVKPlayerWrapper wrapper, int surfaceWidth, int surfaceHeight)
    {
        mOnVideoViewChangedListener.onVideoViewChanged(wrapper, surfaceWidth, surfaceHeight);
    }

    @Override
    public void onVideoViewCreated()
    {
        mOnVideoViewChangedListener.onVideoViewCreated();
    }

    @Override
    public void onVideoViewDestroyed()
    {
        mOnVideoViewChangedListener.onVideoViewDestroyed();
    }


    /**
     * The frame buffer is handed over by reference, together with its size and format. While no
     * frame listener is set, the no-op object writes one log line for every frame.
     */
    @Override
    public void onVideoOutputFrame(
            byte[] dataBuff, int size, int pixelFormat, int width, int height, long currentTime)
    {
        mOnVideoOutputFrameListener.onVideoOutputFrame(dataBuff, size, pixelFormat, width, height, currentTime);
    }

    /**
     * Receives state changes as a TVKPlayerState.OnStateChangeListener and passes them to the
     * wrapper-level listener registered through setOnPlayStateChangeListener.
     */
    @Override
    public void onStateChange(TVKPlayerState state)
    {
        mOnPlayerStateChangeListener.onStateChange(state);
    }

    /**
     * The PCM buffer, offset and size are passed through untouched, so the delegate must honour
     * the offset rather than read from index zero.
     */
    @Override
    public void onAudioPcmData(byte[] dataBuff, int offset, int size, long timeStamp)
    {
        mOnAudioPcmDataListener.onAudioPcmData(dataBuff, offset, size, timeStamp);
    }

    @Override
    public void onSubtitleData(TPSubtitleData subtitleData)
    {
        mOnSubtitleDataListener.onSubtitleData(subtitleData);
    }

    /**
     * Answers with whatever the proxy delegate returns; with no proxy set, the result is
     * TIME_NULL_MS, which is -1.
     */
    @Override
    public long getAdvRemainTimeMs()
    {
        return mOnPlayerProxyListener.getAdvRemainTimeMs();
    }

    // endregion

    // region 对外接口 注册外部的监听者
    // 未注册或注册为空时使用空实现

    interface Combine extends
            ITVKPlayerWrapper.OnAudioPcmDataListener,
            ITVKPlayerWrapper.OnCaptureImageListener,
            ITVKPlayerWrapper.OnCompletionListener,
            ITVKPlayerWrapper.OnErrorListener,
            ITVKPlayerWrapper.OnGetUserInfoListener,
            ITVKPlayerWrapper.OnInfoListener,
            ITVKPlayerWrapper.OnLogoPositionListener,
            ITVKPlayerWrapper.OnLoopBackChangedListener,
            ITVKPlayerWrapper.OnNetVideoInfoListener,
            ITVKPlayerWrapper.OnPermissionTimeoutListener,
            ITVKPlayerWrapper.OnPlayerProxyListener,
            ITVKPlayerWrapper.OnSeekCompleteListener,
            ITVKPlayerWrapper.OnSubtitleDataListener,
            ITVKPlayerWrapper.OnVideoCGIedListener,
            ITVKPlayerWrapper.OnVideoOutputFrameListener,
            ITVKPlayerWrapper.OnVideoPreparedListener,
            ITVKPlayerWrapper.OnVideoPreparingListener,
            ITVKPlayerWrapper.OnVideoSizeChangedListener,
            ITVKPlayerWrapper.OnVideoViewChangedListener,
            TVKPlayerState.OnStateChangeListener
    {
    }

    // 注册 监听的回调接口
    public void setOnVideoCGIedListener(ITVKPlayerWrapper.OnVideoCGIedListener onVideoCGIedListener)
    {
        // Null clears the registration by restoring the no-op object instead of storing null. A
        // non-null listener replaces any earlier one, because only one listener per event is held.
        this.mOnVideoCGIedListener = null == onVideoCGIedListener ? EMPTY_LISTENERS : onVideoCGIedListener;
    }

    public void setOnVideoPreparingListener(ITVKPlayerWrapper.OnVideoPreparingListener onVideoPreparingListener)
    {
        // Same null rule as the other setters: null puts the no-op object back, and the next
        // onVideoPreparing only logs.
        this.mOnVideoPreparingListener = null == onVideoPreparingListener ? EMPTY_LISTENERS : onVideoPreparingListener;
    }

    public void setOnVideoPreparedListener(ITVKPlayerWrapper.OnVideoPreparedListener onVideoPreparedListener)
    {
        this.mOnVideoPreparedListener = null == onVideoPreparedListener ? EMPTY_LISTENERS : onVideoPreparedListener;
    }

    public void setOnNetVideoInfoListener(ITVKPlayerWrapper.OnNetVideoInfoListener onNetVideoInfoListener)
    {
        this.mOnNetVideoInfoListener = null == onNetVideoInfoListener ? EMPTY_LISTENERS : onNetVideoInfoListener;
    }

    public void setOnCompletionListener(ITVKPlayerWrapper.OnCompletionListener onCompletionListener)
    {
        this.mOnCompletionListener = null == onCompletionListener ? EMPTY_LISTENERS : onCompletionListener;
    }

    /**
     * Fills mOnLoopBackChangedListener, the field that onLoopBackChanged reads.
     */
    public void setOnLoopbackChangedListener(ITVKPlayerWrapper.OnLoopBackChangedListener onLoopbackChangedListener)
    {
        this.mOnLoopBackChangedListener = null == onLoopbackChangedListener ? EMPTY_LISTENERS : onLoopbackChangedListener;
    }

    public void setOnPermissionTimeoutListener(ITVKPlayerWrapper.OnPermissionTimeoutListener onPermissionTimeoutListener)
    {
        this.mOnPermissionTimeoutListener = null == onPermissionTimeoutListener ? EMPTY_LISTENERS : onPermissionTimeoutListener;
    }

    public void setOnSeekCompleteListener(ITVKPlayerWrapper.OnSeekCompleteListener onSeekCompleteListener)
    {
        this.mOnSeekCompleteListener = null == onSeekCompleteListener ? EMPTY_LISTENERS : onSeekCompleteListener;
    }

    public void setOnCaptureImageListener(ITVKPlayerWrapper.OnCaptureImageListener onCaptureImageListener)
    {
        this.mOnCaptureImageListener = null == onCaptureImageListener ? EMPTY_LISTENERS : onCaptureImageListener;
    }

    public void setOnErrorListener(ITVKPlayerWrapper.OnErrorListener onErrorListener)
    {
        // Registering a listener here does not change what onError returns; it stays false
        // whatever this listener answers.
        this.mOnErrorListener = null == onErrorListener ? EMPTY_LISTENERS : onErrorListener;
    }

    public void setOnInfoListener(ITVKPlayerWrapper.OnInfoListener onInfoListener)
    {
        this.mOnInfoListener = null == onInfoListener ? EMPTY_LISTENERS : onInfoListener;
    }

    public void setOnGetUserInfoListener(ITVKPlayerWrapper.OnGetUserInfoListener onGetUserInfoListener)
    {
        // Passing null here makes onGetUserInfo return null from then on, because the no-op object
        // answers with null.
        this.mOnGetUserInfoListener = null == onGetUserInfoListener ? EMPTY_LISTENERS : onGetUserInfoListener;
    }

    public void setOnLogoPositionListener(ITVKPlayerWrapper.OnLogoPositionListener onLogoPositionListener)
    {
        this.mOnLogoPositionListener = null == onLogoPositionListener ? EMPTY_LISTENERS : onLogoPositionListener;
    }

    public void setOnVideoSizeChangedListener(ITVKPlayerWrapper.OnVideoSizeChangedListener onVideoSizeChangedListener)
    {
        this.mOnVideoSizeChangedListener = null == onVideoSizeChangedListener ? EMPTY_LISTENERS : onVideoSizeChangedListener;
    }

    public void setOnVideoViewChangedListener(ITVKPlayerWrapper.OnVideoViewChangedListener onVideoViewChangedListener)
    {
        // One registration covers onVideoViewChanged, onVideoViewCreated and onVideoViewDestroyed.
        this.mOnVideoViewChangedListener = null == onVideoViewChangedListener ? EMPTY_LISTENERS : onVideoViewChangedListener;
    }

    public void setOnVideoOutputFrameListener(ITVKPlayerWrapper.OnVideoOutputFrameListener onVideoOutputFrameListener)
    {
        // Frames start reaching this listener on the next onVideoOutputFrame call; null brings
        // back per-frame logging by the no-op object.
        this.mOnVideoOutputFrameListener = null == onVideoOutputFrameListener ? EMPTY_LISTENERS : onVideoOutputFrameListener;
    }

    public void setOnAudioPcmDataListener(ITVKPlayerWrapper.OnAudioPcmDataListener onAudioPcmDataListener)
    {
        this.mOnAudioPcmDataListener = null == onAudioPcmDataListener ? EMPTY_LISTENERS : onAudioPcmDataListener;
    }

    public void setOnPlayStateChangeListener(ITVKPlayerWrapper.OnPlayerStateChangeListener onPlayStateChangeListener)
    {
        // Feeds the onStateChange forwarder; null restores the no-op object, which only logs.
        this.mOnPlayerStateChangeListener = null == onPlayStateChangeListener ? EMPTY_LISTENERS : onPlayStateChangeListener;
    }

    public void setOnSubTitleDataListener(ITVKPlayerWrapper.OnSubtitleDataListener onSubTitleDataListener)
    {
        this.mOnSubtitleDataListener = null == onSubTitleDataListener ? EMPTY_LISTENERS : onSubTitleDataListener;
    }

    public void setOnPlayerProxyListener(ITVKPlayerWrapper.OnPlayerProxyListener playerProxyListener)
    {
        // Null restores the no-op proxy, so getAdvRemainTimeMs returns -1 until a proxy is set
        // again.
        this.mOnPlayerProxyListener = null == playerProxyListener ? EMPTY_LISTENERS : playerProxyListener;
    }

    // endregion 对外接口 注册外部的监听者

    // region 对外接口 框架提供的通用接口
    @Override
    public void logContext(TVKPlayerLogContext logContext)
    {
        // Replaces the tag for every later log call in this class and in the no-op object, which
        // reads mTag through its outer instance.
        mTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    /**
     * Points each delegate assigned below back at the no-op object and then logs once. Afterwards
     * those events still dispatch without null checks, but they reach only the no-op object. mTag
     * is left as logContext set it.
     */
    @Override
    public void recycle()
    {
        // 播放器流程回调
        mOnVideoCGIedListener = EMPTY_LISTENERS;
        mOnVideoPreparingListener = EMPTY_LISTENERS;
        mOnVideoPreparedListener = EMPTY_LISTENERS;
        mOnNetVideoInfoListener = EMPTY_LISTENERS;
        mOnCompletionListener = EMPTY_LISTENERS;
        mOnSeekCompleteListener = EMPTY_LISTENERS;
        mOnPermissionTimeoutListener = EMPTY_LISTENERS;
        mOnCaptureImageListener = EMPTY_LISTENERS;
        mOnErrorListener = EMPTY_LISTENERS;
        mOnInfoListener = EMPTY_LISTENERS;
        // 获取用户信息
        mOnGetUserInfoListener = EMPTY_LISTENERS;
        mOnLogoPositionListener = EMPTY_LISTENERS;
        // 可变重写的回调
        mOnLoopBackChangedListener = EMPTY_LISTENERS;
        mOnVideoSizeChangedListener = EMPTY_LISTENERS;
        mOnVideoViewChangedListener = EMPTY_LISTENERS;
        mOnVideoOutputFrameListener = EMPTY_LISTENERS;
        mOnAudioPcmDataListener = EMPTY_LISTENERS;
        mOnSubtitleDataListener = EMPTY_LISTENERS;
        mOnPlayerProxyListener = EMPTY_LISTENERS;
        // Written after the resets and under the current tag, which recycle does not restore to
        // its initial literal.
        TVKLogUtil.i(mTag, "wrapper models recycle : wrapper listeners model recycled");

    }

    // endregion 对外接口 框架提供的通用接口

    /**
     * 空实现
     */
    private class TVKPlayerWrapperListenersEmptyImpl implements
            ITVKPlayerWrapper.OnAudioPcmDataListener,
            ITVKPlayerWrapper.OnCaptureImageListener,
            ITVKPlayerWrapper.OnCompletionListener,
            ITVKPlayerWrapper.OnErrorListener,
            ITVKPlayerWrapper.OnGetUserInfoListener,
            ITVKPlayerWrapper.OnInfoListener,
            ITVKPlayerWrapper.OnLogoPositionListener,
            ITVKPlayerWrapper.OnLoopBackChangedListener,
            ITVKPlayerWrapper.OnNetVideoInfoListener,
            ITVKPlayerWrapper.OnPermissionTimeoutListener,
            ITVKPlayerWrapper.OnPlayerProxyListener,
            ITVKPlayerWrapper.OnPlayerStateChangeListener,
            ITVKPlayerWrapper.OnSeekCompleteListener,
            ITVKPlayerWrapper.OnVideoCGIedListener,
            ITVKPlayerWrapper.OnVideoOutputFrameListener,
            ITVKPlayerWrapper.OnVideoPreparedListener,
            ITVKPlayerWrapper.OnVideoPreparingListener,
            ITVKPlayerWrapper.OnVideoSizeChangedListener,
            ITVKPlayerWrapper.OnVideoViewChangedListener,
            ITVKPlayerWrapper.OnSubtitleDataListener
    {
        /**
         * Each no-op method writes one info line naming its event and does nothing else. As an
         * inner class, it logs under the outer instance's current mTag.
         */
        @Override
        public void onVideoCGIed(ITVKPlayerWrapper wrapper, TVKNetVideoInfo netVideoInfo)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoCGIed");
        }

        @Override
        public void onVideoPreparing(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoPreparing");
        }

        @Override
        public void onVideoPrepared(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoPrepared");
        }

        @Override
        public void onNetVideoInfo(ITVKPlayerWrapper wrapper, TVKNetVideoInfo netVideoInfo)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onNetVideoInfo");
        }

        @Override
        public boolean onError(ITVKPlayerWrapper wrapper, int model, int what, int extra, String detailInfo, Object object)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onError");
            // Returns false, the same value that the outer onError returns.
            return false;
        }

        @Override
        public boolean onInfo(ITVKPlayerWrapper wrapper, int what, long extra, long updateNum, Object object)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onInfo");
            // Same answer as the outer onInfo, so the result is false whether or not a listener is
            // registered.
            return false;
        }

        @Override
        public void onCompletion(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onCompletion");
        }

        @Override
        public void onLoopBackChanged(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onLoopBackChanged");
        }

        @Override
        public void onSeekComplete(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onSeekComplete");
        }

        @Override
        public void onPermissionTimeout(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onPermissionTimeout");
        }

        @Override
        public void onCaptureImageSucceed(ITVKPlayerWrapper wrapper, int type, int width, int height, Bitmap tempBitmap)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onCaptureImageSucceed");
        }

        @Override
        public void onCaptureImageFailed(ITVKPlayerWrapper wrapper, int type, int error)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onCaptureImageFailed");
        }

        @Override
        public TVKUserInfo onGetUserInfo(ITVKPlayerWrapper wrapper)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onGetUserInfo");
            // This null is what the outer onGetUserInfo passes straight back when no user-info
            // listener is registered.
            return null;
        }

        @Override
        public void onOriginalLogoPosition(ITVKPlayerWrapper wrapper, int viewWidth, int viewHeight, int logoWidth, int logoHeight, boolean showLogo)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onOriginalLogoPosition");
        }

        @Override
        public void onVideoSizeChanged(ITVKPlayerWrapper wrapper, int videoWidth, int videoHeight)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoSizeChanged");
        }

        @Override
        public void onVideoViewChanged(ITVKPlayerWrapper wrapper, int videoViewWidth, int videoViewHeight)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoViewChanged");
        }

        @Override
        public void onVideoViewCreated()
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoViewCreated");
        }


        @Override
        public void onVideoViewDestroyed()
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoViewDestroyed");
        }

        @Override
        public void onVideoOutputFrame(
                byte[] dataBuff, int size, int pixelFormat, int width, int height, long currentTime)
        {
            // Runs once per decoded frame while no frame listener is set, so this line is logged
            // at the frame rate.
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoOutputFrame");
        }


        @Override
        public void onStateChange(TVKPlayerState state)
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , onVideoOutputFrame");
        }

        @Override
        public void onAudioPcmData(byte[] dataBuff, int offset, int size, long timeStamp)
        {
            // Like the frame case, this runs for every PCM buffer delivered while no audio
            // listener is registered.
            TVKLogUtil.i(mTag, "empty wrapper listener , onAudioPcmData");
        }

        @Override
        public void onSubtitleData(TPSubtitleData subtitleData)
        {
            // Subtitle data is dropped here; only the event name is logged.
            TVKLogUtil.i(mTag, "empty wrapper listener , onSubtitleData");
        }

        @Override
        public long getAdvRemainTimeMs()
        {
            TVKLogUtil.i(mTag, "empty wrapper listener , getAdvRemainTimeMs");
            // -1 from TIME_NULL_MS, which the constant's note marks as the empty value in
            // milliseconds; the outer getAdvRemainTimeMs hands it back unchanged.
            return TIME_NULL_MS;
        }
    }
}
