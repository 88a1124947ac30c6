/*
 * Shows invite popups (KaiheiInviteView2) inside a container view and hides them automatically.
 * Invites arrive three ways: chat-message and anchor-room events go through onInviteReceived, and
 * VIP seat-save actions from a bound room reach showRoomInvite through roomListener. Each path
 * builds a KaiheiInviteManager.InviteInfo, adds a new popup to the container and restarts a
 * 10-second timer whose task dismisses every popup in the container. Touch callbacks from the
 * popup pause and re-arm that timer, and per-page visibility flags gate message invites.
 */
package com.tencent.solromex.social.module.kaihei.invite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.core.event.kaihei.InviteMsgReceiveEvent;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.kaihei.RoomWindow;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.TeamMember;
import com.tencent.solromex.log.Logger;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import java.util.HashMap;
import java.util.Map;

public class InviteHandler implements KaiheiInviteView2.InviteActionCallback {
    /**
     * Separate from KaiheiInviteManager.InviteInfo, which is the type the builders below fill and
     * pass to the popup.
     */
    public static class InviteInfo {
        public int inviteType;
        public long senderUid;
        public long currentUid;
        public int gameMode;
        public long groupId;
        public boolean vipRoom;
        public long hostUid;
        public Common.RouteInfo routeInfo;
    }

    public Context context;
    public ViewGroup container;
    public KaiheiRoomCore room;
    /**
     * Keyed by page ordinal, as setStateVisible's COUNTDOWN check shows. An empty map counts as
     * all pages visible.
     */
    private HashMap<Integer, Boolean> visibilityStates = new HashMap<>();

    public InviteHandler(ViewGroup container) {
        this.container = container;
        this.context = container.getContext();
    }

    /**
     * Attaches only to a VIP room that has no self player. In any other case it returns early and
     * leaves any previously bound room and listener in place. The listener is registered under
     * this handler as key, which is what unbindRoom removes by.
     */
    public void bindRoom(KaiheiRoomCore room) {
        if (room == null || room.getRoomState() == null || !room.getRoomState().isVipRoom() || !room
                .getRoomState().hasNoSelfPlayer()) {
            return;
        }

        this.room = room;
        this.room.addListener(this, roomListener);
    }

    /**
     * Calling it when no room is bound does nothing.
     */
    public void unbindRoom() {
        if(room != null){
            room.removeListener(this);
            room = null;
        }
    }

    public void onInviteReceived(Message.MsgRecord msgRecord, InviteMsgReceiveEvent.InviteEventType invitedFrom) {
        // Calls ordinal() on invitedFrom, so it must be non-null. Event types other than the two
        // handled here are ignored.
        if(invitedFrom.ordinal() == InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI.ordinal()){
            Logger.d("KaiheiInvite", "msgRecord is " + (msgRecord == null ? "null" : "not null send from " + msgRecord.getSendUid()));
            // A message invite shows only when every recorded page flag is true and the record
            // exists.
            if (isAllVisible() && msgRecord != null) {
                KaiheiInviteView2 invite = new KaiheiInviteView2(context);
                invite.setCallback(this);
                KaiheiInviteManager.InviteInfo inviteInfo = buildRecordInviteInfo(msgRecord);
                invite.show(container, inviteInfo);
                scheduleAutoHide();
            }
        } else if(invitedFrom.ordinal() == InviteMsgReceiveEvent.InviteEventType.ANCHOR_SPEAK.ordinal()){
            boolean isInRoom =  AnchorRoomManager.getInstance().hasRoom();
            long roomOwner = AnchorRoomManager.getInstance().getHostUid();
            Logger.d("KaiheiInvite", String.format("kaihei invite is in room %s room owner %s", isInRoom, roomOwner));
            // An anchor invite shows only while in an anchor room whose host is not the current
            // user. buildAnchorInviteInfo repeats the same check.
            if(AnchorRoomManager.getInstance().hasRoom() && roomOwner != AccountManager.getInstance().getUserId()){
                KaiheiInviteView2 invite = new KaiheiInviteView2(context);
                invite.setCallback(this);
                KaiheiInviteManager.InviteInfo inviteInfo = buildAnchorInviteInfo(AnchorRoomManager.getInstance());
                invite.show(container, inviteInfo);
                scheduleAutoHide();
            }
        }
    }

