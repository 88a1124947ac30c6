/*
 * Collects business return codes and turns stored ones into a report URL. report first asks the
 * inherited needReport gate and, when it passes, hands the event name, code, cost and sample
 * argument to the IsdReportManager singleton. getReturnCodeReportURL is called later with a list
 * of stored records. It builds one GET URL from fixed header fields, device and network fields,
 * and then four numbered fields for each record.
 */
package com.tencent.solromex.social.core.report.isdhabo;

import android.os.Build;

import com.tencent.solromex.social.core.report.realm.RealmIsdCodeReport;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.NetworkStateUtils;

import java.util.List;

public class IsdReturnCodeReporter extends IsdReporter {

    private static final String TAG = "IsdReturnCodeReporter";

    /**
     * 添加一条返回业务返回码混合上报记录
     *
     * @param eventName 事件名
     * @param code      返回码
     * @param cost      事件耗时
     */
    public static void report(String eventName, int code, long cost) {
        // The shorter overload passes 10 as the sample argument.
        report(eventName, code, cost, 10);
    }

    /**
     * 上报返回码信息
     */
    public static void report(String eventName, int code, long cost, int sampleByTenPercent) {
        // When the gate returns false, the record is dropped and nothing reaches the manager.
        if (!needReport(sampleByTenPercent)) {
            return;
        }

        IsdReportManager.getInstance().putInReturnCodeReport(eventName, code, cost, sampleByTenPercent);
    }

    /**
     * 通过不定个数的property对象生成http request url
     */
    public static String getReturnCodeReportURL(List<RealmIsdCodeReport> properties) {
        String url = "https://report.example/code.cgi?";

        // Underscores and spaces are stripped and the result is cut to 10 characters, e.g. brand
        // "Foo Bar_Phone" becomes "FooBarPhone" and then "FooBarPhon". This keeps the "_" that
        // joins brand and model in the device field the only underscore.
        String deviceName = Build.BRAND.replaceAll("_", "").replaceAll(" ", "");
        if (deviceName.length() > 10) {
            deviceName = deviceName.substring(0, 10);
        }

        String deviceId = Build.MODEL.replaceAll("_", "").replaceAll(" ", "");
        if (deviceId.length() > 10) {
            deviceId = deviceId.substring(0, 10);
        }

        String apn = NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext());

        // Names the four per-record fields, in the order of the suffixes _1 to _4.
        String keyName = "cgi,type,code,time";
        url += getHTTPParameterString("domain", "client.example");
        url += "&" + getHTTPParameterString("appid", "YOUR_APP_ID");
        url += "&" + getHTTPParameterString("device", deviceName + "_" + deviceId);
        url += "&" + getHTTPParameterString("platform", "android");
        url += "&" + getHTTPParameterString("apn", apn);
        url += "&" + getHTTPParameterString("key", keyName);
        // Numbering starts at 1, giving 1_1..1_4, 2_1..2_4 and so on; an empty list yields only
        // the header fields.
        int index = 0;
        for (RealmIsdCodeReport property : properties) {
            ++index;

            url += "&" + getHTTPParameterString(index + "_1", property.getEventName());

            int code = property.getCode();
            // Code 0 is typed "1" and any other code is typed "2", e.g. -5 gives type 2 with raw
            // code -5.
            String codeType = "1";
            if (code != 0) {
                codeType = "2";
            }
            url += "&" + getHTTPParameterString(index + "_2", codeType);
            url += "&" + getHTTPParameterString(index + "_3", "" + code);
            url += "&" + getHTTPParameterString(index + "_4", "" + property.getCostTime());
        }

        return url;
    }
}
