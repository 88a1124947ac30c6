/*
 * Stores the chat messages of one kind of room as ORMLite rows in the kaihei_chat table, with a
 * nested DAO for the lookups the chat code needs. The constructor turns an incoming MsgRecord into
 * a row: it keeps the raw protobuf bytes, pulls out the text, sender, timestamp and read state,
 * and records a voice file path when the file already exists on disk. The getters rebuild protobuf
 * objects from the stored byte columns only when first asked. They cache the result in unpersisted
 * fields, and setContent drops the caches that depend on content.
 */
package com.tencent.solromex.social.core.database.chat;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Message.ImgMsg;
import solromex.Message.MsgRecord;
import solromex.Room.CallAction;
import solromex.Room.SmobaGiveGiftAction;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/**
 * The daoClass attribute makes ORMLite build KaiheiRoomChatDao through its (ConnectionSource,
 * Class) constructor, so that signature must stay as it is.
 */
@DatabaseTable(tableName = KaiheiRoomChatModel.TABLE_NAME, daoClass = KaiheiRoomChatModel.KaiheiRoomChatDao.class)
public class KaiheiRoomChatModel extends BaseChatModel {

    /**
     * These constants serve both as column names in the annotations and as keys in the DAO
     * queries, so renaming one's value renames the stored column as well.
     */
    public static final String TABLE_NAME = "kaihei_chat";
    public static final String SEX = "sex";
    public static final String JOIN_USER_STATUS_ID = "join_user_status_id";
    public static final String JOIN_USER_BEHAVIOR_ID = "join_user_behavior_id";
    public static final String ORIGIN_IMAGE = "origin_image";
    public static final String COMPRESSED_IMAGE = "compressed_image";
    public static final String SMOBA_ENDED_ACTION_DATA = "smoba_ended_action_data";
    public static final String SMOBA_ENDED_CALL_ACTION_BYTE_DATA = "smoba_ended_call_action_byte_data";
    public static final String CALLER_UID = "caller_uid";
    public static final String SMOBA_ENDED_ROOM_SEQ_NO = "smoba_ended_room_seq_no";
    public static final String EXPERT_SETTLE_MENT_LIST = "expert_settle_ment_list";
    public static final String EVENT_NO = "event_no";
    public static final String SMOBA_GAME_MODE = "game_mode";
    public static final String SMOBA_EXPECTED_NEXT_WIN_RATE = "smoba_expected_next_win_rate";
    public static final String USER_TAG_ID_LIST = "user_tag_id_list";
    public static final String NEED_SHOW_FOLLOW = "need_show_follow";

    /**
     * The database assigns this value on insert, so a model that has not been saved holds 0. Since
     * equals and hashCode use only this field, two unsaved models compare equal.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    public long id;
    @DatabaseField(columnName = "server_id")
    public long serverId;
    @DatabaseField(columnName = "client_tid")
    public long clientTid;
    @DatabaseField(columnName = "group_id")
    public long groupId;
    @DatabaseField(columnName = "group_second_id")
    public long groupSecondId;
    @DatabaseField(columnName = "type")
    public int type;
    @DatabaseField(columnName = "send_uid")
    public long sendUid;
    /**
     * These are the full serialized bytes of the message. getMsgRecord parses them as a MsgRecord
     * and getGiftAction parses the same bytes as a SmobaGiveGiftAction.
     */
    @DatabaseField(columnName = "content", dataType = DataType.BYTE_ARRAY)
    public byte[] content;
    @DatabaseField(columnName = "text")
    public String text;
    @DatabaseField(columnName = "msg_type")
    public int msgType;
    /**
     * This is in seconds, not milliseconds, which matches the constructor's fallback of
     * currentTimeMillis divided by 1000.
     */
    @DatabaseField(columnName = "local_timestamp")
    public int localTimestamp;
    //是否已读
    @DatabaseField(columnName = "is_readed", dataType = DataType.BOOLEAN)
    public boolean isReaded;
    //消息状态
    @DatabaseField(columnName = "state")
    public int state;
    //消息语音下载后，本地路径
    @DatabaseField(columnName = "audio_download_path", dataType = DataType.STRING)
    public String audioDownloadPath;

    @DatabaseField(columnName = SEX, dataType = DataType.INTEGER)
    public int sex;

    @DatabaseField(columnName = JOIN_USER_STATUS_ID)
    public int joinUserStatusId;

    @DatabaseField(columnName = JOIN_USER_BEHAVIOR_ID)
    public int joinUserBehaviorId;

    @DatabaseField(columnName = ORIGIN_IMAGE, dataType = DataType.BYTE_ARRAY)
    public byte[] originImageBytes;

