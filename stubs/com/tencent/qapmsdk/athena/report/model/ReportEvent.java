// Stand-in for QAPM performance SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qapmsdk.athena.report.model;

/** A page-change report. */
public class ReportEvent {
    private ReportEvent() {
    }

    public static class ReportEventBuilder {
        public ReportEventBuilder setPreviousPageName(String v) { return this; }
        public ReportEventBuilder setPreviousPageType(String v) { return this; }
        public ReportEventBuilder setCurrentPageName(String v) { return this; }
        public ReportEventBuilder setCurrentPageType(String v) { return this; }
        public ReportEventBuilder setPreviousTime(String v) { return this; }
        public ReportEventBuilder setCurrentTime(String v) { return this; }
        public ReportEventBuilder setCurrentEnterTime(String v) { return this; }

        public ReportEvent build() {
            return new ReportEvent();
        }
    }
}
