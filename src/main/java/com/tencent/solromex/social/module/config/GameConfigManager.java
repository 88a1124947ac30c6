package com.tencent.solromex.social.module.config;

import java.util.ArrayList;

import solromex.GameConf;
import solromex.SmobaConf;
import solromex.UploadImage;

/**
 * The config look-ups the record and moments pages use, under the names they use; the configs
 * themselves are read and cached by ConfigUtil.
 */
public class GameConfigManager {

    public static GameConf.GameListConf getGameListConf(int gameId) {
        return ConfigUtil.getGameConfCached(gameId);
    }

    public static ArrayList<SmobaConf.SmobaLadderSeasonConf> getLadderSeasonConfs() {
        return ConfigUtil.getLadderSeasonList();
    }

    public static String getGradeName(int dispGradeLevel, boolean shortName) {
        return ConfigUtil.getLadderGradeName(dispGradeLevel, shortName);
    }

    public static String getTagName(int tagId) {
        return ConfigUtil.getArticleTagName(tagId);
    }

    public static UploadImage.ImageDisplayConf getImageDisplayConf() {
        return ConfigUtil.getImageDisplayConf();
    }

    public static int getImageSizeForRatio(float ratio) {
        return ConfigUtil.getArticleImageThumbSize(ratio);
    }
}
