/*
 * Wraps a props purchase. RequestInfo sets a props id and a count on a Shop.BuyPropsReq and
 * reports a fixed command id, while ResponseInfo parses mData into a Shop.BuyPropsRsp.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 购买道具
 */
public class BuyPropsRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.BuyPropsRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.BuyPropsRsp.parseFrom(mData);
            } catch (IOException e) {
                // Falls back to an empty message on a parse failure, so response is non-null
                // afterwards.
                response = Shop.BuyPropsRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e7;

        private final Shop.BuyPropsReq request;

        public RequestInfo(int propsId, int num) {
            Shop.BuyPropsReq.Builder build = Shop.BuyPropsReq.newBuilder();
            // For example, propsId 1001 with num 3 builds a request carrying exactly those two
            // values.
            build.setPropsId(propsId);
            build.setNum(num);

            request = build.build();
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
