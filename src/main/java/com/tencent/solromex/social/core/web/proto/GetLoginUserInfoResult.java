/*
 * Login user profile in which coinAmount and loginPlatform are boxed Integers so they can be null,
 * unlike the int gender.
 */
package com.tencent.solromex.social.core.web.proto;

public class GetLoginUserInfoResult extends CommonParam {
    public String uid;

    public String nick;

    public String headUrl;

    public Integer coinAmount;

    public String accessToken;

    public String openId;

    public int gender;

    public Integer loginPlatform;
}
