/*
 * Wraps the room-related server calls as static methods. Most build a typed RequestInfo, wrap it
 * with a listener in a RequestTask keyed by the response class name, and send it through the
 * SocketRequest singleton; results come back asynchronously to an IResultListener. Three proxy
 * methods instead hand room-data, room-command and exit requests to the RoomProtocolQueue for
 * their route. Failures from room-data and room-command calls pass through handleCommonError,
 * which posts a GameKickPlayerEvent on EventBus for codes meaning the room is gone or the user was
 * removed. Create and join calls turn server error codes into user-facing text: creation uses
 * getErrorMsg and joining uses its own inline table.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.GameKickPlayerEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.room.BatchGetRoomInfoRequest;
import com.tencent.solromex.social.core.protocol.request.room.CreateRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.DoRoomCmdRequest;
import com.tencent.solromex.social.core.protocol.request.room.ExitRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRoomDataRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetRouteInfoRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupFollowListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupIncreListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetSmobaGangupMoreListRequest;
import com.tencent.solromex.social.core.protocol.request.room.GetVipRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.GmModifyIntroduceRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GmUpdateRoomSologanRequest;
import com.tencent.solromex.social.core.protocol.request.room.JoinRoomRequest;
import com.tencent.solromex.social.core.protocol.request.room.NewSendRoomMsgRequest;
import com.tencent.solromex.social.core.protocol.request.room.NewUpdateRoomSloganRequest;
import com.tencent.solromex.social.core.protocol.request.room.SmobaGangupQuickPlayRequest;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.RoomProtocolQueue;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;
import solromex.SmobaRoomConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间相关协议工具类
 */

public class RoomProtocolUtil {
    /**
     * Queued form of the room-data fetch. It does not send anything directly: it builds a
     * PendingRequest tagged 905 with a zero integer argument and no body, and enqueues it on the
     * queue that RoomProtocolQueue.getInstance returns for this route, leaving dispatch to that
     * queue.
     */
    public static void requestRoomDataProxy(Common.RouteInfo routeInfo, IResultListener<GetRoomDataRequest.ResponseInfo> resultListener) {
        // A null route is rejected before any queue lookup, because getInstance is keyed by it.
        // The listener gets the local code -111 synchronously on the caller's thread. With a null
        // listener as well, the call does nothing at all.
        if (routeInfo == null) {
            if (resultListener != null) {
                resultListener.onError(-111, "routeInfo is null!");
            }
            return;
        }
        // 905: 获取房间数据
        RoomProtocolQueue.getInstance(routeInfo).enqueue(new RoomProtocolQueue.PendingRequest(905, 0, null, resultListener));
    }

    /**
     * Queued form of doRoomCommand. The command id goes into the PendingRequest's integer slot and
     * reqBody becomes its payload, with 906 as the tag. A null route gets the same -111 guard as
     * requestRoomDataProxy.
     */
    public static void doRoomCommandProxy(Common.RouteInfo routeInfo, int cmdId, Room.RoomCmdReq reqBody, IResultListener<DoRoomCmdRequest.ResponseInfo> resultListener) {
        if (routeInfo == null) {
            if (resultListener != null) {
                resultListener.onError(-111, "routeInfo is null!");
            }
            return;
        }

        // 906: 房间指令
        RoomProtocolQueue.getInstance(routeInfo).enqueue(new RoomProtocolQueue.PendingRequest(906, cmdId, reqBody, resultListener));
    }

    /**
     * Queued form of exitRoom. exitType takes the integer slot that carries cmdId for 906, and no
     * body is passed. A null route fails with -111 and nothing is enqueued.
     */
    public static void exitRoomProxy(Common.RouteInfo routeInfo, int exitType, IResultListener<ExitRoomRequest.ResponseInfo> resultListener) {
        if (routeInfo == null) {
            if (resultListener != null) {
                resultListener.onError(-111, "routeInfo is null!");
            }
            return;
        }

        // 904: 退出房间
        RoomProtocolQueue.getInstance(routeInfo).enqueue(new RoomProtocolQueue.PendingRequest(904, exitType, null, resultListener));
    }

