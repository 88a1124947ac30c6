/*
 * Stores outgoing FM room chat messages in the local FM chat table and tracks a send cooldown and
 * a speaking flag for one room. sendText builds a text MsgContent through sendTextMessage.
 * saveChatMessage then posts a job to ThreadPool that creates a new FMChatModel or reloads a
 * stored one, marks it SENDING and writes it with insertOrUpdate. sendText also stamps the static
 * lastSentTime, which getCooldownSeconds compares with the configured chat gap, so every instance
 * shares one cooldown. setSpeaking flips the speaking flag and posts or removes the single
 * speakTimeoutTask object.
 */
package com.tencent.solromex.social.module.fm;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.kaihei.KaiheiChatController;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;
import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FmChatManager implements KaiheiChatController {

    /**
     * Fixed at construction; sendText forwards both to sendTextMessage for every message.
     */
    private int programId;
    private int roomId;

    private static HashMap<String, Boolean> boolCache = new HashMap<>();

    private volatile long lastUpdateTime = 0;
    /**
     * Kept as one field so that stopSpeaking removes the very Runnable that startSpeaking posted;
     * a new Runnable made on each call could not be matched by removeCallbacks.
     */
    private Runnable speakTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onSpeakTimeout();
        }
    };


    public FmChatManager(int programId, int roomId) {
        this.programId = programId;
        this.roomId = roomId;
    }

    private volatile boolean speaking = false;
    private int count = 0;

    private void onSpeakTimeout() {
    }

    private void startSpeaking() {
        speaking = true;
        ThreadPool.post(speakTimeoutTask);
    }

    /**
     * Clears the flag, then withdraws the posted speakTimeoutTask from ThreadPool.
     */
    private void stopSpeaking() {
        speaking = false;
        ThreadPool.removeCallbacks(speakTimeoutTask);
    }

    /**
     * Wraps the text in a TextMsg inside a MsgContent and hands it to saveChatMessage as type 1.
     * sendText("hi") arrives here with localId -1, so a new row is created.
     */
    public static void sendTextMessage(final long localId, final int programId, final int roomId, final String text) {
        Message.MsgContent.Builder contentBuilder = Message.MsgContent.newBuilder();
        contentBuilder.setTextMsg(Message.TextMsg.newBuilder().setText(text));

        // 1 = text message
        saveChatMessage(localId, programId, roomId, 1, contentBuilder.build());
    }

    /**
     * A negative localId builds a new model from roomId, the current account uid, the type and the
     * serialized content. Any other localId reloads that stored row, so a resend keeps its saved
     * content. Both paths end with state SENDING and insertOrUpdate, so a resent row goes back to
     * sending. The write happens inside the posted Runnable, not in this call.
     */
    public static void saveChatMessage(final long localId, final int programId, final int roomId, final int type, final Message.MsgContent msgContent) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                FMChatModel chatModel;
                if (localId < 0) {
                    chatModel = new FMChatModel();
                    chatModel.roomId = roomId;
                    chatModel.senderUid = AccountManager.getInstance().getUid();
                    chatModel.fmMessageType = type;
                    if (msgContent != null) {
                        chatModel.chatMsgContentBytes = msgContent.toByteArray();
                        // Only type 1 also fills the text column, after
                        // Utils.replaceControlUniCode; other types keep only the serialized bytes.
                        if (type == 1) {
                            chatModel.text = Utils.replaceControlUniCode(msgContent.getTextMsg().getText());
                        }
                    }
                } else {
                    chatModel = DatabaseHelper.getFMChatDao().query(localId);
                }
                chatModel.state = BaseChatModel.State.SENDING.ordinal();
                DatabaseHelper.getFMChatDao().insertOrUpdate(chatModel);
            }
        });
    }

    private volatile boolean paused = false;
    private volatile boolean enabled = true;


    public static void handleInviteSmoba(final int uid, final int roomId, final Message.InviteSmobaMsg inviteSmobaMsg) {

    }

    @Override
    public List<? extends BaseChatModel> loadMessagesBetween(long start, long end) {
        return null;
    }

    @Override
    public List<? extends BaseChatModel> queryMessagesPage(long tag1, long page, long size) {
        return null;
    }

    @Override
    public List<? extends BaseChatModel> queryMessagesInRange(long tag1, long tag2) {
        return null;
    }

    @Override
    public List<? extends BaseChatModel> queryMessages(long tag1) {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf conf) {

    }

    @Override
    public void sendCardInfo() {

    }

    @Override
    public void sendGameCapInfo(int sharePlatform) {

    }

    @Override
    public String getSessionKey() {
        return null;
    }

    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {

    }

    @Override
    public void sendMusicMessage(String title, long musicID, String desc, String url, boolean refresh) {

    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> photolist) {

    }

    @Override
    public BaseChatModel createAudioMessage(String audioPath) {
        return null;
    }

    @Override
    public void unregister2(String sessionKey) {

    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    /**
     * Static, so a send in any room starts the cooldown for all FmChatManager instances. It stays
     * 0 until the first send, which makes the first cooldown check return 0.
     */
    private static long lastSentTime;

    @Override
    public void sendText(String text) {
        sendTextMessage(-1, programId, roomId, text);
        // Stamped after the post, so the cooldown counts from when the message was queued, not
        // from when its row was written.
        lastSentTime = System.currentTimeMillis();
    }

    @Override
    public long getRoomId() {
        // Returns roomId, not programId.
        return roomId;
    }

    public void setSpeaking(boolean speaking) {
        if (speaking) {
            startSpeaking();
        } else {
            stopSpeaking();
        }
    }

    /**
     * Removes every row of the FM chat table through deleteAll, with no roomId filter, inside a
     * Runnable posted to ThreadPool.
     */
    public void clearChatHistory() {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                DatabaseHelper.getFMChatDao().deleteAll();
            }
        });
    }

    /**
     * Returns the whole seconds left before the next send is allowed, or 0 once the gap has
     * passed. With a 5 s gap and a send 1.5 s ago, diff is 1500, limitMillis is 5000, and (5000 -
     * 1500) / 1000 truncates to 3.
     */
    public int getCooldownSeconds() {
        long diff = System.currentTimeMillis() - lastSentTime;
        long limitMillis = ConfigUtil.getChatGapTime() * 1000L;
        if (diff > limitMillis) {
            return 0;
        }
        int limitSeconds = (int) ((limitMillis - diff) / 1000L);
        // Raises 0 to 1. With the same gap and a send 4.6 s ago, the remaining 400 ms truncates to
        // 0, and diff equal to limitMillis also lands here. So a caller never sees 0 while still
        // inside the gap.
        if (limitSeconds <= 1) {
            return 1;
        } else {
            return limitSeconds;
        }
    }
}
