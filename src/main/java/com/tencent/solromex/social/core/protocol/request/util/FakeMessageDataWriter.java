/*
 * Builds synthetic single and group conversations in memory, writes them through the DAOs from
 * DatabaseHelper, then reads the stored messages back to build one chat list row per conversation.
 * Writing happens only while the user preference flag is false, but the id lists are built on
 * every run and passed to the user and group managers at the end. The order matters: messages must
 * be inserted before the latest-message queries run, and the flag is set last.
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
import com.tencent.solromex.social.module.search.core.SearchIndexEvent;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Fills the user database with 500 fake users and 1000 fake groups, each with 500 text messages,
 * plus matching chat list rows. It runs once per user, guarded by the "fake_msg" preference.
 */
final class FakeMessageDataWriter implements Runnable {
    @Override
    public void run() {
        // User ids are 100000 to 100499, one per loop index, so index 7 gives 100007.
        List<Long> userIds = new ArrayList<>();
        for (int i = 0; i < 500; i++) {
            userIds.add(100000L + i);
        }
        List<Long> groupIds = new ArrayList<>();
        for (int i = 0; i < 1000; i++) {
            // Group ids are 0, -1 … -999, so they never collide with the positive user ids.
            groupIds.add(0L - i);
        }
        // The default false means a preference store that has never held the flag triggers the
        // full write.
        if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("fake_msg", false)) {
            Log.e("test", "start to write fake message data");
            List<AllUserInfoModel> allUserInfoModels = new ArrayList<>();
            // Collects messages for both users and groups, so it ends with 500 × 500 + 1000 × 500
            // = 750000 entries before a single insert.
            List<ChatModel> chatModels = new ArrayList<>();
            // Random send times are spread over the last 364 days.
            long minDate = System.currentTimeMillis() - 364 * 24 * 3600 * 1000L;
            long maxDate = System.currentTimeMillis();
            for(int userIndex = 0;userIndex < userIds.size();userIndex ++) {
                Log.e("test", "start to deal with userIndex " + userIndex);
                long userId = userIds.get(userIndex);
                AllUserInfoModel allUserInfoModel = new AllUserInfoModel();
                allUserInfoModel.uid = userId;
                allUserInfoModel.nick = "测试账号" + userId;
                allUserInfoModels.add(allUserInfoModel);
                for (int chatIndex = 0; chatIndex < 500; chatIndex++) {
                    // Math.random() is in [0, 1), so sendTime falls in [minDate, maxDate) and is
                    // cut to whole seconds below.
                    long sendTime = (long) (Math.random() * (maxDate - minDate) + minDate);
                    // Message ids are userId × 1000 + chatIndex, so user 100003, message 7 gets
                    // 100003007. Because chatIndex stays below 1000, no two users share an id.
                    Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                            .setMsgType(1)
                            .setSendUid(userId)
                            .setSendTimestamp((int) (sendTime / 1000))
                            .setMsgId((userId) * 1000 + chatIndex)
                            .setClientTid(BaseRequestInfo.generateTid())
                            .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText("假消息" +  UUID.randomUUID().toString()))).build();

                    // The second argument is the conversation id: the user id here, and the group
                    // id for group messages below.
                    ChatModel chatModel = new ChatModel(msgRecord, userId, true, BaseChatModel.State.SUCCESS);
                    chatModels.add(chatModel);
                }
            }
            Log.e("test", "start write allUserInfoModels to db,size:" + allUserInfoModels.size());
            // Only the user rows are written here. Their messages stay in memory until the chat
            // insert after the groups are built.
            DatabaseHelper.getAllUserInfoDao().batchInsertOrUpdate(allUserInfoModels, null);
            List<GroupInfoModel> groupInfoModels = new ArrayList<>();
            for(int groupIndex = 0;groupIndex < groupIds.size();groupIndex ++) {
                Log.e("test", "start to deal with groupIndex " + groupIndex);
                long groupId = groupIds.get(groupIndex);
                GroupInfoModel groupInfoModel = new GroupInfoModel();
                groupInfoModel.groupId = groupId;
                groupInfoModel.setGroupName("测试群" + groupId);
                groupInfoModels.add(groupInfoModel);
                for (int chatIndex = 0; chatIndex < 500; chatIndex++) {
                    long sendTime = (long) (Math.random() * (maxDate - minDate) + minDate);
                    // Casting Math.random() × 500 to int gives an index from 0 to 499, so each
                    // group message has a random fake user as sender.
                    long userId = userIds.get((int)(Math.random() * userIds.size()));
                    Message.MsgRecord msgRecord = Message.MsgRecord.newBuilder()
                            .setMsgType(1)
                            .setSendUid(userId)
                            .setGroupId(groupId)
                            .setClientTid(BaseRequestInfo.generateTid())
                            .setSendTimestamp((int) (sendTime / 1000))
                            .setMsgId((groupId - 1) * 1000 + chatIndex)
                            .setContent(Message.MsgContent.newBuilder().setTextMsg(Message.TextMsg.newBuilder().setText("假群消息" +  UUID.randomUUID().toString()))).build();

                    ChatModel chatModel = new ChatModel(msgRecord, groupId, true, BaseChatModel.State.SUCCESS);
                    chatModels.add(chatModel);
                }
            }
            Log.e("test", "start write groupInfoModels to db,size:" + groupInfoModels.size());
            DatabaseHelper.getGroupInfoDao().insertOrUpdateAll(groupInfoModels);
            Log.e("test", "start write chatModels to db,size:" + chatModels.size());
            // The search index is fed before the database insert, with the same list.
            SearchIndexEvent.postChatAddAll(chatModels);
            // All 750000 messages go in one batch call, and the chat list queries below depend on
            // it having finished.
            DatabaseHelper.getChatDao().batchInsertOrUpdate(chatModels, null);
            // The logged size is the expected 1500 conversations, not the final list size, which
            // is smaller if a query fails or finds nothing.
            Log.e("test", "start write chatListModel,size:" + (userIds.size() + groupIds.size()));
            List<ChatListModel> chatListModels = new ArrayList<>();
            for (int i = 0; i < userIds.size(); i++) {
                long userId = userIds.get(i);
                // Each conversation has its own try, so an exception skips only that
                // conversation's chat list row and the loop continues.
                try {
                    // The chat list needs the latest message per conversation. Type 0 is a single
                    // chat keyed by user id, and type 1 is a group chat.
                    ChatModel lastChatModel = DatabaseHelper.getChatDao().queryBuilder()
                            .orderBy("local_timestamp", false)
                            .where()
                            .eq("group_id", userId).and()
                            .eq("type", 0)
                            .queryForFirst();
                    // queryForFirst gives null when no row matches, and then the conversation gets
                    // no chat list row.
                    if (lastChatModel != null) {
                        // The row copies its conversation key, type and timestamp from the newest
                        // message and points to it by its database id.
                        ChatListModel r = new ChatListModel();
                        r.groupId = lastChatModel.groupId;
                        r.type = lastChatModel.type;
                        r.lastChatId = lastChatModel.id;
                        r.localTimestamp = lastChatModel.localTimestamp;
                        chatListModels.add(r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Group conversations use the same latest-message lookup, with type 1 and the negative
            // group ids.
            for (int i = 0; i < groupIds.size(); i++) {
                long groupId = groupIds.get(i);
                try {
                    ChatModel lastChatModel = DatabaseHelper.getChatDao().queryBuilder()
                            .orderBy("local_timestamp", false)
                            .where()
                            .eq("group_id", groupId).and()
                            .eq("type", 1)
                            .queryForFirst();
                    if (lastChatModel != null) {
                        ChatListModel r = new ChatListModel();
                        r.groupId = lastChatModel.groupId;
                        r.type = lastChatModel.type;
                        r.lastChatId = lastChatModel.id;
                        r.localTimestamp = lastChatModel.localTimestamp;
                        chatListModels.add(r);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Chat list rows are written only after both lookup loops, so they refer to messages
            // that are already stored.
            DatabaseHelper.getChatListDao().batchInsertOrUpdate(chatListModels, null);
            // The flag is set only after every write, so a run that throws midway repeats on the
            // next start.
            SharePreferenceManager.getInstance().getUserSP().putBoolean("fake_msg", true);
            Log.e("test", "write fake message data done");
        } else {
            // Once the flag is set, nothing is written, but the manager calls below still run with
            // the same generated ids.
            Log.e("test", "fake message data has written,skip logic");
        }
        // Runs whether or not data was written, so the managers load the fake ids on every run.
        UserInfoManager.getLocalUserInfos(userIds);
        GroupInfoManager.getGroupInfoList(groupIds);
    }
}
