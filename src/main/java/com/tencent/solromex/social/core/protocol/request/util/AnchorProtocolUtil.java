/*
 * Sends FM program, chat-room entry, exit, data, chat-message and in-room command requests, and
 * passes each outcome to an optional caller-supplied IResultListener. Requests take one of three
 * paths: a RequestTask handed straight to SocketRequest (program list, author info, audience
 * list), a delegation to one of the *RequestUtil helpers, or, for most in-room actions, a
 * Chat.ChatCmdReq sent through DoChatCmdRequestUtil.DoChatCmd. On the command path a client
 * sequence number is drawn from AnchorRoomManager before sending. In most command methods the same
 * command number, request and sequence are later given to AnchorRoomManager.handleCmdResponse or
 * onCmdError before the caller's listener runs. FM program results are cached in the user
 * preferences and, from a ThreadPool task, in the FM program table. gameErrorToast turns error
 * codes from the game-related commands into toast text or a ban dialog.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.fm.FmProgramInfoModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.fm.GetFmProgramListRequestBase;
import com.tencent.solromex.social.core.protocol.request.fm.GetProgramAuthorInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.EnterChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.GetChatRoomDataRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetChatRoomDataRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.GetRoomUserRequest;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.ModifyEntertainmentRoomInfoRspuestBase;
import com.tencent.solromex.social.core.protocol.request.message.ModifyEntertainmentRoomInfoRspuestUtil;
import com.tencent.solromex.social.core.protocol.request.message.SendChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.SendChatMsgRequestUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.team.entertainment.EntertainmentDataManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Common;
import solromex.Fm;
import solromex.GameModeConfOuterClass;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Holds only static methods and no fields. All shared state lives in the singletons it calls:
 * AnchorRoomManager (sequence numbers, game round, command results), SharePreferenceManager, the
 * FM program DAO, and the current activity from ActivityManager. Callers may pass a null listener
 * to every method that takes one, because each listener call is guarded by a null check.
 */
public class AnchorProtocolUtil {

    /**
     * 获取节目单列表
     *
     * @param callback
     */
    public static void getFmProgramList(final IResultListener<GetFmProgramListRequestBase.ResponseInfo> callback){
        // No fields are set on the request. The RequestTask takes the response class name, the
        // request and a listener, and it is only sent by the SocketRequest.send call at the end of
        // the method.
        GetFmProgramListRequestBase.RequestInfo info = new GetFmProgramListRequestBase.RequestInfo();
        RequestTask<GetFmProgramListRequestBase.RequestInfo, GetFmProgramListRequestBase.ResponseInfo> task = new RequestTask<GetFmProgramListRequestBase.RequestInfo, GetFmProgramListRequestBase.ResponseInfo>(
                GetFmProgramListRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetFmProgramListRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(final GetFmProgramListRequestBase.ResponseInfo response) {
                // A null response or null inner response skips all caching. The caller's onSuccess
                // below still receives the same object, so listeners must check response.response
                // themselves.
                if (response != null && response.response != null) {
                    String fmName = response.response.getFmName();
                    int roomId = response.response.getRoomId();
                    // The FM name and room id overwrite the previous values in the per-user
                    // preferences on every successful list, whatever the response carries for
                    // them.
                    SharePreferenceManager.getInstance().getUserSP().putString("fm_name", fmName);
                    SharePreferenceManager.getInstance().getUserSP().putInt("fm_roomid", roomId);

                    if (response.response.getProgramListCount() > 0) {
                        // Collects the user id (not the UIN) of each program that has anchor info,
                        // so UserInfoManager can prefetch the profiles in one call. Programs
                        // without anchor info are skipped, and duplicates are kept as they come.
                        // Example: three programs, where two share one anchor and one has no
                        // anchor, give a list of two equal ids.
                        List<Long> list = new ArrayList<>();
                        for (Fm.FmProgramInfo programInfo : response.response.getProgramListList()) {
                            if (programInfo.hasAnchorInfo()) {
                                list.add(programInfo.getAnchorInfo().getAnchorUid());
                            }
                        }
                        if (list.size() > 0) {
                            UserInfoManager.fetchUserInfoList(list, null);
                        }
                    }

                    // The database rewrite runs as a ThreadPool task rather than inside the
                    // listener. The caller's onSuccess is called right after posting, without
                    // waiting for the task, so code that reads FmProgramInfoDao from the callback
                    // may still see the old rows.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            FmProgramInfoModel.FmProgramInfoDao programInfoDao = DatabaseHelper.getFmProgramInfoDao();
                            // The table is wiped first and then refilled from this response, so it
                            // mirrors the latest list received. A response with zero programs
                            // leaves the table empty, and rows for programs no longer listed are
                            // removed.
                            programInfoDao.deleteAll();
                            List<Fm.FmProgramInfo> programList = response.response.getProgramListList();
                            List<FmProgramInfoModel> modeList = new ArrayList<>();
                            // The null check also guards the loop, so a null list inserts nothing
                            // after the wipe.
                            for (int i = 0; programList != null && i < programList.size(); i++) {
                                Fm.FmProgramInfo programInfo = programList.get(i);
                                FmProgramInfoModel fmProgramInfoModel = new FmProgramInfoModel();
                                fmProgramInfoModel.programId = programInfo.getProgramId();
                                fmProgramInfoModel.name = programInfo.getName();
                                fmProgramInfoModel.startTime = programInfo.getStartTime();
                                fmProgramInfoModel.endTime = programInfo.getEndTime();
                                // Anchor fields are copied only when present; otherwise the model
                                // keeps its own defaults. The authorUin stored here is the column
                                // that getProgramAuthorInfo later queries by.
                                if (programInfo.hasAnchorInfo()) {
                                    fmProgramInfoModel.authorUin = programInfo.getAnchorInfo().getAnchorUin();
                                    fmProgramInfoModel.authorCyUserId = programInfo.getAnchorInfo().getAnchorUid();
                                    fmProgramInfoModel.authorNick = programInfo.getAnchorInfo().getAnchorNick();
                                    fmProgramInfoModel.authorHeartNum = programInfo.getAnchorInfo().getHeartNum();
                                }
                                modeList.add(fmProgramInfoModel);
                            }
                            // All models are built first and then written in a single
                            // insertOrUpdateAll call, not one write per program.
                            programInfoDao.insertOrUpdateAll(modeList);
                        }
                    });
                }
                // The caller is notified whether or not caching ran, including when the response
                // is null.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }




