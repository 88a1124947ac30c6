/*
 * Keeps the floating room panel's seat list and action widget in step with the room by listening
 * to the current game core. register attaches the handler and captures the route, onRoomAction
 * maps each numbered action type to refreshes of the seat manager and the action widget, and
 * unregister detaches it. Some action types also post tip events on the event bus when the room
 * fills up or everyone is ready. The host uid is tracked across actions in two fields holding the
 * current and prior value. register must run while a game core exists; otherwise nothing is
 * attached and no updates arrive.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.ui.team.RoomSeatManager;
import com.tencent.solromex.social.module.kaihei.ui.widget.GameRoomActionOperator;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

public class RoomActionHandler implements RoomEventListener {

    private RoomSeatManager teamView;
    private GameRoomActionOperator seatWidget;
    private Common.RouteInfo routeInfo;
    /**
     * Prior host uid, shifted from hostUin each time an action recomputes the host; it is still 0
     * after the first such action.
     */
    private long previousHostUin = 0;
    /**
     * Uid of the host as of the last action of type 1, 6 or 42; it stays 0 when the host player
     * cannot be found.
     */
    private long hostUin = 0;

    public RoomActionHandler(RoomSeatManager teamView, GameRoomActionOperator seatWidget) {
        this.teamView = teamView;
        this.seatWidget = seatWidget;
    }

    /**
     * Captures the route and adds this handler as listener on whichever game core exists at call
     * time. When none exists it does nothing, so a core created later will not notify this handler
     * unless register is called again.
     */
    public void register() {
        if (RoomManager.getInstance().getGameCore() != null) {
            this.routeInfo = RoomManager.getInstance().getGameCore().getRouteInfo();
            RoomManager.getInstance().getGameCore().addListener(this, this);
        }
    }

    @Override
    public boolean onRoomAction(KaiheiRoomCore core, RoomInfo roomInfo, Room.Action action) {
        // Every branch returns true, and so do unknown action types, which fall out of the switch
        // with nothing done.
        switch (action.getActionType()) {
            case 1:
                long uin = 0;

                // The host is looked up by hostPlayerId among the room's players; if it is absent,
                // uin stays 0 and hostUin is recorded as 0.
                TeamMember host = core.getRoomState().getPlayerById(core.getRoomState().hostPlayerId);
                if (host != null) {
                    uin = host.userRef.uid;
                }

                previousHostUin = hostUin;
                hostUin = uin;

                // Type 1 is the only branch that starts the seat manager and resumes the action
                // widget before refreshing both.
                teamView.start();
                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.onResume();
                seatWidget.updateRoomState(core.getRoomState(), false);

                // Tip 10002 is posted only when the seated count equals maxPlayers exactly, e.g. 5
                // of 5; 4 of 5 posts nothing.
                if (core.getRoomState().seatPlayers.size() == core.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10002)));
                }

                return true;
            case 3:
            case 4:
                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);

                // Only type 4 checks for a full room; type 3 goes straight to the ready check.
                if (action.getActionType() == 4 && core.getRoomState().seatPlayers.size() == core.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10002)));
                }
                // Tip 10009 is posted whenever allPlayersReady reports true for the seated players
                // within the min and max bounds, so repeated actions of these types can post it
                // more than once.
                if (KaiheiRoomCore.allPlayersReady(core.getRoomState().seatPlayers, core.getRoomState().minPlayers, core.getRoomState().maxPlayers)) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientTextById(10009)));
                }

                return true;
            case 5:
            case 7:
            case 10:
                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;
            case 6:
                uin = 0;

                host = core.getRoomState().getPlayerById(core.getRoomState().hostPlayerId);
                if (host != null) {
                    uin = host.userRef.uid;
                }
                previousHostUin = hostUin;
                hostUin = uin;

                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;
            case 8:
                // Type 8 passes true as the second argument, unlike most branches, and updates the
                // room status from roomInfo instead of refreshing the seats.
                seatWidget.updateRoomState(core.getRoomState(), true);
                teamView.onRoomStatusChanged(roomInfo.getRoomStatus());
                return true;
            case 9:
                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);

                teamView.onRoomStatusChanged(roomInfo.getRoomStatus());
                return true;

            case 12:
                // Only a non-host's action widget gets the true-flagged update; the host's widget
                // is left as is.
                if (!roomInfo.isSelfHost()) {
                    seatWidget.updateRoomState(core.getRoomState(), true);
                }
                teamView.onRoomStatusChanged(roomInfo.getRoomStatus());
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 13:
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 20:
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 21:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 22:
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 23:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;
            case 24:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;
            case 25:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 26:
            case 33:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 28:
            case 30:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 31:
                seatWidget.updateRoomState(core.getRoomState(), false);
                teamView.updateRoomInfo(core.getRoomState());
                return true;

            case 36:
            case 37:
            case 38:
                teamView.updateRoomInfo(core.getRoomState());

            case 49:
                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;

            case 42:
                // Type 42 reads the host uid straight from the room state instead of looking up
                // the host player.
                uin = core.getRoomState().getHostUid();
                previousHostUin = hostUin;
                hostUin = uin;

                teamView.updateRoomInfo(core.getRoomState());
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;

            case 48:
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;

            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                seatWidget.updateRoomState(core.getRoomState(), false);
                return true;
        }
        return true;
    }

    @Override
    public void onRoomChanged(Common.RouteInfo roomId) {
        // Only the stored route changes; no view is refreshed here.
        this.routeInfo = roomId;
    }

    @Override
    public void onMessage(RoomInfo roomInfo, Message.MsgRecord msg) {

    }

    @Override
    public void onHintEvent(HintType event, Object data) {
        // A null hint is ignored.
        if (event == null) {
            return;
        }
        switch (event) {
            case GAME_STARTED:
                // For GAME_STARTED, data must be the KaiheiRoomCore or this cast throws; only a
                // non-host's action widget is refreshed.
                KaiheiRoomCore core = (KaiheiRoomCore) data;
                if (!core.getRoomState().isSelfHost()) {
                    seatWidget.updateRoomState(core.getRoomState(), false);
                }
                break;
        }
    }

    /**
     * Removes this handler from whichever game core is current now, which may not be the one
     * register attached it to.
     */
    public void unregister() {
        if (RoomManager.getInstance().getGameCore() != null) {
            RoomManager.getInstance().getGameCore().removeListener(this);
        }
    }
}
