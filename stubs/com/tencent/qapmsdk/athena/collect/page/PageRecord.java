// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.collect.page;

/** A page the user is on: name, type, title and entry time. */
public class PageRecord {
    private String pageName = "";
    private String pageTitle = "";
    private final long timestamp = System.currentTimeMillis();

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getPageType() {
        return "activity";
    }

    public long getTimestamp() {
        return timestamp;
    }
}
