/*
 * Plain data holder for one timed report task, filled by ReportUtil and matched in ReportManager
 * by its key.
 */
package com.tencent.solromex.social.core.report.custom;

import com.tencent.solromex.social.core.report.alarm.AlarmReportConstants;

public class ReportTaskItem {

    public String mEventName = "";

    public String mCustomId = "";

    public long mStartTime = 0;

    public long mTaskName = 0;

    public long mLimitTime = 0;
    public boolean mHasReported = false;
    public int mReturnCode = 0;

    public AlarmReportConstants.Developer mDeveloper;

    /**
     * Joins name and custom id with an underscore; "login_qq" with an empty id gives "login_qq_".
     */
    public String getKey() {
        return mEventName + "_" + mCustomId;
    }

}
