/*
 * Event bundling a game id with online and game route info from the Common types. The constructor
 * stores each reference exactly as passed, with no null checks.
 */
package com.tencent.solromex.social.core.event;

import solromex.Common;

public class BattleGameResumeHintEvent extends BaseEvent{

    public int gameId;
    public Common.OnlineRouteInfo onlineRouteInfo;
    public Common.GameRouteInfo gameRouteInfo;

    public BattleGameResumeHintEvent(int gameId, Common.OnlineRouteInfo onlineRouteInfo, Common.GameRouteInfo gameRouteInfo) {
        this.gameId = gameId;
        this.onlineRouteInfo = onlineRouteInfo;
        this.gameRouteInfo = gameRouteInfo;
    }
}
