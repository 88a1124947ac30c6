// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.api;

/** A local notification description (values not set stay -1 or ""). */
public class LocalMessage {
    /**
     * MSDK's LocalMessage has setters for these fields; this stub has none, so each field keeps
     * its default.
     */
    private int type = -1;
    private String title = "";
    private String content = "";
    private String date = "";
    private String hour = "";
    private String min = "";
    private String intent = "";
    private String url = "";
    private String activity = "";
    private int action_type = -1;
    private long builderId = -1;
    private String custom_content = "";
    private String icon_res = "";
    private int icon_type = -1;
    private int lights = -1;
    private String packageDownloadUrl = "";
    private String packageName = "";
    private int ring = -1;
    private String ring_raw = "";
    private String small_icon = "";
    private int style_id = -1;
    private int vibrate = -1;

    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getDate() { return date; }
    public String getHour() { return hour; }
    public String getMin() { return min; }
    public String getIntent() { return intent; }
    public String getUrl() { return url; }
    public String getActivity() { return activity; }
    public int getAction_type() { return action_type; }
    public long getBuilderId() { return builderId; }
    public String getCustom_content() { return custom_content; }
    public String getIcon_res() { return icon_res; }
    public int getIcon_type() { return icon_type; }
    public int getLights() { return lights; }
    public String getPackageDownloadUrl() { return packageDownloadUrl; }
    public String getPackageName() { return packageName; }
    public int getRing() { return ring; }
    public String getRing_raw() { return ring_raw; }
    public String getSmall_icon() { return small_icon; }
    public int getStyle_id() { return style_id; }
    public int getVibrate() { return vibrate; }

    @Override
    public String toString() {
        return "LocalMessage{type=" + type + ", title=" + title + ", content=" + content + ", date=" + date
                + ", hour=" + hour + ", min=" + min + "}";
    }
}
