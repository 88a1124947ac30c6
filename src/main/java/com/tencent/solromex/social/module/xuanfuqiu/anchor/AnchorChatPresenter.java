/*
 * Holds the chat messages for the panel and relays outgoing text. History arrives through
 * onHistoryLoaded, which appends and then notifies the single change listener; sendText only
 * forwards to AnchorRoomManager and does not add to the list.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatMessage;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuMessageSource;

import java.util.ArrayList;
import java.util.List;

public class AnchorChatPresenter implements XuanfuMessageSource {

    private List<XuanfuChatMessage> chatItems = new ArrayList<>();
    private XuanfuMessageSource.ChangeListener listener;
    private long roomId;

    public void setup(){
    }

    @Override
    public void setChangeListener(ChangeListener listener) {
        this.listener = listener;
    }

    public AnchorChatPresenter(long roomId) {
        this.roomId = roomId;
        setup();
    }

    public void notifyListener(){
        if(listener != null){
            listener.onChanged();
        }
    }

    @Override
    public List<XuanfuChatMessage> getMessages() {
        return chatItems;
    }

    @Override
    public void sendText(String msg) {
        AnchorRoomManager.getInstance().sendTextMessage(msg);
    }

    /**
     * Also drops the listener, so later loads notify no one until setChangeListener is called
     * again.
     */
    public void clear() {

        chatItems.clear();
        this.listener = null;

    }

    /**
     * Appends rather than replaces. A null list is ignored with no notification, while an empty
     * list still notifies.
     */
    public void onHistoryLoaded(List<FMChatModel> data) {

        if(data != null) {
            for(FMChatModel model:data){
                chatItems.add(new XuanfuChatMessage(model));
            }
            notifyListener();
        }
    }
}
