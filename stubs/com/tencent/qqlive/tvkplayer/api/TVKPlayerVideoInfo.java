// Stands in for the TVK player SDK's TVKPlayerVideoInfo (what to play: play type, vid, cid), not
// served by any registry: constructors and accessors the callers use.
package com.tencent.qqlive.tvkplayer.api;

import java.util.HashMap;
import java.util.Map;

public class TVKPlayerVideoInfo {
    private int playType;
    private String vid = "";
    private String cid = "";
    private final Map<String, String> configMap = new HashMap<>();

    public TVKPlayerVideoInfo() {
    }

    public TVKPlayerVideoInfo(int playType, String vid, String cid) {
        this.playType = playType;
        this.vid = vid;
        this.cid = cid;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void addConfigMap(String key, String value) {
        configMap.put(key, value);
    }

    public String getConfigMapValue(String key, String defaultValue) {
        String value = configMap.get(key);
        return value != null ? value : defaultValue;
    }

    public Map<String, String> getConfigMap() {
        return configMap;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
