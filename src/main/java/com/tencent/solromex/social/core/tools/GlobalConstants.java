/*
 * Computes device and app identity values from the global application context and caches them in
 * static fields for the life of the process. The cached strings treat empty as not yet computed,
 * so a result that comes out empty is computed again on the next call. getPhoneInfo gathers these
 * values, plus channel, screen and network state, into one Login.PhoneInfo that stays cached until
 * clearPhoneInfo is called.
 */
package com.tencent.solromex.social.core.tools;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.msdk.pf.WGPfManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.InstallationDeviceId;
import com.zennoren.lib.utils.NetworkStateUtils;
import com.zennoren.lib.utils.network.NetworkUtil;

import solromex.Login;

import java.io.InputStream;
import java.util.Properties;

public class GlobalConstants {
    public static final String UserAgentAddition = "solromex/0.0.340.11075;";
    public static final String STRANGE_MESSAGE_DESC = "[收到未知消息，请升级最新版查看]";

    private static String sAndroidId = "";
    private static String clientVersion = "";
    private static String clientVersionWithVersionCode = "";
    private static String deviceInfo = "";
    private static String sRdmBuildInfo = "";
    private static Login.PhoneInfo sPhoneInfo;

    public static String getAndroidId() {
        if (!TextUtils.isEmpty(sAndroidId)) {
            return sAndroidId;
        }
        // An empty id is not cached, so the lookup repeats until it yields something.
        sAndroidId = InstallationDeviceId.id(BaseAppLike.getGlobalContext());
        return sAndroidId;
    }

