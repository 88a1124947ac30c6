/*
 * Loads the theme-week theme records from a bundled protobuf asset once and answers lookups by
 * theme id. The getter parses under the class lock and caches the list in a static field. On a
 * read or parse failure the error is logged and the empty list created first stays cached, so
 * later calls neither retry nor return null.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.UserTaskConfOuterClass;

import java.util.ArrayList;

public class WebGameThemeWeekConfigUtil {

    private static ArrayList<UserTaskConfOuterClass.WebGameThemeWeekThemeConf> themeWeekConfs = null;

    public static synchronized ArrayList<UserTaskConfOuterClass.WebGameThemeWeekThemeConf> getThemeWeekConfs() {
        if (themeWeekConfs == null) {
            try {
                themeWeekConfs = new ArrayList<>();
                UserTaskConfOuterClass.WebGameThemeWeekThemeConfList list = UserTaskConfOuterClass.WebGameThemeWeekThemeConfList.parseFrom(ResourceProxy.readAssetBytes("config/web_game_theme_week_theme_conf.bin"));
                themeWeekConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("WebGameThemeWeekConfigUtil", "getWebGameThemeWeekThemeConfArrayList error", e);
            }
        }
        return themeWeekConfs;
    }

    /**
     * Linear scan that returns the first record whose theme id equals tid, or null when none
     * matches.
     */
    public static UserTaskConfOuterClass.WebGameThemeWeekThemeConf getThemeWeekConf(int tid) {
        ArrayList<UserTaskConfOuterClass.WebGameThemeWeekThemeConf> themeWeekConfs = getThemeWeekConfs();
        for (UserTaskConfOuterClass.WebGameThemeWeekThemeConf webGameThemeWeekThemeConf : themeWeekConfs) {
            if (webGameThemeWeekThemeConf.getThemeId() == tid) {
                return webGameThemeWeekThemeConf;
            }
        }

        return null;
    }
}
