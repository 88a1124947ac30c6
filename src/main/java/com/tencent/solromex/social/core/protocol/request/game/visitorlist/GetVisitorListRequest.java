/*
 * Fetches the visitor list of a target user under command 106 and decodes the Profile reply.
 * RequestInfo builds the GetUserVisitorListReq once at construction, and ResponseInfo.convert
 * parses mData into response.
 */
package com.tencent.solromex.social.core.protocol.request.game.visitorlist;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetVisitorListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 106;
        private final Profile.GetUserVisitorListReq request;

        public RequestInfo(long targetUid, long clientVisitorListVersion) {

            Profile.GetUserVisitorListReq.Builder builder = Profile.GetUserVisitorListReq.newBuilder();
            builder.setTargetUid(targetUid);
            // A negative version omits the field. For example, passing -1 sends only targetUid,
            // while 0 or more is passed to the builder as given.
            if (clientVisitorListVersion >= 0) {
                builder.setClientVisitorListVersion(clientVisitorListVersion);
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

        public Profile.GetUserVisitorListRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.GetUserVisitorListRsp.parseFrom(mData);
            } catch (IOException e) {
                // If the reply cannot be parsed, response is left as it was, which is null on a
                // new object.
                e.printStackTrace();
            }
        }
    }
}
