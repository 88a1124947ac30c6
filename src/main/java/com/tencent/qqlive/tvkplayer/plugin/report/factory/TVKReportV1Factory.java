/*
 * Builds the V1 boss command reports by matching reportType against the four V1 keys inherited
 * from TVKAbstractReportFactory. The V2 and live methods always return null, so a caller must ask
 * this factory only for V1 reports.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdLiveReport;
import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdLoopReport;
import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdReportBase;
import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdVodReport;
import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdVvReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.ITVKFeiTianQualityReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKLivePeriodQualityReport;

public class TVKReportV1Factory extends TVKAbstractReportFactory {

    @Override
    public TVKBossCmdReportBase createReportV1(Context context, String reportType) {
        // The match ignores case, so "BOSS_CMD_VOD" selects the VOD report just as "boss_cmd_vod"
        // does. reportType must be non-null because a method is called on it.
        if (reportType.equalsIgnoreCase(REPORT_VOD_V1)) {
            return new TVKBossCmdVodReport(context);
        } else if (reportType.equalsIgnoreCase(REPORT_LIVE_V1)) {
            return new TVKBossCmdLiveReport(context);
        } else if (reportType.equalsIgnoreCase(REPORT_LOOP_V1)) {
            return new TVKBossCmdLoopReport(context);
        } else if (reportType.equalsIgnoreCase(REPORT_VV_V1)) {
            return new TVKBossCmdVvReport(context);
        }
        // Any other type, the V2 keys included, gives null, so callers must check the result.
        return null;
    }

    @Override
    public ITVKFeiTianQualityReport createReportV2(Context context, String reportType) {
        return null;
    }

    @Override
    public TVKLivePeriodQualityReport createLiveReportV2(Context context, String reportType) {
        return null;
    }
}
