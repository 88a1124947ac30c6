package com.tencent.solromex.weex.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a Weex page's option map through an Intent or Bundle extra.
 */
public class SerializableHashMap implements Serializable {

    private static final long serialVersionUID = 1L;

    private HashMap<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map == null ? null : new HashMap<>(map);
    }
}
