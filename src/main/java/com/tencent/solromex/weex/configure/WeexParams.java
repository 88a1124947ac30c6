/*
 * A process-wide key/value store held by a lazily created singleton. getInstance uses
 * double-checked locking on a volatile field so only one instance is built. The map is a plain
 * HashMap, and getParams hands out that same map, so changes made through it show up in get.
 */
package com.tencent.solromex.weex.configure;

import java.util.HashMap;
import java.util.Map;

public class WeexParams {
    private static volatile WeexParams instance;
    private Map<String, Object> params = new HashMap<>();

    private WeexParams() {

    }

    public static WeexParams getInstance() {
        if (null == instance) {
            synchronized (WeexParams.class) {
                if (null == instance) {
                    instance = new WeexParams();
                }
            }
        }
        return instance;
    }

    public Object get(String key) {
        return params.get(key);
    }

    public void put(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }

}
