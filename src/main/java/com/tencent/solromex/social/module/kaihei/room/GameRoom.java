/*
 * Holds the client-side state of one game room. It is built from a Room.InitRoomAction and kept
 * current by handlers that seat, unseat, move and retag players. Players live in two maps:
 * seatedPlayers keyed by playerId and offlinePlayers keyed by uid, while selfPlayerId and
 * hostPlayerId point into the seated map with 0 meaning no seat. In a VIP room, joiners other than
 * vipUid go to the offline map, and an empty seated map gets a spectator placeholder with playerId
 * 1 seated under vipUid. Mode changes pass through applyGameMode, and toRoomInfo rebuilds a
 * Room.RoomInfo snapshot from this state.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.log.Logger;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameRoom {

    /**
     * Route of this room; copied into the snapshot built by toRoomInfo.
     */
    public Common.RouteInfo routeInfo;
    /**
     * Player limits start at 2 and 5 and are replaced by the config for the current game mode
     * whenever applyGameMode runs.
     */
    public int minPlayers = 2;
    public int maxPlayers = 5;
    public int gameMode;
    public String roomNote = "";

    private long createTime;

    public ArrayList<Integer> bigGrades;

    public HashMap<Integer, RoomPlayer> seatedPlayers;     //已入座成员信息
    public HashMap<Long, RoomPlayer> offlinePlayers = new HashMap<>();    //未入座成员信息
    public int selfPlayerId;
    public long lastLeftUid;
    public int hostPlayerId;
    private String roomCode;
    private long selfUid;
    private String sologan;
    private boolean privateRoom;
    private boolean vipRoom;
    private boolean inProgress;
    private boolean frozen;
    /**
     * Uid of the VIP room owner; in a VIP room only this uid is seated on join, everyone else is
     * kept offline.
     */
    public long vipUid;


    private Room.InitRoomAction initAction;


    public GameRoom(Room.InitRoomAction initAction, long selfUid, Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
        this.selfUid = selfUid;
        this.initAction = initAction;
        // Runs first so minPlayers and maxPlayers come from the config for the initial mode.
        applyGameMode(initAction.getGameMode());

        // hostPlayerId must be read before both player loops, because each RoomPlayer's host flag
        // compares its playerId with it.
        hostPlayerId = initAction.getHostPlayerId();
        roomCode = initAction.getRoomCode();
        sologan = initAction.getRoomSologan();
        privateRoom = initAction.getPrivacyFlag() == 1;
        vipRoom = initAction.getVipRoom() == 1;
        gameMode = initAction.getGameMode();
        vipUid = initAction.getVipUid();
        createTime = initAction.getRoomCreateTm();
        offlinePlayers.clear();
        for (Room.PlayerAllInfo info: initAction.getNoSeatPlayerListList()) {
            // Offline entries are keyed by uid, so a repeated uid in the list keeps only the last
            // entry.
            offlinePlayers.put(info.getUid(), RoomPlayer.fromPlayerAllInfo(info, info.getPlayerGameInfo().getPlayerId() == hostPlayerId, info.getUid() == selfUid));
        }
        // Room status 2 means in progress; toRoomInfo writes it back as 2 or 1.
        setInProgress(initAction.getRoomStatus() == 2);
        setBigGrades(initAction.getBigGradeListList());
        Logger.i("Game_RoomInfo", "InitRoomAction, roomCode is " + roomCode + ", createTime: " + createTime);

        // selfPlayerId stays 0 unless the self uid appears in the seated list below.
        seatedPlayers = new HashMap<>(5);
        for (int i = 0; i < initAction.getPlayerInfoListList().size(); i++) {
            Room.PlayerAllInfo info = initAction.getPlayerInfoList(i);
            seatedPlayers.put(info.getPlayerGameInfo().getPlayerId(), RoomPlayer.fromPlayerAllInfo(
                    info, info.getPlayerGameInfo().getPlayerId() == hostPlayerId, info.getUid() == selfUid));
            if (info.getUid() == selfUid) {
                selfPlayerId = info.getPlayerGameInfo().getPlayerId();
            }
        }

        // A VIP room with nobody seated gets a placeholder owner (uid vipUid, playerId 1,
        // spectator) so the seated map is never empty here.
        if (isVipRoom() && seatedPlayers.size() == 0) {
            seatPlayer(null);
        }

    }

    public RoomPlayer getSelfPlayer() {
        return getSeatedPlayer(selfPlayerId);
    }

    public long getHostUid() {
        RoomPlayer hostPlayer = getSeatedPlayer(hostPlayerId);
        // Returns 0 when the host id has no seated player or that player has no userInfo.
        return hostPlayer != null && hostPlayer.userInfo != null ? hostPlayer.userInfo.uid : 0;
    }

    public boolean isSelfHost() {
        // The selfPlayerId > 0 test stops two zero ids (no seat, no host) from counting as self
        // being host.
        return selfPlayerId > 0 && selfPlayerId == hostPlayerId;
    }

    public RoomPlayer getSeatedPlayer(int playerId) {
        return seatedPlayers.get(playerId);
    }

    /**
     * Linear search over seated players only; offline players are reached through getPlayerByUid.
     */
    public RoomPlayer findPlayerByUid(long uid) {

        for (RoomPlayer player: seatedPlayers.values()) {
            if (player != null && player.userInfo.uid == uid) {
                return player;
            }
        }
        return null;
    }

    /**
     * The host can never take a seat. Anyone else may when they are not found in the room, or when
     * their hostVoiceSwitch is on (set by onHostModifyVoiceSwitch on switch value 1).
     */
    public boolean canTakeSeat() {
        if (this.isSelfHost()) {
            return false;
        }
        /**
         * 如果自己在房间里，那么可能被禁言了，
         *
         * 否则，自己不在房间里，允许可上座。
         */
        RoomPlayer player = this.getPlayerByUid(AccountManager.getInstance().getUserId());
        return player == null || player.hostVoiceSwitch;
    }

    public boolean isPostBanned() {
        RoomPlayer player = this.getPlayerByUid(AccountManager.getInstance().getUserId());
        // The global input-box ban is only consulted when self is not in the room or has been
        // forced off; a present, not forced-off player is never reported as banned.
        if (player == null || player.forcedOff) {
            return BaseInputBox.isBanedPost();
        }
        return false;
    }

    public RoomPlayer getPlayerByUid(long uid) {
        RoomPlayer player = findPlayerByUid(uid);
        // Falls back to the offline map only in VIP rooms, so voice-switch updates reach offline
        // players only there.
        return isVipRoom() && player == null ? offlinePlayers.get(uid) : player;
    }

    /**
     * 重置所有已入座成员的状态
     */
    public void resetPlayerStates(){
        Set<Map.Entry<Integer, RoomPlayer>> entries = seatedPlayers.entrySet();
        for (Map.Entry<Integer, RoomPlayer> entry: entries){
            // Every seated player gets status 1 and LIVE; this expects each seated entry to carry
            // playerGameInfo.
            entry.getValue().playerGameInfo.playerStatus = 1;
            entry.getValue().playerGameInfo.liveState = PlayerState.LIVE;
        }
    }


    public void onPlayerJoin(Room.PlayerJoinAction action) {
        Room.PlayerAllInfo playerInfo = action.getPlayerInfo();
        // In a VIP room anyone but the owner is recorded offline and not seated.
        if (isVipRoom() && playerInfo.getUid() != vipUid) {
            addOfflinePlayer(playerInfo);
        } else {
            if (isVipRoom() && playerInfo.getUid() == vipUid) {
                //房主来了
                seatedPlayers.clear();
                hostPlayerId = playerInfo.getPlayerGameInfo().getPlayerId();
            }
            seatedPlayers.put(playerInfo.getPlayerGameInfo().getPlayerId(), RoomPlayer.fromPlayerAllInfo(
                    playerInfo, playerInfo.getPlayerGameInfo().getPlayerId() == hostPlayerId, playerInfo.getUid() == selfUid));
            if (playerInfo.getUid() == selfUid) {
                selfPlayerId = action.getPlayerInfo().getPlayerGameInfo().getPlayerId();
            }
        }
    }

    public void onModifyVoiceSwitch(Room.GangUpModifyVoiceSwitchAction action) {
        // Voice switch value 0 marks the player muted; any other value unmutes.
        RoomPlayer player = getPlayerByUid(action.getUid());
        if ( player != null) {
            player.voiceMuted = action.getVoiceSwitch() == 0;
        }
    }

    public void onHostModifyVoiceSwitch(Room.GangUpHostModifyVoiceSwitchAction action) {
        RoomPlayer player = getPlayerByUid(action.getUid());
        if ( player != null) {
            player.hostVoiceSwitch = action.getVoiceSwitch() == 1;
        }
    }

    public void onSysModifyVoiceSwitch(Room.GangUpSysModifyVoiceSwitchAction action) {
        RoomPlayer player = getPlayerByUid(action.getUid());
        if (player != null) {
            // A system switch of 1 forces the player off and also clears voiceMuted.
            player.forcedOff = action.getVoiceSwitch() == 1;
            if (player.forcedOff) {
                player.voiceMuted = false;
            }
        }
    }

    public void onPlayerLeave(int playerId, long uid) {
        Logger.d("RoomInfo", "leave called,playerId = " + playerId + ",uid = " + uid);
        RoomPlayer player = null;
        if (seatedPlayers.containsKey(playerId)) {
            // lastLeftUid is taken from the seated entry before it is removed.
            lastLeftUid = seatedPlayers.get(playerId).userInfo.uid;
            player = seatedPlayers.remove(playerId);
        }

        if (playerId == selfPlayerId) {
            selfPlayerId = 0;
        }

        // A positive uid means the user is gone, so it is also dropped from the offline map. A uid
        // of 0 or less moves the removed seated player into the offline map under its own uid; for
        // example, onPlayerLeave(3, 0) with seat 3 filled turns seat 3 into an offline entry.
        if (uid > 0) {
            if (offlinePlayers.containsKey(uid)) {
                offlinePlayers.remove(uid);
            }
        } else {
            if (player != null) {
                offlinePlayers.put(player.userInfo.uid, player);
            }
        }
    }

    /**
     * Like onPlayerLeave with no uid, but selfPlayerId is cleared even when that playerId has no
     * seated entry.
     */
    public void moveToOffline(int playerId) {
        if (playerId == selfPlayerId) {
            selfPlayerId = 0;
        }
        RoomPlayer player = seatedPlayers.get(playerId);
        if (player != null) {
            lastLeftUid = player.userInfo.uid;
            seatedPlayers.remove(playerId);
            offlinePlayers.put(player.userInfo.uid, player);
        }
    }

    /**
     * Each id pair goes through onPlayerLeave in list order, so per-pair uid rules apply.
     */
    public void removePlayers(List<Room.UserPlayerId> playerIdList) {
        for (Room.UserPlayerId id: playerIdList) {
            onPlayerLeave(id.getPlayerId(), id.getUid());
        }
    }

    public void onManitoHostLeave(int manitoPlayerId) {
        // Host and self ids are cleared before onPlayerLeave, so its self check compares against
        // 0.
        hostPlayerId = 0;
        selfPlayerId = 0;
        // The leaving player is captured before removal so the same object can be reseated as a
        // spectator below; if it was not seated, seatPlayer builds the placeholder.
        RoomPlayer player = seatedPlayers.get(manitoPlayerId);
        // Passing vipUid also removes the owner from the offline map when vipUid is positive.
        onPlayerLeave(manitoPlayerId, vipUid);

        // Mode returns to 0 with an empty grade list, which resets player limits from the mode-0
        // config or the 2 and 5 defaults.
        setGameModeAndGrades(0, null);

        //房主离开后，原来房间里的用户都到离线用户列表
        for (RoomPlayer aPlayer: seatedPlayers.values()) {
            if (aPlayer.userInfo.uid != vipUid) {
                offlinePlayers.put(aPlayer.userInfo.uid, aPlayer);
            }
        }
        seatedPlayers.clear();

        seatPlayer(player);
        Logger.d("RoomInfo", "manitoHostLeave,playerId = " + manitoPlayerId);
    }

    private void seatPlayer(RoomPlayer player) {
        if (player == null) {
            // 没有玩家时创建一个默认的房主占位
            player = RoomPlayer.fromPlayerAllInfo(Room.PlayerAllInfo.newBuilder()
                    .setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(1).build())
                    .setUid(vipUid).setVipFlag(1).build(), true, false);
        }
        player.setSpectator(true);
        // Keyed by the player's own playerId, so the placeholder always lands on seat 1.
        seatedPlayers.put(player.playerGameInfo.playerId, player);
    }

    private void addOfflinePlayer(Room.PlayerAllInfo info) {
        RoomPlayer player = RoomPlayer.fromPlayerAllInfo(
                info, info.getPlayerGameInfo().getPlayerId() == hostPlayerId, info.getUid() == selfUid);
        // Replaces any earlier offline entry with the same uid.
        offlinePlayers.put(player.userInfo.uid, player);
    }

    /**
     * 把已入座成员从一个playerId移到另一个playerId
     */
    public void reassignPlayerId(int from, int to) {
        // Map key and playerGameInfo.playerId are kept in step; any player already at the target
        // id is replaced. For example, moving 2 to 4 while host is 2 makes host 4.
        if (seatedPlayers.containsKey(from)) {
            RoomPlayer player = seatedPlayers.remove(from);
            if (player.playerGameInfo != null) {
                player.playerGameInfo.playerId = to;
            }
            seatedPlayers.put(to, player);
            // Hands host to the new id when the moved player is on mic or was the host before.
            if (player.isOnMic || from == hostPlayerId) {
                hostPlayerId = to;
            }
            if (player.userInfo != null && player.userInfo.uid == selfUid) {
                selfPlayerId = to;
            }
        }
    }

    public void onVipChoiceRole(Room.VipChoiceRoleAction action) {
        int playerId = action.getPlayerId();
        GameRoleInfoOuterClass.GameRoleId roleId = action.getRoleId();
        // Only seated players can have a role set; an unknown playerId is ignored.
        RoomPlayer player = seatedPlayers.get(playerId);
        if (player != null) {
            player.setRoleId(roleId);
        }
    }

    /**
     * Every non-VIP seated player other than the current host is copied to offline, then only
     * the host is put back in the seated map.
     */
    public void keepHostOnly() {
        // Read before the loop so the identity check below keeps the host out of the offline map.
        RoomPlayer host = seatedPlayers.get(hostPlayerId);

        //除房主外，原来房间里的用户都到离线用户列表
        for (RoomPlayer aPlayer : seatedPlayers.values()) {
            if (aPlayer.userInfo.uid != vipUid && aPlayer != host) {
                offlinePlayers.put(aPlayer.userInfo.uid, aPlayer);
            }
        }
        seatedPlayers.clear();
        if (host != null) {
            seatedPlayers.put(host.playerGameInfo.playerId, host);
        }

        // Self keeps its seat id only when self is the host.
        if (selfPlayerId != hostPlayerId) {
            selfPlayerId = 0;
        }

        setGameModeAndGrades(0, null);
    }

    public String getRoomNote() {
        return roomNote;
    }

    public void setRoomNote(String note) {
        this.roomNote = note;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setSologan(String sologan) {
        this.sologan = sologan;
    }

    public String getSologan() {
        return sologan;
    }

    public boolean isPrivateRoom() {
        return privateRoom;
    }

    public void setPrivateRoom(boolean privateRoom) {
        this.privateRoom = privateRoom;
    }

    public boolean isVipRoom() {
        return vipRoom;
    }

    public boolean isNormalMode() {
        return gameMode == 0;
    }

    public boolean hasNoSelfSeat() {
        return selfPlayerId == 0;
    }

    public Room.RoomInfo toRoomInfo() {
        List<Room.PlayerAllInfo> playerAllInfoList = new ArrayList<>();
        for (Map.Entry<Integer, RoomPlayer> entry: seatedPlayers.entrySet()) {
            RoomPlayer player = entry.getValue();
            // Each player is reduced to uid, playerId, playerStatus and netStatus; other
            // RoomPlayer fields are not carried over.
            playerAllInfoList.add(Room.PlayerAllInfo.newBuilder()
                    .setUid(player.userInfo.uid).setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(player.playerGameInfo.playerId)
                            .setPlayerStatus(player.playerGameInfo.playerStatus).setNetStatus(player.playerGameInfo.netStatus).build()).build());
        }

        return Room.RoomInfo.newBuilder()
                .setRouteInfo(routeInfo)
                .setGameMode(gameMode)
                .setHostUid(getHostUid())
                .setRoomCreateTm(createTime)
                .addAllPlayerInfoList(playerAllInfoList)
                .setRoomSologan(getSologan())
                .addAllBigGradeList(bigGrades)
                .setRoomStatus(isInProgress() ? 2: 1)
                .setVipRoom(isVipRoom() ? 1 : 0)
                .setVipUid(vipUid)
                .setPrivacyFlag(privateRoom ? 1 : 0)
                .build();

    }

    private void setBigGrades(List<Integer> grades) {
        // Always a fresh list, empty for null or empty input, so toRoomInfo never adds a null
        // grade list.
        bigGrades = new ArrayList<>();
        if (grades != null && grades.size() > 0) {
            bigGrades.addAll(grades);
        }
    }

    private void applyGameMode(int gameMode) {
        this.gameMode = gameMode;
        // Config is looked up by the mode number; a mode without config falls back to limits of 2
        // and 5.
        SmobaConf.SmobaGangUpConf gangUpConf = ConfigUtil.findGangUpConf(this.gameMode);
        if (gangUpConf != null) {
            minPlayers = gangUpConf.getMinPlayer();
            maxPlayers = gangUpConf.getMaxPlayer();
        } else {
            useDefaultLimits();
        }
    }

    public void setGameModeAndGrades(int gameMode, List<Integer> bigGrades) {
        applyGameMode(gameMode);
        setBigGrades(bigGrades);
    }

    public int getPlayerCount() {
        // Sum of both maps; a uid present in both is counted once per map.
        int count = seatedPlayers.size() + offlinePlayers.size();
        return count;
    }

    private void useDefaultLimits() {
        minPlayers = 2;
        maxPlayers = 5;
    }
}
