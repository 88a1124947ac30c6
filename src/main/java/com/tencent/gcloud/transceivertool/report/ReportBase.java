/*
 * Collects device and app details and forwards events and binary payloads to an optional reporting
 * library that it finds by reflection, so the library need not be present at build time. A caller
 * first gets the singleton and calls init, which records the ids, reads Build fields and probes
 * for the library. After that, report2Tdm merges common fields with event fields and invokes the
 * event method, while upload2Tdm invokes the binary method and turns the outcome into an ErrorCode
 * key. The reflected instance, methods and availability flag are static, while the common fields
 * live on the single instance.
 */
package com.tencent.gcloud.transceivertool.report;

import android.os.Build;

import com.tencent.gcloud.transceivertool.constant.ConfigConsts;
import com.tencent.gcloud.transceivertool.constant.ErrorCode;
import com.tencent.gcloud.transceivertool.util.LogUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ReportBase {

    private static String TAG = ConfigConsts.LOG_TAG;

    /**
     * Reflection handles filled by checkReportSdk. A handle stays null if its lookup, or any step
     * before it, fails, and both send methods check the handles before invoking.
     */
    private static Object sTDMInstance;
    private static Method sMethodReportDataToTDMBin;
    private static Method sMethodReportDataToTDMMap;
    /**
     * Set to true only when the probe finds a user id longer than three characters. Nothing here
     * sets it back to false, so re-running init after a success keeps it true.
     */
    private static boolean mIsTDMAvailable = false;

    private String open_id;
    private String appid;

    private String manufacturer;
    private String model;
    private String mobile_type;
    private String sdk_version;
    private String os_type;
    private String os_version;

    /**
     * Created eagerly. Its fields stay null until init runs, so reports made before init carry
     * null values.
     */
    private static final ReportBase ourInstance = new ReportBase();

    public static ReportBase getInstance() {
        return ourInstance;
    }

    private ReportBase() {
    }

    /**
     * Loads the class by name, gets its instance through getInstance, and resolves
     * reportEvent(int, String, Map) and reportBinary(int, String, byte[], int) by exact parameter
     * types. Availability then depends on the user id: a four-character id enables reporting and a
     * three-character one does not. Any Throwable, including a missing class or a null id, is
     * caught and logged, and the flag is left unchanged.
     */
    private static void checkReportSdk() {
        try {
            // tdm
            Class<?> classTDataMaster = Class.forName("com.tencent.tdm.TDataMaster");
            Method methodTDMgetInstance = classTDataMaster.getMethod("getInstance");
            sTDMInstance = methodTDMgetInstance.invoke(null);
            sMethodReportDataToTDMMap = classTDataMaster.getMethod("reportEvent", new Class[]{
                    int.class, String.class, Map.class});
            sMethodReportDataToTDMBin = classTDataMaster.getMethod("reportBinary", new Class[]{
                    int.class, String.class, byte[].class, int.class});
            Method methodTDMgetUid = classTDataMaster.getMethod("getTDMUID");
            String tdmUid = (String) methodTDMgetUid.invoke(sTDMInstance);
            LogUtil.d(TAG, "ReportBase: tdmUid is " + tdmUid);
            if (tdmUid.length() > 3){
                LogUtil.d(TAG, "ReportBase: tdm is avaiable.");
                mIsTDMAvailable = true;
            }
            else{
                LogUtil.d(TAG, "ReportBase: tdm is not available.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.d(TAG, "ReportBase: check tdm exception. ");
        }
    }

    /**
     * Must run before reporting because it fills the common fields and performs the library probe.
     * Calling it again overwrites the ids and repeats the probe.
     */
    public void init(String open_id, String appid){
        this.appid = appid;
        this.open_id = open_id;

        // init system and version
        this.mobile_type = String.valueOf(isRunningOnEmulator());
        this.os_type = "android";
        this.model = Build.MODEL;
        this.os_version = Build.VERSION.RELEASE;
        this.manufacturer = Build.MANUFACTURER;
        this.sdk_version = ConfigConsts.VERSION;

        // check if report sdk is ok.
        checkReportSdk();
    }

    /**
     * Common fields are built first and then overwritten by base_info on any shared key, so a
     * caller can override appid, for example. The event is sent as "ENQ_" plus its name, so "ping"
     * becomes "ENQ_ping". A null base_info makes putAll throw before anything is sent. Failures
     * during invoke are only logged, so the caller gets no signal.
     */
    public void report2Tdm(String eventName, HashMap<String, String> base_info) {
        Map<String, String> cmnInfo = generateCommonInfo();
        cmnInfo.putAll(base_info);          // merge base_info and common info
        LogUtil.d(TAG, cmnInfo.toString());
        if (mIsTDMAvailable && sTDMInstance != null && sMethodReportDataToTDMMap != null) {
            try {
                sMethodReportDataToTDMMap.invoke(sTDMInstance, ConfigConsts.TDM_SRCID,
                        "ENQ_" + eventName, cmnInfo);
            } catch (Exception e) {
                LogUtil.d(TAG, "ReportBase:report2Tdm: exception.");
            }
        }
        else {
            LogUtil.d(TAG, "ReportBase:report2Tdm: tdm reportEvent is not Available");
        }
    }

    /**
     * Returns 0 (SUCCESS) when invoke does not throw, 807 when invoking throws, and 808 when the
     * library was not found available. The library method's own return value is ignored.
     */
    public int upload2Tdm(String md5sum, byte[] serlist, int serlistLen){

        if (mIsTDMAvailable && sTDMInstance != null && sMethodReportDataToTDMBin != null) {
            try {
                sMethodReportDataToTDMBin.invoke(sTDMInstance, ConfigConsts.TDM_SRCID,
                        md5sum, serlist, serlistLen);

                return ErrorCode.SUCCESS.getKey();
            } catch (Exception e) {
                LogUtil.d(TAG, "ReportBase:upload2Tdm: exception.");
                return ErrorCode.ERROR_REPORTER_UNAVAIL.getKey();
            }
        }
        else {
            LogUtil.d(TAG, "ReportBase:upload2Tdm: tdm reportBinary is not Available");
            return ErrorCode.ERROR_REPORTER_EXE_FAIL.getKey();
        }
    }


    /**
     * Builds a new map on every call, so report2Tdm can merge into it freely. report_time is
     * device-local time in the default locale, written as 14 digits from year down to second.
     */
    private Map<String, String> generateCommonInfo(){
        Map<String, String> info = new HashMap<>();
        info.put("report_time", new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault()).format(new Date()));
        info.put("sdk_version", this.sdk_version);
        info.put("appid", this.appid);
        info.put("manufacturer", this.manufacturer);
        info.put("model", this.model);
        info.put("mobile_type", this.mobile_type);
        info.put("open_id", this.open_id);
        info.put("os_type", this.os_type);
        info.put("os_version", this.os_version);
        return info;
    }

    /**
     * Returns true if any of the listed Build fields contains its substring. String.contains is
     * case-sensitive, so a brand "Generic" would not match "generic".
     */
    private static boolean isRunningOnEmulator() {
        return Build.BRAND.contains("generic")
                || Build.DEVICE.contains("generic")
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.PRODUCT.contains("vbox86p")
                || Build.DEVICE.contains("vbox86p")
                || Build.HARDWARE.contains("vbox86");
    }


}
