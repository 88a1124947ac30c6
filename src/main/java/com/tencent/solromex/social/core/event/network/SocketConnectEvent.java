package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * Apollo建连.
 */
public class SocketConnectEvent extends BaseEvent {
}
