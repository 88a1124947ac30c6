/*
 * Wraps the RemoveBlackReq message for one uid and decodes its reply. RequestInfo builds the
 * message once in its constructor and returns the fixed command 306 from getCommand();
 * ResponseInfo parses mData into response in convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.squareup.wire.Wire;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class RemoveBlackRequest {
    public static class RequestInfo extends BaseRequestInfo {
        private Friend.RemoveBlackReq req;

        public RequestInfo(long uid) {
            req = Friend.RemoveBlackReq
                    .newBuilder()
                    .setUid(uid)
                    .build();
        }

        @Override
        public byte[] getRequestData() {
            return req.toByteArray();
        }

        @Override
        public int getCommand() {
            return 306;
        }
    }

    public static class ResponseInfo extends BaseResponseInfo {
        public Friend.RemoveBlackRsp response;

        @Override
        public void convert() {
            try {
                new Wire();
                // A parse failure prints the stack trace and leaves response at its prior value,
                // null if nothing was parsed before.
                response = Friend.RemoveBlackRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
