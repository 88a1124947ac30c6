package com.tencent.qqlive.tvkplayer.playerwrapper.player;
import android.text.TextUtils;
import com.tencent.monet.TPMonetPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKCommonErrorCodeUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPPlayerMsg;
import com.tencent.thumbplayer.api.TPPropertyID;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a TVKTPPlayer. Its info messages are routed through the switch model for definition, audio
 * and subtitle tasks, and the results are forwarded to the wrapper listener.
 */
public class TVKPlayerWrapper implements ITVKPlayerLogged, ITVKPlayerWrapper {

    private String mTag = "TVKPlayer[TVKPlayerWrapper]";

    private TVKTPPlayer mPlayer;
    private TVKPlayerWrapperListeners mWrapperListener;

    private TVKPlayerState mState;
    private TVKPlayerWrapperParam mPlaybackParams;
    private TVKPlayerWrapperInfo mPlaybackInfo;
    private TVKPlayerWrapperSwitchModel mSwitcher;
    private TVKPlayerWrapperHelper.ReportHelper mReportHelper;
    private TPMonetPlayerProcess mMonetPlugin;
    /**
     * Keyed by converted info code and filled by msgFunctionInit.
     */
    private Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();


    /**
     * Implementations receive the converted info code as the first argument.
     */
    interface MessageExecutor {
        void execute(int player_state, long arg1, long arg2, Object obj);
    }

    /**
     * Registers one executor per converted info code. Codes that share a handler pass what through
     * so the handler can tell them apart. Each executor casts obj to the type its message carries,
     * so another payload type throws ClassCastException.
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
        // Prepare and buffering timeouts are turned into player errors, with the same code passed
        // as both arguments.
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
        // Picks the richest definition whose average rate fits the reported bandwidth, falling
        // back to the lowest one.
        TVKLogUtil.i(mTag, "handleSwitchDefinitionWithSelfAdaption bitrate:" + bandWidth);
        TVKNetVideoInfo netVideoInfo = mPlaybackInfo.netVideoInfo();
        // A missing or non-positive duration stops here, before the duration is used as a divisor
        // below.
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
            // Empty names and the audio entry are never candidates for the switch.
            if (TextUtils.isEmpty(definition.getDefn()) || definition.getDefn().equalsIgnoreCase("audio")) {
                continue;
            }
            // The average rate per definition is file size divided by duration, truncated to int.
            // For example, 120000000 / 600 gives 200000. The duration check above keeps this from
            // dividing by zero. A definition name that appears twice keeps only its last value.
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
        // Entries run from highest to lowest average, so the loop stops at the first one that fits
        // within bandWidth. If none fits, proper_def is left at the last and lowest one. For
        // example, with hd 300, sd 150 and ld 80, bandWidth 200 picks sd and bandWidth 50 picks
        // ld.
        for (Map.Entry<String, Integer> entry : entryList) {
            proper_def = entry.getKey();
            if (bandWidth >= entry.getValue()) {
                break;
            }
        }
        // switch definition
        if (TextUtils.isEmpty(proper_def)) {
            // proper_def is still null only when every definition was skipped as empty or audio,
            // leaving nothing to sort.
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
            // Both early exits report model 200, code 111003, and leave the suspend state as it
            // was.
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

        // The request carries the flow id and definition held in mPlaybackParams. def itself
        // reaches only the 511 events.
        mPlaybackInfo.requestInfo().flowId(mPlaybackParams.flowId());
        mPlaybackInfo.requestInfo().definition(mPlaybackParams.definition());

        // Suspend state 101 is set before the task is added. The definition success handler sets
        // it back to 100 once a latest task completes.
        mState.changeSuspendState(101);
        /** add task */
        TVKPlayerWrapperSwitchModel.Ret retAdd = mSwitcher.driveAddOneNewTask(3, mPlaybackInfo.requestInfo());
        // On retCode 0 the task id is stored in the request info's extraInt before the request is
        // sent. On retCode 1 (duplicate task) the case is only logged and 511 still fires, but no
        // request goes out.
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
        int info;

        // Raw player messages are converted first. The mMessageHandler keys are these converted
        // codes, not the raw ones.
        info = TVKPlayerWrapperHelper.PlayerHelper.convertPlayerMsg(player_state);

        /** LOG打印 */
        if (!TVKPlayerWrapperHelper.PlayerHelper.isPlayerInfoRejectLogPrint(info)) {
            TVKLogUtil.i(mTag, "player info, what : " + TVKPlayerWrapperMsg.StringDefine(info));
        }

