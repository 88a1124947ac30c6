/*
 * Game status update in which the constructor sets only openId and token, leaving gameRoute null,
 * gameStatus 0 and maybeInvalidate false.
 */
package com.tencent.solromex.social.core.web.proto;

public class GameStatusUpdateResult {
    public GameRoute gameRoute;
    public String openId;
    public String token;
    public int gameStatus;
    public boolean maybeInvalidate;


    public GameStatusUpdateResult(String openId, String token) {
        this.openId = openId;
        this.token = token;
    }
}
