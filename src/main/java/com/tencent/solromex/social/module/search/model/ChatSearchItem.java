package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

/**
 * A chat-record result row: the newest matching message of a conversation and how many messages
 * matched there. sourceType 1 marks a result of the global search (a tap opens the conversation);
 * 0 a result inside one conversation (a tap opens that message).
 */
public class ChatSearchItem extends BaseSearchItem {
    public ChatModel message;
    public String displayName;
    public String title;
    public int matchCount;
    public int sourceType;

    /**
     * Type 1 is the group conversation record row.
     */
    public void setGroupRecordType() {
        type = 1;
    }

    /**
     * Type 2 is the single conversation record row.
     */
    public void setRecordType() {
        type = 2;
    }

    /**
     * Type 7 is the row of one message inside a conversation.
     */
    public void setMessageType() {
        type = 7;
    }
}