    @DatabaseField(columnName = COMPRESSED_IMAGE, dataType = DataType.BYTE_ARRAY)
    public byte[] compressedImageBytes;

    @DatabaseField(columnName = SMOBA_ENDED_ACTION_DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] smobaEndedActionData;

    @DatabaseField(columnName = CALLER_UID)
    public long callerUid;

    @DatabaseField(columnName = EVENT_NO)
    public int eventNo;

    /**
     * The map is stored as a Java-serialized blob. Each value holds the bytes of one CallAction,
     * which getCallMap decodes under the same key.
     */
    @DatabaseField(columnName = SMOBA_ENDED_CALL_ACTION_BYTE_DATA, dataType = DataType.SERIALIZABLE)
    public HashMap<Integer, byte[]> smobaEndedCallByteHashMap;

    @DatabaseField(columnName = SMOBA_ENDED_ROOM_SEQ_NO)
    public long endedRoomSeqNo;

    @DatabaseField(columnName = EXPERT_SETTLE_MENT_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<byte[]> expertSettleMentList;

    @DatabaseField(columnName = SMOBA_GAME_MODE)
    public int gameMode;

    @DatabaseField(columnName = SMOBA_EXPECTED_NEXT_WIN_RATE)
    public int smobaExpectedNextWinRate;

    @DatabaseField(columnName = USER_TAG_ID_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<Integer> tagIdList;

    @DatabaseField(columnName = NEED_SHOW_FOLLOW)
    public boolean needShowFollow;

    public KaiheiRoomChatModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        KaiheiRoomChatModel that = (KaiheiRoomChatModel) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public static class KaiheiRoomChatDao extends BaseDao<KaiheiRoomChatModel, Long> {

        public KaiheiRoomChatDao(ConnectionSource connectionSource, Class<KaiheiRoomChatModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

        /**
         * The method returns the first row whose client_tid matches. It returns null both when no
         * row matches and when the query throws.
         */
        public KaiheiRoomChatModel queryByClientTid(long clientTid) {
            KaiheiRoomChatModel ret = null;
            try {
                ret = this.queryBuilder().where().eq("client_tid", clientTid).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * This overload and the next one differ only by the type of the second argument. An int
         * argument selects this event_no lookup, while a long selects the ended room sequence
         * lookup, so the argument's declared type decides which column is searched.
         */
        public KaiheiRoomChatModel query(long groupId, int eventNo) {
            try {
                return DatabaseHelper.getKaiheiRoomChatDao().queryBuilder().where().eq("group_id", groupId).and().eq(EVENT_NO, eventNo).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This finds the row saved for an ended match by its room sequence number. On no match or
         * on an error it returns null.
         */
        public KaiheiRoomChatModel query(long groupId, long roomSeqNo) {
            try {
                return DatabaseHelper.getKaiheiRoomChatDao().queryBuilder().where().eq("group_id", groupId).and().eq(SMOBA_ENDED_ROOM_SEQ_NO, roomSeqNo).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * This finds the user-enter message that a given user sent in a room. The method filters
         * on room, sender and that one message type code, and returns null on no match or on any
         * exception.
         */
        public KaiheiRoomChatModel queryUserEnterModel(long roomId, long userId) {
            try {
                return DatabaseHelper.getKaiheiRoomChatDao().queryBuilder().where().eq("group_id", roomId).and().eq("send_uid", userId).and().eq("msg_type", ChatMessageType.KAIHEI_ROOM_USER_ENTER_MSG.getCode()).queryForFirst();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * The state is stored by its ordinal, so reordering the constants of State changes how rows
     * already saved are read back.
     */
    public KaiheiRoomChatModel(MsgRecord msg, boolean fromSelf, long roomId, State state) {
        this.serverId = msg.getMsgId();
        this.clientTid = msg.getClientTid();
        this.groupId = roomId;
        this.type = 0;
        this.sendUid = msg.getSendUid();
        this.content = msg.toByteArray();
        // Only type 1 messages get a text value, with control Unicode characters removed. For
        // every other type, text stays null.
        if (msg.getMsgType() == 1 && msg.getContent() != null && msg.getContent().getTextMsg() != null) {
            this.text = Utils.replaceControlUniCode(msg.getContent().getTextMsg().getText());
        }
        this.msgType = msg.getMsgType();
        // If the record has no send timestamp, the current time is used in seconds. For example,
        // 1700000000123 ms becomes 1700000000.
        this.localTimestamp = msg.hasSendTimestamp() ? msg.getSendTimestamp() : (int) (System.currentTimeMillis() / 1000);
        // only received voice messages start out unread
        this.isReaded = fromSelf || msgType != 3;
        this.state = state.ordinal();

        // For a type 3 message, the audio file id is used directly as a file path. It is kept as
        // audioDownloadPath only when that file already exists, and otherwise the field stays null
        // so the audio can be fetched later.
        if (msg.getMsgType() == 3 && msg.getContent() != null && msg.getContent().getAudioMsg() != null) {
            String srcAudioFileId = AudioPlayList.getAudioFileId(msg.getContent().getAudioMsg());
            if (!TextUtils.isEmpty(srcAudioFileId)) {
                File audioFile = new File(srcAudioFileId);
                if (audioFile.exists()) {
                    this.audioDownloadPath = srcAudioFileId;
                }
            }
        }
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

    @Override
    public long getId() {
        return id;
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
        // This compares the sender with the signed-in account's id each time it is called, so the
        // answer follows the account that is currently logged in.
        return sendUid == AccountManager.getInstance().getUserId2();
    }

    @Override
    public String getAudioDownloadPath() {
        return this.audioDownloadPath;
    }

    @Override
    public int getState() {
        return state;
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
    public BaseDao getDao() {
        return DatabaseHelper.getKaiheiRoomChatDao();
    }

    @Override
    public void setAudioDownloadPath(String downloadPath) {
        this.audioDownloadPath = downloadPath;
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * These caches carry no DatabaseField annotation, so they are never persisted. They are
     * rebuilt the first time a getter runs after loading or after setContent.
     */
    private MsgRecord msgRecord;
    private ImgMsg originImgMsg;
    private SmobaGiveGiftAction giftAction;
    private HashMap<Integer, CallAction> callMapCache;

    @Override
    public ImgMsg getOriginImgMsg() {
        // When originImageBytes is null, this returns null. When the bytes fail to parse, an empty
        // ImgMsg is cached instead, so the parse is not retried and callers get a non-null value.
        if (originImgMsg == null && originImageBytes != null) {
            try {
                originImgMsg = ImgMsg.parseFrom(originImageBytes);
            } catch (Exception e) {
                e.printStackTrace();
                originImgMsg = ImgMsg.newBuilder().build();
            }
        }
        return originImgMsg;
    }

    public ImgMsg getImgMsgForViewer() {
        // The original image is used only if it exists and has a non-empty URL. Otherwise the
        // image embedded in the message record is returned.
        if (getOriginImgMsg() != null && !TextUtils.isEmpty(getOriginImgMsg().getImgUrl())) {
            return getOriginImgMsg();
        }
        return getMsgRecord().getContent().getImgMsg();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setLocalTimestamp(int localTimestamp) {
        this.localTimestamp = localTimestamp;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public byte[] getContent() {
        return content;
    }

    @Override
    public void setContent(byte[] content) {
        this.content = content;
        // Both caches come from content, so they are cleared here and the next getter parses the
        // new bytes again. originImgMsg and callMapCache come from other columns and are left as
        // they are.
        this.msgRecord = null;
        this.giftAction = null;
    }

    @Override
    public int getSex() {
        return sex;
    }

    @Override
    public long getClientTid() {
        return clientTid;
    }

    @Override
    public MsgRecord getMsgRecord() {
        if (msgRecord == null) {
            try {
                // If parsing fails, an empty MsgRecord is cached in its place. Callers therefore
                // always get a non-null record, but its fields may all be defaults.
                msgRecord = MsgRecord.parseFrom(content);
            } catch (Exception e) {
                e.printStackTrace();
                msgRecord = MsgRecord.newBuilder().build();
            }
        }
        return msgRecord;
    }

    public SmobaGiveGiftAction getGiftAction() {
        if (giftAction == null) {
            try {
                // This parses the same content bytes as a gift action. A failure caches an empty
                // action rather than throwing.
                giftAction = SmobaGiveGiftAction.parseFrom(content);
            } catch (Exception e) {
                e.printStackTrace();
                giftAction = SmobaGiveGiftAction.newBuilder().build();
            }
        }
        return giftAction;
    }

    public HashMap<Integer, CallAction> getCallMap() {
        // The map is built once and then cached, so later changes to smobaEndedCallByteHashMap are
        // not seen by this method. It returns null when the stored map is null.
        if (callMapCache == null && smobaEndedCallByteHashMap != null) {
            callMapCache = new HashMap<Integer, CallAction>();
            for (int key : smobaEndedCallByteHashMap.keySet()) {
                try {
                    // An entry whose bytes fail to parse is logged and skipped. The result can
                    // therefore hold fewer keys than the stored map.
                    CallAction callAction = CallAction.parseFrom(smobaEndedCallByteHashMap.get(key));
                    callMapCache.put(key, callAction);
                } catch (Exception e) {
                    Logger.d("KaiheiRoomChatModel", "parse callAction failed.", e);
                }
            }
        }
        return callMapCache;
    }
}
