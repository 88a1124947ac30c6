/*
 * Event for a reconnect attempt after a disconnect; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * apollo断开连接后尝试重连的event通知.
 */
public class ApolloReConnectEvent extends BaseApolloCallbackEvent {

    public ApolloReConnectEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
