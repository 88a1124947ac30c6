/*
 * Keeps the active player effects in a map keyed by effect type and turns them into a Monet
 * protocol. The protocol is an ordered chain of operations in which each operation reads the
 * buffer the previous one wrote. addEffect and removeEffect change the map and then rebuild the
 * protocol and push it to the attached plugin. Calls made while no plugin is set still change the
 * map but send nothing, and setPlugin itself sends nothing, so a newly attached plugin gets a
 * protocol only on the next change. The constructor routes the Monet SDK's logging into
 * TVKLogUtil, and static helpers log device details for SR capability checks.
 */
package com.tencent.qqlive.tvkplayer.monet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.tencent.monet.ITPMonetPlayerProcess;
import com.tencent.monet.TPMonetProtocolUtils;
import com.tencent.monet.api.TPMonetSDKManager;
import com.tencent.monet.utils.TPMonetLogListener;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Monet adaptor class 负责收集player用户请求生成monet protocol 当用户请求变动时，会重新下发protocol
 */
public class TVKMonetAdaptor implements ITVKPlayerProcess {
    private static String LOGTAG = "TVKMonetAdaptor";

    /**
     * 预定义输入输出文件名
     */
    private static String[] PREDEF_DATA = {"adaptor_data_1", "adaptor_data_2", "adaptor_data_3", "adaptor_data_4"};

    /**
     * 检查后处理SR处理能力
     *
     * @return 使用openes版本呈现
     */
    public static int checkSRAbility() {
        // Returns ConfigurationInfo.reqGlEsVersion, which packs the major version in the upper 16
        // bits and the minor in the lower 16, so the hex log shows 30002 for GL ES 3.2.
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        TVKLogUtil.i(LOGTAG, "[Aphone Information]:手机型号: " + Build.MODEL);
        ActivityManager am = (ActivityManager)TVKCommParams.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo deviceConfigurationInfo = am.getDeviceConfigurationInfo();
        String cpuName = getCpuName();
        TVKLogUtil.i(LOGTAG, "MonetCPU: " + cpuName);
        TVKLogUtil.i(LOGTAG, "OpenGL Version is: " + Integer.toHexString(deviceConfigurationInfo.reqGlEsVersion));
        return deviceConfigurationInfo.reqGlEsVersion;
    }

