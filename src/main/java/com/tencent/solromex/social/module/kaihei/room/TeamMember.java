/*
 * Holds one room member's data, combining identity, seat state, game role, voice switches,
 * descriptive tags and away status. fromPlayerInfo fills every field from a full player record.
 * fromRoleInfo builds a member from lighter team info and, when an earlier TeamMember is passed,
 * carries its profile and voice fields over instead of reading them from the new data. After
 * construction, the apply methods update the offline-disturb and away flags from incoming actions,
 * and setRoleId refreshes the game role fields.
 */
package com.tencent.solromex.social.module.kaihei.room;

import com.tencent.solromex.social.core.io.serialization.Serializable;

import solromex.GameRoleInfoOuterClass;
import solromex.Room;

import java.util.List;

/**
 * 房间成员数据
 */
public class TeamMember extends Serializable implements java.io.Serializable
{
    /**
     * Created eagerly so the factories can write uid and state fields without null checks.
     */
    public UserRef userRef = new UserRef();
    public PlayerState state = new PlayerState();
    public boolean isLeader;
    public boolean isSelf;
    public int gradeLevel;
    public int heroId;
    public int heroLaneType;
    public int area;
    public int partition;
    public String smobaOpenid;
    public boolean offlineDisturb = false;
    public boolean hostVoiceOn = false;
    public boolean speakingBlocked = false;
    public boolean userVoiceOff = false;
    public boolean voiceEnabled = false;
    /**
     * Set only by fromRoleInfo; members built by fromPlayerInfo leave it null.
     */
    public Room.SmobaTeamMemberInfo memberInfo;
    public boolean selected;
    public int behaviorId;
    public int statusId;
    public List<Integer> tagIdList;
    public boolean afk;
    /**
     * Last voice-volume state seen by the seat list (PlayerListController), for the mic icon.
     */
    public boolean speaking;


    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    /**
     * Banned from speaking by the system (SysModifyVoiceSwitch).
     */
    public boolean isSystemBanned() {
        return speakingBlocked;
    }

    /**
     * Voice switched off by the host (HostModifyVoiceSwitch value 1).
     */
    public boolean isHostBanned() {
        return hostVoiceOn;
    }

    public static class PlayerState implements java.io.Serializable
    {
        public int playerId;
        public int playerStatus;
        public int netStatus;
        public LiveExitMode liveState;
        public String memberLabel;
    }

    public static class UserRef implements java.io.Serializable
    {
        public long uid;
    }


    /**
     * Overwrites area, partition and openid only; userRef.uid keeps whatever it held.
     */
    public void setRoleId(GameRoleInfoOuterClass.GameRoleId roleId)
    {
        this.area = roleId.getArea();
        this.partition = roleId.getPartition();
        this.smobaOpenid = roleId.getSmobaOpenid();
    }

