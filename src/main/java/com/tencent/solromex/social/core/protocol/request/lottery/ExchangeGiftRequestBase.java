/*
 * Pairs the gift exchange command's payload with its reply. RequestInfo builds an ExchangeGiftReq
 * once in its constructor from the gift id and the number of tickets spent. The socket layer then
 * reads it through getRequestData and getCommand. ResponseInfo.convert turns the received mData
 * bytes into an ExchangeGiftRsp. ExchangeGiftRequestUtil wraps both classes in a RequestTask.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 用兑换券兑换一个礼物
 */
public class ExchangeGiftRequestBase {

    /**
     * Unparseable data gives an empty default, never null.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.ExchangeGiftRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.ExchangeGiftRsp.parseFrom(mData);
            } catch (IOException e) {
                // Every field of the default instance reads as its protobuf default, so a failed
                // parse looks like an empty result, not an error.
                response = Shop.ExchangeGiftRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05eb;

        private final Shop.ExchangeGiftReq request;

        public RequestInfo(int giftId, int exchangeTicketNum) {
            Shop.ExchangeGiftReq.Builder builder = Shop.ExchangeGiftReq.newBuilder();
            builder.setGiftId(giftId);
            builder.setExchangeTicketNum(exchangeTicketNum);
            // The built message cannot change, so each getRequestData call serializes the same
            // payload.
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
