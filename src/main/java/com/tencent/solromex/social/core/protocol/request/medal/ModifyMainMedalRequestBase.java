/*
 * Wraps a single medal id in a ModifyMainMedalReq from the Profile protocol classes and sends it
 * as command 123, not in the 1304–1306 range used by the other medal requests. The reply in mData
 * is decoded into a ModifyMainMedalRsp.
 */
package com.tencent.solromex.social.core.protocol.request.medal;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Profile.ModifyMainMedalReq;
import solromex.Profile.ModifyMainMedalRsp;

import java.io.IOException;

public class ModifyMainMedalRequestBase {
    public static class RequestInfo extends BaseRequestInfo {
        public final static int CMD_ID = 123;

        private final ModifyMainMedalReq request;

        /**
         * The medal id is passed through without any check.
         */
        public RequestInfo(int medalId) {
            ModifyMainMedalReq.Builder builder = ModifyMainMedalReq.newBuilder();
            builder.setMedalId(medalId);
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
        public ModifyMainMedalRsp response;

        @Override
        public void convert() {
            try {
                response = ModifyMainMedalRsp.parseFrom(mData);
            } catch (IOException e) {
                // On a parse failure the response becomes an empty default message, never null.
                response = ModifyMainMedalRsp.newBuilder().build();
            }
        }
    }
}
