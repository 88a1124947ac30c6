/*
 * Maps one chat message row of the ORMLite "chat" table and builds it from a protobuf MsgRecord.
 * The constructor derives the conversation kind, searchable text, timestamp, read flag, state and
 * audio path, and stores the whole record as bytes in content. getMsgRecord and the image getters
 * parse those bytes lazily and cache the result in transient fields; setContent clears the record
 * cache. The nested ChatDao runs the lookups other code needs: batched id fetches, offset ids,
 * client-tid duplicates and recalled-message matches. getMsgType remaps recalled and assistant
 * messages before callers see the stored type.
 */
package com.tencent.solromex.social.core.database.chat;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.AssitantConf;
import solromex.HttpProxy;
import solromex.Message;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 本地聊天数据
 */
@DatabaseTable(tableName = ChatModel.TABLE_NAME, daoClass = ChatModel.ChatDao.class)
public class ChatModel extends BaseChatModel {

    public static final String TABLE_NAME = "chat";

    /**
     * Column names kept as constants so the field annotations and the ChatDao queries always use
     * the same strings.
     */
    public static final String GROUP_ID = "group_id";
    public static final String ORIGIN_IMAGE = "origin_image";
    public static final String COMPRESSED_IMAGE = "compressed_image";
    public static final String JUMP_URL = "jump_url";

    public static final String CANCEL_MESSAGE_ID = "cancel_message_id";
    public static final String CANCEL_GROUP_MESSAGE_ID = "cancel_group_message_id";
    public static final String GAME_INVITE_ID = "game_invite_id";


    /**
     * Assigned by the database on insert; queryByIdList keys its result map by it and
     * queryOffsetId returns it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public long id;

    @DatabaseField(columnName = "send_uid")
    public long sendUid; // 发送人或者通知的ID

    @DatabaseField(columnName = GROUP_ID)
    public long groupId; //群聊UID 私聊和AI是发送人（机器人）的ID

    @DatabaseField(columnName = "group_second_id")
    public long groupSecondId; //群聊二级ID(主要是服务号场景)

    @DatabaseField(columnName = "server_id")
    public long serverId;  //服务器MessageId

    /**
     * Indexed because both querySameClientTid overloads filter on it.
     */
    @DatabaseField(columnName = "client_tid", index = true)
    public long clientTid; //客户端本地ID

    /**
     * queryCanceledChatModel treats 0 as private chat and every other value as group, choosing the
     * recall column to match.
     */
    @DatabaseField(columnName = "type")
    public int type; //消息类型： 0 c2c聊天消息，1 群聊消息还有2 系统通知消息 7 机器人消息 4-群通知消息

    @DatabaseField(columnName = "msg_type")
    public int msgType; //该类型对应server的MsgType 【MsgRecord --- MsgType】

    /**
     * Seconds, not milliseconds: the constructor divides currentTimeMillis by 1000 when the record
     * has no send time.
     */
    @DatabaseField(columnName = "local_timestamp")
    public int localTimestamp; //本地接收消息的内部时间戳

    @DatabaseField(columnName = "is_readed", dataType = DataType.BOOLEAN)
    public boolean isReaded; // 是否已读

    /**
     * Stores a BaseChatModel.State ordinal, so reordering that enum changes the meaning of rows
     * already saved.
     */
    @DatabaseField(columnName = "state")
    public int state; // 消息状态 发送中、已读、未读、失败

    @DatabaseField(columnName = "text")
    public String text; //文本消息内容

    /**
     * 服务器传过来的图片消息，有大图和小图，分别存在这两个字段
     */
    @DatabaseField(columnName = ORIGIN_IMAGE, dataType = DataType.BYTE_ARRAY)
    public byte[] originImageBytes;
    @DatabaseField(columnName = COMPRESSED_IMAGE, dataType = DataType.BYTE_ARRAY)
    public byte[] compressedImageBytes;

