/*
 * Callbacks shared by the debug drawer and select dialog for dump, report and log-point actions.
 */
package com.tencent.solromex.social.module.setting.debug.debuggesture;

import android.view.View;

public interface DebugGestureViewListener {

    void onDebugDumpRequested();

    //上报今天的日志
    void onReportTodayRequested();

    //上报日志和截屏
    void onReportWithScreenshotRequested(final View view);

    //打一个日志点
    void onLogWriteRequested();

}
