/*
 * Event carrying a new access token and its expiry time as an int; the constructor stores both
 * unchanged and applies no unit conversion.
 */
package com.tencent.solromex.social.core.event.core;

import com.tencent.solromex.social.core.event.BaseEvent;

public class TokenUpdateEvent extends BaseEvent {

    public String mAccessToken;
    public int mAccessTokenExpireTime;

    public TokenUpdateEvent(String accessToken, int expireTime) {
        mAccessToken = accessToken;
        mAccessTokenExpireTime = expireTime;
    }
}