    @DatabaseField(columnName = JUMP_URL)
    public String jumpUrl; //该消息附带的跳转url

    @DatabaseField(columnName = CANCEL_MESSAGE_ID)
    public long cancelMessageId; //撤回单条消息时对应的ID

    @DatabaseField(columnName = CANCEL_GROUP_MESSAGE_ID)
    public long cancelGroupMessageId; //撤回群单条消息时对应的ID

    @DatabaseField(columnName = "extra")
    public String extra; //扩展字段

    @DatabaseField(columnName = "audio_download_path", dataType = DataType.STRING)
    public String audioDownloadPath; //本机的语音文件路径

    /**
     * Source bytes for getMsgRecord; replace them through setContent so the parsed cache stays in
     * step.
     */
    @DatabaseField(columnName = "content", dataType = DataType.BYTE_ARRAY)
    public byte[] content; //聊天内容，message转成的二进制存储
    /**
     * Parsed caches that are neither annotated nor serialized; they are rebuilt from the byte
     * columns on first access.
     */
    private transient Message.MsgRecord msgRecord;
    private transient Message.ImgMsg originImgMsg;
    private transient Message.ImgMsg compressedImgMsg;

    @DatabaseField(columnName = GAME_INVITE_ID)
    public long gameInviteId; //好友游戏邀请ID


    public static class ChatDao extends BaseDao<ChatModel, Long> {

        public ChatDao(ConnectionSource connectionSource, Class<ChatModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }


