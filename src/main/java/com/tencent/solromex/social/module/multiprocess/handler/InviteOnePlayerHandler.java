/*
 * Carries a single-player invite from a requester to MainProcessService and back.
 * sendInviteOnePlayer packs its arguments with buildArguments and sends them under
 * "inviteOnePlayerReq", the same name getMethodName returns. onCall reads the same keys back,
 * calls CMatchProtocolUtil.InviteOnePlayer and replies with an inviteId and the serialized
 * InviteOnePlayerRsp. The requester's listener receives that reply Bundle, from which getInviteId
 * and getInviteOnePlayerRsp pull the two values back out.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.cmatch.InviteOnePlayerRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.CMatchProtocolUtil;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;

import solromex.Cmatch;

public class InviteOnePlayerHandler extends InterProcessBundleHandler {

    public InviteOnePlayerHandler() {
    }

    @Override
    public void onCall(final long callId, final Bundle data, final TNHAidlCallback callback) {
        // These keys must match those written by buildArguments; a missing key reads as 0 or
        // false, per Bundle defaults.
        int mGameId = data.getInt("GameId");
        boolean isFromPlayAgain = data.getBoolean("isFromPlayAgain");
        int mModeId = data.getInt("ModeId");
        long mInvitedUid = data.getLong("InvitedUid");
        int inviteOnePlayerSceneType = data.getInt("inviteOnePlayerSceneType");
        boolean isFirstMatch = data.getBoolean("isFirstMatch");
        Logger.d(TAG, "inviteOnePlayer called,firstGameByGuideInvite = " + isFirstMatch);
        // The scene type travels as its protobuf number and is restored with forNumber, which
        // gives null for a number the enum does not know.
        CMatchProtocolUtil.InviteOnePlayer(isFromPlayAgain, mGameId, mModeId, mInvitedUid,
                Cmatch.InviteOnePlayerSceneType.forNumber(inviteOnePlayerSceneType), isFirstMatch
                , new IResultListener<InviteOnePlayerRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(InviteOnePlayerRequestBase.ResponseInfo response) {
                        handleInviteRsp(response);
                    }

                    private void handleInviteRsp(InviteOnePlayerRequestBase.ResponseInfo response) {
                        // inviteId is read from SingleBattleRoomManager's current match route info
                        // at reply time, not from the invite response itself.
                        long inviteId = SingleBattleRoomManager.getInstance().getMatchRouteInfo().getBattleInviteInfo().getInviteId();
                        Bundle resultBundle = new Bundle();
                        resultBundle.putLong("inviteId", inviteId);
                        // The response proto goes in as its byte encoding under result, which
                        // getInviteOnePlayerRsp parses back.
                        resultBundle.putByteArray("result", response.response.toByteArray());
                        responseSuccess(callId, callback, resultBundle);
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        respondError(callId, errorCode, errorMsg, callback);
                    }
                }
        );


    }


    /**
     * Returns 0 when the Bundle holds no inviteId entry.
     */
    public static long getInviteId(Bundle message) {
        return message.getLong("inviteId");
    }

    /**
     * Returns null instead of throwing when the bytes are missing or do not parse. The failure is
     * only logged at info level, so callers must check for null.
     */
    public static Cmatch.InviteOnePlayerRsp getInviteOnePlayerRsp(Bundle message) {
        byte[] bytes = message.getByteArray("result");
        Cmatch.InviteOnePlayerRsp result = null;
        try {
            result = Cmatch.InviteOnePlayerRsp.parseFrom(bytes);
        } catch (Exception e) {
            Logger.i("InviteOnePlayerHandler", "getInviteOnePlayerRsp error");
        }
        return result;
    }

    /**
     * inviteOnePlayerSceneType must not be null, since getNumber is called on it.
     */
    public static Bundle buildArguments(boolean isFromPlayAgain, int mGameId, int mModeId, long mInvitedUid, Cmatch.InviteOnePlayerSceneType inviteOnePlayerSceneType, boolean isFirstMatch) {
        Bundle params = new Bundle();
        params.putInt("GameId", mGameId);
        params.putBoolean("isFromPlayAgain", isFromPlayAgain);
        params.putInt("ModeId", mModeId);
        params.putLong("InvitedUid", mInvitedUid);
        params.putInt("inviteOnePlayerSceneType", inviteOnePlayerSceneType.getNumber());
        params.putBoolean("isFirstMatch", isFirstMatch);
        return params;
    }


    /**
     * The listener is optional. On error, the code is logged and passed on with its message, while
     * the Bundle that came with the error is dropped.
     */
    public static void sendInviteOnePlayer(boolean isFromPlayAgain, int mGameId, int mModeId, long mInvitedUid, Cmatch.InviteOnePlayerSceneType inviteOnePlayerSceneType, boolean isFirstMatch, final IResultListener<Bundle> listener) {

        Bundle params = buildArguments(isFromPlayAgain, mGameId, mModeId, mInvitedUid, inviteOnePlayerSceneType, isFirstMatch);

        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("inviteOnePlayerReq")
                .setData(params)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        if (listener != null) {
                            listener.onSuccess(bundle);
                        }
                    }

                    @Override
                    public void onError(int i, String s, Bundle bundle) {
                        Logger.e("BattleInviteOnePlayerHandler", "BattleInviteOnePlayerHandler filed errorCode " + i);
                        if (listener != null) {
                            listener.onError(i, s);
                        }
                    }
                });
    }

    @Override
    public String getMethodName() {
        return "inviteOnePlayerReq";
    }
}
