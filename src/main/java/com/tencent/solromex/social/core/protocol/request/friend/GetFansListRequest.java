/*
 * Requests a fans list. The constructor copies a requested uid, a request type, a client version,
 * a fans id and a count into a Friend.GetFansListReq sent under CMD_ID. The reply bytes in mData
 * are decoded into a Friend.GetFansListRsp through convert().
 */
package com.tencent.solromex.social.core.protocol.request.friend;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Friend;

import java.io.IOException;

public class GetFansListRequest {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int CMD_ID = 0x130;

        private final Friend.GetFansListReq request;

        public RequestInfo(long reqUid, int reqType, long clientVersion, int fansId, int reqNum) {

            // generate req
            Friend.GetFansListReq.Builder builder = Friend.GetFansListReq.newBuilder();
            // All five arguments go into the builder unchecked, so zero or negative values are
            // sent exactly as passed; no field is skipped, unlike the negative-version check in
            // GetFollowListRequest.
            builder.setReqUid(reqUid);
            builder.setReqType(reqType);
            builder.setClientVersion(clientVersion);
            builder.setFansId(fansId);
            builder.setReqNum(reqNum);

            // Built once; getRequestData() reserializes this fixed message on each call.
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

        public Friend.GetFansListRsp response;


        @Override
        public void convert() {
            try {
                response = Friend.GetFansListRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
