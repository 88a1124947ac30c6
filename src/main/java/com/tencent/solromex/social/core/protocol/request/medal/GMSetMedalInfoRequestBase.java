/*
 * Packs a user id, medal id, status, progress and a keepOldUpdateTime value into a
 * GMSetMedalInfoReq sent as command 1306. The reply is decoded from mData into a
 * GMSetMedalInfoRsp. GMSetMedalInfoRequestUtil builds the RequestInfo and sends it.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.UserMedalOuterClass.GMSetMedalInfoReq;
import solromex.UserMedalOuterClass.GMSetMedalInfoRsp;

import java.io.IOException;

public class GMSetMedalInfoRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 1306;

        private final GMSetMedalInfoReq request;

        /**
         * Each argument is copied straight into its field with no range check. The built message
         * cannot change afterwards, so the instance sends the same bytes every time.
         */
        public RequestInfo(long uid, int medalId, int status, int progress, int keepOldUpdateTime) {
            GMSetMedalInfoReq.Builder builder = GMSetMedalInfoReq.newBuilder();
            builder.setUid(uid);
            builder.setMedalId(medalId);
            builder.setStatus(status);
            builder.setProgress(progress);
            builder.setKeepOldUpdateTime(keepOldUpdateTime);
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
        public GMSetMedalInfoRsp response;

        @Override
        public void convert() {
            try {
                response = GMSetMedalInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                // A failed parse yields an empty default message rather than null. Callers can
                // read fields without a null check, but they cannot tell this failure apart from
                // an all-default reply.
                response = GMSetMedalInfoRsp.newBuilder().build();
            }
        }
    }
}
