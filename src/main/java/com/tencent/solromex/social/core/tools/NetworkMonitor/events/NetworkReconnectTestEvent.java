/*
 * Event object carrying why a reconnect is wanted, as one of two enum values.
 */
package com.tencent.solromex.social.core.tools.NetworkMonitor.events;

public class NetworkReconnectTestEvent {

    public enum  ReconnectType{
        SERVER_NEED_RECONNECT,
        BACKGROUND_TO_FOREGROUND,
    }

    public ReconnectType mType;

    public NetworkReconnectTestEvent(ReconnectType type){
        mType = type;
    }

}
