/*
 * Event kinds for the movie room list, where byIndex maps an ordinal back to a constant through a
 * lazily cached values() array.
 */
package com.tencent.solromex.social.module.room.roomlist;

public enum MovieRoomEventType {
    EVENT_MOVIE_ROOM_EXPLORE,
    EVENT_MOVIE_ITEM_CLICK;

    private static MovieRoomEventType[] VALUES_CACHE = null;

    public static MovieRoomEventType byIndex(int index) {
        if (VALUES_CACHE == null) {
            VALUES_CACHE = values();
        }
        // The index must be 0 or 1: 1 gives EVENT_MOVIE_ITEM_CLICK, and any other value throws.
        return VALUES_CACHE[index];
    }
}