    /**
     * Has no visibility gate, unlike message invites. A null room makes buildRoomInviteInfo return
     * null, and that null is passed to show.
     */
    public void showRoomInvite(KaiheiRoomCore room, long targetUserId){
        KaiheiInviteView2 invite = new KaiheiInviteView2(context);
        invite.setCallback(this);
        KaiheiInviteManager.InviteInfo inviteInfo = buildRoomInviteInfo(room, targetUserId);
        invite.show(container, inviteInfo);
        scheduleAutoHide();
    }

    /**
     * Dismisses every KaiheiInviteView2 in the container, not only the newest, so one timer closes
     * all stacked popups.
     */
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if(container != null){
                for(int i = 0; i < container.getChildCount(); i++){
                    View v = container.getChildAt(i);
                    if(v instanceof KaiheiInviteView2){
                        ((KaiheiInviteView2) v).dismiss();
                    }
                }
            }
        }
    };

    private RoomEventListener roomListener = new RoomEventListener(){
        @Override
        public boolean onRoomAction(KaiheiRoomCore kaiheiRoom, RoomInfo gameRoom, Room.Action action) {
            switch (action.getActionType()){
                // VIP seat-save action
                case 27:
                    // Acts only while a room is bound and the saved seat belongs to the current
                    // user, so the target uid passed on is always the current user's id.
                    if(room != null && action.getVipSaveSeatAction() != null
                            && action.getVipSaveSeatAction().getUid() == AccountManager.getInstance().getUserId()){
                        //弹出vip邀请对话框
                        showRoomInvite(kaiheiRoom, action.getVipSaveSeatAction().getUid());
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onHintEvent(RoomEventListener.HintType reason, Object data) {

        }

        @Override
        public void onMessage(RoomInfo gameRoom, Message.MsgRecord msgRecord) {

        }


        @Override
        public void onRoomChanged(Common.RouteInfo routeInfo) {

        }
    };

    /**
     * Removing the pending task first keeps a single timer and restarts the full 10,000 ms. For
     * example, an invite at 0 s and an interaction at 6 s lead to dismissal at 16 s.
     */
    private void scheduleAutoHide(){
        if(container != null){
            container.removeCallbacks(refreshTask);
            container.postDelayed(refreshTask, 10000);
        }
    }

    private void cancelAutoHide(){
        if(container != null){
            container.removeCallbacks(refreshTask);
        }
    }
    @Override
    public void onInteraction() {
        scheduleAutoHide();
    }

    /**
     * Cancels the timer so popups stay up while pressed. They stay until something calls
     * scheduleAutoHide again.
     */
    @Override
    public void onTouchDown() {
        cancelAutoHide();
    }

    /**
     * Fixes inviteType at 198 and groupId at 0. Sender, target, route and host are filled only
     * when the host player (looked up by hostPlayerId) has a user ref; otherwise they keep their
     * defaults.
     */
    private KaiheiInviteManager.InviteInfo buildRoomInviteInfo(KaiheiRoomCore room, long targetUid){
        if(room == null){
            return null;
        }

        KaiheiInviteManager.InviteInfo inviteInfo = new KaiheiInviteManager.InviteInfo();
        inviteInfo.type = InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI_MANITO;
        if(room.getRoomState() != null){
            inviteInfo.inviteType = 198;
            inviteInfo.gameMode = room.getRoomState().gameMode;
            inviteInfo.groupId = 0;
            inviteInfo.vipRoom = room.getRoomState().isVipRoom();
            TeamMember player = room.getRoomState().getPlayerById(room.getRoomState().hostPlayerId);
            if(player != null && player.userRef != null){
                inviteInfo.sendUid = player.userRef.uid;
                inviteInfo.userId = targetUid;
                inviteInfo.routeInfo = room.getRouteInfo();
                inviteInfo.hostUid = player.userRef.uid;
            }
        }
        return inviteInfo;
    }

    /**
     * Fields are filled only when the content and its smoba invite are present; otherwise only
     * type is set. vipRoom is true only for the value 1, and userId is always the current account.
     */
    public KaiheiInviteManager.InviteInfo buildRecordInviteInfo(Message.MsgRecord msgRecord){
        if(msgRecord == null){
            return null;
        }

        KaiheiInviteManager.InviteInfo inviteInfo = new KaiheiInviteManager.InviteInfo();
        inviteInfo.type = InviteMsgReceiveEvent.InviteEventType.SMOBA_KAIHEI;
        if(msgRecord.getContent() != null && msgRecord.getContent().getInviteSmobaMsg() != null){
            inviteInfo.inviteType = msgRecord.getContent().getInviteSmobaMsg().getInviteType();
            inviteInfo.gameMode = msgRecord.getContent().getInviteSmobaMsg().getGameMode();
            inviteInfo.groupId = msgRecord.getGroupId();
            inviteInfo.sendUid = msgRecord.getSendUid();
            inviteInfo.vipRoom = msgRecord.getContent().getInviteSmobaMsg().getVipRoom() == 1;
            inviteInfo.userId = AccountManager.getInstance().getUserId();
            inviteInfo.routeInfo = msgRecord.getContent().getInviteSmobaMsg().getRouteInfo();
            inviteInfo.hostUid = msgRecord.getContent().getInviteSmobaMsg().getHostUid();
        }
        return inviteInfo;
    }

    /**
     * Uses inviteType 199 and sets both sender and host to the anchor host. No route info or game
     * mode is set, and all fields but type stay default when the room check fails.
     */
    public KaiheiInviteManager.InviteInfo buildAnchorInviteInfo(AnchorRoomManager anchorRoom){

        KaiheiInviteManager.InviteInfo inviteInfo = new KaiheiInviteManager.InviteInfo();
        inviteInfo.type = InviteMsgReceiveEvent.InviteEventType.ANCHOR_SPEAK;
        if(anchorRoom != null && anchorRoom.hasRoom() && anchorRoom.getHostUid() != AccountManager.getInstance().getUserId()){
            inviteInfo.inviteType = 199;
            inviteInfo.hostUid = anchorRoom.getHostUid();
            inviteInfo.sendUid = anchorRoom.getHostUid();
        }
        return inviteInfo;
    }

    /**
     * ANDs every stored flag, so an empty map yields true. For example, {1: true, 2: false} yields
     * false.
     */
    private boolean isAllVisible(){
        boolean visible = true;
        for(Map.Entry<Integer, Boolean> entry : visibilityStates.entrySet()){
            visible &= entry.getValue();
        }
        return visible;
    }

    public void setStateVisible(int page, boolean visible, boolean sharpUi){
        // The COUNTDOWN page never records a flag, so it cannot block invites.
        if(page == RoomWindow.RoomTab.COUNTDOWN.ordinal()){
            return;
        }

        // Acts only when the page is new or its flag changes. The get() result is unboxed safely
        // because containsKey is checked first.
        if(!visibilityStates.containsKey(page) || visibilityStates.get(page) != visible){
            if(sharpUi){
                // With sharpUi, every existing entry takes the new value but the page itself is
                // not added. For example, {0: true} after (2, false, true) becomes {0: false},
                // with no entry for page 2.
                for(Map.Entry<Integer, Boolean> entry : visibilityStates.entrySet()){
                    entry.setValue(visible);
                }
            } else {
                visibilityStates.put(page, visible);
            }
        }
    }
}
