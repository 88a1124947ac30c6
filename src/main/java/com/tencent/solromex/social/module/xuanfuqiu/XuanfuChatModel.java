/*
 * Adapts a chat record from either an FM room or a kaihei room into one BaseChatModel type, so
 * both kinds can be shown in the same floating-ball list. Each constructor copies the fields it
 * shares with the source and records the origin in sourceType (1 for kaihei, 2 for FM). getMsgType
 * uses that origin to turn FM's own type numbers into ChatMessageType codes. getMsgRecord parses
 * the raw content bytes lazily and caches the result. Several BaseChatModel overrides return fixed
 * values: no DAO, no audio path, always read, client tid 0 and group id 0.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Message;

import java.util.ArrayList;

public class XuanfuChatModel extends BaseChatModel {
    public long id;
    public long groupId; // 开黑房或者FM房ID
    public long serverId; // 服务器ID
    public long senderUid; // 发送用户
    public String tip; // 提示

    public int localTimestamp; // 发送本地时间戳
    public int msgType; // 消息Type
    public int state;    // 消息状态
    public String text;
    public byte[] contentBytes;
    /**
     * Cached result of parsing contentBytes. It stays null until getMsgRecord is first called.
     */
    private Message.MsgRecord msgRecord;

    public int sourceType = 0; // 1: 开黑房消息, 2: FM房消息

    //FM 特有
    public int gameId;
    public String description;
    public long anchorTruthApplyUid;
    public int anchorTruthTopicId;
    public ArrayList<Long> anchorTruthChosenUidList;

    public int joinUserStatusId;
    public int joinUserBehaviorId;
    public ArrayList<Integer> tagIdList;



    /**
     * The FM source carries extra fields (game id, description, truth-game data), so only this
     * constructor fills them. The room id goes into groupId, and the FM type number is kept raw
     * for getMsgType to remap.
     */
    public XuanfuChatModel(FMChatModel fmChatModel) {
        this.sourceType = 2;
        this.id = fmChatModel.id;
        this.groupId = fmChatModel.roomId;
        this.serverId = fmChatModel.serverId;
        this.senderUid = fmChatModel.senderUid;
        this.localTimestamp = fmChatModel.timestamp;
        this.msgType = fmChatModel.fmMessageType;
        this.state = fmChatModel.state;
        this.text = fmChatModel.text;

        this.gameId = fmChatModel.gameId;
        this.description = fmChatModel.description;
        this.contentBytes = fmChatModel.chatMsgContentBytes;
        this.anchorTruthApplyUid = fmChatModel.anchorTruthApplyUid;
        this.anchorTruthTopicId = fmChatModel.anchorTruthTopicId;
        // The list fields are assigned by reference, so this model and the FM record share the
        // same ArrayList objects.
        this.anchorTruthChosenUidList = fmChatModel.anchorTruthChosenUidList;

        this.joinUserBehaviorId = fmChatModel.joinUserBehaviorId;
        this.joinUserStatusId = fmChatModel.joinUserStatusId;
        this.tagIdList = fmChatModel.tagIdList;
    }

    /**
     * Kaihei records have no FM-only data, so gameId, description and the anchorTruth fields keep
     * their defaults (0 or null).
     */
    public XuanfuChatModel(KaiheiRoomChatModel kaiheiRoomChatModel) {
        this.sourceType = 1;
        this.id = kaiheiRoomChatModel.id;
        this.groupId = kaiheiRoomChatModel.groupId;
        this.serverId = kaiheiRoomChatModel.serverId;
        this.senderUid = kaiheiRoomChatModel.sendUid;
        this.localTimestamp = kaiheiRoomChatModel.localTimestamp;
        this.msgType = kaiheiRoomChatModel.msgType;
        this.state = kaiheiRoomChatModel.state;
        this.text = kaiheiRoomChatModel.text;

        this.contentBytes = kaiheiRoomChatModel.content;

        this.joinUserBehaviorId = kaiheiRoomChatModel.joinUserBehaviorId;
        this.joinUserStatusId = kaiheiRoomChatModel.joinUserStatusId;
        this.tagIdList = kaiheiRoomChatModel.tagIdList;
    }




    @Override
    public String getAudioDownloadPath() {
        return null;
    }

    @Override
    public long getClientTid() {
        return 0;
    }

    @Override
    public BaseDao getDao() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public boolean isReaded() {
        return true;
    }

    @Override
    public void setAudioDownloadPath(String audioDownloadPath) {

    }

    @Override
    public void setReaded(boolean readed) {

    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getMsgType() {
        // Only FM records are remapped: FM type 1 becomes the FM_TEXT_MESSAGE code and FM type 6
        // becomes the FM_INVITE_MESSAGE code. Any other FM type, and every kaihei type, is
        // returned unchanged. XuanfuMessageAdapter folds these two codes back to 1 and 6 when it
        // creates views.
        if (sourceType == 2) {
            if (msgType == 1) {
                return ChatMessageType.FM_TEXT_MESSAGE.getCode();
            } else if (msgType == 6) {
                return ChatMessageType.FM_INVITE_MESSAGE.getCode();
            }
            return msgType;
        }
        return msgType;
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public Message.MsgRecord getMsgRecord() {
        // Parses once and caches. If parsing throws, an empty MsgRecord is cached instead, so
        // later calls return that empty record without trying again, and callers get a record
        // object rather than an exception.
        if (msgRecord == null) {
            try {
                msgRecord = Message.MsgRecord.parseFrom(contentBytes);
            } catch (Exception e) {
                e.printStackTrace();
                msgRecord = Message.MsgRecord.newBuilder().build();
            }
        }
        return msgRecord;
    }

    @Override
    public boolean isSelf() {
        // Compares the sender with the id of the account currently signed in, as reported by
        // AccountManager.
        return senderUid == AccountManager.getInstance().getUserId2();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getSendUid() {
        return senderUid;
    }

    /**
     * Returns a constant 0 and does not read the groupId field.
     */
    @Override
    public long getGroupId() {
        return 0;
    }

    @Override
    public int getLocalTimestamp() {
        return localTimestamp;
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
        return contentBytes;
    }

    @Override
    public void setContent(byte[] content) {
        this.contentBytes = content;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
