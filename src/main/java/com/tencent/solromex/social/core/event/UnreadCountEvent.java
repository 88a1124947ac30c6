/*
 * Event pairing an unread count with a type code, TYPE_TOTAL or TYPE_RECOMMEND_FRIEND.
 */
package com.tencent.solromex.social.core.event;

public class UnreadCountEvent {
    public final static int TYPE_TOTAL = 1;
    public final static int TYPE_RECOMMEND_FRIEND = 2;

    /**
     * Not checked against the two constants, so any int is accepted.
     */
    public int type;
    public int unreadCount;

    public UnreadCountEvent(int type, int unreadCount) {
        this.type = type;
        this.unreadCount = unreadCount;
    }
}
