/*
 * Flat user record that WxUserInfoModule fills from database models and serializes with Gson.
 */
package com.tencent.solromex.weex.model;

public class UserInfo {
    public long uid;
    public String nick;
    public String headUrl;
    public int mainMedalId;
    public int sex;
}
