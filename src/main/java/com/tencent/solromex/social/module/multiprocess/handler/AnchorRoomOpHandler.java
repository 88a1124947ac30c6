/*
 * Runs anchor-room operations across processes. exitRoom packs an op code and flags into a Bundle
 * and sends it to MainProcessService under the method name "anchorRoomOp". In that service, onCall
 * decodes the op and acts on AnchorRoomManager: it leaves the room or returns the current room id
 * or owner uid in a result Bundle. The string keys are the contract both sides share, and the op
 * codes must match the enum order.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;

public class AnchorRoomOpHandler extends TNHInterProcessHandler {
    /**
     * opKey and resultKey are public so callers in other classes can build or read these Bundles;
     * the other keys are used only inside this handler.
     */
    public static String opKey = "op";
    public static String resultKey = "result";
    private static String needTipsKey = "needTips";
    private static String forceExitKey = "forceExit";
    private static String roomIdKey = "roomId";
    private static String ownerIdKey = "ownerId";


    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        try {
            Bundle resultBundle = new Bundle();
            // A missing op key reads as 0 and so is handled as EXIT.
            int op = data.getInt(opKey);
            switch (AnchorRoomOp.fromCode(op)) {
                case EXIT:
                    boolean needTips = data.getBoolean(needTipsKey);
                    boolean forceExit = data.getBoolean(forceExitKey);
                    // A game round id above 0 is taken to mean the user is in an anchor room, and
                    // that id is the room passed to doLeaveRoom.
                    if (AnchorRoomManager.getInstance().getGameRoundId() > 0) {
                        AnchorRoomManager.getInstance().doLeaveRoom(needTips, AnchorRoomManager.getInstance().getGameRoundId(), forceExit, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                                onLeaveRoomResponse(responseInfo);
                            }

                            public void onLeaveRoomResponse(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                                // A successful leave sends back the empty result Bundle; exitRoom
                                // does not read it.
                                responseSuccess(callId, callback, resultBundle);
                            }

                            @Override
                            public void onError(int errCode, String msg) {
                                responseError(callId, errCode, msg, callback, resultBundle);
                            }
                        });
                    } else {
                        // -1000 reports that there was no room to leave.
                        responseError(callId, -1000, "not in room", callback, resultBundle);
                    }
                    break;
                case GET_ROOM_ID:
                    // When the user is in no room this returns whatever value getGameRoundId
                    // holds, which the EXIT case treats as not above 0.
                    resultBundle.putLong(roomIdKey, AnchorRoomManager.getInstance().getGameRoundId());
                    responseSuccess(callId, callback, resultBundle);
                    break;
                case GET_ROOM_OWNER_UID:
                    resultBundle.putLong(ownerIdKey, AnchorRoomManager.getInstance().getAnchorUid2());
                    responseSuccess(callId, callback, resultBundle);
                    break;
            }

        } catch (Exception e) {
            // Any exception here is only logged, and the callback gets no reply.
            Logger.i("AnchorRoomOpHandler", "CClientExit error " + e.getMessage());
        }
    }


    /**
     * Runs in the calling process and asks the main process to leave the anchor room; callbacks
     * arrive on the main thread, and listener may be null.
     */
    public static void exitRoom(boolean needTips, boolean forceExit, IResultListener listener) {
        Bundle data = new Bundle();
        data.putInt(opKey, AnchorRoomOp.EXIT.getCode());
        data.putBoolean(needTipsKey, needTips);
        data.putBoolean(forceExitKey, forceExit);
        // The method name must equal getMethodName so the main process routes the request to this
        // handler.
        InterProcessRequestBuilder.to(MainProcessService.class).setMethodName("anchorRoomOp").setCallbackInMainThread(true).setData(data).request(new TNHInterProcessRequest.OnInterProcessCallback() {
            @Override
            public void onSuccess(Bundle data) {
                if (listener != null) {
                    // Success is reported as the integer 0, not as the response Bundle.
                    listener.onSuccess(0);
                }
            }

            @Override
            public void onError(int errorCode, String message, Bundle bundle) {
                if (listener != null) {
                    listener.onError(errorCode, message);
                }
            }
        });
    }

    @Override
    public String getMethodName() {
        return "anchorRoomOp";
    }


    enum AnchorRoomOp {
        /**
         * Each code equals its constant's position in the declaration, which fromCode depends on.
         */
        EXIT(0), GET_ROOM_ID(1), GET_ROOM_OWNER_UID(2);

        final int code;

        AnchorRoomOp(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Filled on first use so values() is not copied on every lookup; two threads may both fill
         * it, but they store equal arrays.
         */
        private static AnchorRoomOp[] cachedValues = null;

        /**
         * Uses the code directly as an index into values(); for example, 2 gives
         * GET_ROOM_OWNER_UID. A new constant must take the next code in declaration order.
         */
        public static AnchorRoomOp fromCode(int op) {
            if (cachedValues == null) {
                cachedValues = values();
            }

            return cachedValues[op];
        }
    }
}
