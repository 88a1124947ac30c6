/*
 * Loads share configuration from two bundled binary assets on first use and picks entries from it
 * for share screens: per-game share texts and common share images. The two loaders and the clear
 * method are synchronized on the class, so a load and a clear never overlap, and a failed read or
 * parse is logged and an empty list is cached. The URL helpers scan the common list in order for a
 * share type whose params bound the given value. They return the first hit's image path after a
 * fixed base URL, or an empty string when nothing fits. getSingleGameShareContent instead picks
 * the lowest-level matching text.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.Share;

import java.util.ArrayList;
import java.util.List;

public class ShareConfigUtil {
    /**
     * Both caches are read and written only inside the class-synchronized methods below; null
     * means not loaded yet.
     */
    private static ArrayList<Share.SingleGameShareConf> singleGameShareConfs;
    private static ArrayList<Share.CommonShareConf> commonShareConfs;


    /**
     * Loads the single-game share asset on the first call; a read or parse failure is logged and
     * the empty list stays cached until clearShareCaches.
     */
    public static synchronized List<Share.SingleGameShareConf> getSingleGameShareConfs() {
        if (singleGameShareConfs == null) {
            try {
                singleGameShareConfs = new ArrayList<>();
                byte[] content = ResourceProxy.readAssetBytes( "config/single_game_share.bin");
                Share.SingleGameShareConfList list = Share.SingleGameShareConfList.parseFrom(content);
                singleGameShareConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("ShareConfigUtil", e.toString(), e);
            }
        }
        return singleGameShareConfs;
    }

    /**
     * Same load-once pattern for the common share asset, which every URL helper below scans.
     */
    public static synchronized List<Share.CommonShareConf> getCommonShareConfs() {
        if (commonShareConfs == null) {
            try {
                commonShareConfs = new ArrayList<>();
                byte[] content = ResourceProxy.readAssetBytes(  "config/common_share_conf.bin");
                Share.CommonShareConfList list = Share.CommonShareConfList.parseFrom(content);
                commonShareConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("ShareConfigUtil", e.toString(), e);
            }
        }
        return commonShareConfs;
    }

    /**
     * Drops both caches under the class lock, so the next getter call parses its asset again.
     */
    public static synchronized void clearShareCaches() {
        if (commonShareConfs != null) {
            commonShareConfs = null;
        }

        if (singleGameShareConfs != null) {
            singleGameShareConfs = null;
        }
    }

    /**
     * Picks the first win-rate entry whose params bound the rate: params 0 is an inclusive minimum
     * and params 1 an exclusive maximum. When paramNum is exactly 3, params 2 is the least total
     * game count required; otherwise no minimum applies. isImage1 selects shareImage1 or
     * shareImage2.
     */
    public static String getWinRateShareImageUrl(float winRate, int totalCount, boolean isImage1) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_WIN_RATE) {
                    if (conf.getParamNum() >= 2) {
                        int leastCount = conf.getParamNum() == 3 ? conf.getParams(2) : 0;
                        if (totalCount >= leastCount) {
                            int min = conf.getParams(0);
                            int max = conf.getParams(1);
                            // The cast truncates toward zero: 59.9 becomes 59, which matches an
                            // entry with params 50 and 60 but not one starting at 60.
                            int mWinRate = (int) winRate;
                            if (mWinRate >= min && mWinRate < max) {
                                if (isImage1) {
                                    return "https://cdn.example/business/" + conf.getShareImage1();
                                } else {
                                    return "https://cdn.example/business/" + conf.getShareImage2();
                                }
                            }
                        }
                    } else {
                        // Entries with fewer than two declared params are logged and skipped, and
                        // the scan continues.
                        Logger.e("ShareConfigUtil", "getWinRadioShareImageUrl conf:" + conf.toString() + " conf.getParamNum<2 or ParamNum not match ????");
                    }
                }
            }
        }

        return "";
    }

    /**
     * Takes the first skilled-hero entry without any parameter check; empty string when the list
     * has none.
     */
    public static String getSkilledHeroShareImageUrl(boolean isImage1) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_SKILLED_HERO) {
                    if (isImage1) {
                        return "https://cdn.example/business/" + conf.getShareImage1();
                    } else {
                        return "https://cdn.example/business/" + conf.getShareImage2();
                    }
                }
            }
        }
        return "";
    }


    /**
     * Both grade bounds are inclusive: grade 15 matches params 10 and 15. Entries with fewer than
     * two params are skipped.
     */
    public static String getGradeShareImageUrl(int grade, boolean isImage1) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_GRADE) {
                    if (conf.getParamsCount() > 1) {
                        int lowGrade = conf.getParams(0);
                        int highGrade = conf.getParams(1);
                        if (grade >= lowGrade && grade <= highGrade) {
                            if (isImage1) {
                                return "https://cdn.example/business/" + conf.getShareImage1();
                            } else {
                                return "https://cdn.example/business/" + conf.getShareImage2();
                            }
                        }
                    }
                }
            }

        }
        return "";
    }


    /**
     * Uses shareImage3. Unlike the image lookup, it passes over an in-range entry whose third
     * image is empty and keeps scanning later entries.
     */
    public static String getGradeShareBannerUrl(int grade) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_GRADE) {
                    if (conf.getParamsCount() > 1) {
                        int lowGrade = conf.getParams(0);
                        int highGrade = conf.getParams(1);
                        if (grade >= lowGrade && grade <= highGrade && !TextUtils.isEmpty(conf.getShareImage3())) {
                            return "https://cdn.example/business/" + conf.getShareImage3();
                        }
                    }
                }
            }

        }
        return "";
    }

    /**
     * consecutive_type 1 selects win-streak entries and any other value selects losing-streak
     * entries. The count must fall within params 0 and 1 inclusive, so a count of 5 matches a win
     * entry with params 3 and 5.
     */
    public static String getConsecutiveShareImageUrl(int consecutive_type, int consecutive_count, boolean isImage1) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE || conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                    if (conf.getParamsCount() > 1) {
                        if (consecutive_type == 1) //consecutive_type 连胜
                        {
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                                int min = conf.getParams(0);
                                int max = conf.getParams(1);
                                if (consecutive_count >= min && consecutive_count <= max) {
                                    if (isImage1) {
                                        return "https://cdn.example/business/" + conf.getShareImage1();
                                    } else {
                                        return "https://cdn.example/business/" + conf.getShareImage2();
                                    }
                                }
                            }
                        } else { //consecutive_type 连败
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE) {
                                int min = conf.getParams(0);
                                int max = conf.getParams(1);
                                if (consecutive_count >= min && consecutive_count <= max) {
                                    if (isImage1) {
                                        return "https://cdn.example/business/" + conf.getShareImage1();
                                    } else {
                                        return "https://cdn.example/business/" + conf.getShareImage2();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        return "";
    }

    /**
     * Returns the smallest params 0 among win or lose entries with at least two params, but never
     * above 3. Mins of 5 and 2 give 2, while mins of 4 and 6 leave the starting 3, which is also
     * the result when nothing matches.
     */
    public static int getConsecutiveMinParam(boolean isWinning) {
        int min_param = 3;

        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE || conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                    if (conf.getParamsCount() > 1) {
                        if (isWinning)//consecutive_type 连胜
                        {
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                                int min = conf.getParams(0);
                                if (min < min_param) {
                                    min_param = min;
                                }
                            }
                        } else //consecutive_type 连败
                        {
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE) {
                                int min = conf.getParams(0);
                                if (min < min_param) {
                                    min_param = min;
                                }
                            }
                        }
                    }
                }
            }

        }
        return min_param;
    }

    /**
     * Same streak selection and inclusive range as getConsecutiveShareImageUrl, but it returns the
     * shareImage3 path of the first fitting entry.
     */
    public static String getConsecutiveShareBannerUrl(int consecutive_type, int consecutive_count) {
        List<Share.CommonShareConf> list = getCommonShareConfs();
        if (list != null) {
            for (Share.CommonShareConf conf : list) {
                if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE || conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                    if (conf.getParamsCount() > 1) {
                        if (consecutive_type == 1) //consecutive_type 连胜
                        {
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_WIN) {
                                int min = conf.getParams(0);
                                int max = conf.getParams(1);
                                if (consecutive_count >= min && consecutive_count <= max) {
                                    return "https://cdn.example/business/" + conf.getShareImage3();
                                }
                            }
                        } else { //consecutive_type 连败
                            if (conf.getShareType() == Share.ResClientShareType.RES_CLIENT_SHARE_TYPE_CON_LOSE) {
                                int min = conf.getParams(0);
                                int max = conf.getParams(1);
                                if (consecutive_count >= min && consecutive_count <= max) {
                                    return "https://cdn.example/business/" + conf.getShareImage3();
                                }
                            }
                        }
                    }
                }
            }

        }
        return "";
    }


    /**
     * Considers only entries whose result equals moduleType. An entry matches when it is type 1
     * and mvp is 1, type 2 and mvpScore is 1, or type 3 with mvpRate at or above lowerLimit and
     * below upperLimit. The result is an empty string when nothing matches.
     */
    public static String getSingleGameShareContent(int moduleType, float mvpRate, int mvp, int mvpScore) {
        List<Share.SingleGameShareConf> list = getSingleGameShareConfs();

        String content = "";
        // -99999999 marks that no match has been seen yet; while it holds, the next match is taken
        // whatever its level.
        int bestLevel = -99999999;

        for (Share.SingleGameShareConf conf : list) {
            if (conf.getResult() == moduleType) {

                boolean match = false;

                if (mvp == 1 && conf.getType() == 1) {
                    match = true;
                }

                if (mvpScore == 1 && conf.getType() == 2) {
                    match = true;
                }

                if (conf.getType() == 3 && conf.getLowerLimit() <= mvpRate && conf.getUpperLimit() > mvpRate) {
                    match = true;
                }

                if (match) {
                    // Later matches replace the choice only with a strictly lower level, so with
                    // levels 3, 1 and 1 the first level-1 content wins.
                    if (conf.getLevel() < bestLevel || bestLevel == -99999999) {
                        bestLevel = conf.getLevel();
                        content = conf.getContent();
                    }
                }
            }
        }

        return content;
    }

}