    /**
     * 请求房间数据，如果有后续数据则会继续请求直到hasMore为false为止
     */
    public static void requestRoomData(Common.RouteInfo routeInfo, Room.FrameNo frameNo, final IResultListener<GetRoomDataRequest.ResponseInfo> callback) {
        // The log line drops the route or frame part when either is null, so logging never reads
        // fields from a null argument. Whether the request itself accepts nulls is up to
        // GetRoomDataRequest.RequestInfo.
        Logger.i("GameCoreRoomPBUtil", "requestRoomData - " + (routeInfo != null ? " roomId:" + routeInfo.getRoomId() : "") + (frameNo != null ? " cmdSeqNo:" + frameNo.getCmdSeqNo() + " eventNo:" + frameNo.getEventNo() + " roomSeqNo:" + frameNo.getRoomSeqNo() : ""));
        final GetRoomDataRequest.RequestInfo requestInfo = new GetRoomDataRequest.RequestInfo(routeInfo, frameNo);
        // Every method in this class follows the same pattern. The task is keyed by the response
        // class name, and an anonymous SocketRequest listener adapts the result to the caller's
        // IResultListener.
        RequestTask<GetRoomDataRequest.RequestInfo, GetRoomDataRequest.ResponseInfo> task = new RequestTask<>(GetRoomDataRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetRoomDataRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetRoomDataRequest.ResponseInfo responseInfo) {
                        // Only a non-null response body counts as success here. Without one, the
                        // caller gets local code -999 instead of a page.
                        if (responseInfo.response != null) {
                            Logger.i("GameCoreRoomPBUtil", "requestRoomData onSuccess - hasMore:" + responseInfo.response.getHasMore() + " frame:" + responseInfo.response.getFrameNo());
                            // This is the paging step. A positive hasMore makes the method call
                            // itself with the frame number the server just returned, so each
                            // request asks for data after the previous page. For example, pages
                            // answering hasMore 1, 1, 0 produce three requests and three onSuccess
                            // calls on the same callback. The chain stops at the first page with
                            // hasMore 0 or at any error.
                            if (responseInfo.response.getHasMore() > 0) {
                                // The next page is requested before the current page reaches the
                                // callback, so the follow-up request is already issued while the
                                // caller handles this page. Callers must therefore expect several
                                // onSuccess calls from one requestRoomData call.
                                requestRoomData(routeInfo, responseInfo.response.getFrameNo(), callback);
                            }
                            if (callback != null) {
                                callback.onSuccess(responseInfo);
                            }
                        } else {
                            // A body-less success ends the paging chain, because there is no frame
                            // number to continue from.
                            if (callback != null) {
                                callback.onError(-999, "response is null");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // For kick-type codes the GameKickPlayerEvent is posted before the
                        // caller's onError is invoked, so both event subscribers and the caller
                        // hear of the failure.
                        handleCommonError(routeInfo, errorCode, errorMsg);
                        if (callback != null) {
                            callback.onError(errorCode, errorMsg);
                        }
                    }
                });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Single entry point for room commands. Command ids 4 and 8 go through their own requests
     * (NewSendRoomMsg and NewUpdateRoomSlogan), and their replies are rebuilt as DoRoomCmdRsp so
     * the callback sees one response type for every id. Any other id is sent as a generic
     * DoRoomCmdRequest carrying reqBody whole. For ids 4 and 8, reqBody must not be null, because
     * its sub-request is read before anything is sent.
     */
    public static void doRoomCommand(final Common.RouteInfo routeInfo, Room.FrameNo frameNo, int cmdId, Room.RoomCmdReq reqBody, final IResultListener<DoRoomCmdRequest.ResponseInfo> callback) {
        // 4: 发送房间消息
        if (cmdId == 4) {
            // Only the SendRoomMsgReq part of reqBody is forwarded; the rest of the command body
            // is not sent on this path.
            NewSendRoomMsg(routeInfo, frameNo, reqBody.getSendRoomMsgReq(), new IResultListener<NewSendRoomMsgRequest.ResponseInfo>() {
                @Override
                public void onSuccess(NewSendRoomMsgRequest.ResponseInfo responseInfo) {
                    // NewSendRoomMsg passes the server reply through unchecked, so both the
                    // wrapper and its response field are tested here. If either is missing, the
                    // caller gets -999.
                    if (responseInfo != null && responseInfo.response != null) {
                        if (callback != null) {
                            DoRoomCmdRequest.ResponseInfo responseInfo1 = new DoRoomCmdRequest.ResponseInfo();
                            // The rebuilt response copies only roomCmdRsp. No frame number is set,
                            // unlike the id-8 path, so getFrameNo() on this result returns the
                            // protobuf default.
                            responseInfo1.response = Room.DoRoomCmdRsp.newBuilder()
                                    .setRoomCmdRsp(responseInfo.response.getRoomCmdRsp())
                                    .build();
                            callback.onSuccess(responseInfo1);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(-999, "response is null");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    handleCommonError(routeInfo, errorCode, errorMsg);
                    // Error 101 on this path also shows a toast saying the text exceeded the
                    // length limit. It runs after the common kick check and before the caller's
                    // onError, and only for command id 4.
                    if (errorCode == 101) {
                        CustomToastView.showToastView("超过字数限制，发送失败");
                    }
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        // 8: 更新房间标语
        } else if (cmdId == 8) {
            // Only the UpdateSologanReq part of reqBody is forwarded for slogan updates.
            NewUpdateRoomSlogan(routeInfo, frameNo, reqBody.getUpdateSologanReq(), new IResultListener<NewUpdateRoomSloganRequest.ResponseInfo>() {
                @Override
                public void onSuccess(NewUpdateRoomSloganRequest.ResponseInfo responseInfo) {
                    if (responseInfo != null && responseInfo.response != null) {
                        if (callback != null) {
                            DoRoomCmdRequest.ResponseInfo responseInfo1 = new DoRoomCmdRequest.ResponseInfo();
                            // For slogan updates, both the returned frame number and roomCmdRsp
                            // are copied into the unified response.
                            responseInfo1.response = Room.DoRoomCmdRsp.newBuilder().setFrameNo(responseInfo.response.getFrameNo())
                                    .setRoomCmdRsp(responseInfo.response.getRoomCmdRsp())
                                    .build();
                            callback.onSuccess(responseInfo1);
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(-999, "response is null");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Same order as the other command paths: kick handling first, then the caller.
                    // No toast is shown here.
                    handleCommonError(routeInfo, errorCode, errorMsg);
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        } else {
            // Any other command id is sent as given, with its frame number, cmdId and the full
            // reqBody.
            final DoRoomCmdRequest.RequestInfo requestInfo = new DoRoomCmdRequest.RequestInfo(routeInfo, frameNo, cmdId, reqBody);
            RequestTask<DoRoomCmdRequest.RequestInfo, DoRoomCmdRequest.ResponseInfo> task = new RequestTask<>(DoRoomCmdRequest.ResponseInfo.class.getName(),
                    requestInfo,
                    new SocketRequest.RequestListener<DoRoomCmdRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoRoomCmdRequest.ResponseInfo responseInfo) {
                            // The same non-null body check as the two special paths, so every
                            // command id reports a missing body as -999.
                            if (responseInfo.response != null) {
                                Logger.i("GameCoreRoomPBUtil", "DoRoomCmd onSuccess - frameNo:" + responseInfo.response.getFrameNo());
                                if (callback != null) {
                                    callback.onSuccess(responseInfo);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError(-999, "response is null");
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            handleCommonError(routeInfo, errorCode, errorMsg);
                            if (callback != null) {
                                callback.onError(errorCode, errorMsg);
                            }
                        }
                    });
            SocketRequest.getInstance().send(task);
        }
    }

    /**
     * Sends the room-message request and forwards success and error unchanged. It does no null
     * check on the response and no kick handling, so callers that need those add them in their own
     * listener, as doRoomCommand does.
     */
    public static void NewSendRoomMsg(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.SendRoomMsgReq req, final IResultListener<NewSendRoomMsgRequest.ResponseInfo> callback) {
        final NewSendRoomMsgRequest.RequestInfo requestInfo = new NewSendRoomMsgRequest.RequestInfo(routeInfo, frameNo, req);
        RequestTask<NewSendRoomMsgRequest.RequestInfo, NewSendRoomMsgRequest.ResponseInfo> task = new RequestTask<>(NewSendRoomMsgRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<NewSendRoomMsgRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(NewSendRoomMsgRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Sends the slogan-update request the same way as NewSendRoomMsg: the frame number and request
     * go into the RequestInfo, and results are forwarded unchanged without kick handling.
     */
    public static void NewUpdateRoomSlogan(Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.UpdateSologanReq req, final IResultListener<NewUpdateRoomSloganRequest.ResponseInfo> callback) {
        final NewUpdateRoomSloganRequest.RequestInfo requestInfo = new NewUpdateRoomSloganRequest.RequestInfo(routeInfo, frameNo, req);
        RequestTask<NewUpdateRoomSloganRequest.RequestInfo, NewUpdateRoomSloganRequest.ResponseInfo> task = new RequestTask<>(NewUpdateRoomSloganRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<NewUpdateRoomSloganRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(NewUpdateRoomSloganRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Slogan update without a frame number, sent through GmUpdateRoomSologanRequest. It shares
     * only the UpdateSologanReq body with the frame-numbered path, and forwards both outcomes
     * unchanged.
     */
    public static void GmUpdateRoomSologan(Common.RouteInfo routeInfo, Room.UpdateSologanReq req, final IResultListener<GmUpdateRoomSologanRequest.ResponseInfo> callback) {
        final GmUpdateRoomSologanRequest.RequestInfo requestInfo = new GmUpdateRoomSologanRequest.RequestInfo(routeInfo, req);
        RequestTask<GmUpdateRoomSologanRequest.RequestInfo, GmUpdateRoomSologanRequest.ResponseInfo> task = new RequestTask<>(GmUpdateRoomSologanRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GmUpdateRoomSologanRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GmUpdateRoomSologanRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Direct, unqueued exit; exitRoomProxy is the queued form that tags the same exitType with
     * 904.
     */
    public static void exitRoom(Common.RouteInfo routeInfo, int exitType, final IResultListener<ExitRoomRequest.ResponseInfo> callback) {
        final ExitRoomRequest.RequestInfo requestInfo = new ExitRoomRequest.RequestInfo(routeInfo, exitType);
        RequestTask<ExitRoomRequest.RequestInfo, ExitRoomRequest.ResponseInfo> task = new RequestTask<>(ExitRoomRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<ExitRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(ExitRoomRequest.ResponseInfo responseInfo) {
                        // Local room state for this route is cleared through RoomManager before
                        // the caller hears of success, so the callback already sees the room
                        // removed. On error nothing is cleared, and the room stays with
                        // RoomManager.
                        RoomManager.getInstance().clearRoom(routeInfo);
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * 903: asks the server for the route of the room the user is currently in.
     */
    public static void getRouteInfo(final IResultListener<GetRouteInfoRequest.ResponseInfo> callback) {
        // The request is built with no arguments, and both outcomes are forwarded unchanged
        // without kick handling.
        final GetRouteInfoRequest.RequestInfo requestInfo = new GetRouteInfoRequest.RequestInfo();
        RequestTask<GetRouteInfoRequest.RequestInfo, GetRouteInfoRequest.ResponseInfo> task = new RequestTask<>(GetRouteInfoRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetRouteInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetRouteInfoRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Turns three error codes into a GameKickPlayerEvent for this route, each with its own user
     * text: 900001 (room does not exist), 900004 (room was dissolved automatically) and 111 (you
     * were kicked out). Any other code posts nothing. Within this class, only requestRoomData and
     * the three doRoomCommand paths call it; create, join, exit and list calls do not.
     */
    private static void handleCommonError(final Common.RouteInfo routeInfo, int errorCode, String errorMsg) {
        if (errorCode == 900001) {
            GameKickPlayerEvent event = new GameKickPlayerEvent(routeInfo, "房间不存在");
            EventBus.getDefault().post(event);
        } else if (errorCode == 900004) {
            GameKickPlayerEvent event = new GameKickPlayerEvent(routeInfo, "房间已自动解散");
            EventBus.getDefault().post(event);
        } else if (errorCode == 111) {
            // The event carries the route, so subscribers can tell which room the user was removed
            // from.
            GameKickPlayerEvent event = new GameKickPlayerEvent(routeInfo, "您已被踢出房间");
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Creates a room from plain arguments. privacyFlag is sent as 1 or 0, and a grade list that
     * ConfigUtil reports as covering all grades is replaced by null, while a partial list passes
     * through as given. Errors keep their code, but the message is rewritten by getErrorMsg.
     */
    public static void createRoom(
            int gameMode,
            boolean privacyFlag,
            String roomCode,
            String roomSlogan,
            List<Integer> bigGradeList,
            GameRoleInfoOuterClass.GameRoleId roleId,
            Room.CreateFrom createFrom,
            int voiceSwitch,
            SmobaRoomConf.SmobaRoomType smobaRoomType,
            final IResultListener<CreateRoomRequest.ResponseInfo> listener) {
        // With no listener the method returns before logging or sending, so a create request with
        // a null listener never reaches the server.
        if (listener == null) {
            return;
        }

        Logger.i("RoomPbUtil", "createSmobaRoom - Room.CreateFrom." + createFrom);
        // The arguments are positional and must match the order of CreateRoomRequest.RequestInfo's
        // constructor; roomCode and roomSlogan sit next to each other as two Strings, so swapping
        // them would still compile.
        final CreateRoomRequest.RequestInfo requestInfo = new CreateRoomRequest.RequestInfo(
                gameMode,
                privacyFlag ? 1 : 0,
                roomCode,
                roomSlogan,
                ConfigUtil.isAllGradesSelected(bigGradeList) ? null : bigGradeList,
                roleId,
                createFrom,
                voiceSwitch,
                smobaRoomType
        );
        RequestTask<CreateRoomRequest.RequestInfo, CreateRoomRequest.ResponseInfo> task = new RequestTask<>(CreateRoomRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<CreateRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(CreateRoomRequest.ResponseInfo responseInfo) {
                        listener.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // The original code is kept and only the message is replaced for codes
                        // getErrorMsg knows. For example, 900011 reaches the listener with the
                        // fixed account-level text, while an unknown code keeps the server's
                        // message.
                        listener.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }
                });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Variant of createRoom that builds the CreateRoomReq protobuf itself, so it can attach an
     * ExpertInfo holding expert type, teaching type and game coin. Here smobaRoomType is a plain
     * int rather than the enum createRoom takes. The listener is called without a null check in
     * both callbacks, so callers must pass one.
     */
    public static void createExpertRoom(
            int gameMode,
            boolean privacyFlag,
            String roomCode,
            String roomSlogan,
            List<Integer> bigGradeList,
            GameRoleInfoOuterClass.GameRoleId roleId,
            Room.CreateFrom createFrom,
            int voiceSwitch,
            int smobaRoomType,
            int expertType,
            int teachingType,
            int gameCoin,
            final IResultListener<CreateRoomRequest.ResponseInfo> listener) {
        // ExpertInfo is built first and attached whole through setExpertInfo; createRoom has no
        // parameter for it.
        Common.ExpertInfo expertInfo =
                Common.ExpertInfo.newBuilder()
                        .setExpertType(expertType)
                        .setTeachingType(teachingType)
                        .setGameCoin(gameCoin)
                        .build();
        // The all-grades case is sent as an empty list here, whereas createRoom hands null to its
        // RequestInfo; a partial selection is added element by element. createFrom is sent as its
        // protobuf enum number through getNumber().
        Room.CreateRoomReq req = Room.CreateRoomReq.newBuilder()
                .setGameMode(gameMode)
                .setPrivacyFlag(privacyFlag ? 1 : 0)
                .setRoomCode(roomCode)
                .setRoomSologan(roomSlogan)
                .addAllBigGradeList(ConfigUtil.isAllGradesSelected(bigGradeList) ? new ArrayList<>() : bigGradeList)
                .setRoleId(roleId)
                .setCreateFrom(createFrom.getNumber())
                .setVoiceSwitch(voiceSwitch)
                .setSmobaRoomType(smobaRoomType)
                .setExpertInfo(expertInfo)
                .build();
        // The prebuilt request goes through the single-argument RequestInfo constructor, so none
        // of createRoom's field mapping applies.
        final CreateRoomRequest.RequestInfo requestInfo = new CreateRoomRequest.RequestInfo(req);
        RequestTask<CreateRoomRequest.RequestInfo, CreateRoomRequest.ResponseInfo> task = new RequestTask<>(CreateRoomRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<CreateRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(CreateRoomRequest.ResponseInfo responseInfo) {
                        listener.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Error text goes through the same getErrorMsg table as createRoom, so
                        // both create paths show identical messages.
                        listener.onError(errorCode, getErrorMsg(errorCode, errorMsg));
                    }
                });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Joins the room at routeInfo. joinFrom is sent to the server and also picks the wording for
     * one error code. Failures keep their code but get fixed user text from the table below, which
     * is separate from getErrorMsg.
     */
    public static void joinRoom(
            Common.RouteInfo routeInfo,
            String slogan,
            int joinFrom,
            long targetId,
            GameRoleInfoOuterClass.GameRoleId gameRoleId,
            int extraFlag,
            final IResultListener<JoinRoomRequest.ResponseInfo> listener
    ) {

        // A null listener returns before anything is sent, as in createRoom.
        if (listener == null) {
            return;
        }

        Logger.i("RoomPbUtil", "joinRoom from " + joinFrom + " " + targetId);
        final JoinRoomRequest.RequestInfo requestInfo = new JoinRoomRequest.RequestInfo(routeInfo, slogan, joinFrom, targetId, gameRoleId, extraFlag);
        RequestTask<JoinRoomRequest.RequestInfo, JoinRoomRequest.ResponseInfo> task = new RequestTask<>(JoinRoomRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<JoinRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(JoinRoomRequest.ResponseInfo responseInfo) {
                        listener.onSuccess(responseInfo);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        // Replaces the server message with fixed user text for known join failures
                        // and keeps the code. This table covers more codes than getErrorMsg, but
                        // not 1401008 to 1401011, which keep the server message here. Unlisted
                        // codes pass the server text through unchanged.
                        if (errorCode == 900009) {
                            errorMsg = "该房间正在游戏中，无法加入";
                        } else if (errorCode == 900010) {
                            errorMsg = "你的段位不符合房间要求，无法一起开黑";
                        } else if (errorCode == 900001) {
                            // Code 900001 is worded by joinFrom. The value 4 gives "room does not
                            // exist", 3 or 6 gives a late-arrival text saying the owner has left,
                            // and any other value, for example 1, gives "room has expired".
                            if (joinFrom == 4) {
                                errorMsg = "房间不存在";
                            } else if (joinFrom == 3 || joinFrom == 6) {
                                errorMsg = "来晚了点，房主已经离开了";
                            } else {
                                errorMsg = "房间已失效";
                            }
                        } else if (errorCode == 900005) {
                            errorMsg = "你已经在房间里";
                        } else if (errorCode == 900006) {
                            errorMsg = "微信号和QQ号用户无法一起开黑";
                        } else if (errorCode == 900008) {
                            errorMsg = "你当前的账号没有创建游戏角色，请创建游戏角色后再加入";
                        } else if (errorCode == 900011) {
                            errorMsg = "你当前的游戏账号不满6级，无法开黑";
                        } else if (errorCode == 900012) {
                            errorMsg = "你当前的游戏账号英雄少于5个，无法参加排位赛";
                        } else if (errorCode == 900013) {
                            errorMsg = "该房间人数已满，无法加入";
                        } else if (errorCode == 900007) {
                            errorMsg = "当前游戏帐号是苹果区";
                        } else if (errorCode == 900016) {
                            errorMsg = "大神休息中，无法加入";
                        } else if (errorCode == 900017) {
                            errorMsg = "不是大神房间";
                        } else if (errorCode == 900020) {
                            errorMsg = "没有座位了";
                        } else if (errorCode == 900021) {
                            errorMsg = "房间已经满了";
                        } else if (errorCode == 1401007) {
                            errorMsg = "你已经在匹配中，请稍后再试";
                        } else if (errorCode == 900025) {
                            errorMsg = "你已被踢出该房间，无法再次加入";
                        } else if (errorCode == 900026 || errorCode == 900027 || errorCode == 900028 || errorCode == 900029) {
                            errorMsg = "暂不支持该模式使用开黑房间";
                        }
                        // Failure is always reported with the original errorCode, so callers can
                        // still branch on the code while showing errorMsg.
                        listener.onError(errorCode, errorMsg);
                    }
                });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Plain gangup list query. Unlike the incremental, "more" and following variants, it does not
     * clamp negative offset or count. An all-grades selection is sent as null.
     */
    public static void getSmobaGangupList(int offset, int count, List<Integer> bigGradeList, final IResultListener<GetSmobaGangupListRequest.ResponseInfo> callback) {
        GetSmobaGangupListRequest.RequestInfo requestInfo = new GetSmobaGangupListRequest.RequestInfo(offset, count,
                ConfigUtil.isAllGradesSelected(bigGradeList) ? null : bigGradeList);
        RequestTask<GetSmobaGangupListRequest.RequestInfo, GetSmobaGangupListRequest.ResponseInfo> task = new RequestTask<>(GetSmobaGangupListRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetSmobaGangupListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSmobaGangupListRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Fetches info for several routes in one request. The list goes to the RequestInfo as given,
     * and results are forwarded unchanged.
     */
    public static void batchGetRoomInfo(List<Common.RouteInfo> roomIds, final IResultListener<BatchGetRoomInfoRequest.ResponseInfo> callback) {
        BatchGetRoomInfoRequest.RequestInfo requestInfo = new BatchGetRoomInfoRequest.RequestInfo(roomIds);
        RequestTask<BatchGetRoomInfoRequest.RequestInfo, BatchGetRoomInfoRequest.ResponseInfo> task = new RequestTask<>(BatchGetRoomInfoRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<BatchGetRoomInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(BatchGetRoomInfoRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Incremental list query. Offset, count and maxGangupTime are clamped to at least 0; for
     * example, offset -3 and count 20 become 0 and 20. lastGangupId is passed as given, and an
     * all-grades selection becomes null.
     */
    public static void getSmobaGangupIncreList(int offset, int count, List<Integer> bigGradeList, long maxGangupTime, long lastGangupId, final IResultListener<GetSmobaGangupIncreListRequest.ResponseInfo> callback) {
        offset = Math.max(offset, 0);
        count = Math.max(count, 0);
        // Only maxGangupTime is clamped among the two cursor values; a negative lastGangupId is
        // sent unchanged.
        maxGangupTime = Math.max(maxGangupTime, 0);
        GetSmobaGangupIncreListRequest.RequestInfo requestInfo = new GetSmobaGangupIncreListRequest.RequestInfo(offset, count,
                ConfigUtil.isAllGradesSelected(bigGradeList) ? null : bigGradeList,
                maxGangupTime, lastGangupId);
        RequestTask<GetSmobaGangupIncreListRequest.RequestInfo, GetSmobaGangupIncreListRequest.ResponseInfo> task = new RequestTask<>(GetSmobaGangupIncreListRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetSmobaGangupIncreListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSmobaGangupIncreListRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Same argument handling as getSmobaGangupIncreList, clamping offset, count and maxGangupTime
     * and sending null for all grades, but sent as the "more" request type.
     */
    public static void getSmobaGangupMoreList(int offset, int count, List<Integer> bigGradeList, long maxGangupTime, long lastGangupId, final IResultListener<GetSmobaGangupMoreListRequest.ResponseInfo> callback) {
        offset = Math.max(offset, 0);
        count = Math.max(count, 0);
        maxGangupTime = Math.max(maxGangupTime, 0);
        GetSmobaGangupMoreListRequest.RequestInfo requestInfo = new GetSmobaGangupMoreListRequest.RequestInfo(offset, count,
                ConfigUtil.isAllGradesSelected(bigGradeList) ? null : bigGradeList,
                maxGangupTime, lastGangupId);
        RequestTask<GetSmobaGangupMoreListRequest.RequestInfo, GetSmobaGangupMoreListRequest.ResponseInfo> task = new RequestTask<>(GetSmobaGangupMoreListRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetSmobaGangupMoreListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSmobaGangupMoreListRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Following-list variant. Offset and count are clamped at 0, and there is no time or id
     * cursor.
     */
    public static void getSmobaGangupFollowingList(int offset, int count, List<Integer> bigGradeList, final IResultListener<GetSmobaGangupFollowListRequest.ResponseInfo> callback) {
        offset = Math.max(offset, 0);
        count = Math.max(count, 0);
        GetSmobaGangupFollowListRequest.RequestInfo requestInfo = new GetSmobaGangupFollowListRequest.RequestInfo(offset, count,
                ConfigUtil.isAllGradesSelected(bigGradeList) ? null : bigGradeList);
        RequestTask<GetSmobaGangupFollowListRequest.RequestInfo, GetSmobaGangupFollowListRequest.ResponseInfo> task = new RequestTask<>(GetSmobaGangupFollowListRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetSmobaGangupFollowListRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetSmobaGangupFollowListRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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

    public static void quickPlaySmobaGangup(List<Common.RouteInfo> roomIds, boolean isTeachingRoom, final IResultListener<SmobaGangupQuickPlayRequest.ResponseInfo> callback) {
        // The integer flag is the inverse of the parameter: isTeachingRoom false sends 1, and true
        // sends 0.
        SmobaGangupQuickPlayRequest.RequestInfo requestInfo = new SmobaGangupQuickPlayRequest.RequestInfo(roomIds, !isTeachingRoom ? 1 : 0);
        RequestTask<SmobaGangupQuickPlayRequest.RequestInfo, SmobaGangupQuickPlayRequest.ResponseInfo> task = new RequestTask<>(SmobaGangupQuickPlayRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<SmobaGangupQuickPlayRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(SmobaGangupQuickPlayRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        if (callback != null) {
                            // Every failure, whatever its code, is reported with one fixed message
                            // saying there is currently no room to join. The original code is
                            // kept, but the server text is dropped.
                            callback.onError(errorCode, "当前无可加入的房间");
                        }
                    }
                });
        SocketRequest.getInstance().send(task);
    }

    /**
     * Takes no arguments, and both outcomes are forwarded unchanged.
     */
    public static void getVipRoomList(final IResultListener<GetVipRoomRequest.ResponseInfo> callback) {
        GetVipRoomRequest.RequestInfo requestInfo = new GetVipRoomRequest.RequestInfo();
        RequestTask<GetVipRoomRequest.RequestInfo, GetVipRoomRequest.ResponseInfo> task = new RequestTask<>(GetVipRoomRequest.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GetVipRoomRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetVipRoomRequest.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Sends a room id and new introduction text. Unlike the slogan requests, it identifies the
     * room by a bare long id rather than a RouteInfo, and errors get no kick handling.
     */
    public static void gmModifyIntroduce(long roomId, String introduce, final IResultListener<GmModifyIntroduceRequestBase.ResponseInfo> callback) {
        GmModifyIntroduceRequestBase.RequestInfo requestInfo = new GmModifyIntroduceRequestBase.RequestInfo(roomId, introduce);
        RequestTask<GmModifyIntroduceRequestBase.RequestInfo, GmModifyIntroduceRequestBase.ResponseInfo> task = new RequestTask<>(GmModifyIntroduceRequestBase.ResponseInfo.class.getName(),
                requestInfo,
                new SocketRequest.RequestListener<GmModifyIntroduceRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GmModifyIntroduceRequestBase.ResponseInfo responseInfo) {
                        if (callback != null) {
                            callback.onSuccess(responseInfo);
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
     * Turns creation error codes into user-facing text and returns errorMsg unchanged for any
     * other code, so a null message stays null for unknown codes. Codes 900026 to 900029 and
     * 1401008 to 1401011 all map to the same "mode not supported for gangup rooms" text. Code
     * 1401007 says a match is already in progress.
     */
    public static String getErrorMsg(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 900008:
                return "你当前的账号没有创建游戏角色，请创建游戏角色后再加入";
            case 900010:
                return "你的段位不符合房间要求，无法一起开黑";
            case 900011:
                return "你当前的游戏账号不满6级，无法开黑";
            case 900012:
                return "你当前的游戏账号英雄少于5个，无法参加排位赛";
            case 900026:
            case 900027:
            case 900028:
            case 900029:
                return "暂不支持该模式使用开黑房间";

            case 1401007:
                return "你已经在匹配中，请稍后再试";

            case 1401008:
            case 1401009:
            case 1401010:
            case 1401011:
                return "暂不支持该模式使用开黑房间";
            // The fallback keeps whatever the server sent, so only the listed codes get fixed
            // wording.
            default:
                return errorMsg;
        }
    }

}
