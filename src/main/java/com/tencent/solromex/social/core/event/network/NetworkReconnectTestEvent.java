/*
 * Event that asks for a reconnect check and records why: either the server asked for a reconnect
 * or the app came back to the foreground.
 */
package com.tencent.solromex.social.core.event.network;

/**
 * 检测后台重连.
 */
public class NetworkReconnectTestEvent {

    public enum ReconnectType {
        SERVER_NEED_RECONNECT, // Server返回需要重连的检测
        BACKGROUND_TO_FOREGROUND, // 从后台切换至前台的检测
    }

    public ReconnectType mType;

    public NetworkReconnectTestEvent(ReconnectType type) {
        this.mType = type;
    }
}
