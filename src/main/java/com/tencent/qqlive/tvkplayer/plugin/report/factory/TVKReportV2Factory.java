/*
 * Builds the V2 quality reports: FeiTian or private parameter reports. Only createReportV2 can
 * return an object, and which one depends on reportType and a player config flag.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdReportBase;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.ITVKFeiTianQualityReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKFeiTianQualityReportImpl;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKLivePeriodQualityReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKPlayerParamReport;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

public class TVKReportV2Factory extends TVKAbstractReportFactory {

    @Override
    public TVKBossCmdReportBase createReportV1(Context context, String reportType) {
        return null;
    }

    @Override
    public TVKLivePeriodQualityReport createLiveReportV2(Context context, String reportType) {
        return null;
    }

    @Override
    public ITVKFeiTianQualityReport createReportV2(Context context, String reportType) {
        // Case-insensitive match, so reportType must be non-null.
        if (reportType.equalsIgnoreCase(REPORT_FEITIAN_V2)) {
            TVKFeiTianQualityReportImpl feitian = new TVKFeiTianQualityReportImpl(context);
            // init runs before the report is returned, so callers get an instance that is already
            // set up.
            feitian.init();
            return feitian;
        } else if (reportType.equalsIgnoreCase(REPORT_PRIVATE_V2)) {
            // With the config flag off, "private_report" falls through and returns null.
            if (TVKMediaPlayerConfig.PlayerConfig.is_private_data_report.getValue()) {
                return new TVKPlayerParamReport(context);
            }
        }
        // Unknown types, and the private type while disabled, both end here.
        return null;
    }


}
