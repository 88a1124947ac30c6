/*
 * Field-less event for a game room reset; only its class distinguishes it.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GameRoomResetEvent extends BaseEvent {
}
