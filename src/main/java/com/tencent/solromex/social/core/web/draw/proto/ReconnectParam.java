/*
 * Reconnect payload whose constructor copies three ids into an eagerly created GameRoute; the
 * argument order differs from the field order.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class ReconnectParam {
    public GameRoute gameRoute = new GameRoute();

    public ReconnectParam(long gameSvrId, long gameId, long gameRoomId) {
        this.gameRoute.gameRoomId = gameRoomId;
        this.gameRoute.gameId = gameId;
        this.gameRoute.gameSvrId = gameSvrId;
    }
}
