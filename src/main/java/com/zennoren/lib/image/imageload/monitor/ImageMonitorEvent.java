/*
 * Notification posted on the EventBus by the monitor tracker. It carries only which category of
 * data changed; listeners read the tracker's static fields for the values.
 */
package com.zennoren.lib.image.imageload.monitor;

import java.io.Serializable;

public class ImageMonitorEvent implements Serializable{

    public enum EVENT_TYPE {
        // SD卡缓存图片显示
        SD_CACHE_SIZE,
        // 内存缓存显示
        MEMORY_CACHE_SIZE,
        // 网络队列数
        NETWORK_QUEUE_NUM,
        // 网络可见的队列
        NETWORK_QUEUE_DETAIL,
        // 命中/未命中
        CACHE_HIT;
    }

    public EVENT_TYPE mEventType;

    public ImageMonitorEvent(EVENT_TYPE eventType){
        mEventType = eventType;
    }

    /**
     * Uses the runtime class, so a subclass reports its own simple name.
     */
    public String getName() {
        return this.getClass().getSimpleName();
    }

}
