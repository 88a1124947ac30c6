/*
 * Event naming which room menu action occurred, optionally with the team member it targets; the
 * possible actions are the nested enum constants.
 */
package com.tencent.solromex.social.core.event.kaihei;

import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;

public class GameRoomMenuActionEvent extends BaseEvent {
    /**
     * Null unless the two-argument constructor was used.
     */
    public TeamMember roomPlayerInfo;

    public MenuType mMenuType;

    public GameRoomMenuActionEvent(MenuType type) {
        mMenuType = type;
    }

    /**
     * Both values are stored unchecked, so either may be null.
     */
    public GameRoomMenuActionEvent(MenuType type, TeamMember roomPlayerInfo) {
        mMenuType = type;
        this.roomPlayerInfo = roomPlayerInfo;
    }

    public enum MenuType {
        EXIT_ROOM,//返回大厅
        ROOM_SETTING,
        XUANFUQIU_SETTING,
        START_GAME,//大厅开始游戏
        SHARE_DIALOG,
        INVITE_FRIEND,
        KICK_PLAYER,
        MANITO_KICK_SEAT,//马尼托游戏踢人
        MANITO_PLAYER_LEAVE_SEAT,//马尼托游戏退出房间
        LEAVE_ROOM_FROM_TEAM_UI,//TeamUI上退出房间
        ACTION_BTN_CLICKED,
        QUICK_ROOM_GUIDE,
        LEAVE_ROOM_BY_PAGE_SWITCH, //切换房间面板时，发生的退出房间的事件
        CHANGE_ROOM,//快速加入功能切换房间
        INVITE_MANITO_GUEST,//马尼托房间房主邀请嘉宾
    }
}
