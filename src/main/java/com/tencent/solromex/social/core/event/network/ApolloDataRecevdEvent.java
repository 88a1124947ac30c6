/*
 * Event sent when server data has been received; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * Apllo获取服务器数据后发送.
 */
public class ApolloDataRecevdEvent extends BaseApolloCallbackEvent {

    public ApolloDataRecevdEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