    /**
     * 获取CPU名字
     *
     * @return cpu型号
     */
    public static String getCpuName() {
        // Returns null if /proc/cpuinfo cannot be read or has no matching line; otherwise returns
        // the untrimmed text between the first and second colon, so "Hardware\t: X" yields " X".
        String cpuHardwareName = null;
        BufferedReader br = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    String[] parts = line.split(":");
                    cpuHardwareName = parts[1];
                    break;
                }
            }
        } catch (IOException ex) {
            TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", ex);
        } finally {
            // Closing in finally releases the file even when readLine throws, and closing the
            // BufferedReader also closes the wrapped FileReader.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ex) {
                    TVKLogUtil.e("TVKPlayer[TVKPlayerUtils.java]", ex);
                }
            }
        }
        return cpuHardwareName;
    }

    /**
     * Monet plugin
     */
    private ITPMonetPlayerProcess mMonetPlugin = null;

    /**
     * Effect map
     */
    private HashMap<Integer, TVKPlayerEffect> mEffectMap = null;

    public TVKMonetAdaptor() {
        mMonetPlugin = null;
        mEffectMap = new HashMap<>();
        // The log listener is registered statically on the SDK manager, so each new adaptor
        // re-registers it; every level forwards the tag and message unchanged and returns 0.
        TPMonetSDKManager.setLogListener(new TPMonetLogListener() {
            @Override
            public int v(String tag, String msg) {
                TVKLogUtil.v(tag, msg);
                return 0;
            }

            @Override
            public int d(String tag, String msg) {
                TVKLogUtil.d(tag, msg);
                return 0;
            }

            @Override
            public int i(String tag, String msg) {
                TVKLogUtil.i(tag, msg);
                return 0;
            }

            @Override
            public int w(String tag, String msg) {
                TVKLogUtil.w(tag, msg);
                return 0;
            }

            @Override
            public int e(String tag, String msg) {
                TVKLogUtil.e(tag, msg);
                return 0;
            }
        });
    }

    @Override
    public int prepare() {
        // Yields 12000000 only when a plugin is set and its own prepare returns that same value;
        // any other plugin result becomes 12000002.
        if (mMonetPlugin == null || mMonetPlugin.prepare() != 12000000) {
            return 12000002;
        } else {
            return 12000000;
        }
    }

    @Override
    public void addEffect(TVKPlayerEffect effect) throws IllegalStateException {
        boolean shouldUpdateProtocol = false;
        // Type 1 carries a TVKColorBlindnessParam. It is always stored, replacing any earlier
        // entry, and always forces a rebuild, unlike other types.
        if (effect.getEffectType() == 1) {
            shouldUpdateProtocol = true;
            mEffectMap.put(effect.getEffectType(), effect);
            updateColorBlindnessParams((TVKPlayerEffect.TVKColorBlindnessParam)effect.getEffectParam());
        }
        // A type 1 effect always takes the update branch because it was just stored. For any other
        // type already present, only a log line is written: the stored effect object is kept, and
        // no protocol is rebuilt.
        if (mEffectMap.containsKey(effect.getEffectType())) {
            TVKLogUtil.i(LOGTAG, "update effect parameter: " + effect.getEffectName());
        } else {
            TVKLogUtil.i(LOGTAG, "apply new effect: " + effect.getEffectName());
            mEffectMap.put(effect.getEffectType(), effect);
            shouldUpdateProtocol = true;
        }
        if (shouldUpdateProtocol) {
            generateProtocol();
        }
    }

    @Override
    public void removeEffect(TVKPlayerEffect effect) throws IllegalStateException {
        boolean shouldUpdateProtocol = false;
        // The match is by type only, so any effect object of the same type removes the stored one.
        if (mEffectMap.containsKey(effect.getEffectType())) {
            TVKLogUtil.i(LOGTAG, "remove effect: " + effect.getEffectName());
            mEffectMap.remove(effect.getEffectType());
            shouldUpdateProtocol = true;
        }
        // An empty map would make generateProtocol return without sending, so a null protocol is
        // sent instead to clear the plugin's chain. This also happens when nothing was removed and
        // the map was already empty.
        if (mEffectMap.isEmpty() && mMonetPlugin != null) {
            TVKLogUtil.i(LOGTAG, "No effect left, entering render mode");
            mMonetPlugin.setProtocol(null);
            shouldUpdateProtocol = false;
        }
        if (shouldUpdateProtocol) {
            generateProtocol();
        }
    }

    /**
     * 检查效果是否为空
     *
     * @return true 不为空 false 为空
     */
    public boolean checkEffectMap() {
        return !mEffectMap.isEmpty();
    }

    /**
     * 生成monet protocol
     */
    private void generateProtocol() {
        // PREDEF_DATA caps the chain at four effects; with five or more, nothing is sent and the
        // plugin keeps its previous protocol.
        if (mEffectMap.size() == 0 || PREDEF_DATA.length < mEffectMap.size()) {
            return;
        }
        // 根据用户生效effect数量构建输入输出文件名数组
        String[] input_output_data = new String[mEffectMap.size() * 2];
        input_output_data[0] = "_input";
        input_output_data[input_output_data.length - 1] = "_output";
        // Fills the middle slots in pairs so one operation's output name is the next one's input.
        // For three effects the array becomes _input, adaptor_data_2, adaptor_data_2,
        // adaptor_data_3, adaptor_data_3, _output.
        for (int i = 1, j = 1; i < input_output_data.length - 2; i += 2, j++) {
            input_output_data[i] = PREDEF_DATA[j];
            input_output_data[i + 1] = PREDEF_DATA[j];
        }
        // 根据effect map填写monet code，SR排在最前
        ArrayList<TPMonetProtocolUtils.TVKMonetEffectNameDef> monetCodeClassArrayList = new ArrayList<>();
        // HashMap iteration order is unspecified, so apart from super resolution, the operations
        // follow whatever order the map yields.
        for (TVKPlayerEffect effect : mEffectMap.values()) {
            TPMonetProtocolUtils.TVKMonetEffectNameDef monetCodeClass = new TPMonetProtocolUtils.TVKMonetEffectNameDef();
            monetCodeClass.opName = effect.getEffectName();
            if (monetCodeClass.opName.equals("TencentSuperResolution")) {
                // Inserting at index 0 makes super resolution the operation that reads "_input",
                // ahead of all other effects.
                monetCodeClassArrayList.add(0, monetCodeClass);
            } else {
                monetCodeClassArrayList.add(monetCodeClass);
            }
        }
        // assignment the input output data names
        int i = 0;
        // The list has exactly one entry per map entry, so i + 1 never passes the last slot of the
        // 2n-long array.
        for (TPMonetProtocolUtils.TVKMonetEffectNameDef monetCodeClass : monetCodeClassArrayList) {
            monetCodeClass.inputname = input_output_data[i];
            monetCodeClass.outputname = input_output_data[i + 1];
            i += 2;
        }
        if (mMonetPlugin != null) {
            // 下发monet protocol
            mMonetPlugin.setProtocol(TPMonetProtocolUtils.generateProcotolFromArray(monetCodeClassArrayList));
        }
    }

    /**
     * 更新色盲参数
     *
     * @param param 参数名
     */
    private void updateColorBlindnessParams(TVKPlayerEffect.TVKColorBlindnessParam param) {
        // Only TRITANOPIA mode sends parameters. Other modes, a null param or a missing plugin
        // send nothing, although the effect is still stored by addEffect.
        if (param == null || mMonetPlugin == null || !param.getBlindnessMode().equals("TRITANOPIA")) {
            return;
        }
        mMonetPlugin
                .setParams(TPMonetProtocolUtils.generateColorBlindnessArgument(param.getBlindnessResPath()));
    }

    /**
     * 设置monet plugin
     *
     * @param plugin plugin
     */
    public void setPlugin(ITPMonetPlayerProcess plugin) {
        // Clearing the plugin drops only the type 4 effect; every other effect stays in the map
        // for the next plugin.
        mMonetPlugin = plugin;
        if (mMonetPlugin == null) {
            mEffectMap.remove(4);
        }
    }
}
