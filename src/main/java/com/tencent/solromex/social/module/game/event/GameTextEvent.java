/*
 * Event carrying one text string in a public, mutable field set by its constructor.
 */
package com.tencent.solromex.social.module.game.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GameTextEvent extends BaseEvent {
    public String text;

    public GameTextEvent(String text) {
        this.text = text;
    }
}
