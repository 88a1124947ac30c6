// Stand-in for XG push SDK (not served): only the members this project calls, written from its callers.
package com.tencent.android.tpush;

/** A pass-through message delivered by XG. */
public class XGPushTextMessage {
    private String title = "";
    private String content = "";
    private String customContent = "";

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
