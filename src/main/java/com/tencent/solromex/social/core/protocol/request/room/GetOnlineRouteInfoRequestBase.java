/*
 * Wraps a push-service request with no caller input, serialized under command 4, and a holder that
 * parses the reply in convert. On a parse error convert substitutes a default response, so
 * response is non-null once convert has run.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Push;

import java.io.IOException;

public class GetOnlineRouteInfoRequestBase {

    /**
     * request
     */
    public static class RequestInfo extends BaseRequestInfo {

        private final Push.GetOnlineRouteInfoReq request;
        public final static int CMD_ID = 4;

        public RequestInfo() {
            // No field is set, so every instance carries the same message.
            request = Push.GetOnlineRouteInfoReq.newBuilder().build();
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

    /**
     * response
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Push.GetOnlineRouteInfoRsp response;

        public ResponseInfo() {
        }

        @Override
        public void convert() {
            try {
                response = Push.GetOnlineRouteInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse yields a message with every field at its default instead of null.
                response = Push.GetOnlineRouteInfoRsp.newBuilder().build();
            }
        }
    }
}
