/*
 * Holds the client-side state of one team room, built from a server InitRoomAction and then kept
 * current by event handlers such as onPlayerJoin, onPlayerLeave, changePlayerId and
 * updateTeamMembers. Players are stored in one of two layouts chosen by smobaRoomType. Most rooms
 * key seated members by player id in seatPlayers, with VIP-room spectators in noSeatPlayers keyed
 * by uid. Smoba quick rooms key members by role key in rolePlayers, reached through
 * playerIdToRoleKey, and seatPlayers there only lists team order. Lookups such as getPlayerById
 * and getPlayerByUid branch on the same room type, and toRoomInfo serializes the seated players
 * back into a protobuf summary.
 */
package com.tencent.solromex.social.module.kaihei.room;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;
import solromex.GameRoleInfoOuterClass;
import solromex.Room;
import solromex.RoomProxy;
import solromex.SmobaConf;
import solromex.SmobaRoomConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoomInfo {
    public Common.RouteInfo routeInfo;

    private long selfUid;

    private Room.InitRoomAction initAction;

    public long vipUid;
    private long roomCreateTime;
    private String roomCode;
    private String roomSlogan;
    private boolean privacyFlag;
    private boolean vipRoom;
    private Common.RoomTagInfo roomTagInfo;

    public SmobaRoomConf.SmobaRoomType smobaRoomType;

    /**
     * Player limits default to 2..5 and are overwritten by applyGameMode from the game-mode
     * config, or fixed at 2..2 for teaching expert rooms.
     */
    public int maxPlayers = 5;
    public int minPlayers = 2;
    public int gameMode;
    public ArrayList<Integer> bigGradeList;

    /**
     * Keyed by player id in most rooms; in Smoba quick rooms updateTeamMembers refills it keyed
     * 1..n by team-list position instead.
     */
    public HashMap<Integer, TeamMember> seatPlayers;

    private boolean teamingFlag;

    // 匹配房
    private String teamLeaderHeadUrl = "";
    private int teamLeaderGrade = 0;

    public String gameData = "";

    private Room.RoomStatus roomStatus; // 房间状态

    private long startGameUid; // 开局用户ID

    private boolean ready = false;

    public int hostPlayerId;
    public int selfPlayerId;

    /**
     * Uid of the last player removed from a seat by onPlayerLeave or moveToNoSeat.
     */
    public long leftUid;

    /**
     * Spectators keyed by uid; filled for VIP rooms, where only the VIP user takes a seat on join.
     */
    public HashMap<Long, TeamMember> noSeatPlayers = new HashMap<>();


    //快速匹配房数据结果
    public Set<String> teamMemberKeys = new HashSet<>(); //用openid+partition 确定组队哪些人
    public HashMap<String, TeamMember> rolePlayers = new HashMap<>(); //用openid+partition 找到所在位置
    public HashMap<Integer, String> playerIdToRoleKey = new HashMap<>(); //通过playerId,找到所在位置
    private TeamState smobaQuickRoomStatus;  //快速匹配房状态

    public final ExpertRoomInfo expertState = new ExpertRoomInfo();


    /**
     * Field order matters: smobaRoomType must be set before any isSmobaQuickRoom call, and
     * expertState is filled before applyGameMode, which consults expertState.isTeaching().
     */
    public RoomInfo(Room.InitRoomAction initRoomAction, long selfUid, Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
        this.selfUid = selfUid;
        this.initAction = initRoomAction;
        this.hostPlayerId = initRoomAction.getHostPlayerId();
        this.roomCode = initRoomAction.getRoomCode();
        this.roomSlogan = initRoomAction.getRoomSologan();
        this.privacyFlag = initRoomAction.getPrivacyFlag() == 1;
        this.vipRoom = initRoomAction.getVipRoom() == 1;
        this.gameMode = initRoomAction.getGameMode();
        this.vipUid = initRoomAction.getVipUid();
        this.roomCreateTime = initRoomAction.getRoomCreateTm();

        this.smobaRoomType = SmobaRoomConf.SmobaRoomType.forNumber(initRoomAction.getSmobaRoomType());

        //对战屋数据
        this.expertState.seatIndex = initRoomAction.getExpertInfo().getGameCoin();
        this.expertState.expertInfo = initRoomAction.getExpertInfo();
        this.expertState.setGuestUids(initRoomAction.getExpertPaidUidListList());

        applyGameMode(initRoomAction.getGameMode());


        this.noSeatPlayers.clear();
        List<Room.PlayerAllInfo> noSeatPlayerIfList = initRoomAction.getNoSeatPlayerListList();
        for (Room.PlayerAllInfo info : noSeatPlayerIfList) {
            noSeatPlayers.put(info.getUid(), TeamMember.fromPlayerInfo(info, info.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, info.getUid() == this.selfUid));
        }
        setBigGradeList(initRoomAction.getBigGradeListList());
        Logger.i("Game_RoomInfo", "InitRoomAction, roomCode is " + roomCode + ", createTime: " + roomCreateTime);
        // 设置房间状态
        setRoomStatus2(Room.RoomStatus.forNumber(initRoomAction.getRoomStatus()));
        // The quick-room team state is derived from the server status: teaming maps to TEAMING and
        // every other status to GAMEING.
        if(isSmobaQuickRoom()){
            if (getRoomStatus() == Room.RoomStatus.kRoomStatusTeaming) {
                setSmobaQuickRoomStatus(TeamState.TEAMING);
            } else {
                setSmobaQuickRoomStatus(TeamState.GAMEING);
            }
        }
        // 设置开局用户
        setStartGameUid(initRoomAction.getStartGameUserUid());

        // 设置游戏数据
        if (!TextUtils.isEmpty(initRoomAction.getSmobaGameData())) {
            setGameData(initRoomAction.getSmobaGameData());
        } else if (isSolromexQuickRoom() && startGameUid == AccountManager.getInstance().getUserId2()
                && !TextUtils.isEmpty(initRoomAction.getRawSmobaGameData())) {//极光房本人开局的情况，使用rawSmobaGameData
            Logger.i("RoomInfo", "resume ues raw game_data");
            setGameData(initRoomAction.getRawSmobaGameData());
        }

        seatPlayers = new HashMap<>(5);

        //先判断，准备数据
        if (!isSmobaQuickRoom()) {
            List<Room.PlayerAllInfo> playerIfList = initRoomAction.getPlayerInfoListList();

            for (int i = 0; i < playerIfList.size(); i++) {
                Room.PlayerAllInfo playerInfo = playerIfList.get(i);
                seatPlayers.put(playerInfo.getPlayerGameInfo().getPlayerId(),
                        TeamMember.fromPlayerInfo(playerInfo, playerInfo.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, playerInfo.getUid() == this.selfUid));

                if (playerInfo.getUid() == this.selfUid) {
                    this.selfPlayerId = playerInfo.getPlayerGameInfo().getPlayerId();
                }
            }
        }
        else {
            // Host id is cleared here, so the isHost flags built in this loop are false;
            // updateTeamMembers then sets hostPlayerId to the team leader's player id.
            this.hostPlayerId = 0;

            List<Room.PlayerAllInfo> playerIfList = initRoomAction.getPlayerInfoListList();
            for (int i = 0; i < playerIfList.size(); i++) {
                Room.PlayerAllInfo playerInfo = playerIfList.get(i);
                this.rolePlayers.put(toRoleKey(playerInfo.getRoleId()), TeamMember.fromPlayerInfo(playerInfo, playerInfo.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, playerInfo.getUid() == this.selfUid));
                this.playerIdToRoleKey.put(playerInfo.getPlayerGameInfo().getPlayerId(),toRoleKey(playerInfo.getRoleId()));
                if (playerInfo.getUid() == this.selfUid) {
                    this.selfPlayerId = playerInfo.getPlayerGameInfo().getPlayerId();
                }
            }

            if(initRoomAction.hasSmobaTeamMemberList()) {
                updateTeamMembers(initRoomAction.getSmobaTeamMemberList());
            }
            else {
                if(SocialUtil.isRealDebugMode()){
                    CustomToastView.showToastView("DEBUG ONLY:队伍里至少得有一个人？？");
                }

                Logger.i("RoomInfo", "isSmobaQuickRoom init_room_action hasSmobaTeamMemberList == false");
            }
        }


        // A VIP room with nobody seated gets a placeholder host seat for the VIP user, so
        // seatPlayers always holds a host entry there.
        if(isVipRoom() && seatPlayers.size() == 0){
            seatHostPlayer(null);
        }

    }


    /**
     * Returns "" for a null role id, so such players share one entry in the role maps.
     */
    public String toRoleKey(GameRoleInfoOuterClass.GameRoleId roleId) {
        if ( roleId != null) {
            return makeRoleKey(roleId.getSmobaOpenid(),roleId.getPartition());
        }
        return "";
    }


    /**
     * Role key is the openid followed by the partition digits, e.g. openid X with partition 12
     * gives X12.
     */
    private String makeRoleKey(String smobaOpenid, int partition) {
        return smobaOpenid + partition;
    }


    /**
     * 获取当前登录用户房间的信息
     */
    public TeamMember getSelfPlayer() {
        return getPlayerById(selfPlayerId);
    }

    /**
     * Returns 0 when no member holds hostPlayerId or the host has no user reference.
     */
    public long getHostUid() {
        TeamMember host = getPlayerById(hostPlayerId);
        return host == null || host.userRef == null ? 0 : host.userRef.uid;
    }

    public boolean isSelfHost() {
        // The selfPlayerId > 0 check keeps an unseated user (id 0) from matching a cleared host id
        // of 0, as in Smoba quick rooms.
        return selfPlayerId > 0 && selfPlayerId == hostPlayerId;
    }

    public TeamMember getPlayerById(int playerId) {
        // Smoba quick rooms resolve ids through playerIdToRoleKey to rolePlayers, because their
        // seatPlayers is keyed by team position, not player id.
        if (!isSmobaQuickRoom()) {
            return seatPlayers.get(playerId);
        }
        else {
            String roleKey = playerIdToRoleKey.get( playerId);
            return rolePlayers.get( roleKey);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }


    /**
     * Linear scan over the members of the active layout; returns the first match or null, and
     * never looks in noSeatPlayers.
     */
    public TeamMember getPlayerByUid(long uid) {

        if (isSmobaQuickRoom()) {
            for ( TeamMember member : rolePlayers.values()) {
                if ( member != null && member.userRef.uid == uid) {
                    return member;
                }
            }
        } else {
            Iterator<Map.Entry<Integer, TeamMember>> iterator = seatPlayers.entrySet().iterator();
            while ( iterator.hasNext()) {
                TeamMember member = iterator.next().getValue();
                if ( member != null && member.userRef.uid == uid) {
                    return member;
                }
            }
        }

        return null;
    }

    /**
     * 是否可以使用语音，房主本人返回false
     */
    public boolean canUseVoice() {
        if (isSelfHost()) return false;

        TeamMember self = getPlayerByUidOrNoSeat(AccountManager.getInstance().getUserId2());
        // A user not found in the room is allowed voice; otherwise the host's per-member switch
        // decides.
        return self == null || self.hostVoiceOn;

    }

    /**
     * True when the host has switched the own voice off.
     */
    public boolean isSelfMicBanned() {
        TeamMember self = getPlayerByUidOrNoSeat(selfUid);
        return self != null && self.isHostBanned();
    }

    public boolean isPostBanned() {
        TeamMember self = getPlayerByUidOrNoSeat(AccountManager.getInstance().getUserId2());
        // When the user is unknown or speaking-blocked, the global post ban from BaseInputBox
        // decides; otherwise posting is allowed.
        if (self == null || self.speakingBlocked) {
            return BaseInputBox.isBanedPost();
        }
        return false;
    }

    public boolean isInTeam() {
        // In Solromex quick rooms membership means the seated self entry has player status 3, the
        // value updateTeamMembers gives to matched team members.
        if ( isSolromexQuickRoom()) {
            TeamMember self = seatPlayers.get(selfPlayerId);
            return self == null || self.state.playerStatus != 3?false:true;
        }
        else
            if(isSmobaQuickRoom()) {
            // 排除自己不在队伍的情况
            String roleKey = playerIdToRoleKey.get(selfPlayerId);
            if (!TextUtils.isEmpty(roleKey)) {
                // 在房间内
                return teamMemberKeys.contains(roleKey);
            }

            return false;
        }
        else {
            // In other room types holding any seat counts as being in the team.
            return selfPlayerId > 0;
        }
    }

    /**
     * Spectators are consulted only in VIP rooms and only after the seated layout found no match.
     */
    public TeamMember getPlayerByUidOrNoSeat(long uid) {
        TeamMember ret = getPlayerByUid(uid);

        if (isVipRoom() && ret == null) {
            ret = noSeatPlayers.get(uid);
        }
        return ret;
    }

    // 标记全部人在线
    public void markAllLive() {
        // Sets every seated member to status 1 and LIVE; role players in Smoba quick rooms are not
        // touched.
        for (Map.Entry<Integer, TeamMember> entry : seatPlayers.entrySet()) {
            entry.getValue().state.playerStatus = 1;
            entry.getValue().state.liveState = LiveExitMode.LIVE;
        }
    }

    /**
     * Returns one uid per member of the active layout in map order; spectators are not included.
     */
    public List<Long> getAllUids() {
        List<Long> uids = new ArrayList<>();

        if (!isSmobaQuickRoom()) {
            for (Map.Entry<Integer, TeamMember> entry : seatPlayers.entrySet()) {
                uids.add(entry.getValue().userRef.uid);
            }
        } else {
            for (Map.Entry<String, TeamMember> entry : rolePlayers.entrySet()) {
                uids.add( entry.getValue().userRef.uid);
            }
        }

        return uids;
    }

    /**
     * 只保留房主的座位，其他人移出座位
     */
    public void demoteNonHostPlayers() {
        // The host entry is read before clearing so it can be reseated under its own player id;
        // every seated member other than the VIP user is moved to noSeatPlayers.
        TeamMember hostMember = seatPlayers.get(hostPlayerId);
        for (TeamMember r : seatPlayers.values()) {
            if (r.userRef.uid != vipUid) {
                noSeatPlayers.put(r.userRef.uid, r);
            }
        }
        seatPlayers.clear();
        if (hostMember != null) {
            seatPlayers.put(hostMember.state.playerId, hostMember);
        }
        // Self keeps its id only as host; otherwise it is now a spectator with id 0.
        if (selfPlayerId != hostPlayerId) {
            selfPlayerId = 0;
        }

        // Game mode resets to 0 and the grade list to empty, which also resets player limits
        // through applyGameMode.
        setGameModeAndBigGrade(0, null);
    }

    public String getGameData() {
        return gameData;
    }

    public void setGameData( String data) {
        this.gameData = data;
        Logger.i("RoomInfo", "GameCore setGameData "+data);
    }

    public boolean isGaming() {
        return this.roomStatus == Room.RoomStatus.kRoomStatusGaming;
    }

    public void setRoomStatus2(Room.RoomStatus roomStatus) {
        Logger.i("RoomInfo", "setRoomStatus  " + roomStatus);
        this.roomStatus = roomStatus;
    }

    public long getStartGameUid() {
        return startGameUid;
    }

    public void setStartGameUid(long startGameUserUid) {
        Logger.i("RoomInfo", "setStartGameUserUid  " + startGameUserUid);
        this.startGameUid = startGameUserUid;
    }

    public void setTeamingFlag(boolean isTeamingFlag) {
        this.teamingFlag = isTeamingFlag;
    }

    public Room.RoomStatus getRoomStatus() {
        return roomStatus;
    }

    public void setRoomSologan2(String roomSologan) {
        this.roomSlogan = roomSologan;
    }

    public String getRoomSologan() {
        return roomSlogan;
    }

    public boolean isPrivacyFlag() {
        return privacyFlag;
    }

    public void setPrivacyFlag2(boolean isPrivacyFlag) {
        this.privacyFlag = isPrivacyFlag;
    }

    /**
     * The host starts the game by sending the start command itself.
     */
    public boolean isStartCommandMode() {
        return isSelfHost();
    }

    /**
     * The start command goes out only while the room is not gaming and every seated player is ready.
     */
    public boolean canSendStartCommand() {
        return !isGaming() && KaiheiRoomCore.isAllReady(seatPlayers, minPlayers, maxPlayers);
    }

    /**
     * Any other member asks for the start through the room menu.
     */
    public boolean isStartMenuMode() {
        return !isSelfHost();
    }

    /**
     * Only the host may hold seats for invitees, and not once the game has started.
     */
    public boolean isSaveSeatHidden() {
        return !isSelfHost() || isGaming();
    }

    public boolean canStartGame() {
        return isStartCommandMode() && canSendStartCommand();
    }

    public boolean isVipRoom() {
        return vipRoom;
    }


    public SmobaRoomConf.SmobaRoomType getSmobaRoomType(){
        return smobaRoomType;
    }

    public boolean isNormalRoom(){
        return getSmobaRoomType() == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeNormal;
    }

    //极光房
    public boolean isSolromexQuickRoom(){
        return getSmobaRoomType() == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSolromexQuick;
    }

    //三方匹配队布置房
    public boolean isSmobaQuickRoom(){
        return getSmobaRoomType() == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick;
    }

    //对战屋
    public boolean isExpertRoom(){
        return getSmobaRoomType() == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeExpert;

    }

    public void setSmobaQuickRoomStatus(TeamState state){
        Logger.i("RoomInfo", "setSmobaQuickRoomStatus "+state);
        this.smobaQuickRoomStatus = state;
    }

    public TeamState getSmobaQuickRoomStatus(){
        return this.smobaQuickRoomStatus;
    }


    public boolean isDefaultGameMode() {
        return gameMode == 0;
    }

    public boolean hasNoSelfPlayer() {
        return selfPlayerId == 0;
    }

    public void updateCacheInfo(RoomProxy.SmobaRoomInfo cacheRoomInfo) {
        if (cacheRoomInfo != null && cacheRoomInfo.hasRouteInfo()) {
            if (this.routeInfo != null && cacheRoomInfo.getRouteInfo().getRoomId() == this.routeInfo.getRoomId()) {
                this.roomTagInfo = cacheRoomInfo.getRoomTagInfo();
            } else {
                Logger.e("RoomInfo", "updateCacheInfo but route not equal! this.routeInfo = " + this.routeInfo + ", extraInfo = " + cacheRoomInfo.getRouteInfo());
            }
        }
    }

    /**
     * Only seatPlayers is serialized, so spectators and Smoba quick-room role players not in the
     * team are left out. A null room status is sent as 1 and a null room type as 0; bigGradeList
     * is never null after construction because setBigGradeList always creates a list.
     */
    public Room.RoomInfo toRoomInfo() {
        List<Room.PlayerAllInfo> playerAllInfoList = new ArrayList<>();

        for ( Map.Entry<Integer, TeamMember> entry : seatPlayers.entrySet()) {
            TeamMember member = entry.getValue();
            Room.PlayerAllInfo info = Room.PlayerAllInfo.newBuilder()
                    .setUid(member.userRef.uid)
                    .setGradeLevel(member.gradeLevel)
                    .setRoleId(GameRoleInfoOuterClass.GameRoleId.newBuilder()
                            .setArea(member.area)
                            .setPartition(member.partition)
                            .setSmobaOpenid(member.smobaOpenid)
                            .setUid(member.userRef.uid))
                    .setPlayerGameInfo(Room.PlayerGameInfo.newBuilder()
                            .setPlayerId(member.state.playerId)
                            .setPlayerStatus(member.state.playerStatus)
                            .setNetStatus(member.state.netStatus)
                            .build())
                    .build();
            playerAllInfoList.add(info);
        }

        Room.RoomInfo.Builder infoBuilder = Room.RoomInfo.newBuilder()
                .setRouteInfo(routeInfo)
                .setGameMode(gameMode)
                .setHostUid(getHostUid())
                .setRoomCreateTm(roomCreateTime)
                .addAllPlayerInfoList(playerAllInfoList)
                .setRoomSologan(getRoomSologan())
                .addAllBigGradeList(bigGradeList)
                .setRoomStatus(getRoomStatus() != null ? getRoomStatus().getNumber() : 1)
                .setVipRoom(isVipRoom() ? 1 : 0)
                .setVipUid(vipUid)
                .setSmobaRoomType(smobaRoomType != null ? smobaRoomType.getNumber() : 0)
                .setTeamLeaderHeadUrl(teamLeaderHeadUrl)
                .setTeamLeaderGrade(teamLeaderGrade)
                .setPrivacyFlag(privacyFlag ? 1 : 0);

        if ( roomTagInfo != null) {
            infoBuilder.setRoomTagInfo(roomTagInfo);
        }

        if (expertState != null && expertState.expertInfo != null) {
            infoBuilder.setExpertInfo(expertState.expertInfo);
        }

        return infoBuilder.build();
    }


    /**
     * A null input gives an empty SmobaRoomInfo; when the game mode has no gang-up config, the max
     * player count falls back to 5.
     */
    public static RoomProxy.SmobaRoomInfo toSmobaRoomInfo(Room.RoomInfo roomInfo) {
        if (roomInfo == null) {
            return RoomProxy.SmobaRoomInfo.newBuilder().build();
        }

        SmobaConf.SmobaGangUpConf gameModeConf = ConfigUtil.getGangUpConfByMode(roomInfo.getGameMode());
        return RoomProxy.SmobaRoomInfo.newBuilder()
                .setRouteInfo(roomInfo.getRouteInfo())
                .setHostUid(roomInfo.getHostUid())
                .setRoomStatus(roomInfo.getRoomStatus())
                .setGameMode(roomInfo.getGameMode())
                .setPlayerNum(roomInfo.getPlayerInfoListCount())
                .setMaxPlayerNum(gameModeConf != null ? gameModeConf.getMaxPlayer() : 5)
                .setRoomSologan(roomInfo.getRoomSologan())
                .setLackLaneType(roomInfo.getLackLaneType())
                .addAllBigGradeList(roomInfo.getBigGradeListList())
                .setRoomTagInfo(roomInfo.getRoomTagInfo())
                .setSmobaRoomType(roomInfo.getSmobaRoomType())
                .setTeamLeaderHeadUrl(roomInfo.getTeamLeaderHeadUrl())
                .setTeamLeaderGrade(roomInfo.getTeamLeaderGrade())
                .setExpertInfo(roomInfo.getExpertInfo())
                .build();
    }



    /**
     * Always replaces the list with a new copy, so null or empty input leaves an empty list rather
     * than null.
     */
    public void setBigGradeList(List<Integer> stateBigGradeList) {
        this.bigGradeList = new ArrayList<>();
        if (stateBigGradeList != null && stateBigGradeList.size() > 0) {
            this.bigGradeList.addAll(stateBigGradeList);
        }
    }

    public boolean isSelfInBigGrade() {
        TeamMember self = getSelfPlayer();
        if ( self != null && bigGradeList != null) {
            // The member's display grade is first mapped to its big-grade level through the
            // config.
            return bigGradeList.contains(ConfigUtil.getBigGradeLevelByDispGrade(self.gradeLevel));
        }
        return false;
    }

    public boolean isBigGradeEqual(List<Integer> stateBigGradeList) {
        // Lists must be the same size and match at the first and last position; the middle is not
        // compared, e.g. [3,4,5] and [3,9,5] count as equal, and two empty lists are equal.
        if ( stateBigGradeList != null && bigGradeList != null && bigGradeList.size() == stateBigGradeList.size()) {
            if ( bigGradeList.size() <= 0) return true;
            if ( bigGradeList.get(0).intValue() == stateBigGradeList.get(0).intValue() && bigGradeList.get(bigGradeList.size() - 1).intValue() == stateBigGradeList.get(bigGradeList.size() - 1).intValue())
                return true;
        }
        return false;
    }

    private void applyGameMode(int newGameMode) {
        this.gameMode = newGameMode;

        // Teaching expert rooms are fixed at exactly two players whatever the mode config says.
        if ( expertState.isTeaching()) {
            minPlayers = 2;
            maxPlayers = 2;
        }
        else {
            SmobaConf.SmobaGangUpConf newConf = ConfigUtil.getGangUpConfByMode(this.gameMode);

            if (newConf != null) {
                minPlayers = newConf.getMinPlayer();
                maxPlayers = newConf.getMaxPlayer();
            } else {
                setDefaultPlayerCount();
            }
        }
    }

    public void setGameModeAndBigGrade(int newGameMode, List<Integer> newBigGradeList) {
        applyGameMode(newGameMode);
        setBigGradeList(newBigGradeList);
    }

    /**
     * Counts seats and spectators; role players held only in rolePlayers are not included.
     */
    public int getPlayerCount() {
        return seatPlayers.size() + noSeatPlayers.size();
    }

    private void setDefaultPlayerCount() {
        minPlayers = 2;
        maxPlayers = 5;
    }

    /**
     * 是否存在同位置的rolePlayers
     */
    public boolean hasRolePlayer(TeamMember teamMember) {
        // True when any role player shares the member's openid and partition key.
        if (rolePlayers != null) {
            String key = makeRoleKey(teamMember.smobaOpenid, teamMember.partition);
            TeamMember roleInQuickRoom = rolePlayers.get(key);
            if (roleInQuickRoom != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取rolePlayers中同角色玩家的uid
     */
    public long getRolePlayerUid(TeamMember teamMember){
        if(teamMember == null) return 0;
        String key = makeRoleKey(teamMember.smobaOpenid, teamMember.partition);
        TeamMember roleInQuickRoom = rolePlayers.get(key);
        // Returns 0 for a null member or when no role player has the same role key.
        return roleInQuickRoom != null ? roleInQuickRoom.userRef.uid : 0;
    }

    /**
     * 是否与座位上的人一致
     */
    public boolean isSameRoleInSeats(TeamMember teamMember){
        // Compares role keys of every seated member with the given member's key, returning on the
        // first match.
        if (teamMember == null) return false;
        if (seatPlayers != null && seatPlayers.size() > 0) {
            for (TeamMember seatOne : seatPlayers.values()) {
                if (seatOne != null) {
                    String key1 = makeRoleKey(seatOne.smobaOpenid, seatOne.partition);
                    String key2 = makeRoleKey(teamMember.smobaOpenid, teamMember.partition);
                    if (TextUtils.isEmpty(key2)) return false;

                    if (key2.equals(key1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * A null member is replaced by a placeholder with player id 1, the VIP uid and the VIP flag,
     * marked as host and not self; the seat is always marked selected.
     */
    private void seatHostPlayer( TeamMember member) {
        if ( member == null) {
            member = TeamMember.fromPlayerInfo(Room.PlayerAllInfo.newBuilder().setPlayerGameInfo(Room.PlayerGameInfo.newBuilder().setPlayerId(1).build()).setUid(vipUid).setVipFlag(1).build(), true, false);
        }
        member.setSelected(true);
        seatPlayers.put(member.state.playerId, member);
    }

    private void addNoSeatPlayer( Room.PlayerAllInfo player) {
        TeamMember member = TeamMember.fromPlayerInfo(player, player.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, player.getUid() == this.selfUid);
        this.noSeatPlayers.put(member.userRef.uid, member);
    }

    private void addRolePlayer( Room.PlayerAllInfo player) {
        TeamMember member = TeamMember.fromPlayerInfo(player, player.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, player.getUid() == this.selfUid);
        // Both maps are written so later lookups by role key and by player id stay in step.
        this.rolePlayers.put( toRoleKey(player.getRoleId()), member);
        this.playerIdToRoleKey.put( member.state.playerId, toRoleKey(player.getRoleId()));
    }

    /**
     * 处理玩家离开请求
     *
     * @param playerId 即将离开的玩家id
     * @param uid      大于0时从观众列表移除该uid，否则离开的玩家变为观众
     */
    public void onPlayerLeave(int playerId, long uid) {
        Logger.d("RoomInfo", "leave called,playerId = " + playerId + ",uid = " + uid);

        // Smoba quick rooms only drop the role mappings; seats, spectators, leftUid and
        // selfPlayerId are untouched.
        if ( isSmobaQuickRoom()) {
            String roleKey = playerIdToRoleKey.get(playerId);
            if (!TextUtils.isEmpty(roleKey)) {
                this.rolePlayers.remove(roleKey);
                this.playerIdToRoleKey.remove(playerId);
            }

            return;
        }

        TeamMember record = null;
        if (seatPlayers.containsKey(playerId)) {
            this.leftUid = seatPlayers.get(playerId).userRef.uid;
            record = seatPlayers.remove(playerId);
        }

        if (playerId == this.selfPlayerId) {
            this.selfPlayerId = 0;
        }

        // A positive uid means the user leaves the room entirely and is dropped from spectators;
        // otherwise the removed seat holder becomes a spectator.
        if (uid > 0) {
            if (noSeatPlayers.containsKey(uid)) {
                noSeatPlayers.remove(uid);
            }
        } else {
            if (record != null) {
                this.noSeatPlayers.put(record.userRef.uid, record);
            }
        }
    }

    /**
     * Unlike onPlayerLeave, the member always becomes a spectator and the Smoba quick-room layout
     * is not considered.
     */
    public void moveToNoSeat(int playerId) {
        if (playerId == this.selfPlayerId) {
            this.selfPlayerId = 0;
        }

        TeamMember member = seatPlayers.get(playerId);
        if ( member != null) {
            this.leftUid = member.userRef.uid;
            seatPlayers.remove(playerId);
            noSeatPlayers.put(member.userRef.uid, member);
        }
    }



    public void onPlayersLeave(List<Room.UserPlayerId> netPlayerIdsList) {
        for (Room.UserPlayerId info : netPlayerIdsList) {
            onPlayerLeave(info.getPlayerId(), info.getUid());
        }
    }

    /**
     * VIP主持人退出房间
     *
     * @param hostPlayerId 房主在室内的playerId
     */
    public void onManitoHostLeave(int hostPlayerId) {
        // Host and self ids are cleared first; the VIP user's seat is removed and not kept as a
        // spectator because onPlayerLeave gets the VIP uid.
        this.hostPlayerId = 0;
        this.selfPlayerId = 0;
        TeamMember vipOldMember = seatPlayers.get(hostPlayerId);
        onPlayerLeave(hostPlayerId, this.vipUid);
        setGameModeAndBigGrade(0, null);
        // Everyone still seated is moved to spectators, then the VIP user's old member, or a
        // placeholder with id 1 when none was seated, is put back as the only seat.
        for (TeamMember r : seatPlayers.values()) {
            if (r.userRef.uid != vipUid) {
                noSeatPlayers.put(r.userRef.uid, r);
            }
        }
        seatPlayers.clear();
        seatHostPlayer(vipOldMember);
        Logger.d("RoomInfo", "manitoHostLeave,playerId = " + hostPlayerId);
    }

    public void onPlayerJoin(Room.PlayerJoinAction action) {
        Room.PlayerAllInfo playerInfo = action.getPlayerInfo();
        if ( isSmobaQuickRoom()) {
            addRolePlayer(playerInfo);
        } else {
            // In VIP rooms a non-VIP joiner becomes a spectator and the method returns before
            // selfPlayerId is set; the VIP joiner clears all seats and becomes host.
            if (isVipRoom() && playerInfo.getUid() != this.vipUid) {
                addNoSeatPlayer(playerInfo);
                return;
            } else if (isVipRoom() && playerInfo.getUid() == this.vipUid) {
                seatPlayers.clear();
                this.hostPlayerId = playerInfo.getPlayerGameInfo().getPlayerId();
            }
        }

        if ( !isSmobaQuickRoom())
            seatPlayers.put(playerInfo.getPlayerGameInfo().getPlayerId(), TeamMember.fromPlayerInfo(playerInfo, playerInfo.getPlayerGameInfo().getPlayerId() == this.hostPlayerId, playerInfo.getUid() == this.selfUid));

        // Self id is set for every room type, including Smoba quick rooms that stored the player
        // only in the role maps.
        if (playerInfo.getUid() == this.selfUid) {
            this.selfPlayerId = action.getPlayerInfo().getPlayerGameInfo().getPlayerId();
        }

    }


    public void onModifyVoiceSwitch(Room.GangUpModifyVoiceSwitchAction action) {
        TeamMember p = getPlayerByUidOrNoSeat(action.getUid());
        if (p != null) {
            // Switch 0 marks the user's voice off yet keeps voiceEnabled true; 2 also enables
            // voice; any other value disables it.
            p.userVoiceOff = action.getVoiceSwitch() == 0;
            p.voiceEnabled = action.getVoiceSwitch() == 0 || action.getVoiceSwitch() == 2 ? true : false;
        }
    }

    public void onHostModifyVoiceSwitch(Room.GangUpHostModifyVoiceSwitchAction action) {
        TeamMember p = getPlayerByUidOrNoSeat(action.getUid());
        if (p != null) {
            p.hostVoiceOn = action.getVoiceSwitch() == 1;
        }
    }

    public void onSysModifyVoiceSwitch(Room.GangUpSysModifyVoiceSwitchAction action) {
        TeamMember p = getPlayerByUidOrNoSeat(action.getUid());
        if (p != null) {
            p.speakingBlocked = action.getVoiceSwitch() == 1;
            // A system block also clears the user's own voice-off flag.
            if( p.speakingBlocked) {
                p.userVoiceOff = false;
            }
        }
    }

    /**
     * Moves a member to a new player id and carries the host and self ids along when the member is
     * the leader or the current user.
     */
    public void changePlayerId(int oldPlayerId, int newPlayerId) {
        if ( !isSmobaQuickRoom()) {
            if (seatPlayers.containsKey(oldPlayerId)) {
                TeamMember member = seatPlayers.remove(oldPlayerId);
                if (member.state != null) {
                    member.state.playerId = newPlayerId;
                }
                seatPlayers.put(newPlayerId, member);

                if (member.isLeader) {
                    hostPlayerId = newPlayerId;
                }
                if (member.userRef != null && member.userRef.uid == selfUid) {
                    selfPlayerId = newPlayerId;
                }
            }
        }
        else {
            if( playerIdToRoleKey.containsKey(oldPlayerId)) {
                // In Smoba quick rooms rolePlayers stays keyed by role key, so only the id-to-key
                // mapping is rekeyed.
                String key = this.playerIdToRoleKey.remove(oldPlayerId);

                TeamMember member = rolePlayers.get(key);
                if (member.state != null) {
                    member.state.playerId = newPlayerId;
                }
                playerIdToRoleKey.put(newPlayerId, key);

                if (member.isLeader) {
                    hostPlayerId = newPlayerId;
                }
                if (member.userRef != null && member.userRef.uid == selfUid) {
                    selfPlayerId = newPlayerId;
                }
            }
        }
    }

    public void swapPlayerIds(int playerIdA, int playerIdB) {
        // Nothing changes unless both ids are occupied seats; both are removed before reinsertion
        // so neither put overwrites the other.
        if (seatPlayers.containsKey(playerIdA) && seatPlayers.containsKey(playerIdB)) {
            //a到b，b到a
            TeamMember playerA = seatPlayers.remove(playerIdA);
            TeamMember playerB = seatPlayers.remove(playerIdB);

            if (playerA.state != null) {
                playerA.state.playerId = playerIdB;
                playerA.state.playerStatus = 1;
            }
            seatPlayers.put(playerIdB, playerA);
            if (playerA.userRef != null && playerA.userRef.uid == selfUid) {
                selfPlayerId = playerIdB;
            }

            if (playerB.state != null) {
                playerB.state.playerId = playerIdA;
            }
            seatPlayers.put(playerIdA, playerB);
            if (playerB.userRef != null && playerB.userRef.uid == selfUid) {
                selfPlayerId = playerIdA;
            }
        }
    }

    public void onVipChoiceRole(Room.VipChoiceRoleAction action) {
        int playerId = action.getPlayerId();

        GameRoleInfoOuterClass.GameRoleId roleId = action.getRoleId();

        // Only seated members take a role choice; an unknown player id is ignored.
        TeamMember member = seatPlayers.get(playerId);
        if ( member != null) {
            member.setRoleId(roleId);
        }
    }

    public void updateTeamMembers(Room.SmobaTeamMemberList memberList) {
        // Rebuilds the team view from scratch: seats and team keys are cleared and every role
        // player is reset to status 1 and not leader, so members missing from the new list lose
        // team status.
        this.seatPlayers.clear();

        this.teamMemberKeys.clear();

        for ( Map.Entry<String, TeamMember> entry : rolePlayers.entrySet()) {
            TeamMember m = entry.getValue();
            m.state.playerStatus = 1;
            m.isLeader = false;
        }

        if (memberList != null) {
            for ( int i  = 0; i < memberList.getSmobaTeamMemberListCount(); i ++) {
                Room.SmobaTeamMemberInfo info = memberList.getSmobaTeamMemberList(i);
                this.teamMemberKeys.add(toRoleKey(info.getRoleId()));

                // A listed member with no matching role player still gets a seat with player id 0
                // and is never treated as self.
                TeamMember m = this.rolePlayers.get(toRoleKey(info.getRoleId()));
                if ( m != null) {
                    m.state.playerStatus = 3;
                    m.isLeader = info.getIsLeader() == 1;
                    // hostPlayerId is set to the matched member that is the leader.
                    if ( info.getIsLeader() == 1) {
                        this.hostPlayerId = m.state.playerId;
                        this.teamLeaderHeadUrl = info.getHeadurl();
                        this.teamLeaderGrade = info.getGradeLevel();
                    }
                }

                boolean isSelf = m != null && m.userRef.uid == AccountManager.getInstance().getUserId2();

                // Seats are keyed 1..n by list position, e.g. the third listed member sits under
                // key 3 whatever its player id.
                seatPlayers.put(i + 1, TeamMember.fromRoleInfo(m != null ? m.state.playerId : 0, isSelf, info, m));

                if ( isSelf) {
                    this.selfPlayerId = m.state.playerId;
                }
            }
        }
    }



}
