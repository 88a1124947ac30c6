/*
 * Wraps one ChatListModel reference in an event; the constructor stores it without checks, so it
 * may be null.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.database.chat.ChatListModel;

/**
 * 删除一个ChatListItem事件
 */
public class DeleteChatListModelEvent {

    public ChatListModel chatListModel;

    public DeleteChatListModelEvent(ChatListModel listModel) {
        this.chatListModel = listModel;
    }
}
