/*
 * Decides whether an incoming invite message or a room event should appear as an invite card
 * inside a container view, builds the card's data, and dismisses the cards after a timeout.
 * onInviteMessage runs a chain of gates: a persisted five-minute block, a ten-second throttle,
 * busy-state checks, a same-room check and top-screen checks. Only then does it turn the message
 * into an InviteInfo and show a KaiheiInviteView2 plus the popup. A bound VIP room reaches the
 * card through its listener and showManitoInvite instead. Every shown card calls scheduleDismiss,
 * and all cards share one dismissTask, so the newest card restarts the countdown for every card on
 * screen.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.game.battle.BattleGameFragment;
import com.tencent.solromex.social.module.game.console.ConsoleWebGameFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleMatchFragment;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.social.module.main.view.KaiheiInvitePopup;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import java.util.HashMap;
import java.util.Map;

public class KaiheiInviteManager implements KaiheiInviteView2.InviteActionCallback {
    public Context context;
    public ViewGroup container;
    public KaiheiRoomCore currentRoom;
    /**
     * Per-tab enable flags keyed by an integer id, which setStatus compares with RoomTab ordinals.
     * An empty map counts as all enabled.
     */
    private HashMap<Integer, Boolean> statusMap = new HashMap<>();
    /**
     * A single shared instance, so removeCallbacks in scheduleDismiss and cancelDismiss can find
     * and cancel the pending run. It dismisses every KaiheiInviteView2 child of the container,
     * then hides the popup.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (container != null) {
                for (int i = 0; i < container.getChildCount(); i++) {
                    View view = container.getChildAt(i);
                    if (view instanceof KaiheiInviteView2) {
                        ((KaiheiInviteView2) view).dismiss();
                    }
                }
            }
            popup.dismiss();
        }
    };

    private RoomEventListener roomListener = new RoomEventListener() {
        @Override
        public void onHintEvent(HintType eventType, Object data) {
        }

        @Override
        public void onRoomChanged(Common.RouteInfo routeInfo) {
        }

        @Override
        public boolean onRoomAction(KaiheiRoomCore room, RoomInfo roomInfo, Room.Action actionRecord) {
            // Only action type 27 reacts here, and only when its VIP save-seat uid is the current
            // user's id. The currentRoom check stops cards once unbindRoom has run. The room
            // passed in by the listener, not currentRoom, is used to build the card.
            if (actionRecord.getActionType() == 27) {
                if (currentRoom != null && actionRecord.getVipSaveSeatAction() != null && actionRecord.getVipSaveSeatAction().getUid() == AccountManager.getInstance().getUserId2()) {
                    showManitoInvite(room, actionRecord.getVipSaveSeatAction().getUid());
                }
            }
            return false;
        }

        @Override
        public void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord) {

        }
    };
    private KaiheiInvitePopup popup;

    /**
     * The empty click listener makes the container clickable, so it consumes taps that reach it.
     * The popup is used without a null check on every show path, so it must be non-null.
     */
    public KaiheiInviteManager(ViewGroup container, KaiheiInvitePopup popup) {
        this.container = container;
        this.context = container.getContext();
        this.container.setOnClickListener(v -> {
        });
        this.popup = popup;
    }

    /**
     * Binds only to VIP rooms whose state reports hasNoSelfPlayer. Any earlier room is unbound
     * first, so at most one room holds this listener. If the condition fails, the previous binding
     * stays as it was.
     */
    public void bindRoom(KaiheiRoomCore room) {
        if (room != null && room.getRoomState() != null && room.getRoomState().isVipRoom() && room.getRoomState().hasNoSelfPlayer()) {
            unbindRoom();
            this.currentRoom = room;
            this.currentRoom.addListener(this, roomListener);
        }
    }

    /**
     * The listener is removed by its owner key (this), matching the key that addListener used in
     * bindRoom.
     */
    public void unbindRoom() {
        if (this.currentRoom != null) {
            this.currentRoom.removeListener(this);
            this.currentRoom = null;
        }
    }

    /**
     * Each gate that fails logs and returns early, before the last-shown timestamp is written, so
     * a rejected invite does not restart the ten-second throttle.
     */
    public void onInviteMessage(Message.MsgRecord msgRecord, InviteMsgReceiveEvent.InviteEventType eventType) {
        //5min拒绝邀请状态
        long lastForbiddenTimestamp = SharePreferenceManager.getInstance().getUserSP().getLong("kaihei_invite_last_forbidden_timestamp", 0);
        // The stored value is in milliseconds. A stored 0 means never blocked. With a block stored
        // at time t, an invite at t+299999 is dropped and one at t+300001 goes on.
        if (lastForbiddenTimestamp > 0 && System.currentTimeMillis() - lastForbiddenTimestamp <= 5 * 60 * 1000) {
            Logger.e(KaiheiInviteManager.class.getSimpleName(), "Forbidden!!! - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
            return;

        }

        //距上次弹窗不足10秒则不弹
        long lastShownTimestamp = SharePreferenceManager.getInstance().getUserSP().getLong("kaihei_invite_last_shown_timestamp", 0);
        // This reads the timestamp written at the end of this method. An invite 9 s after the last
        // one is dropped; one 11 s after proceeds.
        if (lastShownTimestamp > 0 && System.currentTimeMillis() - lastShownTimestamp <= 10 * 1000) {
            Logger.e(KaiheiInviteManager.class.getSimpleName(), "lastShown Forbidden!!! - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
            return;
        }

        // ANCHOR_SPEAK skips this check. Any other type is dropped if any of three states holds.
        // The kaihei game core reports gaming. The anchor room is ready and is neither a KTV nor a
        // movie game. The single-battle status is anything but None.
        if (eventType != InviteMsgReceiveEvent.InviteEventType.ANCHOR_SPEAK) {
            if ((RoomManager.getInstance().getRouteInfo2() != null && RoomManager.getInstance().getGameCore() != null && RoomManager.getInstance().getGameCore().getRoomState().isGaming())
                    || (AnchorRoomManager.getInstance().isReady() && !AnchorRoomManager.getInstance().isKtvGame() && !AnchorRoomManager.getInstance().isMovieGame()) ||
                    (SingleBattleRoomManager.getInstance().getStatus() != SingleBattleRoomManager.RoomStatus.None)
                    ) {
                Logger.e(KaiheiInviteManager.class.getSimpleName(), "gaming status Forbidden!!! - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
                return;
            }
        }

        // For shared anchor rooms, a room id equal to the anchor manager's current game round id
        // means this is not a new invite. A null or content-less msgRecord passes this check.
        if (eventType == InviteMsgReceiveEvent.InviteEventType.ANCHOR_GAME || eventType == InviteMsgReceiveEvent.InviteEventType.ANCHOR_ROOM) {
            Message.EntertainmentRoomShare roomShareMsg = null;
            if (msgRecord != null && msgRecord.hasContent() && msgRecord.getContent().hasEntertainmentRoomShareMsg()
                    ) {
                roomShareMsg = msgRecord.getContent().getEntertainmentRoomShareMsg();
            }

            //roomid相等，不是此次邀请
            if (roomShareMsg != null && roomShareMsg.getRoomId() == AnchorRoomManager.getInstance().getGameRoundId()) {
                Logger.e(KaiheiInviteManager.class.getSimpleName(), "roomid is equal! - " + eventType + " - " + roomShareMsg);
                return;
            }

        }

        //检测聊天时收消息
        Activity activity = ActivityManager.getInstance().currentActivity();
        BaseFragmentActivity baseActivity = null;
        if (activity instanceof BaseFragmentActivity) {
            baseActivity = (BaseFragmentActivity) activity;
        }
        BaseFragment fragment = baseActivity != null ? baseActivity.getTopFragment() : null;
        if (msgRecord != null && fragment != null) {
            if (fragment instanceof ChatFragment
                    && ((ChatFragment) fragment).getChatId() == msgRecord.getSendUid()) {
                Logger.e(KaiheiInviteManager.class.getSimpleName(), "ChatFragment the same invite userId!!! - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
                return;
            } else if(fragment instanceof BattleGameFragment
                    || fragment instanceof SingleBattleMatchFragment
                    || fragment instanceof ConsoleWebGameFragment
                    ) {
                Logger.e(KaiheiInviteManager.class.getSimpleName(), "topFragment -" + fragment + " - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
                return;
            }
        }

        // A BattleGameFragment anywhere in the activity blocks the invite even when it is not on
        // top and even when msgRecord is null.
        if (baseActivity != null && baseActivity.isFragmentExists(BattleGameFragment.class)) {
            Logger.e(KaiheiInviteManager.class.getSimpleName(), "BattleGameFragmentExist!!! topFragment -" + fragment + " - " + eventType + " - msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
            return;
        }
        Logger.i(KaiheiInviteManager.class.getSimpleName(), "addNewKaiheiMsg -- InviteEventType_" + eventType + ", msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()) + " topFragment:" + fragment);

        // Sender info is requested only for a positive sender uid. The call passes a null
        // callback.
        if (msgRecord != null) {
            if (msgRecord.getSendUid() > 0) {
                UserInfoManager.fetchUserInfo(msgRecord.getSendUid(), UserInfoManager.FromPage.KAIHEI_INVITE_VIEW, null);
            }
        }

        // Every case leaves through the timestamp write after the switch. A break that shows no
        // card, or an unlisted type, still starts the ten-second throttle.
        switch (eventType) {
            case SMOBA_KAIHEI:
            case ANCHOR_GAME:
            case ANCHOR_ROOM:
            case SINGLE_BATTLE_GAME:
                // The status flags gate only these four message types. Any flag set to false
                // suppresses the card.
                if (!allStatusEnabled()) {
                    break;
                }
                if (msgRecord==null){
                    break;
                }
                KaiheiInviteView2 view = new KaiheiInviteView2(context);
                view.setCallback(this);
                view.show(container, buildMessageInvite(eventType, msgRecord));
                scheduleDismiss();
                popup.showPopup();
                break;
            // A speaking-anchor card shows only when the anchor room has a game round and the
            // current user is not the anchor. buildAnchorInvite checks the same condition again.
            case ANCHOR_SPEAK:
                boolean hasGameRound = AnchorRoomManager.getInstance().hasGameRound();
                long ownerId = AnchorRoomManager.getInstance().getAnchorUid2();
                Logger.i(KaiheiInviteManager.class.getSimpleName(), String.format("kaihei invite is in room %s room owner %s", hasGameRound, ownerId));
                if (AnchorRoomManager.getInstance().hasGameRound() && ownerId != AccountManager.getInstance().getUserId2()) {
                    KaiheiInviteView2 mostRecentView = new KaiheiInviteView2(context);
                    mostRecentView.setCallback(this);
                    mostRecentView.show(container, buildAnchorInvite(eventType, AnchorRoomManager.getInstance()));
                    scheduleDismiss();
                    popup.showPopup();
                }
                break;
            default:
                break;
        }

        //记录最后一条邀请时间
        SharePreferenceManager.getInstance().getUserSP().putLong("kaihei_invite_last_shown_timestamp", System.currentTimeMillis());

    }

    /**
     * This bypasses every gate in onInviteMessage and never writes the last-shown timestamp. It
     * still restarts the shared dismiss countdown.
     */
    public void showManitoInvite(KaiheiRoomCore room, long uid) {
        KaiheiInviteView2 view = new KaiheiInviteView2(context);
        view.setCallback(this);
        view.show(container, buildRoomInvite(InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI_MANITO, room, uid));

        scheduleDismiss();
        popup.showPopup();
    }

    /**
     * Returns null for a null room. inviteType is fixed at 198 and groupId at 0. The host player's
     * uid fills both sendUid and hostUid, while userId takes the uid argument. If the host member
     * or its user is missing, those fields and routeInfo keep their defaults.
     */
    private InviteInfo buildRoomInvite(InviteMsgReceiveEvent.InviteEventType eventType, KaiheiRoomCore room, long uid) {
        if (room == null) {
            return null;
        }
        InviteInfo info = new InviteInfo();
        info.type = eventType;
        if(room.getRoomState() != null){
            info.inviteType = 198;
            info.gameMode = room.getRoomState().gameMode;
            info.groupId = 0;
            info.vipRoom = room.getRoomState().isVipRoom();
            TeamMember hostMember = room.getRoomState().getPlayerById(room.getRoomState().hostPlayerId);
            if(hostMember!=null && hostMember.userRef != null){
                info.sendUid = hostMember.userRef.uid;
                info.userId =  uid;
                info.routeInfo=  room.getRouteInfo();
                info.hostUid = hostMember.userRef.uid;
            }
        }
        return info;
    }


    /**
     * Content kinds are tested in this order: smoba invite, entertainment room share, one-player
     * invite. The first match fills the info. If none matches, only type is set. A null or
     * content-less record yields null.
     */
    public InviteInfo buildMessageInvite(InviteMsgReceiveEvent.InviteEventType eventType, Message.MsgRecord msgRecord) {
        if (msgRecord == null || !msgRecord.hasContent()) {
            return null;
        }
        InviteInfo info = new InviteInfo();
        info.type = eventType;
        if (msgRecord.getContent().hasInviteSmobaMsg()) {
            Message.InviteSmobaMsg inviteSmobaMsg = msgRecord.getContent().getInviteSmobaMsg();

            info.inviteType = inviteSmobaMsg.getInviteType();
            info.gameMode = inviteSmobaMsg.getGameMode();
            info.groupId = msgRecord.getGroupId();
            info.sendUid = msgRecord.getSendUid();
            // The message carries the VIP flag as an int, and only the value 1 counts as a VIP
            // room.
            info.vipRoom = inviteSmobaMsg.getVipRoom() == 1;
            info.userId = AccountManager.getInstance().getUserId2();
            info.routeInfo = inviteSmobaMsg.getRouteInfo();
            info.hostUid = inviteSmobaMsg.getHostUid();
            info.roomType = inviteSmobaMsg.getSmobaRoomType();
            info.expertInfo = inviteSmobaMsg.getExpertInfo();
        } else if (msgRecord.getContent().hasEntertainmentRoomShareMsg()) {
            Message.EntertainmentRoomShare roomShareMsg = msgRecord.getContent().getEntertainmentRoomShareMsg();

            // A positive game id gives inviteType 200 and copies the id. Otherwise inviteType is
            // 201 and gameId stays 0.
            if (roomShareMsg.getGameId() > 0) {
                info.inviteType = 200;
                info.gameId = msgRecord.getContent().getEntertainmentRoomShareMsg().getGameId();
            } else {
                info.inviteType = 201;
            }
            info.groupId = msgRecord.getGroupId();
            info.sendUid = msgRecord.getSendUid();
            info.userId = AccountManager.getInstance().getUserId2();
            info.roomShareMsg = roomShareMsg;
        } else if (msgRecord.getContent().hasInviteOnePlayerMsg()) {
            // One-player invites use inviteType 202 and carry both the game id and the whole
            // message.
            info.inviteType = 202;
            info.gameId = msgRecord.getContent().getInviteOnePlayerMsg().getGameId();
            info.groupId = msgRecord.getGroupId();
            info.sendUid = msgRecord.getSendUid();
            info.userId = AccountManager.getInstance().getUserId2();
            info.onePlayerMsg = msgRecord.getContent().getInviteOnePlayerMsg();
        }
        return info;
    }

    /**
     * The caller's condition is checked again here. If it fails, the info carries only its type.
     * When it holds, the anchor uid fills both hostUid and sendUid with inviteType 199.
     */
    public InviteInfo buildAnchorInvite(InviteMsgReceiveEvent.InviteEventType eventType, AnchorRoomManager manager) {
        InviteInfo info = new InviteInfo();
        info.type = eventType;
        if (manager != null && manager.hasGameRound() && manager.getAnchorUid2() != AccountManager.getInstance().getUserId2()) {
            info.inviteType = 199;
            info.hostUid = manager.getAnchorUid2();
            info.sendUid = manager.getAnchorUid2();
        }
        return info;
    }

    /**
     * Removing before posting keeps at most one pending dismiss, so each call gives a fresh 10000
     * ms. With no container, nothing is scheduled, and neither the cards nor the popup close on
     * their own.
     */
    private void scheduleDismiss() {
        if (container != null) {
            container.removeCallbacks(dismissTask);
            container.postDelayed(dismissTask, 10000);
        }
    }

    private void cancelDismiss() {
        if (container != null) {
            container.removeCallbacks(dismissTask);
        }
    }

    /**
     * Any interaction on a card restarts the full ten seconds for all cards.
     */
    @Override
    public void onInteraction() {
        scheduleDismiss();
    }

    /**
     * A touch cancels the pending dismiss without rescheduling it. The cards stay until an
     * interaction or a new card calls scheduleDismiss.
     */
    @Override
    public void onTouchDown() {
        cancelDismiss();
    }

    /**
     * Returns the AND of all stored flags, which is true for an empty map. For example, {1:true,
     * 2:false} gives false.
     */
    private boolean allStatusEnabled() {
        boolean result = true;
        for (Map.Entry<Integer, Boolean> entry : statusMap.entrySet()) {
            result &= entry.getValue();
        }
        return result;
    }

    /**
     * COUNTDOWN-tab updates are ignored. The same-value check uses id even when forAll is set, so
     * forAll is skipped if id already holds that value. forAll overwrites existing entries only
     * and does not add id. For example, {0:true, 2:true} with setStatus(1, false, true) becomes
     * {0:false, 2:false}, and key 1 stays absent.
     */
    public void setStatus(int id, boolean status, boolean forAll) {
        if (id == RoomWindow.RoomTab.COUNTDOWN.ordinal()) {
            return;
        }
        if (statusMap.containsKey(id) && statusMap.get(id) == status) {
            return;
        }
        if (forAll) {
            for (Map.Entry<Integer, Boolean> entry : statusMap.entrySet()) {
                entry.setValue(status);
            }
        } else {
            statusMap.put(id, status);
        }
    }

    /**
     * A plain holder filled by the build methods and handed to KaiheiInviteView2.show. Any field a
     * builder does not set keeps its Java default of 0, false or null.
     */
    public static class InviteInfo {
        public InviteMsgReceiveEvent.InviteEventType type;
        public int inviteType;
        public int gameMode;
        public long groupId;
        public long sendUid;
        public long userId;
        public boolean vipRoom;
        public Common.RouteInfo routeInfo;
        public long hostUid;
        public int roomType;
        public int gameId;
        public Message.EntertainmentRoomShare roomShareMsg;
        public Message.InviteOnePlayerMsg onePlayerMsg;
        public Common.ExpertInfo expertInfo;

        //是否是特殊的游戏类型
        public  boolean isSpecialRoomType(){
            // Only buildMessageInvite sets roomType, from a smoba invite, so infos from the other
            // builders always return false here.
            return roomType == 3;
        }

    }

}
