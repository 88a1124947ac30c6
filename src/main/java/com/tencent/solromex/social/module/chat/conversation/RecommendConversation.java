package com.tencent.solromex.social.module.chat.conversation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.recommend.FriendRecommendSettingFragment;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Message;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only conversation backed by chat rows of type 2, with a settings button in the title bar.
 */
public class RecommendConversation implements Conversation {
    private final String TAG = RecommendConversation.class.getSimpleName();

    private ChatModel.ChatDao chatDao;

    private TitleBarFragment fragment;
    private TitleBar titleBar;


    public RecommendConversation(Bundle bundle){
        chatDao = DatabaseHelper.getChatDao();

        // Same unread reset as the other read-only conversation, but for the type 2 chat list row.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
                    ChatListModel model = chatListDao.queryBuilder().where()
                            .eq("type", 2)
                            .queryForFirst();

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
    public void sendText(String text) {}

    @Override
    public void sendImages(ArrayList<PhotoInfo> images) {}

    @Override
    public void sendVoice(String wavPath, long duration, String userID, String audioDownloadedPath, boolean download) {}

    @Override
    public void refresh() {}

    @Override
    public void sendCustom() {}

    @Override
    public BaseChatModel sendAudioModel(String audioDownloadPath) {
        return createAudioModel(audioDownloadPath);
    }

    public ChatModel createAudioModel(String audioDownloadPath) {
        // Builds a local placeholder audio message (msg type 3, group 0) in FAKE state. Nothing is
        // sent.
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId());
        builder.setGroupId(0L);
        builder.setMsgType(3);

        ChatModel model = new ChatModel(builder.build(), 0L, true, BaseChatModel.State.FAKE);
        model.audioDownloadPath = audioDownloadPath;

        return model;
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
            // Every type 2 row, reversed so the oldest comes first. The count argument is not
            // applied.
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).where().eq("type",
                            2).query();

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
    public List<ChatModel> loadOlder(long id, long count) {
        ArrayList<ChatModel> ret = null;
        try {
            // Up to count type 2 rows older than id, returned oldest first.
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", id).and()
                            .eq("type", 2).query();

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
        // saveDraft serves only as an EventBus unregister hook, and loadDraft always returns an
        // empty string.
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

        // The order matters: applyRightImage sets the title, then updateRightDrawable decorates
        // it.
        applyRightImage();
        updateRightDrawable();
    }

    private void applyRightImage(){
        if(titleBar!=null && fragment!=null){
            ImageProp propRight = new ImageProp() {
                {
                    this.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(
                            R.drawable.xiaoxi_button_shezhi);
                    this.gravity = ImageProp.Gravity.TOP_RIGHT;
                    this.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent component, Object event) {
                            FriendRecommendSettingFragment settingFragment = new FriendRecommendSettingFragment();
                            Bundle bundle = new Bundle();
                            if(fragment!=null) {
                                fragment.startFragment(settingFragment, bundle, true, 1, true);
                            }
                        }
                    };
                }
            };
            titleBar.setRightImage(propRight);
            titleBar.setTitle("新的黑友");
        }
    }

    /**
     * titleBar is used without a null check, so this must only run after attachTitleBar has set
     * it.
     */
    public void updateRightDrawable() {
        if(FriendRecommendPrefs.isRecommendDisturb()){
            final Drawable muteDrawable = BaseAppLike.getGlobalContext().getResources().
                    getDrawable(R.drawable.xiaoxiliebiao_tishi_jingyin);
            titleBar.setTitleDrawableRight(new TextProp.TextDrawable() {{
                this.drawable = muteDrawable;
                padding = 6;
            }});
        }else{
            titleBar.setTitleDrawableRight(null);
        }
    }

    @Override
    public long getConversationId() {
        // A fixed -1 id; the bundle is not read.
        return -1;
    }

    @Override
    public void cancelPending() {
        // Nothing is held back in this conversation.
    }
}
