/*
 * Builds the request that cancels LBS matching and parses its reply. RequestInfo takes no
 * arguments and sends an empty CancelLbsMatchReq under a fixed command number.
 * ResponseInfo.convert decodes the reply into a CancelLbsMatchRsp.
 */
package com.tencent.solromex.social.core.protocol.request.cmatch;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Cmatch;

import java.io.IOException;

/**
 * 多人居间匹配基类
 * 取消LBS匹配
 * */

public class CancelLbsMatchRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public static final int CMD_ID = 2308;//0x0904

        private final Cmatch.CancelLbsMatchReq request;

        /**
         * The message has no fields set, so only the command number sets this request apart.
         */
        public RequestInfo() {
            Cmatch.CancelLbsMatchReq.Builder builder = Cmatch.CancelLbsMatchReq.newBuilder();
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
        public Cmatch.CancelLbsMatchRsp response;

        @Override
        public void convert() {
            try {
                response = Cmatch.CancelLbsMatchRsp.parseFrom(mData);
            } catch (IOException e) {
                // Malformed reply bytes yield an empty default CancelLbsMatchRsp rather than null.
                response = Cmatch.CancelLbsMatchRsp.newBuilder().build();
            }
        }
    }


}
