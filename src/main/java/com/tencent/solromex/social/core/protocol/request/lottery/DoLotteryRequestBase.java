/*
 * Pairs the lottery draw command's payload with its reply. RequestInfo builds a DoLotteryReq once
 * in its constructor from the period id and the useGameCoin flag. The socket layer then reads it
 * through getRequestData and getCommand. ResponseInfo.convert turns the received mData bytes into
 * a DoLotteryRsp. DoLotteryRequestUtil wraps both classes in a RequestTask.
 */
package com.tencent.solromex.social.core.protocol.request.lottery;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 抽奖一次：用抽奖券，或在useGameCoin为1时用乐贝
 */
public class DoLotteryRequestBase {

    /**
     * Unparseable data gives an empty default, never null.
     */
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.DoLotteryRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.DoLotteryRsp.parseFrom(mData);
            } catch (IOException e) {
                // Every field of the default instance reads as its protobuf default, so a failed
                // parse looks like an empty result, not an error.
                response = Shop.DoLotteryRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05e9;

        private final Shop.DoLotteryReq request;

        public RequestInfo(int lotteryPeriodId, int useGameCoin) {
            Shop.DoLotteryReq.Builder builder = Shop.DoLotteryReq.newBuilder();
            builder.setLotteryPeriodId(lotteryPeriodId);
            builder.setUseGameCoin(useGameCoin);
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
