// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.lbs;

import org.json.JSONObject;

/** Location report entries, each a JSON object. */
public class LocationInfo {
    public static class Cell extends JSONObject {
        public void setCellid(int v) { putQuietly(this, "cellid", v); }
        public void setLac(int v) { putQuietly(this, "lac", v); }
        public void setMcc(int v) { putQuietly(this, "mcc", v); }
        public void setMnc(int v) { putQuietly(this, "mnc", v); }
        public void setRssi(int v) { putQuietly(this, "rssi", v); }
    }

    public static class Wifi extends JSONObject {
        public void setMac(String v) { putQuietly(this, "mac", v); }
        public void setRssi(int v) { putQuietly(this, "rssi", v); }
    }

    static void putQuietly(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
