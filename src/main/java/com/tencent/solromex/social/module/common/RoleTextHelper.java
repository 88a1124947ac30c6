package com.tencent.solromex.social.module.common;

import com.tencent.solromex.social.module.config.SnakeConfigUtil;

/**
 * Texts of a snake game role, under the names the role lists and record pages use; the configs
 * are read by SnakeConfigUtil.
 */
public class RoleTextHelper {

    /**
     * The ladder grade name of a grade and level.
     */
    public static String getGradeName(int grade, int level) {
        return SnakeConfigUtil.getLadderGradeName(grade, level);
    }

    /**
     * Login platform and system of the role, e.g. "QQ安卓" (area = platform, platId = system).
     */
    public static String getAreaInfo(int area, int partition, int platId) {
        return SnakeConfigUtil.buildChannelTag(area, partition, platId);
    }

    public static String getServerText(int area, int partition, int platId) {
        return SnakeConfigUtil.buildChannelTag(area, partition, platId);
    }
}
