/*
 * Reporting entry points whose bodies are empty, so calling them has no effect.
 */
package com.tencent.solromex.social.core.report.selfreport;

public class DataReportUtil {

    public static void report(int infoId, int trex, int bigTrex, int heatMapTrex, int amsTrex) {
    }

    public static void becomeBackground() {
    }
}
