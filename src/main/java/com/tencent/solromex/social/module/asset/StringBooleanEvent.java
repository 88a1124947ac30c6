/*
 * A BaseEvent carrying a string key and a boolean flag, both public and set once in the
 * constructor.
 */
package com.tencent.solromex.social.module.asset;

import com.tencent.solromex.social.core.event.BaseEvent;

/**
 * 通用的一个标志key-value类
 */
public class StringBooleanEvent extends BaseEvent {
    public String key;
    public boolean enabled;
    public StringBooleanEvent(String key, boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }

}
