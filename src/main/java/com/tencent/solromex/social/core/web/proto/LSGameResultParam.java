/*
 * Game result report with a battle result flag, the game route, and per-player results covering
 * camp, outcome, rank, scores and penalties.
 */
package com.tencent.solromex.social.core.web.proto;

import java.util.List;

public class LSGameResultParam extends CommonParam {

    public int battleResultFlag;
    public WebLSGameResult gameResult;
    public GameRoute gameRoute;

    /**
     * Wraps the player list so that the list nests under gameResult.
     */
    public static class WebLSGameResult {
        public List<WebLSPlayerResult> playerResultList;
    }

    /**
     * uid defaults to the string 0 and punishmentReason to an empty string, so neither is null
     * when left unset.
     */
    public static class WebLSPlayerResult {
        /**
         * 开发者侧uid
         */
        public String uid = "0";

        /**
         * 队伍信息
         */
        public int campId;

        /**
         * 个人结果
         * 未定义:0
         * 胜利:1
         * 失败:2
         * 平局:3
         * 中途退出:4
         * 逃跑:5
         */
        public int result;

        /**
         * rank, score, coScore and playFlag default to 0 when not set.
         */
        public int rank;
        public int score;
        public int coScore;

        public List<Integer> dataList;

        /**
         * 恶意游戏惩罚
         * 0：正常
         * 2：恶意游戏100%
         * 5：恶意游戏50%
         * 11：连跑，该玩家不记录战绩，且该场结果不对队伍产生任何影响
         */
        public int punishmentFlag;

        /**
         * 惩罚原因
         */
        public String punishmentReason = "";

        public int playFlag;


    }
}
