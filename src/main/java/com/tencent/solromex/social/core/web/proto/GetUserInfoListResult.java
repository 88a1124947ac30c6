/*
 * Serializable list of user profiles with uid, nickname, avatar url and gender, and the nested
 * UserInfo must stay Serializable for the list to serialize.
 */
package com.tencent.solromex.social.core.web.proto;

import java.io.Serializable;
import java.util.ArrayList;

public class GetUserInfoListResult implements Serializable {

    public ArrayList<UserInfo> list;

    public static class UserInfo implements Serializable {

        public long uid;

        public String nick;

        public String headUrl;

        public int gender;
    }

}
