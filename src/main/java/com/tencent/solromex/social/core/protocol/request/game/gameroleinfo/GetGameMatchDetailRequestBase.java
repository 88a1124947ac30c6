/*
 * Packs a game-match-detail query into protobuf for the socket layer and parses the reply.
 * RequestInfo copies a role id and four int fields into a GetGameMatchDetailReq once at
 * construction and reports command 506. ResponseInfo decodes the inherited mData into a
 * GetGameMatchDetailRsp when convert() runs, leaving response null before that call.
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetGameMatchDetailRequestBase {

    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 506;

        private final GameRoleInfoOuterClass.GetGameMatchDetailReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, int deskId, int deskReq, int gameStartTime, int gameTime) {
            final GameRoleInfoOuterClass.GetGameMatchDetailReq.Builder builder = GameRoleInfoOuterClass.GetGameMatchDetailReq.newBuilder();
            // Protobuf builders reject null message values with a NullPointerException, so a null
            // roleId leaves the field unset rather than failing construction.
            if (roleId != null) {
                builder.setRoleId(roleId);
            }
            // The int fields have no null case and are copied as given, including zero or negative
            // values.
            builder.setDeskId(deskId);
            builder.setDeskReq(deskReq);
            builder.setGameStartTime(gameStartTime);
            builder.setGameTime(gameTime);
            this.request = builder.build();
        }

         @Override
        public byte[] getRequestData() {
            return this.request.toByteArray();
        }

        @Override
        public int getCommand() {
            return GetGameMatchDetailRequestBase.RequestInfo.CMD_ID;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public GameRoleInfoOuterClass.GetGameMatchDetailRsp response;

        @Override
        public void convert() {
            try {
                this.response = GameRoleInfoOuterClass.GetGameMatchDetailRsp.parseFrom(this.mData);
            } catch (IOException e) {
                // A decode failure falls back to an empty default response, so readers of response
                // never see null after convert.
                this.response = GameRoleInfoOuterClass.GetGameMatchDetailRsp.newBuilder().build();
            }
        }
    }
}
