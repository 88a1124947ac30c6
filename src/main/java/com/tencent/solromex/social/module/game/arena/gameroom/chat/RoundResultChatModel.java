/*
 * Chat item of the arena round result type that carries a round index and a list of team result
 * items. getMsgType always returns ARENA_ROUND_RESULT's code and ignores setMsgType. The other
 * BaseChatModel getters return fixed values, and the setters do nothing.
 */
package com.tencent.solromex.social.module.game.arena.gameroom.chat;

import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;

import solromex.Message;
import solromex.Team;

import java.util.ArrayList;
import java.util.List;

public class RoundResultChatModel extends BaseChatModel {

    /**
     * Owned list: setResultItems replaces its contents, and getResultItems hands it out directly.
     */
    private List<Team.ArenaTeamResultItem> resultItems = new ArrayList<>();
    /**
     * Public and assigned by the caller; it stays 0 unless set.
     */
    public int roundIndex = 0;

    /**
     * Clears the old items, then copies the given ones. A null list leaves the model with no items
     * instead of throwing.
     */
    public void setResultItems(List<Team.ArenaTeamResultItem> items) {
        this.resultItems.clear();
        if (items != null) {
            this.resultItems.addAll(items);
        }
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes the model.
     */
    public List<Team.ArenaTeamResultItem> getResultItems() {
        return resultItems;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getMsgType() {
        return ChatMessageType.ARENA_ROUND_RESULT.getCode();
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
