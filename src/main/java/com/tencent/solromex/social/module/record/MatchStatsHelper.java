/*
 * Stateless calculations over a match's player list and a role's season summaries for a battle
 * record screen. It locates the viewing player's entry and the MVP, sums per-player stats across
 * the list, and expresses one player's value as a percentage of the list total. It also derives
 * non-ranked win and fight counts by subtracting summed season ranked totals from career totals.
 * List methods treat a null list as empty and return 0 or null, and formatFloat turns the
 * resulting percentages into display text.
 */
package com.tencent.solromex.social.module.record;

import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchPlayerInfoModel;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MatchStatsHelper {


    public MatchStatsHelper() {

    }

    /**
     * 获取比赛时间
     *
     * @param start_time 秒级时间戳
     */
    public String formatTime(long start_time) {

        // A new formatter is built on every call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

        // The timestamp is in seconds and Date needs milliseconds, so 1500 s becomes 1,500,000 ms.
        Date date = new Date(start_time * 1000L);

        return format.format(date);
    }

    /**
     * 从本人PlayerModel中取得本次比赛结果
     */
    public String getResultText(GameMatchPlayerInfoModel info) {
        if (info == null) {
            return "";
        }
        // Win is decided by comparing the player's camp with the winning camp. The strings are the
        // victory and defeat labels.
        return info.player_camp == info.win_camp ? "胜利" : "失败";
    }

    /**
     * 找出self
     */
    public GameMatchPlayerInfoModel findSelfPlayer(List<GameMatchPlayerInfoModel> players) {

        // Two passes in list order. First the entry whose player_uid equals its owner_smoba_uid is
        // chosen. Failing that, the first entry with player_uid 0 is used.
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                if (player.owner_smoba_uid == player.player_uid) {
                    return player;
                }
            }
            for (GameMatchPlayerInfoModel player : players) {
                if (player.player_uid == 0) {
                    return player;
                }
            }
        }
        return null;
    }

    /**
     * 找出本场比赛MVP的UID
     */
    public long getMvpUid(List<GameMatchPlayerInfoModel> players) {
        // Strict greater-than keeps the earliest player on a tie. If no mvp_score is above 0, the
        // result stays 0.
        long result = 0L;
        int maxScore = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                if (player.mvp_score > maxScore) {
                    result = player.player_uid;
                    maxScore = player.mvp_score;
                }
            }
        }
        return result;
    }

    /**
     * 统计杀敌数
     */
    public int sumKills(List<GameMatchPlayerInfoModel> players) {
        int sum = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                sum += player.kill;
            }
        }
        return sum;
    }


    /**
     * 统计死亡数
     */
    public int sumDeaths(List<GameMatchPlayerInfoModel> players) {
        int sum = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                sum += player.dead;
            }
        }
        return sum;
    }

    /**
     * 统计助攻数
     */
    public int sumAssists(List<GameMatchPlayerInfoModel> players) {
        int sum = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                sum += player.assist;
            }
        }
        return sum;
    }

    /**
     * 总经济（金币）
     */
    public int sumCoins(List<GameMatchPlayerInfoModel> players) {
        int sum = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel model : players) {
                sum += model.total_coin;
            }
        }
        return sum;
    }

    /**
     * Totals wujun_score over all players, with a null list giving 0.
     */
    public int sumWujunScore(List<GameMatchPlayerInfoModel> players) {
        int sum = 0;
        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                sum += player.wujun_score;
            }
        }
        return sum;
    }





    /**
     * 统计英雄伤害比例
     */
    public float getHurtToHeroPercent(GameMatchPlayerInfoModel self, List<GameMatchPlayerInfoModel> players) {
        float result = 0;

        if (players == null || self == null) {
            return result;
        }

        int sum = 0;
        for (GameMatchPlayerInfoModel player : players) {
            sum += player.hurt_to_hero;
        }

        if (sum == 0) {
            return result;
        }

        // Casting to float before dividing avoids integer division. Self 3000 of a total 12000
        // gives 0.25 × 100 = 25.0.
        result = (float) self.hurt_to_hero / sum * 100;

        return result;
    }

    /**
     * 英雄伤害最大值
     */
    public int maxHurtToHero(List<GameMatchPlayerInfoModel> players) {
        int max = 0;

        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                if (player.hurt_to_hero > max) {
                    max = player.hurt_to_hero;
                }
            }
        }
        return max;
    }

    /**
     * 统计承受伤害比例
     */
    public float getHurtTakenPercent(GameMatchPlayerInfoModel self, List<GameMatchPlayerInfoModel> players) {
        float result = 0;

        if (players == null || self == null) {
            return result;
        }

        int sum = 0;
        for (GameMatchPlayerInfoModel player : players) {
            sum += player.hurt_taken_by_enemy;
        }

        if (sum == 0) {
            return result;
        }

        // Self 500 of a total 2000 damage taken gives 25.0.
        result = (float) self.hurt_taken_by_enemy / sum * 100;

        return result;
    }

    /**
     * 统计承受伤害最大值
     */
    public int maxHurtTaken(List<GameMatchPlayerInfoModel> players) {
        int max = 0;

        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                if (player.hurt_taken_by_enemy > max) {
                    max = player.hurt_taken_by_enemy;
                }
            }
        }
        return max;
    }

    /**
     * 统计金币比例
     */
    public float getCoinPercent(GameMatchPlayerInfoModel self, List<GameMatchPlayerInfoModel> players) {
        float result = 0;

        if (players == null || self == null) {
            return result;
        }

        int sum = 0;
        for (GameMatchPlayerInfoModel player : players) {
            sum += player.total_coin;
        }

        if (sum == 0) {
            return result;
        }

        // Self 4000 of a total 16000 coins gives 25.0.
        result = (float) self.total_coin / sum * 100;

        return result;
    }

    /**
     * 统计击杀+助攻占总击杀数的比例
     */
    public float getKillAssistPercent(GameMatchPlayerInfoModel self, List<GameMatchPlayerInfoModel> players) {
        float result = 0;

        if (players == null || self == null) {
            return result;
        }

        int sumKillAssist = 0;

        // The denominator is total kills only, while the numerator adds the player's assists to
        // their kills.
        sumKillAssist = sumKills(players);

        if (sumKillAssist == 0) {
            return result;
        }

        // Self 5 kills and 7 assists against 20 total kills gives 12 / 20 × 100 = 60.0, and the
        // value can exceed 100.
        result = (float) (self.assist + self.kill) / sumKillAssist * 100;

        return result;
    }

    /**
     * 统计击杀+助攻数最大值
     */
    public int maxKillAssist(List<GameMatchPlayerInfoModel> players) {
        int max = 0;

        if (players != null) {
            for (GameMatchPlayerInfoModel player : players) {
                if (player.assist + player.kill > max) {
                    // Keeps the largest kill plus assist sum. Ties keep the first.
                    max = (int) (player.assist + player.kill);
                }
            }
        }
        return max;
    }

    /**
     * 获取非排位赛胜场（生涯胜场减去各赛季排位赛胜场）
     *
     * @param roleInfo  生涯record
     * @param summaries 赛季统计
     * @return 非排位赛胜场
     */
    public int getNonSeasonWinCount(GameRoleCapInfoModel roleInfo, List<RankSeanSumInfoModel> summaries) {
        // A null summary list returns 0 even when career data exists.
        if (summaries == null) {
            return 0;
        }

        /** 赛季排位赛*/
        int times = 0;
        for (RankSeanSumInfoModel summary : summaries) {
            times = times + summary.total_win_cnt;
        }

        // This is checked after summing, so a null roleInfo also gives 0.
        if (roleInfo == null) {
            return 0;
        }

        // Career 300 wins minus season wins of 120 and 80 gives 100. The result is negative if
        // season wins exceed career wins.
        return roleInfo.win_num - times;
    }

    /**
     * 获取非排位赛场数（生涯总场数减去各赛季排位赛场数）
     *
     * @param roleInfo  生涯record
     * @param summaries 赛季统计
     * @return 非排位赛场数
     */
    public int getNonSeasonFightCount(GameRoleCapInfoModel roleInfo, List<RankSeanSumInfoModel> summaries) {

        if (summaries == null) {
            return 0;
        }

        /** 赛季排位赛*/
        int times = 0;
        for (RankSeanSumInfoModel summary : summaries) {
            times = times + summary.total_fight_cnt;
        }

        if (roleInfo == null) {
            return 0;
        }

        // Career fights are wins plus losses. 300 + 200 minus 350 ranked fights gives 150.
        return roleInfo.win_num + roleInfo.lose_num - times;
    }

    /**
     * The 100 threshold is tested on the value rounded to one decimal, whatever digits is. So
     * 99.96 rounds to 100.0 and shows "100", while 99.94 shows as 99.9 with digits 1. Output
     * follows the default locale's number format.
     */
    public String formatFloat(float value, int digits) {
        // 保留一位小数四舍五入后检查是否小于100
        float floatValue = Math.round(value * 10.0f) / 10.0f;
        NumberFormat percentFormat = NumberFormat.getNumberInstance();
        percentFormat.setMaximumFractionDigits(digits);
        percentFormat.setMinimumFractionDigits(digits);
        percentFormat.setRoundingMode(RoundingMode.HALF_UP);
        percentFormat.setGroupingUsed(false);
        if (floatValue < 100.0f) {
            // Formats the unrounded value, so HALF_UP rounding to digits is applied to the
            // original input.
            return percentFormat.format(value);
        } else {
            // At 100 or more only the integer part of the one-decimal value is shown, so 150.47
            // becomes 150.5 and then "150".
            return "" + (int) floatValue;
        }
    }
}
