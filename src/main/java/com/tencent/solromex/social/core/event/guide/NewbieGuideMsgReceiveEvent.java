/*
 * Wraps one received message record as an event; null is stored unchanged.
 */
package com.tencent.solromex.social.core.event.guide;

import solromex.Message;

public class NewbieGuideMsgReceiveEvent {
    public Message.MsgRecord msgRecord;

    public NewbieGuideMsgReceiveEvent(Message.MsgRecord msgRecord) {
        this.msgRecord = msgRecord;
    }
}
