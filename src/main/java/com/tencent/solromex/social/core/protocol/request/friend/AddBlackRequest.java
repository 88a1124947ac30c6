/*
 * Sends one uid to put on the block list as a Friend.AddBlackReq under command 0x131, and decodes
 * the reply bytes in mData into a Friend.AddBlackRsp when convert() runs.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class AddBlackRequest {

    public static class RequestInfo extends BaseRequestInfo {

        private transient Friend.AddBlackReq req;

        public RequestInfo(long toUid) {
            // The message is built once here; protobuf messages are immutable, so each
            // getRequestData() call serializes the same content.
            req = Friend.AddBlackReq.newBuilder().setUid(toUid).build();
        }
        @Override
        public byte[] getRequestData() {
            return req.toByteArray();
        }

        @Override
        public int getCommand() {
            return 0x131;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {

        public Friend.AddBlackRsp response;

        @Override
        public void convert() {
            try {
                response = Friend.AddBlackRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
