/*
 * Loads three lists of game records (ladder levels, show fields and seasons) from bundled protobuf
 * asset files and answers lookups on them. Each getter parses its asset once under the class lock
 * and keeps the result in a static list. A read or parse failure is logged and leaves an empty
 * list cached, so later calls return that list without retrying until clearCache resets it. The
 * lookup methods go through those getters, so the first lookup pays the parsing cost.
 * evaluateFormula stands apart and computes a formula with single-letter variables through exp4j.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.WebGameConf;

import java.util.ArrayList;
import java.util.List;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * @see WebGameConf.WebGameLadderConf
 * @see WebGameConf.WebGameShowFieldConf
 */

public class WebGameConfigUtil {

    private static ArrayList<WebGameConf.WebGameLadderConf> ladderConfs = null;
    private static ArrayList<WebGameConf.WebGameShowFieldConf> showFieldConfs = null;
    private static ArrayList<WebGameConf.WebGameSeasonConf> seasonConfs = null;

    /**
     * Only the ladder and show-field caches are reset, and the next call to their getters re-reads
     * the asset; the season cache is left as it is.
     */
    public static synchronized void clearCache() {
        if (ladderConfs != null) {
            ladderConfs = null;
        }
        if (showFieldConfs != null) {
            showFieldConfs = null;
        }
    }

    public static synchronized ArrayList<WebGameConf.WebGameLadderConf> getLadderConfs() {
        if (ladderConfs == null) {
            ladderConfs = new ArrayList<>();
            try {
                WebGameConf.WebGameLadderConfList list = null;
                list = WebGameConf.WebGameLadderConfList.parseFrom(ResourceProxy.readAssetBytes("config/web_game_ladder_conf.bin"));
                ladderConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("WebGameConfigUtil", e.toString(), e);
            }
        }
        return ladderConfs;
    }

    /**
     * Every level except the last covers the range from totalScore up to, but not including,
     * totalScore + levelScore; the last level covers totalScore and above. For example, with
     * levels at 0 (+3), 3 (+3) and 6, score 4 matches the second level and score 10 the last. A
     * score below every range, such as -1, falls back to the first level. With no levels at all, a
     * built-in level with grade id 1, total 0 and level score 3 is returned.
     */
    public static WebGameConf.WebGameLadderConf getLadderConf(int score) {
        WebGameConf.WebGameLadderConf ladderConf = null;
        ArrayList<WebGameConf.WebGameLadderConf> conf = getLadderConfs();
        if (conf != null && conf.size() > 0) {
            for (int i = 0; i < conf.size(); i++) {
                ladderConf = conf.get(i);
                if (i < conf.size() - 1) {
                    if (score >= ladderConf.getTotalScore() && score < (ladderConf.getTotalScore() + ladderConf.getLevelScore())) {
                        break;
                    }
                }

                if (i == conf.size() - 1 && score >= ladderConf.getTotalScore()) {
                    break;
                }
                // no matching level: fall back to the first one below
                ladderConf = null;
            }
        }
        if (ladderConf == null && conf != null && conf.size() > 0) {
            ladderConf = conf.get(0);
        }
        if (ladderConf == null) {
            ladderConf = WebGameConf.WebGameLadderConf.newBuilder().setGradeId(1).setBigGrade(1).setGradeLevel(1).setGradeName("青铜III").setLevelScore(3).setTotalScore(0).build();
        }
        return ladderConf;
    }

    /**
     * A level counts as top when its grade id equals that of the last ladder entry. A null
     * argument gives false, while an empty ladder list gives true for any non-null level.
     */
    public static boolean isTopLadder(WebGameConf.WebGameLadderConf ladderConf) {
        if (ladderConf == null) {
            return false;
        }
        boolean result = false;
        ArrayList<WebGameConf.WebGameLadderConf> conf = getLadderConfs();
        if (conf != null && conf.size() != 0) {
            WebGameConf.WebGameLadderConf topLadderConf = conf.get(conf.size() - 1);
            if (topLadderConf == null) {
                return false;
            }
            result = (ladderConf.getGradeId() == topLadderConf.getGradeId());
        } else {
            result = true;
        }
        return result;
    }

    public static synchronized ArrayList<WebGameConf.WebGameShowFieldConf> getShowFieldConfs() {
        if (showFieldConfs == null) {
            showFieldConfs = new ArrayList<>();
            try {
                WebGameConf.WebGameShowFieldConfList list = WebGameConf.WebGameShowFieldConfList.parseFrom(ResourceProxy.readAssetBytes("config/web_game_show_field_conf.bin"));
                showFieldConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("WebGameConfigUtil", e.toString(), e);
            }
        }
        return showFieldConfs;
    }

    /**
     * Linear scan that skips null entries and returns the first entry with this game id, or null
     * when none matches.
     */
    public static WebGameConf.WebGameShowFieldConf getShowFieldConf(int gameId) {
        ArrayList<WebGameConf.WebGameShowFieldConf> conf = getShowFieldConfs();
        for (WebGameConf.WebGameShowFieldConf itme : conf) {
            if (itme != null && itme.getGameId() == gameId) {
                return itme;
            }
        }
        return null;
    }


    /**
     * 执行用表达式描述的公式，表达式里只能出现小写字母（代表变量），实际变量的值将从values里取，
     * 比如变量a的值，将取自values[0]，变量b的值，将取自values[1]，以此类推
     *
     * @throws RuntimeException
     */
    public static double evaluateFormula(String expr, List<Integer> values)
            throws RuntimeException {
        // Variables must be declared before build(), because exp4j rejects unknown names when
        // building; binding values needs the built Expression. Example: "a*2+b" with values [3, 4]
        // evaluates to 3*2+4 = 10. A letter without a matching value, or a null values list,
        // throws a RuntimeException naming that letter.
        final ExpressionBuilder expressionBuilder = new ExpressionBuilder(expr);
        for (int ch = 'a'; ch <= 'z'; ch++) {
            if (expr.indexOf(ch) >= 0)
                expressionBuilder.variable(String.valueOf((char) ch));
        }
        Expression expression = expressionBuilder.build();
        for (int ch = 'a'; ch <= 'z'; ch++) {
            if (expr.indexOf(ch) >= 0) {
                int index = ch - (int) 'a';
                if (values == null || values.size() <= index) {
                    throw new RuntimeException("variable " + (char) ch + " not supported");
                }
                int value = values.get(index);
                expression.setVariable(String.valueOf((char) ch), value);
            }
        }
        try {
            return expression.evaluate();
        } catch (Throwable e) {
            Logger.e("expression", "execute expression failed", e);
            throw new RuntimeException("execute expression failed:" + e.getMessage());
        }
    }

    public static synchronized ArrayList<WebGameConf.WebGameSeasonConf> getSeasonConfs() {
        if (seasonConfs == null) {
            seasonConfs = new ArrayList<>();
            try {
                WebGameConf.WebGameSeasonConfList list = WebGameConf.WebGameSeasonConfList.parseFrom(ResourceProxy.readAssetBytes("config/web_game_season_conf.bin"));
                seasonConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("WebGameConfigUtil", e.toString(), e);
            }
        }
        return seasonConfs;
    }

    /**
     * Linear scan that returns the first season entry with seasonId, or null when none matches.
     */
    public static WebGameConf.WebGameSeasonConf getSeasonConf(int seasonId) {
        ArrayList<WebGameConf.WebGameSeasonConf> conf = getSeasonConfs();
        for (WebGameConf.WebGameSeasonConf itme : conf) {
            if (itme.getSeasonId() == seasonId) {
                return itme;
            }
        }
        return null;
    }
}
