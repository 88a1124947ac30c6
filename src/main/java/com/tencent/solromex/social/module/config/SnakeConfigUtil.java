/*
 * Loads the snake-mode configuration tables from binary protobuf assets under config/ on first
 * use, keeps each in a volatile static field, and offers lookups over them. Each list getter uses
 * double-checked locking on its own class monitor and sorts by order or grade where it sorts. A
 * read or parse failure is only logged, so the getter caches an empty list rather than null. The
 * season map is derived from the season list, so getSeasonConfMap calls getSeasonConfList first.
 * The lookup helpers scan linearly and return null, or "" for a grade name, when nothing matches,
 * and clearCache nulls the fields so the next getter call reparses its asset.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.SnakeConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SnakeConfigUtil {

    /**
     * These caches start null; a getter fills one on its first call and returns that same object
     * on every later call until clearCache nulls it again.
     */
    private static volatile ArrayList<SnakeConf.SnakeGangupConf> gangupList;
    private static volatile ArrayList<SnakeConf.SnakeSeasonConf> seasonList;
    private static volatile ArrayList<SnakeConf.SnakeLadderConf> ladderList;
    private static volatile ArrayList<SnakeConf.SnakeHonorConf> honorList;
    /**
     * Keyed by season id and built from seasonList, so it holds the same entry objects as the
     * list.
     */
    private static volatile HashMap<Integer, SnakeConf.SnakeSeasonConf> seasonMap;
    private static volatile HashMap<Integer, SnakeConf.SnakeLadderConf> ladderMap;

    public static List<SnakeConf.SnakeHonorConf> getHonorConfList() {
        if (honorList == null) {
            // The second null check inside the lock stops a thread that was waiting on the monitor
            // from parsing the asset again after another thread has already published the list.
            synchronized (SnakeConf.SnakeHonorConf.class) {
                if (honorList == null) {
                    ArrayList<SnakeConf.SnakeHonorConf> loaded = new ArrayList<>();
                    try {
                        // The list is filled and sorted locally, then published to the volatile field.
                        loaded.addAll(SnakeConf.SnakeHonorConfList.parseFrom(ResourceProxy.readAssetBytes("config/snake_honor_conf.bin"))
                                .getListDataList());
                        // Sorts ascending by order; Integer.compare avoids the overflow that
                        // subtracting two far-apart values could hit.
                        Collections.sort(loaded, new Comparator<SnakeConf.SnakeHonorConf>() {
                            @Override
                            public int compare(SnakeConf.SnakeHonorConf o1, SnakeConf.SnakeHonorConf o2) {
                                return Integer.compare(o1.getOrder(), o2.getOrder());
                            }
                        });
                    } catch (Exception e) {
                        // On any failure the loaded list is still empty, because addAll runs only
                        // after parseFrom has returned, so an empty list is cached and the asset
                        // is not retried until clearCache.
                        Logger.e("SnakeConfigUtil", e.toString(), e);
                    }
                    honorList = loaded;
                }
            }
        }
        return honorList;
    }

    public static List<SnakeConf.SnakeLadderConf> getLadderConfList() {
        if (ladderList == null) {
            synchronized (SnakeConf.SnakeLadderConf.class) {
                if (ladderList == null) {
                    ArrayList<SnakeConf.SnakeLadderConf> loaded = new ArrayList<>();
                    try {
                        loaded.addAll(SnakeConf.SnakeLadderConfList.parseFrom(ResourceProxy.readAssetBytes("config/snake_ladder_conf.bin"))
                                .getListDataList());
                        // Sorts by grade only; Collections.sort is stable, so entries with the
                        // same grade keep their asset order, for example levels listed 1, 2, 3
                        // within grade 2 stay in that order.
                        Collections.sort(loaded, new Comparator<SnakeConf.SnakeLadderConf>() {
                            @Override
                            public int compare(SnakeConf.SnakeLadderConf o1, SnakeConf.SnakeLadderConf o2) {
                                return Integer.compare(o1.getGrade(), o2.getGrade());
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("SnakeConfigUtil", e.toString(), e);
                    }
                    ladderList = loaded;
                }
            }
        }

        return ladderList;
    }

    /**
     * The first entry whose grade and level both match wins, so grade 3 with level 2 returns only
     * an entry carrying exactly those two values, and null when there is none.
     */
    public static SnakeConf.SnakeLadderConf findLadderConf(int grade, int level) {
        List<SnakeConf.SnakeLadderConf> list = getLadderConfList();
        for (int i = 0; i < list.size(); i++) {
            SnakeConf.SnakeLadderConf ladderConf = list.get(i);
            if (ladderConf.getGrade() == grade && ladderConf.getLevel() == level) {
                return ladderConf;
            }
        }
        return null;
    }

    /**
     * Gives "" instead of null when no ladder entry matches, so callers can show the result
     * directly.
     */
    public static String getLadderGradeName(int grade, int level) {
        SnakeConf.SnakeLadderConf ladderConf = findLadderConf(grade, level);
        if (ladderConf != null) {
            return ladderConf.getGradeName();
        }

        return "";
    }

    public static List<SnakeConf.SnakeSeasonConf> getSeasonConfList() {
        if (seasonList == null) {
            synchronized (SnakeConf.SnakeSeasonConf.class) {
                if (seasonList == null) {
                    try {
                        // The season list is kept in asset order and is not sorted; it is assigned
                        // before the parse, so a failed parse leaves it as this empty list.
                        seasonList = new ArrayList<>();
                        seasonList.addAll(SnakeConf.SnakeSeasonConfList.parseFrom(ResourceProxy.readAssetBytes("config/snake_season_conf.bin"))
                                .getListDataList());
                    } catch (Exception e) {
                        Logger.e("SnakeConfigUtil", e.toString(), e);
                    }
                }
            }
        }

        return seasonList;
    }

    public static HashMap<Integer, SnakeConf.SnakeSeasonConf> getSeasonConfMap() {
        if (seasonMap == null) {
            synchronized (SnakeConf.SnakeLadderConf.class) {
                if (seasonMap == null) {
                    // The map is built locally and published only after the loop, so no other
                    // thread reads a partly filled map through the volatile field.
                    HashMap<Integer, SnakeConf.SnakeSeasonConf> loaded = new HashMap<>();
                    try {
                        List<SnakeConf.SnakeSeasonConf> confList = getSeasonConfList();
                        for (SnakeConf.SnakeSeasonConf seasonConf : confList) {
                            // put overwrites, so when two entries share a season id the one later
                            // in the list is kept.
                            loaded.put(seasonConf.getSeasonId(), seasonConf);
                        }

                    } catch (Exception e) {
                        Logger.e("SnakeConfigUtil", e.toString(), e);
                    }
                    seasonMap = loaded;
                }
            }
        }

        return seasonMap;
    }

    public static SnakeConf.SnakeSeasonConf getSeasonConf(int seasonId) {
        HashMap<Integer, SnakeConf.SnakeSeasonConf> map = getSeasonConfMap();
        // Returns null for a season id that is not in the map; the int is autoboxed to the Integer
        // key.
        return map.get(seasonId);
    }

    /**
     * Private: callers reach the order-sorted gangup list only through getOpenGangupConfs and
     * findGangupConf.
     */
    private static List<SnakeConf.SnakeGangupConf> getGangupConfList() {
        if (gangupList == null) {
            synchronized (SnakeConf.SnakeGangupConf.class) {
                if (gangupList == null) {
                    ArrayList<SnakeConf.SnakeGangupConf> loaded = new ArrayList<>();
                    try {
                        loaded.addAll(SnakeConf.SnakeGangupConfList.parseFrom(ResourceProxy.readAssetBytes("config/snake_gangup_conf.bin"))
                                .getListDataList());
                        Collections.sort(loaded, new Comparator<SnakeConf.SnakeGangupConf>() {
                            @Override
                            public int compare(SnakeConf.SnakeGangupConf o1, SnakeConf.SnakeGangupConf o2) {
                                return Integer.compare(o1.getOrder(), o2.getOrder());
                            }
                        });
                    } catch (Exception e) {
                        Logger.e("SnakeConfigUtil", e.toString(), e);
                    }
                    gangupList = loaded;
                }
            }
        }

        return gangupList;
    }

    /**
     * Returns a new list holding only the entries whose isOn equals 1, in order. An empty table
     * gives null, while a non-empty table with no entry switched on gives an empty list, so
     * callers must handle both.
     */
    public static List<SnakeConf.SnakeGangupConf> getOpenGangupConfs() {
        List<SnakeConf.SnakeGangupConf> gangupConfs = getGangupConfList();

        if (gangupConfs != null && gangupConfs.size() > 0) {
            List<SnakeConf.SnakeGangupConf> openList = new ArrayList<>();
            for (int i = 0; i < gangupConfs.size(); i++) {
                SnakeConf.SnakeGangupConf conf = gangupConfs.get(i);
                if (conf.getIsOn() == 1) {
                    openList.add(conf);
                }
            }
            return openList;
        }

        return null;
    }

    /**
     * Returns the first entry with this id in order-sorted sequence, or null when the table is
     * empty or has no such id.
     */
    public static SnakeConf.SnakeGangupConf findGangupConf(int id) {
        List<SnakeConf.SnakeGangupConf> gangupConfs = getGangupConfList();

        if (gangupConfs != null && gangupConfs.size() > 0) {
            for (int i = 0; i < gangupConfs.size(); i++) {
                SnakeConf.SnakeGangupConf conf = gangupConfs.get(i);
                if (conf.getId() == id) {
                    return conf;
                }
            }
        }

        return null;
    }

    /**
     * Appends a platform label for codes 1, 2, 3, 991 or 992, then a scene label for 0 or 1. An
     * unknown code adds nothing, so platform 2 with scene 5 gives "QQ", and unknown codes for both
     * give "".
     */
    public static String buildChannelTag(int platform, int openId, int scene) {
        String channelTag = "";

        switch (platform) {
            case 1:
                channelTag += "微信";
                break;
            case 2:
                channelTag += "QQ";
                break;
            case 3:
                channelTag += "游客";
                break;
            case 991:
                channelTag += "DevTest";
                break;
            case 992:
                channelTag += "IdcTest";
                break;
            default:
                break;
        }

        switch (scene) {
            case 0:
                channelTag += "苹果";
                break;
            case 1:
                channelTag += "安卓";
                break;
            default:
                break;
        }

        return channelTag;
    }

    /**
     * The result depends on type alone: it is true only for 2, whatever the other two arguments
     * are.
     */
    public static boolean isTypeTwo(int type, int openId, int subType) {
        return type == 2;
    }

    /**
     * The result depends on subType alone: it is true only for 1.
     */
    public static boolean isSubtypeOne(int type, int openId, int subType) {
        return subType == 1;
    }

    /**
     * Drops every cache so the next getter reloads from the assets. Each field is nulled under the
     * lock its own loader uses; seasonMap's loader locks on SnakeLadderConf.
     */
    public static void clearCache() {
        synchronized (SnakeConf.SnakeSeasonConf.class) {
            if (seasonList != null) {
                seasonList = null;
            }
        }

        synchronized (SnakeConf.SnakeLadderConf.class) {
            if (seasonMap != null) {
                seasonMap = null;
            }
        }

        synchronized (SnakeConf.SnakeGangupConf.class) {
            if (gangupList != null) {
                gangupList = null;
            }
        }

        synchronized (SnakeConf.SnakeHonorConf.class) {
            if (honorList != null) {
                honorList = null;
            }
        }

        synchronized (SnakeConf.SnakeLadderConf.class) {
            if (ladderList != null) {
                ladderList = null;
            }
        }

        synchronized (SnakeConf.SnakeLadderConf.class) {
            if (ladderMap != null) {
                ladderMap = null;
            }
        }
    }
}
