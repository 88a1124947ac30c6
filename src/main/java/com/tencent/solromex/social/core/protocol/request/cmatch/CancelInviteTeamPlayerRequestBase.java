/*
 * Builds the request that withdraws a team match invitation for one invited user and parses the
 * reply. RequestInfo fixes a CancelInviteTeamPlayerReq with game, mode and invited user at
 * construction and returns its bytes with a fixed command number. ResponseInfo.convert decodes the
 * reply into a CancelInviteTeamPlayerRsp, using an empty message when decoding fails.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 多人匹配基类
 * 取消居间多人匹配邀请
 * */

public class CancelInviteTeamPlayerRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2309;//0x0905

        private final Cmatch.CancelInviteTeamPlayerReq request;

        /**
         * Unlike the one-player cancel, this request carries no invite id, only game, mode and
         * invited user.
         */
        public RequestInfo(int game_id, int mode_id, long invited_uid) {
            Cmatch.CancelInviteTeamPlayerReq.Builder builder = Cmatch.CancelInviteTeamPlayerReq.newBuilder();
            builder.setGameId(game_id);
            builder.setModeId(mode_id);
            builder.setInvitedUid(invited_uid);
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
        public Cmatch.CancelInviteTeamPlayerRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.CancelInviteTeamPlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Cmatch.CancelInviteTeamPlayerRsp.newBuilder().build();
            }
        }
    }


}
