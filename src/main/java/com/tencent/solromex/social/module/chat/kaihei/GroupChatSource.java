/*
 * Chat controller for one group, whose id is read from the "group_id" argument. Sends go through
 * ChatMessageSender with chat kind 1 and that group id. The query methods read ChatModel rows
 * filtered by group_id and return them in ascending id order. The constructor registers an
 * observer on group info, so the title and mute icon are rebuilt whenever group info is created or
 * updated. unregister2 saves the draft in the background and removes that observer. bindTitleBar
 * stores the title bar and fragment; until then, title updates are skipped.
 */
package com.tencent.solromex.social.module.chat.kaihei;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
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
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.chat.GroupChatSettingFragment;
import com.tencent.solromex.social.module.chat.callback.ChatMessageSender;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.Utils;

import solromex.ClientConfOuterClass;
import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class GroupChatSource implements KaiheiChatController {

    private long groupId;
    private ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();

    private TitleBar titleBar;
    private BaseFragment fragment;
    /**
     * Makes sure the group-exposure event is reported at most once per instance, even though
     * updateTitle runs again on every group-info update.
     */
    private boolean exposeTracked = false;

    /**
     * onDelete does nothing, so a deleted group leaves the last title and icon in place.
     */
    private IDBObserver<GroupInfoModel> groupObserver = new IDBObserver<GroupInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> list) {
            GroupChatSource.this.updateTitle();
            GroupChatSource.this.updateDisturbIcon();
        }

        @Override
        public void onDelete() {

        }
    };


    private GroupInfoModel.GroupInfoDao groupInfoDao = DatabaseHelper.getGroupInfoDao();


    public GroupChatSource(Bundle arguments) {
        // Bundle.getLong returns 0 when the key is absent, so a missing id becomes group 0.
        groupId = arguments.getLong("group_id");
        // This registration is paired with the unregisterObserver call in unregister2; without
        // that call the observer keeps this instance reachable.
        groupInfoDao.registerObserver(groupObserver);
    }



    @Override
    public void sendText(String content) {
        ChatMessageSender.sendTextMsg(1, groupId, content, null);
    }

    @Override
    public void sendMusicMessage(String audioPath, long seconds, String url, String localPath, boolean needUpload) {
        // Nothing is sent when needUpload is false. The duration is divided by 1000 and truncated,
        // so 4500 becomes 4.
        if (needUpload) {
            ChatMessageSender.sendAudioMsg(1, groupId, audioPath, url, localPath, (int) (seconds / 1000), 0, null);
        }
    }

    @Override
    public void sendImages(ArrayList<PhotoInfo> imagePathList) {
        ChatMessageSender.sendImageMsgs(1, groupId, imagePathList, null);
    }

    @Override
    public int getUnreadCount() {
        ChatListModel chatListModel = chatListDao.query(1, groupId);
        // With no chat-list entry for this group, the count is 0.
        return chatListModel != null ? chatListModel.unreadCount : 0;
    }

    @Override
    public void sendCardInfo() {
        ChatMessageSender.sendCardInfoMsg(1, groupId, (SocketRequest.RequestListener) null, 0);
    }

    @Override
    public void sendGameCapInfo(int gameId) {
        ChatMessageSender.sendGameCapInfoMsg(1, groupId, gameId, null);
    }

    @Override
    public List<ChatModel> queryMessages(long DEFAULT_PAGE_SIZE) {
        List<ChatModel> msgList = null;
        try {
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false)
                    .limit(DEFAULT_PAGE_SIZE)
                    .where().eq("group_id", groupId).query();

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
        List<BaseChatModel> list = null;
        try {
            // lastId is applied as a row limit, not as an id bound. The method returns up to
            // lastId rows with ids above firstId, in ascending order. For example, firstId 10 and
            // lastId 5 give at most five rows starting after id 10.
            List<ChatModel> chatModels = chatDao.queryBuilder().orderBy("id", true)
                    .limit(lastId)
                    .where().gt("id", firstId)
                    .and().eq("group_id", groupId).query();

            list = chatModels == null ? null : new ArrayList<>(chatModels);
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return list;
    }

    @Override
    public List<ChatModel> queryMessagesInRange(long id, long size) {
        List<ChatModel> msgList = null;
        try {
            // Loads the older page before id. The newest size rows below id are fetched, then
            // reversed. For example, id 81 and size 20 give ids 61 to 80 in ascending order.
            List<ChatModel> dbList = chatDao.queryBuilder().orderBy("id", false).limit(size).where().lt("id", id).and().eq("group_id", groupId).query();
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
        List<ChatModel> msgList = null;
        try {
            // Rows strictly before id, up to previous of them, fetched newest first and reversed
            // below.
            List<ChatModel> dbList = chatDao.queryBuilder().limit(previous).orderBy("id", false).where().lt("id", id).and().eq("group_id", groupId).query();

            // The ge condition includes the anchor row itself, hence after + 1. For example, id 50
            // with previous 10 and after 10 gives ids 40 to 60, 21 rows if the ids are contiguous.
            List<ChatModel> after_dbList = chatDao.queryBuilder().limit(after + 1).orderBy("id", true).where().ge("id", id).and().eq("group_id", groupId).query();
            msgList = new ArrayList<>();

            for (int i = 0; i < dbList.size(); i++) {
                msgList.add(0, dbList.get(i));
            }

            // The second query is already ascending, so it is appended unchanged after the
            // reversed earlier part.
            msgList.addAll(after_dbList);

        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return msgList;
    }

    @Override
    public void reset() {
        //需要清除红点数字
        ChatListModel chatListModel = chatListDao.query(1, groupId);
        // Runs on the caller's thread. A write and a total refresh happen only when the count is
        // not already zero.
        if (chatListModel != null && chatListModel.unreadCount != 0) {
            chatListModel.unreadCount = 0;
            chatListDao.insertOrUpdate(chatListModel);

            MessageUtil.refreshUnreadCount();
        }
    }

    @Override
    public String getSessionKey() {
        String seesionKey = null;
        try {
            // Returns the stored draft of this group's chat-list entry, not a real session key. It
            // is null when there is no entry or the query fails.
            ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
            if (chatListModel != null) {
                seesionKey = chatListModel.draft;
            }
        } catch (Exception e) {
            TraceLogger.e(8, e.toString());
        }
        return seesionKey;
    }

    @Override
    public void unregister2(final String draft) {

        // The draft is saved on a background thread, while the observer is removed immediately
        // afterwards without waiting for the save.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    if (chatListModel != null) {
                        boolean needUpdateDraft = false;

                        // An empty new draft clears a non-empty stored one, and a non-empty draft
                        // is stored after filterEmptyChars. When both are empty nothing is
                        // written. What counts as empty is decided by Utils.isLogicEmptyString.
                        if (Utils.isLogicEmptyString(draft) && !Utils.isLogicEmptyString(chatListModel.draft)) {
                            chatListModel.draft = "";
                            needUpdateDraft = true;
                        } else if (!Utils.isLogicEmptyString(draft)) {
                            chatListModel.draft = Utils.filterEmptyChars(draft);
                            needUpdateDraft = true;
                        }

                        if (needUpdateDraft) {
                            chatListDao.createOrUpdate(chatListModel);
                        }
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });

        groupInfoDao.unregisterObserver(groupObserver);
    }

    @Override
    public void applyStickerConf(ClientConfOuterClass.ClientStickerConf clientStickerConf) {
        // The sticker's package id, sticker id and name are copied from the config into a
        // StickerMsg, which is sent to this group at once.
        Message.StickerMsg.Builder stickerMsg = Message.StickerMsg.newBuilder();

        stickerMsg
                .setStickerPackageId(clientStickerConf.getStickerPackageId())
                .setStickerId(clientStickerConf.getStickerId())
                .setStickerName(clientStickerConf.getStickerName());

        ChatMessageSender.sendStickerMsg(1, groupId, stickerMsg.build(), null, 0);

    }

    @Override
    public BaseChatModel createAudioMessage(String path) {
        // Builds a placeholder audio message: sender is the current user, this group, message type
        // 3, state FAKE. The path is kept for local playback.
        Message.MsgRecord.Builder builder = Message.MsgRecord.newBuilder();
        builder.setSendUid(AccountManager.getInstance().getUserId2());
        builder.setGroupId(groupId);
        builder.setMsgType(3);
        ChatModel chatModel = new ChatModel(builder.build(), groupId, true, BaseChatModel.State.FAKE);
        chatModel.audioDownloadPath = path;
        return chatModel;
    }

    @Override
    public long getRoomId() {
        return groupId;
    }

    @Override
    public void bindTitleBar(BaseFragment fragment, TitleBar titleBar) {
        this.titleBar = titleBar;
        this.fragment = fragment;
        updateTitle();
        updateDisturbIcon();
    }

    private void updateTitle()
    {
        // Does nothing until both the title bar and the fragment are bound, so observer callbacks
        // that arrive earlier have no effect.
        if (this.titleBar == null || fragment == null) {
            return;
        }

        ImageProp rightImage = new ImageProp()
        {
            {
                this.drawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.tongyong_icon_gengduo);
                this.gravity = Gravity.TOP_RIGHT;
                this.drawableOffsetY = 8;
                this.onClickListener = new Prop.OnClickListener() {
                    @Override
                    public void onClick(ViewComponent viewComponent, Object o) {
                        // The settings event is reported on every click. The group id is passed on
                        // so the settings fragment opens for this group.
                        MtaReporter.trackCustomEvent("groupsetting");
                        GroupChatSettingFragment fragment = new GroupChatSettingFragment();
                        Bundle arguments = new Bundle();
                        arguments.putLong("group_id", groupId);
                        if (GroupChatSource.this.fragment != null) {
                            GroupChatSource.this.fragment.startFragment(fragment, arguments, true, 1, true);
                        }
                    }
                };

            }
        };
        titleBar.setRightImage(rightImage);

        GroupInfoModel group = GroupInfoManager.getGroupInfo(groupId);
        if (group != null) {
            final String groupName = group.groupName;
            // The title falls back to a fixed label when the group has no name, and gets " (N)"
            // when the member list is known. For example, name "Team" with 5 members gives "Team
            // (5)".
            String from = TextUtils.isEmpty(groupName) ? "群聊" : groupName;

            final String appendStr;
            if (group.groupMemberList != null) {
                appendStr = " (" + group.groupMemberList.size() + ")";
            } else {
                appendStr = "";
            }
            from += appendStr;
            // The range passed covers only the name part: 0 to 4 for "Team (5)", leaving out the
            // member-count suffix.
            titleBar.setTitleShrink(0, from.length() - appendStr.length());
            titleBar.setTitle(from);

            // The flag is set only after the first report, so later group updates do not send the
            // exposure event again.
            if (exposeTracked == false)
            {
                final int userNum = group.groupMemberList != null ? group.groupMemberList.size() : 0;
                MtaReporter.trackCustomEvent("chatwindow_group_expose", new Properties(){
                    {
                        this.put("usernum", userNum);
                    }
                }, true);
                exposeTracked = true;
            }

        } else {
            // When group info is not yet available there is no member count and no exposure
            // report, so the report can happen on a later update once the info arrives.
            titleBar.setTitle("群聊");
        }
    }

    private void updateDisturbIcon() {
        // Only the title bar is checked here. If group info is missing, any existing icon is left
        // unchanged.
        if (titleBar == null) {
            return;
        }
        GroupInfoModel groupInfoModel = GroupInfoManager.getGroupInfo(groupId);
        if (groupInfoModel != null) {
            // Any disturb value above zero shows the mute icon; zero or below clears it.
            if (groupInfoModel.disturb > 0) {
                final Drawable disturbDrawable = BaseAppLike.getGlobalContext().getResources().getDrawable(R.drawable.xiaoxi_icon_jinzhitishi);
                TextProp.TextDrawable disturbIcon = new TextProp.TextDrawable() {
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
}
