/*
 * Pairs the request and the response of the gift-list call. RequestInfo builds an empty
 * Shop.GetExchangeGiftListReq once and reports command 0x05ea. ResponseInfo turns the reply bytes
 * into Shop.GetExchangeGiftListRsp when convert() runs. GetExchangeGiftListRequestUtil creates the
 * RequestInfo and gets the ResponseInfo back through its listener.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 可兑换的礼物列表
 */
public class GetExchangeGiftListRequestBase {

    /**
     * Unparseable data gives an empty default, never null.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        /**
         * Null until convert() has run; after that it holds the parsed reply, or the empty
         * default.
         */
        public Shop.GetExchangeGiftListRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetExchangeGiftListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Shop.GetExchangeGiftListRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05ea;

        private final Shop.GetExchangeGiftListReq request;

        public RequestInfo() {
            // No fields are set, so the message serializes to zero bytes and the command id is all
            // that marks this call.
            Shop.GetExchangeGiftListReq.Builder builder = Shop.GetExchangeGiftListReq.newBuilder();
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
