/*
 * One row of the recommendation list: viewType picks the adapter's holder, friendInfo feeds friend
 * rows, and chatList and chat carry chat data. Types 0 and 1 have no constants here, and
 * wrapFriends uses 0 for friend rows.
 */
package com.tencent.solromex.social.module.friend.momentrecommend;

import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendItem {
    public static int TYPE_CHAT_LIST = 2;
    public static int TYPE_ENTRANCE = 3;
    public static int TYPE_NO_FRIEND_TIP = 4; // 无好友提示
    public static int TYPE_EMPTY = 5; // 空状态
    public static int TYPE_OTHER = 6;

    public RecommendFriendInfoModel friendInfo;
    public int viewType;

    public ChatListModel chatList;
    public ChatModel chat;

    public RecommendItem() {
    }

    public RecommendItem(int type) {
        viewType = type;
    }

    /**
     * Wraps each friend in a type-0 item, keeping the given order. A null or empty list gives an
     * empty list, never null.
     */
    public static ArrayList<RecommendItem> wrapFriends(List<RecommendFriendInfoModel> friendRecommendFriendInfos) {
        ArrayList<RecommendItem> data = new ArrayList<>();
        if (friendRecommendFriendInfos != null && friendRecommendFriendInfos.size() > 0) {
            for (int i = 0; i < friendRecommendFriendInfos.size(); i++) {
                RecommendItem item = new RecommendItem(0);
                item.friendInfo = friendRecommendFriendInfos.get(i);
                data.add(item);
            }
        }
        return data;
    }

}
