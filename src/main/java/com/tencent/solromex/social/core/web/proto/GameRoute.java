/*
 * Locates a game instance by game id, game server id and room id.
 */
package com.tencent.solromex.social.core.web.proto;

//游戏路由信息
public class GameRoute {
    public int gameId;
    public int gameSvrId;
    public long gameRoomId;
}
