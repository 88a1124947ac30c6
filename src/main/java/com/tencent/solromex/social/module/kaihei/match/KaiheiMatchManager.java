package com.tencent.solromex.social.module.kaihei.match;

import java.util.ArrayList;

/**
 * Team-up matching filter types. KaiheiFilterFragment fills a GameModeFilterParams when the user
 * confirms the filter sheet and posts it in a KaiheiFilterEvent.
 */
public class KaiheiMatchManager {

    /**
     * Host sex (0 = any), game mode (0 = any) and the accepted big grade levels.
     */
    public static class GameModeFilterParams {
        public int hostSex;
        public int gameMode;
        public ArrayList<Integer> bigGradeLevels = new ArrayList<>();

        /**
         * The reset state of the filter sheet: no sex limit and no mode.
         */
        public boolean isDefault() {
            return hostSex == 0 && gameMode == 0;
        }
    }
}
