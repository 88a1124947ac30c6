/*
 * Builds the request that withdraws a one-player match invitation and parses the reply.
 * RequestInfo fills a CancelInviteOnePlayerReq with game, mode, invited user and invite id once at
 * construction. It serializes that message on demand with a fixed command number.
 * ResponseInfo.convert decodes the reply bytes into a CancelInviteOnePlayerRsp.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 单人匹配基类
 * 取消单人匹配邀请
 * */

public class CancelInviteOnePlayerRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2304;//0x0900

        private final Cmatch.CancelInviteOnePlayerReq request;

        /**
         * All four fields are primitives and always set, so this request has no optional field.
         */
        public RequestInfo(int game_id, int mode_id, long invited_uid, long invite_id) {
            Cmatch.CancelInviteOnePlayerReq.Builder builder = Cmatch.CancelInviteOnePlayerReq.newBuilder();
            builder.setGameId(game_id);
            builder.setModeId(mode_id);
            builder.setInvitedUid(invited_uid);
            builder.setInviteId(invite_id);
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
        public Cmatch.CancelInviteOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.CancelInviteOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                // A decode failure leaves an empty default message in response rather than null.
                response = Cmatch.CancelInviteOnePlayerRsp.newBuilder().build();
            }
        }
    }


}
