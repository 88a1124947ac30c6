package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vr.ITVKInnerVRControl;
import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPPropertyID;
import com.tencent.thumbplayer.api.TPSubtitleData;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;
import com.tencent.thumbplayer.api.proxy.ITPPlayerProxyListener;
import java.util.Map;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    /**
     * Receives a message in the same what, arg1, arg2, obj shape that onInfo forwards.
     */
    interface MessageExecutor {

        void execute(int what, long arg1, long arg2, Object obj);
    }

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private TVKTPPlayer mPlayer;

    private TVKPlayerState mState;

    private TVKPlayerWrapperInfo mPlaybackInfo;

    private TVKPlayerWrapperParam mPlaybackParams;

    private TVKPlayerWrapperListeners mWrapperListener;

    private TPMonetPlayerProcess mMonetPlugin;

    private TVKPlayerWrapperSwitchModel mSwitcher;

    /**
     * Receives player callbacks, drops those that invalidCallBack rejects, then updates playback
     * info and state before notifying the wrapper listeners.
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
            // A seek requested before prepare is applied once here, then reset to 0 so a later
            // prepare does not repeat it.
            if (mPlaybackInfo.seekPosWhenPrepared() > 0L) {
                seekToInner((int) mPlaybackInfo.seekPosWhenPrepared(),
                        mPlaybackInfo.seekModWhenPrepared());
                mPlaybackInfo.seekPosWhenPrepared(0L);
                mPlaybackInfo.seekModWhenPrepared(0);
            }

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
            // During pre-play the player's duration is not stored, so the duration already held in
            // the media info is kept.
            if (!mPlaybackInfo.isPrePlay()) {
                mPlaybackInfo.mediaInfo().duration(mp.getDurationMs());
            }
            TVKPlayerWrapperHelper.LogHelper.printMediaInfoWhenPrepared(mPlaybackInfo.mediaInfo());
            // The loop ends skipEndPosition before the end: a 600000 ms duration with a 30000 ms
            // skip loops up to 570000 ms.
            if (mPlaybackParams.isLoopback()) {
                mPlayer.setLoopback(mPlaybackParams.isLoopback(), mPlaybackParams.startPosition(),
                        mPlaybackInfo.mediaInfo().duration() - mPlaybackParams.skipEndPosition());
            }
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
            handleState();
        }

        private void handleState() {
            // A first prepare while the state is below 5 moves to state 5, resets the suspend
            // state to 100 and reports prepared.
            if (mState.suspendIs(104,
                    106)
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
            // This branch has no state check: it always moves to 5 and sends definition event 111
            // with 2 before the prepared callback.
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

            if (mState.suspendIs(100,
                    101,
                    103)) {
                mState.changeState(5);
                mState.changeSuspendState(100);
                mWrapperListener.onVideoPrepared(TVKPlayerWrapper.this);
                return;
            }

            // When the state is already 5 or 6, playback resumes through startInner instead of
            // reporting prepared a second time.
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

        @Override
        public void onCompletion(ITVKTPPlayer mp) {
            if (invalidCallBack(102, "onCompletion")) {
                return;
            }
            // Pending switcher entries 0, 1 and 2 are dropped and the player is reset before the
            // state becomes 8.
            mSwitcher.clear(0,
                    1,
                    2);
            mPlayer.reset();
            mState.changeSuspendState(100);
            mState.changeState(8);
            // In pre-play, reaching the end is reported as error 111012 at level 2 instead of
            // completion, and onCompletion is skipped.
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

        @Override
        public void onVideoSizeChanged(ITVKTPPlayer mp, long width, long height) {
            if (invalidCallBack(106,
                    "onVideoSizeChanged")) {
                return;
            }
            TVKPlayerWrapperHelper.LogHelper
                    .printWrapperCallback(106);
            // Listeners get the callback's width and height before the stored size is refreshed
            // from the player.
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
                // Monet is sized from the callback values, while the render surfaces use the sizes
                // read back from the player.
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
            // Only the first data plane is forwarded, with 0 as the fifth argument.
            mWrapperListener
                    .onVideoOutputFrame(buffer.data[0], buffer.srcWidth, buffer.srcHeight,
                            buffer.rotation, 0, buffer.ptsMs);
        }

        /**
         * Audio frames pass the validity check but are not forwarded.
         */
        @Override
        public void onAudioFrameOut(ITVKTPPlayer mp, TPAudioFrameBuffer buffer) {
            if (invalidCallBack(107,
                    "onAudioFrameOut")) {
                return;
            }
        }

        /**
         * Capture results skip the invalidCallBack check and are always forwarded.
         */
        @Override
        public void onCaptureVideoSuccess(Bitmap bitmap) {
            TVKLogUtil.i(mTag, "video onCaptureVideoSuccess");
            // The bitmap is dereferenced for its size, so a null bitmap throws here.
            mWrapperListener.onCaptureImageSucceed(TVKPlayerWrapper.this, 0, bitmap.getWidth(),
                    bitmap.getHeight(), bitmap);
        }

        @Override
        public void onCaptureVideoFailed(int errCode) {
            TVKLogUtil.i(mTag, "video onCaptureVideoFailed！");
            mWrapperListener.onCaptureImageFailed(TVKPlayerWrapper.this, 0, errCode);
        }

        /**
         * Each callback passes its own id to invalidCallBack; a true result drops it.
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
     * Sends surface events to the wrapper's handlers.
     */
    private class TPMonetSurfaceCallBack implements ITVKRenderSurface.IVideoSurfaceCallBack {

        @Override
        public void onSurfaceCreated(Object previewRect) {
            handleSurfaceCreate(previewRect);
        }

        @Override
        public void onSurfaceDestroy(Object previewRect) {
            handleSurfaceDestroyed(previewRect);
        }

        @Override
        public void onSurfaceChanged(Object previewRect, int w, int h) {
            handleSurfaceChanged(previewRect, w, h);
        }
    }

    /**
     * Supplies the remaining ad time from the wrapper listener to the player proxy.
     */
    private class TVKPlayerProxyListener implements ITPPlayerProxyListener {

        @Override
        public long getAdvRemainTimeMs() {
            return mWrapperListener.getAdvRemainTimeMs();
        }

    }

    /**
     * The converted player type is both stored and sent as info 124.
     */
    private void handlePlayerType(int type) {
        int playerType = TVKPlayerWrapperHelper.PlayerHelper.convertPlayerType(type);
        mPlaybackInfo.playerInfo().playerType(playerType);
        TVKPlayerWrapperHelper.LogHelper.printPlayerInfo(mPlaybackInfo.playerInfo());
        mWrapperListener.onInfo(TVKPlayerWrapper.this,
                124, playerType, 0, null);
    }

    /**
     * Every parameter the player supplies is added to the video info before CGI request 8 is sent.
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
        // The request is reissued with the current media format, DRM off and play type 2.
        mPlaybackInfo.requestInfo().formatId(mPlaybackInfo.mediaFormat());
        mPlaybackInfo.requestInfo().drmEnable(false);
        mPlaybackParams.videoInfo().setPlayType(2);
        sendCGIRequest(8);
        mWrapperListener.onInfo(TVKPlayerWrapper.this,
                209, 0, 0, null);
    }

    /**
     * Sets play type 2 and resends CGI request 0.
     */
    private void handlePlayerOfflineCgiFailedChanageToOnline() {
        mPlaybackParams.videoInfo().setPlayType(2);
        sendCGIRequest(0);
    }

    private void handlePlayerSurfaceRotate(int surfaceOrientation) {

    }

    private void handleSurfaceCreate(Object previewRect) {
        if (invalidCallBack(110,
                "onSurfaceCreated")) {
            return;
        }

        // The listener is null-checked here, unlike in the player callbacks.
        if (mWrapperListener != null) {
            mWrapperListener.onInfo(TVKPlayerWrapper.this,
                    518, 0, 0, null);
        }
        TVKPlayerWrapperHelper.LogHelper
                .printWrapperCallback(110);

        // A VR control takes priority: the player draws into the VR render object and the VR
        // control draws onto the render surface.
        if (mPlaybackParams.vrControl() != null && mPlayer != null) {
            mPlayer.setSurface(((ITVKRenderSurface) mPlaybackParams.vrControl()).getRenderObject());
            ((ITVKInnerVRControl) mPlaybackParams.vrControl()).setRenderSurface(mPlaybackParams.renderSurface());
        } else if (mMonetPlugin == null && mPlayer != null
                && mPlaybackParams.renderSurface() != null) {
            mPlayer.setSurface(mPlaybackParams.renderSurface().getRenderObject());
        }
        // Clears the marker recorded when the surface was destroyed during state 6 or 7.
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

    private void handleSurfaceDestroyed(Object previewRect) {
        if (invalidCallBack(112,
                "onSurfaceDestroyed")) {
            TVKLogUtil.i(mTag,
                    "onSurfaceDestroyed return");
            return;
        }

        TVKPlayerWrapperHelper.LogHelper
                .printWrapperCallback(112);
        // Records marker 1001 so the next surface creation knows the surface was lost during state
        // 6 or 7.
        if (mState.is(6,
                7)) {
            mState.recordExtraState(1001);
        }

        // When Monet is present it holds the surface, so only the plugin's surface is released.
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
        // Only with this config flag set is the new surface handed to the player on each change;
        // objects that are neither a Surface nor a SurfaceHolder are ignored.
        if (mPlayer != null && TVKMediaPlayerConfig.PlayerConfig.set_display_mul_times_surfacechange
                .getValue().booleanValue()) {
            if (surface instanceof Surface) {
                mPlayer.setSurface((Surface) surface);
            } else if (surface instanceof SurfaceHolder) {
                mPlayer.setSurface(((SurfaceHolder) surface).getSurface());
            }
        }
    }

    private void handleDownloadProgress(final int what, final long arg1, final long arg2,
            final Object obj) {
        if (obj instanceof TPPlayerMsg.TPDownLoadProgressInfo) {
            TPPlayerMsg.TPDownLoadProgressInfo downLoadProgressInfo = (TPPlayerMsg.TPDownLoadProgressInfo) obj;
            mPlaybackInfo.setDownloadSpeedKBps(downLoadProgressInfo.downloadSpeedKBps);
            if (getDuration() > 0L) {
                int percent;
                if (downLoadProgressInfo.currentDownloadSize > 0
                        && downLoadProgressInfo.totalFileSize > 0) {
                    // Multiplying by 1.0f forces float division, so 3 MB of 12 MB gives 25 rather
                    // than 0.
                    percent = (int) (downLoadProgressInfo.currentDownloadSize * 1.0f
                            / downLoadProgressInfo.totalFileSize * 100.0f);
                } else {
                    // With no usable byte sizes, the percent comes from playable time plus 1000 ms
                    // over the duration: 59000 ms playable of 120000 ms gives 60000 / 120000 = 50.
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
            // Buffer progress is never reported behind the playhead: at 30% of 100000 ms (30000
            // ms) with the position at 45000 ms, the percent is raised to 45.
            if (getDuration() > 0L &&
                    (mPlaybackInfo.getBufferPercent() / 100.0f) * getDuration() < getCurrentPosition()) {
                mPlaybackInfo.setBufferPercent((int) (getCurrentPosition() * 1.0f / getDuration() * 100.0f));
            }
        }
        // Every info message is forwarded, including ones that are not download progress.
        mWrapperListener.onInfo(TVKPlayerWrapper.this, what, arg1, arg2, obj);
    }

    /**
     * Types 1, 2 and 3 keep their value; any other type maps to 0.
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
}
