package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Apollo断开.
 */
public class SocketDisconnectEvent extends BaseEvent {
}
