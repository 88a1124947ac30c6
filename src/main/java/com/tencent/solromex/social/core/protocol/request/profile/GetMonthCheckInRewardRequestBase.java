/*
 * Pairs command 151 with the monthly check-in reward messages: RequestInfo sends a
 * GetMonthCheckInRewardReq carrying a check-in count, and ResponseInfo parses the reply into a
 * GetMonthCheckInRewardRsp.
 */
package com.tencent.solromex.social.core.protocol.request.profile;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile;

import java.io.IOException;

public class GetMonthCheckInRewardRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Profile.GetMonthCheckInRewardRsp response;

        @Override
        public void convert() {

            try {
                this.response = Profile.GetMonthCheckInRewardRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the empty default message is stored, so response is non-null
                // after convert.
                this.response = Profile.GetMonthCheckInRewardRsp.newBuilder().build();
            }

        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 151;
        private final Profile.GetMonthCheckInRewardReq request;

        public RequestInfo(int month_check_in_times) {

            Profile.GetMonthCheckInRewardReq.Builder builder = Profile.GetMonthCheckInRewardReq.newBuilder();

            // The count is set as given with no range check, so 0 or a negative value is passed
            // through unchanged.
            builder.setMonthCheckInTimes(month_check_in_times);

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
