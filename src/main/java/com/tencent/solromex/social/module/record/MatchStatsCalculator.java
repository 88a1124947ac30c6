/*
 * Turns one match's per-player rows into the values a record screen shows: a time label, a win or
 * loss text, the viewer's own row, the MVP uid, totals and maxima, and each stat as a percent of
 * the match total. Two more methods subtract per-season sums from a role's overall win and fight
 * counts, and formatPercent renders the percents as text. No method keeps state, and each list
 * method treats a null list as empty, returning 0, an empty string or null instead of throwing.
 */
package com.tencent.solromex.social.module.record;

import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MatchStatsCalculator {

    public String formatMatchTime(long heartbeat) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // heartbeat is in seconds, so multiplying by 1000 gives the epoch millis Date needs; the
        // label uses the device's default time zone, e.g. 0 prints as 01-01 08:00 in UTC+8.
        String r = format.format(new Date(heartbeat * 1000));
        return r;
    }

    public String getResultText(GameMatchPlayerInfoModel playerInfoModel) {
        if (playerInfoModel != null) {
            // The win text is returned only when player_camp equals win_camp; any other camp value
            // gives the loss text, and a null row gives an empty string.
            return playerInfoModel.player_camp == playerInfoModel.win_camp ? "胜利" : "失败";
        }
        return "";
    }

    /**
     * Two passes: first the row whose player_uid equals its owner_smoba_uid, then, only if none
     * matches, the first row with player_uid 0; null when neither exists or the list is null.
     */
    public GameMatchPlayerInfoModel findSelfPlayer(List<GameMatchPlayerInfoModel> allPlayers) {
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                if (model.owner_smoba_uid == model.player_uid) {
                    return model;
                }
            }

            for (GameMatchPlayerInfoModel model : allPlayers) {
                if (model.player_uid == 0) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Only a strictly higher score replaces the current best, so the first of several equal top
     * scores wins; starting from 0 means a list whose scores are all 0 or below returns uid 0.
     */
    public long findMvpUid(List<GameMatchPlayerInfoModel> allPlayers) {
        long mvpUid = 0;
        int mvpScore = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                if (model.mvp_score > mvpScore) {
                    mvpScore = model.mvp_score;
                    mvpUid = model.player_uid;
                }
            }
        }
        return mvpUid;
    }

    /**
     * This total is also the denominator of getKillParticipation.
     */
    public int sumKills(List<GameMatchPlayerInfoModel> allPlayers) {
        int sum = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.kill;
            }
        }
        return sum;
    }

    public int sumDeaths(List<GameMatchPlayerInfoModel> allPlayers) {
        int sum = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.dead;
            }
        }
        return sum;
    }

    public int sumAssists(List<GameMatchPlayerInfoModel> allPlayers) {
        int sum = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.assist;
            }
        }
        return sum;
    }

    public int sumWujunScore(List<GameMatchPlayerInfoModel> allPlayers) {
        int sum = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.wujun_score;
            }
        }
        return sum;
    }

    /**
     * Percent of the hero damage summed over the list that this player dealt, e.g. 3000 of a total
     * 12000 gives 25.0; a zero total returns 0 instead of dividing by zero, and the player row is
     * not looked up in the list.
     */
    public float getHurtToHeroShare(GameMatchPlayerInfoModel playerInfoModel, List<GameMatchPlayerInfoModel> allPlayers) {
        float value = 0;
        if (allPlayers != null && playerInfoModel != null) {
            int sum = 0;
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.hurt_to_hero;
            }
            // The float cast comes before the division, so 3000 / 12000 gives 0.25 rather than the
            // integer 0.
            value = sum == 0 ? 0 : playerInfoModel.hurt_to_hero / (float) sum * 100;
        }
        return value;
    }

    /**
     * Largest hurt_to_hero in the list; 0 for an empty list or when every value is 0 or below.
     */
    public int maxHurtToHero(List<GameMatchPlayerInfoModel> allPlayers) {
        int max = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                max = model.hurt_to_hero > max ? model.hurt_to_hero : max;
            }
        }
        return max;
    }

    /**
     * Same percent rule as getHurtToHeroShare, applied to damage taken from enemies.
     */
    public float getHurtTakenShare(GameMatchPlayerInfoModel playerInfoModel, List<GameMatchPlayerInfoModel> allPlayers) {
        float value = 0;
        if (allPlayers != null && playerInfoModel != null) {
            int sum = 0;
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.hurt_taken_by_enemy;
            }
            value = sum == 0 ? 0 : playerInfoModel.hurt_taken_by_enemy / (float) sum * 100;
        }
        return value;
    }

    public int maxHurtTaken(List<GameMatchPlayerInfoModel> allPlayers) {
        int max = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                max = model.hurt_taken_by_enemy > max ? model.hurt_taken_by_enemy : max;
            }
        }
        return max;
    }

    /**
     * Same percent rule applied to gold, e.g. 8000 of a total 40000 gives 20.0.
     */
    public float getCoinShare(GameMatchPlayerInfoModel playerInfoModel, List<GameMatchPlayerInfoModel> allPlayers) {
        float value = 0;
        if (allPlayers != null && playerInfoModel != null) {
            int sum = 0;
            for (GameMatchPlayerInfoModel model : allPlayers) {
                sum += model.total_coin;
            }
            value = sum == 0 ? 0 : playerInfoModel.total_coin / (float) sum * 100;
        }
        return value;
    }

    /**
     * Kills plus assists of this player over the kills of every player in the list, e.g. 3 kills
     * and 5 assists against 20 total kills gives 40.0; a zero total returns 0.
     */
    public float getKillParticipation(GameMatchPlayerInfoModel playerInfoModel, List<GameMatchPlayerInfoModel> allPlayers) {
        float value = 0;
        if (allPlayers != null && playerInfoModel != null) {
            int sumKills = sumKills(allPlayers);
            value = sumKills == 0 ? 0 : (playerInfoModel.kill + playerInfoModel.assist) / (float) sumKills * 100;
        }
        return value;
    }

    public int maxKillPlusAssist(List<GameMatchPlayerInfoModel> allPlayers) {
        int max = 0;
        if (allPlayers != null) {
            for (GameMatchPlayerInfoModel model : allPlayers) {
                max = (model.kill + model.assist) > max ? (int) (model.kill + model.assist) : max;
            }
        }
        return max;
    }

    /**
     * Overall win_num minus the summed total_win_cnt of the given seasons, e.g. 120 wins against
     * seasons with 50 and 40 gives 30; 0 when either input is null, and negative when the seasons
     * sum higher.
     */
    public int getRemainingWinCount(GameRoleCapInfoModel capInfoModel, List<RankSeanSumInfoModel> sumInfoModels) {
        int winCount = 0;
        if (sumInfoModels != null && capInfoModel != null) {
            int sum = 0;
            for (RankSeanSumInfoModel model : sumInfoModels) {
                sum += model.total_win_cnt;
            }
            winCount = capInfoModel.win_num - sum;
        }
        return winCount;
    }

    /**
     * Same subtraction for fights, where the overall count is win_num plus lose_num, e.g. 120 wins
     * and 80 losses against seasons totalling 150 fights gives 50.
     */
    public int getRemainingFightCount(GameRoleCapInfoModel capInfoModel, List<RankSeanSumInfoModel> sumInfoModels) {
        int count = 0;
        if (sumInfoModels != null && capInfoModel != null) {
            int sum = 0;
            for (RankSeanSumInfoModel model : sumInfoModels) {
                sum += model.total_fight_cnt;
            }
            count = capInfoModel.win_num + capInfoModel.lose_num - sum;
        }
        return count;
    }

    /**
     * 小于100时保留digitNum位小数，否则取整
     */
    public String formatPercent(float percent, int digitNum) {
        // getNumberInstance follows the default locale, so the decimal separator does too; equal
        // min and max fraction digits pad as well as round, e.g. 12.5 with 2 digits gives 12.50,
        // and grouping off means no thousands separator.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(digitNum);
        numberFormat.setMinimumFractionDigits(digitNum);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setGroupingUsed(false);
        String result;
        // The check runs on the raw value, so 99.99 with one digit still rounds up to 100.0, while
        // 100 and above are cut to an int without rounding, e.g. 150.7 gives 150.
        if (percent < 100) {
            result = numberFormat.format(percent);
        } else {
            result = "" + (int) percent;
        }
        return result;
    }
}
