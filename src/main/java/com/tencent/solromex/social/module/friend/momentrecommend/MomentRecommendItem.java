package com.tencent.solromex.social.module.friend.momentrecommend;

import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.RecommendFriendInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the friend recommend list on the follow and platform friend pages; type picks the
 * row, 0 is a recommended user.
 */
public class MomentRecommendItem {
    public static final int TYPE_RECOMMEND = 0;
    public static final int TYPE_RECOMMEND_HEADER = 1;
    public static final int TYPE_PLATFORM = 2;
    public static final int TYPE_SPACE = 3;
    public static final int TYPE_EMPTY = 4;

    public int type;

    public RecommendFriendInfoModel recommendInfo;

    /** Platform entry: the friend-recommend conversation and its latest message. */
    public ChatListModel chatListModel;
    public ChatModel chatModel;

    public MomentRecommendItem(int type) {
        this.type = type;
    }

    /**
     * Wraps each recommended user as a recommend row, in order; a null list gives an empty list.
     */
    public static List<MomentRecommendItem> createItems(List<RecommendFriendInfoModel> recommendList) {
        List<MomentRecommendItem> items = new ArrayList<>();
        if (recommendList != null) {
            for (RecommendFriendInfoModel info : recommendList) {
                MomentRecommendItem item = new MomentRecommendItem(TYPE_RECOMMEND);
                item.recommendInfo = info;
                items.add(item);
            }
        }
        return items;
    }

    public static List<MomentRecommendItem> fromRecommendFriends(List<RecommendFriendInfoModel> recommendList) {
        return createItems(recommendList);
    }
}
