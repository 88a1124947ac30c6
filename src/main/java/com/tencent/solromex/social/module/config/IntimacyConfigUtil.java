/*
 * Lazily parses the game and common intimacy level tables from bundled binary assets into volatile
 * static lists. Double-checked locking makes sure each list is built once and published only after
 * it is filled. The level lookups map a score to the last entry whose begin score does not exceed
 * it, walking the list in asset order.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.CompanionConf.CommonIntimacyValueLevelConf;
import solromex.CompanionConf.CommonIntimacyValueLevelConfList;
import solromex.CompanionConf.GameIntimacyValueLevelConf;
import solromex.CompanionConf.GameIntimacyValueLevelConfList;

import java.util.ArrayList;
import java.util.List;

public class IntimacyConfigUtil {
    private static volatile ArrayList<GameIntimacyValueLevelConf>   gameIntimacyValueLevelConfList;
    private static volatile ArrayList<CommonIntimacyValueLevelConf>   commonIntimacyValueLevelConfList;



    /**
     * A failed parse is logged and an empty list is published, so later calls return that empty
     * list without retrying.
     */
    public static ArrayList<GameIntimacyValueLevelConf> getGameIntimacyValueLevelConfList() {
        if (gameIntimacyValueLevelConfList == null) {

            synchronized(IntimacyConfigUtil.class){
                if (gameIntimacyValueLevelConfList == null) {
                    ArrayList<GameIntimacyValueLevelConf> list = new ArrayList<>();
                    try {
                        list.addAll(GameIntimacyValueLevelConfList.parseFrom(ResourceProxy.readAssetBytes
                                ("config/game_intimacy_value_level_conf.bin")).getListDataList());
                    }catch (Exception e) {
                        Logger.e("IntimacyConfigUtil", e.toString(), e);
                    }
                    gameIntimacyValueLevelConfList = list;
                }
            }

        }
        return gameIntimacyValueLevelConfList;
    }

    /**
     * Relies on the list being in ascending begin score, because the scan stops at the first entry
     * above score. With begin scores 0, 100 and 300, a score of 150 returns the 100 entry and a
     * score of 300 returns the 300 entry. A score of -5 returns null, as does an empty list.
     */
    public static GameIntimacyValueLevelConf getGameIntimacyValueLevelConf(int score){
        List<GameIntimacyValueLevelConf> confList = getGameIntimacyValueLevelConfList();
        GameIntimacyValueLevelConf ret = null;
        for (GameIntimacyValueLevelConf conf : confList){
            if(conf.getBeginScore() <= score){
                ret = conf;
            } else {
                break;
            }
        }
        return ret;
    }

    public static ArrayList<CommonIntimacyValueLevelConf> getCommonIntimacyValueLevelConfList() {
        if (commonIntimacyValueLevelConfList == null) {

            synchronized(IntimacyConfigUtil.class){
                if (commonIntimacyValueLevelConfList == null) {
                    ArrayList<CommonIntimacyValueLevelConf> list = new ArrayList<>();
                    try {
                        list.addAll(CommonIntimacyValueLevelConfList.parseFrom(ResourceProxy.readAssetBytes
                                ("config/common_intimacy_value_level_conf.bin")).getListDataList());
                    }catch (Exception e) {
                        Logger.e("IntimacyConfigUtil", e.toString(), e);
                    }
                    commonIntimacyValueLevelConfList = list;
                }
            }

        }
        return commonIntimacyValueLevelConfList;
    }

    /**
     * Same scan over the common table: returns the last entry whose begin score is at or below
     * score, or null when score is below the first entry.
     */
    public static CommonIntimacyValueLevelConf getCommonIntimacyValueLevelConf(int score){
        List<CommonIntimacyValueLevelConf> confList = getCommonIntimacyValueLevelConfList();
        CommonIntimacyValueLevelConf ret = null;
        for (CommonIntimacyValueLevelConf conf : confList){
            if(conf.getBeginScore() <= score){
                ret = conf;
            } else {
                break;
            }
        }
        return ret;
    }

}
