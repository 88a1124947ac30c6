/*
 * Event for a disconnect callback; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * apollo断开连接event.
 */
public class ApolloDisConnectEvent extends BaseApolloCallbackEvent {

    public ApolloDisConnectEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
