/*
 * Event with no data; its arrival alone signals a group chat settings update.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GroupChatSettingsUpdateEvent extends BaseEvent {
    public GroupChatSettingsUpdateEvent() {
    }
}
