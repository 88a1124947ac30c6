/*
 * Event carrying only the id of the group chat being left.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.event.BaseEvent;

public class LeaveGroupChatEvent extends BaseEvent{
    public long groupId;

    public LeaveGroupChatEvent(long groupId) {
        this.groupId = groupId;
    }
}
