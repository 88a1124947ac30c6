/*
 * Plain payload of a user's avatar URL, nickname and uid, stored without validation.
 */
package com.tencent.solromex.social.core.event.kaihei;

public class CallActionEvent {
    public String imageUrl;
    public String nick;
    public long uid;

    public CallActionEvent(String imageUrl, String nick, long uid) {
        this.imageUrl = imageUrl;
        this.nick = nick;
        this.uid = uid;
    }
}
