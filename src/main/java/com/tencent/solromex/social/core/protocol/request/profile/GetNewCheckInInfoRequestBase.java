/*
 * Defines the wire messages for the check-in info query, command 150. RequestInfo turns its two
 * int flags into a Profile.GetNewCheckInInfoReq protobuf, builds it once in the constructor and
 * serializes it on each getRequestData call. ResponseInfo decodes the raw bytes in mData into
 * GetNewCheckInInfoRsp when convert runs.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetNewCheckInInfoRequestBase {

    public static class RequestInfo extends BaseRequestInfo {

        public static final int  CMD_ID  = 150;
        /**
         * Built once and never reassigned, so repeated getRequestData calls serialize the same
         * message.
         */
        private final Profile.GetNewCheckInInfoReq request;

        /**
         * 
         *	@param needContinuousCheckInInfo 是否需要连续签到信息
         *	@param needMonthCheckInInfo 是否需要月签到信息
         */
        public RequestInfo(int needContinuousCheckInInfo, int needMonthCheckInInfo) {
            Profile.GetNewCheckInInfoReq.Builder builder = Profile.GetNewCheckInInfoReq.newBuilder();
            builder.setNeedContinuousCheckInInfo(needContinuousCheckInInfo);
            builder.setNeedMonthCheckInInfo(needMonthCheckInInfo);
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

        public Profile.GetNewCheckInInfoRsp response;

        @Override
        public void convert() {
            try {
                // If the bytes fail to parse, response becomes an empty default message rather
                // than null, so readers can use it without a null check.
                response = Profile.GetNewCheckInInfoRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Profile.GetNewCheckInInfoRsp.newBuilder().build();
            }
        }
    }

}
