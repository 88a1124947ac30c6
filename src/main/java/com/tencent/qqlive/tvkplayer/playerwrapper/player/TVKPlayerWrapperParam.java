/*
 * Holds the parameters of one playback in the player wrapper: media source, start and skip
 * positions, views and render surface, user and video info, speed, definition, loop, audio gain
 * and mute, VR control, live time shift and the logger. Each value sits behind a package-private
 * getter and setter named after it, and several setters clamp or default their input. Fields carry
 * an Attribute annotation that marks whether they can be taken over, and under which name, and
 * whether they reset at stop or at release. clear and recycle reset fields, and the render surface
 * wrapper is recycled before its reference is dropped. Two setter pairs keep each other in step:
 * media source and user info share CDN headers, and the logger is forwarded to whichever surface
 * wrapper is current.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKDontFuckingProguard;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKPlayerView;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 参数类模块
 */
@TVKDontFuckingProguard
class TVKPlayerWrapperParam implements ITVKPlayerLogged, ITVKPlayerRecycled {

    /*************************************注解****************************************/

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Attribute {
        // 是否suportTakeOver, 如果有则定义TakeOver的map名称
        boolean takeOverAble();

        // 如果takeOverable == true则必须定义takeOverName
        String takeOverName() default "";

        // 资源释放方式, 取决于调用清理的时机选择
        int restType();
    }

    /*************************************常量****************************************/
    final static int when_release = 0;   //  release时执行
    /**
     * Flag values for Attribute.restType and clear(int...): 0 marks release-time reset and 1 marks
     * stop-time reset; recycle passes both.
     */
    final static int when_stop = 1;      //  stop时执行

    /***********************************TakeOverable********************************/

    // 播放链接信息
    @Attribute(takeOverAble = true, takeOverName = "mMediaSource", restType = when_release)
    private TVKMediaSource mMediaSource;

    // 起播位置
    @Attribute(takeOverAble = true, takeOverName = "mLastPosition", restType = when_stop)
    private long mStartPosition;

    /***********************************non-TakeOverable******************************/

    // app context
    @Attribute(takeOverAble = false, restType = when_release)
    private Context mContext;

    // 输出Surface
    @Attribute(takeOverAble = false, restType = when_release)
    private ITVKRenderSurface mRenderSurface;

    // 播放器View
    @Attribute(takeOverAble = false, restType = when_release)
    private ITVKPlayerView mPlayerView;

    // 播放器Surface容器
    @Attribute(takeOverAble = false, restType = when_release)
    private ITVKVideoViewBase mVideoView;

    // 用户信息
    @Attribute(takeOverAble = false, restType = when_release)
    private TVKUserInfo mUserInfo;

    // 视频信息
    @Attribute(takeOverAble = false, restType = when_release)
    private TVKPlayerVideoInfo mVideoInfo;

    // 播放流程ID
    @Attribute(takeOverAble = false, restType = when_release)
    private String mFlowId;

    // 指定跳过片尾到指定停止播放的位置
    @Attribute(takeOverAble = false, restType = when_stop)
    private long mSkipEndPosition;

    // 视频播放比例
    @Attribute(takeOverAble = false, restType = when_release)
    private float mViewScaleParam;

    // 纵轴呈现方式
    @Attribute(takeOverAble = false, restType = when_release)
    private int mViewXYaxis;

    // 播放速率
    @Attribute(takeOverAble = false, restType = when_release)
    private float mSpeedRatio;

    // 视频清晰度
    @Attribute(takeOverAble = false, restType = when_stop)
    private String mDefinition;

    // 视频是否循环播放
    @Attribute(takeOverAble = false, restType = when_release)
    private boolean mIsLoopback;

    // 音频gain控制
    @Attribute(takeOverAble = false, restType = when_release)
    private float mAudioGainRatio;

    // 静音控制
    @Attribute(takeOverAble = false, restType = when_release)
    private boolean mOutputMute;

    // vr control
    @Attribute(takeOverAble = false, restType = when_release)
    private ITVKVRControl mVRControl;

    // 直播回看时移
    @Attribute(takeOverAble = false, restType = when_stop)
    private long mLiveBackPlayTimeSec;

    // 播放Logger参数
    @Attribute(takeOverAble = false, restType = when_release)
    private TVKPlayerLogContext mLogger;

