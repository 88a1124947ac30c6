/*
 * Wraps a coin deduction by level for the socket layer. RequestInfo fills a
 * Shop.GameDeductCoinByLevelReq with level, order id, order time, game id, scene and detail and
 * reports a fixed command id. ResponseInfo parses mData into a Shop.GameDeductCoinByLevelRsp.
 */
package com.tencent.solromex.social.core.protocol.request.shop;

import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;

import solromex.Shop;

import java.io.IOException;

/**
 * 商城 - 通过游戏侧扣取金币
 */
public class GameDeductCoinByLevelRequestBase {
    public static class ResponseInfo extends BaseResponseInfo {

        public Shop.GameDeductCoinByLevelRsp response;

        @Override
        public void convert() {
            try {
                response = Shop.GameDeductCoinByLevelRsp.parseFrom(mData);
            } catch (IOException e) {
                // A parse failure yields an empty message, never null.
                response = Shop.GameDeductCoinByLevelRsp.newBuilder().build();
            }
        }
    }

    public static class RequestInfo extends BaseRequestInfo {

        public final static int CMD_ID = 0x05f2;

        private final Shop.GameDeductCoinByLevelReq request;

        public RequestInfo(int level, String orderId, long orderCreationTime, int gameId, int scene, String detail) {
            Shop.GameDeductCoinByLevelReq.Builder build = Shop.GameDeductCoinByLevelReq.newBuilder();
            build.setLevel(level);
            // The two strings are optional. A null orderId or detail leaves its field unset
            // instead of reaching the builder, whose setters reject null.
            if (orderId != null) {
                build.setOrderId(orderId);
            }
            // orderCreationTime is passed as a long without conversion, in whatever unit the
            // caller uses.
            build.setOrderCreationTime(orderCreationTime);
            build.setGameId(gameId);
            build.setScene(scene);
            if (detail != null) {
                build.setDetail(detail);
            }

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
