package com.tencent.solromex.social.module.friend.recommend.model;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.module.friend.momentrecommend.RecommendItem;

import java.util.List;

/**
 * One row of the platform friend list; type picks the row layout in FriendRecommendAdapter. The
 * list names some rows differently from the adapter, so those names share a value: friends are
 * user rows, the section is the section header, the recommend row is the recommend list. The
 * chat-list and entrance values are the ones RecommendItem uses, so a converted RecommendItem
 * keeps its row.
 */
public class FriendListItem {
    public static final int TYPE_USER = 1;
    public static final int TYPE_FRIEND = TYPE_USER;
    public static final int TYPE_CHAT_LIST = 2;
    public static final int TYPE_ENTRANCE = 3;
    public static final int TYPE_EMPTY = 5;
    public static final int TYPE_RECOMMEND_LIST = 7;
    public static final int TYPE_RECOMMEND = TYPE_RECOMMEND_LIST;
    public static final int TYPE_SECTION_HEADER = 8;
    public static final int TYPE_SECTION = TYPE_SECTION_HEADER;
    public static final int TYPE_PLACEHOLDER = 9;

    public enum FriendListItemSection {
        Friends,
        Following
    }

    public int type;

    public FriendInfoModel friendInfo;
    public AllUserInfoModel userInfo;

    /** Recommend row: the recommended users. */
    public List<RecommendFriendInfoModel> recommendList;

    /** Section header: which section, how many rows it holds, and whether a divider goes above. */
    public FriendListItemSection section;
    public int sectionCount;
    public boolean showDivider;

    /** Chat-list row: the friend-recommend conversation and its latest message. */
    public ChatListModel chatList;
    public ChatModel chat;

    /**
     * Copies a RecommendItem of the recommend list into a row of this list.
     */
    public static FriendListItem fromRecommendItem(RecommendItem recommendItem) {
        FriendListItem item = new FriendListItem();
        if (recommendItem == null) {
            return item;
        }
        item.type = recommendItem.viewType;
        item.chatList = recommendItem.chatList;
        item.chat = recommendItem.chat;
        return item;
    }
}
