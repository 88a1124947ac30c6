/*
 * Copies a pushed battle-result message into plain public fields that serialize directly to JSON.
 * The outer constructor takes the game and battle ids and hands the user's result to the nested
 * BattleResult. BattleResult copies the score and grading numbers one by one and derives a single
 * share flag from config. Ids are turned into strings with String.valueOf.
 */
package com.tencent.solromex.social.core.web.proto;

import com.tencent.solromex.social.module.config.ConfigUtil;

import solromex.Common;
import solromex.Push;

public class ReceivedBattleResultInfoResult {
    public int gameId;
    public String battleId;

    //对局内用户的成绩
    public BattleResult userResult;

    public ReceivedBattleResultInfoResult(Push.BattleResultInfo pushInfo) {
        gameId = pushInfo.getGameId();
        battleId = String.valueOf(pushInfo.getBattleId());
        userResult = new BattleResult(pushInfo.getUserResult());
    }


    public static class BattleResult {

        public String uid;
        //所属的战队ID
        public int campId;
        //玩家本次的示例值
        public int score;
        //匹配的rank
        public int rank;
        //匹配的结果
        public int result;

        public int userResultFlag;

        public int seasonId;
        public int oldGradeScore;
        public int newGradeScore;
        public int punishmentFlag;

        public int continueWinNum;

        public boolean needShareContinueWin; //是否有赛季赛连胜分享弹框，

        /**
         * this. is required on the result field because the parameter is also named result.
         */
        public BattleResult(Common.CUserResult result) {
            this.uid = String.valueOf(result.getUid());

            this.campId = result.getCampId();
            this.score = result.getScore();
            this.rank = result.getRank();
            this.result = result.getResult();
            this.userResultFlag = result.getUserResultFlag();

            this.seasonId = result.getSeasonId();
            this.oldGradeScore = result.getOldGradeScore();
            this.newGradeScore = result.getNewGradeScore();
            this.punishmentFlag = result.getPunishmentFlag();

            this.continueWinNum = result.getContinueWinNum();

            // Reads the continueWinNum field assigned just above, so it must stay after that line;
            // the flag is true when ConfigUtil returns a non-null share condition for that win
            // count, and it is fixed once the object is built.
            this.needShareContinueWin = ConfigUtil.getGameWinShareCondition(continueWinNum) != null;
        }
    }

}
