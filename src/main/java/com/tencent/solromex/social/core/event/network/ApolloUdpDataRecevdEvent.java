/*
 * Event sent when UDP server data has been received; it passes wParam and lParam unchanged to
 * BaseApolloCallbackEvent.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseApolloCallbackEvent;

/**
 * Apllo获取udp服务器数据后发送.
 */
public class ApolloUdpDataRecevdEvent extends BaseApolloCallbackEvent {

    public ApolloUdpDataRecevdEvent(int wParam, int lParam) {
        super(wParam, lParam);
    }
}