    /**
     * Builds AND_<manufacturer>_<model>_<SDK_INT>, with underscores stripped from each name so
     * they appear only as separators, and each name cut to 10 characters. Manufacturer
     * Acme_Mobile_Ltd, model X_20 and SDK 33 give AND_AcmeMobile_X20_33.
     */
    public static String getDeviceInfo() {
        if (!TextUtils.isEmpty(deviceInfo)) {
            return deviceInfo;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("AND" + "_");
        String mMnf = android.os.Build.MANUFACTURER;
        String mDevModle = Build.MODEL;
        mMnf = mMnf.replaceAll("_", "");
        if (mMnf.length() > 10) {
            mMnf = mMnf.substring(0, 10);
        }
        sb.append(mMnf);
        sb.append("_");
        mDevModle = mDevModle.replaceAll("_", "");
        if (mDevModle.length() > 10) {
            mDevModle = mDevModle.substring(0, 10);
        }
        sb.append(mDevModle + "_");
        sb.append(android.os.Build.VERSION.SDK_INT);
        deviceInfo = sb.toString();
        return deviceInfo;
    }

    /**
     * Falls back to a fixed literal when the package is not found. A null versionName is appended
     * as the text null.
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(clientVersion)) {
            return clientVersion;
        }
        StringBuilder sb = new StringBuilder("");
        PackageInfo applicationInfo;
        PackageManager manager = BaseAppLike.getGlobalContext().getPackageManager();
        try {
            applicationInfo = manager.getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            String name = applicationInfo.versionName;
            sb.append(name);
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("0.0.0.000");
        }
        clientVersion = sb.toString();
        return clientVersion;
    }

    /**
     * Appends _<versionCode> to getVersionName, so 1.2.3 and 45 give 1.2.3_45; if the package
     * lookup fails, _0 is appended.
     */
    public static String getClientVersionWithVersionCode() {
        if (!TextUtils.isEmpty(clientVersionWithVersionCode)) {
            return clientVersionWithVersionCode;
        }
        StringBuilder sb = new StringBuilder(getVersionName());
        PackageInfo applicationInfo;
        PackageManager manager = BaseAppLike.getGlobalContext().getPackageManager();
        try {
            applicationInfo = manager.getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            sb.append("_");
            sb.append(applicationInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("_0");
        }
        clientVersionWithVersionCode = sb.toString();
        return clientVersionWithVersionCode;
    }

    /**
     * Loads the asset as a Java properties file and keeps its BUILD_INFO entry. A missing asset or
     * key leaves the value empty, so the asset is read again on each call.
     */
    public static String getRdmBuildInfo() {
        if (!TextUtils.isEmpty(sRdmBuildInfo)) {
            return sRdmBuildInfo;
        }
        InputStream inStream = null;
        try {
            inStream = BaseAppLike.getGlobalContext().getResources().getAssets().open("rdm_build_info.txt");
            Properties properties = new Properties();
            properties.load(inStream);
            inStream.close();
            sRdmBuildInfo = properties.getProperty("BUILD_INFO", "");
        } catch (Exception e) {
            Logger.e("GlobalConstants", "getRdmBuildInfo error", e);
        }
        // Covers the path where an exception skipped the close inside the try.
        if (inStream != null) {
            try {
                inStream.close();
            } catch (Exception e) {
                Logger.e("GlobalConstants", "getRdmBuildInfo close stream error", e);
            }
        }
        return sRdmBuildInfo;
    }

    public static void clearPhoneInfo() {
        sPhoneInfo = null;
    }

    /**
     * Cached until clearPhoneInfo is called, so network type, operator, channel and screen size
     * keep the values read at the first call after that.
     */
    public static Login.PhoneInfo getPhoneInfo() {
        if (sPhoneInfo != null) {
            return sPhoneInfo;
        }
        String phoneBrand = Build.BRAND;
        String version = android.os.Build.VERSION.RELEASE;
        String appVersion = "0.0.1.0";
        String channelId = "000000000";
        int buildNo = 0;
        String networkOperator = "";
        String networkType = "";
        String phoneModule = "";

        Login.PhoneInfo.Builder phoneInfo = Login.PhoneInfo.newBuilder();

        PackageInfo packageInfo;
        PackageManager manager = BaseAppLike.getGlobalContext().getPackageManager();
        // A failure here keeps the defaults for whatever is not yet read. If the package lookup
        // fails, version and build number both stay at their defaults. If only the metadata bundle
        // is missing, the version is kept and buildNo stays 0. A bundle without RdmBuildNo gives
        // getInt's default.
        try {
            packageInfo = manager.getPackageInfo(BaseAppLike.getGlobalContext().getPackageName(), 0);
            appVersion = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            ApplicationInfo appInfo2 = manager.getApplicationInfo(BaseAppLike.getGlobalContext().getPackageName(), PackageManager.GET_META_DATA);
            buildNo = appInfo2.metaData.getInt("RdmBuildNo", 8888);
        } catch (Exception e) {
            e.printStackTrace();
        }

        channelId = getChannelId();
        networkType = NetworkStateUtils.getNetType(BaseAppLike.getGlobalContext());
        networkOperator = NetworkUtil.getNetworkOperatorName();


        // Brand and model lose underscores, spaces and hyphens before the 10-character cut, so a
        // model of Pro Max-5_G becomes ProMax5G. The OS release string is used unchanged.
        phoneBrand = Build.BRAND.replaceAll("_", "");
        phoneBrand = phoneBrand.replaceAll(" ", "");
        phoneBrand = phoneBrand.replaceAll("-", "");
        if (phoneBrand.length() > 10) {
            phoneBrand = phoneBrand.substring(0, 10);
        }

        phoneModule = android.os.Build.MODEL;
        phoneModule = phoneModule.replaceAll("_", "");
        phoneModule = phoneModule.replaceAll(" ", "");
        phoneModule = phoneModule.replaceAll("-", "");
        if (phoneModule.length() > 10) {
            phoneModule = phoneModule.substring(0, 10);
        }

        phoneInfo.setPhoneSystem(Login.PhoneSystem.kPhoneAndroid.getNumber())
                .setPhoneBrand(phoneBrand)
                .setPhoneModule(phoneModule)
                .setPhoneVersion(version)
                .setAppVersion(appVersion)
                .setBuildNo(String.valueOf(buildNo))
                .setChannel(channelId)
                .setClientUuid(getAndroidId())
                .setScreenWidth(ScreenManager.getScreenWidthPx())
                .setScreenHeight(ScreenManager.getScreenHeightPx())
                .setNetworkOperator(networkOperator)
                .setNetworkType(networkType);

        sPhoneInfo = phoneInfo.build();

        return sPhoneInfo;
    }



    /**
     * In real debug mode, a stored debug_channel_id wins if it parses as a long. The parse only
     * validates, and the original string is returned: 12345 comes back as is, while abc is logged
     * and ignored. Otherwise the channel comes from WGPfManager.
     */
    public static String getChannelId() {
        if (SocialUtil.isRealDebugMode()) {
            String debugChannelId = SharePreferenceManager.getInstance().getGlobalStaticSP()
                    .getString("debug_channel_id", "");
            if (!TextUtils.isEmpty(debugChannelId)) {
                try {
                    long channelId = Long.parseLong(debugChannelId);
                    Logger.e("GlobalConstants", "getChannelId return debug channelId - " + debugChannelId);
                    return debugChannelId;
                } catch (Exception e) {
                    Logger.e("GlobalConstants", "getChannelId debug channel error - " + debugChannelId);
                }
            }
        }
        return WGPfManager.getInstance().getChannelId();
    }

}