        // Codes with a registered executor are handled here. Every other code goes to the listener
        // unchanged.
        MessageExecutor executor = mMessageHandler.get(info);
        if (executor != null) {
            executor.execute(info, arg1, arg2, obj);
        } else {
            mWrapperListener.onInfo(this, info, arg1, arg2, obj);
        }
    }

    private void handlePlayerSwitchDefinition(long arg1, Object obj) {
        // arg1 1000 marks success. obj must be the boxed Long task id, and a null obj fails on
        // unboxing.
        if (arg1 == 1000L) {
            handlePlayerSwitchDefinitionSuccess((Long) obj);
        } else {
            handlePlayerSwitchDefinitionFailed((Long) obj);
        }
    }

    private void handlePlayerSelectTrack(long arg1, Object obj) {
        /** 获取切换id */
        long select_id = (Long) obj;

        /** 系统处理 */
        String name;
        // Ids 9999 and 9998 bypass the switch model. The current audio or subtitle track name is
        // read back from the player and stored, with no task and no event.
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
        // retCode 2 means no task is registered under this id.
        if (retRetrieve.retCode == 2) {
            TVKPlayerWrapperException ex = new TVKPlayerWrapperException();
            ex.commInfo.state = mState.copy();
            ex.commInfo.level = 1;
            ex.commInfo.logLevel = 0;
            ex.commInfo.msg = "player select track success , but no task retrieved";
            processException(ex);
            return;
        }

        // arg1 1000 marks success. retType 1 is an audio task and 2 a subtitle task; any other
        // retType is ignored.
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

    private void handlePlayerSelectAudioTrackSuccess(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerSuccess(
                1,
                select_id);

        // Even with no task found, the suspend state is returned to 100.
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
            // A result that is not the latest task still records the track. Unlike the retCode 0
            // path, it leaves the suspend state unchanged and sends no event.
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

        // Only the not-latest case leaves the suspend state unchanged; cases 0 and 2 both reset it
        // to 100.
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
     * Unlike the audio and definition handlers, subtitle switches never change the suspend state.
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
            mPlaybackInfo.currentAudioTrack(retDrive.retInfo.audioTrack());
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

    private void handlePlayerSelectSubtitleTrackFailed(long select_id, long arg1) {
        TVKPlayerWrapperSwitchModel.Ret retDrive = mSwitcher.driveTaskWhenPlayerFailed(
                2,
                select_id);

        /** 错误码返回，处理改变字幕failed */
        if (retDrive.retCode == 0) {
            // Event 129 carries the player's result code in arg1 on failure, while the success
            // path sends 0.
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

    private void handlePlayerSwitchDefinitionSuccess(long select_id) {
        /** 驱动模型 */
        TVKPlayerWrapperSwitchModel.Ret retDriveNormal = mSwitcher.driveTaskWhenPlayerSuccess(
                0,
                select_id);
        // The same id is driven against both the normal (0) and self-adaptive (3) task types. Only
        // the type that owns the task can return something other than 2.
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
        // When the normal type has no task, the self-adaptive result is used instead, and the
        // notification below becomes 512 with that task's definition. A normal result other than 2
        // always takes precedence.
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

        // Media info string, size and duration are read back from the player after the switch,
        // before any notification.
        if (retDriveNormal.retCode == 0) {
            /** 设置播放器信息 */
            String mediaInfoStr = mPlayer.getPropertyString(TPPropertyID.STRING_MEDIA_INFO);
            if (mediaInfoStr != null) {
                mPlaybackInfo.mediaInfo().mediaInfoStr(mediaInfoStr);
            }
            mPlaybackInfo.mediaInfo().videoWidth(mPlayer.getVideoWidth());
            mPlaybackInfo.mediaInfo().videoHeight(mPlayer.getVideoHeight());

            // Duration is refreshed only when not pre-playing.
            if (!mPlaybackInfo.isPrePlay()) {
                mPlaybackInfo.mediaInfo().duration(mPlayer.getDurationMs());
            }

            mState.changeSuspendState(100);

            /** media_info打印 */
            TVKPlayerWrapperHelper.LogHelper.printMediaInfoWhenPrepared(mPlaybackInfo.mediaInfo());

            /** 通知策略 */
            if (is_switch_definition_self_adaption) {
                notifyDefinitionEvent(512, retDriveNormal.retInfo.definition());
            } else {
                notifyDefinitionEvent(111, 1);
            }

            /** Monet plugin notify message */
            if (mMonetPlugin != null) {
                // The Monet plugin is told only after the listener, and only for a latest task
                // that succeeded.
                mMonetPlugin.notifyMessage(1, 0, 0);
            }
        }
    }

    /**
     * Only normal (type 0) tasks are driven here.
     */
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
     * The raw type is converted once, and the converted value goes to player info and to the
     * listener as both arg1 and obj. Kinds other than 114 and 115 do nothing.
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
     * The crop info is stored in playback info whether or not the Monet plugin is present.
     */
    private void handlePlayerVideoCrop(TPPlayerMsg.TPVideoCropInfo crop) {
        /** Monet plugin setExtraInfo */
        if (mMonetPlugin != null) {
            // The crop flags and the configured crop_black_list go to the plugin only when it
            // exists.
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
     * The tag is set on the report helper before the listener receives event 123.
     */
    private void handlePlayerHlsTag(String hlsTag) {
        /** 设置HLS tag */
        mReportHelper.setHlsTag(hlsTag);

        /** 通知策略 */
        mWrapperListener.onInfo(this, 123, 0, 0, hlsTag);
    }
}
