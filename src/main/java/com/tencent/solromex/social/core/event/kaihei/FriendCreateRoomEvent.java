/*
 * Data-free event; only its type conveys meaning to subscribers.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;

public class FriendCreateRoomEvent extends BaseEvent {

    public FriendCreateRoomEvent() {

    }
}
