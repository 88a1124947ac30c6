/*
 * Pairs the request and the response of the lottery-list call. RequestInfo builds an empty
 * Shop.GetLotteryListReq once and reports command 0x05e8. ResponseInfo parses the reply bytes into
 * Shop.GetLotteryListRsp when convert() runs. GetLotteryListRequestUtil creates the RequestInfo
 * and gets the ResponseInfo back through its listener.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 抽奖奖池：本期奖品、期号和今天剩余的抽奖次数
 */
public class GetLotteryListRequestBase {

    /**
     * Unparseable data gives an empty default, never null.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        /**
         * Null until convert() has run; after that it holds the parsed reply, or the empty
         * default.
         */
        public Shop.GetLotteryListRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GetLotteryListRsp.parseFrom(mData);
            } catch (IOException e) {
                response = Shop.GetLotteryListRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e8;

        private final Shop.GetLotteryListReq request;

        public RequestInfo() {
            // No fields are set, so the body serializes to zero bytes and command 0x05e8 alone
            // marks the call.
            Shop.GetLotteryListReq.Builder builder = Shop.GetLotteryListReq.newBuilder();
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
