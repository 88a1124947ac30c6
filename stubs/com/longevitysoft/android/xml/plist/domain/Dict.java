// Stand-in for com.longevitysoft.android.xml.plist.domain.Dict of android-plist-parser (not served
// by any registry): a plist <dict>, values looked up by key.
package com.longevitysoft.android.xml.plist.domain;

import java.util.LinkedHashMap;
import java.util.Map;

public class Dict extends PListObject {

    private final Map<java.lang.String, PListObject> map = new LinkedHashMap<>();

    public void putConfig(java.lang.String key, PListObject value) {
        map.put(key, value);
    }

    /**
     * The value under key, typed as the caller expects, or null.
     */
    @SuppressWarnings("unchecked")
    public <E extends PListObject> E getConfiguration(java.lang.String key) {
        return (E) map.get(key);
    }

    public Array getConfigurationArray(java.lang.String key) {
        PListObject value = map.get(key);
        return value instanceof Array ? (Array) value : null;
    }

    public Integer getConfigurationIntegerWithDefault(java.lang.String key, Integer defaultValue) {
        PListObject value = map.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }
}
