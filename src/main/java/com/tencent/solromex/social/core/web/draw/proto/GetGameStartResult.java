/*
 * Game-start payload; the constructor fills openId, token and uid, leaving gameRoute null until a
 * caller assigns it.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GetGameStartResult {
    public String openId;
    public String token;
    public long uid;
    public GameRoute gameRoute;

    public GetGameStartResult(String openId, String token, long uid) {
        this.openId = openId;
        this.uid = uid;
        this.token = token;
    }
}
