/*
 * Supplies only the live period quality report. Callers reach it through
 * TVKReportFactoryProducer.createLiveReportFactory, and both other create methods here return
 * null.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdReportBase;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.ITVKFeiTianQualityReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKLivePeriodQualityReport;

public class TVKLiveReportV2Factory extends TVKAbstractReportFactory {

    @Override
    public TVKBossCmdReportBase createReportV1(Context context, String reportType) {
        return null;
    }

    @Override
    public ITVKFeiTianQualityReport createReportV2(Context context, String reportType) {
        return null;
    }

    @Override
    public TVKLivePeriodQualityReport createLiveReportV2(Context context, String reportType) {
        // reportType is ignored, so any value, null included, yields a new report built with the
        // given context.
        return new TVKLivePeriodQualityReport(context);
    }
}
