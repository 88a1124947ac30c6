/*
 * Backs one FM chat room's conversation screen, identified by chat type and room id. Sent text is
 * wrapped in protobuf message content and stored as an FMChatModel row in the SENDING state, with
 * the database work posted to ThreadPool. Invite cards go straight to the anchor-room chat through
 * AnchorProtocolUtil. Static state is shared by every instance: a set of recorded route keys, and
 * the time of the last text send, which drives the per-send cooldown.
 */
package com.tencent.solromex.social.module.fm;

import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.conversation.Conversation;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Common;
import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmInviteSender implements Conversation {

    /**
     * Keyed by routeKey strings such as "3_42". Entries are only ever added, each with the value
     * true, so the map acts as a set.
     */
    private static HashMap<String, Boolean> activeRoutes = new HashMap<>();
    /**
     * Static, so one send from any instance starts the cooldown for all of them. At 0 the elapsed
     * time is huge, so getRemainingCooldown returns 0 until the first send.
     */
    private static long lastSendTime = 0L;

    private volatile long pendingMessageId = 0;
    private volatile boolean timerRunning = false;

    private int counter = 0;

    private volatile boolean paused = false;
    private volatile boolean enabled = true;



    /**
     * startTimer posts this same Runnable instance, and stopTimer removes it. The instance must
     * stay the same so that removeCallbacks can find the posted task.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run () {
            onTimeout();
        }
    };

    private int chatType;
    private int roomId;

    public FmInviteSender(int chatType, int roomId) {
        this.chatType = chatType;
        this.roomId = roomId;
    }

    private void startTimer() {
        timerRunning = true;
        ThreadPool.post(timeoutTask);
    }

    private void stopTimer() {
        timerRunning = false;
        ThreadPool.removeCallbacks(timeoutTask);
    }


    /**
     * msgType 1 marks text, and saveMessage uses it to also fill the plain text column.
     */
    public static void sendTextMessage(long messageId, int chatType, int roomId, String text) {
        Message.MsgContent.Builder builder = Message.MsgContent.newBuilder();
        builder.setTextMsg(Message.TextMsg.newBuilder().setText(text));

        saveMessage(messageId, chatType, roomId, 1,builder.build());
    }

    /**
     * The work runs on ThreadPool, so the caller returns before the row is written. A messageId of
     * 0 or more reloads an existing row, for example to resend it. A negative id builds a new row
     * for the current user.
     */
    public static void saveMessage(final long messageId, final int chatType, final int roomId, final int msgType,final Message.MsgContent content) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {

                FMChatModel chatMessage;
                if (messageId >= 0) {
                    chatMessage = DatabaseHelper.getFMChatDao().query(messageId);
                } else {
                    chatMessage = new FMChatModel();
                    chatMessage.roomId = roomId;
                    chatMessage.senderUid = AccountManager.getInstance().getUserId();
                    chatMessage.fmMessageType = msgType;
                    if (content != null) {
                        chatMessage.chatMsgContentBytes = content.toByteArray();
                        // Only text messages get the sanitized text column; other types keep just
                        // the serialized bytes.
                        if (msgType == 1)
                            chatMessage.text = Utils.replaceControlUniCode(content.getTextMsg().getText());
                    }
                }
                // This is set after both branches, so a reloaded message also goes back to SENDING
                // before the upsert.
                chatMessage.state = BaseChatModel.State.SENDING.ordinal();
                DatabaseHelper.getFMChatDao().insertOrUpdate(chatMessage);
            }
        });
    }

    /**
     * After a team-up invite to an FM chat room succeeded, posts the invite card (message type 6,
     * as ChatMessageHelper.sendInviteSmobaSuccess uses) into that room's chat.
     */
    public static void sendInvite(int chatZoneId, int chatRoomId, Message.InviteSmobaMsg msg) {
        Message.MsgContent content = Message.MsgContent.newBuilder().setInviteSmobaMsg(msg).build();
        AnchorProtocolUtil.sendAnchorRoomChatMsg(chatRoomId, 6, content, null);
    }

    public static void handleInviteMessage(int ts, int index, Message.InviteSmobaMsg msg) {

    }

    private void onTimeout() {
    }

    /**
     * true posts the timeout task; false clears the flag and removes any pending post.
     */
    public void setTimerRunning(boolean timerRunning) {
        if (timerRunning) {
            startTimer();
        } else {
            stopTimer();
        }
    }

    @Override
    public void cancelPending() {
        // An FM room holds nothing back for the user's first message.
        pendingMessageId = 0;
    }

    @Override
    public void attachTitleBar(TitleBarFragment fragment, TitleBar titleBar) {

    }






    private static String routeKey(Common.RouteInfo taId) {
        // Example: server id 3 and room 42 give "3_42". A null route gives null, which recordRoute
        // guards against.
        return taId == null ? null : taId.getServerId() + "_" + taId.getRoomId();
    }

    public static void recordRoute(Common.RouteInfo routeInfo) {
        if (routeInfo == null)
            return;
        final String key = routeKey(routeInfo);
        if (!TextUtils.isEmpty(key)) {
            activeRoutes.put(key, true);
        }
    }

    @Override
    public void sendText(String text) {
        // -1 forces saveMessage to create a new row.
        sendTextMessage(-1, chatType, roomId, text);
        // This is stamped right after the write is queued, not when it completes, so the cooldown
        // starts at once.
        lastSendTime = System.currentTimeMillis();
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> images) {

    }

    @Override
    public List<? extends BaseChatModel> loadLatest(long limit) {
        return null;
    }

    @Override
    public List<? extends BaseChatModel> loadOlder(long beforeId, long limit) {
        return null;
    }

    @Override
    public List<? extends BaseChatModel> loadNewer(long afterId, long limit) {
        return null;
    }

    @Override
    public long getConversationId() {
        // The chat type, not the room id, is returned as the id.
        return chatType;
    }

    @Override
    public List<? extends BaseChatModel> loadRange(long unreadFrom, long unreadTo, long limit) {
        return null;
    }

    @Override
    public void sendVoice(String localFilePath, final long duration, String voiceID, final String key, boolean first) {

    }

    @Override
    public void saveDraft(String s) {

    }

    @Override
    public String loadDraft() {
        return null;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void sendCustom() {
    }

    @Override
    public BaseChatModel sendAudioModel(String duration) {
        return null;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void clearUnread() {
    }

    public void deleteAllMessages() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // deleteAll takes no room argument, so this call is not limited to this instance's
                // roomId.
                DatabaseHelper.getFMChatDao().deleteAll();
            }
        });
    }

    public int getRemainingCooldown() {
        // Example: with a gap of 5 s and 2300 ms since the last send, 2700 ms remain, which gives
        // 2 s after truncation.
        long remainInMillis = ConfigUtil.getChatGapTime() * 1000L - (System.currentTimeMillis() - lastSendTime);
        if (remainInMillis >= 0) {
            int remainSeconds = (int)(remainInMillis / 1000);
            // This stops a wait under one second from showing as 0. For instance, 200 ms remaining
            // becomes 1. Only a negative remainder returns 0.
            if (remainSeconds <= 1) {
                remainSeconds = 1;
            }
            return remainSeconds;
        }
        return 0;
    }

}
