/*
 * Carries a chat type code and a group id, so listeners can tell which conversation the change
 * applies to.
 */
package com.tencent.solromex.social.core.event.chat;

/**
 * 带打扰免打扰消息修改事件，通知UI层更新
 */
public class MessageDisturbChangeEvent {

    public int chatType;
    public long groupId;

    public MessageDisturbChangeEvent(int chatType, long groupId) {
        this.chatType = chatType;
        this.groupId = groupId;
    }
}
