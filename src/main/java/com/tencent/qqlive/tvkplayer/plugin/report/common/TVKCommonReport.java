/*
 * Builds the device, app, player and user fields that each report event in this package starts
 * from; TVKHttpReporter calls getRequiredReportValue and then adds its own request fields to the
 * returned object. Each call creates a fresh TVKProperties and reads every value at that moment,
 * so a caller can add to it without touching any other report.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.common;

import android.os.Build;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;

public class TVKCommonReport
{

	/**
	 * Value written under the devtype key; TVKReportKeys.common documents 2 as the Android
	 * platform.
	 */
	private static final int ANDROID_PHONE_APP = 2;

	public static TVKProperties getRequiredReportValue()
	{

		TVKProperties properties = new TVKProperties();
		properties.put("imei",
				TVKVcSystemInfo.getDeviceIMEI(TVKCommParams.getApplicationContext()));
		properties.put("imsi",
				TVKVcSystemInfo.getDeviceIMSI(TVKCommParams.getApplicationContext()));
		properties.put("mac",
				TVKVcSystemInfo.getDeviceMacAddr(TVKCommParams.getApplicationContext()));
		properties.put("mcc",
				String.valueOf(TVKVcSystemInfo.getMCC(TVKCommParams.getApplicationContext())));
		properties.put("mnc",
				String.valueOf(TVKVcSystemInfo.getMNC(TVKCommParams.getApplicationContext())));
		properties.put("app_ver",
				TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext()));
		properties.put("play_ver",
				TVKVersion.getPlayerVersion());
        properties.put("devid",
                TVKVcSystemInfo.getDeviceID(TVKCommParams.getApplicationContext()));
        properties.put("biz_type",
                TVKVersion.getPlayerChannelId());
        properties.put("qq",
                TVKCommParams.getQQ());
        properties.put("devtype",
                ANDROID_PHONE_APP );
        properties.put("os_ver",
                TVKVcSystemInfo.getOsVersion());
        properties.put("os_ver_int",
                Build.VERSION.SDK_INT);
        // Wall-clock time at which this field set was built, in milliseconds, taken on each call
        // rather than cached.
        properties.put("current_time",
                System.currentTimeMillis() );
        properties.put("guid", TVKCommParams.getStaGuid() );
        properties.put("app_package",TVKVcSystemInfo.getPackageName());
		return properties;
	}

}
