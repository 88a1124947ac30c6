/*
 * Adapts a chat row from either a kaihei room or an FM room into one BaseChatModel, so the
 * floating-ball list can show both kinds the same way. Each constructor copies its source model's
 * fields into the public fields and records which source it came from. getMsgType uses that source
 * tag to remap FM type codes 1 and 6 to their FM-specific MessageType codes. getMsgRecord parses
 * the content bytes on first use and caches the result. Read state, group id, audio path, DAO and
 * client tid return fixed values, and their setters store nothing.
 */
package com.tencent.solromex.social.module.xuanfuqiu;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.chat.message2.MessageType;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Message;

import java.util.ArrayList;

/**
 * 可用于展示到Message界面上的数据Model
 */
public class XuanfuChatMessage extends BaseChatModel {

    /**
     * Source tags set by the constructors; getMsgType reads them to decide whether a raw type code
     * needs remapping.
     */
    private static final int SOURCE_KAIHEI_ROOM = 1;
    private static final int SOURCE_FM_ROOM = 2;

    /**
     * 消息的来源：开黑房间或FM房间
     */
    public int sourceType;

    public long messageId;
    public long roomId;
    public long serverId;
    public long senderUid;
    public int localTimestamp;
    public int msgType;
    public int state;
    public String text;
    public int gameId;
    public byte[] content;
    public String hintText;
    public String description;
    public long truthApplyUid;
    public int truthTopicId;
    public ArrayList<Long> truthChosenUidList;
    public int joinUserBehaviorId;
    public int joinUserStatusId;
    public ArrayList<Integer> tagIdList;

    /**
     * Built from content on the first getMsgRecord call and returned on every later call.
     */
    private Message.MsgRecord msgRecord;

    /**
     * Kaihei source: groupId becomes roomId; gameId, description and the truth fields keep their
     * defaults (0 or null).
     */
    public XuanfuChatMessage(KaiheiRoomChatModel model) {
        sourceType = SOURCE_KAIHEI_ROOM;
        messageId = model.id;
        roomId = model.groupId;
        serverId = model.serverId;
        senderUid = model.sendUid;
        localTimestamp = model.localTimestamp;
        msgType = model.msgType;
        state = model.state;
        text = model.text;
        content = model.content;
        joinUserBehaviorId = model.joinUserBehaviorId;
        joinUserStatusId = model.joinUserStatusId;
        tagIdList = model.tagIdList;
    }

    /**
     * FM source: the raw fmMessageType goes into msgType unchanged, and getMsgType remaps it when
     * read; timestamp becomes localTimestamp.
     */
    public XuanfuChatMessage(FMChatModel model) {
        sourceType = SOURCE_FM_ROOM;
        messageId = model.id;
        roomId = model.roomId;
        serverId = model.serverId;
        senderUid = model.senderUid;
        localTimestamp = model.timestamp;
        msgType = model.fmMessageType;
        state = model.state;
        text = model.text;
        gameId = model.gameId;
        description = model.description;
        content = model.chatMsgContentBytes;
        truthApplyUid = model.anchorTruthApplyUid;
        truthTopicId = model.anchorTruthTopicId;
        truthChosenUidList = model.anchorTruthChosenUidList;
        joinUserBehaviorId = model.joinUserBehaviorId;
        joinUserStatusId = model.joinUserStatusId;
        tagIdList = model.tagIdList;
    }


    @Override
    public long getId() {
        return messageId;
    }

    @Override
    public int getMsgType() {

        // Only FM messages are remapped: an FM message with msgType 1 reports FM_TEXT_MESSAGE's
        // code, and one with 6 reports FM_INVITE_MESSAGE's code. A kaihei message with msgType 1
        // reports 1, and other FM codes pass through.
        if (sourceType == SOURCE_FM_ROOM) {
            if (msgType == 1) {
                return MessageType.FM_TEXT_MESSAGE.getCode();
            } else if (msgType == 6) {
                return MessageType.FM_INVITE_MESSAGE.getCode();
            }
        }
        return msgType;
    }

    @Override
    public void setMsgType(int msgType) {
        // Stores the raw code, so a later getMsgType on an FM message still applies the 1/6
        // remapping.
        this.msgType = msgType;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Message.MsgRecord getMsgRecord() {
        if (msgRecord == null) {
            try {
                // Any parse exception is replaced by an empty default record, so this never
                // returns null. The fallback is cached as well, so parsing is not retried.
                msgRecord = Message.MsgRecord.parseFrom(content);
            } catch (Exception e) {
                e.printStackTrace();
                msgRecord = Message.MsgRecord.newBuilder().build();
            }
        }
        return msgRecord;
    }

    @Override
    public boolean isReaded() {
        // Floating-ball messages always count as read; setReaded below ignores its argument.
        return true;
    }

    @Override
    public void setReaded(boolean isReaded) {

    }

    @Override
    public boolean isSelf() {
        // A message is the user's own when its sender matches the logged-in account's user id.
        return senderUid == AccountManager.getInstance().getUserId();
    }

    @Override
    public String getAudioDownloadPath() {
        return null;
    }

    @Override
    public void setAudioDownloadPath(String audioDownloadPath) {

    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getGroupId() {
        // Reports 0 rather than roomId, so the room is only reachable through the public field.
        return 0;
    }

    @Override
    public long getSendUid() {
        return senderUid;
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
    public BaseDao getDao() {
        return null;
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
    }

    @Override
    public long getClientTid() {
        return 0;
    }

    /**
     * The adapter sets this before binding, giving hint-only types their display text.
     */
    public void setHintText(String hintText) {
        this.hintText = hintText;
    }
}
