/*
 * Holds one carousel's room items together with their source kind and room type, a rotating index
 * and a creation timestamp that serves as a version. The constructor points every item's roomInfo
 * back at this object. items and sourceItems start as the same list instance.
 */
package com.tencent.solromex.social.module.home.room;

import com.tencent.solromex.social.module.home.HomeListItem;

import solromex.CommonConf;

import java.util.Iterator;
import java.util.List;

public class RoomCarouselData {
    public enum RoomSourceType {
        RECOMMEND,
        MORE
    }

    public List<HomeListItem> items;
    public RoomSourceType sourceType;
    public CommonConf.ResRoomType type;
    public List<HomeListItem> sourceItems;

    /**
     * Advanced by RoomCarouselView on every shown item and taken modulo the list size there, so it
     * can grow past the size.
     */
    public int index = 0;

    /**
     * Set at construction; RoomCarouselView compares it to decide whether a repeated setRoomData
     * can be skipped.
     */
    public long timestamp = System.currentTimeMillis();

    public RoomCarouselData(RoomSourceType sourceType, CommonConf.ResRoomType type, List<HomeListItem> items) {
        this.sourceType = sourceType;
        this.type = type;
        sourceItems = items;
        this.items = items;
        attachRooms(items);
    }

    /**
     * The list must be non-null; an empty list only skips the loop.
     */
    private void attachRooms(List<HomeListItem> items) {
        Iterator<HomeListItem> it = items.iterator();

        while (it.hasNext()) {
            HomeListItem item =  it.next();
            item.roomInfo = RoomCarouselData.this;
        }
    }

}
