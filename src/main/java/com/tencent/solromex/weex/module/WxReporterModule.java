/*
 * Each JS call looks up the IMtaReportService through ServiceCenter at call time and forwards to
 * it. A call is dropped when the service or the event or page name is null. Custom event
 * parameters are turned into string Properties before they are forwarded.
 */
package com.tencent.solromex.weex.module;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;

import java.util.Map;
import java.util.Properties;

/**
 * Lets Weex scripts report events and page views through the app's MTA report service.
 */
public class WxReporterModule extends WXModule {

    @JSMethod
    public void trackCustomEvent(String eventId, Map<String, Object> params) {
        IMtaReportService reporter = ServiceCenter.getService(IMtaReportService.class);
        if (reporter == null || eventId == null) {
            return;
        }
        // A null or empty map takes the one-argument overload, so no empty Properties is built.
        if (params == null || params.isEmpty()) {
            reporter.trackCustomEvent(eventId);
            return;
        }
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Properties cannot hold null keys or values, so those entries are skipped. Other
            // values become their String.valueOf text, e.g. 3 becomes "3" and true becomes "true".
            if (entry.getKey() != null && entry.getValue() != null) {
                properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // If every entry was skipped, an empty Properties still goes to the two-argument overload
        // here.
        reporter.trackCustomEvent(eventId, properties);
    }

    @JSMethod
    public void trackBeginPage(String pageName) {
        IMtaReportService reporter = ServiceCenter.getService(IMtaReportService.class);
        if (reporter != null && pageName != null) {
            reporter.trackBeginPage(pageName);
        }
    }

    /**
     * Begin and end calls are forwarded independently; nothing here checks that they come in
     * pairs.
     */
    @JSMethod
    public void trackEndPage(String pageName) {
        IMtaReportService reporter = ServiceCenter.getService(IMtaReportService.class);
        if (reporter != null && pageName != null) {
            reporter.trackEndPage(pageName);
        }
    }
}
