// Stand-in for ODK statistics SDK (not served): only the members this project calls, written from its callers.
package com.tencent.odk.player;

/** The app key that ODK events are reported under. */
public class OdkStatReportedInfo {
    private String appKey;

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }
}
