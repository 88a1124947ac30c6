package com.tencent.solromex.social.module.chat.view.message.normal;

/**
 * Asks the message view of messageId to open its menu at the raw touch point.
 */
public class MessageTag {
    long messageId;
    int touchX;
    int touchY;

    public MessageTag(long messageId, int touchX, int touchY) {
        this.messageId = messageId;
        this.touchX = touchX;
        this.touchY = touchY;
    }
}
