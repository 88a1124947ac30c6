/*
 * Fills a group chat-record search row from a ChatSearchItem. The group avatar and title are bound
 * from the message's groupId, and the content shows one highlighted message or a match count.
 * Unlike the user-side holders it has no time view, and the divider follows the item's showDivider
 * flag.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.group.widget.GroupTitleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.ChatSearchItem;

public class GroupChatRecordHolder extends BaseViewHolder {

    public GroupAvatarView avatar;

    public GroupTitleView title;

    public TextView content;

    public View divider;

    public GroupChatRecordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        avatar = (GroupAvatarView) findViewById(R.id.avatar);
        title = (GroupTitleView) findViewById(R.id.nick);
        content = (TextView) findViewById(R.id.content);
        divider = (View) findViewById(R.id.divider);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((ChatSearchItem) data, position);
    }

    protected void bindSearchItem(ChatSearchItem searchChatItem, int position) {
        // Nothing is bound when the item or its message is null.
        if (searchChatItem != null && searchChatItem.message != null) {
            avatar.setGroupInfoId(searchChatItem.message.groupId);
            title.bindGroup(searchChatItem.message.groupId, 16, ResUtils.getColor(R.color.color_6), 290);
            // displayName takes the title's current text after bindGroup, so the item holds the
            // name as shown.
            searchChatItem.displayName = title.getCurText();
            if (searchChatItem.matchCount == 1) {
                // 280dp is turned into pixels by the screen density, e.g. 840 at density 3.0.
                Spanned text = SearchUtil.buildHighlightedHtml(searchChatItem.message.text, searchChatItem.keyword, content.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                content.setText(text);
            } else {
                // Used for every count other than one, including zero.
                content.setText(searchChatItem.matchCount + "条相关聊天记录");
            }

            // Set on both branches because a reused row may carry the other state.
            if (searchChatItem.showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
