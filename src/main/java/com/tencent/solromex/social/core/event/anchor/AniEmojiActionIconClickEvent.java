/*
 * Empty event with no fields; only its type carries meaning.
 */
package com.tencent.solromex.social.core.event.anchor;

public class AniEmojiActionIconClickEvent {

    public AniEmojiActionIconClickEvent() {
    }
}
