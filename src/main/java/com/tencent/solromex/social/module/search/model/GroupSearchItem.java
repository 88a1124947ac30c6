package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

/**
 * A group result row. name and pinyin are matched against the keyword for highlighting.
 */
public class GroupSearchItem extends BaseSearchItem {

    public GroupInfoModel group;
    public String name;
    public String pinyin;
    /**
     * False when the row matched by its name or pinyin rather than by a member.
     */
    public boolean matchName = true;

    /**
     * Type 4 is the group result row.
     */
    public void setGroupType() {
        type = 4;
    }

    /**
     * Type 8 is the group row of the invite search (SearchInviteAdapter). It uses the same fields as type 4.
     */
    public void setMemberType() {
        type = 8;
    }

}
