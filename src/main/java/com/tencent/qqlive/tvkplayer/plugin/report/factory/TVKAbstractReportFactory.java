package com.tencent.qqlive.tvkplayer.plugin.report.factory;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.plugin.report.product.TVKBossCmdReportBase;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.ITVKFeiTianQualityReport;
import com.tencent.qqlive.tvkplayer.plugin.report.quality.TVKLivePeriodQualityReport;

/**
 * 上报工厂基类
 */
public abstract class TVKAbstractReportFactory {
    // 飞天质量上报
    public static final String REPORT_FEITIAN_V2 = "feitian_report";

    // 私有上报
    public static final String REPORT_PRIVATE_V2 = "private_report";

    // 比特流回看上报
    public static final String REPORT_LOOP_V1 = "boss_cmd_loop";

    // 直播上报
    public static final String REPORT_LIVE_V1 = "boss_cmd_live";

    // 点播上报
    public static final String REPORT_VOD_V1 = "boss_cmd_vod";

    // VV上报
    public static final String REPORT_VV_V1 = "boss_cmd_vv";

    /**
     * 上报类型（V1）
     *
     * @param context    上下文
     * @param reportType 上报类型
     * @return 上报基类
     */
    public abstract TVKBossCmdReportBase createReportV1(Context context, String reportType);

    /**
     * 上报类型（V2）： 飞天质量上报 or 私有上报
     *
     * @param context    上下文
     * @param reportType 上报类型
     * @return 上报实例
     */
    public abstract ITVKFeiTianQualityReport createReportV2(Context context, String reportType);

    /**
     * 上报类型（V2）： 直播质量上报
     *
     * @param context    上下文
     * @param reportType 上报类型
     * @return 上报基类
     */
    public abstract TVKLivePeriodQualityReport createLiveReportV2(Context context, String reportType);
}
