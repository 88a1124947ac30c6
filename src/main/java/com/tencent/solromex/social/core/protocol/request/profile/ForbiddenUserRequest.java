/*
 * Carries the forbidden-user request under command 114: RequestInfo copies the target uid,
 * forbidden type, operation type, capped duration and reason into a GMForbiddenUserReq, and
 * ResponseInfo parses the reply into a GMForbiddenUserRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

/**
 * [功能]：GM封禁玩家
 * <p/>
 */
public class ForbiddenUserRequest {

    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GMForbiddenUserRsp response;

        @Override
        public void convert() {

            try {
                // Parse errors only print the stack trace, so response stays null on a fresh
                // instance.
                this.response = Profile.GMForbiddenUserRsp.parseFrom(mData);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 114;
        /**
         * Fifty 365-day years in seconds is 1,576,800,000, which still fits below the int limit of
         * 2,147,483,647.
         */
        private final static int YEAR_50 = 50 * 365 * 24 * 60 * 60;//50年 单位:秒
        private final Profile.GMForbiddenUserReq request;

        public RequestInfo(long _visitorUid, int _forbiddenType, int _operType, int _forbiddenTime, String _forbiddenReason) {

            Profile.GMForbiddenUserReq.Builder builder = Profile.GMForbiddenUserReq.newBuilder();

            builder.setVisitorUid(_visitorUid);
            builder.setForbiddenType(_forbiddenType);
            builder.setOperType(_operType);
            // The cap only lowers large values. For example, 2,000,000,000 becomes 1,576,800,000,
            // while 3600 or a negative value passes unchanged.
            builder.setForbiddenTime(Math.min(_forbiddenTime,YEAR_50));//最多50年
            builder.setForbiddenReason(_forbiddenReason);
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
