/*
 * Callback contract for room events: hints tagged by HintType with an untyped payload, message
 * records for a room, route changes, and room actions whose boolean result goes back to the
 * dispatcher.
 */
package com.tencent.solromex.social.module.kaihei.room;

import solromex.Common;
import solromex.Message;
import solromex.Room;

public interface RoomEventListener {
    public enum HintType {
        RESTORE,
        GAME_STARTED,
        READY_HINT_NOTIFY,
        START_GAME_HINT,
        SHOW_WAITING_HOST_TIPS,
        CREATE_OR_JOIN_HINT
    }

    void onHintEvent(HintType hintType, Object obj);

    void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord);

    void onRoomChanged(Common.RouteInfo routeInfo);

    boolean onRoomAction(KaiheiRoomCore kaiheiRoomCore, RoomInfo roomInfo, Room.Action action);
}
