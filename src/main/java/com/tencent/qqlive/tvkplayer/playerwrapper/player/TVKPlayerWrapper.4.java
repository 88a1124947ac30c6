package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

import java.io.IOException;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TPMonetPlayerProcess mMonetPlugin = null;
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerState mState;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperParam mPlaybackParams;
    private WrapperInnerSurfaceCallback mSurfaceCallback;
    private TVKTPPlayer mPlayer;

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        // A failed state check is only reported. The method does not return, so the listener is
        // still registered. The same holds for the other listener setters that check state.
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
        // Unlike the other listener setters, this one has no state check.
        mWrapperListener.setOnPlayerProxyListener(listener);
    }

    private TVKTrackInfo findTrack(int type, String trackName) {
        // A null or empty name never matches. Otherwise the first track with the same type and
        // exact name wins.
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
     * Selects an audio track by name for a switch request. Unless the name is the wrapped
     * original-track name, the track must exist in the track list and have a play URL. A request
     * whose extra id is -1 gets a new switch task first. Each failure is reported, and some also
     * set suspend state 100.
     */
    private void selectAudioTrack(TVKPlayerWrapperInfo.RequestInfo info) throws TVKPlayerWrapperException {
        long reqId = info.extraInt();
        String audioTrackName = info.audioTrack();

        TVKNetVideoInfo.AudioTrackInfo audioTrackInfo = null;
        // Type 2 is the audio track type here. A match is cast to TVKTrackInfoWithAudio.
        TVKTrackInfo trackInfo = findTrack(2, audioTrackName);
        if (trackInfo != null) {
            audioTrackInfo = ((TVKTrackInfoWithAudio) trackInfo).audioTrack;
        }

        // The wrapped original-track name skips both checks, so audioTrackInfo may still be null
        // past this point. These checks run before any task is added for a fresh request.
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

        if (reqId == -1) {
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(1, info);
            reqId = ret.taskId;

            // Ret code 1 means a duplicate task. It returns without changing the suspend state or
            // driving any task.
            if (ret.retCode == 1) {
                TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
                exp.commInfo.level = 1;
                exp.commInfo.state = mState.copy();
                exp.commInfo.msg = "switch audio track model : add task when select, but duplicate , track name :" + info.audioTrack();
                processException(exp);
                return;
            }
        }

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

        // Ret code 3 means a newer task exists. This request is dropped quietly, and unlike ret
        // code 2 the suspend state is left as it is.
        if (ret.retCode == 3) {
            TVKPlayerWrapperException exp = new TVKPlayerWrapperException();
            exp.commInfo.level = 1;
            exp.commInfo.msg = "switch audio track model : video info suc,but not_latest_task";
            exp.commInfo.state = mState.copy();
            processException(exp);
            return;
        }

        int trackId = TVKPlayerWrapperHelper.PlayerHelper.getAudioTrackIdByName(audioTrackName, mPlayer.getTrackInfo());
        // The player does not know the track yet. Its URL and key id are added as an extra audio
        // source, and the id is looked up again. With no audioTrackInfo (the original-track case)
        // nothing is added, so the second lookup can still give -1.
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
                // Event 525 is sent before selectTrack in both branches, so listeners hear of the
                // switch before the player acts on it.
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

        // Both media-source checks above return before this reset, so a null or invalid source
        // leaves the current player untouched.
        mPlayer.reset();

        try {
            // Optional params and preset tracks are set after reset and before the data source, so
            // the source is opened with them in place.
            setupPlayerOptionalParams();
            setupPresetMediaTrack();
            // Type 1 (URL) and type 3 (asset) also pass the TP video info, while type 2 (file
            // descriptor) passes only the descriptor.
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

        handleHDR10Enhance();
        handleSuperResolution();
        //VR rendering is released for DRM, HDR10 or super resolution playback
        if ((mPlaybackInfo.getDrmType() != -1
                || mPlaybackInfo.isHDR10()
                || mPlaybackInfo.needSuperResolution())
                && mPlaybackParams.vrControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.vrControl()).releaseRender();
            // The control is cleared so that the surface choice below falls through to the Monet
            // render object or the render surface.
            mPlaybackParams.vrControl(null);
        }
        // Surface priority is VR render object, then the Monet plugin's SurfaceTexture, then a
        // ready render surface. If none applies, no surface is set before prepare.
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

        if (mPlaybackParams.renderSurface() != null) {
            // The callback is registered even when the render surface is not ready yet.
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

        // Suspend 102 sends definition event 523 with value 2 once prepare has started.
        if (mState.suspendIs(102)) {
            notifyDefinitionEvent(523, 2);
        }
        // Under suspends 101, 104 or 106, prepare still runs, but the state does not move to 4 and
        // onVideoPreparing is not called.
        if (!mState.suspendIs(101, 104, 106)) {
            mState.changeState(4);
            mWrapperListener.onVideoPreparing(this);
        }
    }

    private void setupPlayerOptionalParams() {
        int playStrategy = TVKPlayerWrapperPlayerStrategy.choosePlayerStrategy(mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo());
        int decodeStrategy = TVKPlayerWrapperPlayerStrategy.chooseDecoderStrategy(playStrategy, mPlaybackParams.videoInfo(), mPlaybackInfo.netVideoInfo());
        TPOptionalParam param = new TPOptionalParam().buildLong(202, playStrategy);
        TPOptionalParam param1 = new TPOptionalParam().buildLong(203, decodeStrategy);

        mPlayer.setPlayerOptionalParam(param);
        mPlayer.setPlayerOptionalParam(param1);
        TVKPlayerWrapperHelper.LogHelper.dumpPlayerStrategy(playStrategy, decodeStrategy);

        // Start and end positions are built here but sent last, after every other optional param.
        TPOptionalParam startPositionMs = new TPOptionalParam().buildLong(100, mPlaybackInfo.lastPosition());
        TPOptionalParam optionalEndPositionMs = new TPOptionalParam().buildLong(500, mPlaybackParams.skipEndPosition());
        mPlayer.setAudioGainRatio(mPlaybackParams.audioGainRatio());
        if (mPlaybackParams.isLoopback()) {
            // The loop end is the media duration minus the skipped tail. For example, a duration
            // of 120000 with skipEndPosition 10000 loops up to 110000.
            mPlayer.setLoopback(mPlaybackParams.isLoopback(),
                    mPlaybackParams.startPosition(),
                    mPlaybackInfo.mediaInfo().duration() - mPlaybackParams.skipEndPosition());
        }
        mPlayer.setOutputMute(mPlaybackParams.isOutputMute());
        mPlayer.setPlaySpeedRatio(mPlaybackParams.speedRato());
        TPOptionalParam hlsMlsKey = new TPOptionalParam()
                .buildQueueString(118, TVKPlayerCommonEnum.LIVE_STREAM_HLS_TAG);
        mPlayer.setPlayerOptionalParam(hlsMlsKey);
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.liveStreamingQuiz(mPlaybackParams.videoInfo())) {
            // Key 202 was already sent with the chosen play strategy above, and is sent again here
            // with 1 for live quiz streams.
            TPOptionalParam jumpType = new TPOptionalParam().buildLong(202, 1L);
            TPOptionalParam skipCache = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(jumpType);
            mPlayer.setPlayerOptionalParam(skipCache);

        }
        // Key 205 can be set to false by several independent conditions below. Each sends the same
        // value, so repeats do not conflict.
        if (!TVKMediaPlayerConfig.PlayerConfig.live_use_proxy.getValue()) {
            TPOptionalParam seamlessSwitchBit = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(seamlessSwitchBit);
        }
        if (TVKPlayerWrapperHelper.PlayerVideoInfoHelper.liveStreamingBackPlay(mPlaybackParams.videoInfo())) {
            TPOptionalParam skipCache = new TPOptionalParam().buildBoolean(205, false);
            mPlayer.setPlayerOptionalParam(skipCache);
        }
        if (mPlaybackParams.isVideoCaptureMode()) {
            // The variable names do not follow the keys. What is sent is key 121 = 37, keys 301
            // and 300 = -1, key 400 = false and key 119 = true.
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

        mPlayer.setPlayerOptionalParam(startPositionMs);
        mPlayer.setPlayerOptionalParam(optionalEndPositionMs);
        setConfigParams();
    }

    /**
     * Sends buffer, preload, seek and decoder options taken from player config. Size options are
     * sent only when greater than zero.
     */
    private void setConfigParams() {
        //set prepare buffer param
        long playerBufferSize;
        // Buffer size priority: min_buffer_mode equal to 1 first, then live play type 1 (QAGame or
        // other live), then media formats 4 or 5, then the average size. optInt falls back to 0,
        // so a missing or non-numeric mode does not select the minimum.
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
            // self_adaptive is matched case-insensitively against "true". A missing value defaults
            // to "false".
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
        // A configured size of zero or less leaves key 102 unset.
        if (bufferSize.getParamLong().value > 0) {
            mPlayer.setPlayerOptionalParam(bufferSize);
        }

        //set preload buffer param
        long maxBufferTime;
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
            // This only runs when the config flag is true, so the value sent is always true. The
            // same holds for keys 201, 115 and 401 below.
            TPOptionalParam param2 = new TPOptionalParam().buildBoolean(101,
                    TVKMediaPlayerConfig.PlayerConfig.enable_accurate_startpos.getValue());
            mPlayer.setPlayerOptionalParam(param2);
        }

        //set reset decoder param
        if (TVKMediaPlayerConfig.PlayerConfig.reset_decoder_on_def_switch.getValue()) {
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
        // Key 406 is always sent, with either true or false, unlike the guarded flags above.
        mPlayer.setPlayerOptionalParam(param);

        if (TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue() > 0) {
            TPOptionalParam leastBufferSizeForSeeking = new TPOptionalParam().
                    buildLong(104,
                            TVKMediaPlayerConfig.PlayerConfig.least_buffer_size_for_seeking.getValue());
            mPlayer.setPlayerOptionalParam(leastBufferSizeForSeeking);
        }
    }
}
