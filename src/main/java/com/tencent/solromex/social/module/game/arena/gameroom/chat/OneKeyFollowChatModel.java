/*
 * Chat item of the arena one-key-follow type that carries only a list of user ids. getMsgType
 * always returns ARENA_ONE_KEY_FOLLOW's code and ignores setMsgType. Every other BaseChatModel
 * getter returns a fixed zero, null, empty or boolean value, and the setters do nothing.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.chat;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;

import solromex.Message;

import java.util.ArrayList;
import java.util.List;

public class OneKeyFollowChatModel extends BaseChatModel {

    /**
     * Owned by this model: setUserIds copies into it instead of keeping the caller's list.
     */
    private ArrayList<Long> userIds = new ArrayList<>();

    /**
     * Replaces all ids with a copy of userIdList, keeping its order and duplicates. A null list
     * makes addAll throw NullPointerException after the old ids have already been cleared.
     */
    public void setUserIds(List<Long> userIdList) {
        this.userIds.clear();
        this.userIds.addAll(userIdList);
    }

    /**
     * Returns the internal list itself, so changes made by the caller change this model.
     */
    public ArrayList<Long> getUserIds() {
        return userIds;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getMsgType() {
        return ChatMessageType.ARENA_ONE_KEY_FOLLOW.getCode();
    }

    @Override
    public void setMsgType(int msgType) {

    }

    @Override
    public int getState() {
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
    public long getId() {
        return 0;
    }

    @Override
    public long getSendUid() {
        return 0;
    }

    @Override
    public void setLocalTimestamp(int localTimestamp) {

    }

    @Override
    public Message.MsgRecord getMsgRecord() {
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
    public byte[] getContent() {
        // Returns an empty array, not null, while getText returns null.
        return new byte[0];
    }

    @Override
    public void setContent(byte[] content) {

    }

    @Override
    public String getText() {
        return null;
    }

    @Override
    public String getAudioDownloadPath() {
        return null;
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
    public boolean isSelf() {
        return false;
    }
}
