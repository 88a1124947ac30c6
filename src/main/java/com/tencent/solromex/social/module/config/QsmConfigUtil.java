/*
 * Lazily loads four lists of QSM configuration records from bundled binary assets, caches them in
 * static fields, and answers lookups over them. Each getter parses its asset on first use under a
 * class-level lock. When reading or parsing fails, the getter logs the exception and keeps an
 * empty list. The find methods scan the cached lists in order and return the first match. The
 * gang-up list is sorted by its order field before it is cached, so gang-up lookups and the
 * enabled filter follow that order. clearCaches drops three of the lists so the next getter call
 * reads the asset again, and a few helpers classify build and OS ids without touching the caches.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.QsmConf;
import solromex.QsmConf.QSMGameTypeConf;
import solromex.QsmConf.QSMGameTypeConfList;
import solromex.QsmConf.QSMGangupConf;
import solromex.QsmConf.QSMGangupConfList;
import solromex.QsmConf.QSMLadderConf;
import solromex.QsmConf.QSMLadderConfList;
import solromex.QsmConf.QSMSeasonConf;
import solromex.QsmConf.QSMSeasonConfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QsmConfigUtil {
    /**
     * Each cache stays null until its getter first runs; volatile lets the unlocked null check see
     * a list published by another thread.
     */
    private static volatile ArrayList<QSMLadderConf> ladderConfs;
    private static volatile ArrayList<QSMSeasonConf> seasonConfs;
    private static volatile ArrayList<QSMGangupConf> gangupConfs;
    private static volatile ArrayList<QSMGameTypeConf> gameTypeConfs;


    /**
     * Double-checked lazy load locked on the QSMLadderConf class. A failed read or parse is logged
     * and the empty list is cached, so the asset is not read again until clearCaches runs.
     */
    public static List<QSMLadderConf> getLadderConfs() {
        if (ladderConfs == null) {
            synchronized (QSMLadderConf.class) {
                if (ladderConfs == null) {
                    ArrayList<QSMLadderConf> confs = new ArrayList<>();
                    try {
                        // The list is filled before it is published, so a thread that sees it
                        // non-null outside the lock reads a complete list. A parse failure
                        // leaves an empty list in place for later calls.
                        byte[] content = ResourceProxy.readAssetBytes( "config/qsm_ladder_conf.bin");
                        QSMLadderConfList list = QSMLadderConfList.parseFrom(content);
                        confs.addAll(list.getListDataList());
                    } catch (Exception e) {
                        Logger.e("QsmConfigUtil", e.toString(), e);
                    }
                    ladderConfs = confs;
                }

            }
        }
        return ladderConfs;
    }

    /**
     * Returns null when no grade id matches, unlike findLadderConfByGrade, which falls back to an
     * empty message.
     */
    public static QSMLadderConf findLadderConf(int grade, int score) {
        List<QSMLadderConf> list = getLadderConfs();

        // Grade 25 with a score above 300 is looked up as grade 26: (25, 301) searches for 26,
        // while (25, 300) stays at 25.
        if (grade == 25 && score > 300) {
            grade = 26;
        }
        for (QSMLadderConf conf : list) {
            if (conf.getGradeId() == grade) {
                return conf;
            }
        }
        return null;
    }

    /**
     * Same lazy load as getLadderConfs for the season asset, locked on QSMSeasonConf; a failed
     * load leaves an empty list cached.
     */
    public static List<QSMSeasonConf> getSeasonConfs() {
        if (seasonConfs == null) {
            synchronized (QSMSeasonConf.class) {
                if (seasonConfs == null) {
                    try {
                        seasonConfs = new ArrayList<>();
                        byte[] content = ResourceProxy.readAssetBytes( "config/qsm_season_conf.bin");
                        QSMSeasonConfList list = QSMSeasonConfList.parseFrom(content);
                        seasonConfs.addAll(list.getListDataList());
                    } catch (Exception e) {
                        Logger.e("QsmConfigUtil", e.toString(), e);
                    }
                }

            }
        }
        return seasonConfs;
    }

    /**
     * Loads the gang-up asset once under the QSMGangupConf class lock and caches it sorted by
     * ascending order; every gang-up lookup below goes through this list.
     */
    public static List<QSMGangupConf> getGangupConfs() {
        if (gangupConfs == null) {
            synchronized (QSMGangupConf.class) {
                if (gangupConfs == null) {
                    ArrayList<QSMGangupConf> confs = new ArrayList<>();
                    try {
                        // The list is filled and sorted before it is published, so readers outside
                        // the lock see it complete and sorted.
                        byte[] content = ResourceProxy.readAssetBytes(  "config/qsm_gangup_conf.bin");
                        QSMGangupConfList list = QSMGangupConfList.parseFrom(content);
                        confs.addAll(list.getListDataList());

                        // 根据order排序一下
                        Collections.sort(confs, new Comparator() {
                            @Override
                            public int compare(Object obj1, Object obj2) {
                                return compareByOrder((QSMGangupConf) obj1, (QSMGangupConf) obj2);
                            }

                            // Compares instead of subtracting, so extreme order values cannot
                            // overflow the result.
                            public int compareByOrder(QSMGangupConf conf1, QSMGangupConf conf2) {
                                if (conf1.getOrder() < conf2.getOrder()) {
                                    return -1;
                                } else if (conf1.getOrder() == conf2.getOrder()) {
                                    return 0;
                                } else {
                                    return 1;
                                }
                            }
                        });

                    } catch (Exception e) {
                        Logger.e("QsmConfigUtil", e.toString(), e);
                    }
                    gangupConfs = confs;
                }

            }
        }
        return gangupConfs;
    }

    /**
     * Lazily loads the game-type asset while holding the QSMGangupConf class monitor, the same one
     * getGangupConfs uses, so the two loads never run at the same time.
     */
    public static List<QSMGameTypeConf> getGameTypeConfs() {
        if (gameTypeConfs == null) {
            synchronized (QSMGangupConf.class) {
                if (gameTypeConfs == null) {
                    try {
                        gameTypeConfs = new ArrayList<>();
                        byte[] content = ResourceProxy.readAssetBytes( "config/qsm_game_type_conf.bin");
                        QSMGameTypeConfList list = QSMGameTypeConfList.parseFrom(content);
                        gameTypeConfs.addAll(list.getListDataList());
                    } catch (Exception e) {
                        Logger.e("QsmConfigUtil", e.toString(), e);
                    }
                }

            }
        }
        return gameTypeConfs;
    }

    /**
     * 是否为QQ平台的包
     *
     * @param buildId 包ID
     * @param os      操作系统
     */
    public static boolean isQqPlatformBuild(int buildId, int realBuildId, int os) {
        // Only build ids 2, 30 and 31 yield true.
        return buildId == 2
                || buildId == 31
                || buildId == 30;
    }


    /**
     * The first two switches cover disjoint ids (1 to 3 and 30 to 32), so at most one of them adds
     * a build label, and then the os switch appends a label for 0 or 1. For example, buildId 31
     * with os 1 gives the label for 31 followed by the label for os 1. Unknown ids and os values
     * add nothing, so the result can be an empty string.
     */
    public static String getPlatformName(int buildId, int realBuildId, int os) {
        String platform = "";

        switch (buildId) {
            case 1:
                platform += "微信";
                break;
            case 2:
                platform += "QQ";
                break;
            case 3:
                platform += "游客";
                break;
            default:
                break;
        }

        switch (buildId) {
            case 32:
                platform += "WX稳定构建";
                break;
            case 31:
                platform += "QQ日构建";
                break;
            case 30:
                platform += "QQ稳定构建";
                break;
        }

        switch (os) {
            case 0:
                platform += "苹果";
                break;
            case 1:
                platform += "安卓";
                break;
        }

        return platform;
    }

    /**
     * True only when os is 1.
     */
    public static boolean isAndroidOs(int buildId, int realBuildId, int os) {
        return os == 1;
    }

    /**
     * Returns null when the gang-up list is empty. When entries exist but none has isOn equal to
     * 1, it returns a new, empty list instead. Either way, the result keeps the order-sorted
     * sequence.
     */
    public static List<QSMGangupConf> getEnabledGangupConfs() {
        List<QSMGangupConf> confList = getGangupConfs();
        if (confList != null && confList.size() > 0) {
            List<QSMGangupConf> enabledArray = new ArrayList<>();
            for (int i = 0; i < confList.size(); ++i) {
                QSMGangupConf conf = confList.get(i);
                if (conf.getIsOn() == 1) {
                    enabledArray.add(conf);
                }
            }
            return enabledArray;
        }
        return null;
    }

    /**
     * The first entry with the id wins; null when there is none or the list is empty.
     */
    public static QSMGangupConf findGangupConfById(int id) {
        List<QSMGangupConf> confList = getGangupConfs();
        if (confList != null && confList.size() > 0) {
            for (int i = 0; i < confList.size(); ++i) {
                QSMGangupConf conf = confList.get(i);
                if (conf.getId() == id) {
                    return conf;
                }
            }
        }
        return null;
    }

    /**
     * When several entries share a game mode type, the one with the smallest order wins because
     * the cached list is sorted by order.
     */
    public static QSMGangupConf findGangupConfByMode(int gameModeType) {
        List<QSMGangupConf> confList = getGangupConfs();
        if (confList != null && confList.size() > 0) {
            for (QSMGangupConf conf : confList) {
                if (conf.getGameModeType() == gameModeType) {
                    return conf;
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty QSMLadderConf from the default builder instead of null when no grade
     * matches, so callers get default field values.
     */
    public static QsmConf.QSMLadderConf findLadderConfByGrade(int gradeId) {
        List<QSMLadderConf> confList = getLadderConfs();
        if (confList != null) {
            for (int i = 0; i < confList.size(); ++i) {
                QSMLadderConf ladder = confList.get(i);
                if (ladder.getGradeId() == gradeId) {
                    return ladder;
                }
            }
        }
        return QSMLadderConf.newBuilder().build();
    }

    /**
     * Like findLadderConfByGrade, this falls back to an empty message with default field values
     * when no season id matches.
     */
    public static QSMSeasonConf findSeasonConfById(int seasonId) {
        List<QSMSeasonConf> seasonConfList = getSeasonConfs();
        if (seasonConfList != null) {
            for (int i = 0; i < seasonConfList.size(); ++i) {
                QSMSeasonConf season = seasonConfList.get(i);
                if (season.getSeasonId() == seasonId) {
                    return season;
                }
            }
        }
        return QSMSeasonConf.newBuilder().build();
    }

    /*
     * 按游戏类型查找 QSMGameTypeConf
     */
    public static QSMGameTypeConf findGameTypeConf(int gameType) {
        // Returns the first entry whose game type matches, or null when none does.
        List<QSMGameTypeConf> list = getGameTypeConfs();
        for (QSMGameTypeConf conf : list) {
            if (conf.getGameType() == gameType) {
                return conf;
            }
        }
        return null;
    }

    /**
     * Resets the ladder, season and gang-up caches, each under the same class lock its getter
     * uses, so a clear waits for a load in progress. The next getter call then reads the asset
     * again.
     */
    public static void clearCaches() {
        synchronized (QsmConf.QSMLadderConf.class) {
            if (ladderConfs != null) {
                ladderConfs = null;
            }
        }

        synchronized (QsmConf.QSMSeasonConf.class) {
            if (seasonConfs != null) {
                seasonConfs = null;
            }
        }

        synchronized (QsmConf.QSMGangupConf.class) {
            if (gangupConfs != null) {
                gangupConfs = null;
            }
        }
    }


}
