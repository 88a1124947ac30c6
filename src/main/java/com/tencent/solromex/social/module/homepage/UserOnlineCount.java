/*
 * Plain holder pairing a user id with that user's online count.
 */
package com.tencent.solromex.social.module.homepage;

public class UserOnlineCount {

    public long uid;
    public int onlineCount;

    public UserOnlineCount(long uid, int onlineCount) {
        this.uid = uid;
        this.onlineCount = onlineCount;
    }
}
