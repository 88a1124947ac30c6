/*
 * Marker event for the game room, with no fields beyond BaseEvent.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GameRoomEvent extends BaseEvent {
}
