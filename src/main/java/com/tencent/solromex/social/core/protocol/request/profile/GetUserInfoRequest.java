/*
 * Defines the user info query, command 102. RequestInfo always sends the visitor uid plus
 * whichever of the four version numbers pass their range checks. ResponseInfo parses mData into
 * GetUserInfoRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetUserInfoRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 102;
        private final Profile.GetUserInfoReq request;

        // negative versions are left unset
        public RequestInfo(long visitorUid, long baseVersion, long extraVersion, long gameRoleAbsVersion, long ownerVersion) {
            Profile.GetUserInfoReq.Builder builder = Profile.GetUserInfoReq.newBuilder();
            // visitorUid has no range check and is sent as given.
            builder.setVisitorUid(visitorUid);
            // Example: a baseVersion of 0 is written into the message, while a baseVersion of -1
            // is omitted; the other three versions follow the same rule.
            if(baseVersion >= 0) {
                builder.setBaseVersion(baseVersion);
            }
            if(extraVersion >= 0) {
                builder.setExtraVersion(extraVersion);
            }
            if(gameRoleAbsVersion >= 0) {
                builder.setGameRoleAbsVersion(gameRoleAbsVersion);
            }
            if(ownerVersion >= 0) {
                builder.setOwnerVersion(ownerVersion);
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

        public Profile.GetUserInfoRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetUserInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // If parsing fails, only the stack trace is printed; response is not assigned, so
                // it stays null on a fresh instance.
                e.printStackTrace();
            }
        }
    }

}
