/*
 * Stores chat messages for two kinds of rooms in the fm_chat table through ORMLite and exposes
 * them through the BaseChatModel interface. The constructors copy fields from server records of
 * the Chat or GameMisc types. They keep the protobuf content both parsed and as bytes, and choose
 * the display text by raw message type. Only the byte columns come back from a database load, so
 * the getters parse content and battle results again lazily. The from flag, set by the int-taking
 * constructors, decides how message type, view type, audio path and outgoing record are reported.
 */
package com.tencent.solromex.social.core.database.fm;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTable;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.module.chat.message.AudioPlayList;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.BattleCfm;
import solromex.BattleQsm;
import solromex.BattleSnake;
import solromex.Chat;
import solromex.GameMisc;
import solromex.Message;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

@DatabaseTable(daoClass = FMChatModel.FMChatDao.class, tableName = FMChatModel.TABLE_NAME)
public class FMChatModel extends BaseChatModel {
    /**
     * Shared counter for local ids of audio messages built from game records. Each such message
     * takes the next lower value, so the first gets Integer.MAX_VALUE - 1 and the second
     * Integer.MAX_VALUE - 2, across all instances.
     */
    private static int audioId = Integer.MAX_VALUE;

    /**
     * Typed DAO for this table, keyed by Long and named as daoClass in the table annotation so
     * ORMLite builds it for this model.
     */
    public static class FMChatDao extends BaseDao<FMChatModel, Long> {
        public FMChatDao(ConnectionSource connectionSource, Class<FMChatModel> dataClass) throws SQLException {
            super(connectionSource, dataClass);
        }

    }

    public static final String TABLE_NAME = "fm_chat";

    //fm_chat table column
    public static final String ID = "id";
    public static final String SERVER_ID = "server_id";
    public static final String STATE = "state";
    public static final String ROOM_ID = "room_id";
    public static final String SENDER_UID = "send_uid";
    public static final String RECEIVE_UID = "receive_uid";
    public static final String TIMESTAMP = "timestamp";
    public static final String FM_MESSAGE_TYPE = "fm_message_type";
    public static final String GAME_ID = "game_id";
    public static final String TEXT = "text";
    public static final String GIFT_COUNT = "gift_count";
    public static final String ANI_EMOJI_ID = "ani_emoji_id";
    public static final String CHAT_MSG_CONTENT = "chat_msg_content";
    public static final String APP_GAME_ENDED_ACTION_DATA = "app_game_ended_action_data";
    public static final String BATTLE_ROUTE_INFO = "battle_route_info";
    public static final String BATTLE_RESULT_INFO = "battle_result_info";

    public static final String NEED_SHOW_FOLLOW = "need_show_follow";
    public static final String NEED_SHOW_NICK_HEADER = "need_show_nick_header";
    public static final String GIFT_ID = "gift_id";
    public static final String EMOJI_ACTION_RESULT = "emoji_action_result";
    public static final String GIFT_SENDER_UID = "gift_sender_uid";
    public static final String GIFT_RECEIVER_UID = "gift_receiver_uid";
    public static final String ANCHOR_TRUTH_APPLY_UID = "anchor_truth_apply_uid";
    public static final String ANCHOR_TRUTH_CHOSEN_UID_LIST = "anchor_truth_chosen_uid_list";
    public static final String ANCHOR_TRUTH_TOPIC_ID = "anchor_truth_topic_id";
    public static final String DESCRIPTION = "description";
    public static final String GAME_APPLY_UID = "game_apply_uid";
    public static final String GAME_EXTRA_TEXT = "game_extra_text";
    public static final String GAME_ROUND_NO = "game_round_no";
    public static final String GAME_SUB_EXTRA_TEXT = "game_sub_extra_text";
    public static final String GAME_TEXT_COLOR = "game_text_color";
    public static final String GAME_UBB_TEXT = "game_ubb_text";
    public static final String JOIN_USER_BEHAVIOR_ID = "join_user_behavior_id";
    public static final String JOIN_USER_STATUS_ID = "join_user_status_id";
    public static final String MODE_ID = "mode_id";
    public static final String USER_TAG_ID_LIST = "user_tag_id_list";

