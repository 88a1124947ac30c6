/*
 * Carries one team-matching notification to subscribers, with eventType naming its kind. Each
 * single-argument constructor sets the type from its argument's class and fills only that payload
 * field, so the other payload fields stay null. Listeners should check eventType before reading a
 * payload. The four-argument constructor takes the type explicitly, so any value, such as the
 * login status ones, can be paired with route data.
 */
package com.tencent.solromex.social.core.event.lbsmatch;

import com.tencent.solromex.social.core.event.BaseEvent;

import solromex.Common;
import solromex.Push;
import solromex.Team;

/**
 * Lbs匹配业务相关的event事件.
 */
public class LbsMatchEvent extends BaseEvent {


    /**
     * InitTeamPush through CancelInviteTeamPlayerPush are set only by their own constructors; the
     * remaining values can come only through the four-argument constructor.
     */
    public enum EventType {
        InitTeamPush,
        JoinGamePush,
        LeaveTeamPush,
        CancelInviteTeamPlayerPush,
        LoginStatusEmpty,
        LoginResumeNormal,
        LoginResumeMatchSuccess,
        LoginResumeWaitingPlayer,
    }

    public EventType eventType;
    public Common.CTeamInitInfo cTeamInitInfo;
    public Team.CTeamJoinGamePush cTeamJoinGamePush;
    public Team.CLeaveTeamPush cLeaveTeamPush;
    public Push.CancelInviteTeamPlayerPush cancelInviteTeamPlayerPush;

    public Common.CTeamRouteInfo cTeamRouteInfo;
    public Common.CBattleMatchRoutInfo cBattleMatchRoutInfo;

    /**
     * Zero unless the four-argument constructor set it; this class fixes no time unit.
     */
    public long resumeRouteExpireTimeStamp;

    public LbsMatchEvent(Common.CTeamInitInfo cTeamInitInfo) {
        this.eventType = EventType.InitTeamPush;
        this.cTeamInitInfo = cTeamInitInfo;
    }

    public LbsMatchEvent(Team.CTeamJoinGamePush cTeamJoinGamePush) {
        this.eventType = EventType.JoinGamePush;
        this.cTeamJoinGamePush = cTeamJoinGamePush;
    }

    public LbsMatchEvent(Team.CLeaveTeamPush cLeaveTeamPush) {
        this.eventType = EventType.LeaveTeamPush;
        this.cLeaveTeamPush = cLeaveTeamPush;
    }

    public LbsMatchEvent(Push.CancelInviteTeamPlayerPush cancelInviteTeamPlayerPush) {
        this.eventType = EventType.CancelInviteTeamPlayerPush;
        this.cancelInviteTeamPlayerPush = cancelInviteTeamPlayerPush;
    }

    /**
     * Stores every argument as given, with no check that eventType fits the route data, and leaves
     * all push payload fields null.
     */
    public LbsMatchEvent(EventType eventType, Common.CTeamRouteInfo cTeamRouteInfo, Common.CBattleMatchRoutInfo cBattleMatchRoutInfo, long resumeRouteExpireTimeStamp) {
        this.eventType = eventType;
        this.cTeamRouteInfo = cTeamRouteInfo;
        this.cBattleMatchRoutInfo = cBattleMatchRoutInfo;
        this.resumeRouteExpireTimeStamp = resumeRouteExpireTimeStamp;
    }
}
