/*
 * BaseEvent subclass carrying one message string, stored as passed.
 */
package com.tencent.solromex.social.core.event.anchor;

import com.tencent.solromex.social.core.event.BaseEvent;

public class AnchorSendMsgEvent extends BaseEvent {

    public String msgString;

    public AnchorSendMsgEvent(String msgString) {
        this.msgString = msgString;
    }
}
