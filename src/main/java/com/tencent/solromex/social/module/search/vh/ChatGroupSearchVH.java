/*
 * Renders one chat search result from a group conversation. The group avatar and title are keyed
 * by the message's groupId, and the body shows either the highlighted message or a count of
 * matches. bind casts the adapter's model to ChatSearchItem and passes it to showItem, which fills
 * the views looked up once in initView. showItem also copies the title's current text into
 * item.displayName, so the model holds the name seen on screen.
 */
package com.tencent.solromex.social.module.search.vh;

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

public class ChatGroupSearchVH extends BaseViewHolder {
    public GroupAvatarView avatarView;
    public GroupTitleView titleView;
    public TextView contentView;
    public View dividerView;

    @Override
    protected void bind(Object model, int position) {
        showItem((ChatSearchItem) model, position);
    }

    public ChatGroupSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (GroupAvatarView) findViewById(R.id.avatar);
        titleView = (GroupTitleView) findViewById(R.id.nick);
        contentView = (TextView) findViewById(R.id.content);
        dividerView = (View) findViewById(R.id.divider);
    }

    protected void showItem(ChatSearchItem item, int pos) {
        // A null item or a null message skips the whole bind, so the views keep whatever they last
        // showed.
        if (item != null && item.message != null) {
            avatarView.setGroupInfoId(item.message.groupId);
            titleView.bindGroup(item.message.groupId, 16, ResUtils.getColor(R.color.color_6), 290);
            // This is read only after bindGroup, so displayName gets the text that call left in
            // the title view for this group.
            item.displayName = titleView.getCurText();

            // Only a count of exactly 1 shows the message itself. Any other count shows the number
            // and a fixed suffix, so 3 gives "3条相关聊天记录".
            if(item.matchCount == 1) {
                // Multiplying 280 by the screen density turns 280 dp into pixels, so density 3.0
                // gives 840 px. That width is passed with the content view's text size when the
                // highlighted text is built.
                Spanned nodeString = SearchUtil.buildHighlightedHtml(item.message.text, item.keyword, contentView.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                contentView.setText(nodeString);
            }else {
                contentView.setText(item.matchCount + "条相关聊天记录");
            }

            if(item.showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

}
