/*
 * Maps numeric area codes to area names, using a table parsed once from a bundled binary asset and
 * cached in a static list guarded by the class lock.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.ClientConfOuterClass.AreaCodeConf;
import solromex.ClientConfOuterClass.AreaCodeConfList;

import java.util.ArrayList;
import java.util.List;

public class LocationConfigUtil {
    private static ArrayList<AreaCodeConf> areaCodeConfList;

    /**
     * Returns the short name only when it is requested and non-empty, otherwise the full name. An
     * unknown code is logged and gives null, so callers must check the result.
     */
    public static String getAreaNameByCode(int areaCode, boolean needShort) {
        List<AreaCodeConf> areaCodeConfs = getAreaCodeConfList();

        if (areaCodeConfs != null && areaCodeConfs.size() > 0) {
            for (AreaCodeConf conf : areaCodeConfs) {
                if (conf != null) {
                    if (conf.getAreaCode() == areaCode) {
                        if (needShort && !TextUtils.isEmpty(conf.getShortName())) {
                            return conf.getShortName();
                        } else {
                            return conf.getFullName();
                        }
                    }
                }
            }
        }
        Logger.e("LocationConfigUtil", "getLocationNameByAreaCode not found! - " + areaCode + " " + needShort);
        return null;
    }

    public synchronized static List<AreaCodeConf> getAreaCodeConfList() {
        if (areaCodeConfList == null) {
            try {
                // Assigned before parsing, so a failed parse leaves an empty list that stays until
                // clearCache rather than being retried.
                areaCodeConfList = new ArrayList<>();
                areaCodeConfList.addAll(AreaCodeConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/area_code_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("LocationConfigUtil", e.toString(), e);
            }
        }
        return areaCodeConfList;
    }

    public synchronized static void clearCache() {
        if (areaCodeConfList != null) {
            areaCodeConfList = null;
        }
    }

}
