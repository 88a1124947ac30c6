/*
 * Static entry points that each build a new factory instance on every call, with no caching, for
 * V1, V2 or live reports.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.factory;

/**
 * 上报工厂类
 */
public class TVKReportFactoryProducer {

    public static TVKAbstractReportFactory createReportV1Factory() {
        return new TVKReportV1Factory();
    }

    public static TVKAbstractReportFactory createReportV2Factory() {
        return new TVKReportV2Factory();
    }

    public static TVKAbstractReportFactory createLiveReportFactory() {
        return new TVKLiveReportV2Factory();
    }
}
