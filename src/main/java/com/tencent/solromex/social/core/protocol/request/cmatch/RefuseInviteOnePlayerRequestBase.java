/*
 * Encodes a refusal of one player's invite as a RefuseInviteOnePlayerReq sent under command 2305,
 * and decodes the reply bytes into a RefuseInviteOnePlayerRsp. RefuseInviteOnePlayerRequestUtil
 * builds RequestInfo and passes the ResponseInfo class name alongside it.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

public class RefuseInviteOnePlayerRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 2305;

        private final Cmatch.RefuseInviteOnePlayerReq request;

        /**
         * All six arguments are primitives and every field is assigned, even when its value is
         * zero. Note that inviterId fills the invite uid field, while inviteId fills the invite id
         * field.
         */
        public RequestInfo(int gameId, int modeId, long inviterId, long inviteId, int sceneType, int newUserFirstPlay) {
            Cmatch.RefuseInviteOnePlayerReq.Builder builder = Cmatch.RefuseInviteOnePlayerReq.newBuilder();
            builder.setGameId(gameId);
            builder.setModeId(modeId);
            builder.setInviteUid(inviterId);
            builder.setInviteId(inviteId);
            builder.setSceneType(sceneType);
            builder.setNewUserFirstPlay(newUserFirstPlay);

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
        public Cmatch.RefuseInviteOnePlayerRsp response;

        @Override
        public void convert() {
            try {
                // A parse failure falls back to an empty default response instead of leaving the
                // field unset.
                this.response = Cmatch.RefuseInviteOnePlayerRsp.parseFrom(mData);
            } catch (IOException e) {
                this.response = Cmatch.RefuseInviteOnePlayerRsp.newBuilder().build();
            }
        }
    }

}
