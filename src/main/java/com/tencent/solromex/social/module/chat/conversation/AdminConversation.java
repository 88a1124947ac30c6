package com.tencent.solromex.social.module.chat.conversation;

import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.text.TextProp;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only conversation backed by chat rows of type 7. All send operations do nothing here.
 */
public class AdminConversation implements Conversation {
    private final String TAG = AdminConversation.class.getSimpleName();

    private ChatModel.ChatDao chatDao;

    private TitleBarFragment fragment;
    private TitleBar titleBar;

    public AdminConversation(Bundle bundle) {
        chatDao = DatabaseHelper.getChatDao();


        // Clears the unread count of the type 7 chat list row off the calling thread. Errors are
        // only logged.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                    ChatListModel model = chatListDao.queryBuilder().where()
                            .eq("type", 7)
                            .queryForFirst();

                    // Skips the write and the global unread refresh when there is nothing to
                    // clear.
                    if (model == null || model.unreadCount == 0) {
                        return;
                    }

                    model.unreadCount = 0;
                    chatListDao.createOrUpdate(model);

                    ChatMessageUtil.refreshUnreadCount();
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });
    }


    @Override
    public void sendText(String text) {

    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> images) {

    }

    @Override
    public void sendVoice(String wavPath, long duration, String userID, String audioDownloadedPath, boolean download) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void sendCustom() {

    }

    @Override
    public BaseChatModel sendAudioModel(String audioDownloadPath) {
        return createAudioModel(audioDownloadPath);
    }

    public ChatModel createAudioModel(String audioDownloadPath) {

        return null;
    }

    @Override
    public int getUnreadCount() {
        return 0;
    }

    @Override
    public void clearUnread() {

    }

    @Override
    public List<ChatModel> loadLatest(long count) {
        ArrayList<ChatModel> ret = null;

        try {
            // Fetches every type 7 row, newest first. The count argument is not applied to this
            // query.
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).where().eq("type",
                            7).query();

            ret = new ArrayList<>();
            // Inserting each row at index 0 turns the newest-first query into an oldest-first
            // list.
            for (int i = 0; i < list.size(); i++) {
                ret.add(0, list.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        // Null when the query throws, and an empty list when nothing matches.
        return ret;
    }

    @Override
    public List<ChatModel> loadOlder(long id, long count) {
        ArrayList<ChatModel> ret = null;
        try {
            // Up to count rows with an id strictly below the given id, taking the ones closest to
            // it.
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", id).and()
                            .eq("type", 7).query();

            ret = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ret.add(0, list.get(i));
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }

        return ret;
    }

    @Override
    public List<BaseChatModel> loadNewer(long id, long count) {
        return null;
    }

    @Override
    public List<ChatModel> loadRange(long id, long countBefore, long countForward) {
        return null;
    }

    @Override
    public void saveDraft(String draft) {
        // This conversation uses saveDraft only to unregister from EventBus. No draft is stored.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String loadDraft() {
        return "";
    }

    @Override
    public void attachTitleBar(TitleBarFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        this.fragment = fragment;
        applyTitle();
    }

    private void applyTitle(){
        if(titleBar!=null && fragment!=null){
            titleBar.setTitle(BaseAppLike.getGlobalContext().getString(R.string.admin_name));
            titleBar.setTitleDrawableLeft(new TextProp.TextDrawable(){
                {
                    this.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(
                            R.drawable.xiaoxi_icon_guanfang_da);
                    this.padding = 6;
                }
            });
        }
    }

    @Override
    public long getConversationId() {
        // A fixed id, not read from the bundle.
        return 10000;
    }

    @Override
    public void cancelPending() {
        // Nothing is held back in this conversation.
    }

}
