/*
 * Event wrapping the BaseChatModel of a revoked message; the reference is kept as passed, not
 * copied, so later changes to the model are visible through it.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 消息撤回事件
 */
public class MessageRevocationEvent extends BaseEvent{

    public BaseChatModel baseChatModel;

    public MessageRevocationEvent(BaseChatModel baseChatModel) {
        this.baseChatModel = baseChatModel;
    }
}
