/*
 * Start data for a game, where the constructor fills the openId, token and uid and leaves
 * gameRoute null.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetGameStartResult {
    public long uid;
    public String openId;
    public String token;
    public GameRoute gameRoute;

    public GetGameStartResult(String openId, String token, long uid) {
        this.openId = openId;
        this.uid = uid;
        this.token = token;
    }
}
