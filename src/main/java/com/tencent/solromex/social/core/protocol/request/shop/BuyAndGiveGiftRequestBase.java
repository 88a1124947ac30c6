/*
 * Wraps the mall gift purchase for the socket layer. RequestInfo sets recipient uid, gift id,
 * count, reason and game id on a Shop.BuyAndGiveGiftReq and reports a fixed command id.
 * ResponseInfo parses the reply in mData into a Shop.BuyAndGiveGiftRsp.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 商城赠送礼品
 */
public class BuyAndGiveGiftRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.BuyAndGiveGiftRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.BuyAndGiveGiftRsp.parseFrom(mData);
            } catch (IOException e) {
                // A reply that fails to parse becomes an empty message, so callers read default
                // field values rather than null.
                response = Shop.BuyAndGiveGiftRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05ec;

        private final Shop.BuyAndGiveGiftReq request;

        public RequestInfo(long recvUid, int giftId, int num, int reason, int gameId) {
            Shop.BuyAndGiveGiftReq.Builder build = Shop.BuyAndGiveGiftReq.newBuilder();
            // All five fields are set with no range check, so values such as a zero or negative
            // num pass through unchanged.
            build.setRecvUid(recvUid);
            build.setGiftId(giftId);
            build.setNum(num);
            build.setReason(reason);
            build.setGameId(gameId);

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
