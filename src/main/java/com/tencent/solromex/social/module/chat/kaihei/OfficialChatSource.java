/*
 * Chat controller for the official account, which uses the fixed room id 10000 and chat type 7.
 * The constructor clears the unread count of the type-7 chat-list entry on a background thread.
 * Text and audio are sent through the robot send methods. The query methods return type-7 rows in
 * ascending id order. Images, cards, game caps, stickers and paging do nothing or return null.
 * bindTitleBar sets the admin name as the title with an icon on its left.
 */
package com.tencent.solromex.social.module.chat.kaihei;

import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.text.TextProp;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OfficialChatSource implements KaiheiChatController {

    private final String tag = OfficialChatSource.class.getSimpleName();

    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
    private TitleBar titleBar;
    private BaseFragment fragment;

    public OfficialChatSource(Bundle arguments) {
        // The arguments bundle is not read. Only the first chat-list entry of type 7 is cleared,
        // and only when its count is non-zero.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel.ChatListDao dao = DatabaseHelper.getChatListDao();
                    ChatListModel chatListModel = dao.queryBuilder().where().eq("type", 7).queryForFirst();
                    if (chatListModel != null && chatListModel.unreadCount != 0) {
                        chatListModel.unreadCount = 0;
                        dao.createOrUpdate(chatListModel);

                        // The total unread count is recomputed after the entry is saved, so the
                        // zero is included in it.
                        MessageUtil.refreshUnreadCount();
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }

    @Override
    public void sendText(String content) {
        // Text goes to the robot sender with no listener.
        ChatMessageSender.sendRobotTextMsg(content, null, 0);
    }

    @Override
    public void sendMusicMessage(String audioPath, long seconds, String url, String localPath, boolean needUpload) {
        if (needUpload) {
            // The values 7 and 10000 match the chat type and the room id used elsewhere in this
            // class. The duration is divided by 1000 and truncated.
            ChatMessageSender.sendRobotAudioMsg(7, 10000, audioPath, url, localPath, (int) (seconds / 1000), 0, null, 0);
        }
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> imagePathList) {

    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void sendCardInfo() {

    }

    @Override
    public void sendGameCapInfo(int gameId) {

    }

    @Override
    public List<ChatModel> queryMessages(long DEFAULT_PAGE_SIZE) {
        List<ChatModel> msgList = null;
        try {
            // The page-size parameter is not applied: every type-7 row is fetched newest first,
            // then reversed into ascending order.
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false).where().eq("type", 7).query();
            msgList = new ArrayList<>();

            // the query is newest first; reverse it into ascending order
            for (int i = 0; i < dbList.size(); i++) {
                msgList.add(0, dbList.get(i));
            }

        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return msgList;
    }

    @Override
    public List<BaseChatModel> loadMessagesBetween(long firstId, long lastId) {
        return null;
    }

    @Override
    public List<ChatModel> queryMessagesInRange(long id, long size) {
        List<ChatModel> msgList = null;
        try {
            // Returns up to size type-7 rows with ids below id, reversed so the oldest comes
            // first.
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false).limit(size)
                    .where().lt("id", id).and().eq("type", 7).query();
            msgList = new ArrayList<>();

            for (int i = 0; i < dbList.size(); i++) {
                msgList.add(0, dbList.get(i));
            }

        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return msgList;
    }

    @Override
    public List<ChatModel> queryMessagesPage(long id, long previous, long after) {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public String getSessionKey() {
        // Returns an empty string rather than null.
        return "";
    }

    @Override
    public void unregister2(String draft) {
        // Removes this object from the default EventBus; the draft is not saved.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf clientStickerConf) {

    }

    @Override
    public BaseChatModel createAudioMessage(String path) {
        return createFakeAudioModel(path);
    }

    public ChatModel createFakeAudioModel(String path) {
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId2());
        builder.setMsgType(3);
        // The record is built without a group id, so groupId is set to 10000 directly to match
        // getRoomId. The state is FAKE and the path is kept for local playback.
        ChatModel chatModel = new ChatModel(builder.build(), 10000, true, BaseChatModel.State.FAKE);
        chatModel.groupId = 10000;
        chatModel.audioDownloadPath = path;
        return chatModel;
    }

    @Override
    public long getRoomId() {
        return 10000;
    }

    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        this.fragment = fragment;
        updateTitle();
    }

    private void updateTitle() {
        // Does nothing until both the title bar and the fragment are bound. No right image or mute
        // icon is set for this chat.
        if (titleBar == null || fragment == null) {
            return;
        }

        titleBar.setTitle(BaseAppLike.getGlobalContext().getString(R.string.admin_name));

        TextProp.TextDrawable guanfangIcon = new TextProp.TextDrawable();
        guanfangIcon.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxi_icon_guanfang_da);
        guanfangIcon.padding = 6;
        titleBar.setTitleDrawableLeft(guanfangIcon);
    }
}