    /**
     * State fields always get fixed defaults (status 3, net status 0, LIVE, label "unknow"),
     * whatever the member data says.
     */
    public static TeamMember fromRoleInfo(int playerId, boolean isSelf, Room.SmobaTeamMemberInfo member, TeamMember oldMember) {
        TeamMember teamMember = new TeamMember();

        teamMember.memberInfo = member;
        teamMember.state.playerId = playerId;
        teamMember.state.playerStatus = 3;
        teamMember.state.netStatus = 0;
        teamMember.state.liveState = LiveExitMode.LIVE;
        teamMember.state.memberLabel = "unknow";

        GameRoleInfoOuterClass.GameRoleId roleId = member.getRoleId();
        // uid and leader flag always come from the new member data, even when oldMember is given.
        teamMember.userRef.uid = roleId.getUid();
        // Only 1 counts as leader; 0, 2 or any other value gives false.
        teamMember.isLeader = member.getIsLeader() == 1;
        teamMember.isSelf = isSelf;

        if(oldMember != null) {
            teamMember.gradeLevel = oldMember.gradeLevel;
            teamMember.heroId = oldMember.heroId;
            teamMember.heroLaneType = oldMember.heroLaneType;
            teamMember.area = oldMember.area;
            teamMember.partition = oldMember.partition;
            teamMember.smobaOpenid = oldMember.smobaOpenid;
            teamMember.offlineDisturb = oldMember.offlineDisturb;
            // The system ban is always cleared here rather than copied from oldMember.
            teamMember.speakingBlocked = false;
            teamMember.hostVoiceOn = oldMember.hostVoiceOn;
            teamMember.userVoiceOff = oldMember.userVoiceOff;
            teamMember.voiceEnabled = oldMember.voiceEnabled;
            teamMember.behaviorId = oldMember.behaviorId;
            teamMember.statusId = oldMember.statusId;
            // The list reference is shared with oldMember, so changing its contents affects both.
            teamMember.tagIdList = oldMember.tagIdList;
            teamMember.afk = oldMember.afk;
        } else {
            teamMember.gradeLevel = member.getGradeLevel();
            teamMember.area = roleId.getArea();
            teamMember.partition = roleId.getPartition();
            teamMember.smobaOpenid = roleId.getSmobaOpenid();
            teamMember.userVoiceOff = false;
            teamMember.voiceEnabled = false;
            teamMember.afk = false;
        }

        return teamMember;
    }

    public static TeamMember fromPlayerInfo(Room.PlayerAllInfo m, boolean isLeader, boolean isSelf) {
        TeamMember teamMember = new TeamMember();

        teamMember.state.playerId = m.getPlayerGameInfo().getPlayerId();
        teamMember.state.playerStatus = m.getPlayerGameInfo().getPlayerStatus();
        teamMember.state.netStatus = m.getPlayerGameInfo().getNetStatus();
        teamMember.state.liveState = LiveExitMode.LIVE;
        // A present member id becomes its decimal text, so id 7 gives "7"; otherwise the label is
        // "unknow".
        teamMember.state.memberLabel = m.hasMemberId() ? m.getMemberId()+"" : "unknow";

        teamMember.userRef.uid = m.getUid();
        teamMember.isLeader = isLeader;
        teamMember.isSelf = isSelf;

        teamMember.gradeLevel = m.getGradeLevel();
        teamMember.heroId = m.getHeroId();
        teamMember.heroLaneType = m.getHeroLaneType();
        teamMember.area = m.getRoleId().getArea();
        teamMember.partition = m.getRoleId().getPartition();
        teamMember.smobaOpenid = m.getRoleId().getSmobaOpenid();
        teamMember.offlineDisturb = m.getOfflineDisturbFlag() != 0;
        teamMember.speakingBlocked = false;
        // Only value 1 sets hostVoiceOn.
        teamMember.hostVoiceOn = m.getHostSetUserVoiceSwitch() == 1;
        // The user voice switch decides two flags: 0 sets both userVoiceOff and voiceEnabled, 2
        // sets only voiceEnabled, and 1 or any other value leaves both false.
        teamMember.userVoiceOff = m.getUserVoiceSwitch() == 0;
        teamMember.voiceEnabled = m.getUserVoiceSwitch() == 0 || m.getUserVoiceSwitch() == 2;
        teamMember.behaviorId = m.getUserDescInfo().getBehaviorId();
        teamMember.statusId = m.getUserDescInfo().getStatusId();
        teamMember.tagIdList = m.getUserDescInfo().getTagIdListList();
        teamMember.afk = m.getAfkStatus() == 1;

        return teamMember;
    }

    public void applyOfflineDisturbAction(Room.SetOfflineDisturbAction action) {
        // Any nonzero flag counts as on.
        this.offlineDisturb = action.getOfflineDisturbFlag() != 0;
    }

    public void applyAfkAction(Room.UpdateUserAfkStatusAction action) {
        // Only status 1 marks the member as away; any other value clears it.
        this.afk = action.getAfkStatus() == 1;
    }
}
