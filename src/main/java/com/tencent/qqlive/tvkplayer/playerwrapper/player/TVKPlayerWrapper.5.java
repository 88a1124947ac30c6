package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.ITVKVRControl;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.bridge.TVKSDKMgrWrapper;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import java.util.List;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private TVKPlayerState mState;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerWrapperListeners mWrapperListener;
    private WrapperInnerLooper mLooper;
    private WrapperInnerSurfaceCallback mSurfaceCallback;
    private TVKMonetAdaptor mMonetAdaptor;
    private TPMonetPlayerProcess mMonetPlugin;
    private TPMonetSurfaceCallBack mMonetSurfaceCallback;
    private TVKTPPlayer mPlayer;
    private TVKTPPlayerListener mPlayerListener;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private List<ITVKPlayerRecycled> mRecycleModes;
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    /**
     * Every external track source is added in a first pass. Selection happens in a second pass,
     * after all sources exist.
     */
    private void setupPresetMediaTrack() {
        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfoList()) {
            // Type 3 is cast to the subtitle track class and type 2 to the audio track class;
            // other track types are skipped.
            if (trackInfo.trackType == 3) {
                TVKTrackInfoWithSubtitle subtitleTrack = (TVKTrackInfoWithSubtitle) trackInfo;
                List<String> urls = subtitleTrack.subTitle.getUrlList();
                // Only the first subtitle url is used, and it is added as SubRip. Missing or empty
                // lists are skipped.
                if (urls != null && !urls.isEmpty() && !TextUtils.isEmpty(urls.get(0))) {
                    mPlayer.addSubtitleSource(new String[]{urls.get(0)}, "text/x-subrip", subtitleTrack.name);
                }
            } else if (trackInfo.trackType == 2) {
                TVKTrackInfoWithAudio audioTrack = (TVKTrackInfoWithAudio) trackInfo;
                // Audio tracks without a play url are not added as sources.
                if (!TextUtils.isEmpty(audioTrack.audioTrack.getAudioPlayUrl())) {
                    TPDownloadParamData dataSourceModel = new TPDownloadParamData();
                    dataSourceModel.setAudioTrackKeyId(audioTrack.audioTrack.getKeyId());
                    mPlayer.addAudioTrackSource(new String[]{audioTrack.audioTrack.getAudioPlayUrl()},
                            audioTrack.name, dataSourceModel);
                }
            }
        }

        for (TVKTrackInfo trackInfo : mPlaybackInfo.getTrackInfoList()) {
            if (trackInfo.isSelected && trackInfo.trackType == 3) {
                selectSubtitle(trackInfo);
            } else if (trackInfo.isSelected
                    && trackInfo.trackType == 2
                    && !TVKPlayerWrapperHelper.PlayerHelper.isWrappedOriginalAudioTrackName(trackInfo.name)) {
                selectAudioTrack(trackInfo, true);
            }
        }
    }

    private void startInner() throws TVKPlayerWrapperException {
        if (mState.hasExtra(1001)
                && mState.is(6, 7)) {
            TVKLogUtil.i(mTag, "start player , back stage resume , set important option id");
            // Option 501 is set only when resuming with extra 1001 while in state 6 or 7.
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
        // The state becomes 6 even when start throws, because a level 1 exception is only logged.
        mState.changeState(6);
    }

    private void pauseInner() throws TVKPlayerWrapperException {
        try {
            mPlayer.pause();
        } catch (IllegalStateException e) {
            TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
            exception.commInfo.level = 1;
            exception.commInfo.state = mState.copy();
            exception.commInfo.msg = "pause inner, tp player occur exception, " + e.getMessage();
            processException(exception);
            // Unlike startInner, a failed pause returns here, so the state stays unchanged.
            return;
        }
        mState.changeState(7);
    }

    private void stopInner() throws TVKPlayerWrapperException {
        try {
            // The position must be read before stop and reset, since both clear the player's
            // position.
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());
            TVKPlayerWrapperHelper.LogHelper.printPlayerStopDetailInfo(mTag, mPlaybackInfo, mState);
            mPlayer.stop();
            mPlayer.reset();
            mWrapperCGI.reset();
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
            // This runs even when stop throws, so switch tasks 0, 1 and 2 never outlive a stop.
            if (mState.suspendIs(101, 103)) {
                mState.changeSuspendState(100);
            }
            mSwitcher.clear(0, 1, 2);
        }
    }

    private void releaseInner() throws TVKPlayerWrapperException {
        try {
            stopInner();
            // stopInner already reset the player; this second reset comes right before release.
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

    /**
     * Preview permission is checked before touching the player, so a seek past the allowed preview
     * never reaches it. Level 2 with type 111012 ends in onPermissionTimeout, not onError.
     */
    private void seekToInner(int msec, int mode) throws TVKPlayerWrapperException {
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

    private void seekForLiveInner(long msec) {
        long wrapMsec = msec;
        // 超过10位的时间值按毫秒处理, 转换为秒
        if (String.valueOf(msec).length() > 10) {
            wrapMsec = msec / 1000L;
        }

        TVKPlayerWrapperHelper.LogHelper.printSeekForLiveInfo(mTag, msec, mPlaybackInfo);
        // Suspend state 105 is set before stopInner; stopInner only resets suspend states 101 and
        // 103, so 105 survives the stop.
        if (wrapMsec != -1L && mPlaybackInfo.isLiveBackPlay()) { // 回播拖动
            mState.changeSuspendState(105);
            mPlaybackParams.livePlayBackTimeSec(wrapMsec);
            stopInner();
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);
            // Seeking within back-play restarts from refreshed urls without a new CGI request;
            // switching between live and back-play needs CGI type 7.
            playVideoWithMediaSource();
        } else if (wrapMsec == -1L && mPlaybackInfo.isLiveBackPlay()) { // 回看转直播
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

        // Level 1 is warning, 2 error, 3 fatal, 4 retry, 5 reopen. Any other level and a null
        // exception are dropped silently.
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
        if (TVKSDKMgrWrapper.isDebug) {
            // In debug builds a fatal exception is thrown to the caller. Otherwise it is lowered
            // to level 2 and handled as an error.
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
        // The player is stopped before params and info are cleared, because stopInner still reads
        // them.
        stopInner();
        mPlaybackParams.clear();
        mPlaybackInfo.clear();
        mSwitcher.clear(0, 1, 2);
        mState.changeSuspendState(100);
        // 权限超时回调onPermissionTimeout, 其余错误回调onError
        if (ex.errInfo.type == 111012) {
            mWrapperListener.onPermissionTimeout(this);
        } else {
            // Only non-permission errors move the state to 1.
            mState.changeState(1);
            // This adds 10000 to the module id in the exception itself, e.g. 200 becomes 10200.
            // Passing the same exception through again would add it twice.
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
        // A retry without retryInfo is dropped without being logged.
        if (ex.retryInfo == null) {
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperException(ex);
        // Mode 1 resumes from the failed position with the failed request info through CGI type 6.
        // Mode 2 gives up and escalates to an error. Other modes are only logged.
        if (ex.retryInfo.mode == 1) {
            mPlaybackInfo.lastPosition(ex.commInfo.position);
            mPlaybackInfo.requestInfo().copyFrom(ex.retryInfo.sourceInfo);
            mState.changeSuspendState(104);
            sendCGIRequest(6);
        } else if (ex.retryInfo.mode == 2) {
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
        // Suspend state 106 marks the reopen until the CGI type 9 result comes back.
        mState.changeSuspendState(106);
        sendCGIRequest(9);
    }

    // 非法状态下的调用
    private boolean invalidCall(int target) {
        return !TVKPlayerStateStrategy.validStateCall(target, mState);
    }

    // 回调非法状态
    private boolean invalidCallBack(int target, String cb) {
        // Returns true when the callback does not fit the current state. This is reported only as
        // a warning with log level 2, and the caller must drop the callback.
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
        mState.changeState(3);
        mPlayerListener.onVideoCGIED(mPlaybackInfo.netVideoInfo());
    }
    // 获取到视频信息(切清晰度)
    private void handleOnVideoInfoForSwitchDefinition(TVKPlayerWrapperInfo.RequestInfo source) {
        TVKPlayerWrapperSwitchModel.Ret switchRet = mSwitcher.driveTaskWhenVideoInfoSuccess(
                0, source.extraInt());
        // Results for ended or superseded switch tasks are logged and ignored, so an old CGI reply
        // cannot switch the stream.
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

        // VR and the Monet plugin are only kept for non-HDR10, non-DRM sources. Otherwise both are
        // torn down and the player goes back to the plain surface from the video view.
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
            if (mMonetAdaptor != null) {
                if(mMonetPlugin != null) {
                    mMonetPlugin.stop();
                    mMonetPlugin = null;
                }
                mMonetAdaptor.setPlugin(null);
                TVKLogUtil.i(mTag, "Monet closed by source is HDR10 or DRM");
                // Info 74 or 75 tells which Monet feature was dropped, depending on whether HDR
                // enhance was on.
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
        // Mode 2 is the default. Mode 3 applies when the video info config "self_adaptive" equals
        // "true", ignoring case.
        int definitionSetMode = 2;
        if (mPlaybackParams.videoInfo() != null
                && mPlaybackParams.videoInfo().getConfigMapValue("self_adaptive", "false").equalsIgnoreCase("true")) {
            definitionSetMode = 3;
        }
        try {
            // Only source types 1 (url) and 3 (media asset) start a switch. Any other type
            // switches nothing, yet the Monet plugin is still notified.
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

    @Override
    public ITVKVRControl getVRControl(boolean isNeedInit) {
        if (isNeedInit) {
            // VR and the Monet plugin are never active together; asking for VR while Monet runs
            // clears VR and returns null.
            if (mMonetPlugin != null) {
                TVKLogUtil.e(mTag, "getVRControl error, had monet!");
                mPlaybackParams.vrControl(null);
                return null;
            }
            // DRM and HDR10 sources never get VR. The player is pointed back at the current render
            // surface.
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
            // An existing VR control is reused rather than created again.
            if (mPlaybackParams.vrControl() != null) {
                return mPlaybackParams.vrControl();
            }
            ITVKInnerVRControl vrRenderControl = new TVKVrRenderControl(mPlaybackParams.context(),
                    mPlaybackParams.renderSurface(), null);
            ITVKRenderSurface oldRenderSurface = mPlaybackParams.renderSurface();
            // The player's surface is swapped to the VR render object only once the state reaches
            // 4. Before that, only the VR control is stored.
            if (mPlayer != null && mState.state() >= 4) {
                mPlayer.setSurface(((ITVKRenderSurface) vrRenderControl).getRenderObject());
            }
            vrRenderControl.setRenderSurface(oldRenderSurface);
            mPlaybackParams.vrControl(vrRenderControl);
            ((ITVKRenderSurface) vrRenderControl).setFixedSize(mPlaybackInfo.mediaInfo().videoWidth(),
                    mPlaybackInfo.mediaInfo().videoHeight());

            return vrRenderControl;
        } else {
            // With isNeedInit false, VR is released and the plain surface restored. This branch
            // always returns null.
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

    private void sendCGIRequest(int cgiType) {
        mWrapperCGI.request(cgiType, mPlaybackParams, mPlaybackInfo);
        // Info 520 and the report go out after the request is issued.
        mWrapperListener.onInfo(this, 520, 0, 0, null);
        mReportHelper.cgiRequest();
    }

    private void notifyAudioTrackInfoEvent(int infoType, String name) {
        // Listeners get the rewrapped track name, not the raw one.
        String wrapName = TVKPlayerWrapperHelper.PlayerHelper.reWrapperAudioTrackName(name);
        mWrapperListener.onInfo(this, infoType, 0L, 0L, wrapName);
    }

    private void notifyDefinitionEvent(int infoType ,int arg2) {
        // Only 522, 523 and 111 are forwarded; other info types are dropped.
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

    private void notifyDefinitionEvent(int infoType ,Object obj) {
        // Self-adaptive start 511 reaches listeners as 523, the same event as a normal player
        // switch start. 512 passes through unchanged.
        if (infoType == 511) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player start , extra: " + obj);
            mWrapperListener.onInfo(this, 523, 0L, 0L, obj);
        } else if (infoType == 512) {
            TVKLogUtil.i(mTag, "wrapper event notify , switch definition with self adaption player end , extra: " + obj);
            mWrapperListener.onInfo(this, 512, 0L, 0L, obj);
        }
    }

}
