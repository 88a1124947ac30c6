/*
 * Event describing a single battle change through four pieces: an EventType, match and battle
 * route info as serialized bytes, a route expiry stamp, and the room's previous status.
 */
package com.tencent.solromex.social.core.event.game;

import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;

import solromex.Common;

public class SingleBattleGameEvent extends BaseEvent {

    public EventType mEventType;
    public byte[] mMatchRouteInfo;
    public byte[] mBattleRouteInfo;
    public long mRouteExpireTimeStamp;
    public SingleBattleRoomManager.RoomStatus mOldStatus;

    public enum EventType {
        EXIT_SINGLE_BATTLE,
        RESUME_MATCH,
        RESUME_GAME,
    }

    /**
     * Each route info message is turned into bytes with toByteArray, or left null when absent, so
     * the event holds plain arrays rather than message objects.
     */
    public SingleBattleGameEvent(EventType eventType, Common.CBattleMatchRoutInfo matchRouteInfo, Common.CBattleRouteInfo battleRouteInfo, long expireStamp, SingleBattleRoomManager.RoomStatus oldStatus) {
        mEventType = eventType;
        mMatchRouteInfo = matchRouteInfo != null ? matchRouteInfo.toByteArray() : null;
        mBattleRouteInfo = battleRouteInfo != null ? battleRouteInfo.toByteArray() : null;
        mRouteExpireTimeStamp = expireStamp;
        mOldStatus = oldStatus;
    }

}
