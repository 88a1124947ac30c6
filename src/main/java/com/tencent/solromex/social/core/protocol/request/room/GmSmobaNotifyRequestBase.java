/*
 * Builds and decodes a Room.GmSmobaNotifyReq sent as command 910. The request carries an optional
 * route, an optional openid string and an event code. ResponseInfo parses the reply into
 * GmSmobaNotifyRsp and substitutes an empty message when parsing fails. GmSmobaNotifyRequestUtil
 * sends it.
 */
package com.tencent.solromex.social.core.protocol.request.room;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Common;
import solromex.Room;

import java.io.IOException;

public class GmSmobaNotifyRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 910;
        private final Room.GmSmobaNotifyReq request;

        public RequestInfo(Common.RouteInfo routeInfo, String smobaOpenid, int event) {
            Room.GmSmobaNotifyReq.Builder builder = Room.GmSmobaNotifyReq.newBuilder();
            // The route and openid are copied only when non-null, since generated protobuf setters
            // reject null. The event is always written, so 0 is sent as 0.
            if(routeInfo != null)
                builder.setRouteInfo(routeInfo);
            if(smobaOpenid != null)
                builder.setSmobaOpenid(smobaOpenid);
            builder.setEvent(event);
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

        public Room.GmSmobaNotifyRsp response;

        @Override
        public void convert() {
            try {
                response = Room.GmSmobaNotifyRsp.parseFrom(mData);
            } catch (IOException e) {
                // When parsing throws an IOException, response is set to a default
                // GmSmobaNotifyRsp instead of being left null.
                response = Room.GmSmobaNotifyRsp.newBuilder().build();
            }
        }
    }
}
