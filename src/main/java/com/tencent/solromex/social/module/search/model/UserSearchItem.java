package com.tencent.solromex.social.module.search.model;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

/**
 * A user result row. The same class backs two row kinds, picked by which setter is called.
 */
public class UserSearchItem extends BaseSearchItem {

    public AllUserInfoModel user;

    /**
     * selected and checked are separate flags. They are only stored here and are not read by the
     * holders shown.
     */
    public boolean selected = false;
    public boolean checked = false;
    public boolean showRelation = true; // 是否显示关系控件，默认是

    public String followText; // 关注按钮文字
    public String followedText;
    /**
     * The invite button's text of a page's own invite kind; it replaces followText when set.
     */
    public String customFollowText;
    /**
     * The user is a mutual follow (a friend); matchNick is false when the row matched by something
     * other than the nick.
     */
    public boolean isFriend = false;
    public boolean matchNick = true;

    /**
     * Type 3 is the plain user result row.
     */
    public void setUserType() {
        type = 3;
    }

    /**
     * Type 9 is the user row of the invite search (SearchInviteAdapter). It shares these fields with type 3.
     */
    public void setRemarkType() {
        type = 9;
    }

}
