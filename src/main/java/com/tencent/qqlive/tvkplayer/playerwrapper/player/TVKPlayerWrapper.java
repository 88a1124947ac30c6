package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.tencent.monet.ITPMonetPlayerProcess;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetUtils;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.view.TVKPlayerVideoView;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    /**
     * 
     * 消息处理器
     * 
     */
    interface MessageExecutor {

        /**
         * what selects the executor in mMessageHandler. arg1, arg2 and data are passed through as
         * the message carries them.
         */
        abstract void execute(final int what, final long arg1, final long arg2, final Object data);

    }

    public TVKPlayerWrapper(Context context, TVKPlayerVideoView view, @Nullable Looper looper) {
        // mMessageHandler is created by its field initializer, which runs before this body, so it
        // is non-null when msgFunctionInit() fills it.
        msgFunctionInit();

        // The looper is created first, because the render surface, CGI model and player below are
        // all bound to it.
        mLooper = new WrapperInnerLooper(looper);
        mWrapperListener = new TVKPlayerWrapperListeners();
        mState = new TVKPlayerState(mWrapperListener);
        mPlaybackInfo = new TVKPlayerWrapperInfo();
        mPlaybackParams = new TVKPlayerWrapperParam();
        // The surface callback must exist before renderSurface() registers it on the next lines.
        mSurfaceCallback = new WrapperInnerSurfaceCallback();

        mPlaybackParams.context(context);
        mPlaybackParams.playerView(view);
        mPlaybackParams.videoView(view);
        mPlaybackParams.renderSurface(view, mLooper.getLooper(), mSurfaceCallback);

        mWrapperCGI = new TVKPlayerWrapperCGIModel(mLooper.getLooper(), new TVKPlayerCGICallback());
        mSwitcher = new TVKPlayerWrapperSwitchModel();

        mPlayer = new TVKTPPlayer(context, mLooper.getLooper());
        mPlayerListener = new TVKTPPlayerListener();
        mPlayer.setOnPreparedListener(mPlayerListener);
        mPlayer.setOnCompletionListener(mPlayerListener);
        mPlayer.setOnInfoListener(mPlayerListener);
        mPlayer.setOnErrorListener(mPlayerListener);
        mPlayer.setOnSeekCompleteListener(mPlayerListener);
        mPlayer.setOnVideoSizeChangedListener(mPlayerListener);
        mPlayer.setOnSubtitleDataListener(mPlayerListener);
        mPlayer.setOnVideoFrameOutListener(mPlayerListener);
        mPlayer.setOnAudioPcmOutputListener(mPlayerListener);

        mMonetAdaptor = new TVKMonetAdaptor();
        mMonetSurfaceCallback = new TPMonetSurfaceCallBack();

        // The proxy is obtained from the player, so it must come after mPlayer is constructed.
        mPlayerProxy = mPlayer.getPlayerProxy();
        mPlayerProxy.setTPPlayerProxyListener(new TVKPlayerProxyListener());

        // 需要回收的模块
        mRecycleModes = new ArrayList<>(6);
        // Every module that is recycled is listed here. mLooper is added last, after the modules
        // built on its thread.
        mRecycleModes.add(mPlaybackParams);
        mRecycleModes.add(mPlaybackInfo);
        mRecycleModes.add(mWrapperCGI);
        mRecycleModes.add(mSwitcher);
        mRecycleModes.add(mWrapperListener);
        mRecycleModes.add(mLooper);

        mReportHelper = new TVKPlayerWrapperHelper.ReportHelper(mPlayer.getReportManager());
    }

    /**
     * 
     * 实现ITVKPlayerWrapper定义的外部接口
     * 
     * 对外封装并暴露接口
     * 
     */
    @Override
    public void openMediaPlayer(final Context context, final TVKUserInfo userInfo,
            final TVKPlayerVideoInfo playerVideoInfo,
            String definition, long startPos, long endPos) {

        // All open entry points pass the same id 2. They share one state check and one log label.
        int name = 2;

        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            // This state error is reported with level 2 and an explicit type. The other open paths
            // use level 3 and no type.
            wrapperException.commInfo.level = 2;
            wrapperException.commInfo.msg = "openMediaPlayer, error state ";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.type = 111003;
            wrapperException.errInfo.code = 111003;

            processException(wrapperException);

            return;
        }

        if (!TVKPlayerWrapperHelper.ParamsHelper.
                validParamsForOpenMedia(context, userInfo, playerVideoInfo,
                        definition, startPos, endPos)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 3;
            wrapperException.commInfo.msg = "openMediaPlayer, params is invalid";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.code = 111002;

            processException(wrapperException);

            return;
        }

        // 处理请求参数相关
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);

        mPlaybackParams.userInfo(userInfo);
        mPlaybackParams.videoInfo(playerVideoInfo);
        mPlaybackParams.definition(definition);

        mPlaybackParams.startPosition(startPos);
        mPlaybackParams.skipEndPosition(endPos);

        // Only the application context is kept. It replaces the context stored in the constructor,
        // so an Activity passed here is not retained.
        mPlaybackParams.context(context.getApplicationContext());
        mPlaybackParams.mediaSource(new TVKMediaSource(playerVideoInfo));
        

        // 初始化重设播放信息相关信息
        mPlaybackInfo.clear();
        mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());
        

        // 处理请求参数日志
        TVKPlayerWrapperHelper.LogHelper.
                dumpPlaybackParams("api : openMediaPlayer", this.mPlaybackParams);

        // 配置上报相关
        mReportHelper.initReportHelper(userInfo, playerVideoInfo);

        // 配置cgi请求信息
        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        mPlaybackInfo.requestInfo().definition(mPlaybackParams.definition());
        mPlaybackInfo.requestInfo().formatId(TVKPlayerWrapperHelper.PlayerVideoInfoHelper.
                        configVideoInfoFormat(mPlaybackParams.videoInfo()));
        mPlaybackInfo.requestInfo().audioTrack(
                TVKPlayerWrapperHelper.PlayerVideoInfoHelper.configVideoInfoAudio(mPlaybackParams.videoInfo()));
        
        // 请求cgi
        sendCGIRequest(0);

        // 切换状态
        mState.changeState(2);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * openMediaPlayerByUrl(Context, String, String, long, long)
     * --------------------------------------------------------------------------------------------
     */
    @Override
    public void openMediaPlayerByUrl(final Context context, 
            final String playUrl,
            final String fileId,
            final long startPosMs, final long endPosMs) throws TVKPlayerWrapperException {

        // A plain URL open carries no CDN headers, user info or video info.
        openMediaPlayerByUrl(context, playUrl, fileId, startPosMs, endPosMs, null, null);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * openMediaPlayerByUrl - 
     *      (Context, String, String, long, long, Map<String, String>, TVKUserInfo, TVKPlayerVideoInfo)
     * --------------------------------------------------------------------------------------------
     */
    private void openMediaPlayerByUrl(final Context context, 
            final String playUrl, final String fileId, 
            final long startPosMs, final long endPosMs, 
            Map<String, String> cdnHeaders, 
            final TVKUserInfo userInfo, 
            final TVKPlayerVideoInfo playerVideoInfo) throws TVKPlayerWrapperException {

        int name = 2;

        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 3;
            wrapperException.commInfo.msg = "openMediaPlayerByUrl, error state : " + mState;

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.code = 111003;

            processException(wrapperException);

            return;
        }

        // 检查 context url startPos 是否合法
        if (!TVKPlayerWrapperHelper.ParamsHelper.
                validParamsForOpenMedia(context, playUrl, startPosMs, endPosMs)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 3;
            wrapperException.commInfo.msg = "openMediaPlayerByUrl, params is invalid";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.code = 111002;

            processException(wrapperException);

            return;
        }

        // 处理请求参数相关
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);
        mPlaybackParams.userInfo(userInfo);
        mPlaybackParams.videoInfo(playerVideoInfo);
        mPlaybackParams.startPosition(startPosMs);
        mPlaybackParams.skipEndPosition(endPosMs);

        TVKMediaSource mediaSource = new TVKMediaSource(playUrl, cdnHeaders);
        mediaSource.setFileId(fileId);

        // 设置播放地址和start,end
        mPlaybackParams.mediaSource(mediaSource);
        mPlaybackParams.context(context.getApplicationContext());

        // In high-speed-rail mode, playUrl is written into the video info as a vid. The URL media
        // source built above is replaced by a vid source, and the open goes through a CGI request
        // (type 5) instead of playing the URL directly.
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.highSpeedRail(mPlaybackParams.videoInfo())) {
            TVKLogUtil.i(mTag, "api call : open media by url , high rail mode , vid :" + playUrl);

            // 初始化重设播放信息相关信息
            mPlaybackInfo.clear();
            mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());
            mPlaybackParams.videoInfo().setVid(playUrl);

            mPlaybackParams.mediaSource(new TVKMediaSource(mPlaybackParams.videoInfo()));

            // 配置cgi请求信息
            mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
            mPlaybackInfo.requestInfo().definition(mPlaybackParams.definition());
            mPlaybackInfo.requestInfo().formatId(TVKPlayerWrapperHelper.PlayerVideoInfoHelper.
                    configVideoInfoFormat(mPlaybackParams.videoInfo()));

            sendCGIRequest(5);
            mState.changeState(2);
            return;
        }

        // In the direct-URL path there is no CGI round trip. The state jumps to 3 and onVideoCGIED
        // is invoked synchronously with locally built net video info.
        mPlaybackInfo.clear();
        mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());

        // 对第三方提供的url进行处理
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);

        // 配置上报相关
        mReportHelper.initReportHelper(mPlaybackParams.userInfo(), mPlaybackParams.videoInfo());

        // 切换状态
        mState.changeState(3);
        mPlayerListener.onVideoCGIED(mPlaybackInfo.netVideoInfo());
    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * openMediaPlayerByUrl - 
     *      (Context, String, String, long, long, TVKUserInfo, TVKPlayerVideoInfo)
     * --------------------------------------------------------------------------------------------
     */
    @Override
    public void openMediaPlayerByUrl(final Context context,
            final String playUrl, final String fileId,
            final long startPosMs, final long endPosMs, 
            final TVKUserInfo userInfo,
            final TVKPlayerVideoInfo playerVideoInfo) throws TVKPlayerWrapperException {
        Map<String, String> cdnHeaders = null;
        
        // A null userInfo means no CDN headers are passed on.
        if(userInfo != null){
            cdnHeaders = userInfo.getCdnHttpHeader();
        }
        
        openMediaPlayerByUrl(context, playUrl, fileId, startPosMs, 
                endPosMs, cdnHeaders, userInfo, playerVideoInfo);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * openMediaPlayerByPfd(Context, ParcelFileDescriptor, long, long)
     * --------------------------------------------------------------------------------------------
     */
    @Override
    public void openMediaPlayerByPfd(Context context, ParcelFileDescriptor pfd, long startPos,
            long endPos) {

        int name = 2;

        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 3;
            wrapperException.commInfo.msg = "openMediaPlayerByPfd, error state";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.code = 111003;

            processException(wrapperException);

            return;
        }

        // 检查 context pfd startPos 是否合法
        if (!TVKPlayerWrapperHelper.ParamsHelper.
                validParamsForOpenMedia(context, pfd, startPos, endPos)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 3;
            wrapperException.commInfo.msg = "openMediaPlayerByPfd, params invalid";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.code = 111002;

            processException(wrapperException);

            return;
        }

        // 处理请求参数相关
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);

        // A file descriptor open has no user or video info. Empty objects are stored so later
        // reads of these params get objects rather than null.
        mPlaybackParams.userInfo(new TVKUserInfo());
        mPlaybackParams.videoInfo(new TVKPlayerVideoInfo());

        mPlaybackParams.startPosition(startPos);
        mPlaybackParams.skipEndPosition(endPos);
        mPlaybackParams.context(context.getApplicationContext());

        // 设置播放地址和start,end
        mPlaybackParams.mediaSource(new TVKMediaSource(pfd));

        // 初始化重设播放信息相关信息
        mPlaybackInfo.clear();
        mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());

        // 对第三方提供的url进行处理
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);

        // 配置上报相关
        mReportHelper.initReportHelper(mPlaybackParams.userInfo(), mPlaybackParams.videoInfo());

        // 切换状态
        mState.changeState(3);
        // onVideoCGIED gets null here because a file descriptor source has no net video info.
        mPlayerListener.onVideoCGIED(null);

    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * refreshPlayer();
     * --------------------------------------------------------------------------------------------
     */
    @Override
    public void refreshPlayer() {
        // refreshPlayer has no state check. Listeners get info 528 before the player is stopped,
        // and the level-5 exception is then processed with no error model or code set.
        mWrapperListener.onInfo(this, 528, 0L, 0L, null);
        stopInner();

        TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
        wrapperException.commInfo.state = mState.copy();
        wrapperException.commInfo.level = 5;
        wrapperException.commInfo.msg = "api call refreshPlayer";

        processException(wrapperException);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * API <*sync*> :
     * void 
     * updatePlayerVideoView(ITVKVideoViewBase)
     * --------------------------------------------------------------------------------------------
     */
    @Override
    public void updatePlayerVideoView(final ITVKVideoViewBase videoViewBase) {
        int name = 3;

        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            // A wrong-state view update is reported at level 1 with no error model or code.
            wrapperException.commInfo.level = 1;
            wrapperException.commInfo.msg = "updatePlayerVideoView, error state";

            processException(wrapperException);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);
        
        // The check is by reference: passing the current view again changes nothing, even if it is
        // null.
        if(mPlaybackParams.playerView() == videoViewBase) {
            TVKLogUtil.i(mTag, "updatePlayerVideoView: same view , so return");
            return;
        }
        
        
        TVKPlayerVideoView view = null;
        // Views that are not TVKPlayerVideoView are stored as null. Everything below then treats
        // the call as a view removal.
        if (videoViewBase instanceof TVKPlayerVideoView) {
            view = (TVKPlayerVideoView) videoViewBase;
            view.setXYaxis(mPlaybackParams.viewXYaxis());
        }
        

        mPlaybackParams.playerView(view);
        mPlaybackParams.videoView(view);

        if (view != null && mPlaybackInfo.mediaInfo() != null) {
            view.setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                    mPlaybackInfo.mediaInfo().videoHeight());
        }

        // VR rendering takes priority over Monet. Both are bypassed for HDR10 sources or when a
        // DRM type is set (anything other than -1). In that case the player gets the view surface
        // directly.
        if (mPlaybackParams.vrControl() != null && !mPlaybackInfo.isHDR10()
                && mPlaybackInfo.getDrmType() == -1) {
            ((TVKVrRenderControl) mPlaybackParams.vrControl())
                    .setRenderSurface(mPlaybackParams.renderSurface());
        } else if (mMonetPlugin != null && !mPlaybackInfo.isHDR10()
                && mPlaybackInfo.getDrmType() == -1) {
            if (mPlaybackParams.renderSurface() != null) {
                mMonetPlugin.setRenderSurface(mPlaybackParams.renderSurface().getRenderObject());
            } else {
                mMonetPlugin.setRenderSurface(null);
            }
        } else {
            mPlaybackParams.
                    renderSurface(view, mLooper.getLooper(), mSurfaceCallback);

            // A surface that exists but is not ready yet is not handed over here. It is left to
            // the surface-created callback. The player surface is cleared only when there is no
            // view at all.
            if (mPlaybackParams.renderSurface() != null
                    && mPlaybackParams.renderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
            } else {
                if (view == null) {
                    mPlayer.setSurface(null);
                }
            }
        }
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        int name = 4;
        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            // A wrong-state user-info update is reported at level 1 and the user info is not
            // stored.
            wrapperException.commInfo.level = 1;
            wrapperException.commInfo.msg = "updateUserInfo, error state";

            processException(wrapperException);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);

        // Only the stored params are updated. No new request is sent.
        mPlaybackParams.userInfo(userInfo);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Monet 
     * handle hdr10 enhance
     * --------------------------------------------------------------------------------------------
     */
    private void handleHDR10Enhance() {
        // The enhance effect is added only for non-DRM, non-HDR10 content with enhance enabled.
        // Enabled values other than 1 return without adding or removing anything.
        if (mPlaybackInfo != null
                && mPlaybackInfo.enableHDREnhance() != 0
                && mPlaybackInfo.getDrmType() == -1
                && !mPlaybackInfo.isHDR10()) {
            if (mPlaybackInfo.enableHDREnhance() == 1) {
                final TVKMonetAdaptor monetPlugin = getMonetPlayerProcess();
                if (monetPlugin != null) {
                    // 4: hdr10 enhance effect
                    TVKPlayerEffect hdr10Effect = new TVKPlayerEffect(4);
                    monetPlugin.addEffect(hdr10Effect);
                    TVKLogUtil.i(mTag, "Monet: running hdr10 enhance post processing");
                }
            }
            return;
        }

        // Only the effect is removed here. The Monet plugin keeps running, unlike the
        // super-resolution close path.
        if (mMonetAdaptor != null) {
            TVKPlayerEffect hdr10Effect = new TVKPlayerEffect(4);
            mMonetAdaptor.removeEffect(hdr10Effect);
            TVKLogUtil.i(mTag, "Monet: close hdr10 enhance post processing");
        }
    }

    /**
     * 
     * --------------------------------------------------------------------------------------------
     * Monet 
     * handle super resolution 
     * --------------------------------------------------------------------------------------------
     * 
     */
    private void handleSuperResolution() {
        if (!mPlaybackParams.isVideoCaptureMode()
                && mPlaybackInfo != null && mPlaybackInfo.needSuperResolution()
                && mPlaybackInfo.getDrmType() == -1) {
            int supportSuperResolution = TVKMonetUtils.checkSRAbility();
            int phoneSdkVersion = Build.VERSION.SDK_INT;
            // The device needs an ability value of at least 196609 (0x30001 in the hex form the
            // log prints), Android API 24 or later, and codec support.
            if (supportSuperResolution >= 196609 && phoneSdkVersion >= 24
                    && TVKCodecUtils.isSupportSuperResolution()) {
                if (mPlaybackInfo.needSuperResolution()) {
                    final TVKMonetAdaptor monetPlugin = getMonetPlayerProcess();
                    if (monetPlugin != null) {
                        // 2: super resolution effect
                        TVKPlayerEffect srEffect = new TVKPlayerEffect(2);
                        monetPlugin.addEffect(srEffect);
                        TVKLogUtil.i(mTag, "Monet: running super resolution enhance post processing");
                    }
                }
                return;
            }

            // On an unsupported device the method returns without removing an already added
            // super-resolution effect.
            TVKLogUtil.e(mTag, "The phone dont support SuperResolution: (GLES-Version): " 
                    + Integer.toHexString(supportSuperResolution));
            return;
        }

        if (mMonetAdaptor != null) {
            TVKPlayerEffect srEffect = new TVKPlayerEffect(2);
            mMonetAdaptor.removeEffect(srEffect);
            TVKLogUtil.i(mTag, "Monet: close super resolution enhance post processing");
            
            // Monet keeps running while checkEffectMap() returns true, or when there is no plugin
            // to stop.
            if (mMonetAdaptor.checkEffectMap() || mMonetPlugin == null) {
                return;
            }

            // Order matters: stop Monet and unlink it from the adaptor, then rebuild the render
            // surface from the video view. The player gets that surface back only if it is ready.
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
            mPlaybackParams.renderSurface((ITVKRenderSurface) mPlaybackParams.videoView(), 
                    mLooper.getLooper(), mSurfaceCallback);

            if (mPlaybackParams.renderSurface() != null
                    && mPlaybackParams.renderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
            }
        }
    }

    public ITPMonetPlayerProcess initMonetProcess() {
        // Repeated calls return the existing instance without preparing it or rewiring surfaces
        // again.
        if (mMonetPlugin != null) {
            return mMonetPlugin;
        }

        mMonetPlugin = new TPMonetPlayerProcess(mPlaybackParams.context());
        int ret = mMonetPlugin.prepare();
        // Any prepare result other than 12000000 counts as failure, and null is returned to the
        // caller.
        if (ret != 12000000) {
            TVKLogUtil.w(mTag, "initMonetProcess,prepare failed!");
            return null;
        }

        if (mPlaybackInfo.videoCropInfo() != null) {
            mMonetPlugin.setExtraInfo(mPlaybackInfo.videoCropInfo().width,
                    mPlaybackInfo.videoCropInfo().height,
                    mPlaybackInfo.videoCropInfo().cropLeft,
                    mPlaybackInfo.videoCropInfo().cropRight,
                    mPlaybackInfo.videoCropInfo().cropTop,
                    mPlaybackInfo.videoCropInfo().cropBottom,
                    TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }

        TVKLogUtil.i(mTag, "monet release surface for player");

        // The player is detached from the view surface before Monet takes that surface, so the
        // view surface is never attached to the player and to Monet at the same time.
        if (mPlaybackParams.renderSurface() != null) {
            mPlayer.setSurface(null);
        }

        // mediaInfo() must already be set here. Unlike videoCropInfo() it is not null-checked.
        mMonetPlugin.setFixSize(mPlaybackInfo.mediaInfo().videoWidth(),
                mPlaybackInfo.mediaInfo().videoHeight());
        
        if (mPlaybackParams.renderSurface() != null) {
            mMonetPlugin.setRenderSurface(mPlaybackParams.renderSurface().getRenderObject());
        }

        TVKLogUtil.i(mTag, "monet update surface for player");
        // From here on the player draws into Monet's SurfaceTexture, and Monet renders to the view
        // surface. If Monet has no render object, the player is left without a surface.
        if (mMonetPlugin.getRenderObject() != null) {
            mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
        }

        return mMonetPlugin;
    }

    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerState mState;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private WrapperInnerLooper mLooper;
    private TVKTPPlayer mPlayer;
    private ITPPlayerProxy mPlayerProxy;
    private TVKMonetAdaptor mMonetAdaptor;
    private TPMonetPlayerProcess mMonetPlugin;
    private List<ITVKPlayerRecycled> mRecycleModes;
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<Integer, MessageExecutor>();
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    private WrapperInnerSurfaceCallback mSurfaceCallback;
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;
    private TVKTPPlayerListener mPlayerListener;

    private String 
            mTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * 
     * internal surface callback
     * 
     */
    private class WrapperInnerSurfaceCallback implements ITVKRenderSurface.IVideoSurfaceCallBack {

        @Override
        public void onSurfaceCreated(Object renderObject) {
            handleSurfaceCreate(renderObject);
        }

        @Override
        public void onSurfaceDestroy(Object renderObject) {
            handleSurfaceDestroyed(renderObject);
        }

        @Override
        public void onSurfaceChanged(Object renderObject, int width, int height) {
            handleSurfaceChanged(renderObject, width, height);

        }
    }

    /**
     * 
     * tp surface callback in callback mode
     *
     */
    private class TPMonetSurfaceCallBack implements ITVKRenderSurface.IVideoSurfaceCallBack {

        /**
         * This forwards to the same handlers as WrapperInnerSurfaceCallback, so view and Monet
         * surface events take one path.
         */
        @Override
        public void onSurfaceCreated(Object renderObject) {
            handleSurfaceCreate(renderObject);
        }

        @Override
        public void onSurfaceDestroy(Object renderObject) {
            handleSurfaceDestroyed(renderObject);
        }

        @Override
        public void onSurfaceChanged(Object renderObject, int width, int height) {
            handleSurfaceChanged(renderObject, width, height);
        }
    }

    /**
     * The remaining ad time is supplied from the wrapper listeners on each call.
     */
    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {

        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener.getAdvRemainTimeMs();
        }

    }

    private class WrapperInnerLooper implements ITVKPlayerRecycled {

        WrapperInnerLooper(Looper looper) {
            // A caller looper is used only when it is non-null and not the main looper. Null or
            // the main looper gets a pooled HandlerThread, so wrapper work never runs on the main
            // thread.
            if (looper != null && !(looper == Looper.getMainLooper())) {
                this.looper = looper;
                this.selfMaintenance = false;
            } else {
                HandlerThread mHandlerThread = TVKHandlerThreadPool.getInstance().obtain(
                        "TVK-PlayerWrapper");
                mHandlerThread.start();
                
                this.looper = mHandlerThread.getLooper();
                this.selfMaintenance = true;
            }
        }

        /**
         * This looper is the one every model in the constructor was bound to.
         */
        private Looper getLooper() {
            return looper;
        }

        @Override
        public void recycle() {
            // Only a looper this class started is quit. A caller-supplied looper belongs to the
            // caller and is left running.
            if (selfMaintenance) {
                this.looper.quit();
            }

            TVKLogUtil.i(mTag, "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper looper;
        private boolean selfMaintenance;
    }

}