    /**
     * Not a column: caches whichever battle result was parsed last from appGameEndedActionData.
     * Each battle getter checks for its own type with instanceof and parses again otherwise, so
     * calling different getters in turn parses every time.
     */
    private Object appGameEndResult;

    @DatabaseField(columnName = NEED_SHOW_FOLLOW)
    public boolean needShowFollow;

    @DatabaseField(columnName = USER_TAG_ID_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<Integer> tagIdList;

    /**
     * Stays -1 unless a caller or a loaded row sets it.
     */
    @DatabaseField(columnName = MODE_ID)
    public int modeId = -1;

    @DatabaseField(columnName = ANCHOR_TRUTH_TOPIC_ID)
    public int anchorTruthTopicId;

    @DatabaseField(columnName = ANCHOR_TRUTH_APPLY_UID)
    public long anchorTruthApplyUid;

    @DatabaseField(columnName = ANCHOR_TRUTH_CHOSEN_UID_LIST, dataType = DataType.SERIALIZABLE)
    public ArrayList<Long> anchorTruthChosenUidList;

    @DatabaseField(columnName = NEED_SHOW_NICK_HEADER)
    public boolean needShowNickHeader;

    @DatabaseField(columnName = DESCRIPTION)
    public String description;

    /**
     * Generated by the database on insert. The game constructor overwrites it for audio messages
     * with a value from audioId.
     */
    @DatabaseField(columnName = ID, generatedId = true)
    public long id;

    @DatabaseField(columnName = SERVER_ID)
    public long serverId;

    /**
     * Holds a State ordinal; both record constructors set SUCCESS.
     */
    @DatabaseField(columnName = STATE)
    public int state;

    @DatabaseField(columnName = ROOM_ID)
    public long roomId;

    @DatabaseField(columnName = GAME_ID)
    public int gameId;

    @DatabaseField(columnName = SENDER_UID)
    public long senderUid;

    @DatabaseField(columnName = RECEIVE_UID)
    public long receiveUid;

    /**
     * Copied from the server record and also returned and set as the local timestamp.
     */
    @DatabaseField(columnName = TIMESTAMP)
    public int timestamp;

    /**
     * Raw server message type; getMsgType may map it to a ChatMessageType code in anchor rooms.
     */
    @DatabaseField(columnName = FM_MESSAGE_TYPE)
    public int fmMessageType;

    @DatabaseField(columnName = TEXT)
    public String text;

    @DatabaseField(columnName = "audio_download_path", dataType = DataType.STRING)
    public String audioDownloadPath;
    /**
     * Serialized MsgContent, the only persisted copy of the content, which getChatMsgContent
     * parses back when needed.
     */
    @DatabaseField(columnName = CHAT_MSG_CONTENT, dataType = DataType.BYTE_ARRAY)
    public byte[] chatMsgContentBytes;

    @DatabaseField(columnName = APP_GAME_ENDED_ACTION_DATA, dataType = DataType.BYTE_ARRAY)
    public byte[] appGameEndedActionData;

    @DatabaseField(columnName = BATTLE_ROUTE_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] battleRouteInfo;

    @DatabaseField(columnName = BATTLE_RESULT_INFO, dataType = DataType.BYTE_ARRAY)
    public byte[] battleResultInfo;

    /**
     * Parsed form of chatMsgContentBytes, held in memory only, so it is null after a database load
     * until getChatMsgContent runs.
     */
    private Message.MsgContent chatMsgContent;

    /**
     * Original game record used by getMsgRecord for home page rooms. It is transient and not a
     * column, so a reloaded row does not have it.
     */
    private transient GameMisc.GameChatMsgRecord msgRecord;

    @DatabaseField(columnName = GIFT_COUNT)
    public int giftCount;

    @DatabaseField(columnName = ANI_EMOJI_ID)
    public int aniEmojiId;

    @DatabaseField(columnName = GIFT_ID)
    public int giftId;

    @DatabaseField(columnName = GAME_ROUND_NO)
    public int gameRoundNo;

    @DatabaseField(columnName = GAME_APPLY_UID)
    public long gameApplyUid;

    @DatabaseField(columnName = EMOJI_ACTION_RESULT)
    public int emojiActionResult;
    @DatabaseField(columnName = GAME_EXTRA_TEXT)
    public String gameExtraText;
    @DatabaseField(columnName = GAME_SUB_EXTRA_TEXT)
    public String gameSubExtraText;
    @DatabaseField(columnName = GAME_TEXT_COLOR)
    public String gameTextColor;
    @DatabaseField(columnName = GAME_UBB_TEXT)
    public String gameUbbText;


    @DatabaseField(columnName = GIFT_SENDER_UID)
    public long giftSenderUid;

    @DatabaseField(columnName = GIFT_RECEIVER_UID)
    public long giftReceiverUid;

    @DatabaseField(columnName = JOIN_USER_STATUS_ID)
    public int joinUserStatusId;

    @DatabaseField(columnName = JOIN_USER_BEHAVIOR_ID)
    public int joinUserBehaviorId;

    public HashMap<Long, Integer> callMap = new HashMap<>();

    /**
     * Serialized ImgMsg, not a column, parsed on first use by getOriginImgMsg.
     */
    public byte[] originImageBytes;

    private Message.ImgMsg originImgMsg;

    /**
     * Not persisted; getClientTid also returns it.
     */
    private long uploadImageKey;

    /**
     * Not a column, so every row read through the no-argument constructor comes back as
     * ANCHOR_ROOM; only the int-taking constructors set HOME_PAGE_ROOM.
     */
    public From from = From.ANCHOR_ROOM;
    public enum From{
        ANCHOR_ROOM,
        HOME_PAGE_ROOM
    }

    public FMChatModel(){
    }

    public FMChatModel(int gameId){
        from = From.HOME_PAGE_ROOM;
        this.gameId = gameId;
    }

    /**
     * Builds an anchor-room message from a Chat record and leaves from at ANCHOR_ROOM. Text is
     * filled only for type 1, from the text message, and type 21, from the key lyric.
     */
    public FMChatModel(Chat.ChatMsgRecord chatMsgRecord, long roomId){
        this.roomId = roomId;
        serverId = chatMsgRecord.getMessageId();
        senderUid = chatMsgRecord.getSendUid();
        timestamp = chatMsgRecord.getTimestamp();
        fmMessageType = chatMsgRecord.getMsgType();
        state = State.SUCCESS.ordinal();
        if(chatMsgRecord.getContent() != null){
            chatMsgContentBytes = chatMsgRecord.getContent().toByteArray();
            chatMsgContent = chatMsgRecord.getContent();
            // 1: text message, 21: music slice message
            if(fmMessageType == 1){
                text = chatMsgContent.getTextMsg().getText();
            }else if(fmMessageType == 21){
                text = chatMsgContent.getMusicSliceMsg().getKeyLyric();
            }
        }
    }

    /**
     * Builds a home-page message from a game record. Besides types 1 and 21, type 33 gets a
     * generated join line and type 3 gets an audio path and a local id.
     */
    public FMChatModel(GameMisc.GameChatMsgRecord chatMsgRecord, int gameId){
        from = From.HOME_PAGE_ROOM;
        this.gameId = gameId;
        serverId = chatMsgRecord.getMessageId();
        senderUid = chatMsgRecord.getSendUid();
        timestamp = chatMsgRecord.getTimestamp();
        fmMessageType = chatMsgRecord.getMsgType();
        state = State.SUCCESS.ordinal();
        setGameMiscMsgRecord(chatMsgRecord);
        if(chatMsgRecord.getContent() != null){
            chatMsgContentBytes = chatMsgRecord.getContent().toByteArray();
            chatMsgContent = chatMsgRecord.getContent();
            // 1: text, 21: music slice, 33: game chat, 3: audio
            if(fmMessageType == 1){
                text = chatMsgContent.getTextMsg().getText();
            }else if(fmMessageType == 21){
                text = chatMsgContent.getMusicSliceMsg().getKeyLyric();
            } else if (fmMessageType == 33){
                text = getGameChatMsg(chatMsgRecord, gameId);
            } else if(fmMessageType == 3){
                if(chatMsgRecord.getContent() != null){
                    if(chatMsgRecord.getContent().getAudioMsg() != null){
                        // The path is kept only if the file already exists on disk; otherwise
                        // audioDownloadPath stays null.
                        String path = AudioPlayList.getAudioFileId(chatMsgRecord.getContent().getAudioMsg());
                        if(!TextUtils.isEmpty(path)){
                            File file = new File(path);
                            if(file.exists()){
                                audioDownloadPath = path;
                            }
                        }
                        // Takes the value one below the counter and then lowers the counter,
                        // whether or not the file was found.
                        id = audioId - 1;
                        audioId--;
                    }
                }
            }
        }

    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public long getServerId() {
        return serverId;
    }

    /**
     * Maps raw types 1, 6, 21 and 2 to ChatMessageType codes only in anchor rooms. Other types,
     * and every type in home page rooms, pass through unchanged. For example, type 1 in an anchor
     * room gives FM_TEXT_MESSAGE's code, while the same type in a home page room gives 1.
     */
    @Override
    public int getMsgType() {
        if(from == From.ANCHOR_ROOM){
            if(fmMessageType == 1){
                return ChatMessageType.FM_TEXT_MESSAGE.getCode();
            }else if(fmMessageType == 6){
                return ChatMessageType.FM_INVITE_MESSAGE.getCode();
            }else if(fmMessageType == 21){
                return ChatMessageType.ANCHOR_MUSIC_MSG.getCode();
            }else if(fmMessageType == 2){
                return ChatMessageType.ANCHOR_IMAGE_MSG.getCode();
            }
        }
        return fmMessageType;
    }

    @Override
    public void setMsgType(int msgType) {
        fmMessageType = msgType;
    }

    /**
     * Returns 8 for home page rooms and 3 for anchor rooms.
     */
    @Override
    public int getType() {
        if(from == From.HOME_PAGE_ROOM){
            return 8;
        }
        return 3;
    }

    @Override
    public void setContent(byte[] bytes) {

    }

    /**
     * Every message counts as read, and setReaded ignores its argument.
     */
    @Override
    public boolean isReaded() {
        return true;
    }

    @Override
    public void setReaded(boolean isReaded) {

    }

    /**
     * For home page rooms, builds an outgoing record with message id 0, the current user as
     * sender, the raw type and the content of the stored game record, so setGameMiscMsgRecord must
     * have run first. Anchor rooms get null.
     */
    @Override
    public Message.MsgRecord getMsgRecord() {
        if(from == From.HOME_PAGE_ROOM){
            GameMisc.GameChatMsgRecord msg = getGameMiscMsgRecord();
            return Message.MsgRecord.newBuilder()
                    .setMsgId(0)
                    .setSendUid(AccountManager.getInstance().getUserId2())
                    .setMsgType(fmMessageType)
                    .setContent(msg.getContent()).build();
        }else{
            return null;
        }
    }

    public void setGameMiscMsgRecord(GameMisc.GameChatMsgRecord msg){
        msgRecord = msg;
    }

    public GameMisc.GameChatMsgRecord getGameMiscMsgRecord(){
        return msgRecord;
    }

    @Override
    public boolean isSelf() {
        return senderUid == AccountManager.getInstance().getUserId2();
    }

    /**
     * Only type 3 messages in home page rooms report a path. Everything else gets null, even when
     * audioDownloadPath is set.
     */
    @Override
    public String getAudioDownloadPath() {
        if(from == From.HOME_PAGE_ROOM){
            if(fmMessageType == 3){
              return audioDownloadPath;
            }
        }
        return null;
    }

    @Override
    public void setAudioDownloadPath(String path) {
        audioDownloadPath = path;
    }

    public long getUploadImageKey() {
        return uploadImageKey;
    }

    public void setUploadImageKey(long uploadImageKey) {
        this.uploadImageKey = uploadImageKey;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getGroupId() {
        return roomId;
    }

    @Override
    public long getSendUid() {
        return senderUid;
    }

    @Override
    public int getLocalTimestamp() {
        return timestamp;
    }

    @Override
    public void setLocalTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public BaseDao getDao() {
        return DatabaseHelper.getFMChatDao();
    }

    @Override
    public String getText() {
        return text;
    }

    /**
     * Returns an empty array rather than chatMsgContentBytes; content is read through
     * getChatMsgContent.
     */
    @Override
    public byte[] getContent() {
        return new byte[0];
    }

    /**
     * Reuses the upload image key as the client tid.
     */
    @Override
    public long getClientTid() {
        return uploadImageKey;
    }

    public String getGameSubExtraText() {
        return gameSubExtraText;
    }

    /**
     * Takes the join uid from the game chat message, or 0 when that message is null. It looks the
     * user up in local storage, then through fetchUserInfoSingle, and appends a fixed suffix to
     * the shown name, or to the uid as text when no user is found. Returns an empty string when
     * the record has no content.
     */
    private String getGameChatMsg(GameMisc.GameChatMsgRecord chatMsgRecord, int gameId) {
        String res = "";
        if(chatMsgRecord.getContent() != null) {
            long uin = 0;
            Message.GameChatMsg gameChatMsg = chatMsgRecord.getContent().getGameChatMsg();
            if (gameChatMsg != null ) {
                uin = gameChatMsg.getJoinRoomMsg().getJoinUid();
            }
            AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uin);
            if (userInfo == null) {
                userInfo = UserInfoManager.fetchUserInfoSingle(uin, null);
            }
            res = userInfo != null ? userInfo.getShowName() + " 加入群聊"
                    : String.valueOf(uin) + " 加入群聊";
        }
        return res;
    }


    /**
     * Recomputes text from the parsed content with control characters replaced. It does nothing
     * while the content is unparsed, so call getChatMsgContent first after a database load.
     */
    public void doReplaceControlChars(){
        if(chatMsgContent != null) {
            if (fmMessageType == 1) {
                text = Utils.replaceControlUniCode(chatMsgContent.getTextMsg().getText());
            } else if (fmMessageType == 21) {
                text = Utils.replaceControlUniCode(chatMsgContent.getMusicSliceMsg().getKeyLyric());
            }
        }
    }

    /**
     * Prefers the original image when it parsed and has a non-empty URL; otherwise it falls back
     * to the image in the chat content.
     */
    public Message.ImgMsg getImgMsgForViewer(){
        if(getOriginImgMsg() != null && !TextUtils.isEmpty(getOriginImgMsg().getImgUrl())){
            return getOriginImgMsg();
        }else{
            return getChatMsgContent().getImgMsg();
        }
    }

    /**
     * Parses the stored bytes once and caches the result. A parse failure is printed and leaves
     * null, so the next call tries again.
     */
    public Message.MsgContent getChatMsgContent() {
        if(chatMsgContentBytes != null && chatMsgContent == null){
            try {
                chatMsgContent = Message.MsgContent.parseFrom(chatMsgContentBytes);
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }
        return chatMsgContent;
    }

    /**
     * Replaces both the bytes and the parsed content, then refreshes text for types 1 and 21 with
     * control characters replaced. A null argument changes nothing.
     */
    public void setNewChatMsgContent(Message.MsgContent chatMsgContent) {
        if(chatMsgContent != null){
            chatMsgContentBytes = chatMsgContent.toByteArray();
            this.chatMsgContent = chatMsgContent;
            if (fmMessageType == 1) {
                text = Utils.replaceControlUniCode(this.chatMsgContent.getTextMsg().getText());
            } else if (fmMessageType == 21) {
                text = Utils.replaceControlUniCode(this.chatMsgContent.getMusicSliceMsg().getKeyLyric());
            }
        }
    }

    /**
     * Parses originImageBytes on first use. On failure it caches an empty ImgMsg, so later calls
     * return that without parsing, and getImgMsgForViewer falls back because its URL is empty.
     */
    @Override
    public Message.ImgMsg getOriginImgMsg(){
        if(originImgMsg == null && originImageBytes != null){
            try {
                originImgMsg = Message.ImgMsg.parseFrom(originImageBytes);
            } catch (Exception e) {
                e.printStackTrace();
                originImgMsg = Message.ImgMsg.newBuilder().build();
            }
        }
        return originImgMsg;
    }

    /**
     * Works only when getMsgType equals CFM_GAME_RESULT_MSG's code, and reuses appGameEndResult if
     * it already holds this type. A parse failure is logged and gives null.
     */
    public BattleCfm.CFMBattleResultData getCfmBattleResultData() {
        if(getMsgType() == ChatMessageType.CFM_GAME_RESULT_MSG.getCode()) {
            if (appGameEndResult instanceof BattleCfm.CFMBattleResultData) {
                return (BattleCfm.CFMBattleResultData) appGameEndResult;
            } else {
                try {
                    appGameEndResult = BattleCfm.CFMBattleResultData.parseFrom(appGameEndedActionData);
                    return (BattleCfm.CFMBattleResultData)appGameEndResult;
                } catch (Exception e) {
                    Logger.i("FmChatModel", "getCfmBattleResultData  parse error");
                }
            }
        }
        return null;
    }

    /**
     * Follows the same check, cache and parse steps as getCfmBattleResultData, for
     * SNAKE_GAME_RESULT_MSG.
     */
    public BattleSnake.SnakeBattleResultData getSnakeBattleResultData() {
        if(getMsgType() == ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode()) {
            if (appGameEndResult instanceof BattleSnake.SnakeBattleResultData) {
                return (BattleSnake.SnakeBattleResultData) appGameEndResult;
            } else {
                try {
                    appGameEndResult = BattleSnake.SnakeBattleResultData.parseFrom(appGameEndedActionData);
                    return (BattleSnake.SnakeBattleResultData)appGameEndResult;
                } catch (Exception e) {
                    Logger.i("FmChatModel", "getSnakeBattleResultData  parse error");
                }
            }
        }
        return null;
    }

    /**
     * Follows the same steps for SNAKE_PLAYER_RESULT_MSG, sharing the one cache slot with the
     * other battle getters.
     */
    public BattleSnake.SnakePlayerResultAction getSnakePlayerResultData() {
        if(getMsgType() == ChatMessageType.SNAKE_PLAYER_RESULT_MSG.getCode()) {
            if (appGameEndResult instanceof BattleSnake.SnakePlayerResultAction) {
                return (BattleSnake.SnakePlayerResultAction) appGameEndResult;
            } else {
                try {
                    appGameEndResult = BattleSnake.SnakePlayerResultAction.parseFrom(appGameEndedActionData);
                    return (BattleSnake.SnakePlayerResultAction)appGameEndResult;
                } catch (Exception e) {
                    Logger.i("FmChatModel", "getSnakeBattleResultData  parse error");
                }
            }
        }
        return null;
    }

    /**
     * Follows the same steps for QSM_GAME_RESULT_MSG.
     */
    public BattleQsm.QsmBattleResult getQsmBattleResultData() {
        if(getMsgType() == ChatMessageType.QSM_GAME_RESULT_MSG.getCode()) {
            if (appGameEndResult instanceof BattleQsm.QsmBattleResult) {
                return (BattleQsm.QsmBattleResult) appGameEndResult;
            } else {
                try {
                    appGameEndResult = BattleQsm.QsmBattleResult.parseFrom(appGameEndedActionData);
                    return (BattleQsm.QsmBattleResult)appGameEndResult;
                } catch (Exception e) {
                    Logger.i("FMChatModel", "getQsmBattleResultData parse error");
                }
            }
        }
        return null;
    }

    public int getQsmRoundNo() {
        return gameRoundNo;
    }
}
