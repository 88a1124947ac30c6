/*
 * Event for a successful connection callback; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * apollo连接成功event.
 */
public class ApolloConnectedEvent extends BaseApolloCallbackEvent {

    public ApolloConnectedEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