    // 日志tag
    private String mTag;

    /**********************************操作*******************************************/

    /**
     * 资源释放时调用，清除全部字段
     *
     * @param flag = when_release, 清空时机是release
     *               when_stop, 清空时机是stop
     * @throws ClassNotFoundException
     */
    private void clear(int flag) throws ClassNotFoundException {
        // Each pass resets the fields listed below; mLogger and mTag are left untouched, which
        // lets recycle still log with the current tag after clearing.
        mContext = null;

        // The cast holds because the only non-null value ever stored in mRenderSurface is the
        // TVKPlayerWrapperRenderSurface built in renderSurface(...); recycling it unhooks it from
        // the real surface before the reference is dropped.
        if (mRenderSurface != null) {
            ((TVKPlayerWrapperRenderSurface) mRenderSurface).recycle();
        }
        mRenderSurface = null;
        mPlayerView = null;
        mVideoView = null;
        mMediaSource = null;

        // After a clear, userInfo() returns a fresh empty TVKUserInfo and definition() returns
        // "auto". A newly constructed instance instead has null and an empty string.
        mUserInfo = new TVKUserInfo();
        mVideoInfo = null;
        mFlowId = "";
        mStartPosition = 0;
        mSkipEndPosition = 0;
        mViewScaleParam = 1.0f;
        mViewXYaxis = 0;
        mSpeedRatio = 1.0f;
        mDefinition = "auto";
        mIsLoopback = false;

        mAudioGainRatio = 1.0f;
        mOutputMute = false;

        mVRControl = null;
        mLiveBackPlayTimeSec = 0;
    }

