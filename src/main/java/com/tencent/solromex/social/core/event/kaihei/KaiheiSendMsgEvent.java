/*
 * Carries a message string plus the boolean fromXfq flag; both are stored unchecked.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class KaiheiSendMsgEvent extends BaseEvent {
    public String msgString;
    public boolean fromXfq;

    public KaiheiSendMsgEvent(String msgString, boolean fromXfq) {
        this.msgString = msgString;
        this.fromXfq = fromXfq;
    }
}
