/*
 * Carries one user ID as an immutable object; the constructor sets it once.
 */
package com.tencent.solromex.social.module.room;

public class UserIdHolder {
    public final long userId;

    public UserIdHolder(long userId) {
        this.userId = userId;
    }
}
