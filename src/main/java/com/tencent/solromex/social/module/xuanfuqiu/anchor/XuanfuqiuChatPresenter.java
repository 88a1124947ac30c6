/*
 * Holds chat messages for the compact view as a list of XuanfuChatModel, filled by appendMessages
 * and returned live by getMessages. Sending goes straight to AnchorRoomManager. The callback set
 * through setLoadCallback gets onLoaded after each non-null append. clear() empties the list and
 * drops the callback, so later appends notify no one until setLoadCallback is called again.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuMessageProvider;

import java.util.ArrayList;
import java.util.List;

public class XuanfuqiuChatPresenter implements XuanfuMessageProvider {
    private List<XuanfuChatModel> items = new ArrayList<>();
    private XuanfuMessageProvider.Callback2 listener;
    private long roomId;

    @Override
    public void setLoadCallback(XuanfuMessageProvider.Callback2 listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    public XuanfuqiuChatPresenter(long roomId) {
        this.roomId = roomId;
        onInit();
    }

    public void onInit() {
    }

    @Override
    public List<XuanfuChatModel> getMessages() {
        return items;
    }

    @Override
    public void sendText(String text) {
        AnchorRoomManager.getInstance().sendTextMsg(text);
    }

    public void clear() {
        items.clear();
        listener = null;
    }

    /**
     * A null list is ignored without notification; an empty list adds nothing but still notifies.
     */
    public void appendMessages(List<FMChatModel> models) {
        if (models != null) {
            for (FMChatModel model : models) {
                items.add(new XuanfuChatModel(model));
            }
            notifyListener();
        }
    }
}
