/*
 * Wraps a TVKTPPlayer behind a playback API that checks the current state before every call. Open
 * calls store their inputs in mPlaybackParams and ask mWrapperCGI for video info. The CGI callback
 * fills mPlaybackInfo, after which prepare, start and the switch calls drive the player. Every
 * failure becomes a TVKPlayerWrapperException, which processException routes by level to logging,
 * error, retry or reopen handling. Definition, audio and subtitle switches are tracked as tasks in
 * mSwitcher and finished by player info messages, while suspend states in mState mark flows in
 * progress. Output goes to the view directly, through a VR renderer, or through a Monet
 * post-processing plugin.
 */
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
import android.text.TextUtils;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import java.io.IOException;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPPropertyID;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    /**
     * 
     * 消息处理器
     * 
     */
    interface MessageExecutor {

        /**
         * Receives a converted player info code with its two numeric arguments and its payload,
         * exactly as handleOnPlayerInfo got them. msgFunctionInit registers one executor per code
         * in mMessageHandler, and codes without an executor are forwarded to onInfo unchanged.
         */
        abstract void execute(final int what, final long arg1, final long arg2, final Object data);

    }

    /**
     * The wiring order matters. msgFunctionInit fills the dispatch map first. The looper is built
     * before the render surface, the CGI model and the player, because each of them is handed
     * mLooper's Looper. A null looper or the main looper makes the wrapper take its own handler
     * thread, as WrapperInnerLooper shows.
     */
    public TVKPlayerWrapper(Context context, TVKPlayerVideoView view, @Nullable Looper looper) {
        msgFunctionInit();

        mLooper = new WrapperInnerLooper(looper);
        mWrapperListener = new TVKPlayerWrapperListeners();
        mState = new TVKPlayerState(mWrapperListener);
        mPlaybackInfo = new TVKPlayerWrapperInfo();
        mPlaybackParams = new TVKPlayerWrapperParam();
        mSurfaceCallback = new WrapperInnerSurfaceCallback();

        mPlaybackParams.context(context);
        mPlaybackParams.playerView(view);
        mPlaybackParams.videoView(view);
        // The render surface is built from the same view and registers mSurfaceCallback. From then
        // on, surface create, change and destroy events reach handleSurfaceCreate,
        // handleSurfaceChanged and handleSurfaceDestroyed.
        mPlaybackParams.renderSurface(view, mLooper.getLooper(), mSurfaceCallback);

        mWrapperCGI = new TVKPlayerWrapperCGIModel(mLooper.getLooper(), new TVKPlayerCGICallback());
        mSwitcher = new TVKPlayerWrapperSwitchModel();

        mPlayer = new TVKTPPlayer(context, mLooper.getLooper());
        mPlayerListener = new TVKTPPlayerListener();
        // One listener object receives every player callback. Each callback method first checks
        // the current state through invalidCallBack before acting.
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

        // The proxy listener lets the player's proxy ask the external listeners for the remaining
        // ad time.
        mPlayerProxy = mPlayer.getPlayerProxy();
        mPlayerProxy.setTPPlayerProxyListener(new TVKPlayerProxyListener());

        // 需要回收的模块
        mRecycleModes = new ArrayList<>(6);
        // releaseInner recycles these modules in insertion order. The looper is added last, so an
        // owned looper is quit only after every other module has been recycled.
        mRecycleModes.add(mPlaybackParams);
        mRecycleModes.add(mPlaybackInfo);
        mRecycleModes.add(mWrapperCGI);
        mRecycleModes.add(mSwitcher);
        mRecycleModes.add(mWrapperListener);
        mRecycleModes.add(mLooper);

        // The report helper is bound to the player's report manager here. It is filled with user
        // and video info on each open and notified around every CGI request.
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

        // This API id is passed both to invalidCall and to the call logger. All three open methods
        // use 2, so they share one state rule in TVKPlayerStateStrategy.
        int name = 2;

        // A wrong-state open is reported at level 2, which goes through processErrorException.
        // That stops the player, clears params and info, sets state 1 and fires onError with model
        // 10000 + 200 = 10200 and code 111003.
        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 2;
            wrapperException.commInfo.msg = "openMediaPlayer, error state ";

            wrapperException.errInfo.model = 200;
            wrapperException.errInfo.type = 111003;
            wrapperException.errInfo.code = 111003;

            processException(wrapperException);

            return;
        }

        // A parameter failure is raised at level 3. In a debug SDK build processFatalException
        // throws it out of this call. Otherwise it is downgraded to level 2 and ends in onError
        // with model 10200 and code 111002.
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

        // Only the application context is stored, not the context the caller passed in.
        mPlaybackParams.context(context.getApplicationContext());
        mPlaybackParams.mediaSource(new TVKMediaSource(playerVideoInfo));
        

        // 初始化重设播放信息相关信息
        mPlaybackInfo.clear();
        // Any playback info from a previous open is dropped first. lastPosition is seeded with the
        // start position because setupPlayerOptionalParams later hands lastPosition, not
        // startPosition, to the player as its start option.
        mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());
        

        // 处理请求参数日志
        TVKPlayerWrapperHelper.LogHelper.
                dumpPlaybackParams("api : openMediaPlayer", this.mPlaybackParams);

        // 配置上报相关
        mReportHelper.initReportHelper(userInfo, playerVideoInfo);

        // 配置cgi请求信息
        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        // The CGI model reads flow id, definition, format and audio track from requestInfo, so all
        // four must be set before the request. Request type 0 is the normal open. Its success
        // arrives in TVKPlayerCGICallback, which calls handleOnVideoInfoForNormalOpen to move to
        // state 3 and fire onVideoCGIed. State 2 is set right after the request is sent.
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

        // Delegates to the private overload with null CDN headers, null user info and null video
        // info.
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

        // Unlike openMediaPlayer, a wrong state here is level 3. A debug SDK build throws it to
        // the caller; otherwise it is downgraded to the level-2 error path.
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

        // The media source carries the URL and the optional CDN headers, and the file id is
        // attached to it separately.
        TVKMediaSource mediaSource = new TVKMediaSource(playUrl, cdnHeaders);
        mediaSource.setFileId(fileId);

        // 设置播放地址和start,end
        mPlaybackParams.mediaSource(mediaSource);
        mPlaybackParams.context(context.getApplicationContext());

        // In high-rail mode the URL is treated as a vid. A vid-based media source replaces the URL
        // source and a type 5 CGI request is sent. onGetHighRailInfoSuccess answers it by
        // installing the returned URL and moving to state 3.
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.highSpeedRail(mPlaybackParams.videoInfo())) {
            TVKLogUtil.i(mTag, "api call : open media by url , high rail mode , vid :" + playUrl);

            // 初始化重设播放信息相关信息
            mPlaybackInfo.clear();
            mPlaybackInfo.lastPosition(mPlaybackParams.startPosition());
            // This path writes the vid into the caller's video info object, so it dereferences
            // videoInfo and needs a non-null one.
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

        // Without high rail no CGI request is made. The URL becomes playback info directly, the
        // state jumps to 3 and onVideoCGIED fires before this method returns, so the caller may
        // call prepare right away.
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
        // CDN headers are taken from the user info when there is one; otherwise the media source
        // is built without headers.
        Map<String, String> cdnHeaders = null;
        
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

        // Fresh, empty user and video info objects are stored, so later steps that read them, such
        // as report setup, receive non-null values.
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
        // A file descriptor has no video info, so the CGIed callback receives null.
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
        // There is no state check here. The method announces info 528, stops the player and raises
        // a level-5 exception. processReOpenException then sets suspend 106 and sends CGI type 9.
        // Its success replays playVideoWithMediaSource, and handleState reports info 529 once the
        // player is prepared.
        mWrapperListener.onInfo(this, 528, 0L, 0L, null);
        // stopInner saves the current position in lastPosition. The reopened player therefore
        // starts from where playback was stopped.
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
            wrapperException.commInfo.level = 1;
            wrapperException.commInfo.msg = "updatePlayerVideoView, error state";

            processException(wrapperException);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);
        
        // Only an identical object is ignored. A different view, or null, goes through the routing
        // below.
        if(mPlaybackParams.playerView() == videoViewBase) {
            TVKLogUtil.i(mTag, "updatePlayerVideoView: same view , so return");
            return;
        }
        
        
        TVKPlayerVideoView view = null;
        // Any view that is not a TVKPlayerVideoView is treated as null. That detaches the player
        // output below.
        if (videoViewBase instanceof TVKPlayerVideoView) {
            view = (TVKPlayerVideoView) videoViewBase;
            view.setXYaxis(mPlaybackParams.viewXYaxis());
        }
        

        mPlaybackParams.playerView(view);
        mPlaybackParams.videoView(view);

        // The new view is sized to the known video size at once, instead of waiting for the next
        // onVideoSizeChanged.
        if (view != null && mPlaybackInfo.mediaInfo() != null) {
            view.setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                    mPlaybackInfo.mediaInfo().videoHeight());
        }

        // Output routing has three exclusive paths. An active VR control takes the new render
        // surface; otherwise a running Monet plugin renders to it; otherwise the player is given
        // the surface directly. HDR10 and DRM sources skip the first two paths, because both
        // require a non-HDR10 source with drm type -1.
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
            // The render surface is rebuilt for the new view and registers mSurfaceCallback. The
            // player receives it now only if the surface already exists; otherwise
            // handleSurfaceCreate hands it over when the surface is created.
            mPlaybackParams.
                    renderSurface(view, mLooper.getLooper(), mSurfaceCallback);

            if (mPlaybackParams.renderSurface() != null
                    && mPlaybackParams.renderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
            } else {
                // With no view the player output is detached explicitly. A view whose surface is
                // not ready yet leaves the current player surface unchanged.
                if (view == null) {
                    mPlayer.setSurface(null);
                }
            }
        }
    }

    @Override
    public void updateUserInfo(TVKUserInfo userInfo) {
        // The user info is only stored in mPlaybackParams, which later CGI requests read. Nothing
        // is sent at this point.
        int name = 4;
        if (invalidCall(name)) {
            TVKPlayerWrapperException wrapperException = new TVKPlayerWrapperException();
            wrapperException.commInfo.state = mState.copy();
            wrapperException.commInfo.level = 1;
            wrapperException.commInfo.msg = "updateUserInfo, error state";

            processException(wrapperException);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(name);

        mPlaybackParams.userInfo(userInfo);
    }

    /**
     * --------------------------------------------------------------------------------------------
     * Monet 
     * handle hdr10 enhance
     * --------------------------------------------------------------------------------------------
     */
    private void handleHDR10Enhance() {
        // Enhancement runs only when the enable flag is nonzero, the source has no DRM (drm type
        // -1) and the source is not already HDR10. In every other case effect 4 is removed from
        // the adaptor.
        if (mPlaybackInfo != null
                && mPlaybackInfo.enableHDREnhance() != 0
                && mPlaybackInfo.getDrmType() == -1
                && !mPlaybackInfo.isHDR10()) {
            // Only flag value 1 adds the effect. Other nonzero values return without adding the
            // effect and without removing it.
            if (mPlaybackInfo.enableHDREnhance() == 1) {
                // getMonetPlayerProcess creates and prepares the plugin on first use. It returns
                // null while VR rendering is active, and then no effect is added.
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

        // The removal goes through the adaptor even when no plugin exists. Unlike
        // handleSuperResolution, this method never stops the plugin.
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
        // Super resolution is considered only outside video capture mode, when the playback info
        // asks for it and the source has no DRM. If any of these fails, effect 2 is removed
        // instead of checking the device.
        if (!mPlaybackParams.isVideoCaptureMode()
                && mPlaybackInfo != null && mPlaybackInfo.needSuperResolution()
                && mPlaybackInfo.getDrmType() == -1) {
            int supportSuperResolution = TVKMonetUtils.checkSRAbility();
            int phoneSdkVersion = Build.VERSION.SDK_INT;
            // The device must report an ability value of at least 196609, run Android API level 24
            // or later, and pass the codec check. If not, an error with the ability value in hex
            // is logged and nothing else changes.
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

            TVKLogUtil.e(mTag, "The phone dont support SuperResolution: (GLES-Version): " 
                    + Integer.toHexString(supportSuperResolution));
            return;
        }

        // After effect 2 is removed, the plugin is torn down only when checkEffectMap returns
        // false and a plugin exists. The view's render surface is then rebuilt and given back to
        // the player if it is ready.
        if (mMonetAdaptor != null) {
            TVKPlayerEffect srEffect = new TVKPlayerEffect(2);
            mMonetAdaptor.removeEffect(srEffect);
            TVKLogUtil.i(mTag, "Monet: close super resolution enhance post processing");
            
            if (mMonetAdaptor.checkEffectMap() || mMonetPlugin == null) {
                return;
            }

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

    /**
     * Lazily creates the Monet plugin and places it between the player and the view. The player's
     * surface is cleared, the plugin renders to the view's render object, and the player then
     * decodes into a Surface built from the plugin's SurfaceTexture. The method returns the cached
     * plugin when one exists, and null if prepare fails.
     */
    public ITPMonetPlayerProcess initMonetProcess() {
        if (mMonetPlugin != null) {
            return mMonetPlugin;
        }

        mMonetPlugin = new TPMonetPlayerProcess(mPlaybackParams.context());
        int ret = mMonetPlugin.prepare();
        // 12000000 is the only prepare result accepted. Any other value drops the new instance, so
        // the next call tries again from scratch.
        if (ret != 12000000) {
            TVKLogUtil.w(mTag, "initMonetProcess,prepare failed!");
            mMonetPlugin = null;
            return null;
        }

        // Crop info saved earlier by handlePlayerVideoCrop is replayed here, so a plugin created
        // during playback starts with the current crop.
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

        // The player is detached from the view surface before the plugin takes that surface over.
        if (mPlaybackParams.renderSurface() != null) {
            mPlayer.setSurface(null);
        }

        // The plugin's output size follows the video size recorded in mediaInfo.
        // onVideoSizeChanged and onPrepared update the plugin again through setFixSize.
        mMonetPlugin.setFixSize(mPlaybackInfo.mediaInfo().videoWidth(),
                mPlaybackInfo.mediaInfo().videoHeight());
        
        if (mPlaybackParams.renderSurface() != null) {
            mMonetPlugin.setRenderSurface(mPlaybackParams.renderSurface().getRenderObject());
        }

        TVKLogUtil.i(mTag, "monet update surface for player");
        // If the plugin offers no render object, the player is left without a surface after the
        // detach above.
        if (mMonetPlugin.getRenderObject() != null) {
            mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
        }

        return mMonetPlugin;
    }


    /**
     * 外部监听回调
     */
    private TVKPlayerWrapperListeners mWrapperListener;

    /**
     * 播放器情报相关
     */
    private TVKPlayerState mState;
    // 播放参数
    private TVKPlayerWrapperParam mPlaybackParams;
    // 播放信息（GetVInfo、播放URL等）
    private TVKPlayerWrapperInfo mPlaybackInfo;
    // 播放CGI
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    // 切换模块
    private TVKPlayerWrapperSwitchModel mSwitcher;
    /**
     * Owns or borrows the looper shared by the render surface, the CGI model and the player. It is
     * recycled last by releaseInner.
     */
    private WrapperInnerLooper mLooper;
	// 播放器
	private TVKTPPlayer mPlayer;
    /**
     * Proxy side of mPlayer. It receives the active flag from real-time info, and its listener
     * answers remaining-ad-time queries.
     */
    private ITPPlayerProxy mPlayerProxy;
    /**
     * Outlives individual plugins. Effects are added to and removed from it, and setPlugin
     * attaches or detaches the current mMonetPlugin.
     */
    private TVKMonetAdaptor mMonetAdaptor;
    /**
     * Non-null only while the Monet path is active. Most routing code checks it to decide whether
     * the player renders into the plugin or straight into the view.
     */
    private TPMonetPlayerProcess mMonetPlugin;
    /**
     * Modules whose recycle method runs, in list order, when the wrapper is released.
     */
    private List<ITVKPlayerRecycled> mRecycleModes;
    /**
     * Maps a converted player info code to its handler. msgFunctionInit fills it once during
     * construction, and codes with no entry are forwarded unchanged to onInfo.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<Integer, MessageExecutor>();


    /**
     * 上报相关
     */
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    /**
     * Registered on the render surface by the constructor, updatePlayerVideoView and
     * playVideoWithMediaSource. It forwards to the three surface handlers.
     */
    private WrapperInnerSurfaceCallback mSurfaceCallback;
    /**
     * Forwards to the same three handlers as mSurfaceCallback. stopInner removes this instance
     * from the render surface.
     */
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;


    /**
     * 内部监听回调
     */
    private TVKTPPlayerListener mPlayerListener;

    // 全局日志标签
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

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
     * Answers the player proxy's query for the remaining ad time by asking the external listeners.
     */
    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {

        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener.getAdvRemainTimeMs();
        }

    }

    private class WrapperInnerLooper implements ITVKPlayerRecycled {

        /**
         * A caller looper other than the main one is borrowed and never quit. A null looper or the
         * main looper makes the wrapper take a handler thread from the shared pool, start it and
         * own it, so the wrapper's work does not run on the main looper.
         */
        WrapperInnerLooper(Looper looper) {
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

        private Looper getLooper() {
            return looper;
        }

        @Override
        public void recycle() {
            // Only an owned looper is quit here; a borrowed one keeps running for its owner.
            if (selfMaintenance) {
                this.looper.quit();
            }

            TVKLogUtil.i(mTag, "wrapper models recycle : wrapper looper model recycled");
        }

        private Looper looper;
        private boolean selfMaintenance;
    }

    /**
     * VR and Monet are exclusive. While a VR control exists, no plugin is created and callers get
     * null. Otherwise the plugin is created on demand and attached to the adaptor. The adaptor is
     * returned even when prepare failed, in which case the plugin attached to it is null.
     */
    @Override
    public TVKMonetAdaptor getMonetPlayerProcess() {
        if (mPlaybackParams.vrControl() != null) {
            return null;
        }

        ITPMonetPlayerProcess monetPlagin = initMonetProcess();
        mMonetAdaptor.setPlugin(monetPlagin);
        return mMonetAdaptor;
    }

    @Override
    public void setFlowId(String flowId) {
        // Only stored. The flow id is copied into requestInfo by the next open, definition switch
        // or self-adaptive switch.
        mPlaybackParams.flowId(flowId);
    }

    @Override
    public void setVideoScaleParam(float scaleParam) {
        if (invalidCall(5)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            TVKLogUtil.i(mTag, "monet release surface for player");
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setVideoScaleParam, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(5);
        // The scale is stored in mPlaybackParams and also pushed to the current view when there is
        // one.
        mPlaybackParams.viewScaleParam(scaleParam);
        if (mPlaybackParams.videoView() != null) {
            mPlaybackParams.videoView().setScaleParam(scaleParam);
        }
    }

    @Override
    public void setXYaxis(int xyaxis) {
        if (invalidCall(5)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setXYaxis, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(5);
        // The stored axis is also applied to any view passed later to updatePlayerVideoView.
        mPlaybackParams.viewXYaxis(xyaxis);
        if (mPlaybackParams.videoView() != null) {
            mPlaybackParams.videoView().setXYaxis(mPlaybackParams.viewXYaxis());
        }
    }

    @Override
    public void setPlaySpeedRatio(float speed) {
        if (invalidCall(6)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setPlaySpeedRatio, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(6);
        // The ratio is stored first so that setupPlayerOptionalParams applies it again after the
        // player is reset for the next prepare.
        mPlaybackParams.speedRatio(speed);
        mPlayer.setPlaySpeedRatio(mPlaybackParams.speedRato());
    }

    @Override
    public void prepare() {
        // Runs synchronously up to prepareAsync. Completion arrives later in
        // TVKTPPlayerListener.onPrepared, and failures are reported through processException.
        if (invalidCall(33)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "prepare, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(33);
        playVideoWithMediaSource();
    }

    @Override
    public void start() {
        // Start is refused while a definition reopen (suspend 102) or an error retry (104) is
        // rebuilding the player. Both flows end in handleState, which either fires onVideoPrepared
        // or starts the player itself.
        if (mState.suspendIs(102)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "start, error state";
            processException(ex);
            return;
        }
        if (mState.suspendIs(104)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "start, error state";
            processException(ex);
            return;
        }
        if (invalidCall(7)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "start, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(7);
        startInner();
    }

    @Override
    public void pause() {
        if (invalidCall(8)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "pause, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(8);
        pauseInner();
    }

    @Override
    public void stop() {
        if (invalidCall(9)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "stop, error state";
            processException(ex);
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(9);
        // State 9 covers the teardown steps and state 10 is set when they are done. The suspend
        // state is cleared last, so no pending flow survives a stop.
        mState.changeState(9);
        stopInner();
        // Stop also drops VR rendering and the Monet plugin, so the next prepare starts with
        // neither.
        if (mPlaybackParams.vrControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.vrControl()).releaseRender();
            mPlaybackParams.vrControl(null);
        }
        if (mMonetPlugin != null) {
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }
        mPlaybackParams.clear(1);
        mState.changeState(10);
        mState.changeSuspendState(100);
    }

    /**
     * Registers a switcher task of type 2 under the subtitle's name, announces info 128 with that
     * name, and asks the player to select the matching track under the task id. The player answers
     * with info 130, which handlePlayerSelectTrack routes to the subtitle success or failure
     * handler.
     */
    private void selectSubtitle(TVKTrackInfo info) {
        String name = info.name;
        // The lookup runs before the task is added. -1 means the player has no subtitle track with
        // this name.
        int id = TVKPlayerWrapperHelper.PlayerHelper.getSubtitleTrackIdByName(name, mPlayer.getTrackInfo());

        mPlaybackInfo.requestInfo().extraString(name);
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(2, mPlaybackInfo.requestInfo());

        // retCode 1 means the switcher already holds this task as a duplicate. Nothing is sent to
        // the player; the caller has already set isSelected.
        if (ret.retCode == 1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = String.format("switch subtitle track model : add task when select, but duplicate , subtitle name :%s",
                    ret.retInfo.extraString());
            processException(ex);
            return;
        }

        mWrapperListener.onInfo(this, 128, 0L, 0L, name);

        // A missing player track fails the task at once and sends info 129, so the announcement
        // made with info 128 is still followed by 129.
        if (id == -1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle , but player track id -1, failed ";
            processException(ex);
            mSwitcher.driveTaskWhenPlayerFailed(2, ret.taskId);
            mWrapperListener.onInfo(this,
                    129,
                    0L, 0L, name);
            return;
        }
        mPlayer.selectTrack(id, ret.taskId);
    }

    /**
     * Deselecting is modelled as switching to the placeholder name
     * tvk_original_subtitle_track_name. The player's currently selected subtitle track is
     * deselected under the new task id, and info 128 carries an empty name.
     */
    private void deselectSubtitle(TVKTrackInfo info) {
        mPlaybackInfo.requestInfo().extraString("tvk_original_subtitle_track_name");
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(2, mPlaybackInfo.requestInfo());

        int id = TVKPlayerWrapperHelper.PlayerHelper.getPlayerSelectedSubTitleTrackId(mPlayer.getTrackInfo());

        if (ret.retCode == 1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = String.format("switch subtitle track model : add task when select, but duplicate , subtitle name :%s",
                    ret.retInfo.extraString());
            processException(ex);
            return;
        }

        // -1 means the player reports no selected subtitle track. The task is failed and no info
        // message is sent.
        if (id == -1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle , deselect , but no selected track in player ";
            processException(ex);
            mSwitcher.driveTaskWhenPlayerFailed(2, ret.taskId);
            return;
        }
        mWrapperListener.onInfo(this, 128, 0L, 0L, "");
        mPlayer.deselectTrack(id, ret.taskId);
    }

    /**
     * There are two routes. A non-external track whose play URL is unknown needs video info first,
     * so a type 3 CGI request carries the new task id and the selection continues in
     * handleOnVideoInfoForSelectAudioTrack. Otherwise selectAudioTrack(RequestInfo) switches the
     * player directly. Suspend state 103 marks the switch until a handler resets it to 100.
     */
    private void selectAudioTrack(TVKTrackInfo source, boolean isContainSourceInfo) throws TVKPlayerWrapperException {
        TVKPlayerWrapperException ex;
        if (invalidCall(12)) {
            ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch audio track, but state is error : " + mState;
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(ex);
            return;
        }

        // A level-3 rejection when the configuration disables multiple audio tracks. It is thrown
        // in debug builds and becomes the error path otherwise.
        if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
            ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "state error, not support multi audioTrack";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111002;
            processException(ex);
            return;
        }

        mState.changeSuspendState(103);
        String audioTrackName = source.name;
        // The cast expects every audio-type track in the list to be a TVKTrackInfoWithAudio, which
        // holds for the tracks handleMediaTrack creates.
        TVKNetVideoInfo.AudioTrackInfo radioTrackInfo = ((TVKTrackInfoWithAudio)source).audioTrack;

        int sourceType = ((TVKTrackInfoWithAudio)source).sourceType;
        if (sourceType != TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK
                && (radioTrackInfo == null || TextUtils.isEmpty(radioTrackInfo.getAudioPlayUrl()))) {
            mPlaybackInfo.requestInfo().audioTrack(audioTrackName);
            // The current position is saved in lastPosition. setupPlayerOptionalParams uses it as
            // the start position if the player is prepared again.
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());

            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(1, mPlaybackInfo.requestInfo());
            if (ret.retCode == 0) {
                notifyAudioTrackInfoEvent(524, audioTrackName);
                mPlaybackInfo.requestInfo().extraInt(ret.taskId);
                // This request bypasses sendCGIRequest, so no info 520 or report entry follows.
                // The CGI callbacks route type 3 to handleOnVideoInfoForSelectAudioTrack with this
                // requestInfo, which is why extraInt must carry the task id.
                mWrapperCGI.request(3, mPlaybackParams, mPlaybackInfo);
            } else if (ret.retCode == 1) {
                ex = new TVKPlayerWrapperException();
                ex.commInfo.level = 1;
                ex.commInfo.state = mState.copy();
                ex.commInfo.msg = "switch audio track model : add task, but duplicate, no re video info";
                processException(ex);
            }
        } else {
            // External track or play url already known: switch in the player without a CGI request
            long taskId = 9999L;
            // Task id -1 comes from a preset replay in setupPresetMediaTrack. It skips info 524
            // and makes selectAudioTrack(RequestInfo) register a new task. Calls from selectTrack
            // use 9999 after sending info 524.
            if (isContainSourceInfo) {
                taskId = -1L;
            } else {
                notifyAudioTrackInfoEvent(524, audioTrackName);
            }
            mPlaybackInfo.requestInfo().extraInt(taskId);
            mPlaybackInfo.requestInfo().audioTrack(audioTrackName);
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());
            selectAudioTrack(mPlaybackInfo.requestInfo());
        }
    }

    @Override
    public void addTrackInfo(TVKTrackInfo info) {
        // Tracks added here join the list that setupPresetMediaTrack loads into the player at the
        // next prepare.
        if (invalidCall(35)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "addTrackInfo, error state";
            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(35);
        mPlaybackInfo.addTrackInfo(info);
    }

    @Override
    public TVKTrackInfo[] getTrackInfo() {
        if (invalidCall(36)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "addTrackInfo, error state";
            processException(ex);
            return null;
        }

        // Returns a fresh array, but the TVKTrackInfo objects in it are shared with the wrapper.
        // Changing isSelected on them changes what later selection and prepare steps see.
        return mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
    }

    @Override
    public void selectTrack(int index) {
        if (invalidCall(37)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "selectTrack, error state";
            processException(ex);
            return;
        }

        TVKTrackInfo[] trackInfoList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
        // Valid indices run from 0 to length minus 1 of the same list getTrackInfo returns. With
        // three tracks, for example, both 3 and -1 are rejected.
        if (index >= trackInfoList.length || index < 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "selectTrack, index out of range.";
            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(37);

        if (trackInfoList[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been selected.");
            return;
        }

        // Only one track per type stays marked. Every other selected track of the same type is
        // unmarked, and the chosen track is marked before the switch call runs. Subtitles go
        // through selectSubtitle and audio through selectAudioTrack; other track types are only
        // logged.
        if (trackInfoList[index].trackType == 3) {
            TVKTrackInfo[] tmpList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
            for (TVKTrackInfo info : tmpList) {
                if (info.trackType == 3 && info.isSelected) {
                    info.isSelected = false;
                }
            }
            trackInfoList[index].isSelected = true;
            selectSubtitle(trackInfoList[index]);
        } else if (trackInfoList[index].trackType == 2) {
            TVKTrackInfo[] tmpList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
            for (TVKTrackInfo info : tmpList) {
                if (info.trackType == 2 && info.isSelected) {
                    info.isSelected = false;
                }
            }
            trackInfoList[index].isSelected = true;
            selectAudioTrack(trackInfoList[index], false);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public void deselectTrack(int index) {
        if (invalidCall(39)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "deselectTrack, error state";
            processException(ex);
            return;
        }

        TVKTrackInfo[] trackInfoList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
        if (index >= trackInfoList.length || index < 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "selectTrack, index out of range.";
            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(39);

        if (!trackInfoList[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been deselected.");
            return;
        }

        // Only subtitle tracks can be deselected. Other types are logged and keep their mark.
        if (trackInfoList[index].trackType == 3) {
            trackInfoList[index].isSelected = false;
            deselectSubtitle(trackInfoList[index]);
        } else {
            TVKLogUtil.i(mTag, "the media track not supported.");
        }
    }

    @Override
    public int getSelectedTrack(int trackType) {
        if (invalidCall(38)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "selectTrack, error state";
            processException(ex);
            return -1;
        }

        // Returns the index, in the getTrackInfo order, of the first selected track of the given
        // type. Returns -1 when none is selected or the state rejects the call.
        TVKTrackInfo[] trackInfoList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < trackInfoList.length; i++) {
            if (trackInfoList[i].trackType == trackType && trackInfoList[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * isReopen chooses between two flows. Reopen sets suspend 102, stops the player and sends CGI
     * type 2; the reply re-prepares from scratch and handleState reports info 111 with mode 2. The
     * seamless flow sets suspend 101, registers a type 0 switcher task and sends CGI type 1. Its
     * reply calls mPlayer.switchDefinition with the task id, and the player's info 111 finishes
     * the task.
     */
    private void switchDefinition(TVKUserInfo userinfo, TVKPlayerVideoInfo videoinfo, String definition, boolean isReopen) throws TVKPlayerWrapperException {
        TVKPlayerWrapperException ex;
        if (invalidCall(11)) {
            ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition, but state is error : " + mState;
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(ex);
            return;
        }
        if (videoinfo == null) {
            ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition, but play video info is null";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111002;
            processException(ex);
            return;
        }
        // Switching needs the video info of the current open; without it the request is rejected
        // at level 3.
        if (mPlaybackInfo.netVideoInfo() == null) {
            ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition, but state error, net video info null";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(ex);
            return;
        }
        TVKLogUtil.i(mTag, (isReopen ? "reopen" : "") + " switch definition to " + definition);

        // The stored user info, video info and definition are overwritten, so later requests and
        // retries use the new ones.
        mPlaybackParams.userInfo(userinfo);
        mPlaybackParams.videoInfo(videoinfo);
        mPlaybackParams.definition(definition);

        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        mPlaybackInfo.requestInfo().definition(mPlaybackParams.definition());

        if (isReopen) {
            mState.changeSuspendState(102);
            notifyDefinitionEvent(522,
                                  2);
            // stopInner keeps suspend 102 and saves the position, which becomes the start option
            // when the reply re-prepares the player.
            stopInner();
            sendCGIRequest(2);
        } else {
            mState.changeSuspendState(101);
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(0, mPlaybackInfo.requestInfo());
            if (ret.retCode == 0) {
                notifyDefinitionEvent(522,
                        1);
                mPlaybackInfo.requestInfo().extraInt(ret.taskId);
                sendCGIRequest(1);
            } else if (ret.retCode == 1) {
                ex = new TVKPlayerWrapperException();
                ex.commInfo.level = 1;
                ex.commInfo.state = mState.copy();
                ex.commInfo.msg = "switch definition : add task, but duplicate, no re video info";
                processException(ex);
                notifyDefinitionEvent(522,
                        1);
            }
        }
    }

    /**
     * Checks the state and the null definition, then reuses the three-argument overload with the
     * stored user and video info. That overload checks again and logs the call.
     */
    @Override
    public void switchDefinition(String definition) throws IllegalStateException, IllegalArgumentException {
        if (invalidCall(11)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, error state";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }
        if (definition == null) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, definition null";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        switchDefinition(mPlaybackParams.userInfo(), mPlaybackParams.videoInfo(), definition);
    }

    @Override
    public void switchDefinition(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String defn) {
        if (invalidCall(11)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, error state";
            processException(ex);
            return;
        }
        if (defn == null) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, definition null";
            processException(ex);
            return;
        }

        // A null user info or video info falls back to the stored one; only the definition must be
        // non-null.
        TVKUserInfo userinfo = (userInfo == null) ? mPlaybackParams.userInfo() : userInfo;
        TVKPlayerVideoInfo videoinfo = (videoInfo == null) ? mPlaybackParams.videoInfo() : videoInfo;
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(11);
        switchDefinition(userinfo, videoinfo, defn, false);
    }

    @Override
    public void switchDefinitionWithReopen(TVKUserInfo userInfo, TVKPlayerVideoInfo videoInfo, String defn)
            throws IllegalStateException, IllegalArgumentException{
        if (invalidCall(11)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, error state";
            processException(ex);
            return;
        }
        if (defn == null) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switchDefinition, definition null";
            processException(ex);
            return;
        }

        TVKUserInfo userinfo = (userInfo == null) ? mPlaybackParams.userInfo() : userInfo;
        TVKPlayerVideoInfo videoinfo = (videoInfo == null) ? mPlaybackParams.videoInfo() : videoInfo;
        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(11);
        switchDefinition(userinfo, videoinfo, defn, true);
    }

    @Override
    public void release() {
        if (invalidCall(13)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "release, error state";
            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(13);
        releaseInner();
    }

    @Override
    public void seekTo(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "seekTo, error state";
            processException(ex);
            return;
        }

        // Before the player is prepared (state below 5) the target is also stored with mode 0, and
        // onPrepared seeks to it again. The immediate seekToInner below runs either way.
        if (mState.less(5)) {
            mPlaybackInfo.seekPosWhenPrepared(msec);
            mPlaybackInfo.seekModWhenPrepared(0);
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(14);
        seekToInner(msec, 0);
    }

    @Override
    public void seekToAccuratePos(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "seekToAccuratePos, error state";

            processException(ex);
            return;
        }

        // Same as seekTo but with mode 3, which the pending seek stores as well.
        if (mState.less(5)) {
            mPlaybackInfo.seekPosWhenPrepared(msec);
            mPlaybackInfo.seekModWhenPrepared(3);
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(14);

        seekToInner(msec, 3);
    }

    @Override
    public void seekToAccuratePosFast(int msec) {
        if (invalidCall(14)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "seekToAccuratePosFast, error state";

            processException(ex);
            return;
        }

        // Every call that passes the state check is reported at level 3 and no seek happens. In a
        // non-debug build that becomes the level-2 error path, which stops playback and fires
        // onError.
        TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
        ex.commInfo.state = mState.copy();
        ex.commInfo.level = 3;
        ex.commInfo.msg = "seekToAccuratePosFast, unsupported api now";

        processException(ex);
    }

    @Override
    public void seekForLive(long timestamp) {
        if (invalidCall(34)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "seekForLive, error state";

            processException(ex);
            return;
        }

        // A timestamp of 0 is rejected here; -1 has its own meaning in seekForLiveInner.
        if (timestamp == 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "seekForLive, position error";

            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(14);

        seekForLiveInner(timestamp);
    }

    @Override
    public boolean setOutputMute(boolean isMute) {
        if (invalidCall(15)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOutputMute, error state";

            processException(ex);
            return false;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(15);

        // The flag is stored first so that setupPlayerOptionalParams applies it again after the
        // player is reset. The method returns false only when the state rejects the call.
        mPlaybackParams.outputMute(isMute);
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());

        return true;
    }

    @Override
    public boolean getOutputMute() {
        if (invalidCall(25)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getOutputMute, error state";

            processException(ex);
            return false;
        }

        // Returns the stored flag, not a value read from the player.
        return mPlaybackParams.isOutputMute();
    }

    @Override
    public void setLoopback(boolean isLoop) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setLoopback, error state";

            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(16);

        mPlaybackParams.loopback(isLoop);

        // The loop window runs from the open's start position to the duration minus the skip-end
        // position. For example, a duration of 600000 ms with a skip end of 30000 ms loops up to
        // 570000 ms. mediaInfo must be available.
        mPlayer.setLoopback(isLoop, mPlaybackParams.startPosition(),
                mPlaybackInfo.mediaInfo().duration() - mPlaybackParams.skipEndPosition());
    }

    @Override
    public void setLoopback(boolean isLoop, long startTimeMs, long endTimeMs) {
        if (invalidCall(16)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setLoopback, error state";

            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(16);

        // Only the flag is stored. onPrepared and setupPlayerOptionalParams later apply the window
        // from start position to duration minus skip end, not these two times.
        mPlaybackParams.loopback(isLoop);

        mPlayer.setLoopback(isLoop, startTimeMs, endTimeMs);
    }

    @Override
    public boolean isLoopBack() {
        if (invalidCall(25)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "isLoopBack, error state";

            processException(ex);
            return false;
        }

        // Returns the stored loopback flag.
        return mPlaybackParams.isLoopback();
    }

    @Override
    public void setAudioGainRatio(float audioGainRatio) {
        if (invalidCall(17)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setAudioGainRatio, error state";

            processException(ex);
            return;
        }

        // Stored without an API log line; setupPlayerOptionalParams passes it to the player again
        // on every prepare.
        mPlaybackParams.audioGainRatio(audioGainRatio);
        mPlayer.setAudioGainRatio(audioGainRatio);
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException,
            IllegalArgumentException {
        // Refused during a reopen (102), an error retry (104) or a live seek (105), while the
        // player is being rebuilt.
        if (mState.suspendIs(102, 105, 104)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "captureImageInTime, error state";

            processException(ex);
            return -1;
        }

        if (invalidCall(31)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "captureImageInTime, error state";

            processException(ex);
            return -1;
        }

        // Only negative sizes are rejected; 0 for width or height is passed on to the player.
        if (width < 0 || height < 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "captureImageInTime, width, height less 0";

            processException(ex);
            return -1;
        }

        TPCaptureParams captureParams = new TPCaptureParams();
        captureParams.width = width;
        captureParams.height = height;
        captureParams.format = 37;

        // negative configured tolerances are treated as 0
        long toleranceBefore = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_before.getValue().intValue() : 0L;
        captureParams.requestedTimeMsToleranceBefore = toleranceBefore;

        long toleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() : 0L;
        captureParams.requestedTimeMsToleranceAfter = toleranceAfter;

        // The method returns 0 as soon as the request is handed over. The bitmap or the error code
        // arrives later in onCaptureVideoSuccess or onCaptureVideoFailed.
        mPlayer.captureVideo(captureParams, mPlayerListener);

        return 0;
    }

    @Override
    public void pauseDownload() {
        if (invalidCall(18)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "pauseDownload, error state";

            processException(ex);
            return;
        }

        mPlayer.pauseDownload();
    }

    @Override
    public void resumeDownload() {
        if (invalidCall(19)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.logLevel = 3;
            ex.commInfo.msg = "resumeDownload, error state";

            processException(ex);
            return;
        }

        mPlayer.resumeDownload();
    }

    @Override
    public int getBufferPercent() {
        if (invalidCall(20)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getBufferPercent, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return 0;
        }

        // Returns the value computed by handleDownloadProgress, kept within 0 to 100; 0 when the
        // state rejects the call.
        return mPlaybackInfo.getBufferPercent();
    }

    @Override
    public long getDuration() {
        int apiID = 21;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getDurationMs, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return 0;
        }

        // Reads the duration stored in mediaInfo. onPrepared and a definition switch take it from
        // the player outside pre-play, and the CGI reply handling also sets it.
        return mPlaybackInfo.mediaInfo().duration();
    }

    @Override
    public int getDownloadSpeed(int mask) {
        int apiID = 22;
        if (invalidCall(apiID)) {
            // Unlike the other getters, a wrong state throws IllegalStateException instead of
            // going through processException. The speed comes from the last download progress
            // message.
            throw new IllegalStateException("getDownloadSpeed, error state :" + mState);
        }

        return mPlaybackInfo.getDownloadSpeedKBps();
    }

    @Override
    public long getCurrentPosition() {
        int apiID = 23;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getCurrentPosition, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return 0;
        }

        // While a reopen, an error retry or a live seek rebuilds the player (suspend 102, 104 or
        // 105), the cached lastPosition is returned without asking the player.
        if (mState.suspendIs(102)) {
            return mPlaybackInfo.lastPosition();
        } else if (mState.suspendIs(104)) {
            return mPlaybackInfo.lastPosition();
        } else if (mState.suspendIs(105)) {
            return mPlaybackInfo.lastPosition();
        }

        // Only while playing or paused (state 6 or 7) is the cache refreshed from the player; in
        // other states the last saved value is used.
        if (mState.is(6, 7)) {
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());
        }

        boolean isTimeout;
        long playerLastPos = mPlaybackInfo.lastPosition();
        isTimeout = TVKPlayerWrapperHelper.PlayerHelper
                .permissionTimeoutByPos(mPlaybackInfo, playerLastPos);
        // A position past the preview permission limit fires the level-2 path with type 111012.
        // That stops playback and calls onPermissionTimeout, but the position is still returned.
        if (isTimeout) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 2;
            ex.errInfo.type = 111012;
            ex.errInfo.code = 111012;
            ex.errInfo.model = 200;
            ex.commInfo.msg = "player position [preview permission timeout] error";

            processException(ex);
            return mPlaybackInfo.lastPosition();
        }

        return mPlaybackInfo.lastPosition();
    }

    @Override
    public int getVideoWidth() {
        int apiID = 24;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getVideoWidth, error state";

            processException(ex);
            return 0;
        }

        // Width, height and rotation all come from mediaInfo, which onPrepared, onVideoSizeChanged
        // and a successful definition switch keep current.
        return mPlaybackInfo.mediaInfo().videoWidth();
    }

    @Override
    public int getVideoHeight() {
        int apiID = 24;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getVideoHeight, error state";

            processException(ex);
            return 0;
        }

        return mPlaybackInfo.mediaInfo().videoHeight();
    }

    @Override
    public int getVideoRotation() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getVideoRotation, error state";

            processException(ex);
            return 0;
        }

        return mPlaybackInfo.mediaInfo().videoRotation();
    }

    @Override
    public long getPlayedTime() {
        int apiID = 26;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getPlayedTime, error state";

            processException(ex);
            return 0;
        }

        return mPlaybackInfo.playedTime();
    }

    @Override
    public TVKNetVideoInfo getCurNetVideoInfo() {
        int apiID = 27;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getCurNetVideoInfo, error state";

            processException(ex);
            return null;
        }

        // Returns the net video info stored in mPlaybackInfo, or null when the state rejects the
        // call.
        return mPlaybackInfo.netVideoInfo();
    }

    @Override
    public boolean isPlaying() {
        int apiID = 28;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "isPlaying, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return false;
        }

        // True only in state 6, the state startInner sets.
        return mState.is(6);
    }

    @Override
    public boolean isPausing() {
        int apiID = 28;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "isPausing, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return false;
        }

        // True only in state 7, the state pauseInner sets after the player paused without error.
        return mState.is(7);
    }

    @Override
    public String getStreamDumpInfo() {
        if (invalidCall(24)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "getStreamDumpInfo, error state";

            processException(ex);
            return null;
        }

        // Returns the media info string recorded from the player in onPrepared or after a
        // successful definition switch.
        return mPlaybackInfo.mediaInfo().mediaInfoStr();
    }

    @Override
    public void onRealTimeInfoChange(int type, Object value) throws IllegalArgumentException {
        int apiID = 32;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "onRealTimeInfoChange, error state";
            ex.commInfo.logLevel = 3;

            processException(ex);
            return;
        }

        // Unknown types are ignored by handleRealTimeInfoMsg without any log line.
        handleRealTimeInfoMsg(type, value);
    }

    private void handleRealTimeInfoMsg(int type, Object value) {
        switch (type) {
            // preload flag: 0 = active, 1 = non-active
            case 1:
                // Integer values other than 0 and 1 are ignored without a log line; anything that
                // is not an Integer is logged as invalid.
                if (value != null && value instanceof Integer) {
                    int isActiveValue = (Integer) value;
                    if (isActiveValue == 0) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : active");
                        mPlayerProxy.setIsActive(true);
                    } else if (isActiveValue == 1) {
                        TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value : non-active");
                        mPlayerProxy.setIsActive(false);
                    }
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_IS_PRELOAD , value invalid ");
                }
                break;
            // skip positions
            case 6:
                if (value != null && value instanceof Map) {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value : " + value);
                    // Unchecked cast: the map's keys must be Integers and its values Longs, or the
                    // loop in updateEndPos fails.
                    updateEndPos((Map<Integer, Long>) value);
                } else {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value invalid ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only key 2 is read, and a value of 0 or less is stored as 0. For example, {2: -5000} sets a
     * skip end of 0 and {2: 45000} sets 45000. The current skip end is then sent to the player as
     * option 500, even when the map has no key 2.
     */
    private void updateEndPos(Map<Integer, Long> value) {
        long endPos = 0L;
        for (Map.Entry<Integer, Long> entry : value.entrySet()) {
            int skipType = entry.getKey();
            // skip type 2 carries the end position
            if (skipType == 2) {
                endPos = entry.getValue();
                mPlaybackParams.skipEndPosition(endPos <= 0 ? 0 : endPos);
            }
        }
        TVKLogUtil.i(mTag, "updateEndPos,skip end time=" + mPlaybackParams.skipEndPosition());
        if (mPlayer != null) {
            TPOptionalParam param = new TPOptionalParam().buildLong(500,
                    mPlaybackParams.skipEndPosition());
            mPlayer.setPlayerOptionalParam(param);
        }
    }

    @Override
    public void setOnVideoCGIedListener(OnVideoCGIedListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnVideoCGIedListener, error state";

            processException(ex);
            return;
        }

        // All listener setters share API id 30 and store the listener in mWrapperListener, which
        // fires it later.
        mWrapperListener.setOnVideoCGIedListener(l);
    }

    @Override
    public void setOnVideoPreparingListener(OnVideoPreparingListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnVideoPreparingListener, error state";

            processException(ex);
            return;
        }

        mWrapperListener.setOnVideoPreparingListener(l);
    }

    @Override
    public void setOnVideoPreparedListener(OnVideoPreparedListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnVideoPreparedListener, error state";

            processException(ex);
            return;
        }

        mWrapperListener.setOnVideoPreparedListener(l);
    }

    @Override
    public void setOnNetVideoInfoListener(OnNetVideoInfoListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnNetVideoInfoListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnNetVideoInfoListener(l);
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnCompletionListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnCompletionListener(l);
    }

    @Override
    public void setOnLoopbackChangedListener(OnLoopBackChangedListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnLoopbackChangedListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnLoopbackChangedListener(l);
    }

    @Override
    public void setOnPermissionTimeoutListener(OnPermissionTimeoutListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnPermissionTimeoutListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnPermissionTimeoutListener(l);
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnSeekCompleteListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnSeekCompleteListener(l);
    }

    @Override
    public void setOnCaptureImageListener(OnCaptureImageListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnCaptureImageListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnCaptureImageListener(l);
    }

    @Override
    public void setOnErrorListener(OnErrorListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnErrorListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnErrorListener(l);
    }

    @Override
    public void setOnInfoListener(OnInfoListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnInfoListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnInfoListener(l);
    }

    @Override
    public void setOnGetUserInfoListener(OnGetUserInfoListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnGetUserInfoListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnGetUserInfoListener(l);
    }

    @Override
    public void setOnLogoPositionListener(ITVKPlayerWrapper.OnLogoPositionListener l) {
        int apiID = 30;
        if (invalidCall(apiID)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "setOnLogoPositionListener, error state";

            processException(ex);
        }

        mWrapperListener.setOnLogoPositionListener(l);
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnVideoSizeChangedListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnVideoSizeChangedListener(listener);
    }

    @Override
    public void setOnVideoViewChangedListener(OnVideoViewChangedListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnVideoViewChangedListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnVideoViewChangedListener(listener);
    }

    @Override
    public void setOnVideoOutputFrameListener(OnVideoOutputFrameListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnVideoOutputFrameListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnVideoOutputFrameListener(listener);
    }

    @Override
    public void setOnAudioPcmDataListener(OnAudioPcmDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnAudioPcmDataListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnAudioPcmDataListener(listener);
    }

    @Override
    public void setOnSubtileDataListener(OnSubtitleDataListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnSubtileDataListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnSubTitleDataListener(listener);
    }

    @Override
    public void setOnPlayStateChangeListener(OnPlayerStateChangeListener listener) {
        if (invalidCall(30)) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "setOnPlayStateChangeListener, error state";
            processException(exp);
        }
        mWrapperListener.setOnPlayStateChangeListener(listener);
    }

    @Override
    public void setOnPlayerProxyListener(OnPlayerProxyListener listener) {
        // This setter has no state check.
        mWrapperListener.setOnPlayerProxyListener(listener);
    }

    /**
     * Returns the first track of the given type whose name equals trackName. Returns null for an
     * empty name or when nothing matches.
     */
    private TVKTrackInfo findTrack(int type, String trackName) {
        if (TextUtils.isEmpty(trackName)) {
            return null;
        }

        for (TVKTrackInfo info : mPlaybackInfo.getTrackInfoList()) {
            if (info.trackType == type && info.name.equals(trackName)) {
                return info;
            }
        }

        return null;
    }

    /**
     * Finishes an audio switch in the player, either called directly or after a type 3 CGI reply.
     * extraInt holds the task id, with -1 meaning no task is registered yet. The placeholder
     * original-track name needs no track info. Any other name needs a known track with a play URL;
     * otherwise the task is failed and suspend is reset to 100.
     */
    private void selectAudioTrack(TVKPlayerWrapperInfo.RequestInfo info) throws TVKPlayerWrapperException {
        long reqId = info.extraInt();
        String audioTrackName = info.audioTrack();

        TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = null;
        TVKTrackInfo trackInfo = findTrack(2, audioTrackName);
        if (trackInfo != null) {
            audioTrackInfo = ((TVKTrackInfoWithAudio) trackInfo).audioTrack;
        }

        // The two checks differ only in what is missing: first the track info itself, then its
        // play URL.
        if (!TVKPlayerWrapperHelper.PlayerHelper.isWrappedOriginalAudioTrackName(audioTrackName)
                && audioTrackInfo == null) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "select audio track, but audio track info is null .";
            processException(exp);

            mState.changeSuspendState(100);
            mSwitcher.driveTaskWhenVideoInfoFailed(1, info.extraInt());
            return;
        }

        if (!TVKPlayerWrapperHelper.PlayerHelper.isWrappedOriginalAudioTrackName(audioTrackName)
                && audioTrackInfo != null
                && TextUtils.isEmpty(audioTrackInfo.getAudioPlayUrl())) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "select audio track, new track, audio track play url null .";
            processException(exp);

            mState.changeSuspendState(100);
            mSwitcher.driveTaskWhenVideoInfoFailed(1, info.extraInt());
            return;
        }

        // A preset replay from setupPresetMediaTrack arrives with -1, so a task is registered here
        // and its id is used for the player call.
        if (reqId == -1) {
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(1, info);
            reqId = ret.taskId;

            if (ret.retCode == 1) {
                TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
                exp.commInfo.level = 1;
                exp.commInfo.state = mState.copy();
                exp.commInfo.msg = "switch audio track model : add task when select, but duplicate , track name :" + info.audioTrack();
                processException(exp);
                return;
            }
        }

        // The task is advanced as if video info had succeeded. retCode 2 means no such task
        // exists, which ends the switch and clears the suspend state. retCode 3 means a newer task
        // replaced this one, which stops quietly.
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveTaskWhenVideoInfoSuccess(1, reqId);
        if (ret.retCode == 2) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "switch audio track model : video info suc,but non_existent_task";
            exp.commInfo.state = mState.copy();
            processException(exp);

            mState.changeSuspendState(100);
            return;
        }

        if (ret.retCode == 3) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "switch audio track model : video info suc,but not_latest_task";
            exp.commInfo.state = mState.copy();
            processException(exp);
            return;
        }

        // If the player does not know the track yet, its URL and key id are added as a new audio
        // source and the lookup is repeated. Success is announced with info 525 before the player
        // selects the track under the task id.
        int trackId = TVKPlayerWrapperHelper.PlayerHelper.getAudioTrackIdByName(audioTrackName, mPlayer.getTrackInfo());
        if (trackId == -1) {
            if (audioTrackInfo != null) {
                String[] trackList = new String[1];
                trackList[0] = audioTrackInfo.getAudioPlayUrl();
                TPDownloadParamData tpDownloadParamData = new TPDownloadParamData();
                tpDownloadParamData.setAudioTrackKeyId(audioTrackInfo.getKeyId());
                mPlayer.addAudioTrackSource(trackList, audioTrackName, tpDownloadParamData);
            }

            trackId = TVKPlayerWrapperHelper.PlayerHelper.getAudioTrackIdByName(audioTrackName, mPlayer.getTrackInfo());

            if (trackId != -1) {
                notifyAudioTrackInfoEvent(525, audioTrackName);
                mPlayer.selectTrack(trackId, reqId);
            } else {
                TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
                exp.commInfo.state = mState.copy();
                exp.commInfo.level = 1;
                exp.commInfo.msg = "select audio track, but track id -1, failed .";
                processException(exp);

                mState.changeSuspendState(100);
                mSwitcher.driveTaskWhenPlayerFailed(1, reqId);
            }
        } else {
            notifyAudioTrackInfoEvent(525, audioTrackName);
            mPlayer.selectTrack(trackId, reqId);
        }
    }

    /**
     * Builds and prepares the player from mPlaybackInfo's media source. The order matters: reset,
     * options and preset tracks come before the data source, and the effect and VR decisions come
     * before the output surface is chosen. The surface is set before prepareAsync, and the result
     * arrives later in onPrepared.
     */
    private void playVideoWithMediaSource() throws TVKPlayerWrapperException {
        if (mPlaybackInfo.mediaSource() == null) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 2;
            exp.commInfo.msg = "play video, but media source in playback info is null";
            exp.errInfo.model = 200;
            exp.errInfo.type = 111007;
            exp.errInfo.code = 111007;
            processException(exp);
            return;
        }

        // A missing or invalid source and data-source errors all take the level-2 path with code
        // 111007, which stops playback and fires onError.
        if (!mPlaybackInfo.mediaSource().isValid()) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.state = mState.copy();
            exp.commInfo.level = 2;
            exp.commInfo.msg = "play video, but media source in playback info is invalid";
            exp.errInfo.model = 200;
            exp.errInfo.type = 111007;
            exp.errInfo.code = 111007;
            processException(exp);
            return;
        }

        // The reset drops any previous stream before the new options and data source are set.
        mPlayer.reset();

        try {
            setupPlayerOptionalParams();
            setupPresetMediaTrack();
            // Type 1 is a URL and type 3 a media asset, both passed along with the player video
            // info; type 2 is a file descriptor. Any other type sets no data source before
            // prepareAsync.
            if (mPlaybackInfo.mediaSource().type() == 1) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.mediaSource().tpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.mediaSource().url());
            } else if (mPlaybackInfo.mediaSource().type() == 2) {
                mPlayer.setDataSource(mPlaybackInfo.mediaSource().fileDescriptor());
            } else if (mPlaybackInfo.mediaSource().type() == 3) {
                mPlayer.setTPVideoInfo(mPlaybackInfo.mediaSource().tpVideoInfo());
                mPlayer.setDataSource(mPlaybackInfo.mediaSource().mediaAsset());
            }
        } catch (IOException e) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.level = 2;
            exp.commInfo.state = mState.copy();
            exp.commInfo.msg = "play video, set dataSource occur exception, " + e.getMessage();
            exp.errInfo.model = 200;
            exp.errInfo.type = 111007;
            exp.errInfo.code = 111007;
            processException(exp);
            return;
        }

        // Effects are decided before the surface, because enabling one creates the Monet plugin,
        // whose render object then takes priority below.
        handleHDR10Enhance();
        handleSuperResolution();
        //VR rendering is released for DRM, HDR10 or super resolution playback
        if ((mPlaybackInfo.getDrmType() != -1
                || mPlaybackInfo.isHDR10()
                || mPlaybackInfo.needSuperResolution())
                && mPlaybackParams.vrControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.vrControl()).releaseRender();
            mPlaybackParams.vrControl(null);
        }
        // Surface priority: the VR render object first, then a Surface over the Monet plugin's
        // texture, then the view surface if it is ready. If none applies, no surface is set now,
        // and handleSurfaceCreate sets it once the view surface exists.
        if (mPlaybackParams.vrControl() != null) {
            mPlayer.setSurface(((ITVKRenderSurface) mPlaybackParams.vrControl()).getRenderObject());
        } else {
            if (mMonetPlugin != null && mMonetPlugin.getRenderObject() != null) {
                mPlayer.setSurface(new Surface((SurfaceTexture) mMonetPlugin.getRenderObject()));
            } else if (mPlaybackParams.renderSurface() != null
                    && mPlaybackParams.renderSurface().isSurfaceReady()) {
                mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
            }
        }

        // mSurfaceCallback is registered on the render surface again on each prepare.
        if (mPlaybackParams.renderSurface() != null) {
            mPlaybackParams.renderSurface().addSurfaceCallBack(mSurfaceCallback);
        }

        try {
            mPlayer.prepareAsync();
        } catch (IOException e) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.level = 2;
            exp.commInfo.state = mState.copy();
            exp.commInfo.msg = "play video, prepare tp player occur exception, " + e.getMessage();
            exp.errInfo.model = 200;
            exp.errInfo.type = 111007;
            exp.errInfo.code = 111007;
            processException(exp);
            return;
        }

        // A reopen announces info 523 with mode 2 once preparation has started.
        if (mState.suspendIs(102)) {
            notifyDefinitionEvent(523, 2);
        }
        // A seamless switch (101), an error retry (104) and a reopen (106) keep the current state
        // and skip onVideoPreparing. Every other case moves to state 4.
        if (!mState.suspendIs(101, 104, 106)) {
            mState.changeState(4);
            mWrapperListener.onVideoPreparing(this);
        }
    }

    private void setupPlayerOptionalParams() {
        // The play strategy and decode strategy are computed from the stored video info and the
        // net video info, then sent as options 202 and 203.
        int playStrategy = TVKPlayerWrapperPlayerStrategy.choosePlayerStrategy(mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo());
        int decodeStrategy = TVKPlayerWrapperPlayerStrategy.chooseDecoderStrategy(playStrategy, mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo());
        TPOptionalParam param = new TPOptionalParam().buildLong(202, playStrategy);
        TPOptionalParam param1 = new TPOptionalParam().buildLong(203, decodeStrategy);

        mPlayer.setPlayerOptionalParam(param);
        mPlayer.setPlayerOptionalParam(param1);
        TVKPlayerWrapperHelper.LogHelper.dumpPlayerStrategy(playStrategy, decodeStrategy);

        // The start option uses lastPosition, so a prepare after a stop, retry or reopen resumes
        // where the last stop recorded it. A fresh open seeds lastPosition with its start
        // position.
        TPOptionalParam startPositionMs = new TPOptionalParam().buildLong(100, mPlaybackInfo.lastPosition());
        TPOptionalParam optionalEndPositionMs = new TPOptionalParam().buildLong(500, mPlaybackParams.skipEndPosition());
        mPlayer.setAudioGainRatio(mPlaybackParams.audioGainRatio());
        // Loopback is applied again only when enabled, with the same window as
        // setLoopback(boolean).
        if (mPlaybackParams.isLoopback()) {
            mPlayer.setLoopback(mPlaybackParams.isLoopback(),
                    mPlaybackParams.startPosition(),
                    mPlaybackInfo.mediaInfo().duration() - mPlaybackParams.skipEndPosition());
        }
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());
        mPlayer.setPlaySpeedRatio(mPlaybackParams.speedRato());
        TPOptionalParam hlsMlsKey = new TPOptionalParam()
                .buildQueueString(118, TVKPlayerCommonEnum.LIVE_STREAM_HLS_TAG);
        mPlayer.setPlayerOptionalParam(hlsMlsKey);
        // Quiz live streams send option 202 a second time with the value 1, after the strategy
        // value sent above.
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.liveStreamingQuiz(mPlaybackParams.videoInfo())) {
            TPOptionalParam jumpType = new TPOptionalParam().buildLong(202, 1L);
            TPOptionalParam skipCache = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(jumpType);
            mPlayer.setPlayerOptionalParam(skipCache);

        }
        // Option 205 is sent as false under any of several conditions; no shown path sends it as
        // true.
        if (!TVKMediaPlayerConfig.PlayerConfig.live_use_proxy.getValue()) {
            TPOptionalParam seamlessSwitchBit = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(seamlessSwitchBit);
        }
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.liveStreamingBackPlay(mPlaybackParams.videoInfo())) {
            TPOptionalParam skipCache = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(skipCache);
        }
        // Video capture mode adds its own group of five options; other modes send none of them.
        if (mPlaybackParams.isVideoCaptureMode()) {
            TPOptionalParam enableSEIFrame = new TPOptionalParam().buildLong(121, 37L);
            TPOptionalParam seamlessSwitchBit = new TPOptionalParam().buildLong(301, -1L);
            TPOptionalParam skipCache = new TPOptionalParam().buildLong(300, -1L);
            TPOptionalParam keepDecoder = new TPOptionalParam().buildBoolean(400, false);
            TPOptionalParam pushQueueSecond = new TPOptionalParam().buildBoolean(119, true);

            mPlayer.setPlayerOptionalParam(enableSEIFrame);
            mPlayer.setPlayerOptionalParam(seamlessSwitchBit);
            mPlayer.setPlayerOptionalParam(skipCache);
            mPlayer.setPlayerOptionalParam(keepDecoder);
            mPlayer.setPlayerOptionalParam(pushQueueSecond);
        }
        if (!TVKMediaPlayerConfig.PlayerConfig.use_proxy.getValue()) {
            TPOptionalParam seamlessSwitchBit = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(seamlessSwitchBit);
        }

        // The start and end options go out after all mode-specific options, followed by the
        // configuration-driven ones in setConfigParams.
        mPlayer.setPlayerOptionalParam(startPositionMs);
        mPlayer.setPlayerOptionalParam(optionalEndPositionMs);
        setConfigParams();
    }

    private void setConfigParams() {
        //set prepare buffer param
        long playerBufferSize;
        // The buffer size is chosen by the first match. min_buffer_mode 1 in the video info config
        // uses the minimum pool. Play type 1 uses the live pool, or the quiz pool when live_type
        // is QAGame. Otherwise media formats 4 and 5 use the high pool and the rest use the
        // average pool, each swapped for its self-adaptive variant when self_adaptive is true.
        if (mPlaybackParams.videoInfo() != null
                && 1 == TVKUtils.optInt(mPlaybackParams.videoInfo().getConfigMapValue("min_buffer_mode", ""), 0)) {
            playerBufferSize = TVKMediaPlayerConfig.PlayerConfig.buffer_pool_min_size.getValue();
        } else if (mPlaybackParams.videoInfo() != null && mPlaybackParams.videoInfo().getPlayType() == 1) {
            if ("QAGame".equals(mPlaybackParams.videoInfo().getConfigMapValue("live_type", ""))) {
                playerBufferSize = TVKMediaPlayerConfig.PlayerConfig.buffer_pool_livestreaming_dati.getValue();
            } else {
                playerBufferSize = TVKMediaPlayerConfig.PlayerConfig.buffer_pool_liveStreaming.getValue();
            }
        } else {
            boolean isEnableAdaptive = mPlaybackParams.videoInfo() != null
                    && mPlaybackParams.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true");
            if (mPlaybackInfo.mediaFormat() == 4 || mPlaybackInfo.mediaFormat() == 5) {
                playerBufferSize = isEnableAdaptive ? TVKMediaPlayerConfig.PlayerConfig.buffer_pool_higSize_self_adaption.getValue() :
                        TVKMediaPlayerConfig.PlayerConfig.buffer_pool_higSize.getValue();
            } else {
                playerBufferSize = isEnableAdaptive ? TVKMediaPlayerConfig.PlayerConfig.buffer_pool_avgSize_self_adaption.getValue() :
                        TVKMediaPlayerConfig.PlayerConfig.buffer_pool_avgSize.getValue();
            }
        }
        TPOptionalParam bufferSize = new TPOptionalParam().buildLong(102, playerBufferSize);
        // A configured size of 0 or less sends nothing, leaving the player's own default.
        if (bufferSize.getParamLong().value > 0) {
            mPlayer.setPlayerOptionalParam(bufferSize);
        }

        //set preload buffer param
        long maxBufferTime;
        // The preload buffer time uses the live value for play type 1 and the on-demand value
        // otherwise, and is sent only when positive.
        if (mPlaybackParams.videoInfo() != null && mPlaybackParams.videoInfo().getPlayType() == 1) {
            maxBufferTime = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_livestreaming.getValue();
        } else {
            maxBufferTime = TVKMediaPlayerConfig.PlayerConfig.preload_buffer_size_vod.getValue();
        }
        if (maxBufferTime > 0) {
            TPOptionalParam maxBufferSize = new TPOptionalParam().buildLong(103, maxBufferTime);
            mPlayer.setPlayerOptionalParam(maxBufferSize);
        }

        //set accurate seek param
        if (TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue()
                && mPlaybackInfo.netVideoInfo().getDuration() < TVKMediaPlayerConfig.PlayerConfig.duration_of_accurate_startpos.getValue()) {
            // Accurate start is sent only when enabled in config and the net video info duration
            // is below the configured limit. netVideoInfo is dereferenced here.
            TPOptionalParam param2 = new TPOptionalParam().buildBoolean(101,
                    TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue());
            mPlayer.setPlayerOptionalParam(param2);
        }

        //set reset decoder param
        if (TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue()) {
            // This option, and the two below it, are sent only when enabled in config; a disabled
            // flag sends nothing.
            TPOptionalParam param3 = new TPOptionalParam().buildBoolean(201,
                    TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue());
            mPlayer.setPlayerOptionalParam(param3);
        }

        //set use neon optimization param
        if (TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue()) {
            TPOptionalParam param4 = new TPOptionalParam().buildBoolean(115,
                    TVKMediaPlayerConfig.PlayerConfig.is_use_neon_optimization.getValue());
            mPlayer.setPlayerOptionalParam(param4);
        }

        //set av sync latency compensation param
        if (TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue()) {
            TPOptionalParam param = new TPOptionalParam().buildBoolean(401,
                    TVKMediaPlayerConfig.PlayerConfig.enable_avsync_latency_compensation.getValue());
            mPlayer.setPlayerOptionalParam(param);
        }

        //set enable Send Err Init Render Failed param
        TPOptionalParam param = new TPOptionalParam().buildBoolean(406,
                TVKMediaPlayerConfig.PlayerConfig.enable_send_err_init_render_failed.getValue());
        // Unlike the options above, option 406 is always sent, carrying true or false from config.
        mPlayer.setPlayerOptionalParam(param);

        // The seek buffer threshold is sent only when positive.
        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            TPOptionalParam leastBufferSizeForSeeking = new TPOptionalParam().
                    buildLong(104,
                            TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
            mPlayer.setPlayerOptionalParam(leastBufferSizeForSeeking);
        }
    }

    /**
     * Loads every external subtitle (its first URL, as SubRip) and every audio track with a play
     * URL into the freshly reset player. It then replays the selected subtitle and the selected
     * non-original audio track, so these choices survive a re-prepare.
     */
    private void setupPresetMediaTrack() {
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfoList()) {
            if (trackInfo.trackType == 3) {
                TVKTrackInfoWithSubtitle subtitleTrack = (TVKTrackInfoWithSubtitle) trackInfo;
                List<String> urls = subtitleTrack.subTitle.getUrlList();
                // Only the first URL of a subtitle is used. An empty list, or an empty first URL,
                // skips that track.
                if (urls != null && !urls.isEmpty() && !TextUtils.isEmpty(urls.get(0))) {
                    mPlayer.addSubtitleSource(new String[]{urls.get(0)}, "text/x-subrip", subtitleTrack.name);
                }
            } else if (trackInfo.trackType == 2) {
                TVKTrackInfoWithAudio audioTrack = (TVKTrackInfoWithAudio) trackInfo;
                if (!TextUtils.isEmpty(audioTrack.audioTrack.getAudioPlayUrl())) {
                    TPDownloadParamData dataSourceModel = new TPDownloadParamData();
                    dataSourceModel.setAudioTrackKeyId(audioTrack.audioTrack.getKeyId());
                    mPlayer.addAudioTrackSource(new String[]{audioTrack.audioTrack.getAudioPlayUrl()},
                            audioTrack.name, dataSourceModel);
                }
            }
        }

        // Selections are replayed after all sources are added, because selectSubtitle and
        // selectAudioTrack look up the track id by name in the player's track list.
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfoList()) {
            if (trackInfo.isSelected && trackInfo.trackType == 3) {
                selectSubtitle(trackInfo);
            } else if (trackInfo.isSelected
                    && trackInfo.trackType == 2
                    && !TVKPlayerWrapperHelper.PlayerHelper.isWrappedOriginalAudioTrackName(trackInfo.name)) {
                // Passing true marks this as a preset replay: no info 524 is sent, and
                // selectAudioTrack(RequestInfo) registers a new task.
                selectAudioTrack(trackInfo, true);
            }
        }
    }

    /**
     * Extra state 1001 is recorded by handleSurfaceDestroyed while playing or paused, and cleared
     * by handleSurfaceCreate. Starting while it is still set sends option 501 = 1 first.
     */
    private void startInner() throws TVKPlayerWrapperException {
        if (mState.hasExtra(1001)
                && mState.is(6, 7)) {
            TVKLogUtil.i(mTag, "start player , back stage resume , set important option id");
            mPlayer.setPlayerOptionalParam(new TPOptionalParam().buildLong(501, 1L));
        }

        try {
            mPlayer.start();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "start inner, tp player occur exception, " + e.getMessage();
            processException(exception);
        }
        // The state becomes 6 even when the player threw and only a warning was logged.
        mState.changeState(6);
    }

    /**
     * Unlike startInner, a player exception here returns early and leaves the state unchanged.
     */
    private void pauseInner() throws TVKPlayerWrapperException {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "pause inner, tp player occur exception, " + e.getMessage();
            processException(exception);
            return;
        }
        mState.changeState(7);
    }

    /**
     * Saves the position, stops and resets the player, resets the CGI model and sends Monet
     * message 2. The finally block always clears switcher tasks of types 0, 1 and 2. It resets the
     * suspend state only from 101 or 103, so flows that stop on purpose (102, 104, 105, 106) keep
     * their marker through the stop.
     */
    private void stopInner() throws TVKPlayerWrapperException {
        try {
            // The position must be read before stop and reset, or it would no longer reflect the
            // playback point.
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());
            TVKPlayerWrapperHelper.LogHelper.printPlayerStopDetailInfo(mTag, mPlaybackInfo, mState);
            mPlayer.stop();
            mPlayer.reset();
            mWrapperCGI.reset();
            // Monet gets message 2 on every stop; definition switches send it 0 before switching
            // and 1 after success.
            if (mMonetPlugin != null) {
                mMonetPlugin.notifyMessage(2, 0, 0);
            }
            if (mPlaybackParams.renderSurface() != null) {
                mPlaybackParams.renderSurface().removeSurfaceCallBack(mMonetSurfaceCallback);
            }
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "stop inner, tp player occur exception, " + e.getMessage();
            processException(exception);
        } finally {
            if (mState.suspendIs(101, 103)) {
                mState.changeSuspendState(100);
            }
            mSwitcher.clear(0, 1, 2);
        }
    }

    /**
     * The finally block recycles every module even if the player threw, then sets state 12 and
     * suspend 100. An owned looper is quit by its recycle.
     */
    private void releaseInner() throws TVKPlayerWrapperException {
        try {
            stopInner();
            mPlayer.reset();
            mPlayer.release();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "release inner, tp player occur exception, " + e.getMessage();
            processException(exception);
        } finally {
            for (ITVKPlayerRecycled subModel : mRecycleModes) {
                subModel.recycle();
            }
            mState.changeState(12);
            mState.changeSuspendState(100);
        }
    }

    private void seekToInner(int msec, int mode) throws TVKPlayerWrapperException {
        // A target past the preview permission limit takes the level-2 path with type 111012
        // instead of seeking. That stops playback and calls onPermissionTimeout.
        if (TVKPlayerWrapperHelper.PlayerHelper.permissionTimeoutByPos(mPlaybackInfo, msec)) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.level = 2;
            exception.errInfo.type = 111012;
            exception.errInfo.code = 111012;
            exception.errInfo.model = 200;
            exception.commInfo.msg = "player seek [preview permission timeout] error";
            processException(exception);
            return;
        }

        try {
            mPlayer.seekTo(msec, mode);
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "seek inner, tp player occur exception, " + e.getMessage();
            processException(exception);
        }
    }

    /**
     * For example, 12345678901234 (14 digits) becomes 12345678901, while 1234567890 and -1 pass
     * unchanged. The value -1, together with whether the stream is already in back play, picks one
     * of four cases. Each non-error case sets suspend 105, which stopInner keeps and handleState
     * finishes.
     */
    private void seekForLiveInner(long msec) {
        long wrapMsec = msec;
        // 超过10位的时间值按毫秒处理, 转换为秒
        if (String.valueOf(msec).length() > 10) {
            wrapMsec = msec / 1000L;
        }

        TVKPlayerWrapperHelper.LogHelper.printSeekForLiveInfo(mTag, msec, mPlaybackInfo);
        // Moving inside back play needs no new video info. The new time is stored, the URLs are
        // rebuilt from it and the player is prepared again directly.
        if (wrapMsec != -1L && mPlaybackInfo.isLiveBackPlay()) { // 回播拖动
            mState.changeSuspendState(105);
            mPlaybackParams.livePlayBackTimeSec(wrapMsec);
            stopInner();
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
            playVideoWithMediaSource();
        } else if (wrapMsec == -1L && mPlaybackInfo.isLiveBackPlay()) { // 回看转直播
            // Leaving back play with -1, and entering it from live, both need fresh video info, so
            // CGI type 7 is sent. Only the live reply handles type 7, through
            // handleOnVideoInfoForLiveBackPlay.
            mState.changeSuspendState(105);
            mPlaybackParams.livePlayBackTimeSec(wrapMsec);
            stopInner();
            sendCGIRequest(7);
        } else if (wrapMsec != -1L && !mPlaybackInfo.isLiveBackPlay()) { // 直播转回看
            mState.changeSuspendState(105);
            mPlaybackParams.livePlayBackTimeSec(wrapMsec);
            stopInner();
            sendCGIRequest(7);
        } else { // live not back play and msec = -1
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.level = 1;
            exception.commInfo.msg = "seekForLive , error state or error params";
            processException(exception);
        }
    }

    // 处理各种Wrapper异常情况
    private void processException(TVKPlayerWrapperException ex) {
        if (ex == null) {
            return;
        }

        // Level 1 is only logged. Level 2 stops playback and notifies. Level 3 is thrown in debug
        // builds or downgraded to 2. Level 4 requests video info again, and level 5 reopens. Any
        // other level, including 0, is ignored.
        if (ex.commInfo.level == 1) {
            processWarningException(ex);
        } else if (ex.commInfo.level == 3) {
            processFatalException(ex);
        } else if (ex.commInfo.level == 2) {
            processErrorException(ex);
        } else if (ex.commInfo.level == 4) {
            processRetryException(ex);
        } else if (ex.commInfo.level == 5) {
            processReOpenException(ex);
        }
    }

    // 警告异常
    private void processWarningException(TVKPlayerWrapperException ex) {
        if (ex.commInfo.level != 1) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
    }

    // 致命异常
    private void processFatalException(TVKPlayerWrapperException ex) {
        if (ex.commInfo.level != 3) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
        // Debug SDK builds surface fatal problems as an exception thrown to the API caller.
        // Release builds downgrade the level to 2 and dispatch again.
        if (TVKSDKMgrWrapper.isDebug) {
            throw ex;
        } else {
            ex.commInfo.level = 2;
            processException(ex);
        }
    }

    // 错误异常
    private void processErrorException(TVKPlayerWrapperException ex) {
        if (ex.commInfo.level != 2) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
        // The reset happens before notifying: the player is stopped, params, info and switcher
        // tasks are cleared, and suspend goes to 100.
        stopInner();
        mPlaybackParams.clear();
        mPlaybackInfo.clear();
        mSwitcher.clear(0, 1, 2);
        mState.changeSuspendState(100);
        // 权限超时回调onPermissionTimeout, 其余错误回调onError
        if (ex.errInfo.type == 111012) {
            mWrapperListener.onPermissionTimeout(this);
        } else {
            // For other errors the state becomes 1 and the model is offset by 10000 before
            // onError, so model 200 becomes 10200. The position passed is commInfo.position cut to
            // an int.
            mState.changeState(1);
            ex.errInfo.model = 10000 + ex.errInfo.model;
            mWrapperListener.onError(this, ex.errInfo.model, ex.errInfo.code,
                    (int) ex.commInfo.position, "", null);
        }
    }

    // 重试异常
    private void processRetryException(TVKPlayerWrapperException ex) {
        if (ex.commInfo.level != 4) {
            return;
        }
        // A retry without retry info is dropped without logging.
        if (ex.retryInfo == null) {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
        // Mode 1 restarts from video info. lastPosition gets the position captured when the error
        // happened, the request is replaced by the adjusted copy, suspend 104 is set and CGI type
        // 6 is sent. handleState later either reports onVideoPrepared or, when playback had
        // already reached state 5 or 6, starts the player again.
        if (ex.retryInfo.mode == 1) {
            mPlaybackInfo.lastPosition(ex.commInfo.position);
            mPlaybackInfo.requestInfo().copyFrom(ex.retryInfo.sourceInfo);
            mState.changeSuspendState(104);
            sendCGIRequest(6);
        } else if (ex.retryInfo.mode == 2) {
            // Mode 2 gives up on retrying and takes the level-2 error path with the same error
            // info.
            ex.commInfo.level = 2;
            processException(ex);
        }
    }

    // reopen
    private void processReOpenException(TVKPlayerWrapperException ex) {
        if (ex.commInfo.level != 5) {
            return;
        }
        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
        // Suspend 106 makes the next prepare skip onVideoPreparing and makes handleState report
        // info 529.
        mState.changeSuspendState(106);
        sendCGIRequest(9);
    }

    // 非法状态下的调用
    private boolean invalidCall(int target) {
        // True when TVKPlayerStateStrategy rejects this API id in the current state.
        return !TVKPlayerStateStrategy.validStateCall(target, mState);
    }

    // 回调非法状态
    private boolean invalidCallBack(int target, String cb) {
        // A rejected callback becomes a level-1 warning with log level 2, and the caller then
        // drops the callback.
        if (!TVKPlayerStateStrategy.validStateCallback(target, mState)) {
            // 非法回调只会作为一个warning上报
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "callback :" + cb + " error state";
            ex.commInfo.state = mState.copy();
            ex.commInfo.logLevel = 2;
            processException(ex);
            return true;
        }
        return false;
    }

    // 获取到视频信息
    private void handleOnVideoInfoForNormalOpen() {
        // Completes an open that needed video info: state 3, then onVideoCGIed with the reply.
        mState.changeState(3);
        mPlayerListener.onVideoCGIED(mPlaybackInfo.netVideoInfo());
    }
    // 获取到视频信息(切清晰度)
    private void handleOnVideoInfoForSwitchDefinition(TVKPlayerWrapperInfo.RequestInfo source) {
        // The task id was put into extraInt when the request was sent. retCode 2 means the task's
        // lifecycle has ended and 3 means a newer task took over; both stop with a warning only.
        TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.driveTaskWhenVideoInfoSuccess(
                0, source.extraInt());
        if (switchRet.retCode == 2) {  // 任务生命周期已经结束
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : video info suc,but non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        } else if (switchRet.retCode == 3) { // 任务已经被新的任务取代
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : video info suc,but not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        // A non-HDR10, non-DRM source re-evaluates the Monet effects. Otherwise VR and Monet are
        // shut down: VR sends info 73, Monet sends 74 or 75 depending on the HDR-enhance flag, and
        // the player goes back to the view surface.
        if (!mPlaybackInfo.isHDR10() && mPlaybackInfo.getDrmType() == -1) {
            handleHDR10Enhance();
            handleSuperResolution();
        } else {
            if (mPlaybackParams.vrControl() != null) {
                TVKLogUtil.i(mTag, "VR closed by source is HDR10 or DRM");
                mWrapperListener.onInfo(this, 73, 0, 0, null);
                ((TVKVrRenderControl)mPlaybackParams.vrControl()).releaseRender();
                mPlaybackParams.renderSurface((ITVKRenderSurface)mPlaybackParams.videoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlaybackParams.renderSurface()!= null) {
                    mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
            }
            // The plugin is stopped and detached whenever the adaptor exists, even if no plugin
            // was running.
            if (mMonetAdaptor != null) {
                if(mMonetPlugin != null) {
                    mMonetPlugin.stop();
                    mMonetPlugin = null;
                }
                mMonetAdaptor.setPlugin(null);
                TVKLogUtil.i(mTag, "Monet closed by source is HDR10 or DRM");
                if (mPlaybackInfo.enableHDREnhance() != 0) {
                    mWrapperListener.onInfo(this, 74, 0, 0, null);
                } else {
                    mWrapperListener.onInfo(this, 75, 0, 0, null);
                }
                mPlaybackParams.renderSurface((ITVKRenderSurface)mPlaybackParams.videoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlaybackParams.renderSurface()!= null) {
                    mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
                } else {
                    mPlayer.setSurface(null);
                }
            }
        }
        if (mPlaybackInfo.mediaSource() == null) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.level = 2;
            exception.commInfo.msg = "switch definition, but media source in playback info is null";
            exception.errInfo.model = 200;
            exception.errInfo.type = 111007;
            exception.errInfo.code = 111007;
            processException(exception);
            return;
        }
        if (!mPlaybackInfo.mediaSource().isValid()) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.level = 2;
            exception.commInfo.msg = "switch definition, but media source in playback info is invalid";
            exception.errInfo.model = 200;
            exception.errInfo.type = 111007;
            exception.errInfo.code = 111007;
            processException(exception);
            return;
        }
        // definitionSetMode is 2, or 3 when the video info config has self_adaptive set to true,
        // compared without regard to case.
        int definitionSetMode = 2;
        if (mPlaybackParams.videoInfo() != null
                && mPlaybackParams.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
            definitionSetMode = 3;
        }
        try {
            // Only URL (1) and asset (3) sources switch in place. A descriptor source (2) makes no
            // player call here.
            if (mPlaybackInfo.mediaSource().type() == 1) {
                notifyDefinitionEvent(523, 1);
                mPlayer.switchDefinition(mPlaybackInfo.mediaSource().url(), switchRet.taskId, mPlaybackInfo.mediaSource().tpVideoInfo(),
                        definitionSetMode);
            } else if (mPlaybackInfo.mediaSource().type() == 3) {
                // 先回调状态通知, 然后再开始切流
                notifyDefinitionEvent(523, 1);
                mPlayer.switchDefinition(mPlaybackInfo.mediaSource().mediaAsset(), switchRet.taskId, mPlaybackInfo.mediaSource().tpVideoInfo(),
                        definitionSetMode);
            }
            // Monet gets message 0 after the switch call; handlePlayerSwitchDefinitionSuccess
            // sends message 1.
            if (mMonetPlugin != null) {
                mMonetPlugin.notifyMessage(0, 0, 0);
            }
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.state = mState.copy();
            exception.commInfo.level = 2;
            exception.commInfo.msg = "switch definition, tp player occur an exception : " + e.getMessage();
            exception.errInfo.model = 200;
            exception.errInfo.type = 111007;
            processException(exception);
        }
    }

    /**
     * isNeedInit true creates or returns the VR control. It refuses with null while Monet is
     * active or the source is DRM or HDR10. isNeedInit false tears an existing VR control down and
     * gives the view surface back to the player. The result is null except when init succeeds.
     */
    @Override
    public ITVKVRControl getVRControl(boolean isNeedInit) {
        if (isNeedInit) {
            if (mMonetPlugin != null) {
                TVKLogUtil.e(mTag, "getVRControl error, had monet!");
                mPlaybackParams.vrControl(null);
                return null;
            }
            // On a DRM or HDR10 source the player is pointed at the current render surface, and
            // the render surface is rebuilt for the view.
            if (mPlaybackInfo.getDrmType() != -1
                || mPlaybackInfo.isHDR10()) {
                TVKLogUtil.e(mTag, "getVRControl error,drm or hdr10!");
                mPlaybackParams.vrControl(null);
                if (mPlayer != null) {
                    if (mPlaybackParams.renderSurface()!= null) {
                        mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
                    } else {
                        mPlayer.setSurface(null);
                    }
                    mPlaybackParams.renderSurface((ITVKRenderSurface) mPlaybackParams.videoView(),
                            mLooper.getLooper(), mSurfaceCallback);
                }
                return null;
            }
            if (mPlaybackParams.vrControl() != null) {
                return mPlaybackParams.vrControl();
            }
            // The VR control wraps the current render surface. At state 4 or later the player is
            // moved to the VR render object now; before that, playVideoWithMediaSource picks it up
            // at prepare.
            ITVKInnerVRControl vrRenderControl = new TVKVrRenderControl(mPlaybackParams.context(),
                    mPlaybackParams.renderSurface(), null);
            ITVKRenderSurface oldRenderSurface = mPlaybackParams.renderSurface();
            if (mPlayer != null && mState.state() >= 4) {
                mPlayer.setSurface(((ITVKRenderSurface) vrRenderControl).getRenderObject());
            }
            vrRenderControl.setRenderSurface(oldRenderSurface);
            mPlaybackParams.vrControl(vrRenderControl);
            ((ITVKRenderSurface) vrRenderControl).setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                    mPlaybackInfo.mediaInfo().videoHeight());

            return vrRenderControl;
        } else {
            // The player is handed the rebuilt view surface only from state 4 on; earlier, prepare
            // or the surface callbacks set it.
            if (mPlaybackParams.vrControl() != null) {
                TVKVrRenderControl vrRenderControl = (TVKVrRenderControl) mPlaybackParams.vrControl();
                vrRenderControl.setRenderSurface(null);
                vrRenderControl.releaseRender();
                mPlaybackParams.vrControl(null);

                mPlaybackParams.renderSurface((ITVKRenderSurface) mPlaybackParams.videoView(), mLooper.getLooper(), mSurfaceCallback);
                if (mPlayer != null && mState.state() >= 4) {
                    if (mPlaybackParams.renderSurface()!= null) {
                        mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
                    } else {
                        mPlayer.setSurface(null);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Every CGI request goes through here except the audio-track request in selectAudioTrack. Each
     * one is followed by info 520 and a report entry, and the reply arrives in
     * TVKPlayerCGICallback under the same type.
     */
    private void sendCGIRequest(int cgiType) {
        mWrapperCGI.request(cgiType, mPlaybackParams, mPlaybackInfo);
        mWrapperListener.onInfo(this, 520, 0, 0, null);
        mReportHelper.cgiRequest();
    }

    private void notifyAudioTrackInfoEvent(int infoType, String name) {
        // Names are rewritten by the helper before listeners see them.
        String wrapName = TVKPlayerWrapperHelper.PlayerHelper.reWrapperAudioTrackName(name);
        mWrapperListener.onInfo(this, infoType, 0L, 0L, wrapName);
    }

    /**
     * Only 522, 523 and 111 are forwarded, with the mode in arg1; other codes are dropped. Calls
     * whose second argument is an int bind to this overload.
     */
    private void notifyDefinitionEvent(int infoType ,int arg2) {
        if (infoType == 522) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition start , mode : " + arg2);
            mWrapperListener.onInfo(this, 522, arg2, 0L, null);
        } else if (infoType == 523) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition player start , mode : " + arg2);
            mWrapperListener.onInfo(this, 523, arg2, 0L, null);
        } else if (infoType == 111) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition done , mode : " + arg2);
            mWrapperListener.onInfo(this, 111, arg2, 0L, null);
        }
    }

    /**
     * Calls whose second argument is an object, such as a definition string, bind to this
     * overload. 511 is forwarded as info 523 with arg1 0 and the definition as payload; 512 is
     * forwarded as 512.
     */
    private void notifyDefinitionEvent(int infoType ,Object obj) {
        if (infoType == 511) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player start , extra: " + obj);
            mWrapperListener.onInfo(this, 523, 0L, 0L, obj);
        } else if (infoType == 512) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player end , extra: " + obj);
            mWrapperListener.onInfo(this, 512, 0L, 0L, obj);
        }
    }

    /**
     * Applies a video info reply to params and playback info in a fixed order, before any
     * request-specific handling. Each helper works on the net video info stored in the first step.
     * The method ends by firing onNetVideoInfo, announcing info 521 with the reply and closing the
     * CGI report. Both callers pass the request type as errorCode.
     */
    private void handleOnVideoInfoDealCommonInfo(int errorCode, TVKNetVideoInfo info) {
        // update playbackinfo
        mPlaybackInfo.netVideoInfo(info);
        // filled params
        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoMergeFromNetVideoInfo(mPlaybackParams.videoInfo(),
                info);
        // reset skip start time
        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoStartSkipTime(mPlaybackParams,
                mPlaybackInfo.netVideoInfo());
        // not support quick play
        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoRemoveQuickPlay(
                mPlaybackParams.videoInfo());
        // back play
        TVKPlayerWrapperHelper.PlayerVideoInfoHelper.dealVideoInfoLiveBackPlay(
                mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo(), mPlaybackInfo);
        // pre play
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPrePlay(
                mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo(), mPlaybackInfo);
        // init definition
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDefinitionList(mPlaybackInfo.netVideoInfo());
        // media format
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoConvertMediaFormat(mPlaybackInfo.netVideoInfo(),
                mPlaybackInfo);
        // pay type
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPayType(
                mPlaybackInfo.netVideoInfo(), mPlaybackInfo);
        // drm
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoDRM(mPlaybackInfo, mPlaybackInfo.netVideoInfo());
        // hdr enhance
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoHDREnhance(mPlaybackInfo, mPlaybackInfo.netVideoInfo());
        // preset subtitle
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoPresetSubtitle(
                mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo());
        // update url
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
        // duration
        TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoMediaInfoDuration(mPlaybackInfo.netVideoInfo(), mPlaybackInfo);
        // handleMediaTrack
        handleMediaTrack(info);
        // log (debug)
        TVKPlayerWrapperHelper.LogHelper.printVideoInfoResponse(errorCode, mPlaybackInfo);
        // callback videoinfo
        mWrapperListener.onNetVideoInfo(this, mPlaybackInfo.netVideoInfo());
        // Logging only; playback is not affected.
        if (mPlaybackInfo.netVideoInfo().getCurDefinition() != null) {
            TVKLogUtil.i("SuperResolution", "enable sr : " + mPlaybackInfo.netVideoInfo().getCurDefinition().getSuperResolution());
        }
        // notify getvinfo response (info 521)
        TVKEventParams.GetVInfoResponseParam getVinfoParam = new TVKEventParams.GetVInfoResponseParam();
        getVinfoParam.videoInfo = info;
        mWrapperListener.onInfo(this,
                521, 0L, 0L, getVinfoParam);
        // cgi report
        mReportHelper.setNetVideoInfo(info);
        mReportHelper.cgiRequestFinish(mState, "", null);
    }

    //handle track infos (track type 2: audio, 3: subtitle)
    private void handleMediaTrack(TVKNetVideoInfo videoInfo) {
        //字幕
        for (TVKNetVideoInfo.SubTitle tItem : videoInfo.getSubTitleList()) {
            // Subtitles without a name are skipped. The others update the track with the same
            // name, or become new subtitle tracks, so a repeated reply does not duplicate tracks.
            if (TextUtils.isEmpty(tItem.getmName())) {
                TVKLogUtil.w(mTag, "subtitile name is empty.");
                continue;
            }
            TVKTrackInfo findTrack = null;
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType == 3
                        && tkTrack.name.equals(tItem.getmName())) {
                    findTrack = tkTrack;
                    break;
                }
            }

            //存在，更新数据；不存在，添加新track
            if (findTrack != null) {
                ((TVKTrackInfoWithSubtitle)findTrack).subTitle = tItem;
            } else {
                TVKTrackInfoWithSubtitle subtitleTrack =
                        new TVKTrackInfoWithSubtitle();
                subtitleTrack.sourceType = TVKTrackInfoWithSubtitle.GETVINFO_SUBTITLE;
                subtitleTrack.trackType = 3;
                subtitleTrack.name = tItem.getmName();
                subtitleTrack.subTitle = tItem;

                mPlaybackInfo.addTrackInfo(subtitleTrack);
            }
        }

        //更新字幕选中标记
        boolean isTkCurSelected = false;
        // The reply's current subtitle is marked only when no subtitle is selected yet, so an
        // earlier choice survives a new reply. Matching is by object identity with the entries
        // stored from this reply.
        for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
            if (tkTrack.trackType == 3
                    && tkTrack.isSelected) {
                isTkCurSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.SubTitle curSubTitle = videoInfo.getCurSubtitle();
        if (!isTkCurSelected && curSubTitle != null) {
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType != 3) {
                    continue;
                }
                if (((TVKTrackInfoWithSubtitle)tkTrack).subTitle == curSubTitle) {
                    tkTrack.isSelected = true;
                }
                // do not disable, there is only can be one selected
            }
        }

        // audio
        for (TVKNetVideoInfo.AudioTrackInfo aItem : videoInfo.getAudioTrackList()) {
            // Audio tracks follow the same rule: empty names are skipped, existing names are
            // updated in place, and unknown names are added.
            if (TextUtils.isEmpty(aItem.getAudioTrack())) {
                TVKLogUtil.w(mTag, "audio track name is empty.");
                continue;
            }
            TVKTrackInfo findTrack = null;
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType == 2
                        && tkTrack.name.equals(aItem.getAudioTrack())) {
                    findTrack = tkTrack;
                    break;
                }
            }

            // 更新值或新增
            if (findTrack != null) {
                ((TVKTrackInfoWithAudio)findTrack).audioTrack = aItem;
            } else {
                TVKTrackInfoWithAudio audioTrack = new TVKTrackInfoWithAudio();
                audioTrack.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
                audioTrack.trackType = 2;
                audioTrack.name = aItem.getAudioTrack();
                audioTrack.audioTrack = aItem;

                mPlaybackInfo.addTrackInfo(audioTrack);
            }
        }

        //更新音轨选中标记
        boolean isAudioTkCurSelected = false;
        for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
            if (tkTrack.trackType == 2
                    && tkTrack.isSelected) {
                isAudioTkCurSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.AudioTrackInfo curAudioTrackInfo = videoInfo.getCurAudioTrack();
        // set only when the current audio track from getvinfo was selected here
        boolean isCurAudioTrackSelected = false;
        // The current audio track from the reply is marked only when no audio track is selected
        // yet, and the flag records that this call made the mark.
        if (!isAudioTkCurSelected && curAudioTrackInfo != null) {
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType != 2) {
                    continue;
                }
                if (((TVKTrackInfoWithAudio)tkTrack).audioTrack == curAudioTrackInfo) {
                    tkTrack.isSelected = true;
                    isCurAudioTrackSelected = true;
                }
            }
        }

        // 音轨原声（代码生成）
        boolean isOriginTrackExt = false;
        // A placeholder original-audio track is added once per playback info. It gets an empty
        // AudioTrackInfo, so code that reads its audioTrack, such as setupPresetMediaTrack, does
        // not meet null.
        for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
            if (tkTrack.trackType == 2
                    && tkTrack.name.equals("tvk_original_audio_track_name")) {
                isOriginTrackExt = true;
                break;
            }
        }
        if (!isOriginTrackExt) {
            TVKTrackInfoWithAudio audioTrack = new TVKTrackInfoWithAudio();
            audioTrack.sourceType = TVKTrackInfoWithAudio.GETVINFO_AUDIOTRACK;
            audioTrack.trackType = 2;
            audioTrack.name = "tvk_original_audio_track_name";
            audioTrack.audioTrack = null;
            // It starts selected unless this call just marked the reply's current track.
            audioTrack.isSelected = !isCurAudioTrackSelected;

            audioTrack.audioTrack = new TVKNetVideoInfo.AudioTrackInfo();

            mPlaybackInfo.addTrackInfo(audioTrack);
        }
    }

    /**
     * Hands the refreshed player video info from the media source to the running player without
     * preparing it again. The exttag request parameter is then dropped.
     */
    private void handleOnVideoInfoForVideoKeyExpire() {
        // ckey
        mPlayer.updateTpVideoInfo(mPlaybackInfo.mediaSource().tpVideoInfo());
        mPlaybackParams.videoInfo().getExtraRequestParamsMap()
                .remove("exttag");

    }

    private void handleOnVideoInfoForSelectAudioTrack(TVKPlayerWrapperInfo.RequestInfo request) {
        selectAudioTrack(request);
    }

    /**
     * Reopen, retry, live back play and refresh replies all prepare the player again from the new
     * media source. The suspend state set by each flow decides how handleState finishes.
     */
    private void handleOnVideoInfoForSwitchDefinitionReOpen() {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForErrorRetry() {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForLiveBackPlay() {
        playVideoWithMediaSource();
    }

    private void handleOnVideoInfoForReOpen() {
        playVideoWithMediaSource();
    }

    @Override
    public void logContext(TVKPlayerLogContext logContext) {
        // The tag is built from prefix, lifecycle id and task id. One shared context object is
        // then handed to every sub-module and to the helper.
        mTag = TVKPlayerLogContext.commonPlayerTag(logContext.tagPrefix(), logContext.lifeCycleId(),
                logContext.playTaskId(), "TVKPlayerWrapper");
        mPlaybackParams.setLoggerContext(new TVKPlayerLogContext(logContext.tagPrefix(),
                logContext.lifeCycleId(), logContext.playTaskId(), "TVKPlayerWrapper"));
        mWrapperListener.logContext(mPlaybackParams.logContext());
        mState.logContext(mPlaybackParams.logContext());
        mPlaybackParams.logContext(mPlaybackParams.logContext());
        mPlaybackInfo.logContext(mPlaybackParams.logContext());
        mWrapperCGI.logContext(mPlaybackParams.logContext());
        mSwitcher.logContext(mPlaybackParams.logContext());
        TVKPlayerWrapperHelper.logContext(mPlaybackParams.logContext());
    }

    /**
     * code is the CGI request type that failed. Info 521 carries the error code and the CGI report
     * is closed first. Types 0, 2, 4, 5, 6 and 8 take the level-2 error path with errInfo.code set
     * to the sub type. Type 3 only warns and clears the suspend state, type 7 only warns, and any
     * other type, such as 9, is ignored.
     */
    private void handleOnVideoInfoError(int code,
                                        TVKPlayerWrapperInfo.RequestInfo request,
                                        int model,
                                        int type,
                                        String infoErrCode,
                                        String httpResponse) {
        TVKEventParams.GetVInfoResponseParam getVinfoParam = new TVKEventParams.GetVInfoResponseParam();
        getVinfoParam.errorCode = infoErrCode;
        mWrapperListener.onInfo(this,
                521, 0L, 0L, getVinfoParam);
        // cgi report
        mReportHelper.cgiRequestFinish(mState, "", infoErrCode);
        // process (error level 1: warning, 2: error)
        switch (code) {
            case 0: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            case 1: {
                // A failed seamless definition request becomes a playback error only when it was
                // the current task (retCode 0). A stale task (3) or an unknown one (2) only warns.
                TVKPlayerWrapperSwitchModel.Ret ret =
                        mSwitcher.driveTaskWhenVideoInfoFailed(
                                0,
                                request.extraInt());
                if (ret.retCode == 2) {
                    TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                    exception.commInfo.level = 1;
                    exception.commInfo.msg =
                            TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                    infoErrCode, httpResponse);
                    exception.commInfo.state = mState.copy();
                    processException(exception);
                } else if (ret.retCode == 3) {
                    TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                    exception.commInfo.level = 1;
                    exception.commInfo.msg =
                            TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                    infoErrCode, httpResponse);
                    exception.commInfo.state = mState.copy();
                    processException(exception);
                } else if (ret.retCode == 0) {
                    mState.changeSuspendState(100);
                    TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                    exception.commInfo.level = 2;
                    exception.commInfo.msg =
                            TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                    infoErrCode, httpResponse);
                    exception.commInfo.state = mState.copy();
                    exception.errInfo.model = model;
                    exception.errInfo.type = type;
                    exception.errInfo.code = type;
                    processException(exception);
                }
                break;
            }
            case 2: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            // A failed audio-track request leaves playback running and only clears the 103 marker
            // after the warning.
            case 3: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 1;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                processException(exception);
                mState.changeSuspendState(100);
                break;
            }
            case 4: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            case 5: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            case 6: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            // A failed live back-play request is only a warning; the player was already stopped by
            // seekForLiveInner.
            case 7: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 1;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            case 8: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = model;
                exception.errInfo.type = type;
                exception.errInfo.code = type;
                processException(exception);
                break;
            }
            default:
                break;
        }
    }

    /**
     * TVKPlayerWrapperRetryModel picks a strategy from the player error and the current params.
     * Strategy 1 and unknown strategies fail playback. Strategies 2 to 5 retry with H265, Dolby or
     * DRM disabled in a copy of the request. Strategy 6 retries with a fallback definition, or
     * fails if there is none. Every case captures the player position, so a retry resumes there.
     */
    private void handleOnPlayerError(int errModel, int errType) {
        int strategy =
                TVKPlayerWrapperRetryModel.actionForPlayerError(errModel, errType, mPlaybackParams,
                        mPlaybackInfo);
        // error level 2: error, 4: retry; errInfo.model 200: player; retryInfo.mode 1: getvinfo
        switch (strategy) {
            case 1 : {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                // This position becomes lastPosition in processRetryException and then the start
                // option of the retried prepare.
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                processException(exception);
                break;
            }
            // H265 player error, back to h264
            case 2 : {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 4;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                exception.retryInfo.mode = 1;
                exception.retryInfo.sourceInfo.copyFrom(mPlaybackInfo.requestInfo());
                exception.retryInfo.sourceInfo.h265Enable(false);
                processException(exception);
                break;
            }
            case 3: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 4;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                exception.retryInfo.mode = 1;
                exception.retryInfo.sourceInfo.copyFrom(mPlaybackInfo.requestInfo());
                exception.retryInfo.sourceInfo.dolbyEnable(false);
                processException(exception);
                break;
            }
            //播放遇到DRM问题需降级
            case 4: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 4;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                exception.retryInfo.mode = 1;
                exception.retryInfo.sourceInfo.copyFrom(mPlaybackInfo.requestInfo());
                exception.retryInfo.sourceInfo.drmEnable(false);
                processException(exception);
                break;
            }
            case 5: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 4;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                exception.retryInfo.mode = 1;
                exception.retryInfo.sourceInfo.copyFrom(mPlaybackInfo.requestInfo());
                exception.retryInfo.sourceInfo.drmEnable(false);
                processException(exception);
                break;
            }
            case 6: {
                // definitionForPlayerErrorRetry returns null when there is no fallback. The
                // exception is then switched to level 2 before dispatch, so the copied request is
                // never sent.
                String defaultDefn = TVKPlayerWrapperRetryModel.definitionForPlayerErrorRetry(mPlaybackParams, mPlaybackInfo);
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 4;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                exception.retryInfo.mode = 1;
                exception.retryInfo.sourceInfo.copyFrom(mPlaybackInfo.requestInfo());
                exception.retryInfo.sourceInfo.definition(defaultDefn);
                if(defaultDefn == null) {
                    exception.commInfo.level = 2;
                }
                processException(exception);
                break;
            }
            // 默认错误，升级外部
            default: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                exception.commInfo.position = mPlayer.getCurrentPositionMs();
                exception.commInfo.state = mState.copy();
                exception.errInfo.model = 200;
                exception.errInfo.type = errModel;
                exception.errInfo.code = errType;
                processException(exception);
                break;
            }
        }
    }

    /**
     * Each executor unpacks what its handler needs. arg1 is cut to an int for decoder type,
     * rotation, player type and bandwidth, while obj is cast to the crop info, the HLS tag string
     * or the request parameter map. Codes 526 and 527 become player errors with fixed timeout
     * codes, so they take the same retry path as real player errors.
     */
    private void msgFunctionInit() {
        mMessageHandler.put(111, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSwitchDefinition(arg1, obj);
            }
        });
        mMessageHandler.put(130, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSelectTrack(arg1, obj);
            }
        });
        // Buffering codes 112 and 113, like the decoding codes 116 to 119, only reach onInfo
        // unchanged; their handlers pass the code through with zero arguments.
        mMessageHandler.put(112, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerBuffer(what);
            }
        });
        mMessageHandler.put(113, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerBuffer(what);
            }
        });
        mMessageHandler.put(114, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecoderType(what, (int) arg1);
            }
        });
        mMessageHandler.put(115, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecoderType(what, (int) arg1);
            }
        });
        mMessageHandler.put(116, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });
        mMessageHandler.put(117, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });
        mMessageHandler.put(118, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });
        mMessageHandler.put(119, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerDecodingSlow(what);
            }
        });
        mMessageHandler.put(121, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerSurfaceRotate((int) arg1);
            }
        });
        mMessageHandler.put(122, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerVideoCrop((TPPlayerMsg.TPVideoCropInfo) obj);
            }
        });
        mMessageHandler.put(123, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerHlsTag((String) obj);
            }
        });
        mMessageHandler.put(124, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerType((int) arg1);
            }
        });
        mMessageHandler.put(207, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleDownloadProgress(what, arg1, arg2, obj);
            }
        });
        // Prepare timeout (526) and buffering timeout (527) use the same code as both model and
        // type.
        mMessageHandler.put(526, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleOnPlayerError(
                        TVKCommonErrorCodeUtil.PLAYER_ERR_PREPARED_TIMEOUT,
                        TVKCommonErrorCodeUtil.PLAYER_ERR_PREPARED_TIMEOUT);
            }
        });
        mMessageHandler.put(527, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleOnPlayerError(
                        TVKCommonErrorCodeUtil.PLAYER_ERR_BUFFERING_TIMEOUT,
                        TVKCommonErrorCodeUtil.PLAYER_ERR_BUFFERING_TIMEOUT);
            }
        });
        // Expired URL (208) and proxy no-more-data (209) both merge the player's parameters into
        // the next video info request.
        mMessageHandler.put(208, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerUrlExpired((Map) obj);
            }
        });
        mMessageHandler.put(209, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handlePlayerProxyNoMoreData((Map) obj);
            }
        });
        // 211 carries a bandwidth in arg1 that drives the self-adaptive definition choice.
        mMessageHandler.put(211, new MessageExecutor() {
            @Override
            public void execute(int what, long arg1, long arg2, Object obj) {
                handleSwitchDefinitionWithSelfAdaption((int) arg1);
            }
        });
    }

    /*
     * handle switch definition with self adaption
     */
    private void handleSwitchDefinitionWithSelfAdaption(int bandWidth) {
        // Picks the definition whose average rate best fits the reported bandwidth and switches to
        // it through switchDefinitionWithSelfAdaption.
        TVKLogUtil.i(mTag, "handleSwitchDefinitionWithSelfAdaption bitrate:" + bandWidth);
        TVKNetVideoInfo netVideoInfo = mPlaybackInfo.netVideoInfo();
        // A positive duration is required, because each definition's rate is its file size divided
        // by the duration.
        if (null == netVideoInfo || netVideoInfo.getDuration() <= 0) {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, netVideo is empty.");
            return;
        }
        List<TVKNetVideoInfo.DefnInfo> definitionList = netVideoInfo.getDefinitionList();
        if (null == definitionList || definitionList.isEmpty()) {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, definition list is empty.");
            return;
        }
        // calculate the average bandWidth for every definition
        Map<String, Integer> definitionSize = new HashMap<>();
        for (TVKNetVideoInfo.DefnInfo definition : definitionList) {
            // Unnamed entries and the audio-only entry are left out of the choice.
            if (TextUtils.isEmpty(definition.getDefn()) || definition.getDefn().equalsIgnoreCase("audio")) {
                continue;
            }
            // The rate is fileSize divided by duration in the units those getters return, cut to
            // an int; 3000000 over 100 gives 30000.
            definitionSize.put(definition.getDefn(), (int) (definition.getFileSize() / netVideoInfo.getDuration()));
        }

        List<Map.Entry<String, Integer>> entryList = new ArrayList<>();
        entryList.addAll(definitionSize.entrySet());
        // sort by average bandWidth from high to low
        Collections.sort(entryList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o2.getValue() - o1.getValue();
            }
        });
        // find proper definition by bandWidth
        String proper_def = null;
        // The walk goes from the highest rate down and stops at the first rate the bandwidth
        // covers; if none is covered, it ends on the lowest. Example: rates A 30000 and B 10000
        // with bandwidth 15000 pick B, bandwidth 40000 picks A, and bandwidth 5000 ends on B.
        for (Map.Entry<String, Integer> entry : entryList) {
            proper_def = entry.getKey();
            if (bandWidth >= entry.getValue()) {
                break;
            }
        }
        // switch definition
        if (TextUtils.isEmpty(proper_def)) {
            TVKLogUtil.w(mTag, "handleSwitchDefinitionSelfAdaption, err, def:" + proper_def);
            return;
        }
        TVKLogUtil.i(mTag, "handleSwitchDefinitionSelfAdaption, switch to:" + proper_def);
        switchDefinitionWithSelfAdaption(proper_def);
    }

    /*
     * switch definition with self adaption
     */
    private void switchDefinitionWithSelfAdaption(String def) throws TVKPlayerWrapperException {

        /** invalid call in current state, return error */
        if (invalidCall(11)) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition with self adaption, but state is error : " + mState;
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(ex);
            return;
        }
        /** net video info is null, return error */
        if (mPlaybackInfo.netVideoInfo() == null) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 3;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition with self adaption, but state error, net video info null";
            ex.errInfo.model = 200;
            ex.errInfo.code = 111003;
            processException(ex);
            return;
        }

        // The request carries the flow id held in mPlaybackParams and the chosen definition def.
        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        mPlaybackInfo.requestInfo().definition(def);

        // Suspend 101 marks the switch as with a seamless switchDefinition. The task is registered
        // as type 3, and its start is announced through notifyDefinitionEvent with 511 and the
        // definition. A duplicate task sends no request but is still announced.
        mState.changeSuspendState(101);
        /** add task */
        TVKPlayerWrapperSwitchModel.Ret retAdd = mSwitcher.driveAddOneNewTask(3, mPlaybackInfo.requestInfo());
        if (retAdd.retCode == 0) {
            notifyDefinitionEvent(511, def);
            mPlaybackInfo.requestInfo().extraInt(retAdd.taskId);
            sendCGIRequest(1);
        } else if (retAdd.retCode == 1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.state = mState.copy();
            ex.commInfo.msg = "switch definition with self adaption: add task, but duplicate, no re video info";
            processException(ex);
            notifyDefinitionEvent(511, def);
        }
    }

    /*
     * 处理player返回的信息类消息
     */
    private void handleOnPlayerInfo(int player_state, long arg1, long arg2, Object obj) {
        // Converts the player's message code to the wrapper's info code and logs it unless it is
        // on the reject list. It then dispatches to the registered executor, or passes the code
        // straight to onInfo.
        int info;

        info = TVKPlayerWrapperHelper.PlayerHelper.convertPlayerMsg(player_state);

        /** LOG打印 */
        if (!TVKPlayerWrapperHelper.PlayerHelper.isPlayerInfoRejectLogPrint(info)) {
            TVKLogUtil.i(mTag, "player info, what : " + TVKPlayerWrapperMsg.StringDefine(info));
        }

        MessageExecutor executor = mMessageHandler.get(info);
        if (executor != null) {
            executor.execute(info, arg1, arg2, obj);
        } else {
            mWrapperListener.onInfo(this, info, arg1, arg2, obj);
        }
    }

    private void handlePlayerSwitchDefinition(long arg1, Object obj) {
        // arg1 1000 means success, and obj is the task id the switch was started with.
        if (arg1 == 1000L) {
            handlePlayerSwitchDefinitionSuccess((Long) obj);
        } else {
            handlePlayerSwitchDefinitionFailed((Long) obj);
        }
    }

    /**
     * obj is the task id passed to mPlayer.selectTrack. Ids 9999 and 9998 bypass the switcher:
     * they only refresh the current audio or subtitle name from the player. Other ids are looked
     * up in the switcher. arg1 1000 means success, and the task's type, 1 for audio or 2 for
     * subtitle, picks the handler.
     */
    private void handlePlayerSelectTrack(long arg1, Object obj) {
        /** 获取切换id */
        long select_id = (Long) obj;

        /** 系统处理 */
        String name;
        if (select_id == 9999L) {
            name = TVKPlayerWrapperHelper.PlayerHelper.getOriginalAudioTrackNameWhenPrepared(mPlayer.getTrackInfo());
            mPlaybackInfo.currentAudioTrack(name);
            return;
        } else if (select_id == 9998L) {
            name = TVKPlayerWrapperHelper.PlayerHelper.getPlayerSelectedSubTitleTrackName(mPlayer.getTrackInfo());
            mPlaybackInfo.currentSubtitleTrack(name);
            return;
        }

        /** 根据切换id，从model中获取切换任务信息 */
        TVKPlayerWrapperSwitchModel.Ret retRetrieve = mSwitcher.retrieveTask(select_id);
        // An id unknown to the switcher is only logged, with log level 0.
        if (retRetrieve.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.logLevel = 0;
            ex.commInfo.msg = "player select track success , but no task retrieved";
            processException(ex);
            return;
        }

        if (arg1 == 1000L && retRetrieve.retType == 1) {
            handlePlayerSelectAudioTrackSuccess(select_id);
        } else if (arg1 != 1000L && retRetrieve.retType == 1) {
            handlePlayerSelectAudioTrackFailed(select_id);
        } else if (arg1 == 1000L && retRetrieve.retType == 2) {
            handlePlayerSelectSubtitleTrackSuccess(select_id);
        } else if (arg1 != 1000L && retRetrieve.retType == 2) {
            handlePlayerSelectSubtitleTrackFailed(select_id, arg1);
        }
    }

    /**
     * retCode 0 finishes the switch: the current track is updated, the suspend state cleared and
     * info 126 sent. retCode 3 still records the track the player switched to, but leaves suspend
     * 103 in place for the newer task.
     */
    private void handlePlayerSelectAudioTrackSuccess(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerSuccess(
                1,
                select_id);

        if (retDrive.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch audio track model : switch suc,but non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            mState.changeSuspendState(100);
            return;
        }

        /** 任务返回，处理改变音轨successful */
        if (retDrive.retCode == 3) {
            mPlaybackInfo.currentAudioTrack(retDrive.retInfo.audioTrack());

            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch audio track model : switch suc,but not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDrive.retCode == 0) {
            mPlaybackInfo.currentAudioTrack(retDrive.retInfo.audioTrack());
            mState.changeSuspendState(100);
            notifyAudioTrackInfoEvent(126, retDrive.retInfo.audioTrack());
        }
    }


    /**
     * A failed current task (0) or an unknown one (2) clears the suspend state. A stale task (3)
     * leaves the state to the newer task.
     */
    private void handlePlayerSelectAudioTrackFailed(long select_id) {
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerFailed(
                1,
                select_id);

        /** 错误码返回，处理改变音轨failed */
        if (retDrive.retCode == 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch audio track model : switch failed";
            ex.commInfo.state = mState.copy();
            processException(ex);
            mState.changeSuspendState(100);
            return;
        }

        if (retDrive.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch audio track model : switch failed,non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            mState.changeSuspendState(100);
            return;
        }

        if (retDrive.retCode == 3) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch audio track model : switch failed,not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }
    }

    /**
     * On retCode 0 the current subtitle is recorded and info 129 is sent with its name. A stale
     * task records the name without sending 129.
     */
    private void handlePlayerSelectSubtitleTrackSuccess(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerSuccess(
                2,
                select_id);

        if (retDrive.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle track model : switch suc,but non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        /** 任务返回，处理改变字幕successful */
        if (retDrive.retCode == 3) {
            mPlaybackInfo.currentSubtitleTrack(retDrive.retInfo.extraString());
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle track model : switch suc,but not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDrive.retCode == 0) {
            mPlaybackInfo.currentSubtitleTrack(retDrive.retInfo.extraString());
            /** 通知策略 */
            mWrapperListener.onInfo(
                    this,
                    129,
                    0,
                    0,
                    retDrive.retInfo.extraString()
            );
        }
    }

    /**
     * Only a failure of the current task sends info 129, and arg1 passes the player's result code
     * on to the listeners.
     */
    private void handlePlayerSelectSubtitleTrackFailed(long select_id, long arg1) {
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerFailed(
                2,
                select_id);

        /** 错误码返回，处理改变字幕failed */
        if (retDrive.retCode == 0) {
            mWrapperListener.onInfo(
                    this,
                    129,
                    arg1,
                    0,
                    retDrive.retInfo.extraString()
            );
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle track model : switch failed";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDrive.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle track model : switch failed,non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDrive.retCode == 3) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle track model : switch failed,not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }
    }

    /**
     * The same task id is offered to both definition task types, 0 for the seamless switch and 3
     * for self-adaptive. The normal result is used unless it answers 2 (unknown task), in which
     * case the self-adaptive result replaces it.
     */
    private void handlePlayerSwitchDefinitionSuccess(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDriveNormal = mSwitcher.driveTaskWhenPlayerSuccess(
                0,
                select_id);
        TVKPlayerWrapperSwitchModel.Ret retDriveSelfAdaption = mSwitcher.driveTaskWhenPlayerSuccess(
                3,
                select_id);

        if (retDriveNormal.retCode == 2
                && retDriveSelfAdaption.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : switch suc,but non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        /** 任务返回，处理切换successful */
        boolean is_switch_definition_self_adaption = false;
        if (retDriveNormal.retCode == 2) {
            retDriveNormal = retDriveSelfAdaption;
            is_switch_definition_self_adaption = true;
        }

        if (retDriveNormal.retCode == 3) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : switch suc,but not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDriveNormal.retCode == 0) {
            /** 设置播放器信息 */
            String mediaInfoStr = mPlayer.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (mediaInfoStr != null) {
                mPlaybackInfo.mediaInfo().mediaInfoStr(mediaInfoStr);
            }
            mPlaybackInfo.mediaInfo().videoWidth(mPlayer.getVideoWidth());
            mPlaybackInfo.mediaInfo().videoHeight(mPlayer.getVideoHeight());

            // During pre-play the duration is not replaced with the player's value; the value
            // already stored is kept.
            if (!mPlaybackInfo.isPrePlay()) {
                mPlaybackInfo.mediaInfo().duration(mPlayer.getDurationMs());
            }

            mState.changeSuspendState(100);

            /** media_info打印 */
            TVKPlayerWrapperHelper.LogHelper.printMediaInfoWhenPrepared(mPlaybackInfo.mediaInfo());

            /** 通知策略 */
            if (is_switch_definition_self_adaption) {
                // A self-adaptive switch ends with info 512 and its definition; a seamless switch
                // ends with info 111 and mode 1.
                notifyDefinitionEvent(512, retDriveNormal.retInfo.definition());
            } else {
                notifyDefinitionEvent(111, 1);
            }

            /** Monet plugin notify message */
            if (mMonetPlugin != null) {
                mMonetPlugin.notifyMessage(1, 0, 0);
            }
        }
    }

    private void handlePlayerSwitchDefinitionFailed(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerFailed(
                0,
                select_id);

        /** 错误码返回，处理切换failed */
        if (retDrive.retCode == 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : switch failed";
            ex.commInfo.state = mState.copy();
            processException(ex);
            mState.changeSuspendState(100);
            return;
        }

        if (retDrive.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : switch failed,non_existent_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }

        if (retDrive.retCode == 3) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch definition : switch failed,not_latest_task";
            ex.commInfo.state = mState.copy();
            processException(ex);
            return;
        }
    }

    private void handlePlayerBuffer(int kind) {
        /** 通知策略 */
        mWrapperListener.onInfo(this, kind, 0, 0, null);
    }

    /**
     * 114 is the audio decoder and 115 the video decoder. The converted type is stored in the
     * player info and sent as both arg1 and payload.
     */
    private void handlePlayerDecoderType(int kind, int type) {
        if (kind == 114) {
            int audio_decode_type = TVKPlayerWrapperHelper.PlayerHelper.convertAudioDecoderType(type);
            mPlaybackInfo.playerInfo().audioDecoderType(audio_decode_type);
            /** notify audio decoder type */
            mWrapperListener.onInfo(this, kind, audio_decode_type, 0, audio_decode_type);
            /** print Player Info */
            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.playerInfo());
            return;
        }

        if (kind == 115) {
            int video_decode_type = TVKPlayerWrapperHelper.PlayerHelper.convertVideoDecoderType(type);
            mPlaybackInfo.playerInfo().videoDecoderType(video_decode_type);
            /** notify video decoder type */
            mWrapperListener.onInfo(this, kind, video_decode_type, 0, video_decode_type);
            /** print Player Info */
            TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.playerInfo());
            return;
        }
    }

    private void handlePlayerDecodingSlow(int kind) {
        /** 通知策略 */
        mWrapperListener.onInfo(this, kind, 0, 0, null);
    }

    /**
     * The crop is saved even without a plugin, so initMonetProcess can apply it when a plugin is
     * created later.
     */
    private void handlePlayerVideoCrop(TPPlayerMsg.TPVideoCropInfo crop) {
        /** Monet plugin setExtraInfo */
        if (mMonetPlugin != null) {
            mMonetPlugin.setExtraInfo(
                    crop.width,
                    crop.height,
                    crop.cropLeft,
                    crop.cropRight,
                    crop.cropTop,
                    crop.cropBottom,
                    TVKMediaPlayerConfig.PlayerConfig.crop_black_list.getValue());
        }

        /** 保存VideoCropInfo */
        mPlaybackInfo.videoCropInfo(crop);
    }

    /**
     * The HLS tag goes into the report helper and to listeners as info 123.
     */
    private void handlePlayerHlsTag(String hlsTag) {
        /** 设置HLS tag */
        mReportHelper.setHlsTag(hlsTag);

        /** 通知策略 */
        mWrapperListener.onInfo(this, 123, 0, 0, hlsTag);
    }

    /**
     * Turns player callbacks into wrapper state changes. Each method checks its callback id
     * against the state through invalidCallBack before doing anything.
     */
    private class TVKTPPlayerListener implements TVKTPPlayerListeners.Combine {

        @Override
        public void onPrepared(ITVKTPPlayer mp) {
            // while one of these suspend states is pending, the callback is always handled
            if (!(mState.suspendIs(102)
                    || mState.suspendIs(105)
                    || mState.suspendIs(104)
                    || mState.suspendIs(106))
                    && invalidCallBack(101, "onPrepared")) {
                return;
            }

            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(101);
            // A seek requested before prepare is replayed once and then cleared. The check is for
            // a value above 0, so a pending seek to exactly 0 is not replayed.
            if (mPlaybackInfo.seekPosWhenPrepared() > 0L) {
                seekToInner((int) mPlaybackInfo.seekPosWhenPrepared(),
                        mPlaybackInfo.seekModWhenPrepared());
                mPlaybackInfo.seekPosWhenPrepared(0L);
                mPlaybackInfo.seekModWhenPrepared(0);
            }

            // The original audio track name and the currently selected track name are read from
            // the player's fresh track list.
            String defaultTrackName =
                    TVKPlayerWrapperHelper.PlayerHelper.getOriginalAudioTrackNameWhenPrepared(
                            mPlayer.getTrackInfo());
            String curAudioTrackName =
                    TVKPlayerWrapperHelper.PlayerHelper.getPlayerSelectedAudioTrackName(
                            mPlayer.getTrackInfo());
            String mediaInfoString = mp.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (mediaInfoString != null) {
                mPlaybackInfo.mediaInfo().mediaInfoStr(mediaInfoString);
            }
            mPlaybackInfo.mediaInfo().videoWidth(mp.getVideoWidth());
            mPlaybackInfo.mediaInfo().videoHeight(mp.getVideoHeight());
            mPlaybackInfo.mediaInfo().originalAudioTrackName(defaultTrackName);
            mPlaybackInfo.currentAudioTrack(curAudioTrackName);
            // During pre-play the player's duration is ignored and the value already stored is
            // kept.
            if (!mPlaybackInfo.isPrePlay()) {
                mPlaybackInfo.mediaInfo().duration(mp.getDurationMs());
            }
            TVKPlayerWrapperHelper.LogHelper.printMediaInfoWhenPrepared(mPlaybackInfo.mediaInfo());
            // Loopback is applied again with the window from the start position to the duration
            // minus skip end, now that the duration is known.
            if (mPlaybackParams.isLoopback()) {
                mPlayer.setLoopback(mPlaybackParams.isLoopback(), mPlaybackParams.startPosition(),
                        mPlaybackInfo.mediaInfo().duration() - mPlaybackParams.skipEndPosition());
            }
            // The render surface, the VR control and the Monet plugin are all sized to the new
            // video size.
            if (mPlaybackParams.renderSurface() != null) {
                mPlaybackParams.renderSurface()
                        .setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                                mPlaybackInfo.mediaInfo().videoHeight());
            }

            if (null != mPlaybackParams.vrControl()) {
                ((ITVKRenderSurface) mPlaybackParams.vrControl()).setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                        mPlaybackInfo.mediaInfo().videoHeight());
            }
            if (mMonetPlugin != null) {
                mMonetPlugin.setFixSize(mPlaybackInfo.mediaInfo().videoWidth(),
                        mPlaybackInfo.mediaInfo().videoHeight());
            }
            // handleState decides which callbacks fire, based on the suspend state left by the
            // flow that triggered this prepare.
            handleState();
        }

        /**
         * The order of checks matters. 104 and 106 are first tested with the state below 5 (never
         * prepared) and report onVideoPrepared, with 106 also sending info 529. Reopen 102 reports
         * info 111 with mode 2, then onVideoPrepared. Live seek 105 and the plain cases 100, 101
         * and 103 report onVideoPrepared. Only after those do 104 and 106 with state 5 or 6 start
         * the player directly, so a retry during playback resumes without the caller.
         */
        private void handleState() {
            if (mState.suspendIs(104)
                    && mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }
            if (mState.suspendIs(106)
                    && mState.less(5)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                mWrapperListener.onInfo(TVKPlayerWrapper.this,
                        529, 0, 0, null);
                return;
            }
            if (mState.suspendIs(102)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                notifyDefinitionEvent(111,
                        2);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }
            if (mState.suspendIs(105)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }

            // Plain prepares and prepares during a seamless or audio switch all move to state 5
            // and clear the marker.
            if (mState.suspendIs(100,
                    101,
                    103)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }

            // These cases need no new prepared callback, because the caller already received one
            // before the retry or reopen.
            if (mState.suspendIs(104)
                    && (mState.is(5) || mState.is(
                    6))) {
                mState.changeSuspendState(100);
                startInner();
                return;
            }

            if (mState.suspendIs(106)
                    && (mState.is(5) || mState.is(
                    6))) {
                mState.changeSuspendState(100);
                startInner();
                mWrapperListener.onInfo(TVKPlayerWrapper.this,
                        529, 0, 0, null);
                return;
            }
        }

        /**
         * Clears switch tasks, resets the player and moves to state 8. A pre-play stream that ends
         * here is reported through the 111012 error path, which calls onPermissionTimeout instead
         * of onCompletion.
         */
        @Override
        public void onCompletion(ITVKTPPlayer mp) {
            if (invalidCallBack(102, "onCompletion")) {
                return;
            }
            mSwitcher.clear(0,
                    1,
                    2);
            mPlayer.reset();
            mState.changeSuspendState(100);
            mState.changeState(8);
            if (mPlaybackInfo.isPrePlay()) {
                TVKPlayerWrapperException err = new TVKPlayerWrapperException();
                err.commInfo.state = mState.copy();
                err.commInfo.level = 2;
                err.errInfo.type = 111012;
                err.errInfo.code = 111012;
                err.errInfo.model = 200;
                err.commInfo.msg = "player completion [preview permission timeout] error";
                processException(err);
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(102);
            mWrapperListener.onCompletion(TVKPlayerWrapper.this);
        }

        @Override
        public void onInfo(ITVKTPPlayer mp, int what, long arg1, long arg2, Object obj) {
            if (invalidCallBack(103, "onInfo")) {
                return;
            }
            handleOnPlayerInfo(what, arg1, arg2, obj);
        }

        @Override
        public void onError(ITVKTPPlayer mp, int errType, int errCode, long detailCode,
                long param) {
            if (invalidCallBack(104, "onError")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(104);
            // The player's error type and code go to handleOnPlayerError as model and type.
            handleOnPlayerError(errType, errCode);
        }

        @Override
        public void onSeekComplete(ITVKTPPlayer mp) {
            if (invalidCallBack(105,
                    "onSeekComplete")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(105);
            mWrapperListener.onSeekComplete(TVKPlayerWrapper.this);
        }

        /**
         * Listeners get the size from the callback, while the stored size is read again from the
         * player. The Monet plugin gets the callback's width and height.
         */
        @Override
        public void onVideoSizeChanged(ITVKTPPlayer mp, long width, long height) {
            if (invalidCallBack(106,
                    "onVideoSizeChanged")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(106);
            mWrapperListener.onVideoSizeChanged(TVKPlayerWrapper.this, (int) width, (int) height);
            mPlaybackInfo.mediaInfo().videoWidth(mp.getVideoWidth());
            mPlaybackInfo.mediaInfo().videoHeight(mp.getVideoHeight());
            if (mPlaybackParams.renderSurface() != null) {
                mPlaybackParams.renderSurface()
                        .setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                                mPlaybackInfo.mediaInfo().videoHeight());
            }

            if (null != mPlaybackParams.vrControl()) {
                ((ITVKRenderSurface) mPlaybackParams.vrControl()).setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                        mPlaybackInfo.mediaInfo().videoHeight());
            }

            if (mMonetPlugin != null) {
                mMonetPlugin.setFixSize((int) width, (int) height);
            }
        }

        @Override
        public void onSubtitleData(ITVKTPPlayer mp, TPSubtitleData data) {
            if (invalidCallBack(107,
                    "onSubtitleData")) {
                return;
            }
            mWrapperListener.onSubtitleData(data);
        }

        @Override
        public void onVideoFrameOut(ITVKTPPlayer mp, TPVideoFrameBuffer buffer) {
            if (invalidCallBack(107,
                    "onVideoFrameOut")) {
                return;
            }
            // Only the first data plane of the frame is forwarded, with rotation, timestamp and a
            // fixed 0 in between.
            mWrapperListener
                    .onVideoOutputFrame(buffer.data[0], buffer.srcWidth, buffer.srcHeight,
                            buffer.rotation, 0, buffer.ptsMs);
        }

        @Override
        public void onAudioFrameOut(ITVKTPPlayer mp, TPAudioFrameBuffer buffer) {
            if (invalidCallBack(107,
                    "onAudioFrameOut")) {
                return;
            }
        }

        /**
         * Capture results carry no state check and use 0 as the capture id.
         */
        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            TVKLogUtil.i(mTag, "video onCaptureVideoSuccess");
            mWrapperListener.onCaptureImageSucceed(TVKPlayerWrapper.this, 0, bitmap.getWidth(),
                    bitmap.getHeight(), bitmap);
        }

        @Override
        public void onCaptureVideoFailed(int errCode) {
            TVKLogUtil.i(mTag, "video onCaptureVideoFailed！");
            mWrapperListener.onCaptureImageFailed(TVKPlayerWrapper.this, 0, errCode);
        }

        /**
         * The wrapper calls this itself, not the player, whenever video info is ready. It uses
         * callback id 109 for the state check.
         */
        void onVideoCGIED(TVKNetVideoInfo videoInfo) {
            if (invalidCallBack(109,
                    "onVideoCGIED")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(109);
            mWrapperListener.onVideoCGIed(TVKPlayerWrapper.this, videoInfo);
        }
    }

    /**
     * The converted player type is stored in the player info, logged, and sent as arg1 of info
     * 124.
     */
    private void handlePlayerType(int type) {
        int playerType = TVKPlayerWrapperHelper.PlayerHelper.convertPlayerType(type);
        mPlaybackInfo.playerInfo().playerType(playerType);
        TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.playerInfo());
        mWrapperListener.onInfo(TVKPlayerWrapper.this,
                124, playerType, 0, null);
    }

    /**
     * Parameters from the player are added to the video info's extra request map and CGI type 8 is
     * sent. The reply goes to handleOnVideoInfoForVideoKeyExpire, which updates the running player
     * and removes exttag again.
     */
    private void handlePlayerUrlExpired(Map<String, String> requestParamMap) {
        for (Map.Entry<String, String> entry : requestParamMap.entrySet()) {
            mPlaybackParams.videoInfo()
                    .addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        sendCGIRequest(8);
    }

    private void handlePlayerProxyNoMoreData(Map<String, String> requestParamMap) {
        for (Map.Entry<String, String> entry : requestParamMap.entrySet()) {
            mPlaybackParams.videoInfo()
                    .addExtraRequestParamsMap(entry.getKey(), entry.getValue());
        }
        // The retry keeps the current media format, disables DRM and sets play type 2, then
        // announces info 209 after sending the request.
        mPlaybackInfo.requestInfo().formatId(mPlaybackInfo.mediaFormat());
        mPlaybackInfo.requestInfo().drmEnable(false);
        mPlaybackParams.videoInfo().setPlayType(2);
        sendCGIRequest(8);
        mWrapperListener.onInfo(TVKPlayerWrapper.this,
                209, 0, 0, null);
    }

    /**
     * Setting play type 2 and repeating the normal open request (type 0) is how an offline failure
     * falls back.
     */
    private void handlePlayerOfflineCgiFailedChanageToOnline() {
        mPlaybackParams.videoInfo().setPlayType(2);
        sendCGIRequest(0);
    }

    private void handlePlayerSurfaceRotate(int surfaceOrientation) {

    }

    /**
     * Announces info 518 and attaches the player to the new surface. With VR the player renders
     * into the VR object, which takes the view surface. Without Monet the player takes the view
     * surface itself. With Monet only the plugin's output surface changes.
     */
    private void handleSurfaceCreate(Object previewRect) {
        if (invalidCallBack(110,
                "onSurfaceCreated")) {
            return;
        }

        if (mWrapperListener != null) {
            mWrapperListener.onInfo(TVKPlayerWrapper.this,
                    518, 0, 0, null);
        }
        TVKPlayerWrapperHelper.LogHelper
                .printWrapperCallback(110);

        if (mPlaybackParams.vrControl() != null && mPlayer != null) {
            mPlayer.setSurface(((ITVKRenderSurface) mPlaybackParams.vrControl()).getRenderObject());
            ((ITVKInnerVRControl) mPlaybackParams.vrControl()).setRenderSurface(mPlaybackParams.renderSurface());
        } else if (mMonetPlugin == null && mPlayer != null
                && mPlaybackParams.renderSurface() != null) {
            mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
        }
        // The background marker 1001 is dropped once a surface exists again, so the next
        // startInner does not send option 501.
        if (mState.is(7, 6)
                && mState.hasExtra(1001)) {
            mState.removeExtraState(1001);
        }

        if (mMonetPlugin != null && mPlaybackParams.renderSurface() != null) {
            mMonetPlugin.setRenderSurface(mPlaybackParams.renderSurface().getRenderObject());
        }
        if (null != mPlaybackParams.vrControl()) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.vrControl()).onSurfaceCreated(previewRect);
        }
    }

    /**
     * Marks 1001 when the surface goes away during playback or pause, so startInner knows it
     * resumes without a surface. Info 519 is sent to listeners.
     */
    private void handleSurfaceDestroyed(Object previewRect) {
        if (invalidCallBack(112,
                "onSurfaceDestroyed")) {
            TVKLogUtil.i(mTag,
                    "onSurfaceDestroyed return");
            return;
        }

        TVKPlayerWrapperHelper.LogHelper
                .printWrapperCallback(112);
        if (mState.is(6,
                7)) {
            mState.recordExtraState(1001);
        }

        // With Monet the player keeps rendering into the plugin's texture; only the plugin loses
        // its output surface.
        if (mPlayer != null && mMonetPlugin == null) {
            mPlayer.setSurface(null);
        }
        if (mMonetPlugin != null) {
            mMonetPlugin.setRenderSurface(null);
        }
        if (mWrapperListener != null) {
            mWrapperListener.onInfo(TVKPlayerWrapper.this,
                    519, 0, 0, null);
        }
        if (null != mPlaybackParams.vrControl()) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.vrControl()).onSurfaceDestroy(previewRect);
        }
    }

    /**
     * Reports the new view size, forwards the change to VR and, when the config flag is set, hands
     * the surface to the player again. Only Surface and SurfaceHolder objects are passed on; other
     * types are ignored.
     */
    private void handleSurfaceChanged(Object surface, int width, int height) {
        if (invalidCallBack(111,
                "onSurfaceChanged")) {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper
                .printWrapperCallback(111);
        mWrapperListener.onVideoViewChanged(TVKPlayerWrapper.this, width, height);

        if (null != mPlaybackParams.vrControl()) {
            ((ITVKRenderSurface.IVideoSurfaceCallBack) mPlaybackParams.vrControl()).onSurfaceChanged(surface, width, height);
        }
        if (mPlayer != null && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange
                .getValue().booleanValue()) {
            if (surface instanceof Surface) {
                mPlayer.setSurface((Surface) surface);
            } else if (surface instanceof SurfaceHolder) {
                mPlayer.setSurface(((SurfaceHolder) surface).getSurface());
            }
        }
    }

    /**
     * Updates the download speed and the buffered percentage from progress payloads. Every
     * message, including those without a progress payload, is then forwarded to onInfo.
     */
    private void handleDownloadProgress(final int what, final long arg1, final long arg2,
            final Object obj) {
        if (obj instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo downLoadProgressInfo = (TPPlayerMsg.TPDownLoadProgressInfo) obj;
            mPlaybackInfo.setDownloadSpeedKBps(downLoadProgressInfo.downloadSpeedKBps);
            // With a known duration, the percentage comes from bytes when both sizes are positive;
            // for example, 25000000 of 100000000 gives 25. Otherwise it comes from playable time
            // plus one second over the duration, so (9000 + 1000) / 100000 gives 10. The result is
            // kept within 0 to 100.
            if (getDuration() > 0L) {
                int percent;
                if (downLoadProgressInfo.currentDownloadSize > 0
                        && downLoadProgressInfo.totalFileSize > 0) {
                    percent = (int) (downLoadProgressInfo.currentDownloadSize * 1.0f
                            / downLoadProgressInfo.totalFileSize * 100.0f);
                } else {
                    percent = (int) ((downLoadProgressInfo.playableDurationMS + 1000) * 1.0f
                            / getDuration() * 100.0f);
                }
                if (percent <= 0) {
                    percent = 0;
                } else if (percent >= 100) {
                    percent = 100;
                }
                mPlaybackInfo.setBufferPercent(percent);
            } else if (downLoadProgressInfo.totalFileSize > 0) {
                int percent = (int) (downLoadProgressInfo.currentDownloadSize * 1.0f
                        / downLoadProgressInfo.totalFileSize * 100.0f);
                if (percent >= 0
                        && percent <= 100) {
                    mPlaybackInfo.setBufferPercent(percent);
                } else {
                    TVKLogUtil.w(mTag, "file dowload progress is invalid:" + percent);
                }
            }
            // The buffered share never trails playback. For example, 10 percent of a 100000 ms
            // stream is 10000 ms; with the position at 20000 ms it is raised to 20.
            if (getDuration() > 0L &&
                    (mPlaybackInfo.getBufferPercent() / 100.0f) * getDuration() < getCurrentPosition()) {
                mPlaybackInfo.setBufferPercent((int) (getCurrentPosition() * 1.0f / getDuration() * 100.0f));
            }
        }
        mWrapperListener.onInfo(TVKPlayerWrapper.this, what, arg1, arg2, obj);
    }

    /**
     * Maps 1, 2 and 3 to themselves and any other value to 0.
     */
    private int TPToTVKTrackType(int type) {
        switch (type) {
            case 1: {
                return 1;
            }
            case 2: {
                return 2;
            }
            case 3: {
                return 3;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Receives video info replies for the request type given to the CGI model and dispatches them
     * by type. Every method first checks callback id 108 against the current state.
     */
    private class TVKPlayerCGICallback implements TVKPlayerWrapperCGIModel.CGIWrapperCallback {

        @Override
        public void onGetVodInfoSuccess(final int requestType,
                                        final TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                        final TVKVideoInfo tvkVideoInfo) {

            if (invalidCallBack(108, "VodInfoSuccess")) {
                return;
            }

            // When the config flag is on, an on-demand reply without definitions fails playback
            // with CGI_DEFLIST_EMPTY and type 101.
            if (TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue()) {
                if (tvkVideoInfo instanceof TVKVideoInfo) {
                    if (tvkVideoInfo.getDefinitionList() == null || tvkVideoInfo.getDefinitionList().size() <= 0) {
                        TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                        exception.commInfo.state = mState.copy();
                        exception.commInfo.level = 2;

                        exception.errInfo.type = 101;
                        exception.errInfo.code = TVKCommonErrorCodeUtil.CGI_DEFLIST_EMPTY;
                        exception.errInfo.model = 200;

                        exception.commInfo.msg = "player [preview permission timeout] error";

                        processException(exception);
                        return;
                    }
                }
            }

            handleOnVideoInfoDealCommonInfo(requestType, tvkVideoInfo);

            // A pre-play reply rejected by the helper ends in the 111012 permission path before
            // any request-specific step runs.
            if (TVKPlayerWrapperHelper.NetVideoInfoHelper.isNetVideoInfoPrePlayReject(mPlaybackParams.videoInfo(),
                    mPlaybackInfo.netVideoInfo())) {

                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.level = 2;

                exception.errInfo.type = 111012;
                exception.errInfo.code = 111012;
                exception.errInfo.model = 200;

                exception.commInfo.msg = "player [preview permission timeout] error";

                processException(exception);
                return;
            }

            // On-demand replies handle types 0, 1, 2, 3, 6, 8 and 9. Type 4 and unlisted types
            // stop after the common processing.
            if (requestType == 0) {

                handleOnVideoInfoForNormalOpen();

            } else if (requestType == 1) {

                handleOnVideoInfoForSwitchDefinition(requestInfo);

            } else if (requestType == 2) {

                handleOnVideoInfoForSwitchDefinitionReOpen();
            } else if (requestType == 3) {

                handleOnVideoInfoForSelectAudioTrack(requestInfo);
            } else if (requestType == 4) {

                return;
            } else if (requestType == 6) {

                handleOnVideoInfoForErrorRetry();
            } else if (requestType == 8) {

                handleOnVideoInfoForVideoKeyExpire();
            } else if (requestType == 9) {

                handleOnVideoInfoForReOpen();
            }
        }

        @Override
        public void onGetVodInfoFailed(final int requestType,
                                       final TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                       final String code, final int cdnErrcode,
                                       final int subIrretype,
                                       final String xml) {

            if (invalidCallBack(108, "VodInfoFailed")) {
                return;
            }

            // offline playback info failed: switch over to online playback
            if (subIrretype == 1401025) {
                // Only sub type 1401025 triggers this fallback; every other failure goes to
                // handleOnVideoInfoError.
                handlePlayerOfflineCgiFailedChanageToOnline();
            } else {
                TVKLogUtil.e(mTag, "CGI : vod video info request failed");
                // The argument order maps cdnErrcode to model, subIrretype to type and the string
                // code to infoErrCode.
                handleOnVideoInfoError(requestType, requestInfo, cdnErrcode, subIrretype, code, xml);
            }
        }

        @Override
        public void onGetLiveInfoSuccess(final int requestType,
                                         final TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                         final TVKLiveVideoInfo tvkLiveVideoInfo) {

            if (invalidCallBack(108, "LiveInfoSuccess")) {
                return;
            }

            TVKLogUtil.i(mTag, "live video info request success");

            handleOnVideoInfoDealCommonInfo(requestType, tvkLiveVideoInfo);

            if (TVKPlayerWrapperHelper.NetVideoInfoHelper.isNetVideoInfoPrePlayReject(mPlaybackParams.videoInfo(),
                    mPlaybackInfo.netVideoInfo())) {

                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.level = 2;

                exception.errInfo.type = 111012;
                exception.errInfo.code = 111012;
                exception.errInfo.model = 200;

                exception.commInfo.msg = "player [preview permission timeout] error";

                processException(exception);
                return;
            }

            // Live replies follow the same dispatch and add type 7 for back-play switches.
            if (requestType == 0) {

                handleOnVideoInfoForNormalOpen();

            } else if (requestType == 1) {

                handleOnVideoInfoForSwitchDefinition(requestInfo);

            } else if (requestType == 2) {

                handleOnVideoInfoForSwitchDefinitionReOpen();
            } else if (requestType == 3) {

                handleOnVideoInfoForSelectAudioTrack(requestInfo);
            } else if (requestType == 4) {

                return;
            } else if (requestType == 6) {

                handleOnVideoInfoForErrorRetry();
            } else if (requestType == 7) {

                handleOnVideoInfoForLiveBackPlay();
            } else if (requestType == 8) {

                handleOnVideoInfoForVideoKeyExpire();
            } else if (requestType == 9) {

                handleOnVideoInfoForReOpen();
            }
        }

        @Override
        public void onGetLiveInfoFailed(final int requestType,
                                        final TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                        final TVKLiveVideoInfo tvkLiveVideoInfo) {

            if (invalidCallBack(108, "LiveInfoFailed")) {

                return;
            }

            TVKLogUtil.e(mTag, "video info request failed");
            // Live failures always use model 104, with the sub type, message and raw response
            // taken from the live info.
            handleOnVideoInfoError(requestType, requestInfo, 104,
                    tvkLiveVideoInfo.getSubErrType(), tvkLiveVideoInfo.getErrInfo(),
                    tvkLiveVideoInfo.getXml());
        }

        @Override
        public void onGetHighRailInfoSuccess(int requestType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                             String url, long size) {

            // Only type 5 requests, sent by the high-rail open, are accepted; any other type is
            // logged as a warning.
            if (requestType != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.level = 1;

                exception.commInfo.msg = "high rail info success, but req type not high rail";
                processException(exception);
                return;
            }

            TVKEventParams.GetVInfoResponseParam param = new TVKEventParams.GetVInfoResponseParam();
            param.videoInfo = mPlaybackInfo.netVideoInfo();
            mWrapperListener.onInfo(TVKPlayerWrapper.this, 521, 0l, 0l, param);

            mReportHelper.setNetVideoInfo(mPlaybackInfo.netVideoInfo());
            mReportHelper.cgiRequestFinish(mState, "", null);

            // The resolved URL and size replace the vid-based source, with no CDN headers. The URL
            // update then derives playback info from it before state 3 and onVideoCGIED, as in the
            // URL open without high rail.
            mPlaybackParams.mediaSource(new TVKMediaSource(url, size, new HashMap<String, String>()));
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);

            mState.changeState(3);
            mPlayerListener.onVideoCGIED(mPlaybackInfo.netVideoInfo());
        }

        @Override
        public void onGetHighRailInfoFailed(int requestType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                            int cdnErrcode, int subIrretype) {

            if (requestType != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.state = mState.copy();
                exception.commInfo.level = 1;

                exception.commInfo.msg = "high rail info failed, but req type not high rail";
                processException(exception);
                return;
            }

            handleOnVideoInfoError(requestType, requestInfo, cdnErrcode, subIrretype, "", "");
        }
    }

}