    /**
     * 资源释放调用
     *
     * @param fields = 0: release , 1: stop
     */
    void clear(int... fields) {

        // Each flag runs one reset pass, so recycle resets twice. The second pass finds
        // mRenderSurface already null, so the surface wrapper is recycled only once.
        for (int i : fields) {
            try {
                clear(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**************************************Life-cycle*************************************/

    /**
     * 构造函数，初始化重要参数
     */
    TVKPlayerWrapperParam() {
        // Fields not set there, including context, views, surface, flow id, logger and tag, start
        // at Java's default of null.
        initDefaultValues();
    }

    @Override
    public void recycle() {
        clear(when_stop, when_release);
        TVKLogUtil.i(mTag, "wrapper models recycle : wrapper param recycled");
    }

    /************************************* all type of getter/setter****************************/

    /**
     * 处理播放过程中出现的多个surface的情形，新的会取代老的surface，并把老的surface清空
     *
     * @param surface 渲染Surface
     */
    void renderSurface(ITVKRenderSurface surface, Looper logicHandlerLooper,
                       ITVKRenderSurface.IVideoSurfaceCallBack callback) {
        // Passing the object already stored does nothing, so the current wrapper is neither
        // recycled nor rebuilt.
        if (mRenderSurface != null && mRenderSurface == surface) {
            return;
        }

        // The old wrapper loses the caller's callback and is recycled, which removes its listener
        // from the real surface and drops its pending posts before it is replaced.
        if (mRenderSurface != null) {
            mRenderSurface.removeSurfaceCallBack(callback);
            ((TVKPlayerWrapperRenderSurface) mRenderSurface).recycle();
            mRenderSurface = null;
        }

        // A new wrapper is built only when surface, looper and callback are all non-null.
        // Otherwise mRenderSurface stays null, so renderSurface(null, ...) just detaches the
        // current one.
        if (surface != null && logicHandlerLooper != null && callback != null) {
            mRenderSurface = new TVKPlayerWrapperRenderSurface(surface, logicHandlerLooper);
            mRenderSurface.addSurfaceCallBack(callback);
        }

        // The new wrapper gets the current logger so its log tag matches. setLoggerContext does
        // the same for a logger set later, so the two calls may come in either order.
        if (mRenderSurface != null && mLogger != null) {
            ((TVKPlayerWrapperRenderSurface) mRenderSurface).logContext(mLogger);
        }
    }

    ITVKRenderSurface renderSurface() {
        return mRenderSurface;
    }

    /**
     * 播放容器View
     *
     * @param playerView 播放器播放View
     */
    void playerView(ITVKPlayerView playerView) {
        mPlayerView = playerView;
    }

    ITVKPlayerView playerView() {
        return mPlayerView;
    }

    /**
     * 播放容器View
     *
     * @param videoView 播放器渲染容器
     */
    void videoView(ITVKVideoViewBase videoView) {

        // The old view's mid layout is read before replacement and moved onto the new view
        // together with the stored scale and axis, so swapping views keeps these settings; when
        // the new view is null, the layout is dropped.
        ViewGroup midLayout = (mVideoView == null ? null : mVideoView.getMidLayout());

        mVideoView = videoView;

        if (mVideoView != null) {
            mVideoView.setMidLayout(midLayout);
            mVideoView.setScaleParam(mViewScaleParam);
            mVideoView.setXYaxis(mViewXYaxis);
        }
    }

    ITVKVideoViewBase videoView() {
        return mVideoView;
    }

    /**
     * 设置Android应用Context
     *
     * @param context 播放context
     */
    void context(Context context) {
        this.mContext = context;
    }

    Context context() {
        return mContext;
    }

    /**
     * 设定视频对象
     *
     * @param mediaSource 指向外部传递进来的视频信息对象
     */
    void mediaSource(@NonNull TVKMediaSource mediaSource) {
        // Copies the current user's CDN headers onto the source. userInfo(...) does the same from
        // the other side, so whichever is set last, the source carries the current user's headers.
        mMediaSource = mediaSource;
        if (mUserInfo != null) {
            mMediaSource.setHttpHeaders(mUserInfo.getCdnHttpHeader());
        }
    }

    TVKMediaSource mediaSource() {
        return mMediaSource;
    }

    /**
     * 设置用户信息，为null时保留原有信息
     *
     * @param userInfo 播放用户信息
     */
    void userInfo(TVKUserInfo userInfo) {
        // A null argument keeps the previous info. On a fresh instance that is still null, so the
        // header copy is skipped.
        mUserInfo = (userInfo == null ? mUserInfo : userInfo);
        if (mMediaSource != null && mUserInfo != null) {
            mMediaSource.setHttpHeaders(mUserInfo.getCdnHttpHeader());
        }
    }

    TVKUserInfo userInfo() {
        return mUserInfo;
    }

    /**
     * 视频信息
     *
     * @param videoInfo 视频信息
     */
    void videoInfo(TVKPlayerVideoInfo videoInfo) {

        // A null argument becomes an empty TVKPlayerVideoInfo, so videoInfo() is non-null after
        // any call here. An empty cid is filled from the vid, so cid "" with vid v1 leaves cid v1.
        mVideoInfo = (videoInfo == null ? new TVKPlayerVideoInfo() : videoInfo);

        if (TextUtils.isEmpty(mVideoInfo.getCid())) {
            mVideoInfo.setCid(mVideoInfo.getVid());
        }
    }

    TVKPlayerVideoInfo videoInfo() {
        return mVideoInfo;
    }

    /**
     * 播放流程ID
     *
     * @param flowId 播放流程id
     */
    void flowId(String flowId) {
        mFlowId = flowId;
    }

    String flowId() {
        return mFlowId;
    }

    /**
     * 设定起始播放位置
     *
     * @param startPos 起始播放位置
     */
    void startPosition(long startPos) {
        // Negative values are clamped: -500 becomes 0, while 1200 is kept. skipEndPosition follows
        // the same rule.
        mStartPosition = (startPos < 0L ? 0L : startPos);
    }

    long startPosition() {
        return mStartPosition;
    }

    void skipEndPosition(long skipEndPosition) {
        mSkipEndPosition = (skipEndPosition < 0L ? 0L : skipEndPosition);
    }

    long skipEndPosition() {
        return mSkipEndPosition;
    }

    /**
     * 视频播放的比例，负值按0处理
     *
     * @param scale 视频相对播放View的比例
     */
    void viewScaleParam(float scale) {
        // Only the lower bound is enforced; 0 itself is accepted, and so is any large value.
        mViewScaleParam = (scale < 0F ? 0F : scale);
    }

    float viewScaleParam() {
        return mViewScaleParam;
    }

    /**
     * 视频呈现纵轴的位置
     *
     * @param xYaxis 视频呈现纵轴
     */
    void viewXYaxis(int xYaxis) {
        mViewXYaxis = xYaxis;
    }

    int viewXYaxis() {
        return mViewXYaxis;
    }

    /**
     * 设置视频播放速率
     *
     * @param speedRatio 视频播放速率比例
     */
    void speedRatio(float speedRatio) {
        // Zero or negative rates become 0.1, not 0: 0 or -2 give 0.1, while 1.5 stays 1.5. The
        // matching getter is speedRato().
        mSpeedRatio = (speedRatio <= 0f) ? 0.1f : speedRatio;
    }

    float speedRato() {
        return mSpeedRatio;
    }

    /**
     * 设定视频分辨率
     *
     * @param definition 播放的分辨率
     */
    void definition(String definition) {
        // null is stored as an empty string, so definition() does not return null after this
        // setter runs.
        mDefinition = (definition == null ? "" : definition);
    }

    String definition() {
        return mDefinition;
    }

    void loopback(boolean isLoopback) {
        mIsLoopback = isLoopback;
    }

    boolean isLoopback() {
        return mIsLoopback;
    }

    /**
     * 控制输出音量
     *
     * @param audioGainRatio 音量控制系数
     */
    void audioGainRatio(float audioGainRatio) {
        // Negative gain is clamped to 0, and there is no upper bound.
        mAudioGainRatio = (audioGainRatio < 0F ? 0F : audioGainRatio);
    }

    float audioGainRatio() {
        return mAudioGainRatio;
    }

    void outputMute(boolean outputMute) {
        this.mOutputMute = outputMute;
    }

    boolean isOutputMute() {
        return mOutputMute;
    }

    void vrControl(ITVKVRControl VrControl) {
        mVRControl = VrControl;
    }

    ITVKVRControl vrControl() {
        return mVRControl;
    }

    void livePlayBackTimeSec(long liveBackTime) {
        // Stored as given, without the clamping the position setters apply.
        mLiveBackPlayTimeSec = liveBackTime;
    }

    long livePlayBackTimeSec() {
        return mLiveBackPlayTimeSec;
    }

    /********************************* Logger *******************************/

    TVKPlayerLogContext logContext() {
        return mLogger;
    }

    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        // Sets only this class's own tag. setLoggerContext is the call that stores the logger and
        // passes it to the surface wrapper.
        mTag = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    void setLoggerContext(TVKPlayerLogContext logContext) {
        mLogger = logContext;
        if (mRenderSurface != null) {
            ((TVKPlayerWrapperRenderSurface) mRenderSurface).logContext(mLogger);
        }
    }

    /*****************************************************************************************/
    /******************************************* Helper **************************************/
    /*****************************************************************************************/

    boolean isVideoCaptureMode() {
        // True only when video info exists and its playmode config entry equals video_capture. A
        // missing key falls back to an empty string and yields false.
        return (videoInfo() != null && "video_capture".equals(
                videoInfo().getConfigMapValue("playmode", "")));
    }

    boolean isVideoCacheRecord() {
        // Passes the current video info to the helper, and that info is null until videoInfo(...)
        // is first called.
        return TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoHasCacheRecord(videoInfo());
    }

    void dumpParams(String prefix) {
        StringBuilder sb = new StringBuilder(prefix);

        // Produces, for example, prefix([vid =v1][definition =auto][startTime =0][skipTime =0]);
        // vid is empty when no video info is set.
        sb.append("(")
                .append("[").append("vid =").append((mVideoInfo != null ? mVideoInfo.getVid() : "")).append("]")
                .append("[").append("definition =").append(mDefinition).append("]")
                .append("[").append("startTime =").append(mStartPosition).append("]")
                .append("[").append("skipTime =").append(mSkipEndPosition).append("]")
                .append(")");

        TVKLogUtil.i(mTag, sb.toString());
    }

    private void initDefaultValues() {
        mMediaSource = null;
        mUserInfo = null;
        mVideoInfo = null;
        mStartPosition = 0L;
        mSkipEndPosition = 0;
        mViewScaleParam = 1.0f;
        mViewXYaxis = 0;
        mSpeedRatio = 1.0f;
        mDefinition = "";
        mIsLoopback = false;
        mAudioGainRatio = 1.0f;
        mOutputMute = false;
        mVRControl = null;
        mLiveBackPlayTimeSec = 0;
    }
}
