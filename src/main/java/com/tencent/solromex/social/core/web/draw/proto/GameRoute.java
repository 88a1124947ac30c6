/*
 * Holder of three long ids, embedded in start, room-info and reconnect payloads.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class GameRoute {
    public long gameId;
    public long gameSvrId;
    public long gameRoomId;
}
