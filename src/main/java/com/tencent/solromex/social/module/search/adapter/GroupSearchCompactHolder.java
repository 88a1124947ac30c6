/*
 * Binds a compact group search row: the avatar from the group id, the name highlighted against the
 * keyword using its pinyin, the member count in parentheses, and the divider. Unlike
 * GroupSearchHolder it has no invite button or loading state.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;

import java.util.List;

public class GroupSearchCompactHolder extends BaseViewHolder {

    private GroupAvatarView avatar;

    private TextView nick;

    private TextView countText;

    public View divider;

    public GroupSearchCompactHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        avatar = (GroupAvatarView) findViewById(R.id.avatar);
        nick = (TextView) findViewById(R.id.nick);
        countText = (TextView) findViewById(R.id.count_tv);
        divider = (View) findViewById(R.id.divider);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((GroupSearchItem) data, position);
    }

    protected void bindSearchItem(GroupSearchItem searchGroupItem, int position) {
        // Needs both the item and its group; otherwise the views keep their previous content.
        if (searchGroupItem != null && searchGroupItem.group != null) {
            avatar.setGroupInfoId(searchGroupItem.group.groupId);
            // highlightMatch gets the item's own name and pinyin fields, not values read from the
            // group model.
            nick.setText(SearchUtil.highlightMatch(searchGroupItem.name, searchGroupItem.pinyin, searchGroupItem.keyword));
            // A raw List, since only its size is read.
            List members = searchGroupItem.group.groupMemberList;
            // A null or empty member list clears the count view; otherwise it shows e.g. "（12人）".
            if (members != null && members.size() > 0) {
                countText.setText("（" + members.size() + "人）");
            } else {
                countText.setText("");
            }

            // Divider visibility is set on every bind so a reused row does not keep a stale line.
            if (searchGroupItem.showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
