/*
 * Event naming a chat message by its group id and message id, both stored as the constructor
 * receives them.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.event.BaseEvent;

public class DeleteChatMessageEvent  extends BaseEvent {

    public long groupId;
    public long id;

    public DeleteChatMessageEvent(long groupId, long id) {
        this.groupId = groupId;
        this.id = id;
    }
}
