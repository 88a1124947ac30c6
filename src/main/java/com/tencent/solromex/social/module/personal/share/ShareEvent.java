/*
 * Holds a pair of public, mutable boolean flags, both set by the constructor.
 */
package com.tencent.solromex.social.module.personal.share;

public class ShareEvent {

    public boolean first;

    public boolean second;

    public ShareEvent(boolean first, boolean second) {
        this.first = first;
        this.second = second;
    }
}
