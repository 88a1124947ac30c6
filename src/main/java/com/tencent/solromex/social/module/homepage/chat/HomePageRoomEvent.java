/*
 * Carries one room-related change, tagged with its type and the id of the game it concerns, for
 * posting on the event bus.
 */
package com.tencent.solromex.social.module.homepage.chat;

public class HomePageRoomEvent {
    public enum EventType {
        FORBIDDEN_USER_LIST_CHANGE,
        JOIN_HOME_PAGE_ROOM_SUCESS,
        EXIT_HOME_PAGE_ROOM;
    }

    public EventType type;
    public long gameId;

    public HomePageRoomEvent(EventType type, long gameId) {
        this.type = type;
        this.gameId = gameId;
    }
}
