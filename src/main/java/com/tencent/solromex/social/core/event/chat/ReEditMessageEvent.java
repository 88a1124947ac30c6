/*
 * Event carrying the BaseChatModel whose message is to be edited again; the constructor keeps the
 * same reference it receives.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.event.BaseEvent;

public class ReEditMessageEvent extends BaseEvent{

    public BaseChatModel baseChatModel;
    public ReEditMessageEvent(BaseChatModel baseChatModel) {
        this.baseChatModel = baseChatModel;
    }
}