    /**
     * 获取节目单里作者信息
     *
     * @param callback
     */
    public static void getProgramAuthorInfo(long authorUin, final IResultListener<GetProgramAuthorInfoRequestBase.ResponseInfo> callback){
        // A UIN of zero or below is rejected locally with code -1000, and no request is sent. With
        // a null callback the method just returns. Example: an authorUin of 0 gives onError(-1000,
        // ...) with the bad value appended to the message.
        if (authorUin <= 0) {
            if (callback != null) {
                callback.onError(-1000, "主播UIN非法 " + authorUin);
            }
            return;
        }
        GetProgramAuthorInfoRequestBase.RequestInfo info = new GetProgramAuthorInfoRequestBase.RequestInfo(authorUin);
        RequestTask<GetProgramAuthorInfoRequestBase.RequestInfo, GetProgramAuthorInfoRequestBase.ResponseInfo> task = new RequestTask<GetProgramAuthorInfoRequestBase.RequestInfo, GetProgramAuthorInfoRequestBase.ResponseInfo>(
                GetProgramAuthorInfoRequestBase.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetProgramAuthorInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetProgramAuthorInfoRequestBase.ResponseInfo result) {
                // The cached program rows are patched only when the response carries anchor info.
                // Otherwise nothing changes locally, but the callback still receives the result.
                if (result.response != null && result.response.hasAnchorInfo()) {
                    final Fm.FmAnchorInfo fmAnchorInfo = result.response.getAnchorInfo();
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                FmProgramInfoModel.FmProgramInfoDao programInfoDao = DatabaseHelper.getFmProgramInfoDao();
                                // Selects every cached program whose author_uin column equals the
                                // requested UIN. One anchor can host several programs, so more
                                // than one row may be updated. The query runs inside the posted
                                // task, not on the listener's thread.
                                List<FmProgramInfoModel> list = programInfoDao.queryBuilder().where().eq("author_uin", authorUin).query();
                                if (list != null && list.size() > 0) {
                                    for (int i = 0; i < list.size(); i++) {
                                        FmProgramInfoModel fmProgramInfoModel = list.get(i);
                                        // authorUin is overwritten from the response as well, so a
                                        // row's stored UIN follows what the server returns, even
                                        // if it differs from the UIN that was asked for.
                                        fmProgramInfoModel.authorUin = fmAnchorInfo.getAnchorUin();
                                        fmProgramInfoModel.authorCyUserId = fmAnchorInfo.getAnchorUid();
                                        fmProgramInfoModel.authorNick = fmAnchorInfo.getAnchorNick();
                                        fmProgramInfoModel.authorHeartNum = fmAnchorInfo.getHeartNum();
                                    }

                                    // Nothing is written when no cached row matches, so author
                                    // info for an anchor who is not in the last stored program
                                    // list is not kept.
                                    programInfoDao.insertOrUpdateAll(list);
                                }
                            } catch (Exception e) {
                                // Any exception from the query or the write is caught and only
                                // logged. The patch is best-effort, and the caller is never told
                                // about such a failure.
                                TraceLogger.e(8, e.toString(), e);
                            }
                        }
                    });
                }
                // The listener hears of success as soon as the patch has been posted, possibly
                // before it runs.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }


    /**
     * 获取主播房间信息
     *
     * @param roomId
     * @param maxClientMsgId
     * @param maxClientActionId
     * @param isReconnect
     * @param callback
     */
    public static void getAnchorRoomData(long roomId, long maxClientMsgId, long maxClientActionId,
                                         boolean isReconnect, int filterType, long filterMaxActionId, final IResultListener<GetChatRoomDataRequestBase.ResponseInfo> callback) {
        // Written at error level on every call, whatever the flags are.
        Log.e("sampleuser", "isReconnect:" + isReconnect + ",maxClientActionId:" + maxClientActionId);
        // The detailed info log is written only for reconnects or filtered fetches (filterType not
        // 0).
        if (isReconnect || filterType != 0) {
            Logger.i("AnchorPbUtil", "abc_getAnchorRoomData - isReconnect = " + isReconnect
                    + " maxClientMsgId = " + maxClientMsgId
                    + " maxClientActionId = " + maxClientActionId
                    + " roomId = " + roomId
                    + " filterType = " + filterType
                    + " filterMaxActionId = " + filterMaxActionId);
        }
        // isReconnect is sent as 1 or 0, and filterMaxActionId is converted to int for the
        // request. This wrapper keeps no state and only relays onSuccess and onError to the
        // caller's listener.
        GetChatRoomDataRequestUtil.GetChatRoomData(roomId, maxClientMsgId, maxClientActionId, isReconnect ? 1 : 0,
                filterType, (int) filterMaxActionId, new IResultListener<GetChatRoomDataRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(GetChatRoomDataRequestBase.ResponseInfo result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


    /**
     * 发送消息
     *
     * @param roomId   房间id
     * @param msgType  消息类型
     * @param content  内容
     * @param callback
     */
    public static void sendAnchorRoomChatMsg(long roomId, int msgType, Message.MsgContent content,
                                             final IResultListener<SendChatMsgRequestBase.ResponseInfo> callback) {
        // SendChatMsgRequestUtil does the work, and both outcomes are passed unchanged to the
        // optional listener. No local room state is touched.
        SendChatMsgRequestUtil.SendChatMsg(roomId, msgType, content, new IResultListener<SendChatMsgRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(SendChatMsgRequestBase.ResponseInfo result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }



    /**
     * 主播修改房间信息
     *
     * @param roomId
     * @param roomType       房间类型
     * @param forbidChat     禁止发聊天
     * @param introduction   房间简介
     * @param callback
     */
    public static void modifyRoomInfo(long roomId, int roomType, int forbidChat, final String introduction,
                                      final IResultListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo> callback) {
        // Uses the dedicated entertainment-room request, not the DoChatCmd command path that the
        // other modifyRoomInfo overload uses.
        ModifyEntertainmentRoomInfoRspuestUtil.ModifyEntertainmentRoomInfo(roomId, roomType,
                forbidChat, introduction, new IResultListener<ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(ModifyEntertainmentRoomInfoRspuestBase.ResponseInfo result) {
                        // Takes the server's filtered introduction only when the dirty flag is 1
                        // and the filtered text is non-empty; otherwise the text the caller sent
                        // is kept. Example: a dirty flag of 1 with empty filtered text keeps the
                        // original introduction.
                        String newIntroduction = introduction;
                        if (result.response != null
                                && result.response.getDirtyFlag() == 1 && !TextUtils.isEmpty(result.response.getFilteredIntroduce())) {
                            newIntroduction = result.response.getFilteredIntroduce();
                        }
                        // Asks AnchorRoomManager to fetch room data again before notifying the
                        // caller, so room info shown after a change comes from the server. No
                        // refetch happens on failure.
                        AnchorRoomManager.getInstance().postRoomDataRequest(true);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 进入房间
     *
     * @param roomId
     * @param enterScene
     * @param offModel
     * @param accessInfo
     * @param callback
     */
    public static void enterChatRoomRequest(final long roomId, int enterScene, boolean offModel, String accessInfo,
                                            final IResultListener<EnterChatRoomRequestBase.ResponseInfo> callback) {
        // First guard: while RoomManager still holds a route, entry is refused with -90001 and
        // nothing is sent. This keeps a user from joining while that other room is active.
        if (RoomManager.getInstance().getRouteInfo2() != null) {
            Logger.e("AnchorPbUtil", "enterChatRoomRequest doubleCheck kaiheiRoute EXIST " + RoomManager.getInstance().getRouteInfo2().getRoomId());
            if (callback != null) {
                callback.onError(-90001, "需要退出当前开黑房间，才能加入新房间");
            }
            return;
        }

        // Second guard: an existing game round in AnchorRoomManager blocks entry unless it is for
        // the same room. Example: with a current round id of 100, roomId 100 passes through as a
        // re-entry, while roomId 200 fails with -90002.
        if (AnchorRoomManager.getInstance().hasGameRound() && AnchorRoomManager.getInstance().getGameRoundId() != roomId) {
            Logger.e("AnchorPbUtil", "enterChatRoomRequest doubleCheck yuleRoom EXIST " + AnchorRoomManager.getInstance().getGameRoundId());
            if (callback != null) {
                callback.onError(-90002, "需要退出当前房间，才能加入新房间");
            }
            return;
        }
        // offModel is encoded as 1 or 0. Both guards above run before this call, so a rejected
        // entry never reaches the network.
        EnterChatRoomRequestUtil.EnterChatRoom(roomId, enterScene, offModel ? 1 : 0, accessInfo,
                new IResultListener<EnterChatRoomRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(final EnterChatRoomRequestBase.ResponseInfo result) {
                        // The caller is notified first. The full response dump is logged
                        // afterwards from a ThreadPool task.
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(AnchorRoomManager.TAG, "enterChatRoomSuccess,response:\n" + result.response.toString());
                            }
                        });

                    }

                    @Override
                    public void onError(int code, String msg) {
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }

                });
    }





    /**
     * 主播上麦
     *
     * @param roomId
     * @param voiceId
     * @param isMute
     * @param callback
     */
    public static void inSpeakingRequest(long roomId, final String voiceId, final boolean isMute,
                                         final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Builds the in-speaking command with the voice id and a voice switch that is the inverse
        // of isMute: isMute true sends 0, false sends 1. The request is final because the
        // anonymous listener captures it and passes this same instance back to AnchorRoomManager.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setInSpeakingCmd(Chat.InSpeakingCmd.newBuilder().setVoiceId(voiceId)
                        .setVoiceSwitch(isMute ? 0 : 1)).build();
        // Every command draws a fresh client sequence number from AnchorRoomManager. The value is
        // taken once and reused, so the number sent with the request is the same one handed to
        // handleCmdResponse.
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        // An anonymous Properties subclass whose instance initializer puts the current game id
        // under gameid. It is attached to the mic-on analytics event.
        Properties properties = new Properties() {
            {
                put("gameid", AnchorRoomManager.getInstance().getGameId2());
            }
        };
        // The event is tracked before the request is sent, so it counts attempts, not successful
        // mic-ons.
        MtaReporter.trackCustomEvent("gameroom_mic_on", properties, true);
        Logger.i("AnchorProtocolUtil", "inSpeaking " + roomId + " voiceId = " + voiceId + " clientTid = " + clientTid);
        // The command number passed here must match the number given to handleCmdResponse and
        // onCmdError in the listener. In every DoChatCmd method in this class, the three
        // occurrences are kept equal by hand.
        DoChatCmdRequestUtil.DoChatCmd(roomId, 3,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        // AnchorRoomManager processes the reply before the caller's listener runs,
                        // so listeners see room state that has already been updated.
                        AnchorRoomManager.getInstance().handleCmdResponse(
                                3, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The toast is shown before AnchorRoomManager and the listener hear of the
                        // error. Passing CHAT_CMD_IN_SPEAKING makes code 6000042 skip the matching
                        // message in gameErrorToast and reach the mic-specific one further down.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_IN_SPEAKING, code, msg);
                        AnchorRoomManager.getInstance().onCmdError(3, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
        // Tracked right after sending, without waiting for the reply, so it fires whatever the
        // outcome.
        MtaReporter.trackCustomEvent("Room_mac_unique_user");
    }



    /**
     * 主播上麦
     *
     * @param roomId
     * @param hasFinishLoading
     * @param voiceId
     * @param isMute
     * @param callback
     */
    public static void doCombineReady(long roomId, Chat.SpeakingUserGameReadyStatus hasFinishLoading, final String voiceId, final boolean isMute,
                                      final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The ready status is sent as its enum number, together with the same voice id and
        // inverse-of-mute voice switch that inSpeakingRequest uses.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setDoCombineReadyCmd(Chat.DoCombineReadyCmd.newBuilder().setReadyStatus(hasFinishLoading.getNumber())
                        .setVoiceId(voiceId)
                        .setVoiceSwitch(isMute ? 0 : 1)).build();

        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        Logger.i("AnchorProtocolUtil", "doCombineReady " + roomId + " voiceId = " + voiceId + " clientTid = " + clientTid + " readyStatus = " + hasFinishLoading);
        // Follows the inSpeakingRequest flow with its own command number and error type, but
        // without the gameroom_mic_on event.
        DoChatCmdRequestUtil.DoChatCmd(roomId, 31,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(
                                31, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // With the combine-ready type, code 6000042 matches the first 6000042
                        // branch in gameErrorToast, because only in-speaking is excluded there.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_DO_COMBINE_READY, code, msg);
                        AnchorRoomManager.getInstance().onCmdError(31, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
        MtaReporter.trackCustomEvent("Room_mac_unique_user");
    }



    /**
     * 主播下麦
     *
     * @param roomId
     * @param callback
     */
    public static void outSpeakingRequest(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The out-speaking command has no fields set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setOutSpeakingCmd(Chat.OutSpeakingCmd.newBuilder()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        Properties properties = new Properties() {
            {
                put("gameid", AnchorRoomManager.getInstance().getGameId2());
            }
        };
        // The mic-out event is tracked before sending, like the mic-on event.
        MtaReporter.trackCustomEvent("gameroom_mic_out", properties, true);
        // Unlike mic-on, a failure here shows no toast; only AnchorRoomManager and the listener
        // are told.
        DoChatCmdRequestUtil.DoChatCmd(roomId, 4, chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                AnchorRoomManager.getInstance().handleCmdResponse(4, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AnchorRoomManager.getInstance().onCmdError(4, chatCmdReq, code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }




    /**
     * 和主播互动之主持下麦选中的主播
     *
     * @param roomId
     * @param removeUid
     * @param callback
     */
    public static void removeSpeakingUser(long roomId, final long removeUid, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // removeUid names the user to take off the mic and is the only field set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setRemoveSpeakingCmd(Chat.RemoveSpeakingCmd.newBuilder().setRemoveUid(removeUid)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        // Success goes through handleCmdResponse and failure through onCmdError, each before the
        // listener, as in the other command methods.
        DoChatCmdRequestUtil.DoChatCmd(roomId, 8, chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                AnchorRoomManager.getInstance().handleCmdResponse(8, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AnchorRoomManager.getInstance().onCmdError(8, chatCmdReq, code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }



    /**
     * 主播离开房间
     *
     * @param roomId
     * @param offModel
     * @param callback
     */
    public static void leaveChatRoomRequest(final long roomId, boolean offModel, final IResultListener<LeaveChatRoomRequestBase.ResponseInfo> callback) {
        // Leaving has no local guards, unlike enterChatRoomRequest. offModel is sent as 1 or 0.
        LeaveChatRoomRequestUtil.LeaveChatRoom(roomId, offModel ? 1 : 0, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {

            @Override
            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo result) {
                // The exit is recorded with EntertainmentDataManager only on success, so a failed
                // leave leaves no exit record.
                EntertainmentDataManager.getInstance().recordExitAnchorGameRoom(roomId);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }

        });
    }



    /**
     * 和主播互动之赠送礼物
     *
     * @param roomId
     * @param target_uid 礼物接收者uid
     * @param gift_id    礼物ID
     * @param gift_num   礼物数量
     * @param callback
     */
    public static void giveGiftRequest(long roomId, long target_uid, int gift_id,
                                       int gift_num,
                                       IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The gift command carries the gift id, count and receiver. No range check is made here,
        // so the count is sent exactly as given.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setGiveGiftCmd(Chat.GiveGiftCmd.newBuilder().setGiftId(gift_id).setNum(gift_num).setRecvUid(target_uid)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        // callback is not declared final, but the listener can still capture it because it is
        // never reassigned.
        DoChatCmdRequestUtil.DoChatCmd(roomId, 5,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(5, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(5, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }





    /**
     * 和他们观众互动之用户提醒主播回房间
     *
     * @param roomId
     */
    public static void remindReturnRoom(long roomId) {
        // There is no listener parameter, so the outcome shows up only through AnchorRoomManager's
        // handleCmdResponse or onCmdError.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setRemindReturnRoomCmd(Chat.RemindReturnRoomCmd.newBuilder()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 28, chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                AnchorRoomManager.getInstance().handleCmdResponse(28, clientTid, chatCmdReq, result.response.getChatCmdRsp());
            }

            @Override
            public void onError(int code, String msg) {
                AnchorRoomManager.getInstance().onCmdError(28, chatCmdReq, code, msg);
            }
        });
    }



    /**
     * 和主播互动之暂离
     *
     * @param roomId
     */
    public static void updateLeavingStatus(long roomId, int leaveStatus) {
        // leaveStatus is passed through unchecked. As with remindReturnRoom there is no listener,
        // so callers learn the result only through AnchorRoomManager.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setUpdateLeaveStatusCmd(Chat.UpdateLeaveStatusCmd.newBuilder()
                        .setLeaveStatus(leaveStatus)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 27, chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                AnchorRoomManager.getInstance().handleCmdResponse(27, clientTid, chatCmdReq, result.response.getChatCmdRsp());
            }

            @Override
            public void onError(int code, String msg) {
                AnchorRoomManager.getInstance().onCmdError(27, chatCmdReq, code, msg);
            }
        });
    }





    /**
     * 获取观众列表
     *
     * @param roomId
     * @param callback
     */
    public static void getChatRoomUserList(long roomId, final IResultListener<GetRoomUserRequest.ResponseInfo> callback) {
        // Uses a direct RequestTask rather than a RequestUtil helper, and the request holds only
        // the room id.
        GetRoomUserRequest.RequestInfo info = new GetRoomUserRequest.RequestInfo(roomId);
        RequestTask<GetRoomUserRequest.RequestInfo, GetRoomUserRequest.ResponseInfo> task = new RequestTask<GetRoomUserRequest.RequestInfo, GetRoomUserRequest.ResponseInfo>(
                GetRoomUserRequest.ResponseInfo.class.getName(), info, new SocketRequest.RequestListener<GetRoomUserRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRoomUserRequest.ResponseInfo result) {
                // A non-empty list replaces AnchorRoomManager's audience uids and starts a profile
                // prefetch. An empty list still replaces the uids, clearing the old audience, but
                // fetches nothing. A null response changes nothing. Example: three users give
                // setAudienceUids with those three and one fetch for three ids.
                if (result.response != null && result.response.getRoomUserListCount() > 0) {
                    AnchorRoomManager.getInstance().setAudienceUids(result.response.getRoomUserListList());
                    List<Long> userids = new ArrayList<>();
                    // The ids are copied into a new ArrayList for UserInfoManager instead of
                    // passing the response's own list.
                    userids.addAll(result.response.getRoomUserListList());
                    UserInfoManager.fetchUserInfoList(userids, null);
                } else if (result.response != null) {
                    AnchorRoomManager.getInstance().setAudienceUids(result.response.getRoomUserListList());
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(task);
    }


    /**
     * 踢出房间
     *
     * @param roomId
     * @param removeUid
     * @param callback
     */
    public static void removeChatRoomUser(long roomId, final long removeUid, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        Properties properties = new Properties() {
            {
                put("gameid", AnchorRoomManager.getInstance().getGameId2());
            }
        };
        // The kick event is tracked before the command is built or sent, so failed kicks are
        // counted too.
        MtaReporter.trackCustomEvent("gameroom_kick", properties, true);
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setRemoveUserCmd(Chat.RemoveUserCmd.newBuilder().setRemoveUid(removeUid)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 9, chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                AnchorRoomManager.getInstance().handleCmdResponse(9, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                AnchorRoomManager.getInstance().onCmdError(9, chatCmdReq, code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }




    /**
     * 邀请观察者上麦
     *
     * @param roomId
     * @param inviteUid 被邀请的uid
     * @param callback
     */
    public static void inviteToSpeaking(long roomId, long inviteUid, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // inviteUid is the only field. Success and failure go through AnchorRoomManager before the
        // listener, as in the other commands.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setInviteSpeakingCmd(Chat.InviteSpeakingCmd.newBuilder().setInviteUid(inviteUid)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 11,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(11, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(11, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 观察者拒绝主播邀请上麦
     *
     * @param toUid 邀请者
     * @param callback
     */
    public static void refuseInviteSpeaking(long toUid, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setRejectInviteCmd(Chat.RejectInviteCmd.newBuilder().setToUid(toUid)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        // The room id comes from AnchorRoomManager.getGameRoundId, not from a parameter, so this
        // always targets the room the manager is currently tracking. toUid names the inviter being
        // refused.
        DoChatCmdRequestUtil.DoChatCmd(AnchorRoomManager.getInstance().getGameRoundId(), 12,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(12, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(12, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }




    /**
     * 把自己踢下麦手动下麦
     *
     * @param roomId
     * @param callback
     */
    public static void anchorOut(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The anchor-out command has no fields set. Only the room id and sequence number go with
        // it.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setAnchorOutCmd(Chat.AnchorOutCmd.newBuilder()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 10,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(10, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(10, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 使用emoji表情
     *
     * @param roomId
     * @param emoj_id
     * @param callback
     */
    public static void useEmoji(long roomId, int emoj_id, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // emoj_id is the only field, and the sequence handling matches the other commands.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setUseEmojCmd(Chat.UseEmojCmd.newBuilder().setEmojId(emoj_id)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 6,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(6, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(6, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }





    /**
     * PlayDice
     *
     * @param roomId
     * @param callback
     */
    public static void playDice(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The dice command has no fields set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setPlayDiceCmd(Chat.PlayDiceCmd.newBuilder()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 19,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(19, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(19, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }




    /**
     * PlayFingerGuess
     *
     * @param roomId
     * @param callback
     */
    public static void playFingerGuess(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The finger-guess command likewise has no fields set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setFingerGuessCmd(Chat.FingerGuessCmd.newBuilder()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 20,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(20, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(20, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 修改房间信息
     *
     * @param roomId
     * @param info
     * @param callback
     */
    public static void modifyRoomInfo(long roomId, final Chat.ModifyRoomInfoCmd info, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The caller passes a fully built ModifyRoomInfoCmd, which goes into the request as it is.
        // Unlike the other modifyRoomInfo overload, nothing is refetched after success.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setModifyRoomInfoCmd(info).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 7,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(7, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(7, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }




    /**
     * 上报语音ID
     *
     * @param roomId
     * @param voiceId
     * @param callback
     */
    public static void reportVoiceId(long roomId, final String voiceId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Logs the voice id before it is sent in the report command.
        Logger.d("Logger", "reportVoiceId:" + voiceId);
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setReportVoiceCmd(Chat.ReportVoiceCmd.newBuilder().setVoiceId(voiceId)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 14,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(14, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(14, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 开始真心话
     *
     * @param roomId
     * @param callback
     */
    public static void startTruth(long roomId, long applicantUid, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // applicantUid is set on the command that is sent, whatever its value, including zero.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setStartTruthCmd(Chat.StartTruthCmd.newBuilder().setApplicantUid(applicantUid)).build();
        Chat.StartTruthCmd.Builder startTruthCmdBuilder = Chat.StartTruthCmd.newBuilder();
        if(applicantUid > 0) {
            startTruthCmdBuilder.setApplicantUid(applicantUid);
        }
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 17,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(17, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(17, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


    /**
     * 申请真心话
     *
     * @param roomId
     * @param callback
     */
    public static void applyTruth(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The apply-for-truth command has no fields set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setApplyForTruthCmd(Chat.ApplyForTruthCmd.newBuilder()).build();
        Chat.StartTruthCmd.Builder startTruthCmdBuilder = Chat.StartTruthCmd.newBuilder();

        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 16,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(16, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(16, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }




    /**
     * 修改麦位状态
     *
     * @param roomId
     * @param update_pos 需要修改的座位号
     * @param new_status 新的状态
     * @param callback
     */
    public static void modifySpeakPosStatus(long roomId, int update_pos, int new_status, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Sends a seat index and the new status for that seat. Both values are passed through
        // unchecked.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setModifySpeakingStatusCmd(Chat.ModifySpeakingStatusCmd.newBuilder().setSpeakingPos(update_pos).setPosStatus(new_status)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 13,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(13, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(13, chatCmdReq, code, msg);
                        // This command shows its own failure toast instead of calling
                        // gameErrorToast. Code 6000013 gets a fixed message that the seats are
                        // full and the seat cannot be closed. Any other code shows a failure
                        // prefix, then the server text and the code. Example: code 5 with msg x
                        // ends in x,5. onCmdError has already run at this point.
                        if (code == 6000013) {
                            CustomToastView.showToastView("麦位人已满，无法关闭麦位");
                        } else {
                            CustomToastView.showToastView("操作失败，" + msg + "," + code);
                        }
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 修改语音状态
     *
     * @param roomId
     * @param update_userid   需要修改的麦位上用户
     * @param new_voice_status 新的状态
     * @param callback
     */
    public static void modifySpeakVoiceStatus(long roomId, long update_userid, int new_voice_status, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Targets one speaking user by id and sets that user's voice status. No toast is shown on
        // failure.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setModifySpeakingVoiceCmd(Chat.ModifySpeakingVoiceCmd.newBuilder().setSpeakingUid(update_userid).setVoiceStatus(new_voice_status)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 18,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(18, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(18, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


    /**
     * 修改自己语音开关状态
     *
     * @param roomId
     * @param isMute   是否静音
     * @param callback
     */
    public static void modifyMyVoiceSwitch(long roomId, boolean isMute, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Uses the same isMute inversion as the mic commands: true sends voice switch 0, false
        // sends 1.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setModifyVoiceSwitchCmd(Chat.ModifyVoiceSwitchCmd.newBuilder().setVoiceSwitch(isMute ? 0 : 1)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 15,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {


                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(15, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(15, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 开启游戏
     *
     * @param roomId
     * @param callback
     */
    public static void launchGame(long roomId, int gameId, String gameVersion,long applicantUid,int launchSource, boolean isLoseMicro,
                                  final Common.GamePara gamePara,
                                  final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // forNumber returns null for a launch source the enum does not know, so the log then shows
        // null instead of throwing.
        Logger.i("AnchorPbUtil", "launchChatGameRoom - Chat.ChatGameLaunchSource." + Chat.ChatGameLaunchSource.forNumber(launchSource));
        Chat.ChatCmdReq.Builder launchGameCmd = Chat.ChatCmdReq.newBuilder();
        Chat.LaunchGameCmd.Builder gameCmdBuilder = Chat.LaunchGameCmd.newBuilder();
        // A null or empty gameVersion is sent as an empty string, because protobuf string setters
        // reject null. isLoseMicro becomes a kickout flag of 1 or 0. Example: gameVersion null and
        // isLoseMicro true send an empty version and kickout 1.
        gameCmdBuilder.setGameId(gameId)
                .setApplicantUid(applicantUid)
                .setGameVersion(TextUtils.isEmpty(gameVersion) ? "" : gameVersion)
                .setLaunchSource(launchSource)
                .setKickoutSpeakingUsers(isLoseMicro ? 1 : 0);
        // gamePara is optional. When it is null the field stays unset, and setGameInfo later
        // receives null.
        if(gamePara != null) {
            gameCmdBuilder.setGamePara(gamePara);
        }
        launchGameCmd.setLaunchGameCmd(gameCmdBuilder.build());

        // The request is built once and kept final, so this same instance reaches
        // handleCmdResponse or onCmdError.
        final Chat.ChatCmdReq chatCmdReq = launchGameCmd.build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();

        {
            // A full-screen loader is shown on the activity that is current at send time, but only
            // if it is a BaseFragmentActivity. Other activities get no loader.
            Activity activity = ActivityManager.getInstance().currentActivity();
            if (activity != null && activity instanceof BaseFragmentActivity) {
                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                baseFragmentActivity.showFullScreenLoading();
            }
        }
        DoChatCmdRequestUtil.DoChatCmd(roomId, 21,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        {
                            // The loader is hidden on whichever activity is current when the reply
                            // arrives. If the user navigated in the meantime, that may not be the
                            // activity that showed it.
                            Activity activity = ActivityManager.getInstance().currentActivity();
                            if (activity != null && activity instanceof BaseFragmentActivity) {
                                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                                baseFragmentActivity.hideFullScreenLoading();
                            }
                        }
                        // Room state is updated first, then the launched game id and parameters
                        // are stored with setGameInfo, and only then is the caller told.
                        AnchorRoomManager.getInstance().handleCmdResponse(21, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        AnchorRoomManager.getInstance().setGameInfo(gameId, gamePara);
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        {
                            // Failure hides the loader the same way, so both outcomes remove it
                            // before anything else runs.
                            Activity activity = ActivityManager.getInstance().currentActivity();
                            if (activity != null && activity instanceof BaseFragmentActivity) {
                                BaseFragmentActivity baseFragmentActivity = (BaseFragmentActivity) activity;
                                baseFragmentActivity.hideFullScreenLoading();
                            }
                        }
                        AnchorRoomManager.getInstance().onCmdError(21, chatCmdReq, code, msg);
                        // Passing CHAT_CMD_LAUNCH_GAME gives gameErrorToast the launch prefix for
                        // the network, -1 and fallback messages. gameId is used if code 6000018
                        // opens the ban dialog.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_LAUNCH_GAME, code, msg,gameId);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 选择游戏
     *
     * @param roomId
     * @param callback
     */
    public static void applyForGame(long roomId, int gameId, GameModeConfOuterClass.GameModeConf conf, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // Starts from an empty GamePara. With a mode config, it is rebuilt through toBuilder to
        // carry match parameters holding only that mode id. Without conf, the empty GamePara is
        // still sent rather than leaving the field unset.
        Common.GamePara gamePara = Common.GamePara.newBuilder().build();
        if(conf != null) {
            Common.ChatMatchGamePara chatMatchGamePara = Common.ChatMatchGamePara.newBuilder().setModeId(conf.getModeId()).build();
            gamePara = gamePara.toBuilder().setMatchGamePara(chatMatchGamePara).build();
        }
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setApplyForGameCmd(Chat.ApplyForGameCmd.newBuilder().setGameId(gameId).setGamePara(gamePara)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 25,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(25, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(25, chatCmdReq, code, msg);
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_APPLY_FOR_GAME, code, msg,gameId);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }



    /**
     * 上报游戏准备状态
     *
     * @param roomId
     * @param callback
     */
    public static void doGameReady(long roomId, int status, String gameVersion, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // gameVersion goes straight to the protobuf setter, so unlike in launchGame a null version
        // is not mapped to empty and must not be passed.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setDoGameReadyCmd(Chat.DoGameReadyCmd.newBuilder()
                        .setReadyStatus(status).setGameVersion(gameVersion))
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 22,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(22, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(22, chatCmdReq, code, msg);
                        // The game id for any ban dialog comes from AnchorRoomManager, because
                        // this method has no game id parameter.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_DO_GAME_READY, code, msg,AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


    /**
     * Cancels a chat match with a command that has no fields. onCmdError runs before the toast,
     * and failures are toasted under the CHAT_CMD_START_GAME type, so an unmapped code shows that
     * enum name as the prefix.
     */
    public static void cancelMatch(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setCancelChatMatchCmd(Chat.CancelChatMatchCmd.newBuilder())
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 30,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(30, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(30, chatCmdReq, code, msg);
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_START_GAME, code, msg,AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });

    }

    /**
     * Starts a chat match with a command that has no fields. Errors are toasted under the
     * CHAT_CMD_START_GAME type, as in cancelMatch, so 6000043, 6000044 and 6000045 map to the
     * matching-related messages.
     */
    public static void matchGame(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setStartChatMatchCmd(Chat.StartChatMatchCmd.newBuilder())
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 29,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(29, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(29, chatCmdReq, code, msg);
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_START_GAME, code, msg,AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });

    }




    /**
     * 开始游戏
     *
     * @param roomId
     * @param callback
     */
    public static void startGame(long roomId, String gameVersion, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // As in doGameReady, gameVersion goes to the setter unmapped, so it must be non-null.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setStartGameCmd(Chat.StartGameCmd.newBuilder().setGameVersion(gameVersion))
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 23,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(23, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(23, chatCmdReq, code, msg);
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_START_GAME, code, msg,AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });

    }



    /**
     * 主播关闭游戏
     *
     * @param roomId
     * @param callback
     */
    public static void closeGame(long roomId, int start_game_id, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The close command has no fields set.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setCloseGameCmd(Chat.CloseGameCmd.newBuilder())
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 24,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(24, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(24, chatCmdReq, code, msg);
                        // Uses the three-argument overload, so gameId is 0 if a ban dialog is
                        // shown.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_CLOSE_GAME, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });

    }



    /**
     * 主持或主播一键开启所有观众上麦
     *
     * @param roomId
     * @param callback
     */
    public static void enableAllSpeakerMic(long roomId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        // The command has no fields. Failures reach AnchorRoomManager and the listener without a
        // toast.
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setEnableAllSpeakingCmd(Chat.OwnerEnableAllPlayerSpeakingCmd.newBuilder())
                        .build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();
        DoChatCmdRequestUtil.DoChatCmd(roomId, 26,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(26, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(26, chatCmdReq, code, msg);
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });

    }



    /**
     * 切换阵营
     *
     * @param roomId
     * @param callback
     */
    public static void changeTeam(long roomId, int newTeamId, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setChangeTeamCmd(Chat.ChangeTeamCmd.newBuilder().setNewTeamId(newTeamId)).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();

        // Logs the room and the target team before sending.
        Logger.i(AnchorRoomManager.TAG, "changeTeam " + roomId + " newTeamId = " + newTeamId);
        DoChatCmdRequestUtil.DoChatCmd(roomId, 32,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {
                        AnchorRoomManager.getInstance().handleCmdResponse(32, clientTid, chatCmdReq, result.response.getChatCmdRsp());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        AnchorRoomManager.getInstance().onCmdError(32, chatCmdReq, code, msg);
                        // Errors use the CHAT_CMD_START_GAME type. Code 6000065 becomes the
                        // message that the other side's team is full, and 6000046 the one for an
                        // invalid team.
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_START_GAME, code, msg,  AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }


    /**
     * kaihei 強制切換遊戲
     *
     * @param roomId
     * @param callback
     */
    public static void forceSwitchGame(long roomId, int gameId, String gameVersion, Common.GamePara gamePara, int launchSource, final IResultListener<DoChatCmdRequestBase.ResponseInfo> callback) {

        // The applicant is always the signed-in user from AccountManager, not a parameter.
        // gameVersion goes straight to the setter, so it must be non-null.
        Chat.ForceSwitchGameCmd.Builder builder = Chat.ForceSwitchGameCmd.newBuilder().setApplicantUid(AccountManager.getInstance().getUserId2())
                .setGameId(gameId)
                .setGameVersion(gameVersion)
                .setLaunchSource(launchSource);
        // gamePara is optional and is left unset when null.
        if (gamePara != null) {
            builder.setGamePara(gamePara);
        }
        final Chat.ChatCmdReq chatCmdReq =
                Chat.ChatCmdReq.newBuilder().setForceSwitchGameCmd(builder.build()).build();
        final long clientTid = AnchorRoomManager.getInstance().nextSequence();


        DoChatCmdRequestUtil.DoChatCmd(roomId, 33,
                chatCmdReq, 0, clientTid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {

                    // On success only the listener is told. handleCmdResponse is not called here,
                    // so clientTid is used only in the outgoing request.
                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo result) {

                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Failures still go to onCmdError with the same command number and are
                        // toasted. Code 6000068 reads that the room is not in a game, so no forced
                        // switch is needed.
                        AnchorRoomManager.getInstance().onCmdError(33, chatCmdReq, code, msg);
                        gameErrorToast(Chat.ChatCmdType.CHAT_CMD_FORCE_SWITCH_GAME, code, msg,  AnchorRoomManager.getInstance().getGameId2());
                        if (callback != null) {
                            callback.onError(code, msg);
                        }
                    }
                });
    }

    /**
     * Overload for commands that have no game id. It passes 0, which matters only when the code
     * leads to the ban dialog.
     */
    public static void gameErrorToast(Chat.ChatCmdType cmdType, int code, String msg) {
        gameErrorToast(cmdType, code, msg, 0);
    }

    /**
     * Maps a server or network error code to user-facing text and shows it as a toast, or opens a
     * ban dialog instead for 6000018. Codes without an entry fall through to a generic message
     * built from the command name, the server text and the code. Nothing is returned; callers
     * still report the error to their own listener afterwards.
     */
    public static void gameErrorToast(Chat.ChatCmdType cmdType, int code, String msg, int gameId) {
        // Only CHAT_CMD_LAUNCH_GAME gets a prefix, saying game creation failed. The prefix is used
        // only by the network, -1 and fallback branches, never by the fixed messages.
        String prefix = "";
        switch (cmdType){
            case CHAT_CMD_LAUNCH_GAME:
                prefix = "创建游戏失败，";
                break;
        }
        String reason = "";
        // The first matching branch wins.
        if (code == 6000017|| code == 6000048) {
            reason = "准备人数不足";
        } else if (code == 6000027) {
            reason = "准备人数已达上限";
        } else if (code == 6000016) {
            reason = "游戏已开始";
        } else if (code == 6000018) {
            // Shows a ban dialog for gameId and leaves reason empty, so no toast appears for this
            // code.
            RoomUtils.showBanDialog(gameId);
        } else if (code == 6000019) {
            reason = "游戏异常";
        } else if (code == 6000020) {
            reason = "已经启动游戏";
        } else if (code == 6000021) {
            reason = "禁止退出游戏";
        } else if (code == 6000031) {
            reason = "请确保已解除所有玩家的禁麦";
        } else if (code == 6000032) {
            reason = "没有游戏角色";
        } else if (code == 6000043) {
            reason = "不支持匹配";
        } else if (code == 6000044) {
            reason = "已经在匹配中";
        } else if (code == 6000045) {
            reason = "匹配id非法";
        } else if (code == 6000042 && cmdType != Chat.ChatCmdType.CHAT_CMD_IN_SPEAKING) {
            reason = "已经在匹配中";
        } else if (code == 6000046) {
            reason = "非法游戏阵营";
        } else if (code == 6000065) {
            reason = "对方阵营人数已满，切换失败";
        }  else if (code == 6000012) {
            reason = "无法上麦，麦位已满";
        } else if (code == 600003) {
            reason = "无法上麦，上麦列表已满";
        } else if (code == 6000008) {
            reason = "你已经在麦上了";
        } else if (code == 6000042) {
            reason = "当前房间正在匹配中，无法上麦";
        } else if (code == 1100003) {
            reason = "乐贝不足";
        } else if (code == 6000068) {
            reason = "房间不在游戏中，无需强制切换";
        } else if (code == 6000070) {
            reason = "电影放映厅房主不能退房，请联系运营同学处理";
        } else if (code == 6000033) {
            // For 6000033, 6000035, 6000034 and 6000039 the text comes from ConfigUtil by text id,
            // so config can change it. The hard-coded sentence is used only when config returns
            // null or empty.
            reason = ConfigUtil.getClientTextById(10022);
            if (TextUtils.isEmpty(reason)) {
                reason = "你的账号类型（QQ/微信）和房主不同，无法一起开黑";
            }
        } else if (code == 6000035) {
            reason = ConfigUtil.getClientTextById(10023);
            if (TextUtils.isEmpty(reason)) {
                reason = "你是安卓用户，无法和苹果用户一起开黑";
            }
        } else if (code == 6000034) {
            reason = ConfigUtil.getClientTextById(10024);
            if (TextUtils.isEmpty(reason)) {
                reason = "你的游戏等级不满足房间要求，无法一起开黑";
            }
        }  else if (code == 6000022) { //kErrCodeGameVersionLow_VALUE
             // 6000022 and 6000011 are only logged; reason stays empty, so the user sees no toast.
             Logger.i("DoChatCmd", "kErrCodeGameVersionLow_VALUE happend");
        }  else if (code == 6000011) { //kErrCodeNotInSpeaking_VALUE
             Logger.i("DoChatCmd", "kErrCodeNotInSpeaking_VALUE happend");
        } else if (code == 6000039) {
            reason = ConfigUtil.getClientTextById(10025);
            if (TextUtils.isEmpty(reason)) {
                reason = "你的游戏段位不满足房间要求，无法一起开黑";
            }
        } else if (code == -8000) {
            // -8000 and -8020 get fixed network messages, placed after any launch prefix.
            reason = prefix + "网络已断开，请检查网络";
        } else if (code == -8020) {
            reason = prefix + "网络请求超时";
        } else if (code == -1) {
            // -1 shows the server message as given, after the prefix. An empty msg with no prefix
            // leaves reason empty, so nothing is shown.
            reason = prefix + msg;
        } else {
            // Fallback: with no launch prefix, the enum name is used instead. Example: closeGame
            // failing with code 123 and msg x shows CHAT_CMD_CLOSE_GAME x(123), while the same
            // failure from launchGame shows the launch prefix followed by x(123).
            if(TextUtils.isEmpty(prefix)){
                prefix = cmdType.name() + " ";
            }
            reason = prefix + msg + "(" + code + ")";
        }
        // An empty reason means the branch chose to stay silent (the ban dialog or the log-only
        // codes), so no toast is shown.
        if(!TextUtils.isEmpty(reason)){
            CustomToastView.showToastView(reason);
        }
    }


}
