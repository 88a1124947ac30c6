/*
 * Asks for data on a batch of uids by packing them into a Profile.BatchGetGangUpNumReq sent under
 * CMD_ID, then decodes the reply bytes in mData into a Profile.BatchGetGangUpNumRsp when convert()
 * runs. The request is fixed when the constructor finishes, and getRequestData() serializes that
 * same message on each call.
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;
import java.util.List;

public class BatchGetGangUpNumRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x6D;

        private final Profile.BatchGetGangUpNumReq request;

        public RequestInfo(List<Long> uidList) {
            Profile.BatchGetGangUpNumReq.Builder builder = Profile.BatchGetGangUpNumReq.newBuilder();

            // uidList must be non-null and hold no null elements, because the protobuf builder
            // throws NullPointerException for either; an empty list produces a request with no
            // uids.
            builder.addAllUidList(uidList);

            this.request = builder.build();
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

        public Profile.BatchGetGangUpNumRsp response;

        @Override
        public void convert() {
            try {
                response = Profile.BatchGetGangUpNumRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
