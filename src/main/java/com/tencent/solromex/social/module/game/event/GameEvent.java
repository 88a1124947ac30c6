/*
 * Event type with no fields beyond BaseEvent.
 */
package com.tencent.solromex.social.module.game.event;

import com.tencent.solromex.social.core.event.BaseEvent;

public class GameEvent extends BaseEvent {
}
