package com.tencent.solromex.social.module.friend.groupchat.model;

import com.tencent.solromex.social.core.database.group.GroupInfoModel;

/**
 * One row of the group chat list: the group count header, a group, or the empty state.
 */
public class GroupChatItem {
    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_GROUP_COUNT = 1;
    public static final int TYPE_GROUP = 2;

    public int viewType;
    // Number of groups, on the TYPE_GROUP_COUNT row.
    public int groupCount;
    // The group, on TYPE_GROUP rows.
    public GroupInfoModel group;
}
