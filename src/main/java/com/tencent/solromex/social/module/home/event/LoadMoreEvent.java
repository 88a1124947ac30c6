package com.tencent.solromex.social.module.home.event;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Posted when the game home list is bound near its end, so the next page can be loaded.
 */
public class LoadMoreEvent extends BaseEvent {
}
