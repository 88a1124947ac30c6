/*
 * Event for a connection error callback; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * apollo链接出错event.
 */
public class ApolloConnectErrorEvent extends BaseApolloCallbackEvent {

    public ApolloConnectErrorEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
