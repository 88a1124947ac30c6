/*
 * Stores hot-fix state in the private SharedPreferences file "hotfix". It holds the target .so's
 * name, MD5, version and rollback flag, the .so currently in use together with the MSDK version,
 * and two int switches. One lazily created instance opens the file from HFTool's application. If
 * that application is null, every setter does nothing and each getter falls back as its own code
 * shows. Writes use commit, so each call blocks until the values are saved.
 */
package com.tencent.msdk.sohotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.msdk.sohotfix.model.TargetSoInfo;
import com.tencent.msdk.tools.Logger;

public class HFConfig {

    private static String TAG = "HFConfig";

    public static final String MSDK_VERSION = "msdk_version";
    public static final String ROLL_BACK = "rollback";

    private static final String SP_NAME = "hotfix";

    private static final String CURRENT_SO_VERSION = "current_so_version";
    private static final String CURRENT_SO_MD5 = "current_so_md5";

    private static final String TARGET_SO_NAME = "target_so_name";
    private static final String TARGET_SO_MD5 = "target_so_md5";
    private static final String TARGET_SO_VERSION = "target_so_version";

    private static final String HF_SO_CRASH_AFTER_LOAD = "hf_so_crash_after_load";
    /**
     * release包中hotfix的开关，默认是1
     */
    private static final String HF_ENABLE_IN_RELEASE = "hf_enable_in_release";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile HFConfig hfConfigInstance = null;

    private SharedPreferences sharedPreferences;
    private Context mContext;

    public static HFConfig getInstance() {
        if (hfConfigInstance == null) {
            synchronized (HFConfig.class) {
                if (hfConfigInstance == null) {
                    hfConfigInstance = new HFConfig();
                }
            }
        }

        return hfConfigInstance;
    }

    private HFConfig() {
        // The context is read once, so an instance created before HFTool has an application keeps
        // a null preferences handle for the life of the process.
        mContext = HFTool.getApplication();
        if (mContext != null) {
            sharedPreferences = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public void setSPConfigString(String key, String value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Returns null, not _default, when preferences are missing or the key is empty. When the file
     * is open, absent keys return _default.
     */
    public String getSPConfigString(String key, String _default) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            return sharedPreferences.getString(key, _default);
        }
        return null;
    }

    public void setSPConfigInt(String key, int value) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(key, value);
            editor.commit();
        }
    }

    public int getSPConfigInt(String key, int _default) {
        if (sharedPreferences != null && !TextUtils.isEmpty(key)) {
            return sharedPreferences.getInt(key, _default);
        }
        return _default;
    }

    // 更新目标TargetSoInfo
    public void updateSPTargetInfo(TargetSoInfo targetSoInfo) {
        // All four target values go through one editor, so a single commit writes them together.
        // ROLL_BACK is a public key that getSPConfigInt can also read.
        if (sharedPreferences != null && targetSoInfo != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(TARGET_SO_VERSION, targetSoInfo.getSoVersion());
            editor.putString(TARGET_SO_MD5, targetSoInfo.getSoMD5());
            editor.putString(TARGET_SO_NAME, targetSoInfo.getSoName());
            editor.putInt(ROLL_BACK, targetSoInfo.getRollback());
            editor.commit();
        }
    }

    // 更新当前使用的SoInfo
    public void updateSPCurrentInfo(int version, String md5, String msdkVersion) {
        // Logs before the null check, so the values appear in the log even when nothing is saved.
        Logger.d(TAG, "<updateSPCurrentInfo>version:" + version + "md5:" + md5);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(CURRENT_SO_VERSION, version);
            editor.putString(CURRENT_SO_MD5, md5);
            editor.putString(MSDK_VERSION, msdkVersion);
            editor.commit();
        }
    }

    // 从本地SP中获取目标TargetSoInfo信息
    public TargetSoInfo getTargetInfoFromSP() {
        // Absent keys come back as version and rollback -1 and as null name and MD5, so a version
        // of -1 shows no target was ever saved. Without preferences the object is returned exactly
        // as freshly constructed.
        TargetSoInfo targetSoInfo = new TargetSoInfo();
        if (sharedPreferences != null) {
            int version = sharedPreferences.getInt(TARGET_SO_VERSION, -1);
            int rollback = sharedPreferences.getInt(ROLL_BACK, -1);
            String name = sharedPreferences.getString(TARGET_SO_NAME, null);
            String md5 = sharedPreferences.getString(TARGET_SO_MD5, null);
            targetSoInfo.setSoVersion(version);
            targetSoInfo.setSoName(name);
            targetSoInfo.setSoMD5(md5);
            targetSoInfo.setRollback(rollback);
        }
        return targetSoInfo;
    }

    public void setIsHotfixEnableInRelease(int value) {
        setSPConfigInt(HF_ENABLE_IN_RELEASE, value);
    }

    public int getIsHotfixEnableInRelease() {
        // Defaults to 1 when the value is unset or preferences are missing.
        return getSPConfigInt(HF_ENABLE_IN_RELEASE, 1);
    }

    public void setIsSoCrashAfterLoad(int value) {
        setSPConfigInt(HF_SO_CRASH_AFTER_LOAD, value);
    }

    public int getIsSoCrashAfterLoad() {
        // Defaults to 0 until setIsSoCrashAfterLoad stores a value.
        return getSPConfigInt(HF_SO_CRASH_AFTER_LOAD, 0);
    }
}
