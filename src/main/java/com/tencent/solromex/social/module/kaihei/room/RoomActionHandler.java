/*
 * Contract for code that reacts to room actions on a KaiheiGameRoom and GameRoom, to route
 * changes, to restore or game-start events and to message records.
 */
package com.tencent.solromex.social.module.kaihei.room;

import solromex.Common;
import solromex.Message;
import solromex.Room;

public interface RoomActionHandler {
    boolean handleAction(KaiheiGameRoom gameRoomData, GameRoom gameRoom, Room.Action action);
    void onRouteChanged(Common.RouteInfo routeInfo);
    void onEvent(RestoreReason reason, Object effecter);
    void onMsgRecord(GameRoom gameRoom,Message.MsgRecord msgRecord);
    enum RestoreReason{
        RESTORE,
        GAME_STARTED
    }

}
