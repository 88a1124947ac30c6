/*
 * Holds per-article message state (article and author ids, unread count, last message time, last
 * notified user and type) and walks incoming message records to check their type.
 */
package com.tencent.solromex.social.core.database.moments;

import solromex.Message;

import java.util.List;

public class ArticleMsgInfoModel {
    private long article_id;
    private long author_uid;
    private int unReadMsg;
    private String lastMsgTime;
    private long lastNotifyUser;
    private int lastMsgTyep;

    public ArticleMsgInfoModel(){}

    /**
     * A null list is ignored and null entries are skipped; each other record's message type is
     * compared with 15.
     */
    public void addUnread(List<Message.MsgRecord> msgRecords){
        if(msgRecords != null){
            for (int i = 0; i < msgRecords.size(); i++){
                Message.MsgRecord msgRecord = msgRecords.get(i);
                if(msgRecord != null){
                    if(msgRecord.getMsgType() == 15){}
                }
            }
        }
    }
}
