/*
 * Event for a route change, holding a type code and a server id exactly as passed in; this class
 * gives the type values no meaning.
 */
package com.tencent.solromex.social.core.event.network;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 路由变化事件.
 */
public class ApolloRouteChangedEvent extends BaseEvent {

    public int mType;
    public long mServerId;

    public ApolloRouteChangedEvent(int type, long serverId) {
        this.mType = type;
        this.mServerId = serverId;
    }
}
