/*
 * Builds the request that invites one player to a match and parses the reply. RequestInfo copies
 * nine arguments into an InviteOnePlayerReq once at construction and later serializes it with a
 * fixed command number. ResponseInfo.convert decodes the reply into an InviteOnePlayerRsp, putting
 * an empty message in its place when decoding fails.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 单人匹配基类
 * 邀请单人游戏
 * */

public class InviteOnePlayerRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2303;//0x08FF

        private final Cmatch.InviteOnePlayerReq request;

        /**
         * Compared with the accept request, this one takes invited_uid, is_play_again and
         * ai_play_again_flag; every int flag is sent as given without validation.
         */
        public RequestInfo(int game_id, int mode_id, long invited_uid, long invite_id, int is_play_again, String game_version, int scene_type, int new_user_first_play, int ai_play_again_flag) {
            Cmatch.InviteOnePlayerReq.Builder builder = Cmatch.InviteOnePlayerReq.newBuilder();
            builder.setGameId(game_id);
            builder.setModeId(mode_id);
            builder.setInvitedUid(invited_uid);
            builder.setInviteId(invite_id);
            builder.setIsPlayAgain(is_play_again);
            // game_version is the only optional argument; null leaves it unset instead of throwing
            // in the protobuf setter.
            if (game_version != null) {
                builder.setGameVersion(game_version);
            }
            builder.setSceneType(scene_type);
            builder.setNewUserFirstPlay(new_user_first_play);
            builder.setAiPlayAgainFlag(ai_play_again_flag);
            request = builder.build();
        }

        @Override
        public byte[] getRequestData() {
            return request.toByteArray();
        }

        @Override
        public int getCommand() {
            return CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Cmatch.InviteOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.InviteOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                // Callers get an all-default message, not null, when the reply cannot be decoded.
                response = Cmatch.InviteOnePlayerRsp.newBuilder().build();
            }
        }
    }


}
