/*
 * Turns room action events into view-model updates and presenter calls for an expert room screen.
 * onRoomAction switches on the numeric action type. The full room-info case fills every view-model
 * field and then tells the presenter the room info is ready. Most other cases refresh only the
 * room info, the step code and the seat map. Emoji, dice and finger-guess actions go straight to
 * the presenter's notifyViewUpdate, and a reward-popup action triggers a presenter refresh for a
 * listed non-host user. The view model and presenter are set once at construction and shared by
 * every call.
 */
package com.tencent.solromex.social.module.kaihei.expert.logic;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomPresenter;
import com.tencent.solromex.social.module.kaihei.expert.ExpertRoomStatusMapper;
import com.tencent.solromex.social.module.kaihei.expert.MasterRoomViewModel;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Common;
import solromex.Message;
import solromex.Room;

public class ExpertActionLogic implements RoomEventListener {
    private MasterRoomViewModel expertViewModel;
    private ExpertRoomPresenter presenter;

    public ExpertActionLogic(MasterRoomViewModel viewModel, ExpertRoomPresenter presenter) {
        expertViewModel = viewModel;
        this.presenter = presenter;
    }

    /**
     * Handles one action and always returns true, whatever the type, including types with no case
     * here, which change nothing. Step codes come from ExpertRoomStatusMapper applied to the
     * room's current status.
     */
    @Override
    public boolean onRoomAction(KaiheiRoomCore roomCore, RoomInfo roomInfo, Room.Action action) {
        Logger.d("ExpertGameActionLogic", "action:" + action.getActionType());

        // raw Room.ActionType values
        switch (action.getActionType()) {
            case 1: {
                Common.ExpertInfo expertInfo = roomInfo.expertState.expertInfo;

                // Page status is updated only when expert info is present, so missing expert info
                // leaves the previous page status in place.
                if (expertInfo != null) {
                    expertViewModel.getPageStatus().setValue(expertInfo.getExpertType());
                }

                expertViewModel.getOnlineCount().setValue(roomInfo.gameMode);
                expertViewModel.getMemberCount().setValue(roomInfo.expertState.seatIndex);
                expertViewModel.getSelfHost().setValue(roomInfo.isSelfHost());
                // Room info here is read from roomCore, while the other cases store the roomInfo
                // argument.
                expertViewModel.getRoomInfo().setValue(roomCore.getRoomInfo());
                expertViewModel.getStep().setValue(ExpertRoomStatusMapper.INSTANCE.mapStatusToCode(roomInfo.getRoomStatus()));
                expertViewModel.getRoleMap().setValue(roomInfo.seatPlayers);

                // Called last so the presenter runs after all the fields above have been given
                // their new values.
                presenter.onRoomInfoReady();
            }
            break;
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 10:
            case 33:
            case 36:
            case 37:
            case 38:
            case 42:
            case 43:
            case 48: {
                expertViewModel.getRoomInfo().setValue(roomInfo);
                expertViewModel.getStep().setValue(ExpertRoomStatusMapper.INSTANCE.mapStatusToCode(roomInfo.getRoomStatus()));
                expertViewModel.getRoleMap().setValue(roomInfo.seatPlayers);
            }
            break;
            case 8: {
                expertViewModel.getRoomInfo().setValue(roomInfo);
                expertViewModel.getStep().setValue(ExpertRoomStatusMapper.INSTANCE.mapStatusToCode(roomInfo.getRoomStatus()));
            }
            break;
            // Only non-host members take the new room info for this action; the host's view model
            // keeps its earlier value.
            case 12: {
                if (!roomInfo.isSelfHost()) {
                    expertViewModel.getRoomInfo().setValue(roomInfo);
                }
            }
            break;
            case 13: {
                expertViewModel.getRoleMap().setValue(roomInfo.seatPlayers);
            }
            break;

            case 56: {
                Room.SmobaUseEmojAction smobaUseEmojAction = action.getUseEmojAction();
                presenter.notifyViewUpdate(smobaUseEmojAction.getRecvUid(), smobaUseEmojAction.getEmojId(), 0);
            }
            break;

            case 57: {
                expertViewModel.getMemberCount().setValue(roomInfo.expertState.seatIndex);
            }
            break;
            // Step is set to the fixed code 1 instead of being mapped from the room status.
            case 60: {
                expertViewModel.getRoomInfo().setValue(roomInfo);
                expertViewModel.getStep().setValue(1);
            }
            break;
            case 61: {
                //通知弹窗打赏提示
                Room.ExpertPopRewardAction popRewardAction = action.getExpertPopRewardAction();
                // Both the action and its uid list are null-checked; if either is missing, nothing
                // happens.
                if (popRewardAction != null && popRewardAction.getUidListList() != null) {
                    boolean needShowReword = false;
                    long selfuid = AccountManager.getInstance().getUserId2();
                    // Linear scan that stops at the first uid equal to the current user's id; for
                    // example, list [5, 9] with self 9 sets the flag on the second pass.
                    for (long uid : popRewardAction.getUidListList()) {
                        if (uid  == selfuid) {
                            needShowReword = true;
                            break;
                        }
                    }

                    // Refresh only when the current user is listed and is not the host.
                    if (!roomInfo.isSelfHost() && needShowReword) {
                        presenter.onRoomRefresh();
                    }
                }
            }
            break;
            case 62: {//掷骰子返回
                Room.SmobaRoomPlayDiceAction playDiceAction = action.getPlayDiceAction();
                // The second argument is -1 here and -2 in the finger-guess case, in the slot
                // where the emoji case passes an emoji id; the third argument carries the dice
                // number.
                presenter.notifyViewUpdate(playDiceAction.getPlayUid(), -1, playDiceAction.getDiceNum());
            }
            break;
            case 63: {//猜拳返回
                Room.SmobaRoomFingerGuessAction fingerGuessAction = action.getFingerGuessAction();
                presenter.notifyViewUpdate(fingerGuessAction.getPlayUid(), -2, fingerGuessAction.getResult());
            }
            break;
        }

        return true;
    }

    @Override
    public void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord) {

    }

    @Override
    public void onHintEvent(HintType hint, Object param) {

    }

    @Override
    public void onRoomChanged(Common.RouteInfo routeInfo) {

    }

}
