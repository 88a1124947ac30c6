/*
 * Builds the request that accepts a one-player match invitation and parses the reply. RequestInfo
 * copies eight arguments into an AcceptInviteOnePlayerReq once at construction, then returns its
 * bytes and a fixed command number to the socket layer. ResponseInfo.convert decodes the reply
 * into an AcceptInviteOnePlayerRsp, or into an empty one if the bytes are malformed.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 单人匹配基类
 * 接受单人匹配邀请
 * */

public class AcceptInviteOnePlayerRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2306;//0x0902

        private final Cmatch.AcceptInviteOnePlayerReq request;

        /**
         * invite_uid and invite_id are 64-bit and copied unchanged; the int flags are sent as
         * given with no range check.
         */
        public RequestInfo(int game_id, int mode_id, long invite_uid, long invite_id, int from_ai_play_again, String game_version, int scene_type, int new_user_first_play) {
            Cmatch.AcceptInviteOnePlayerReq.Builder builder = Cmatch.AcceptInviteOnePlayerReq.newBuilder();
            builder.setGameId(game_id);
            builder.setModeId(mode_id);
            builder.setInviteUid(invite_uid);
            builder.setInviteId(invite_id);
            builder.setFromAiPlayAgain(from_ai_play_again);
            // game_version is the only optional argument: null leaves the field unset, since
            // generated protobuf setters throw on null.
            if (game_version != null) {
                builder.setGameVersion(game_version);
            }
            builder.setSceneType(scene_type);
            builder.setNewUserFirstPlay(new_user_first_play);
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
        public Cmatch.AcceptInviteOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.AcceptInviteOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                // On IOException response gets an empty default message, so a null check cannot
                // tell an empty reply from a failed parse.
                response = Cmatch.AcceptInviteOnePlayerRsp.newBuilder().build();
            }
        }
    }


}
