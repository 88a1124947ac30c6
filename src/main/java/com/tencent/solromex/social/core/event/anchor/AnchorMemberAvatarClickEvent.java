/*
 * Event carrying a user id and a From value, message or webview, telling where the click came
 * from.
 */
package com.tencent.solromex.social.core.event.anchor;

public class AnchorMemberAvatarClickEvent {

    public enum From {
        message,
        webview;
    }

    public From from;

    public long uid;

    public AnchorMemberAvatarClickEvent(long uid, From from) {
        this.uid = uid;
        this.from = from;
    }
}
