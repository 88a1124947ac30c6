/*
 * Holds the process-wide current and previous page records. Each replacement reports a page-change
 * event through ReportDispatcher, with both pages' names, types and timestamps.
 */
package com.tencent.qapmsdk.athena.b.activity;

import com.tencent.qapmsdk.athena.collect.page.DefaultPageRecord;
import com.tencent.qapmsdk.athena.collect.page.PageRecord;
import com.tencent.qapmsdk.athena.b.view.ReportDispatcher;
import com.tencent.qapmsdk.athena.report.model.ReportEvent;

public class PageTracker {
    private PageRecord current;
    private PageRecord previous;
    /**
     * Created lazily with double-checked locking. volatile ensures other threads see a fully
     * constructed tracker.
     */
    private static volatile PageTracker instance;

    private PageTracker() {
        current = new DefaultPageRecord();
        // Both fields start as the same default record, so before any change the previous page
        // equals the current one.
        previous = current;
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            synchronized (PageTracker.class) {
                if (instance == null) {
                    instance = new PageTracker();
                }
            }
        }
        return instance;
    }

    public PageRecord getCurrent() {
        return current;
    }

    /**
     * Shifts current into previous before reporting, so the event describes the transition. A null
     * value fails in reportPageChange when its getters are called.
     */
    public void setCurrent(PageRecord newValue) {
        this.previous = this.current;
        this.current = newValue;
        reportPageChange();
    }

    private void reportPageChange() {
        ReportEvent reportEvent = new ReportEvent.ReportEventBuilder()
                .setPreviousPageName(previous.getPageName())
                .setPreviousPageType(previous.getPageType())
                .setCurrentPageName(current.getPageName())
                .setCurrentPageType(current.getPageType())
                .setPreviousTime(String.valueOf(previous.getTimestamp()))
                .setCurrentTime(String.valueOf(current.getTimestamp()))
                .setCurrentEnterTime(String.valueOf(current.getTimestamp()))
                .build();
        ReportDispatcher.getInstance().dispatch(reportEvent);
    }
}
