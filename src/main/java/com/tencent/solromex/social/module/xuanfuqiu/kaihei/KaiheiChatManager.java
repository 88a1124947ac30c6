/*
 * Keeps an in-memory list of chat messages for a single room and serves it through the message
 * source interface. The constructor reads the room id from the route info, builds a text sender
 * from the same route info, and registers a database observer on the room chat DAO. Each
 * create-or-update batch is filtered by groupId against that room id, and matching rows are merged
 * into items: entries with an existing message id are replaced in place, and new ones are appended
 * in batch order. Every non-empty merge ends with one change-listener call.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.KaiheiRoomChatModel;
import com.tencent.solromex.social.module.chat.conversation.KaiheiRoomChatManager;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuChatMessage;
import com.tencent.solromex.social.module.xuanfuqiu.XuanfuMessageSource;

import solromex.Common;

import java.util.ArrayList;
import java.util.List;

public class KaiheiChatManager implements XuanfuMessageSource {

    private Common.RouteInfo routeInfo;
    private KaiheiRoomChatManager chatSender;
    private XuanfuMessageSource.ChangeListener changeListener;

    /**
     * getMessages hands out this list itself, so callers see later merges in the same object.
     */
    private List<XuanfuChatMessage> items = new ArrayList<>();
    private long roomId;
    /**
     * The observer reads roomId each time a batch arrives, not when the field is created, so it
     * filters on the id the constructor set.
     */
    IDBObserver<KaiheiRoomChatModel> roomChatObserver = new IDBObserver<KaiheiRoomChatModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<KaiheiRoomChatModel> messageList) {
            ArrayList<KaiheiRoomChatModel> tempList = new ArrayList<>();
            for (KaiheiRoomChatModel msg : messageList) {
                // Rows for other rooms are dropped here, so one DAO-wide observer can serve a
                // single room.
                if (msg.groupId == roomId) {
                    tempList.add(msg);
                }
            }
            // A batch with no rows for this room causes no merge and no listener call.
            if (tempList.size() > 0) {
                mergeMessages(tempList);
            }
        }

        @Override
        public void onDelete() {

        }
    };

    public KaiheiChatManager(Common.RouteInfo routeInfo) {
        chatSender = new KaiheiRoomChatManager(routeInfo);
        this.routeInfo = routeInfo;
        this.roomId = routeInfo.getRoomId();
        // Registration comes after roomId is assigned, so the first batch is already filtered
        // against the right room.
        DatabaseHelper.getKaiheiRoomChatDao().registerObserver(roomChatObserver);
    }

    @Override
    public void setChangeListener(ChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * With no listener set, merges still update items but nobody is told.
     */
    public void notifyListener() {
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    @Override
    public List<XuanfuChatMessage> getMessages() {
        return items;
    }

    @Override
    public void sendText(String text) {
        chatSender.sendText(text);
    }

    /**
     * Example: items [A(id 1), B(id 2)] and a batch [B'(id 2), C(id 3)] leave items as [A, B', C].
     * B is replaced at its own index, C is appended, and the listener fires once.
     */
    private void mergeMessages(ArrayList<KaiheiRoomChatModel> messageList) {
        ArrayList<XuanfuChatMessage> tempList = new ArrayList<>();
        boolean isChange = false;

        for (int i = 0; i < messageList.size(); i++) {
            KaiheiRoomChatModel chatModel = messageList.get(i);
            boolean hasModel = false;
            // The scan does not stop at the first match, so every entry with that id is replaced.
            for (int j = items.size() - 1; j >= 0; j--) {
                XuanfuChatMessage item = items.get(j);
                if (item.messageId == chatModel.id) {
                    hasModel = true;
                    items.set(j, new XuanfuChatMessage(chatModel));
                }
            }

            // isChange becomes true exactly when at least one message was new, which is also
            // exactly when tempList is non-empty.
            if (!hasModel) {
                tempList.add(new XuanfuChatMessage(chatModel));
                isChange = true;
            }
        }
        if (isChange) {
            items.addAll(tempList);
        }
        // The listener fires even when the batch only replaced existing entries.
        notifyListener();
    }
}
