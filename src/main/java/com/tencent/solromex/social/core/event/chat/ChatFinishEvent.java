/*
 * Event holding a chat TYPE, with optional group id and GROUPACTION details.
 */
package com.tencent.solromex.social.core.event.chat;

import com.tencent.solromex.social.core.event.BaseEvent;

public class ChatFinishEvent extends BaseEvent {

    public enum TYPE {
        NORMAL, LBS, GROUP, TEAM
    }

    public enum GROUPACTION {
        DELETE_MEMBER,
        MEMBER_QUIT,
        DISMISS_GROUP
    }

    public TYPE type;
    public long groupId;
    public GROUPACTION groupAction;

    /**
     * Only type is set here; groupId stays 0 and groupAction stays null unless a caller assigns
     * them afterwards.
     */
    public ChatFinishEvent(TYPE type) {
        this.type = type;
    }

}
