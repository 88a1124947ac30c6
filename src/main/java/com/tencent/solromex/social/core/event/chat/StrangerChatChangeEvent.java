/*
 * Event pairing an int type code with its own list of affected uids, which starts empty.
 */
package com.tencent.solromex.social.core.event.chat;

import java.util.ArrayList;

/**
 * 打包陌生人消息 消息改变
 */
public class StrangerChatChangeEvent {

    public static final int TYPE_STRANGER_PACK_UP_CHANGED = 1;
    public static final int TYPE_BECOME_FRIEND = 2;
    public static final int TYPE_BECOME_NOT_FRIEND = 3;
    public static final int TYPE_LIST_MODEL_CHANGE = 4;

    public ArrayList<Long> uidList = new ArrayList<>();
    public int type;

    public StrangerChatChangeEvent(int type) {
        this.type = type;
    }

    /**
     * Copies the uids into the event's list, so later edits to the caller's list don't show here;
     * null leaves the list empty.
     */
    public StrangerChatChangeEvent(int type, ArrayList<Long> uid) {
        this.type = type;
        if (uid != null) {
            uidList.addAll(uid);
        }
    }
}
