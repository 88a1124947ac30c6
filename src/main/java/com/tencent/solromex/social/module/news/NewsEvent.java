/*
 * Defines an event that carries a document id and an event type, stored as a NewsEventType
 * ordinal, which NewsListFragment uses to remove items.
 */
package com.tencent.solromex.social.module.news;

public class NewsEvent {

    public enum NewsEventType {
        Video,
        GM,
    }

    String docId;
    int type;

    public NewsEvent(String eventId, int eventType) {
        docId = eventId;
        type = eventType;
    }
}
