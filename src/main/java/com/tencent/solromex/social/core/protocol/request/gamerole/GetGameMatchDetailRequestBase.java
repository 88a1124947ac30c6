/*
 * Builds the command 506 match detail request, which sends a role id plus desk and time values,
 * and decodes the GetGameMatchDetailRsp reply. RequestInfo fixes the message at construction and
 * serializes it on demand. ResponseInfo.convert parses mData, substituting an empty reply when
 * parsing fails, so response is set after every convert call.
 */
package com.tencent.solromex.social.core.protocol.request.gamerole;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.GameRoleInfoOuterClass;

import java.io.IOException;

public class GetGameMatchDetailRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 506;
        private final GameRoleInfoOuterClass.GetGameMatchDetailReq request;

        public RequestInfo(GameRoleInfoOuterClass.GameRoleId roleId, int deskId, int deskReq, int gameStartTime, int gameTime) {

            GameRoleInfoOuterClass.GetGameMatchDetailReq.Builder builder = GameRoleInfoOuterClass.GetGameMatchDetailReq.newBuilder();
            // A null roleId is tolerated and leaves the field unset, because the protobuf setter
            // would throw on null; the four int fields below are always set.
            if (roleId != null) {
                builder.setRoleId(roleId);
            }
            builder.setDeskId(deskId);
            builder.setDeskReq(deskReq);
            builder.setGameStartTime(gameStartTime);
            builder.setGameTime(gameTime);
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

        public GameRoleInfoOuterClass.GetGameMatchDetailRsp response;

        @Override
        public void convert() {
            try {
                response = GameRoleInfoOuterClass.GetGameMatchDetailRsp.parseFrom(mData);
            } catch (IOException e) {
                // Falling back to an empty message means callers read default values instead of
                // meeting null after bad input.
                response = GameRoleInfoOuterClass.GetGameMatchDetailRsp.newBuilder().build();
            }
        }
    }


}
