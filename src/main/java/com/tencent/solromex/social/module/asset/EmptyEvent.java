/*
 * A BaseEvent subclass that carries no fields or data.
 */
package com.tencent.solromex.social.module.asset;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 不带任何数据的空事件
 */
public class EmptyEvent extends BaseEvent {
    public EmptyEvent() {
    }
}
