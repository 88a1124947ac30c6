package com.tencent.solromex.social.module.friend.follow.model;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;
import com.tencent.solromex.social.module.friend.momentrecommend.MomentRecommendItem;

import java.util.List;

/**
 * One row of the follow, fans and platform friend lists; type picks the row layout.
 * The lists name some rows differently from the adapters that draw them, so those names share a
 * value: a followed user is a user row, the count headers are one header row, the platform entry
 * is the recommend entrance. 0 is no type, so a missing item falls to the adapters' default row.
 */
public class FollowItem {
    public static final int TYPE_USER = 1;
    public static final int TYPE_FOLLOW = TYPE_USER;
    public static final int TYPE_FRIEND = TYPE_USER;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_FOLLOW_TITLE = TYPE_TITLE;
    public static final int TYPE_LOADING = 3;
    public static final int TYPE_PRELOAD = TYPE_LOADING;
    public static final int TYPE_RECOMMEND = 4;
    public static final int TYPE_HEADER = 5;
    public static final int TYPE_COUNT_HEADER = TYPE_HEADER;
    public static final int TYPE_FRIEND_COUNT = TYPE_HEADER;
    public static final int TYPE_FLASH = TYPE_HEADER;
    public static final int TYPE_PLATFORM = 6;
    public static final int TYPE_RECOMMEND_ENTRANCE = TYPE_PLATFORM;
    public static final int TYPE_EMPTY = 7;
    public static final int TYPE_NETWORK_ERROR = 8;
    public static final int TYPE_SPACE = 9;

    public int type;

    public FriendInfoModel friendInfo;
    public AllUserInfoModel userInfo;

    /** Recommend row: the recommended users. */
    public List<RecommendFriendInfoModel> recommendList;

    /** Title row of the follow list: how many users are followed. */
    public int followCount;
    /** Count header of the fans list. */
    public int count;
    /** Count header of the platform friend list. */
    public int friendCount;

    /** Platform entry: the friend-recommend conversation and its latest message. */
    public ChatListModel chatListModel;
    public ChatModel chatModel;

    /**
     * Turns a row of the recommend list into the row the platform friend adapter draws: the
     * platform entry keeps its conversation, any other row becomes a recommend row.
     */
    public static FollowItem fromMomentRecommend(MomentRecommendItem recommendItem) {
        FollowItem item = new FollowItem();
        if (recommendItem == null) {
            return item;
        }
        item.type = recommendItem.type == MomentRecommendItem.TYPE_PLATFORM ? TYPE_RECOMMEND_ENTRANCE : TYPE_RECOMMEND;
        item.chatListModel = recommendItem.chatListModel;
        item.chatModel = recommendItem.chatModel;
        return item;
    }
}
