/*
 * Routes room updates from the room core to three UI controllers: the top bar, the player list and
 * the team button. onRoomAction switches on the numeric action type. For each type it pushes
 * values read from gameRoom's room state and from the RoomInfo into whichever controllers that
 * action affects, and some types also post tip events on the default EventBus. The host's uid is
 * tracked across actions 1 and 6, route info is cached on room changes, and a GAME_STARTED hint
 * refreshes the button for players who are not host.
 */
package com.tencent.solromex.social.module.kaihei.ui.action;

import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomTipsEvent;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.kaihei.ui.team.PlayerListController;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomButtonController;
import com.tencent.solromex.social.module.kaihei.ui.widget.RoomTopBarController;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

/**
 * Drives the three controllers passed to its constructor and is called back through
 * RoomEventListener; it creates none of the views itself.
 */
public class RoomActionHandler implements RoomEventListener {
    private RoomTopBarController seatView;
    private PlayerListController teamController;
    private RoomButtonController teamWidget;
    /**
     * Last route info delivered to onRoomChanged; null until that callback has run.
     */
    private Common.RouteInfo routeInfo;

    /**
     * previousUid and currentUid form a two-step history of the host uid. Each time action 1 or 6
     * runs, the old currentUid moves to previousUid and the newly looked-up host uid replaces it.
     * Both start at 0, and 0 is also stored when the host cannot be found.
     */
    private long previousUid = 0;
    private long currentUid = 0;

    /**
     * Only stores the controllers. Within this handler, the list's database observer is registered
     * only by action 1.
     */
    public RoomActionHandler(RoomTopBarController seatView, PlayerListController roomTeamController, RoomButtonController roomTeamBtnWidget){
        this.seatView = seatView;
        teamController = roomTeamController;
        teamWidget = roomTeamBtnWidget;
    }

