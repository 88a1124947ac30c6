/*
 * Pairs the request and the response of the exchange-record call. RequestInfo builds an empty
 * Shop.GetUserExchangeListReq once and reports command 0x05ed. ResponseInfo parses the reply bytes
 * into Shop.GetUserExchangeListRsp when convert() runs. GetUserExchangeListRequestUtil creates the
 * RequestInfo and gets the ResponseInfo back through its listener.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 用户的兑换记录
 */
public class GetUserExchangeListRequestBase {

    /**
     * Unparseable data gives an empty default, never null.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        /**
         * Null until convert() has run; after that it holds the parsed reply, or the empty
         * default.
         */
        public Shop.GetUserExchangeListRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetUserExchangeListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Shop.GetUserExchangeListRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05ed;

        private final Shop.GetUserExchangeListReq request;

        public RequestInfo() {
            // No fields are set, so the body serializes to zero bytes and command 0x05ed alone
            // marks the call.
            Shop.GetUserExchangeListReq.Builder builder = Shop.GetUserExchangeListReq.newBuilder();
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
