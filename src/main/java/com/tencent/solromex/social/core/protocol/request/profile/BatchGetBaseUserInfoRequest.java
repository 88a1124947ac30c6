/*
 * Requests base user info for many users at once under command 103: RequestInfo packs a list of
 * UidBaseInfo entries into a BatchGetBaseUserInfoReq, and ResponseInfo parses the reply bytes into
 * a BatchGetBaseUserInfoRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;
import java.util.List;

public class BatchGetBaseUserInfoRequest {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.BatchGetBaseUserInfoRsp response;

        @Override
        public void convert() {

            try {
                // If parsing throws, only the stack trace is printed, so response stays as it was,
                // which is null on a fresh instance.
                this.response = Profile.BatchGetBaseUserInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 103;
        /**
         * The field is marked transient, so default Java serialization of RequestInfo leaves this
         * message out.
         */
        private final transient Profile.BatchGetBaseUserInfoReq request;

        public RequestInfo(List<Profile.UidBaseInfo> uidBaseInfos) {

            Profile.BatchGetBaseUserInfoReq.Builder builder = Profile.BatchGetBaseUserInfoReq.newBuilder();

            // Every list entry is appended in order, and an empty list yields a request with no
            // entries.
            builder.addAllUidBaseInfos(uidBaseInfos);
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
}
