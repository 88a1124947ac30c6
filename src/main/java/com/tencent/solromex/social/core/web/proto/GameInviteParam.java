/*
 * Describes an invitation to a game with the game's name and icon, the invited user's uid, and one
 * of three mode-specific payloads: 1v1 battle, Smoba or anchor room. Each public constructor
 * delegates to the private one and passes null for the other two payloads, so the mode can be told
 * by which payload field is non-null. CustomRouteInfo converts between its string room id and the
 * protobuf Common.RouteInfo, whose room id is a long.
 */
package com.tencent.solromex.social.core.web.proto;

import solromex.Common;

public class GameInviteParam extends CommonParam {

    public String gameName;

    public String gameIcon;

    public String inviteUid;

    public SingleBattleInviteParam singleBattleParam;
    public SmobaInviteParam smobaParam;
    public AnchorGameInviteParam anchorParam;

    /**
     * 1v1游戏，创建房间并邀请好友时的参数
     *
     * @param gameId      游戏类型
     * @param inviteUid   对方UID
     * @param singleParam 游戏开始参数
     */
    public GameInviteParam(int gameId, String gameName, String gameIcon, String inviteUid, SingleBattleInviteParam singleParam) {
        this(gameId, gameName, gameIcon, inviteUid, singleParam, null, null);
    }

    /**
     * Smoba，创建房间并邀请好友时的参数
     *
     * @param gameId     游戏类型
     * @param inviteUid  对方UID
     * @param smobaParam 游戏开始参数
     */
    public GameInviteParam(int gameId, String gameName, String gameIcon, String inviteUid, SmobaInviteParam smobaParam) {
        this(gameId, gameName, gameIcon, inviteUid, null, smobaParam, null);
    }

    /**
     * 多人游戏邀请参数
     *
     * @param gameId      游戏类型
     * @param gameName    游戏名称
     * @param gameIcon    游戏Icon
     * @param inviteUid   被邀请人
     * @param anchorParam 房间信息
     */
    public GameInviteParam(int gameId, String gameName, String gameIcon, String inviteUid, AnchorGameInviteParam anchorParam) {
        this(gameId, gameName, gameIcon, inviteUid, null, null, anchorParam);
    }

    /**
     * gameId is inherited from CommonParam, so it is assigned here rather than declared in this
     * class.
     */
    private GameInviteParam(int gameId, String gameName, String gameIcon, String inviteUid, SingleBattleInviteParam singleBattleParam, SmobaInviteParam smobaParam, AnchorGameInviteParam anchorParam) {
        this.gameId = gameId;
        this.gameName = gameName;
        this.gameIcon = gameIcon;
        this.inviteUid = inviteUid;
        this.singleBattleParam = singleBattleParam;
        this.smobaParam = smobaParam;
        this.anchorParam = anchorParam;
    }

    /**
     * Smoba 游戏邀请参数传递
     */
    public static class SmobaInviteParam {
        public int gameMode;
        public CustomRouteInfo routeInfo;

        public SmobaInviteParam(int gameMode, CustomRouteInfo routeInfo) {
            this.gameMode = gameMode;
            this.routeInfo = routeInfo;
        }
    }

    /**
     * Keeps roomId as a String while RouteInfo stores a long, and the second constructor and
     * getRouteInfo convert between the two.
     */
    public static class CustomRouteInfo {
        public int serverId;
        public String roomId;

        public CustomRouteInfo(int serverId, String roomId) {
            this.serverId = serverId;
            this.roomId = roomId;
        }

        public CustomRouteInfo(Common.RouteInfo routeInfo) {
            this.serverId = routeInfo.getServerId();
            // String.valueOf keeps every digit of the long, so room 9000000001 becomes the string
            // 9000000001.
            this.roomId = String.valueOf(routeInfo.getRoomId());
        }


        /**
         * Long.parseLong throws NumberFormatException when roomId is null, empty or not a decimal
         * long, so only ids built from a RouteInfo or from valid digit strings convert back.
         */
        public Common.RouteInfo getRouteInfo() {
            return Common.RouteInfo.newBuilder()
                    .setServerId(serverId)
                    .setRoomId(Long.parseLong(roomId))
                    .build();
        }
    }

    /**
     * An anchor room invitation carries only the room id, as a string.
     */
    public static class AnchorGameInviteParam {
        public String roomId;

        public AnchorGameInviteParam(String roomId) {
            this.roomId = roomId;
        }
    }
}
