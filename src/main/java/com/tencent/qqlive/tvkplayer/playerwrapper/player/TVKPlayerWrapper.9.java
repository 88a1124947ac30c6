package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.os.HandlerThread;
import android.os.Looper;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.view.ITVKRenderSurface;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import java.util.HashMap;

/**
 * Player wrapper that keeps its state, info and params in the fields below. Video-info results
 * reach it through TVKPlayerCGICallback, and surface events through WrapperInnerSurfaceCallback.
 */
public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * 播放器情报相关
     */
    private TVKPlayerState mState;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperParam mPlaybackParams;


    /**
     * 外部监听回调
     */
    private TVKPlayerWrapperListeners mWrapperListener;


    /**
     * 内部监听回调
     */
    private TVKTPPlayerListener mPlayerListener;


    /**
     * 上报相关
     */
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;


    /**
     * Forwards each surface event from the render surface to the wrapper's own handlers.
     */
    private class WrapperInnerSurfaceCallback implements ITVKRenderSurface.IVideoSurfaceCallBack {

        @Override
        public void onSurfaceCreated(Object o) {
            handleSurfaceCreate(o);
        }

        @Override
        public void onSurfaceDestroy(Object o) {
            handleSurfaceDestroyed(o);
        }

        @Override
        public void onSurfaceChanged(Object o, int width, int height) {
            handleSurfaceChanged(o, width, height);
        }
    }


    private class WrapperInnerLooper implements ITVKPlayerRecycled {

        private boolean selfMaintenance;

        private Looper looper;

        WrapperInnerLooper(Looper outLooper) {

            // A null or main-thread looper is replaced by a pooled handler thread, so wrapper work
            // never runs on the UI thread. selfMaintenance records that this object owns that
            // thread.
            if (outLooper == null || outLooper == Looper.getMainLooper()) {
                HandlerThread handlerThread = TVKHandlerThreadPool.getInstance().obtain("TVK-PlayerWrapper");
                handlerThread.start();
                this.looper = handlerThread.getLooper();
                selfMaintenance = true;
            } else {
                this.looper = outLooper;
                selfMaintenance = false;
            }
        }

        private Looper getLooper() {
            return this.looper;
        }

        @Override
        public void recycle() {
            // Only a looper this object started is quit; a caller-supplied looper stays running
            // for its owner.
            if (selfMaintenance) {
                this.looper.quit();
            }

            TVKLogUtil.i(mTag, "wrapper models recycle : wrapper looper model recycled");
        }
    }

    private class TVKPlayerCGICallback implements TVKPlayerWrapperCGIModel.CGIWrapperCallback {

        @Override
        public void onGetVodInfoSuccess(final int requestType,
                                        final TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                        final TVKVideoInfo tvkVideoInfo) {

            if (invalidCallBack(108, "VodInfoSuccess")) {
                return;
            }

            // The empty-definition check applies only when this config flag is on; otherwise an
            // empty list goes on to normal handling.
            if (TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue()) {
                // This is false only when tvkVideoInfo is null, so a null result skips the
                // empty-list check.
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

            // Common info is applied before the reject check and the dispatch, so it is recorded
            // even when the request is then rejected.
            handleOnVideoInfoDealCommonInfo(requestType, tvkVideoInfo);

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

            // requestType selects the follow-up. Type 4 needs nothing more, and types with no
            // branch here (5 and 7 for VOD) are dropped silently.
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
                // This path neither logs an error nor calls handleOnVideoInfoError.
                handlePlayerOfflineCgiFailedChanageToOnline();
            } else {
                TVKLogUtil.e(mTag, "CGI : vod video info request failed");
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
            // Live failures always pass 104 as the CDN error code. The sub type, message and xml
            // come from tvkLiveVideoInfo, so it must be non-null here.
            handleOnVideoInfoError(requestType, requestInfo, 104,
                    tvkLiveVideoInfo.getSubErrType(), tvkLiveVideoInfo.getErrInfo(),
                    tvkLiveVideoInfo.getXml());
        }

        @Override
        public void onGetHighRailInfoSuccess(int requestType, TVKPlayerWrapperInfo.RequestInfo requestInfo,
                                             String url, long size) {

            // Only request type 5 may reach here. Any other type is reported as a level 1
            // exception and the result is discarded.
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

            // The new source carries an empty header map. It is set before the URL update because
            // that helper reads mPlaybackParams.
            mPlaybackParams.mediaSource(new TVKMediaSource(url, size, new HashMap<String, String>()));
            TVKPlayerWrapperHelper.NetVideoInfoHelper.dealNetVideoInfoUpdateUrls(mPlaybackInfo, mPlaybackParams);

            // The state becomes 3 before onVideoCGIED is called, so the listener runs after the
            // state change.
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

            // High-rail failures have no error code string or xml, so empty strings are passed.
            handleOnVideoInfoError(requestType, requestInfo, cdnErrcode, subIrretype, "", "");
        }
    }
}
