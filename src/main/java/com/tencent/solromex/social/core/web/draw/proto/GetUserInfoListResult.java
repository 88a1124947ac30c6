/*
 * Payload carrying a list of user entries, each with uid, nick, headUrl and an integer gender.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import java.util.List;

public class GetUserInfoListResult {
    public List<UserInfo> list;

    public static class UserInfo {
        public long uid;
        public String nick;
        public String headUrl;
        public int gender;
    }
}
