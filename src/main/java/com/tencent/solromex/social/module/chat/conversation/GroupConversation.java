package com.tencent.solromex.social.module.chat.conversation;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.j256.ormlite.dao.Dao;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.GroupChatSettingFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation for one group. Messages go out through ChatMessageHelper with type 1 and the group
 * id.
 */
public class GroupConversation implements Conversation {

    private long  groupId;
    private TitleBarFragment fragment;
    private TitleBar titleBar;

    private GroupInfoModel.GroupInfoDao groupInfoDao;
    private Dao                         chatDao;
    private ChatListModel.ChatListDao   chatListDao;

    public GroupConversation(Bundle bundle){
        chatListDao = DatabaseHelper.getChatListDao();
        chatDao = DatabaseHelper.getChatDao();

        // Expects the bundle to carry "group_id". The observer registered next stays attached
        // until saveDraft runs.
        groupId = bundle.getLong("group_id");
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupInfoDao.registerObserver(groupObserver);



    }

    @Override
    public void sendText(String text) {
        ChatMessageHelper.sendText(1, groupId, text, null);
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> images) {
        ChatMessageHelper.sendImages(1, groupId, images, null);
    }

    @Override
    public void sendVoice(String wavPath, long duration, String userID, String audioDownloadedPath, boolean download) {
        // Voice is only sent when download is true. Duration is in milliseconds and truncated to
        // seconds, so 2500 becomes 2.
        if (download) {
            ChatMessageHelper.sendAudio(1, groupId, wavPath, userID,
                    audioDownloadedPath, (int) (duration / 1000), 0, null);
        }
    }

    @Override
    public void refresh() {
        ChatMessageHelper.sendGameGrade(1, groupId, (SocketRequest.RequestListener) null);
    }

    @Override
    public void sendCustom(){
        ChatMessageHelper.sendCardInfo(1, groupId, null, 0L);
    }

    @Override
    public BaseChatModel sendAudioModel(String audioDownloadPath) {

        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId());
        builder.setGroupId(groupId);
        builder.setMsgType(3);

        // Local FAKE audio model (msg type 3) for display before sending. It is not stored here.
        ChatModel model = new ChatModel(builder.build(), groupId, true, BaseChatModel.State
                .FAKE);
        model.audioDownloadPath = audioDownloadPath;

