/*
 * Chat controller for the "new friends" list, backed only by local database rows. The constructor
 * clears the unread count of the friend-recommend chat-list entry on a background thread. The
 * query methods return stored ChatModel rows of type 2, newest first. The sending and paging
 * methods do nothing or return null. bindTitleBar stores the title bar and fragment, then builds a
 * settings icon that opens SettingsFragment and a mute icon that follows FriendRecommendPrefs. The
 * title bar must be bound before updateMoreIcon is called directly.
 */
package com.tencent.solromex.social.module.chat.kaihei;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.setting.SettingsFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.ThreadPool;

import solromex.ClientConfOuterClass;
import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FriendRequestChatSource implements KaiheiChatController {

    private final String tag = FriendRequestChatSource.class.getSimpleName();
    private BaseFragment fragment;

    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
    private TitleBar titleBar;

    public FriendRequestChatSource(Bundle arguments) {
        // The arguments bundle is not read. The database work is posted to ThreadPool so it stays
        // off the caller's thread, and a write happens only when there is a non-zero count to
        // clear.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel.ChatListDao dao = DatabaseHelper.getChatListDao();
                    ChatListModel chatListModel = dao.queryFriendRecommendModel();
                    if (chatListModel != null && chatListModel.unreadCount != 0) {
                        chatListModel.unreadCount = 0;
                        dao.createOrUpdate(chatListModel);

                        // The total unread count is recomputed after the entry is saved, so the
                        // zero is included in it.
                        MessageUtil.refreshUnreadCount();
                    }
                } catch (Exception e) {
                    // Failures are logged and swallowed, leaving the count as it was.
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }

    @Override
    public void sendText(String content) {

    }

    @Override
    public void sendMusicMessage(String audioPath, long seconds, String url, String localPath, boolean needUpload) {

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
    public List<ChatModel> queryMessages(long fromUserId) {
        // fromUserId is not used. Every type-2 row comes back in descending id order, with no
        // limit and no reversal. The result is null if the query throws.
        List<ChatModel> msgList = null;
        try {
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false)
                    .where().eq("type", 2).query();

            msgList = new ArrayList<>(dbList);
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
            // Returns up to size type-2 rows with ids below id, newest first. For example, id 50
            // and size 20 give ids 49 downward. Unlike the group source, the rows are not
            // reversed.
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false)
                    .limit(size)
                    .where().lt("id", id).and().eq("type", 2).query();

            msgList = new ArrayList<>(dbList);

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
        // Returns an empty string rather than null, so callers always get a non-null key from this
        // source.
        return "";
    }

    @Override
    public void unregister2(String draft) {
        // Removes this object from the default EventBus; the draft is ignored.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf clientStickerConf) {

    }

    @Override
    public BaseChatModel createAudioMessage(String path) {
        return createFakeAudioModel(path);
    }

    /**
     * Builds a placeholder audio message: sender is the current user, group 0, message type 3,
     * state FAKE. The local path is stored so the clip can be played before any upload.
     */
    public ChatModel createFakeAudioModel(String path) {
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId2());
        builder.setGroupId(0);
        builder.setMsgType(3);
        ChatModel chatModel = new ChatModel(builder.build(), 0, true, BaseChatModel.State.FAKE);
        chatModel.audioDownloadPath = path;
        return chatModel;
    }

    @Override
    public long getRoomId() {
        return -1;
    }

    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        this.fragment = fragment;
        updateTitleBar();
        updateMoreIcon();
    }

    private void updateTitleBar()
    {
        // Does nothing until both the title bar and the fragment are bound.
        if (this.titleBar == null || fragment == null) {
            return;
        }

        ImageProp moreImage = new ImageProp()
        {
            {
                this.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.wo_icon_shezhi);
                // The icon's bounds are a square whose side is VitualDom.getPixel(22).
                this.drawable.setBounds(0, 0, (int)VitualDom.getPixel(22), (int)VitualDom.getPixel(22));
                this.gravity = Gravity.TOP_RIGHT;
                this.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {
                        SettingsFragment fragment1 = new SettingsFragment();
                        Bundle arguments = new Bundle();
                        // fragment is the field, read when the click happens, so the null check
                        // covers a fragment that was never bound.
                        if (fragment != null) {
                            fragment.startFragment(fragment1, arguments, true, 1, true);
                        }
                    }
                };
            }
        };
        titleBar.setRightImage(moreImage);
        titleBar.setTitle("新的好友");
    }

    public void updateMoreIcon() {
        // When recommend "disturb" is on, a mute icon is placed right of the title. Otherwise null
        // is passed, which removes any icon set earlier. The method reads titleBar without a null
        // check.
        if (FriendRecommendPrefs.isRecommendDisturb()) {
            final Drawable disturbDrawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxiliebiao_tishi_jingyin);
            TextProp.TextDrawable disturbIcon = new TextProp.TextDrawable()
            {
                {
                    this.drawable = disturbDrawable;
                    this.padding = 6;
                }
            };
            titleBar.setTitleDrawableRight(disturbIcon);
        } else {
            titleBar.setTitleDrawableRight(null);
        }
    }
}
