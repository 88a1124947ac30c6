package com.tencent.solromex.social.module.main;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Marker event of the main screen; the chat page refreshes its music state when it arrives.
 */
public class MainEvent extends BaseEvent {
}
