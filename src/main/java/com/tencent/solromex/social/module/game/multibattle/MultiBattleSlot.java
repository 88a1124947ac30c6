/*
 * Plain holder for one match slot: team, seat index within it, and match time.
 */
package com.tencent.solromex.social.module.game.multibattle;

public class MultiBattleSlot {
    public int teamId;
    public int seatIndex;
    public long matchTime; //匹配时间
    public MultiBattleSlot(int teamId, int seatIndex,long matchTime) {
        this.teamId = teamId;
        this.seatIndex = seatIndex;
        this.matchTime = matchTime;
    }
}
