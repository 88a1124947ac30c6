package com.tencent.solromex.social.module.home.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when HomeDataManager has stored a new list of friends who are playing; the cards read the
 * list again from HomeDataManager.
 */
public class OnlinePlayingListUpdateEvent extends BaseEvent {

    public int type;

    public OnlinePlayingListUpdateEvent(int type) {
        this.type = type;
    }
}
