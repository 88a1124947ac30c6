/*
 * Contract for analytics reporting: page begin and end tracking, and error reports. It also has
 * custom events whose overloads take varargs strings, Properties key-values, a process-info flag,
 * begin and end key-value pairs, or the last and current page names.
 */
package com.tencent.solromex.report.api;

import java.util.Properties;

public interface IMtaReporter {

    void trackBeginPage(String pageName);

    void trackEndPage(String pageName);

    void trackCustomEvent(String eventId, String... args);

    void reportError(String message);

    void trackCustomEvent(String eventId);

    void trackCustomEvent(String eventId, boolean includeProcessInfo);

    void trackCustomEvent(String eventId, Properties args);

    void trackCustomEvent(String eventId, Properties args, boolean includeProcessInfo);

    void trackCustomBeginKVEvent(String eventId, Properties args);

    void trackCustomEndKVEvent(String eventId, Properties args);

    void trackCustomEventWithLastPageName(String eventId);

    void trackCustomEventWithLastPageName(String eventId, Properties args);

    void trackCustomEventWithCurAndLastPageName(String eventId, Properties args);
}
