package com.tencent.solromex.social.module.chat.view.message.normal;

/**
 * Holds an id with a code and a count.
 */
public class MessageTag {
    long id;
    int code;
    int count;

    public MessageTag(long id, int code, int count) {
        this.id = id;
        this.code = code;
        this.count = count;
    }
}