        return model;

    }

    @Override
    public int getUnreadCount() {
        // The chat list row is looked up by type 1 plus the group id. A missing row counts as 0
        // unread.
        ChatListModel chatListModel = chatListDao.query(1, groupId);
        return chatListModel != null ? chatListModel.unreadCount : 0;
    }

    @Override
    public void clearUnread() {
        ChatListModel chatListModel = chatListDao.query(1, groupId);

        if (chatListModel == null) {
            return;
        }

        // Skips the database write and the global refresh when nothing is unread.
        if (chatListModel.unreadCount == 0) {
            return;
        }

        chatListModel.unreadCount = 0;
        chatListDao.insertOrUpdate(chatListModel);

        ChatMessageUtil.refreshUnreadCount();
    }

    @Override
    public List<ChatModel> loadLatest(long count) {
        ArrayList<ChatModel> ret = null;

        try {
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).limit(count).where().eq("group_id", groupId).query();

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
            List<ChatModel> list =
                    chatDao.queryBuilder().orderBy("id", false).limit(count).where().lt("id", id).and().eq("group_id",
                            groupId).query();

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
    public List<ChatModel> loadNewer(long id, long count) {
        // Ascending order already, so there is no reversal. Returns null if the query throws.
        List<ChatModel> ret = null;
        try {
            ret = chatDao.queryBuilder().orderBy("id", true).limit(count).where()
                    .gt("id", id).and().eq("group_id", groupId).query();
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return ret;
    }

    @Override
    public List<ChatModel> loadRange(long id, long countBefore, long countForward) {
        ArrayList<ChatModel> ret = null;
        try {
            // The rows before the anchor use lt, so they exclude id itself.
            List<ChatModel> beforeList = chatDao.queryBuilder().limit(countBefore).orderBy("id",
                    false).where().lt("id",
                    id).and().eq("group_id", groupId).query();

            // The rows after use ge, so they include the anchor row, hence the +1. Example: id 50,
            // countBefore 2, countForward 3 yields up to 48, 49, 50, 51, 52, 53.
            List<ChatModel> afterList = chatDao.queryBuilder().limit(countForward + 1).orderBy("id",
                    true).where().ge("id",
                    id).and().eq("group_id", groupId).query();

            ret = new ArrayList<>();
            for (int i = 0; i < beforeList.size(); i++) {
                ret.add(0, beforeList.get(i));
            }
            ret.addAll(afterList);
            return ret;
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return ret;
    }

    @Override
    public void saveDraft(final String draft) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel model = chatListDao.queryBuilder().where().eq("group_id",
                            groupId).queryForFirst();

                    if (model != null) {
                        // Only written when the draft changed. Two logically empty drafts count
                        // as the same.
                        if (!TextUtils.equals(draft, model.draft)
                                && !(Utils.isLogicEmptyString(draft) && Utils.isLogicEmptyString(model.draft))) {
                            model.draft = draft;

                            chatListDao.createOrUpdate(model);
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });

        // saveDraft also acts as teardown. The group observer is removed here, right after the
        // draft write is queued.
        groupInfoDao.unregisterObserver(groupObserver);
    }

    @Override
    public String loadDraft() {
        // Returns null when there is no chat list row or the query fails.
        String draft = null;
        try {
            ChatListModel model = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
            draft = model != null ? model.draft : null;
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return draft;
    }

    @Override
    public void attachTitleBar(TitleBarFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        this.fragment = fragment;

        applyTitleBar();
        // Also rerun by groupObserver whenever group info changes.
        updateDisturbDrawable();
    }

    private void applyTitleBar() {
        if(titleBar!=null && fragment!=null){
            ImageProp propRight = new ImageProp() {
                {
                    this.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(
                            R.drawable.gerenzhuye_icon_gengduo);
                    this.gravity = ImageProp.Gravity.TOP_RIGHT;
                    this.drawableOffsetY = 8;
                    this.onClickListener = new Prop.OnClickListener() {
                        @Override
                        public void onClick(ViewComponent component, Object event) {
                            MtaReporter.trackCustomEvent("groupsetting");
                            GroupChatSettingFragment settingFragment = new GroupChatSettingFragment();
                            Bundle bundle = new Bundle();
                            bundle.putLong("group_id", groupId);
                            if (fragment != null) {
                                fragment.startFragment(settingFragment, bundle, true, 1, true);
                            }
                        }
                    };
                }
            };
            titleBar.setRightImage(propRight);

            GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(groupId);
            if (groupInfoModel != null) {
                String memberCountStr = "";
                if (groupInfoModel.groupMemberList != null) {
                    // The member count is appended only when the member list is present.
                    memberCountStr = " (" + groupInfoModel.groupMemberList.size() +")";
                }
                String title =  (TextUtils.isEmpty(groupInfoModel.groupName) ?
                        "群聊" : groupInfoModel.groupName) + memberCountStr;
                // Only the name part may shrink, so the count stays visible. Example: "Team (5)"
                // has length 8 and the suffix " (5)" has length 4, so the shrink range is 0..4.
                titleBar.setTitleShrink(0, title.length() - memberCountStr.length());
                titleBar.setTitle(title);
            } else {
                titleBar.setTitle("群聊");
            }
        }
    }

    private void updateDisturbDrawable() {
        // With no group info the mute icon is left as it was. titleBar must already be set.
        GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(groupId);
        if (groupInfoModel != null) {
            if (groupInfoModel.disturb > 0) {
                final Drawable muteDrawable = BaseAppLike.getGlobalContext().getResources().
                        getDrawable(R.drawable.xiaoxiliebiao_tishi_jingyin);
                titleBar.setTitleDrawableRight(new TextProp.TextDrawable() {
                    {
                        this.drawable = muteDrawable;
                        this.padding = 6;
                    }
                });
            } else {
                titleBar.setTitleDrawableRight(null);
            }
        }
    }

    @Override
    public long getConversationId() {
        return groupId;
    }

    @Override
    public void cancelPending() {
        // Nothing is held back in this conversation.
    }


    /**
     * Keeps the title and mute icon in step with group info updates. Deletions are ignored.
     */
    private IDBObserver<GroupInfoModel> groupObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> updateList) {
            applyTitleBar();
            if (titleBar != null) {
                updateDisturbDrawable();
            }
        }

        @Override
        public void onDelete() {

        }
    };

}
