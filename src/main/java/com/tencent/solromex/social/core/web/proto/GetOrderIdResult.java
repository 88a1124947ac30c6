/*
 * Builds an order id from the game id, the server time and eight random digits.
 */
package com.tencent.solromex.social.core.web.proto;

import com.zennoren.lib.utils.TimeUtils;

import java.util.Random;

public class GetOrderIdResult {
    public String orderId;

    public String createTime;

    public static GetOrderIdResult create(int gameId) {
        GetOrderIdResult result = new GetOrderIdResult();
        Random random = new Random();
        String randomString = "";
        // Each of the eight digits comes from nextInt(10), and leading zeros are kept, as in
        // 04719263.
        for (int i = 0; i < 8; i++) {
            randomString += "" + random.nextInt(10);
        }

        String ts = "" + TimeUtils.getCurrentServerTime();

        // Example: game 12 at time 1700 with digits 04719263 gives 12-1700-04719263-2, and
        // createTime reuses the same timestamp.
        result.orderId = gameId + "-" + ts + "-" + randomString + "-" + 2;
        result.createTime = ts;
        return result;
    }
}
