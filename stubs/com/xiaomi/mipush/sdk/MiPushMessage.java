// Stand-in for Xiaomi push SDK (not served): only the members this project calls, written from its callers.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

/** A message delivered by Xiaomi push. */
public class MiPushMessage {
    private String content = "";
    private final Map<String, String> extra = new HashMap<String, String>();

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{content=" + content + ", extra=" + extra + "}";
    }
}
