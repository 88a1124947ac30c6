// Stands in for the request-parameter holder of the older Tencent LBS search API (its obfuscated
// name com.tencent.lbssearch.a.b.d is what the project's PoiSearchParam names): ordered key/values.
package com.tencent.lbssearch.a.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class d {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void b(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> asMap() {
        return params;
    }
}
