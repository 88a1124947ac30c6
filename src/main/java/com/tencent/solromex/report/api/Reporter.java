/*
 * Static facade over one process-wide IMtaReporter held in a static field. setReporter installs
 * the delegate, and every other method passes its arguments unchanged to the same-named method on
 * it. Until a reporter is set, or after it is set to null, every call returns without reporting.
 * Calls made earlier are lost, not queued.
 */
package com.tencent.solromex.report.api;

import java.util.Properties;

@Deprecated
public class Reporter {
    /**
     * The only state here; null turns all reporting calls into no-ops.
     */
    private static IMtaReporter sReporter;

    /**
     * Replaces any previous reporter; passing null turns reporting off.
     */
    public static void setReporter(IMtaReporter reporter) {
        Reporter.sReporter = reporter;
    }

    public static void trackBeginPage(String pageName) {
        // The same null guard opens every method, so calls before setReporter are dropped, not
        // buffered.
        if (sReporter == null) {
            return;
        }
        sReporter.trackBeginPage(pageName);
    }

    public static void trackEndPage(String pageName) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackEndPage(pageName);
    }

    /**
     * The varargs array is passed through as-is; a call with no extra strings passes an empty
     * array.
     */
    public static void trackCustomEvent(String eventId, String... args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEvent(eventId, args);
    }

    public static void reportError(String error) {
        if (sReporter == null) {
            return;
        }
        sReporter.reportError(error);
    }

    public static void trackCustomEvent(String eventId) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEvent(eventId);
    }

    /**
     * The flag is passed on untouched; what process info means is up to the installed reporter.
     */
    public static void trackCustomEvent(String eventId, boolean includeProcessInfo) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEvent(eventId, includeProcessInfo);
    }

    public static void trackCustomEvent(String eventId, Properties args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEvent(eventId, args);
    }

    public static void trackCustomEvent(String eventId, Properties args, boolean includeProcessInfo) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEvent(eventId, args, includeProcessInfo);
    }

    /**
     * Begin and end key-value events are forwarded separately; pairing them by eventId is left to
     * the reporter.
     */
    public static void trackCustomBeginKVEvent(String eventId, Properties args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomBeginKVEvent(eventId, args);
    }

    public static void trackCustomEndKVEvent(String eventId, Properties args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEndKVEvent(eventId, args);
    }

    /**
     * 用户行为统计
     *
     * @param eventId 事件id
     */
    public static void trackCustomEventWithLastPageName(String eventId) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEventWithLastPageName(eventId);
    }

    /**
     * 用户行为统计
     *
     * @param eventId 事件id
     * @param args    要传递的参数
     */
    public static void trackCustomEventWithLastPageName(String eventId, Properties args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEventWithLastPageName(eventId, args);
    }

    /**
     * 用户行为统计
     *
     * @param eventId 事件id
     * @param args    要传递的参数
     */
    public static void trackCustomEventWithCurAndLastPageName(String eventId, Properties args) {
        if (sReporter == null) {
            return;
        }
        sReporter.trackCustomEventWithCurAndLastPageName(eventId, args);
    }
}
