/*
 * Event asking for a dialog tip tied to a route, one of four tip types, and the sending user's
 * uid.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Common;

public class KaiheiDialogTipsEvent extends BaseEvent {
    public Common.RouteInfo mRouteInfo;
    public EventType mEventType;
    public long mSenderUid;

    public KaiheiDialogTipsEvent(Common.RouteInfo routeInfo, EventType eventType, long senderUid) {
        mRouteInfo = routeInfo;
        mEventType = eventType;
        // Stored unchecked; zero or negative uids pass through.
        mSenderUid = senderUid;
    }

    public enum EventType {
        URGE_START_GAME,
        ROOM_FULL,
        URGE_START_ANCHOR_GAME,
        ANCHOR_ROOM_FULL,
    }
}
