/*
 * Builds the join request for one circle and parses the reply. RequestInfo fixes a JoinCircleReq
 * that holds only the circle id and reports its command number. ResponseInfo.convert decodes the
 * reply bytes into a JoinCircleRsp.
 */
package com.tencent.solromex.social.core.protocol.request.circle;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
 * 群圈外请求基类
 * 申请加入群
 */

public class JoinCircleRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 131;//0x0083

        /**
         * Created once in the constructor and never rebuilt, so repeated getRequestData calls
         * return equal bytes.
         */
        private final Profile.JoinCircleReq request;

        public RequestInfo(int circle_id) {
            Profile.JoinCircleReq.Builder builder = Profile.JoinCircleReq.newBuilder();
            builder.setCircleId(circle_id);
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
        public Profile.JoinCircleRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.JoinCircleRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a decode failure an all-default JoinCircleRsp takes the place of the payload,
                // keeping response non-null for callers.
                response = Profile.JoinCircleRsp.newBuilder().build();
            }
        }
    }
}
