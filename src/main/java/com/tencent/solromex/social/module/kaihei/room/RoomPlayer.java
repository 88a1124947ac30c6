/*
 * Holds one room member's state, built from a Room.PlayerAllInfo message by fromPlayerAllInfo,
 * which takes the mic and seat flags as separate arguments. The message's integer flags are turned
 * into booleans there. After that, setRoleId, setSpectator and applyOfflineDisturb update
 * individual fields in place.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.io.serialization.Serializable;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import java.util.List;

/**
 * Both nested info objects are created eagerly so the factory can assign their fields without null
 * checks.
 */
public class RoomPlayer extends Serializable implements java.io.Serializable {
    public static class PlayerGameInfo implements java.io.Serializable {
        public int playerId;
        public int playerStatus;
        public int netStatus;
        public PlayerState liveState;
        public String memberId;
    }

    public static class UserInfo implements java.io.Serializable {
        public long uid;
    }

    public PlayerGameInfo playerGameInfo = new PlayerGameInfo();
    public UserInfo userInfo = new UserInfo();
    public boolean offlineDisturb = false;
    public boolean hostVoiceSwitch = false;
    public boolean forcedOff = false;
    public boolean isOnMic;
    public boolean isOnSeat;
    public boolean spectator;
    public int heroId;
    public int heroLaneType;
    public int area;
    public int partition;
    public String smobaOpenid;
    public boolean voiceMuted = false;   //是否关闭语音

    public int behaviorId;  //玩家行为id
    public int statusId;  //玩家状态id
    public List<Integer> tagIds;  //玩家标签id

    public static RoomPlayer fromPlayerAllInfo(Room.PlayerAllInfo player, boolean isOnMic, boolean isOnSeat) {
        RoomPlayer roomPlayer = new RoomPlayer();

        roomPlayer.playerGameInfo.playerId = player.getPlayerGameInfo().getPlayerId();
        roomPlayer.playerGameInfo.playerStatus = player.getPlayerGameInfo().getPlayerStatus();
        roomPlayer.playerGameInfo.netStatus = player.getPlayerGameInfo().getNetStatus();
        // The live state is set to LIVE for every player built here, whatever the message
        // contains.
        roomPlayer.playerGameInfo.liveState = PlayerState.LIVE;
        // The member id is stored as text; when the message has none, the literal "unknow" is
        // used, so callers cannot tell an absent id by null.
        roomPlayer.playerGameInfo.memberId = player.hasMemberId()? player.getMemberId() + ""  : "unknow";

        roomPlayer.userInfo.uid = player.getUid();

        // The spectator field is not set here, so it keeps its default of false until setSpectator
        // is called.
        roomPlayer.isOnMic = isOnMic;
        roomPlayer.isOnSeat = isOnSeat;
        roomPlayer.heroId = player.getHeroId();
        roomPlayer.heroLaneType = player.getHeroLaneType();
        roomPlayer.area = player.getRoleId().getArea();
        roomPlayer.partition = player.getRoleId().getPartition();
        roomPlayer.smobaOpenid = player.getRoleId().getSmobaOpenid();
        // Any nonzero flag means enabled, so 2 gives true just like 1.
        roomPlayer.offlineDisturb = player.getOfflineDisturbFlag() == 0 ? false : true;
        roomPlayer.forcedOff = false;
        // Only exactly 1 turns the host switch on; 0, 2 or any other value gives false.
        roomPlayer.hostVoiceSwitch = player.getHostSetUserVoiceSwitch() == 1 ? true : false;
        // The meaning is inverted: a user voice switch of 0 means muted, and any nonzero value
        // means voice is on.
        roomPlayer.voiceMuted = player.getUserVoiceSwitch() == 0 ? true : false;

        roomPlayer.behaviorId = player.getUserDescInfo().getBehaviorId();
        roomPlayer.statusId = player.getUserDescInfo().getStatusId();
        roomPlayer.tagIds = player.getUserDescInfo().getTagIdListList();

        return roomPlayer;
    }

    /**
     * Overwrites the same three role fields the factory fills, e.g. after the player changes role.
     */
    public void setRoleId(GameRoleInfoOuterClass.GameRoleId roleId) {
        this.area = roleId.getArea();
        this.partition = roleId.getPartition();
        this.smobaOpenid = roleId.getSmobaOpenid();
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public void applyOfflineDisturb(Room.SetOfflineDisturbAction offlineDisturbAction) {
        // Uses the same nonzero-means-enabled rule as the factory, so both paths agree.
        this.offlineDisturb = offlineDisturbAction.getOfflineDisturbFlag() == 0? false: true;
    }
}
