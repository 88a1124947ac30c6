/*
 * Declares the contract shared by chat message models: id and owning DAO, message type, text and
 * raw content bytes, audio download path, the MsgRecord protobuf, read flag, sender, client tid,
 * state and a local timestamp. Subclasses implement the abstract accessors. getExtra, getSex,
 * getServerId and getOriginImgMsg supply defaults of an empty string, 0, 0 and null, which
 * subclasses may override.
 */
package com.tencent.solromex.social.core.database.chat;

import com.tencent.solromex.social.core.database.BaseDao;

import solromex.Message;

import java.io.Serializable;

public abstract class BaseChatModel implements Serializable {
    public abstract long getId();

    /**
     * The raw BaseDao type gives callers no compile-time check of the entity or id type.
     */
    public abstract BaseDao getDao();

    public abstract int getMsgType();

    public abstract int getType();

    public abstract void setMsgType(int msgType);

    public abstract String getText();

    public abstract byte[] getContent();

    public abstract void setContent(byte[] content);

    public abstract long getGroupId();

    public abstract String getAudioDownloadPath();

    public abstract void setAudioDownloadPath(String path);

    public abstract Message.MsgRecord getMsgRecord();

    public abstract boolean isSelf();

    /**
     * state type
     */
    public enum State {
        SUCCESS, // 发送成功
        ERROR, // 发送失败
        SENDING, // 发送中
        FAKE, // 假消息
        INVALID, // 失效消息
        DELETE, // 消息删除
        LOCAL, // 本地消息
        PARENT_DELETE, // 父消息已失效
        REVOCATION;//消息已撤回
    }

    public String getExtra() {
        return "";
    }

    public int getSex() {
        return 0;
    }

    public abstract boolean isReaded();

    public abstract void setReaded(boolean isReaded);

    /**
     * 获取服务器对应id。
     *
     * @return 服务器表客户端映射id
     */
    public long getServerId() {
        return 0;
    }

    public abstract long getClientTid();

    public abstract int getState();

    public Message.ImgMsg getOriginImgMsg() {
        return null;
    }

    public abstract long getSendUid();

    public abstract int getLocalTimestamp();

    public abstract void setLocalTimestamp(int localTimestamp);
}
