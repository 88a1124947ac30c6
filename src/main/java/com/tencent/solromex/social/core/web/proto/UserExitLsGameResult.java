/*
 * Copies a pushed user-exit message into a uid, a battle id and a fresh GameRoute filled from the
 * push's route info. uid and battleId stay longs, but WebProtoUtil.toJson writes them as JSON
 * strings.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.Push;

public class UserExitLsGameResult {
    public long uid;
    public GameRoute gameRoute;
    public long battleId;

    public UserExitLsGameResult(Push.UserExitLsGamePushInfo pushInfo) {
        this.uid = pushInfo.getUid();
        this.gameRoute = new GameRoute();
        this.battleId = pushInfo.getBattleId();
        this.gameRoute.gameId = pushInfo.getRouteInfo().getGameId();
        this.gameRoute.gameRoomId = pushInfo.getRouteInfo().getGameRoomId();
        this.gameRoute.gameSvrId = pushInfo.getRouteInfo().getGameSvrId();
    }
}
