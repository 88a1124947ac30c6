/*
 * Mutable holder that pairs a custom id with a report URL; both fields start null and are accessed
 * through plain getters and setters.
 */
package com.tencent.solromex.social.core.report.realm;

public class RealmIsdSpeedReport {
    private String customId;
    private String reportUrl;
    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
