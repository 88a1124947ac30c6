/*
 * Event for single battle invites, built either from a ready SingleBattleInviteParam plus battle
 * init info, or from a raw InviteOnePlayerMsg with an int type code that is mapped onto EventType.
 */
package com.tencent.solromex.social.core.event.game;

import com.tencent.solromex.social.core.event.BaseEvent;
import com.tencent.solromex.social.core.web.proto.SingleBattleInviteParam;

import solromex.Common;
import solromex.Message;

/**
 * 单局消息事件
 */
public class SingleBattleInviteEvent extends BaseEvent {

    public enum EventType {
        RECEIVE_INVITE, //服务器推送的请求
        INVITE_ACCEPTED, //请求被接受
        INVITE_REFUSED, //请求被拒绝
        INVITE_CANCELED, //请求被取消
        NEW_GAME,
        DEFAULT, //未定义的
    }

    public EventType mEventType;
    public SingleBattleInviteParam mInviteParam;
    public byte[] mLaunchGameBattleInitInfo; //发起游戏时，传递参数过来用的

    /**
     * Stores the param as given and serializes the battle init info with toByteArray, leaving the
     * bytes null when none is passed.
     */
    public SingleBattleInviteEvent(EventType eventType, SingleBattleInviteParam inviteParam, Common.CBattleInitInfo battleInitInfo) {
        mEventType = eventType;
        mInviteParam = inviteParam;
        mLaunchGameBattleInitInfo = battleInitInfo != null ? battleInitInfo.toByteArray() : null;
    }


    /**
     * A null msg assigns nothing, so mEventType and mInviteParam stay null rather than DEFAULT,
     * and this constructor never sets the init info.
     */
    public SingleBattleInviteEvent(int type, Message.InviteOnePlayerMsg msg, long gProfId, long rProfId) {
        EventType eventType = EventType.DEFAULT;
        SingleBattleInviteParam param = null;

        if (msg != null) {
            // Both profile ids, the invite id and, just below, the expiry timestamp are stored as
            // decimal strings, while the game and mode ids come straight from msg.
            param = new SingleBattleInviteParam(msg.getGameId(), msg.getModeId(), String.valueOf(gProfId), String
                    .valueOf(rProfId), String.valueOf(msg.getInviteId()));
            param.expireTimestamp = String.valueOf(msg.getExpireTimestamp());

            // Any code outside 1 to 4, such as 0 or 5, keeps DEFAULT, yet the param built above is
            // still stored.
            switch (type) {
                case 1: { //邀请推送请求
                    eventType = EventType.RECEIVE_INVITE;
                    break;
                }
                case 2: { //邀请者取消邀请
                    eventType = EventType.INVITE_CANCELED;
                    break;
                }
                case 3: { //被邀请者拒绝邀请
                    eventType = EventType.INVITE_REFUSED;
                    break;
                }
                case 4: { //被邀请者同意邀请
                    eventType = EventType.INVITE_ACCEPTED;
                    break;
                }
            }

            mEventType = eventType;
            mInviteParam = param;
        }
    }
}
