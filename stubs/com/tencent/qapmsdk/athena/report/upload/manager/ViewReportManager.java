// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.report.upload.manager;

/** Uploads view reports. Nothing is collected here, so there is nothing to flush. */
public class ViewReportManager {
    private static final ViewReportManager INSTANCE = new ViewReportManager();

    public static ViewReportManager getInstance() {
        return INSTANCE;
    }

    public void flush() {
    }
}
