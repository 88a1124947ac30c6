/*
 * Maps one playlist JSON object to playback fields; VideoPlaylist builds these items and passes
 * each field to PlayerView.
 */
package com.tencent.solromex.social.module.video;

import org.json.JSONObject;

public class VideoItem {
    public String vid;
    public boolean updatable;
    public int isUrl;
    public String playUrl;
    public long seekTo;
    public boolean forcePlay;
    public int rotation;
    public boolean showShare;

    public static VideoItem fromJson(JSONObject json) {
        if (json == null) return null;
        VideoItem item = new VideoItem();

        item.vid = json.optString("vid");
        // Integer flags count as true only when exactly 1; missing keys read as 0.
        item.updatable = json.optInt("sIsUpdate") == 1;
        item.isUrl = json.optInt("sIsUrl") == 1 ? 1 : 0;
        item.playUrl = json.optString("playUrl");
        item.seekTo = parseLongField(json, "seekTo");
        item.forcePlay = json.optInt("forcePlay") == 1;
        item.rotation = json.optInt("rotation");
        item.showShare = json.optBoolean("showShare");

        return item;
    }

    /**
     * Parses the field's string form as a long. A missing key gives "" and a non-numeric value
     * makes Long.valueOf throw; both are caught and return 0. For example, "1500" gives 1500 and
     * "abc" gives 0.
     */
    public static long parseLongField(JSONObject json, String field) {
        long v = 0;

        try {
            String seek = json.optString(field, "");
            v = Long.valueOf(seek);
        } catch (Exception e) {}

        return v;
    }
}
