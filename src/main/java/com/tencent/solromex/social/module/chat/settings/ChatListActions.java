package com.tencent.solromex.social.module.chat.settings;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.log.Logger;

import java.util.List;

/**
 * State of the chat list that the chat pages read: count is the number of conversations of the
 * logged-in user with unread messages.
 */
public class ChatListActions {

    private static final ChatListActions INSTANCE = new ChatListActions();

    public int count;

    private ChatListActions() {
    }

    /**
     * Counts the unread conversations again before returning, so it reads the database: call it
     * off the UI thread.
     */
    public static ChatListActions getInstance() {
        INSTANCE.refresh();
        return INSTANCE;
    }

    private synchronized void refresh() {
        int unread = 0;
        try {
            ChatListModel.ChatListDao dao = DatabaseHelper.getChatListDao();
            List<ChatListModel> list = dao != null ? dao.queryBuilder().where().gt("unread_count", 0).query() : null;
            if (list != null) {
                unread = list.size();
            }
        } catch (Exception e) {
            Logger.e("ChatListActions", "refresh unread count failed", e);
        }
        count = unread;
    }
}
