/*
 * Defines the request and response for choosing the default role for a game. RequestInfo always
 * sends the game id, plus whichever of the Cfm, Snake and Qsm role ids are non-null, and reports
 * its command id. ResponseInfo parses the reply bytes in convert().
 */
package com.tencent.solromex.social.core.protocol.request.game.gameroleinfo;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.CfmRoleInfoOuterClass;
import solromex.Profile;
import solromex.QsmRoleInfoOuterClass;
import solromex.SnakeRoleInfoOuterClass;

import java.io.IOException;

public class SetGameDefaultRoleRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x91;

        private final Profile.SetGameDefaultRoleReq request;

        public RequestInfo(int gameId, CfmRoleInfoOuterClass.CfmRoleId uuid, SnakeRoleInfoOuterClass.SnakeRoleId snakeRoleId, QsmRoleInfoOuterClass.QsmRoleId qsmRoleId) {
            Profile.SetGameDefaultRoleReq.Builder builder = Profile.SetGameDefaultRoleReq.newBuilder();
            // The game id is always set, with no range check, so 0 or a negative value is sent as
            // given.
            builder.setGameId(gameId);
            // Each role id is optional, so none, some or all three may be sent; nothing here
            // checks that the supplied ids match gameId.
            if (uuid != null) {
                builder.setCfmRoleId(uuid);
            }
            if (snakeRoleId != null) {
                builder.setSnakeRoleId(snakeRoleId);
            }
            if (qsmRoleId != null) {
                builder.setQsmRoleId(qsmRoleId);
            }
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

        public Profile.SetGameDefaultRoleRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.SetGameDefaultRoleRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty default message, so response is non-null once
                // convert() has run.
                response = Profile.SetGameDefaultRoleRsp.newBuilder().build();
            }
        }
    }

}
