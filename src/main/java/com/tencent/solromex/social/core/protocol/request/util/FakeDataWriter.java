/*
 * Seeds the local database with a fixed set of user and group chats, then asks the user and group
 * managers for info on the same ids. run() first builds the id lists. Only when the per-user
 * preference "fake_msg" is unset does it create one user-info row per user id and one group-info
 * row per group id, plus 500 text messages for every user and every group. It writes these through
 * the DatabaseHelper DAOs, then builds one chat-list row per chat from the newest stored message.
 * The flag is written after every other write, so a run that throws first repeats the whole
 * seeding on the next call.
 */
package com.tencent.solromex.social.core.protocol.request.util;

import android.util.Log;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.network.socket.model.BaseRequestInfo;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.search.fts.FtsEvent;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Message;

import java.util.ArrayList;
import java.util.UUID;

final class FakeDataWriter implements Runnable {

    /**
     * All state lives in locals, so every call starts from the same two id lists whichever branch
     * it takes.
     */
    @Override
    public void run() {
        // User ids are 100000 to 100499 (500 ids). They are also the pool that group message
        // senders are drawn from.
        final ArrayList<Long> userIds = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            userIds.add(100000L + i);
        }
        final ArrayList<Long> groupIds = new ArrayList<>();
        // Group ids are 0, -1, ..., -999, so they never overlap the positive user ids.
        for (int i = 0; i < 1000; i++) {
            groupIds.add(0 - i * 1L);
        }
        if (SharePreferenceManager.getInstance().getUserSP().getBoolean("fake_msg", false) == false) {
            Log.e("test", "start to write fake message data");
            ArrayList<AllUserInfoModel> allUserInfoModels = new ArrayList<>();
            ArrayList<ChatModel> chatModels = new ArrayList<>();
            // Timestamps are spread uniformly over the 364 days before now. start +
            // random*(end-start) is in milliseconds and is divided by 1000 before the int cast,
            // giving seconds.
            long start = System.currentTimeMillis() - 364 * 24 * 60 * 60 * 1000L;
            long end = System.currentTimeMillis();
            for (int userIndex = 0; userIndex < userIds.size(); userIndex++) {
                Log.e("test", "start to deal with userIndex " + userIndex);
                long uid = userIds.get(userIndex);
                AllUserInfoModel allUserInfoModel = new AllUserInfoModel();
                allUserInfoModel.uid = uid;
                allUserInfoModel.nick = "测试账号" + uid;
                allUserInfoModels.add(allUserInfoModel);
                for (int i = 0; i < 500; i++) {
                    // Message ids are uid*1000+i, so user 100000 gets 100000000 to 100000499, and
                    // each user's 500 ids stay clear of the next user's range.
                    Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                        .setMsgType(1)
                        .setSendUid(uid)
                        .setSendTimestamp((int) ((long) (start + Math.random() * (end - start)) / 1000))
                        .setMsgId(uid * 1000 + i)
                        .setClientTid(BaseRequestInfo.generateTid())
                        .setContent(Message.MsgContent.newBuilder()
                            .setTextMsg(Message.TextMsg.newBuilder().setText("假消息" + UUID.randomUUID().toString())))
                        .build();
                    // The chat key here is the user's own uid, the value the chat-list query later
                    // matches against group_id with type 0.
                    ChatModel chatModel = new ChatModel(msgRecord, uid, true, BaseChatModel.State.SUCCESS);
                    chatModels.add(chatModel);
                }
            }
            Log.e("test", "start write allUserInfoModels to db,size:" + allUserInfoModels.size());
            DatabaseHelper.getAllUserInfoDao().batchInsertOrUpdate(allUserInfoModels, null);

            ArrayList<GroupInfoModel> groupInfoModels = new ArrayList<>();
            for (int groupIndex = 0; groupIndex < groupIds.size(); groupIndex++) {
                Log.e("test", "start to deal with groupIndex " + groupIndex);
                long groupId = groupIds.get(groupIndex);
                GroupInfoModel groupInfoModel = new GroupInfoModel();
                groupInfoModel.groupId = groupId;
                groupInfoModel.setGroupName("测试群" + groupId);
                groupInfoModels.add(groupInfoModel);
                for (int i = 0; i < 500; i++) {
                    // Group message ids are (groupId-1)*1000+i; for example, group -2 gives -3000
                    // to -2501. The sender is picked at random from the user id pool.
                    Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                        .setMsgType(1)
                        .setSendUid(userIds.get((int) (Math.random() * userIds.size())))
                        .setGroupId(groupId)
                        .setClientTid(BaseRequestInfo.generateTid())
                        .setSendTimestamp((int) ((long) (start + Math.random() * (end - start)) / 1000))
                        .setMsgId((groupId - 1) * 1000 + i)
                        .setContent(Message.MsgContent.newBuilder()
                            .setTextMsg(Message.TextMsg.newBuilder().setText("假群消息" + UUID.randomUUID().toString())))
                        .build();
                    // The group id is the chat key, and these rows are looked up later with type
                    // 1.
                    ChatModel chatModel = new ChatModel(msgRecord, groupId, true, BaseChatModel.State.SUCCESS);
                    chatModels.add(chatModel);
                }
            }
            Log.e("test", "start write groupInfoModels to db,size:" + groupInfoModels.size());
            DatabaseHelper.getGroupInfoDao().insertOrUpdateAll(groupInfoModels);
            Log.e("test", "start write chatModels to db,size:" + chatModels.size());
            // chatModels now holds 500*500 + 1000*500 = 750000 records. The same list goes to
            // FtsEvent and is then batch-written to the chat table.
            FtsEvent.addChatModels(chatModels);
            DatabaseHelper.getChatDao().batchInsertOrUpdate(chatModels, null);
            Log.e("test", "start write chatListModel,size:" + (userIds.size() + groupIds.size()));
            ArrayList<ChatListModel> chatListModels = new ArrayList<>();
            for (int userIndex = 0; userIndex < userIds.size(); userIndex++) {
                long uid = userIds.get(userIndex);
                try {
                    // Takes the row with the largest local_timestamp for this chat. A chat with no
                    // row is skipped, and a query exception is printed without stopping the loop.
                    ChatModel lastChat = DatabaseHelper.getChatDao().queryBuilder()
                        .orderBy("local_timestamp", false)
                        .where()
                        .eq("group_id", uid).and()
                        .eq("type", 0)
                        .queryForFirst();
                    if (lastChat != null) {
                        ChatListModel chatListModel = new ChatListModel();
                        chatListModel.groupId = lastChat.groupId;
                        chatListModel.type = lastChat.type;
                        chatListModel.lastChatId = lastChat.id;
                        chatListModel.localTimestamp = lastChat.localTimestamp;
                        chatListModels.add(chatListModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Same lookup as for users, but with type 1 and the group ids as keys.
            for (int groupIndex = 0; groupIndex < groupIds.size(); groupIndex++) {
                long groupId = groupIds.get(groupIndex);
                try {
                    ChatModel lastChat = DatabaseHelper.getChatDao().queryBuilder()
                        .orderBy("local_timestamp", false)
                        .where()
                        .eq("group_id", groupId).and()
                        .eq("type", 1)
                        .queryForFirst();
                    if (lastChat != null) {
                        ChatListModel chatListModel = new ChatListModel();
                        chatListModel.groupId = lastChat.groupId;
                        chatListModel.type = lastChat.type;
                        chatListModel.lastChatId = lastChat.id;
                        chatListModel.localTimestamp = lastChat.localTimestamp;
                        chatListModels.add(chatListModel);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Chat-list rows carry the id of a stored chat row, so they can only be built after
            // the chat batch write above.
            DatabaseHelper.getChatListDao().batchInsertOrUpdate(chatListModels, null);
            SharePreferenceManager.getInstance().getUserSP().putBoolean("fake_msg", true);
            Log.e("test", "write fake message data done");
        } else {
            Log.e("test", "fake message data has written,skip logic");
        }
        // Runs in both branches, so user and group info for the fixed ids is requested on every
        // call.
        UserInfoManager.getUserInfoList(userIds);
        GroupInfoManager.getGroupInfoList(groupIds);
    }
}
