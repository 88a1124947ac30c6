/*
 * Turns room actions and hints from the current room core into refreshes of a player list
 * controller and a room button widget. register() attaches to the game core held by RoomManager,
 * if there is one, and copies its route info; unregister() detaches from whatever core RoomManager
 * holds at that time. onRoomAction switches on the numeric action type. Most branches re-read the
 * room state (seats, self and host ids, gaming flag, player limits) and pass it to
 * teamPresenter.update and widget.updateButton. Some branches also post tip events on the
 * EventBus, change editability or track the host's user id.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomButtonController;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

public class KaiheiRoomActionHandler implements RoomEventListener {

    private PlayerListController teamPresenter;
    private RoomButtonController widget;
    private Common.RouteInfo routeInfo;

    /**
     * These hold the host's uid before and after the latest type 1 or type 6 action, and start at
     * 0.
     */
    private long previousUserId = 0;
    private long currentUserId = 0;

    /**
     * Nothing is attached to the room here; register() must be called before any callback arrives.
     */
    public KaiheiRoomActionHandler(PlayerListController teamPresenter, RoomButtonController widget) {
        this.teamPresenter = teamPresenter;
        this.widget = widget;
    }

    /**
     * If RoomManager holds no game core, nothing is registered and routeInfo keeps its previous
     * value.
     */
    public void register() {
        if (RoomManager.getInstance().getGameCore() != null) {
            routeInfo = RoomManager.getInstance().getGameCore().getRouteInfo();
            RoomManager.getInstance().getGameCore().addListener(this, this);
        }
    }

    @Override
    public boolean onRoomAction(KaiheiRoomCore gameCore, RoomInfo gameRoom, Room.Action action) {
        // Type numbers are matched as raw ints. Each case reads getRoomState() afresh on every
        // argument, so all values come from the state at the moment of the call.
        switch (action.getActionType()) {
            // Type 1 is the only case that calls teamPresenter.register() and widget.release()
            // before refreshing, and it also records the host and checks whether the room is full.
            case 1:
                // This stays 0 when the host id matches no player in the room state.
                long hostUserId = 0;
                TeamMember hostPlayer = gameCore.getRoomState().getPlayerById(gameCore.getRoomState().hostPlayerId);
                if (hostPlayer != null) {
                    hostUserId = hostPlayer.userRef.uid;
                }
                // The old current value is shifted before it is overwritten. For example, current
                // 42 and a new host uid 7 give previous 42 and current 7.
                previousUserId = currentUserId;
                currentUserId = hostUserId;

                // The presenter is registered before update, and the widget is released before
                // updateButton, so both refreshes run on freshly set-up collaborators.
                teamPresenter.register();
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                widget.release();
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);

                // The tip is posted only when the seat count equals maxPlayers exactly: with a
                // maximum of 5, five seated players post it and four do not.
                if (gameCore.getRoomState().seatPlayers.size() == gameCore.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10002)));
                }
                break;
            // Types 3 and 4 refresh both views the same way, but only type 4 posts the full-room
            // tip; both may post the ready tip, so one action can post two tips.
            case 3:
            case 4:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);

                if (action.getActionType() == 4 && gameCore.getRoomState().seatPlayers.size() == gameCore.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10002)));
                }

                // allPlayersReady is a static check on the seat list and the player limits,
                // evaluated after both views have been refreshed.
                if (KaiheiRoomCore.allPlayersReady(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers)) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10009)));
                }
                break;
            // Types 5, 7 and 10 only refresh both views, presenter first, with no tips and no host
            // tracking.
            case 5:
            case 7:
            case 10:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                break;
            // This repeats the host tracking of type 1, but without presenter registration, widget
            // release or any tip.
            case 6:
                long hostId = 0;
                TeamMember hostPlayer1 = gameCore.getRoomState().getPlayerById(gameCore.getRoomState().hostPlayerId);
                if (hostPlayer1 != null) {
                    hostId = hostPlayer1.userRef.uid;
                }
                previousUserId = currentUserId;
                currentUserId = hostId;

                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                break;
            case 8:
                // Types 8 and 12 pass true as the last updateButton argument, where other cases
                // pass false, and set editability from gameRoom.isGaming().
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, true);
                // Editability follows gameRoom.isGaming() from the RoomInfo argument, not the
                // core's room state. Type 8 does not call teamPresenter.update.
                teamPresenter.setEditable(gameRoom.isGaming());
                break;
            // Type 9 does a full refresh with false and then sets editability, unlike type 8,
            // which skips the presenter update.
            case 9:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.setEditable(gameRoom.isGaming());
                break;
            case 12:
                // The widget is refreshed with true only when the local player is not the host;
                // for the host, only the player list changes.
                if (!gameRoom.isSelfHost()) {
                    widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, true);
                }
                // Here editability is set before the presenter update, the reverse of the order
                // used for type 9.
                teamPresenter.setEditable(gameRoom.isGaming());
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            // Types 13, 20 and 22 refresh only the player list and leave the button widget as it
            // was.
            case 13:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 20:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            // Types 21, 23 to 26, 28, 30, 31 and 33 refresh the widget before the presenter, the
            // reverse of the order used for types 3 to 10, always passing false.
            case 21:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 22:
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 23:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 24:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 25:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 26:
            case 33:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 28:
            case 30:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            case 31:
                widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                teamPresenter.update(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, gameRoom.gameMode);
                break;
            // Types with no case here, such as 2 or 11, change nothing but still reach the return
            // below.
            default:
                break;
        }
        // The handler reports true for every action type, whether or not a case acted on it.
        return true;
    }

    /**
     * Room messages are received but not acted on.
     */
    @Override
    public void onMessage(RoomInfo gameCore, Message.MsgRecord msgRecord) {

    }

    /**
     * Only the stored route is replaced; the listener stays attached to whatever core it was added
     * to.
     */
    @Override
    public void onRoomChanged(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }

    @Override
    public void onHintEvent(RoomEventListener.HintType reason, Object obj) {
        // A null reason is ignored, and GAME_STARTED is the only hint this handler responds to.
        if (reason != null) {
            switch (reason) {
                case GAME_STARTED:
                    // obj must be a KaiheiRoomCore for this hint; any other type makes the cast
                    // throw ClassCastException.
                    KaiheiRoomCore gameCore = (KaiheiRoomCore) obj;
                    // As with type 12, a non-host gets a widget refresh, here with false, while
                    // the host's widget is left untouched.
                    if (!gameCore.getRoomState().isSelfHost()) {
                        widget.updateButton(gameCore.getRoomState().seatPlayers, gameCore.getRoomState().gameMode, gameCore.getRoomState().selfPlayerId, gameCore.getRoomState().hostPlayerId, gameCore.getRoomState().isGaming(), gameCore.getRoomState().gameData, gameCore.getRoomState().minPlayers, gameCore.getRoomState().maxPlayers, false);
                    }
                    break;
            }
        }
    }

    /**
     * With no current core nothing is removed, and if the core changed after register(), removal
     * targets the new core rather than the one the listener was added to.
     */
    public void unregister() {
        if (RoomManager.getInstance().getGameCore() != null) {
            RoomManager.getInstance().getGameCore().removeListener(this);
        }
    }
}
