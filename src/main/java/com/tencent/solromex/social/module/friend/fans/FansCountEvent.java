/*
 * Holds a fan count, set by the constructor and left publicly mutable.
 */
package com.tencent.solromex.social.module.friend.fans;

public class FansCountEvent {

    public int fansNum;

    public FansCountEvent(int fansNum) {
        this.fansNum = fansNum;

    }
}
