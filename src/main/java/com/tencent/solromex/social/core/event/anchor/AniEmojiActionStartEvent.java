/*
 * Event carrying a single integer emoji id, stored as passed.
 */
package com.tencent.solromex.social.core.event.anchor;

public class AniEmojiActionStartEvent {

    public int emojiId;

    public AniEmojiActionStartEvent(int emojiId) {
        this.emojiId = emojiId;
    }
}
