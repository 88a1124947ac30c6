/*
 * Derives two values from compile-time constants, a mode switch and an underscore-separated game
 * id string, and caches each in a static field so the work runs once per process. The two getters
 * are independent, and neither needs the other to be called first.
 */
package com.tencent.solromex.social.core.global.gamedevelop;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * （单个游戏专用）单独游戏团队开发时使用，简化游戏业务代码
 */

public class DebugGameDevelopUtil {

    public static final String sGameIdListString = "12345678";
    public static final String ENABLE_LIMITED_MODE = "MagicSwitchForReplace";

    private static Boolean sCachedSwitchValue;  //魔法开关缓存
    private static List<Integer> sCachedList;   //游戏Id列表比如 "10002_102"

    /**
     * @return true 团队开发模式
     */
    public static boolean isLimitedGameDevelopMode() {

        if (sCachedSwitchValue != null) {
            return sCachedSwitchValue;
        }

        Logger.i("DebugGameDevelopUtil", "isLimitedGameDevelopMode " + ENABLE_LIMITED_MODE);
        // Only the exact lowercase string "true" turns the mode on; any other constant value
        // caches false.
        sCachedSwitchValue = "true".equals(ENABLE_LIMITED_MODE);
        return sCachedSwitchValue;
    }

    public static List<Integer> getLimitedGameIdList() {

        // Every later call returns this same list instance, so a caller that modifies it changes
        // what all later callers get.
        if (sCachedList != null) {
            return sCachedList;
        }

        sCachedList = new ArrayList<>();
        if (!TextUtils.isEmpty(DebugGameDevelopUtil.sGameIdListString)) {
            String[] gameIdArray = DebugGameDevelopUtil.sGameIdListString.split("_");

            if (gameIdArray != null && gameIdArray.length > 0) {
                for (String gameId : gameIdArray) {
                    if (!TextUtils.isEmpty(gameId)) {
                        try {
                            // Spaces are removed before parsing, so "10002_ 102" gives 10002 and
                            // 102; a segment that still fails to parse is dropped without any log.
                            sCachedList.add(Integer.parseInt(gameId.replaceAll(" ", "")));
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        Logger.i("DebugGameDevelopUtil", "getLimitedGameIdList return " + sCachedList);
        return sCachedList;
    }
}
