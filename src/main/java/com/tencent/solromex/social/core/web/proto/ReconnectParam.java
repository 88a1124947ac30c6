/*
 * Wraps a game route built from server id, game id and room id for a reconnect request.
 */
package com.tencent.solromex.social.core.web.proto;

public class ReconnectParam {
    /**
     * Created at declaration so the constructor can write into it straight away.
     */
    public GameRoute  gameRoute = new GameRoute();
    public ReconnectParam(int gameSvrId, int gameId, long gameRoomId) {
        this.gameRoute.gameRoomId = gameRoomId;
        this.gameRoute.gameId = gameId;
        this.gameRoute.gameSvrId = gameSvrId;
    }
}
