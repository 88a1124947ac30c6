// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.sdkwrapper.DataStatistics;

import com.tencent.msdk.framework.mlog.MLog;

import java.util.Map;

/** MSDK's event statistics: events are dropped (logged). */
public class DataStatistics {
    private static final DataStatistics INSTANCE = new DataStatistics();

    public static DataStatistics getInstance() {
        return INSTANCE;
    }

    public void ReportStatEvent(boolean success, String name, Map<String, String> params) {
        MLog.d("ReportStatEvent dropped: " + name + " " + success);
    }
}
