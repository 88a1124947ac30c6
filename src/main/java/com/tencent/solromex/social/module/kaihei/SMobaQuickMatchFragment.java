package com.tencent.solromex.social.module.kaihei;

import android.os.Bundle;

import solromex.Common;

/**
 * The team-up room screen of a smoba quick room (RoomInfo.isSmobaQuickRoom()). It is the room
 * chat screen; it is opened with the route under "routeInfo" and, while it stays open, takes the
 * route of the next team found through setRouteInfo.
 */
public class SMobaQuickMatchFragment extends KaiheiRoomChatFragment {

    public void setRouteInfo(Common.RouteInfo info) {
        if (info == null) {
            return;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putByteArray("routeInfo", info.toByteArray());
        }
        updateRouteInfo(info);
    }
}