        /**
         * Splits the ids into batches of 50 and runs one OR query per batch. For example, 120 ids
         * give 2 full batches plus a remainder of 20, so 3 batches covering indexes [0,50),
         * [50,100) and [100,120). Results are keyed by row id, so duplicate ids collapse and ids
         * with no row are absent. A failing batch is printed and skipped while later batches still
         * run.
         */
        public HashMap<Long, ChatModel> queryByIdList(List<Long> idList) {
            HashMap<Long, ChatModel> mapResult = new HashMap<>();

            if (idList == null || idList.size() == 0) {
                return mapResult;
            }

            int batch = 50;
            int nonCountBatchNum = idList.size() / batch;
            int batchNum = nonCountBatchNum + (idList.size() % batch == 0 ? 0 : 1);

            for (int n = 0; n < batchNum; n++) {
                int startIndex = n * batch;
                int endIndex = (n + 1) * batch;
                if (endIndex > idList.size()) {
                    endIndex = idList.size();
                }

                QueryBuilder<ChatModel, Long> queryBuilder = queryBuilder();
                Where<ChatModel, Long> where = queryBuilder.where();
                try {
                    for (int i = startIndex; i < endIndex; i++) {
                        where.eq("id", idList.get(i));
                        // OR goes only between conditions; a trailing or() after the last eq would
                        // leave the Where incomplete.
                        if (i != endIndex - 1) {
                            where.or();
                        }
                    }

                    List<ChatModel> list = queryBuilder.query();
                    for (ChatModel model : list) {
                        mapResult.put(model.id, model);
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }


            return mapResult;
        }

        /**
         * 查询对应偏移的id
         */
        public long queryOffsetId(long targetId, long offset) {
            // Orders the conversation's rows newest id first, skips offset rows and takes one.
            // Offset 0 gives the newest id and offset 1 the one before it. Returns -1 when no row
            // exists at that offset or the query throws.
            try {
                List<ChatModel> list = queryBuilder().orderBy("id", false)
                        .offset(offset)
                        .limit(1l)
                        .where()
                        .eq(GROUP_ID, targetId)
                        .query();
                if (list != null && list.size() > 0) {
                    ChatModel model = list.get(0);
                    if (model != null) {
                        return model.id;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1L;
        }

        /**
         * 查询陌生人引导关注消息
         */
        public ChatModel queryStrangerGuideMessage(long targetId, long secondTargetId) {
            // First row of the stranger-guide message type matching both conversation ids, or null
            // when none exists or the query fails.
            try {
                return queryBuilder().where()
                        .eq("msg_type", ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode())
                        .and()
                        .eq(GROUP_ID, targetId)
                        .and()
                        .eq("group_second_id", secondTargetId)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 查询某个用户所有的真实会话
         */
        public ArrayList<ChatModel> queryRealChatByUserId(long userId, long limit) {
            // Takes the newest limit rows of successful private chat (type 0) with this user,
            // excluding msg types 4 and 5 and the not-friend, new-message-flag and stranger-guide
            // markers.
            ArrayList<ChatModel> array = new ArrayList<>();
            try {
                List<ChatModel> result = queryBuilder().orderBy("id", false)
                        .limit(limit)
                        .where()
                        .eq("type", 0)
                        .and()
                        .eq("state", State.SUCCESS.ordinal())
                        .and()
                        .eq(GROUP_ID, userId)
                        .and()
                        .notIn("msg_type", 4, 5, ChatMessageType.NOT_FRIEND_MSG.getCode(), ChatMessageType.NEW_MESSAGE_FLAG_MSG.getCode(), ChatMessageType.STRANGER_GUIDE_FOLLOW_MESSAGE.getCode())
                        .query();
                // The query returns rows newest first; copying them backwards hands callers the
                // same rows oldest first.
                for (int i = result.size() - 1; i >= 0; i--) {
                    array.add(result.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return array;
        }


        public ChatModel queryCanceledChatModel(int type, long groupId, long cancelMessageId, long cancelGroupMessageId) {
            try {
                // Mirrors the constructor, which fills cancelMessageId only for type 0 and
                // cancelGroupMessageId only for group rows. For example, type 1 matches
                // cancel_group_message_id against the cancelGroupMessageId argument, and the other
                // id is ignored.
                String canceledColumnValue = type == 0 ? CANCEL_MESSAGE_ID : CANCEL_GROUP_MESSAGE_ID;
                long canceledMessageId = type == 0 ? cancelMessageId : cancelGroupMessageId;

                return queryBuilder().where()
                        .eq("type", type)
                        .and()
                        .eq(GROUP_ID, groupId)
                        .and()
                        .eq(canceledColumnValue, canceledMessageId)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        public ChatModel querySameClientTid(int type, long targetId, long tid) {
            try {
                // First row with this type, conversation and client tid, or null when none exists
                // or the query fails.
                return queryBuilder().where()
                        .eq("type", type)
                        .and()
                        .eq(GROUP_ID, targetId)
                        .and()
                        .eq("client_tid", tid)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Narrower duplicate check that also requires the same msg_type and sender.
         */
        public ChatModel querySameClientTid(int type, int msgType, long targetId, long fromUserId, long tid) {
            try {
                return queryBuilder().where()
                        .eq("type", type)
                        .and()
                        .eq("msg_type", msgType)
                        .and()
                        .eq(GROUP_ID, targetId)
                        .and()
                        .eq("send_uid", fromUserId)
                        .and()
                        .eq("client_tid", tid)
                        .queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public ChatModel() {

    }

    public ChatModel(Message.MsgRecord msgRecord, long targetId, boolean readed, State state) {
        this.serverId = msgRecord.getMsgId();
        this.clientTid = msgRecord.getClientTid();

        // The checks run in priority order. A non-zero group id always yields type 1; otherwise
        // msgType 8 gives 2, 15 gives 4, and 24 or target 10000 gives 7. Everything else is 0. For
        // example, a record with a group id and msgType 8 becomes type 1, not 2.
        if (msgRecord.getGroupId() != 0) {
            this.type = 1;
            this.cancelGroupMessageId = msgRecord.getGroupMsgId();
        } else if (msgRecord.getMsgType() == 8) {
            this.type = 2;
        } else if (msgRecord.getMsgType() == 15) {
            this.type = 4;
        } else if (msgRecord.getMsgType() == 24 || targetId == 10000) {
            this.type = 7;
        } else {
            this.type = 0;
            // For private chat the server message id doubles as the recall key.
            this.cancelMessageId = msgRecord.getMsgId();
        }

        this.groupId = targetId;
        sendUid = msgRecord.getSendUid();
        // The full record is kept so getMsgRecord can rebuild every field not copied into columns.
        this.content = msgRecord.toByteArray();
        // Only msgType 1 and 40 fill text; both strip control characters first.
        if (msgRecord.getMsgType() == 1 && msgRecord.getContent() != null && msgRecord.getContent().getTextMsg() != null) {
            //过滤掉换行等控制unicode符号
            this.text = Utils.replaceControlUniCode(msgRecord.getContent().getTextMsg().getText());
        }

        if (msgRecord.getMsgType() == 40 && msgRecord.getContent() != null) {
            this.text = Utils.replaceControlUniCode(msgRecord.getContent().getInviteNewbieMsg().getText());
        }

        // The invite id is stored only when msgType 31 actually carries an invite-one-player
        // payload.
        if (msgRecord.getMsgType() == 31 && msgRecord.getContent() != null && msgRecord.getContent().hasInviteOnePlayerMsg()) {
            this.gameInviteId = msgRecord.getContent().getInviteOnePlayerMsg().getInviteId();
        }

        this.msgType = msgRecord.getMsgType();

        // Example: a record without a send time, built when currentTimeMillis is 5000, gets
        // localTimestamp 5.
        this.localTimestamp = (msgRecord.hasSendTimestamp() ? msgRecord.getSendTimestamp() : (int) (System.currentTimeMillis() / 1000l));
        // The row starts unread only when readed is false, msgType is 3, and the sender is not the
        // current account. For example, msgType 1 with readed false is still stored as read.
        this.isReaded = readed || (msgType != 3 || msgRecord.getSendUid() == AccountManager.getInstance().getUserId2());

        // msgType 25 forces the REVOCATION state whatever state was passed.
        this.state = this.msgType == 25 ? State.REVOCATION.ordinal() : state.ordinal();

        if (msgRecord.getMsgType() == 3 && msgRecord.getContent() != null && msgRecord.getContent().getAudioMsg() != null) {
            // The path is saved only when the file it names already exists; otherwise
            // audioDownloadPath stays null.
            String wxPath = AudioPlayList.getAudioFileId(msgRecord.getContent().getAudioMsg());
            if (!TextUtils.isEmpty(wxPath) && new File(wxPath).exists()) {
                this.audioDownloadPath = wxPath;
            }
        }

    }

    public ChatModel(HttpProxy.ChatWithRobotReq chatWithRobotReq) {

    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public int getMsgType() {
        // A recalled state overrides the stored type, so recalled rows always report the recall
        // message code.
        if (state == BaseChatModel.State.REVOCATION.ordinal()) {
            return ChatMessageType.REVOCATION_MSG.getCode();
        }

        // Assistant records map to a display type from the config entry for their assistant id. An
        // image wins over style "1", which wins over plain text; a missing config entry also gives
        // plain text.
        if (msgType == 24 && getMsgRecord() != null && getMsgRecord().getContent().hasAssistantMsg()) {
            AssitantConf.AssistantMsgConf assistantMsgConf = ConfigUtil.getAssistantMsgConf(getMsgRecord().getContent().getAssistantMsg().getId());
            if (assistantMsgConf != null && !TextUtils.isEmpty(assistantMsgConf.getImg())) {
                return ChatMessageType.ASSISTANT_IMG_AND_TEXT_MSG.getCode();
            }
            if (assistantMsgConf != null && "1".equals(assistantMsgConf.getStyle())) {
                return ChatMessageType.ASSISTANT_TEXT_WITH_JUMP_MSG.getCode();
            }
            return ChatMessageType.ASSISTANT_TEXT_MSG.getCode();
        }

        return msgType;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public Message.MsgRecord getMsgRecord() {
        // Parses once and caches. A parse failure caches an empty record so later calls do not
        // retry, and a null content yields null.
        if (msgRecord == null && content != null) {
            try {
                msgRecord = Message.MsgRecord.parseFrom(content);
            } catch (Exception e) {
                e.printStackTrace();
                msgRecord = Message.MsgRecord.newBuilder().build();
            }
        }
        return msgRecord;
    }



    @Override
    public Message.ImgMsg getOriginImgMsg() {
        // Same lazy parse-and-cache rule as getMsgRecord, applied to the large image bytes.
        if (originImgMsg == null && originImageBytes != null) {
            try {
                originImgMsg = Message.ImgMsg.parseFrom(originImageBytes);
            } catch (Exception e) {

                e.printStackTrace();
                originImgMsg = Message.ImgMsg.newBuilder().build();
            }
        }

        return originImgMsg;
    }

    public Message.ImgMsg getCompressedImgMsg() {
        // Same lazy parse-and-cache rule, applied to the compressed image bytes.
        if (compressedImgMsg == null && compressedImageBytes != null) {
            try {
                compressedImgMsg = Message.ImgMsg.parseFrom(compressedImageBytes);
            } catch (Exception e) {

                e.printStackTrace();
                compressedImgMsg = Message.ImgMsg.newBuilder().build();
            }
        }

        return compressedImgMsg;
    }



    @Override
    public boolean isReaded() {
        return isReaded;
    }

    @Override
    public void setReaded(boolean isReaded) {
        this.isReaded = isReaded;
    }

    @Override
    public boolean isSelf() {
        // Compares the sender with the account id that the constructor also uses when deciding the
        // initial read flag.
        return sendUid == AccountManager.getInstance().getUserId2();
    }

    @Override
    public String getAudioDownloadPath() {
        return audioDownloadPath;
    }

    @Override
    public long getGroupId() {
        return groupId;
    }

    @Override
    public long getSendUid() {
        return sendUid;
    }

    @Override
    public int getLocalTimestamp() {
        return localTimestamp;
    }

    @Override
    public void setAudioDownloadPath(String audioDownloadPath) {
        this.audioDownloadPath = audioDownloadPath;
    }

    @Override
    public BaseDao getDao() {
        // Gives the shared chat DAO from DatabaseHelper rather than a new instance.
        return DatabaseHelper.getChatDao();
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public void setContent(byte[] content) {
        this.content = content;
        // Drops the cached record so the next getMsgRecord parses the new bytes.
        this.msgRecord = null;
    }

    @Override
    public long getClientTid() {
        return clientTid;
    }

    @Override
    public void setMsgType(int msgType) {
        // Changes only the column; the bytes in content keep their original type.
        this.msgType = msgType;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    @Override
    public void setLocalTimestamp(int timestamp) {
        this.localTimestamp = timestamp;
    }

    public Message.ImgMsg getImgMsgForViewer() {
        Message.ImgMsg imgMsg = null;
        // Prefers the large image when it has a non-empty URL; otherwise it falls back to the
        // image inside the message record.
        if (getOriginImgMsg() != null && !TextUtils.isEmpty(getOriginImgMsg().getImgUrl())) {
            imgMsg = getOriginImgMsg();
        } else {
            imgMsg = getMsgRecord().getContent().getImgMsg();
        }
        return imgMsg;
    }

    @Override
    public String toString() {
        // Uses getMsgType, so the printed type is the remapped display type, not necessarily the
        // stored column.
        return "ChatModel:{id:" + id + ",type:" + getType() + ",msgType:" + getMsgType()
                + ",groupId:" + getGroupId() + ",sendUid:" + getSendUid() + ",text:" + getText() + "}";
    }
}
