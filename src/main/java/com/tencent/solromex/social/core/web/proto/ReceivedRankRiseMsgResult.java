/*
 * Copies a pushed rank-rise message into public fields: game id, battle id, a flag, the new rank
 * number and score, and the uid and score of the player surpassed. Both ids are stored as strings
 * via String.valueOf.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.Push;

public class ReceivedRankRiseMsgResult {

    public int gameId;
    public String battleId;
    /**
     * WebProtoUtil's serializer skips only a field literally named flag_, so this plain field
     * named flag is written out.
     */
    public int flag;
    public int rankNo;
    public int score;
    public String surpassedUid;
    public int surpassedScore;

    public ReceivedRankRiseMsgResult(Push.RankingRisePushInfo pushInfo) {
        this.gameId = pushInfo.getGameId();
        this.battleId = String.valueOf(pushInfo.getBattleId());
        this.flag = pushInfo.getFlag();
        this.rankNo = pushInfo.getRankNo();
        this.score = pushInfo.getScore();
        this.surpassedUid = String.valueOf(pushInfo.getSurpassedUid());
        this.surpassedScore = pushInfo.getSurpassedScore();

    }

}
