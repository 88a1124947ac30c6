/*
 * Carries whether a network connection is available; NetworkChangedReceiver posts it on the event
 * bus.
 */
package com.tencent.solromex.social.core.network;

/**
 * 网络状态改变事件
 */
public class NetworkChangedEvent {

    public boolean mIsNetAvaliable;

    public NetworkChangedEvent(boolean isNetAvaliable) {
        mIsNetAvaliable = isNetAvaliable;
    }

}
