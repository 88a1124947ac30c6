package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.text.TextUtils;

import com.tencent.monet.ITPMonetPlayerProcess;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKTrackInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.logic.TVKTrackInfoWithAudio;
import com.tencent.qqlive.tvkplayer.monet.TVKMonetAdaptor;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.vr.TVKVrRenderControl;

public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";
    private TVKTPPlayer mPlayer;
    private TVKPlayerWrapperListeners mWrapperListener;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperCGIModel mWrapperCGI;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKPlayerState mState;
    private TVKMonetAdaptor mMonetAdaptor;
    private TPMonetPlayerProcess mMonetPlugin;

    @Override
    public TVKMonetAdaptor getMonetPlayerProcess() {
        // A VR session returns no Monet processor. Otherwise every call attaches a freshly
        // initialised plugin to the shared adaptor.
        if (mPlaybackParams.vrControl() != null) {
            return null;
        }

        ITPMonetPlayerProcess monetPlagin = initMonetProcess();
        mMonetAdaptor.setPlugin(monetPlagin);
        return mMonetAdaptor;
    }

    @Override
    public void setFlowId(String flowId) {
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
        // The scale is stored even when no view is attached; the view is updated only when
        // present.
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
        mPlaybackParams.viewXYaxis(xyaxis);
        if (mPlaybackParams.videoView() != null) {
            // The view receives the value read back from the params, not the raw argument.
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
        mPlaybackParams.speedRatio(speed);
        // The player receives the ratio read back from the params after storing it.
        mPlayer.setPlaySpeedRatio(mPlaybackParams.speedRato());
    }

    @Override
    public void prepare() {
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
        // Start is refused while a reopen (102) or 104 suspend is pending. These checks run before
        // the general state check.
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
        // The state moves to 9 before stopInner runs and to 10 only after all cleanup, so the
        // in-between state covers the whole teardown.
        mState.changeState(9);
        stopInner();
        if (mPlaybackParams.vrControl() != null) {
            ((TVKVrRenderControl) mPlaybackParams.vrControl()).releaseRender();
            mPlaybackParams.vrControl(null);
        }
        // Stop the Monet plugin and detach it from the adaptor, so the adaptor never holds a
        // plugin that was already stopped.
        if (mMonetPlugin != null) {
            mMonetPlugin.stop();
            mMonetPlugin = null;
            mMonetAdaptor.setPlugin(null);
        }
        mPlaybackParams.clear(1);
        mState.changeState(10);
        // The suspend state is reset to 100 last, clearing any pending definition or audio switch
        // marker that would otherwise block start().
        mState.changeSuspendState(100);
    }

    private void selectSubtitle(TVKTrackInfo info) {
        String name = info.name;
        // The player track id is resolved before the task is added, but it is checked only after
        // the 128 event, so a failed lookup is reported as 128 followed by 129.
        int id = TVKPlayerWrapperHelper.PlayerHelper.getSubtitleTrackIdByName(name, mPlayer.getTrackInfo());

        // The switch model reads the track name from requestInfo, so it must be set before the
        // task is added.
        mPlaybackInfo.requestInfo().extraString(name);
        TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(2, mPlaybackInfo.requestInfo());

        // A duplicate task returns without notifying listeners or touching the player.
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

        if (id == -1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle , but player track id -1, failed ";
            processException(ex);
            // Mark the task failed so the switch model does not keep waiting for a player callback
            // that will never come.
            mSwitcher.driveTaskWhenPlayerFailed(2, ret.taskId);
            mWrapperListener.onInfo(this,
                    129,
                    0L, 0L, name);
            return;
        }
        mPlayer.selectTrack(id, ret.taskId);
    }

    private void deselectSubtitle(TVKTrackInfo info) {
        // This fixed name is the marker the switch model receives for a deselect, since there is
        // no target track name.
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

        // Unlike select, no 128 or 129 event is sent when the player has no selected subtitle;
        // only the task is failed.
        if (id == -1) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "switch subtitle , deselect , but no selected track in player ";
            processException(ex);
            mSwitcher.driveTaskWhenPlayerFailed(2, ret.taskId);
            return;
        }
        // An empty name in the 128 event means no subtitle.
        mWrapperListener.onInfo(this, 128, 0L, 0L, "");
        mPlayer.deselectTrack(id, ret.taskId);
    }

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

        // Suspend state 103 is set before the path is chosen, so it holds for both the request
        // path and the direct-player path.
        mState.changeSuspendState(103);
        String audioTrackName = source.name;
        // Audio track entries must be TVKTrackInfoWithAudio; any other TVKTrackInfo here throws
        // ClassCastException.
        TVKNetVideoInfo.AudioTrackInfo radioTrackInfo = ((TVKTrackInfoWithAudio)source).audioTrack;

        int sourceType = ((TVKTrackInfoWithAudio)source).sourceType;
        // A new request is needed only when the track is not external and has no known play url;
        // an empty url counts the same as a null track.
        if (sourceType != TVKTrackInfoWithAudio.EXTERNAL_AUDIOTRACK
                && (radioTrackInfo == null || TextUtils.isEmpty(radioTrackInfo.getAudioPlayUrl()))) {
            mPlaybackInfo.requestInfo().audioTrack(audioTrackName);
            // The current position is saved so the new source can resume from it.
            mPlaybackInfo.lastPosition(mPlayer.getCurrentPositionMs());

            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(1, mPlaybackInfo.requestInfo());
            // Return codes other than 0 and 1 are ignored here, with no event and no request.
            if (ret.retCode == 0) {
                notifyAudioTrackInfoEvent(524, audioTrackName);
                mPlaybackInfo.requestInfo().extraInt(ret.taskId);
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

        // This returns a snapshot array, so adding or removing tracks later does not change it.
        // The entries are the stored objects, though.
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
        // An index past either end of the list is reported at level 1 and nothing is selected.
        if (index >= trackInfoList.length || index < 0) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.msg = "selectTrack, index out of range.";
            processException(ex);
            return;
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(37);

        // Selecting an already selected track does nothing, not even a new switch task.
        if (trackInfoList[index].isSelected) {
            TVKLogUtil.i(mTag, "the media track has been selected.");
            return;
        }

        // Only one track per type stays selected. The arrays hold the same objects as the stored
        // list, so clearing the flag here changes the stored entries.
        if (trackInfoList[index].trackType == 3) {
            TVKTrackInfo[] tmpList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
            for (TVKTrackInfo info : tmpList) {
                if (info.trackType == 3 && info.isSelected) {
                    info.isSelected = false;
                }
            }
            // The flag is set before the switch request, so it records the request and not the
            // player's result.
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

        // Only subtitle tracks (type 3) can be deselected; audio tracks are only logged.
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

        // The index matches the order returned by getTrackInfo. The first selected track of that
        // type wins, and -1 means none or an invalid state.
        TVKTrackInfo[] trackInfoList = mPlaybackInfo.getTrackInfoList().toArray(new TVKTrackInfo[0]);
        for (int i = 0; i < trackInfoList.length; i++) {
            if (trackInfoList[i].trackType == trackType && trackInfoList[i].isSelected) {
                return i;
            }
        }
        return -1;
    }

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
        // Checks run in this order: call state, then video info, then net video info. Each failure
        // is reported at level 3 with its own error code.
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

        // Params and requestInfo are updated before either path runs, so the CGI request sees the
        // new definition and flow id.
        mPlaybackParams.userInfo(userinfo);
        mPlaybackParams.videoInfo(videoinfo);
        mPlaybackParams.definition(definition);

        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        mPlaybackInfo.requestInfo().definition(mPlaybackParams.definition());

        // Reopen stops playback before the CGI request and uses no switcher task, so duplicate
        // requests are not detected on this path. start() is refused while suspend state is 102.
        if (isReopen) {
            mState.changeSuspendState(102);
            notifyDefinitionEvent(522,
                                  2);
            stopInner();
            sendCGIRequest(2);
        } else {
            // Suspend state 101 is set even when the task turns out to be a duplicate.
            mState.changeSuspendState(101);
            TVKPlayerWrapperSwitchModel.Ret ret = mSwitcher.driveAddOneNewTask(0, mPlaybackInfo.requestInfo());
            if (ret.retCode == 0) {
                notifyDefinitionEvent(522,
                        1);
                // The task id travels in requestInfo so the CGI response can be matched to this
                // switch task.
                mPlaybackInfo.requestInfo().extraInt(ret.taskId);
                sendCGIRequest(1);
            } else if (ret.retCode == 1) {
                ex = new TVKPlayerWrapperException();
                ex.commInfo.level = 1;
                ex.commInfo.state = mState.copy();
                ex.commInfo.msg = "switch definition : add task, but duplicate, no re video info";
                processException(ex);
                // A duplicate still sends the 522 event, so listeners see the same event as on a
                // fresh switch.
                notifyDefinitionEvent(522,
                        1);
            }
        }
    }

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

        // This uses the stored user and video info; the three-argument overload repeats the state
        // and null checks.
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

        // A null user or video info falls back to the stored params. If those are null too, the
        // private overload reports video info null.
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

        // Before state 5 the position is also stored, to be applied once prepared with mode 0.
        // seekToInner is still called in both cases.
        if (mState.less(5)) {
            mPlaybackInfo.seekPosWhenPrepared(msec);
            mPlaybackInfo.seekModWhenPrepared(0);
        }

        TVKPlayerWrapperHelper.LogHelper.printWrapperApiCall(14);
        seekToInner(msec, 0);
    }
}
