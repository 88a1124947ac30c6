package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPCaptureParams;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxy;
import java.util.Map;

/**
 * Every public call first asks invalidCall with its api id. On a refusal it builds a
 * TVKPlayerWrapperException carrying the current state and a level, hands it to processException,
 * and returns a neutral value such as false, 0, -1 or null. State refusals use level 1, the
 * unsupported fast seek uses level 3, and the preview timeout uses level 2 with error info.
 * getDownloadSpeed is the only method here that throws instead.
 */
public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerState mState;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKTPPlayerListener mPlayerListener;
    private TVKTPPlayer mPlayer;
    private ITPPlayerProxy mPlayerProxy;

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

        // Below state 5 the target position and seek mode 3 are also recorded in playback info
        // under the "when prepared" fields. seekToInner is still called afterwards in every state
        // that passes the check.
        if (mState.less(5)) {
            mPlaybackInfo.seekPosWhenPrepared(msec);
            mPlaybackInfo.seekModWhenPrepared(3);
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(14);

        // Mode 3 matches the mode recorded above, so the stored request and the immediate one
        // agree.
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

        // Once the state check passes, this method always reports a level 3 exception and never
        // seeks.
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

        // Only a timestamp of exactly 0 is rejected here; negative values pass on to
        // seekForLiveInner.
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

        mPlaybackParams.outputMute(isMute);
        // The player receives the value read back from the params, so the player and getOutputMute
        // report the same flag.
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

        // This reads the stored flag, so it reflects the last setOutputMute that passed its state
        // check.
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

        // The loop ends at media duration minus the skip end position. For example, a duration of
        // 600000 with skip end 30000 loops from the start position to 570000. With skip end 0 the
        // loop runs to the end of the media; updateEndPos never stores a negative skip end.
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

        // Only the flag is stored; the explicit range goes straight to the player and is not kept.
        // isLoopBack reports the flag alone, and the one-argument overload recomputes its own
        // range.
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

        // The ratio is stored and forwarded without a range check and without an api-call log
        // line.
        mPlaybackParams.audioGainRatio(audioGainRatio);
        mPlayer.setAudioGainRatio(audioGainRatio);
    }

    @Override
    public int captureImageInTime(int width, int height) throws IllegalStateException,
            IllegalArgumentException {
        // The suspend states 102, 105 and 104 are refused before the general state check, even
        // when invalidCall(31) would pass.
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

        // Only negative sizes are rejected; a width or height of 0 is passed on to the player.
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
        // For example, a configured value of -100 becomes 0, while 200 stays 200. The int is
        // widened to long before it is stored.
        captureParams.requestedTimeMsToleranceBefore = toleranceBefore;

        long toleranceAfter = TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() > 0
                ? TVKMediaPlayerConfig.PlayerConfig.post_seek_tolerance_after.getValue().intValue() : 0L;
        captureParams.requestedTimeMsToleranceAfter = toleranceAfter;

        // The capture runs through the player with mPlayerListener as its listener. A return of 0
        // only means the request was issued; a failed capture is not reported through this value.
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
            // Log level 3 is set on this refusal, as in the position, duration, buffer,
            // playing-state and real-time refusals; the other refusals leave logLevel unset.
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

        // This returns the value kept in playback info; it does not ask the player.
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

        // The duration comes from the stored media info. The one-argument setLoopback also
        // subtracts the skip end from this value.
        return mPlaybackInfo.mediaInfo().duration();
    }

    @Override
    public int getDownloadSpeed(int mask) {
        int apiID = 22;
        if (invalidCall(apiID)) {
            // Unlike the other getters, this one throws IllegalStateException on a refused state,
            // so callers must be ready to catch it.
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

        // In suspend states 102, 104 and 105 the cached position is returned at once. The player
        // is not queried and the permission timeout check is skipped.
        if (mState.suspendIs(102)) {
            return mPlaybackInfo.lastPosition();
        } else if (mState.suspendIs(104)) {
            return mPlaybackInfo.lastPosition();
        } else if (mState.suspendIs(105)) {
            return mPlaybackInfo.lastPosition();
        }

        // Only states 6 and 7 refresh the cached position from the player. In any other valid
        // state the last stored value is returned unchanged.
        if (mState.is(6, 7)) {
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());
        }

        boolean isTimeout;
        long playerLastPos = mPlaybackInfo.lastPosition();
        // The preview permission check runs on the cached position, which for states 6 and 7 was
        // just refreshed from the player. On timeout a level 2 error with type and code 111012 and
        // model 200 is reported, yet the same position is still returned. Callers therefore always
        // get a position, and the timeout arrives separately through processException.
        isTimeout = TVKPlayerWrapperHelper.PlayerHelper
                .permissionTimeoutByPos(mPlaybackInfo, playerLastPos);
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

        // True only in state 6; isPausing is true only in state 7, so both are false in every
        // other valid state.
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

        handleRealTimeInfoMsg(type, value);
    }

    /**
     * Type 1 accepts only an Integer: 0 marks the proxy active and 1 non-active. Any other integer
     * is ignored without a log line, and a null or non-Integer value is logged as invalid. Type 6
     * expects a Map of skip positions. All other types are ignored.
     */
    private void handleRealTimeInfoMsg(int type, Object value) {
        switch (type) {
            // preload flag: 0 = active, 1 = non-active
            case 1:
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
                // The cast is unchecked, so the map must hold Integer keys and non-null Long
                // values. Anything else fails only when updateEndPos reads the entries.
                if (value != null && value instanceof Map) {
                    TVKLogUtil.i(mTag, "real time info : PLAYER_REALTIME_INFO_TYPE_SKIP_POS , value : " + value);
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
     * Only key 2 affects the skip end. A non-positive value is stored as 0, so {2: -5} gives 0 and
     * {2: 30000} gives 30000. Without key 2 the stored skip end is left as it was but is still
     * pushed to the player below. If key 2 appears more than once through a custom map, the last
     * one iterated wins.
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
        // The skip end is kept in the params even when no player exists yet, so the one-argument
        // setLoopback can still use it later. Option 500 only reaches a player that already
        // exists.
        if (mPlayer != null) {
            TPOptionalParam param = new TPOptionalParam().buildLong(500,
                    mPlaybackParams.skipEndPosition());
            mPlayer.setPlayerOptionalParam(param);
        }
    }

    /**
     * Every listener setter shares api id 30, so a single state rule decides whether any listener
     * may be registered.
     */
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

}