    /**
     * Every value is read from gameRoom.getRoomState() at call time, so each case reflects the
     * room state as it stands when the action is delivered. Returns true for every action type,
     * including types that fall to default and change nothing.
     */
    @Override
    public boolean onRoomAction(KaiheiRoomCore gameRoom, RoomInfo room, Room.Action action) {
        switch (action.getActionType()) {
            case 1: {
                // Action 1 does the fullest refresh. The host is looked up by hostPlayerId; if no
                // member has that id, uid stays 0 and the top bar receives 0 as its host uid.
                TeamMember roomPlayer = gameRoom.getRoomState().getPlayerById(gameRoom.getRoomState().hostPlayerId);
                long uid = 0;
                if (roomPlayer != null) {
                    uid = roomPlayer.userRef.uid;
                }
                seatView.updateRoomInfo(uid, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().isVipRoom(), gameRoom.getRouteInfo(), room.getRoomSologan(), room.isPrivacyFlag(), room.isGaming(), room.bigGradeList);
                seatView.setOnlineCount(room.getPlayerCount());
                // Shift the host history: if the last host was uid 100 and this lookup finds 200,
                // previousUid becomes 100 and currentUid 200.
                previousUid = currentUid;
                currentUid = uid;

                // This runs on every action 1, not just the first one.
                teamController.register();
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);

                // release() comes before updateButton only on this path; every other case updates
                // the button without releasing it first.
                teamWidget.release();
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);

                // The full-room tip is posted only when the seated count equals maxPlayers
                // exactly, for example 5 seated with a maximum of 5. Its text is looked up by
                // client text key 10002.
                if (gameRoom.getRoomState().seatPlayers.size() == gameRoom.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10002)));
                }
                break;
            }
            // Actions 3 and 4 share the same refresh of online count, list and button. They differ
            // only in the full-room check below, which only action 4 performs.
            case 3:
            case 4:
                seatView.setOnlineCount(room.getPlayerCount());
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);

                if (action.getActionType() == 4 && gameRoom.getRoomState().seatPlayers.size() == gameRoom.getRoomState().maxPlayers) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10002)));
                }
                // A second tip, looked up by client text key 10009, is posted whenever
                // allPlayersReady returns true for the seated players and the room's limits. This
                // check is independent of the full-room tip, so one action 4 can post both tips.
                if (KaiheiRoomCore.allPlayersReady(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers)) {
                    EventBus.getDefault().post(new KaiheiRoomTipsEvent(ConfigUtil.getClientText(10009)));
                }
                break;
            // Actions 5, 7 and 10 refresh the online count, the player list and the button, and
            // post no tips.
            case 5:
            case 7:
            case 10:
                seatView.setOnlineCount(room.getPlayerCount());
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                break;
            // Action 6 looks up the host again. The top bar's setRoomId is called only when the
            // host exists, but the uid history below is shifted either way, so a missing host
            // records 0 as currentUid.
            case 6: {
                TeamMember roomPlayer = gameRoom.getRoomState().getPlayerById(gameRoom.getRoomState().hostPlayerId);
                long uid = 0;
                if (roomPlayer != null) {
                    uid = roomPlayer.userRef.uid;
                    seatView.setRoomId(uid);
                }
                previousUid = currentUid;
                currentUid = uid;
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                break;
            }
            // Action 8 updates the button with its final flag set to true, which otherwise happens
            // only in action 12. It then applies room.isGaming() to the top bar's started state.
            case 8:
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, true);
                seatView.setGameStarted(room.isGaming());
                // The list's editable flag follows room.isGaming() directly.
                teamController.setEditable(room.isGaming());
                break;
            // Action 9 rebuilds the list and the button first and applies the started state after
            // them. Because setEditable runs after update, the list's stored editable flag ends at
            // room.isGaming().
            case 9:
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                seatView.setGameStarted(room.isGaming());
                teamController.setEditable(room.isGaming());
                break;
            // Action 12 updates the button only for players who are not host, judged by
            // room.isSelfHost(). Here setEditable runs before update, so update's in-progress
            // argument, taken from the room state's isGaming(), overwrites the list's stored flag.
            // The adapter, if it exists, has already received room.isGaming() through
            // setGameStarted.
            case 12:
                if (!room.isSelfHost()) {
                    teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, true);
                }
                seatView.setGameStarted(room.isGaming());
                teamController.setEditable(room.isGaming());
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            // Actions 13, 20, 22 and 36 to 38 refresh only the player list.
            case 13:
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            // Actions 14 and 15 touch only the top bar: 14 updates its privacy display, and 15
            // sets its title text and then refreshes the title bar with the current player count.
            case 14:
                seatView.setPrivate(room.isPrivacyFlag());
                break;
            case 15:
                seatView.setTitleText(room.getRoomSologan());
                seatView.refreshTitleBar(room.getPlayerCount());
                break;
            case 20:
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 21:
                seatView.setOnlineCount(room.getPlayerCount());
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 22:
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            // Action 23 takes the game mode and grade list from the action's own vip recruit
            // payload rather than from the room. By contrast, action 31 passes room.gameMode and a
            // null grade list.
            case 23:
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                seatView.updateOnlineAndRank(action.getVipRecruitAction().getGameMode(), action.getVipRecruitAction().getGradeListList());
                seatView.setOnlineCount(room.getPlayerCount());
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            // Actions 21, 24, 26, 28, 30 and 33 perform the same three refreshes: online count,
            // then button, then player list. Action 25 does the same without the online count.
            case 24:
                seatView.setOnlineCount(room.getPlayerCount());
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 25:
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 26:
            case 33:
                seatView.setOnlineCount(room.getPlayerCount());
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 28:
            case 30:
                seatView.setOnlineCount(room.getPlayerCount());
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 31:
                seatView.updateOnlineAndRank(room.gameMode, null);
                seatView.refreshTitleBar(room.getPlayerCount());
                teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;
            case 36:
            case 37:
            case 38:
                teamController.update(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, room.gameMode);
                break;

            default:
                break;

        }
        return true;
    }

    /**
     * Chat message records are not handled by this listener.
     */
    @Override
    public void onMessage(RoomInfo room, Message.MsgRecord msgRecord) {

    }

    /**
     * Only caches the route info; no controller is refreshed here.
     */
    @Override
    public void onRoomChanged(Common.RouteInfo routeInfo) {
        this.routeInfo = routeInfo;
    }


    @Override
    public void onHintEvent(RoomEventListener.HintType reason, Object param) {
        // The null check is needed because a switch on a null enum reference throws
        // NullPointerException.
        if (reason != null) {
            switch (reason) {
                case GAME_STARTED:
                    // For GAME_STARTED, param must be a KaiheiRoomCore; any other type throws
                    // ClassCastException.
                    KaiheiRoomCore gameRoom = (KaiheiRoomCore) param;
                    // Only a player who is not host gets the button refreshed, with the final flag
                    // false; a host's button is left unchanged.
                    if (!gameRoom.getRoomState().isSelfHost()) {
                        teamWidget.updateButton(gameRoom.getRoomState().seatPlayers, gameRoom.getRoomState().gameMode, gameRoom.getRoomState().selfPlayerId, gameRoom.getRoomState().hostPlayerId, gameRoom.getRoomState().isGaming(), gameRoom.getRoomState().gameData, gameRoom.getRoomState().minPlayers, gameRoom.getRoomState().maxPlayers, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
