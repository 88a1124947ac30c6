/*
 * Serializable progress report for a room match, combining a match type that says how it was
 * started and a status stage, with an optional timeout, route, frame number, result code, error
 * message and room data. Each constructor sets type and status plus one subset of the optional
 * fields; any field it skips keeps its default, null or zero, except the timeout, which defaults
 * to -1. Receivers must read only the fields that the constructor used actually fills.
 */
package com.tencent.solromex.social.core.event.kaihei;

import solromex.Common;
import solromex.Room;

import java.io.Serializable;

public class MatchStatusEvent implements Serializable {

    /**
     * Type values run from 0 to 21 with 17 unused; they are plain ints, so any int is accepted.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_CREATE_ROOM = 1;//创建房间
    public static final int TYPE_JOIN_ROOM_SQUARE = 2;//广场加入房间
    public static final int TYPE_JOIN_ROOM_INVITE = 3;//邀请队友(房间内邀请)加入房间
    public static final int TYPE_KAIHEI_QUICK_PLAY = 4;//快速对战
    public static final int TYPE_LOGIN_RESUME = 5;//登录时恢复
    public static final int TYPE_SERVER_ERR_CODE_RESUME = 6;//房间内恢复
    public static final int TYPE_JOIN_ROOM_INVITE_OUT = 7;//通过消息卡片的邀请信息，带roomId加入房间
    public static final int TYPE_JOIN_ROOM_FROM_ONLINE_LIST = 8;
    public static final int TYPE_JOIN_ROOM_FROM_INVITE_DIALOG = 9;//从邀请信息对话框中进入房间
    public static final int TYPE_LBS_JOIN_ROOM = 10;//从LBS消息加入房间
    public static final int TYPE_LBS_QUICKPLAY = 11;//创建房间的LBS弹框方式创建加入房间
    public static final int TYPE_CHOOSE_MANITO_GAME_MODE = 12; //选择马尼托游戏模式
    public static final int TYPE_MATCH_PLAYER_ASYNC = 13; // 申请匹配玩家
    public static final int TYPE_JOIN_ROOM_FROM_SCHEME = 14;//从外部scheme加入房间
    public static final int TYPE_JOIN_ROOM_FROM_BATTLE_GAME = 15;//从BattleGame队列中加入房间
    public static final int TYPE_QUICK_MATCH_PLAYER_ASYNC = 16;
    public static final int TYPE_GUIDE_QUICK_MATCH_PLAYER_ASYNC = 18; // 引导游戏大厅的快速匹配
    public static final int TYPE_JOIN_ROOM_FROM_SMOBA_QUICK_MATCH_ENTRANCE = 19; // 从聊天通告快速匹配入口加入房间游戏房间
    public static final int TYPE_JOIN_ROOM_FROM_SMOBA_PAGE_SWITCH = 20; // 从苍蓝tab来回切换，触发的恢复游戏房间
    public static final int TYPE_CREATE_ROOM_FROM_SMOBA_QUICK_PAGE = 21; // 从快速开黑页，触发游戏创建房间

    /**
     * Status stages start at 1, so the field default 0 matches no stage.
     */
    public static final int STATUS_BEGIN = 1;
    public static final int STATUS_MATCH_SUCCESS = 2;//匹配成功
    public static final int STATUS_GOT_ROUTE = 3;//获取路由
    public static final int STATUS_INIT_ROOM = 4;//初始化房间
    public static final int STATUS_PREPARE_FINISH = 5;//准备完成
    public static final int STATUS_FINISH = 6;//结束
    public static final int STATUS_GAME_PAGE_INIT = 7;//开黑主Fragment创建成功
    public static final int STATUS_FINISH_SUCCESS = 8;
    public static final int STATUS_FINISH_ERROR = 9;

    public int mMatchType = 0;
    public int mStatus = 0;
    /**
     * -1 marks that no timeout was given; only the three-int constructor sets it.
     */
    public int mTimeoutSeconds = -1;

    public Common.RouteInfo mRouteInfo;
    public Room.FrameNo frameNo;
    /**
     * Defaults to 0; only the error constructor and the full constructor set it.
     */
    public int mCode;
    public String mErrMsg;
    public Room.RoomData mRoomData;


    public MatchStatusEvent(int matchType, int status) {
        mMatchType = matchType;
        mStatus = status;
    }

    public MatchStatusEvent(int matchType, int status, int timeoutSeconds) {
        mMatchType = matchType;
        mStatus = status;
        mTimeoutSeconds = timeoutSeconds;
    }

    public MatchStatusEvent(int matchType, int status, Common.RouteInfo routeInfo) {
        mMatchType = matchType;
        mStatus = status;
        mRouteInfo = routeInfo;
    }

    /**
     * Error form: route, frame number and room data stay null.
     */
    public MatchStatusEvent(int matchType, int status, int code, String errMsg) {
        mMatchType = matchType;
        mStatus = status;
        mCode = code;
        mErrMsg = errMsg;

    }

    /**
     * Full form: sets everything except the timeout and error message, which stay -1 and null.
     */
    public MatchStatusEvent(int matchType, int status, int code, Common.RouteInfo routeInfo, Room.FrameNo frameNo, Room.RoomData mRoomData) {
        mMatchType = matchType;
        mStatus = status;
        mRouteInfo = routeInfo;
        this.frameNo = frameNo;
        mCode = code;
        this.mRoomData = mRoomData;
    }
}
