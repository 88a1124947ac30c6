/*
 * Single success flag; it defaults to false but the constructor always overwrites it.
 */
package com.tencent.solromex.social.core.event.kaihei;

/**
 * 登录后公告要去GT尝试拉取数据，来确定当前是否有对局
 */
public class ReceiveRouteFromLoginEvent {
    public boolean isSuccess = false;

    public ReceiveRouteFromLoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
