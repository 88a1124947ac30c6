/*
 * Renders one group in search results. It shows the group avatar by group id, the name highlighted
 * against the keyword through its pinyin, the member count in full-width parentheses, and a
 * divider that follows showDivider. bind casts the model to GroupSearchItem for showItem, which
 * uses the views found in initView.
 */
package com.tencent.solromex.social.module.search.vh;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;

import java.util.List;

public class GroupChatSearchVH extends BaseViewHolder {
    private GroupAvatarView avatarView;
    private TextView nickView;
    private TextView countView;
    public View dividerView;

    @Override
    protected void bind(Object model, int position) {
        showItem((GroupSearchItem) model, position);
    }

    public GroupChatSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (GroupAvatarView) findViewById(R.id.avatar);
        nickView = (TextView) findViewById(R.id.nick);
        countView = (TextView) findViewById(R.id.count_tv);
        dividerView = (View) findViewById(R.id.divider);
    }

    protected void showItem(GroupSearchItem item, int pos) {
        // A null item or a null group skips the bind entirely, leaving the previous row's content.
        if (item != null && item.group != null) {
            avatarView.setGroupInfoId(item.group.groupId);
            nickView.setText(SearchUtil.highlightMatch(item.name, item.pinyin, item.keyword));

            // With a null or empty member list the count view is cleared. For example, 12
            // members gives "（12人）".
            List originalList = item.group.groupMemberList;
            if (originalList != null && originalList.size() > 0) {
                countView.setText("（" + originalList.size() + "人）");
            } else {
                countView.setText("");
            }

            // Visibility is set on every bind, so a recycled row never keeps another item's
            // divider.
            if (item.showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            } else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

}
