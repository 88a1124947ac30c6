package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithSubtitle;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

/**
 * 内核播放器包装器
 */

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {
    // 全局日志标签
    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
	// 播放器
	private TVKTPPlayer mPlayer;
    // 播放参数
    private TVKPlayerWrapperParam mPlaybackParams;
    // 播放状态
    private TVKPlayerState mState;
	// 对外Listeners
	private TVKPlayerWrapperListeners mWrapperListener;
    // 播放信息（GetVInfo、播放URL等）
    private TVKPlayerWrapperInfo mPlaybackInfo;
    // 播放CGI
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    // 切换模块
    private TVKPlayerWrapperSwitchModel mSwitcher;
    // 播放中断上报模块
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;

    /**
     * Order matters in the steps below. The info is stored first because each later helper reads
     * it back through mPlaybackInfo.netVideoInfo(). Tracks are built before any listener call, so
     * onNetVideoInfo and the 521 info come after params and the track list are updated.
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
        // getCurDefinition() may be null, and the super-resolution log is skipped then.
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
        // A null error code marks the request as finished without error for the report. The error
        // path passes its code instead.
        mReportHelper.cgiRequestFinish(mState, "", null);
    }

    //handle track infos (track type 2: audio, 3: subtitle)
    private void handleMediaTrack(TVKNetVideoInfo videoInfo) {
        //字幕
        for (TVKNetVideoInfo.SubTitle tItem : videoInfo.getSubTitleList()) {
            // The name is the key used to match existing tracks, so unnamed subtitles are logged
            // and never become tracks.
            if (TextUtils.isEmpty(tItem.getmName())) {
                TVKLogUtil.w(mTag, "subtitile name is empty.");
                continue;
            }
            TVKTrackInfo findTrack = null;
            // Existing tracks are matched by type 3 and name. A match keeps its selection flag and
            // only gets the fresh SubTitle. The cast below assumes every type-3 track in the list
            // is a TVKTrackInfoWithSubtitle; any other class throws ClassCastException.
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
        for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
            if (tkTrack.trackType == 3
                    && tkTrack.isSelected) {
                isTkCurSelected = true;
                break;
            }
        }
        TVKNetVideoInfo.SubTitle curSubTitle = videoInfo.getCurSubtitle();
        // A subtitle track that is already selected wins, so a choice made before this video info
        // arrived survives it. The info's current subtitle is applied only when no subtitle track
        // is selected yet.
        if (!isTkCurSelected && curSubTitle != null) {
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType != 3) {
                    continue;
                }
                // Reference comparison, not equals: a subtitle track is marked only when
                // getCurSubtitle() returns the very SubTitle instance the loop above stored on it.
                // There is no break, so every subtitle track holding that instance gets marked.
                // Earlier flags are not cleared.
                if (((TVKTrackInfoWithSubtitle)tkTrack).subTitle == curSubTitle) {
                    tkTrack.isSelected = true;
                }
                // do not disable, there is only can be one selected
            }
        }

        // audio
        for (TVKNetVideoInfo.AudioTrackInfo aItem : videoInfo.getAudioTrackList()) {
            // Same rule for audio: the track name is the match key, so entries without one are
            // skipped.
            if (TextUtils.isEmpty(aItem.getAudioTrack())) {
                TVKLogUtil.w(mTag, "audio track name is empty.");
                continue;
            }
            TVKTrackInfo findTrack = null;
            // Matched by type 2 and name. A found track keeps its selection and only its
            // audioTrack is replaced. The cast assumes every type-2 track is a
            // TVKTrackInfoWithAudio.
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
        // As with subtitles, an audio track selected earlier is kept. The info's current track is
        // applied only when none is selected.
        if (!isAudioTkCurSelected && curAudioTrackInfo != null) {
            for (TVKTrackInfo tkTrack : mPlaybackInfo.getTrackInfoList()) {
                if (tkTrack.trackType != 2) {
                    continue;
                }
                // Same reference match as for subtitles: only the AudioTrackInfo instance returned
                // by getCurAudioTrack() counts. isCurAudioTrackSelected records that the choice
                // was made by this call.
                if (((TVKTrackInfoWithAudio)tkTrack).audioTrack == curAudioTrackInfo) {
                    tkTrack.isSelected = true;
                    isCurAudioTrackSelected = true;
                }
            }
        }

        // 音轨原声（代码生成）
        boolean isOriginTrackExt = false;
        // The original audio track is looked up by its fixed name and added only once per track
        // list. On later calls its selection flag is left as it was.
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
            // Selected unless the info's current audio track was marked selected just above.
            audioTrack.isSelected = !isCurAudioTrackSelected;

            // Replaces the null set just above, so this track carries a non-null, empty
            // AudioTrackInfo for code that reads audioTrack after a cast.
            audioTrack.audioTrack = new TVKNetVideoInfo.AudioTrackInfo();

            mPlaybackInfo.addTrackInfo(audioTrack);
        }
    }

    /**
     * Hands the refreshed video info to the running player without reopening. The "exttag" extra
     * parameter is then removed, so following requests are sent without it.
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
     * Definition switch, error retry, live back play and plain reopen all restart playback the
     * same way. Each request reason keeps its own entry point.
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

    /**
     * The tag and a fresh log context are rebuilt from the given prefix, lifecycle id and task id.
     * Every sub-model then receives the same context object taken from mPlaybackParams.
     */
    @Override
    public void logContext(TVKPlayerLogContext logContext) {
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

    private void handleOnVideoInfoError(int code,
                                        TVKPlayerWrapperInfo.RequestInfo request,
                                        int model,
                                        int type,
                                        String infoErrCode,
                                        String httpResponse) {
        TVKEventParams.GetVInfoResponseParam getVinfoParam = new TVKEventParams.GetVInfoResponseParam();
        getVinfoParam.errorCode = infoErrCode;
        // The 521 info with the error code goes out for every code, including ones the switch
        // below ignores, and before the CGI report.
        mWrapperListener.onInfo(this,
                521, 0L, 0L, getVinfoParam);
        // cgi report
        mReportHelper.cgiRequestFinish(mState, "", infoErrCode);
        // process (error level 1: warning, 2: error)
        switch (code) {
            // Codes 0, 2, 4, 5, 6 and 8 all raise the same level-2 error carrying model and type.
            // Of the level-1 cases, only code 7 fills errInfo, and even then only model and code.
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
            // The switch model decides what happens next. retCode 2 and 3 raise only a warning,
            // and 0 suspends and raises an error. Any other value does nothing beyond the 521 info
            // and report above.
            case 1: {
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
                    // Set before mState.copy() below, so the reported state already includes the
                    // suspend.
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
            case 3: {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 1;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpVideoInfoError(code, model, type,
                                infoErrCode, httpResponse);
                exception.commInfo.state = mState.copy();
                processException(exception);
                // The suspend state is set after processException here, so the state snapshot
                // taken above does not contain it. In case 1 with retCode 0 it is set before the
                // copy, so that snapshot does.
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
            // Unknown codes only get the 521 notification and the CGI report above.
            default:
                break;
        }
    }

    private void handleOnPlayerError(int errModel, int errType) {
        int strategy =
                TVKPlayerWrapperRetryModel.actionForPlayerError(errModel, errType, mPlaybackParams,
                        mPlaybackInfo);
        // error level 2: error, 4: retry; errInfo.model 200: player; retryInfo.mode 1: getvinfo
        switch (strategy) {
            // Strategy 1 and unknown strategies end in the same level-2 error with no retry.
            case 1 : {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.level = 2;
                exception.commInfo.msg =
                        TVKPlayerWrapperHelper.LogHelper.dumpTpPlayerError(errModel, errType);
                // The position is read from the player at the moment of the error and stored with
                // the exception. The same holds in every branch below.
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
                // Each retry starts from a copy of the current request and then turns off exactly
                // one setting. Strategy 2 turns off H265, 3 Dolby, 4 and 5 DRM, and 6 replaces the
                // definition.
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
            // Same DRM-off retry as strategy 4.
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
                // With no fallback definition the retry becomes a plain level-2 error. The
                // definition on sourceInfo has already been set to null by this point.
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

}
