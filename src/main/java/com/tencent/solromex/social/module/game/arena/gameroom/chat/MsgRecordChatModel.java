/*
 * Adapts a received message record to the BaseChatModel interface. Type, sender, text and content
 * come from the wrapped record. State, read flag and self flag are fixed, and the storage getters
 * return zero or null. All setters except setMsgType do nothing.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.chat;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;

import solromex.Message;

public class MsgRecordChatModel extends BaseChatModel {

    private Message.MsgRecord msgRecord;
    /**
     * 0 means no override, so getMsgType falls back to the record's own type.
     */
    private int msgType = 0;

    public MsgRecordChatModel(Message.MsgRecord msgRecord) {
        this.msgRecord = msgRecord;
    }

    @Override
    public int getMsgType() {
        if (msgType != 0) return msgType;
        return msgRecord.getMsgType();
    }

    @Override
    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public Message.MsgRecord getMsgRecord() {
        return msgRecord;
    }


    @Override
    public int getState() {
        // Always reports SUCCESS by its ordinal, whatever the record holds.
        return State.SUCCESS.ordinal();
    }

    @Override
    public long getSendUid() {
        if (msgRecord == null) {
            return 0;
        }
        return msgRecord.getSendUid();
    }

    /**
     * Returns the text of a text message, or an empty string when the content or its text message
     * is null.
     */
    @Override
    public String getText() {
        if (msgRecord.getContent() != null && msgRecord.getContent().getTextMsg() != null)
            return msgRecord.getContent().getTextMsg().getText();
        return "";
    }

    @Override
    public void setContent(byte[] content) {

    }

    @Override
    public boolean isSelf() {
        return false;
    }

    /**
     * Serializes the wrapped record itself instead of keeping separate content bytes, which is why
     * setContent has nothing to change.
     */
    @Override
    public byte[] getContent() {
        return msgRecord.toByteArray();
    }

    @Override
    public void setLocalTimestamp(int localTimestamp) {

    }

    @Override
    public void setAudioDownloadPath(String audioDownloadPath) {

    }

    @Override
    public boolean isReaded() {
        return true;
    }

    @Override
    public void setReaded(boolean readed) {

    }

    @Override
    public String getAudioDownloadPath() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLocalTimestamp() {
        return 0;
    }

    @Override
    public long getGroupId() {
        return 0;
    }

    @Override
    public long getClientTid() {
        return 0;
    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public BaseDao getDao() {
        return null;
    }
}
