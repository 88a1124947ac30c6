/*
 * Flags choosing which optional fields the login user info result should include.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetLoginUserInfoParam extends CommonParam {
    public boolean needCoinAmount;
    public boolean needOpenId;
    public boolean needAccessToken;
    public boolean needLoginPlatform;
}
