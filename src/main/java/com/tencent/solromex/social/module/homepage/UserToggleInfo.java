/*
 * Plain holder pairing a user id with an enabled flag.
 */
package com.tencent.solromex.social.module.homepage;

public class UserToggleInfo {

    public long userId;
    public boolean enabled;

    public UserToggleInfo(long userId, boolean enabled) {
        this.userId = userId;
        this.enabled = enabled;
    }

}
