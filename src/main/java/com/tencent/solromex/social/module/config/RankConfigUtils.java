/*
 * Loads the common game rank configuration from a bundled binary asset on first use, sorts it by
 * its order field, and caches it in a volatile static field. The field is filled by double-checked
 * locking on the record class. findCommonGameRankConf scans the cached list for a game id and rank
 * type pair, and clearCommonGameRankConfs drops the cache so the next call reloads the asset.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankConfigUtils {
    private static volatile ArrayList<GameConf.CommonGameRankConf> commonGameRankConfs;

    /**
     * Reads the volatile field into a local once before the lock and once inside it, then returns
     * that local. The caller therefore gets the list seen at that moment even if
     * clearCommonGameRankConfs nulls the field concurrently.
     */
    public static List<GameConf.CommonGameRankConf> getCommonGameRankConfs() {
        ArrayList<GameConf.CommonGameRankConf> confs = commonGameRankConfs;
        if (confs == null) {
            synchronized (GameConf.CommonGameRankConf.class) {
                confs = commonGameRankConfs;
                if (confs == null) {
                    // The list is filled and sorted before it is published, so readers outside
                    // the lock see it complete. A failed load leaves an empty list
                    // cached.
                    confs = new ArrayList<>();
                    try {
                        byte[] content = ResourceProxy.readAssetBytes(  "config/common_game_rank_conf.bin");
                        GameConf.CommonGameRankConfList list = GameConf.CommonGameRankConfList.parseFrom(content);
                        confs.addAll(list.getListDataList());

                        // 根据order排序一下
                        Collections.sort(confs, new Comparator() {
                            @Override
                            public int compare(Object obj1, Object obj2) {
                                return compareByOrder((GameConf.CommonGameRankConf)obj1, (GameConf.CommonGameRankConf)obj2);
                            }
                            // Orders by ascending order value, returning -1, 0 or 1; because
                            // Collections.sort is stable, ties keep their asset order.
                            public int compareByOrder(GameConf.CommonGameRankConf conf1, GameConf.CommonGameRankConf conf2) {
                                if (conf1.getOrder() < conf2.getOrder()) {
                                    return -1;
                                }else if (conf1.getOrder() > conf2.getOrder()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("RankConfigUtils", e.toString(), e);
                    }
                    commonGameRankConfs = confs;
                }

            }
        }
        return confs;
    }


    /**
     * Returns the first sorted entry matching both gameId and gameRankType, so among duplicates
     * the lowest order wins; null when none matches.
     */
    public static GameConf.CommonGameRankConf findCommonGameRankConf(int gameId, int gameRankType){
        List<GameConf.CommonGameRankConf> list= getCommonGameRankConfs();
        for(int i = 0; i < list.size(); i++) {
            GameConf.CommonGameRankConf conf = list.get(i);
            if(conf.getGameId() == gameId && conf.getGameRankType() == gameRankType) {
                return conf;
            }
        }
        return null;
    }

    /**
     * This locks on the class the loader uses, so it waits
     * for a load in progress.
     */
    public static void clearCommonGameRankConfs() {
        synchronized (GameConf.CommonGameRankConf.class) {
            if (commonGameRankConfs != null) {
                commonGameRankConfs = null;
            }
        }
    }
}
