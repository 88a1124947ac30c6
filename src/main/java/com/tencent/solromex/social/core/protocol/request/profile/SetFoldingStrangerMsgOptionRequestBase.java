/*
 * Defines the request that changes the stranger message folding option, command 143, with its
 * response. RequestInfo wraps a FoldingStrangerMsgOption in a SetFoldingStrangerMsgOptionReq at
 * construction. ResponseInfo parses mData into SetFoldingStrangerMsgOptionRsp in convert.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class SetFoldingStrangerMsgOptionRequestBase {
    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 143;
        private final Profile.SetFoldingStrangerMsgOptionReq request;

        /**
         * 
         *	@param option 陌生人消息流的折叠关系变化信息
         */
        public RequestInfo(Profile.FoldingStrangerMsgOption option) {
            Profile.SetFoldingStrangerMsgOptionReq.Builder builder = Profile.SetFoldingStrangerMsgOptionReq.newBuilder();
            // A null option is tolerated and produces a request with the folding option left
            // unset.
            if(option != null) {
                builder.setFoldingOption(option);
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

        public Profile.SetFoldingStrangerMsgOptionRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.SetFoldingStrangerMsgOptionRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure falls back to an empty default response, so response is never
                // null after convert.
                response = Profile.SetFoldingStrangerMsgOptionRsp.newBuilder().build();
            }
        }
    }
}
