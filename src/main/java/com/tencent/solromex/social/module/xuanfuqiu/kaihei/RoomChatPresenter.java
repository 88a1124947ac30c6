/*
 * Supplies the floating window's room chat. It listens to the room chat table, keeps an in-memory
 * list of messages for one room, and sends typed text through a chat manager bound to the same
 * route. Database changes arrive through the observer, are filtered to this room and merged into
 * the list, and then the load callback is told to redraw.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.module.chat.kaihei.KaiheiChatManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatModel;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuMessageProvider;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class RoomChatPresenter implements XuanfuMessageProvider {

    /**
     * Live list handed out by getMessages; it is merged in place, so callers see later changes.
     */
    private List<XuanfuChatModel> messageItems = new ArrayList<>();

    private Common.RouteInfo routeInfo;
    private XuanfuMessageProvider.Callback2 listener;
    private KaiheiChatManager chatSender;
    private long roomId;

    IDBObserver<KaiheiRoomChatModel> chatObserver = new IDBObserver<KaiheiRoomChatModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<KaiheiRoomChatModel> messageModels) {
            ArrayList<KaiheiRoomChatModel> allMessages = new ArrayList<>();
            for (KaiheiRoomChatModel model : messageModels) {
                // Only rows whose groupId equals this room's id pass; a batch with none of them
                // triggers no merge and no callback.
                if (model.groupId == roomId) {
                    allMessages.add(model);
                }
            }
            if (allMessages.size() > 0) {
                mergeMessages(allMessages);
            }
        }

        @Override
        public void onDelete() {

        }
    };


    public RoomChatPresenter(Common.RouteInfo routeInfo) {
        this.chatSender = new KaiheiChatManager(routeInfo);
        this.routeInfo = routeInfo;
        this.roomId = routeInfo.getRoomId();

        DatabaseHelper.getKaiheiRoomChatDao().registerObserver(chatObserver);

    }

    @Override
    public void setLoadCallback(Callback2 listener) {
        this.listener = listener;
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onLoaded();
        }
    }

    /**
     * 返回的是消息
     */
    @Override
    public List<XuanfuChatModel> getMessages() {
        return messageItems;
    }

    @Override
    public void sendText(String text) {
        chatSender.sendText(text);
    }

    private void mergeMessages(ArrayList<KaiheiRoomChatModel> messageModels) {
        boolean added = false;
        ArrayList<XuanfuChatModel> appendMessages = new ArrayList<>();

        for (int i = 0; i < messageModels.size(); i++) {
            KaiheiRoomChatModel message = messageModels.get(i);

            boolean merged = false;
            // The scan does not stop at the first match: every existing item with the same id is
            // replaced.
            for (int j = messageItems.size() - 1; j >= 0; j--) {

                XuanfuChatModel item = messageItems.get(j);
                if (item.id == message.id) {
                    merged = true;

                    messageItems.set(j, new XuanfuChatModel(message));
                }
            }
            // New ids are held back and appended after the whole batch, in arrival order. They are
            // not checked against each other, so two incoming rows with one id both get added.
            // Example: list ids [1,2] and batch [2,3] give [1, new 2, 3].
            if (!merged) {
                appendMessages.add(new XuanfuChatModel(message));
                added = true;
            }
        }

        if (added) {
            messageItems.addAll(appendMessages);
        }
        // The listener is told even when the batch only replaced existing items.
        notifyListener();
    }

}
