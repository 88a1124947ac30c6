// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

import java.util.HashMap;

/** A local notification to schedule through XG. */
public class XGLocalMessage {
    /**
     * Set values are only stored, and nothing in this stub reads them back;
     * XGPush4Msdk.addLocalNotification here logs just the toString below and returns -1, so no
     * notification is scheduled.
     */
    private int type;
    private String title;
    private String content;
    private String date;
    private String hour;
    private String min;
    private String intent;
    private String url;
    private String activity;
    private int action_type;
    private long builderId;
    private HashMap<String, String> customContent;
    private String icon_res;
    private int icon_type;
    private int lights;
    private String packageDownloadUrl;
    private String packageName;
    private int ring;
    private String ring_raw;
    private String small_icon;
    private int style_id;
    private int vibrate;

    public void setType(int type) { this.type = type; }
    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
    public void setDate(String date) { this.date = date; }
    public void setHour(String hour) { this.hour = hour; }
    public void setMin(String min) { this.min = min; }
    public void setIntent(String intent) { this.intent = intent; }
    public void setUrl(String url) { this.url = url; }
    public void setActivity(String activity) { this.activity = activity; }
    public void setAction_type(int action_type) { this.action_type = action_type; }
    public void setBuilderId(long builderId) { this.builderId = builderId; }
    public void setCustomContent(HashMap<String, String> customContent) { this.customContent = customContent; }
    public void setIcon_res(String icon_res) { this.icon_res = icon_res; }
    public void setIcon_type(int icon_type) { this.icon_type = icon_type; }
    public void setLights(int lights) { this.lights = lights; }
    public void setPackageDownloadUrl(String packageDownloadUrl) { this.packageDownloadUrl = packageDownloadUrl; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setRing(int ring) { this.ring = ring; }
    public void setRing_raw(String ring_raw) { this.ring_raw = ring_raw; }
    public void setSmall_icon(String small_icon) { this.small_icon = small_icon; }
    public void setStyle_id(int style_id) { this.style_id = style_id; }
    public void setVibrate(int vibrate) { this.vibrate = vibrate; }

    @Override
    public String toString() {
        return "XGLocalMessage{title=" + title + ", content=" + content + ", date=" + date + "}";
    }
}
