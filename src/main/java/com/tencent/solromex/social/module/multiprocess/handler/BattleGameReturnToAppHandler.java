/*
 * Brings the user back into the app after a battle game and routes them by the return type packed
 * in the call data. createArguments packs the battle id, a serialized return-info object and an
 * invite flag. onCall unpacks them on the UI thread, waits for an activity, then switches on the
 * type to reopen a chat, an anchor room, a player auto-enter flow or an arena screen. The call id
 * and callback are kept in fields so that the reply helpers and the shared gameEndListener can
 * answer the same call later, from network and dialog callbacks. Replies go through replySuccess,
 * finishCall or replyError, and through respondError directly when leaving a room fails.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GameEndAutoEnterRequestBase;
import com.tencent.solromex.social.core.protocol.request.room.GetOnlineRouteInfoRequestUtil;
import com.tencent.solromex.social.core.web.proto.BattleGameBattleInfo;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.game.arena.event.TreasureArenaGameFragment;
import com.tencent.solromex.social.module.game.arena.gameroom.TreasureGameRoomFragment;
import com.tencent.solromex.social.module.multiprocess.ActivityReadyHelper;
import com.tencent.solromex.social.module.multiprocess.base.InterProcessBundleHandler;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleGameReturnToAppHandler extends InterProcessBundleHandler {

    /**
     * Set by onCall on the UI thread before any branch runs. A later call overwrites both fields,
     * so the helpers always answer the call that set them last.
     */
    private long callId;
    private TNHAidlCallback callback;

    public BattleGameReturnToAppHandler() {

    }

    /**
     * onCall reads back exactly these keys: battleId, returnInfo (the info object as a serialized
     * byte array) and showInviteMoreGames.
     */
    public static Bundle createArguments(long matchId, BattleGameBattleInfo.BattleGameReturnInfo info, boolean openInviteFriends) {
        Bundle data = new Bundle();
        data.putLong("battleId", matchId);
        data.putByteArray("returnInfo", SerializableUtil.toByteArray(info));
        data.putBoolean("showInviteMoreGames", openInviteFriends);
        return data;
    }

    @Override
    public void onCall(final long callId, final Bundle data, final TNHAidlCallback callback) {
        // Work moves to the UI thread because the branches below touch the FragmentManager and
        // show dialogs and toasts, which Android requires on the main thread.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                BattleGameReturnToAppHandler.this.callId = callId;
                BattleGameReturnToAppHandler.this.callback = callback;

                // returnInfo is turned back into the object written by createArguments. If it
                // comes back null, the switch below falls to the default branch and just finishes
                // the call.
                final BattleGameBattleInfo.BattleGameReturnInfo info = (BattleGameBattleInfo.BattleGameReturnInfo) SerializableUtil.toObject(data.getByteArray("returnInfo"));
                final boolean openInviteFriend = data.getBoolean("showInviteMoreGames");
                final long battleId = data.getLong("battleId");

                ActivityReadyHelper.waitForActivity(new com.cynovio.game.runtimebase.util.IResultListener() {

                    @Override
                    public void onSuccess(Object response) {
                        // The result from waitForActivity is cast to BaseFragmentActivity, which
                        // the branches need for popUntil and isFragmentExists.
                        onActivityReady((BaseFragmentActivity) response);
                    }

                    private void onActivityReady(BaseFragmentActivity activity) {
                        // Switching on an empty string rather than a null info avoids the
                        // NullPointerException that a String switch throws on null.
                        switch (info != null ? info.type : "") {
                            case "chat":
                                // chatId stays 0 when data is empty or not a number, e.g. "abc",
                                // and a value of 0 or less goes straight to finishCall. Data
                                // "12345" yields chat 12345.
                                long chatId = 0;
                                if (!TextUtils.isEmpty(info.data)) {
                                    try {
                                        chatId = Long.parseLong(info.data);
                                    } catch (Exception e) {
                                        Logger.e(TAG, "parse data userid error", e);
                                    }
                                }
                                if (chatId > 0) {
                                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                                    int backStackCount = fragmentManager.getBackStackEntryCount();
                                    boolean foundOpenedChat = false;
                                    // Walks the back stack from the top entry downward, looking up
                                    // each entry's fragment by using the entry name as a fragment
                                    // tag.
                                    if (backStackCount >= 1) {
                                        for (int ii = backStackCount - 1; ii >= 0; ii--) {
                                            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(ii);
                                            if (entry != null) {
                                                Fragment frag = fragmentManager.findFragmentByTag(entry.getName());
                                                if (frag != null) {
                                                    if (frag instanceof ChatFragment) {
                                                        ChatFragment chatFragment = (ChatFragment) frag;
                                                        if (chatFragment.getChatId() == chatId) {
                                                            foundOpenedChat = true;
                                                        }

                                                        // The invite entry is shown in place only when that
                                                        // nearest chat is the requested one and the caller
                                                        // asked for invites.
                                                        if (foundOpenedChat && openInviteFriend) {
                                                            chatFragment.showInviteSceneEntry(null, true);
                                                        }
                                                        // Stops at the first ChatFragment met from the top,
                                                        // whether or not it matches, so only the nearest
                                                        // open chat is compared with chatId.
                                                        break;
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // A matching chat is brought forward by popping back to it.
                                    // Otherwise a new single chat is started, carrying the invite
                                    // flag under auto_open_game_choose.
                                    if (foundOpenedChat) {
                                        activity.popUntil(ChatFragment.class);
                                        finishCall();
                                    } else {
                                        finishCall();
                                        Bundle chatBundle = ChatFragment.buildSingleChatArgs(chatId, -1);
                                        chatBundle.putBoolean("auto_open_game_choose", openInviteFriend);
                                        ChatFragment.startChat(activity, chatBundle);
                                    }
                                } else {
                                    finishCall();
                                }
                                break;

                            // 房间
                            case "room":
                                // roomOperBtnSelect defaults to 0 when data is not valid JSON or
                                // lacks operBtnSelect, so bad data falls through to entering the
                                // room.
                                int roomOperBtnSelect = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(info.data);
                                    roomOperBtnSelect = jsonObject.optInt("operBtnSelect", 0);
                                } catch (JSONException e) {
                                    Logger.e("Logger", "room jsondata error:" + e.toString(), e);
                                }
                                switch (roomOperBtnSelect) {
                                    // 进入房间
                                    case 0:
                                        // Case 0 reuses an AnchorRoomFragment already in the
                                        // activity by popping to it, and otherwise launches one
                                        // for the round id AnchorRoomManager currently holds. In
                                        // both paths the caller is answered first.
                                        if (activity.isFragmentExists(AnchorRoomFragment.class)) {
                                            finishCall();
                                            activity.popUntil(AnchorRoomFragment.class);
                                        } else {
                                            finishCall();
                                            StartFragment.launchAnchorRoomFragment(AnchorRoomManager.getInstance().getGameRoundId(), null, activity);
                                        }
                                        break;
                                    // 退出房间，再加入新房间
                                    case 1:
                                        // Case 1 asks for confirmation through ShowDialogHandler.
                                        // Confirming leaves the current room and, on success,
                                        // starts the auto-enter request whose outcome
                                        // gameEndListener reports; a failed leave replies with the
                                        // error and shows a toast. Cancelling replies success
                                        // without the progress step.
                                        ShowDialogHandler.showRemoteDialog("是否退出当前房间，进入新的房间？", false, "", "确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                AnchorRoomManager.getInstance().doLeaveRoom(false, AnchorRoomManager.getInstance().getGameRoundId(), false, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                                                    @Override
                                                    public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo response) {
                                                        handleLeaveResponse(response);
                                                    }

                                                    // The leave response itself is not inspected; any
                                                    // success moves on to the auto-enter request for
                                                    // this battle.
                                                    private void handleLeaveResponse(LeaveChatRoomRequestBase.ResponseInfo response) {
                                                        requestGameEndAutoEnter(battleId, gameEndListener);
                                                    }

                                                    @Override
                                                    public void onError(int errorCode, String errorMsg) {
                                                        respondError(callId, errorCode, errorMsg, callback);
                                                        CustomToastView.showToastView("退出房间失败，请稍后重试");
                                                    }
                                                });

                                            }
                                        }, "取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                replySuccess();
                                                dialog.dismiss();
                                            }
                                        });

                                        break;
                                }
                                break;
                            case "player":
                                // Unlike the room branch, the default here is 1, so missing or
                                // unparsable data starts the auto-enter request, while 0 only
                                // finishes the call.
                                int operBtnSelect = 1;
                                try {
                                    JSONObject jsonObject = new JSONObject(info.data);
                                    operBtnSelect = jsonObject.optInt("operBtnSelect", 1);
                                } catch (JSONException e) {
                                    Logger.e("Logger", "player jsondata error:" + e.toString(), e);
                                }
                                switch (operBtnSelect) {
                                    case 0:
                                        finishCall();

                                        break;
                                    case 1:
                                        requestGameEndAutoEnter(battleId, gameEndListener);
                                        break;
                                }

                                break;
                            // Prefers popping back to a TreasureGameRoomFragment over a
                            // TreasureArenaGameFragment. The call is finished before either pop,
                            // and also when neither exists.
                            case "arena":
                                Logger.d("TreasureGameRoomFragmentGame", "return to app");
                                if (activity.isFragmentExists(TreasureGameRoomFragment.class)) {
                                    finishCall();
                                    activity.popUntil(TreasureGameRoomFragment.class);
                                } else if (activity.isFragmentExists(TreasureArenaGameFragment.class)) {
                                    finishCall();
                                    activity.popUntil(TreasureArenaGameFragment.class);
                                } else {
                                    finishCall();
                                }
                                break;
                            default:
                                finishCall();
                                break;
                        }
                    }

                    @Override
                    public void onError(final int errorCode, final String errorMsg) {
                        // If no activity becomes available, the error code and message from
                        // waitForActivity are passed back to the caller.
                        replyError(errorCode, errorMsg);
                    }
                });
            }
        });


    }


    /**
     * Replies success with no preceding progress message, unlike finishCall.
     */
    private void replySuccess() {
        responseSuccess(callId, callback, new Bundle());
    }

    /**
     * Sends an empty progress message, then an empty success reply, to the call stored in the
     * fields.
     */
    private void finishCall() {
        responseProgress(callId, callback, new Bundle());

        Bundle params = new Bundle();
        responseSuccess(callId, callback, params);
    }

    /**
     * Mirrors finishCall but ends with an error reply after the progress message.
     */
    private void replyError(int errorCode, String errorMsg) {
        responseProgress(callId, callback, new Bundle());
        respondError(callId, errorCode, errorMsg, callback);
    }

    /**
     * The second request field is 0 when the microphone is enabled for entertainment rooms and 1
     * otherwise; e.g. with the mic on it sends (battleId, 0). The task is keyed by the response
     * class name and is sent through the shared SocketRequest instance. Only the inner response
     * proto reaches the listener.
     */
    private void requestGameEndAutoEnter(long battleId, final IResultListener<Chat.GameEndAutoEnterRsp> listener) {
        GameEndAutoEnterRequestBase.RequestInfo requestInfo = new GameEndAutoEnterRequestBase.RequestInfo(battleId, GMERoomAudioManager.getMicEnable(GMERoomManager.RoomConfig.RoomType.ENTERTAINMENT) ? 0 : 1);
        RequestTask<GameEndAutoEnterRequestBase.RequestInfo, GameEndAutoEnterRequestBase.ResponseInfo> requestTask = new RequestTask<>(GameEndAutoEnterRequestBase.ResponseInfo.class.getName(), requestInfo, null);
        requestTask.setListener(new SocketRequest.RequestListener<GameEndAutoEnterRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GameEndAutoEnterRequestBase.ResponseInfo response) {
                handleResponse(response);
            }

            private void handleResponse(GameEndAutoEnterRequestBase.ResponseInfo response) {
                if (listener != null) {
                    listener.onSuccess(response.response);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onError(errorCode, errorMsg);
                }
            }
        });
        SocketRequest.getInstance().send(requestTask);

    }

    /**
     * Shared by the room and player branches. It finishes the call before opening any room, and
     * its failures go to handleEnterRoomError.
     */
    private IResultListener<Chat.GameEndAutoEnterRsp> gameEndListener = new IResultListener<Chat.GameEndAutoEnterRsp>() {
        @Override
        public void onSuccess(Chat.GameEndAutoEnterRsp response) {
            handleEnterRsp(response);
        }

        private void handleEnterRsp(Chat.GameEndAutoEnterRsp response) {
            finishCall();
            // Enter type 1 opens the room just created. Type 2 first registers the entered room
            // with AnchorRoomManager and then opens it. Any other type does nothing after the
            // reply.
            switch (response.getEnterType()) {
                // 创建房间
                case 1:
                    // Takes the current activity from ActivityManager, because this listener is a
                    // field and has no access to the activity given to onActivityReady.
                    StartFragment.launchAnchorRoomFragment(response.getCreateRoom().getRoomId(), null, (BaseFragmentActivity) ActivityManager.getInstance().currentActivity());
                    break;
                // 进入房间
                case 2:
                    // Both nested messages must be present. Otherwise the user gets a failure
                    // toast and the full response is logged, the call having already been
                    // finished.
                    if (response.getEnterRoom().hasEnterRoomRsp() && response.getEnterRoom().getEnterRoomRsp().hasRoomInfo()) {
                        long roomId = response.getEnterRoom().getEnterRoomRsp().getRoomInfo().getRoomId();
                        AnchorRoomManager.getInstance().enterRoom(false, roomId, 0, response.getEnterRoom().getEnterRoomRsp(), null);
                        StartFragment.launchAnchorRoomFragment(roomId, null, (BaseFragmentActivity) ActivityManager.getInstance().currentActivity());
                    } else {
                        CustomToastView.showToastView("加入房间失败，请稍后重试");
                        Logger.e(TAG, "GameEndAutoEnter success but rsp empty - " + response);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            handleEnterRoomError(errorCode, errorMsg);
        }
    };

    /**
     * Always answers the caller with success, never an error. Codes 6000064 and 6000062 go through
     * finishCall with its progress message, while 6000063 and any other code go through
     * replySuccess alone. Each case first shows its own toast, and 6000063 also refreshes the
     * online route info.
     */
    private void handleEnterRoomError(final int errorCode, String errorMsg) {
        boolean hasCloseLoading = true;
        switch (errorCode) {
            // 已离开对局太久，无法加入房间
            case 6000064:
                CustomToastView.showToastView("已离开对局太久，无法加入房间");
                break;
            // 已加入房间
            case 6000063:
                hasCloseLoading = false;
                CustomToastView.showToastView("已加入房间");
                GetOnlineRouteInfoRequestUtil.GetOnlineRouteInfo(null);
                break;

            // 非对局玩家无法加入房间
            case 6000062:
                CustomToastView.showToastView("非对局玩家无法加入房间");
                break;
            default:
                hasCloseLoading = false;
                CustomToastView.showToastView("加入房间失败，请稍后重试");
                break;
        }
        if (hasCloseLoading) {
            finishCall();
        } else {
            replySuccess();
        }
    }

    @Override
    public String getMethodName() {
        return "BattleGameReturnToApp";
    }
}
