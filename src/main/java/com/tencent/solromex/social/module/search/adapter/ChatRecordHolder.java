/*
 * Fills a chat-record search row from a ChatSearchItem. bind casts the data and passes it to
 * bindSearchItem, which sets the avatar and name from the message's groupId. It then shows either
 * one highlighted message with its time, or a match count. The views are looked up once in
 * initView and reused on every bind, so each branch sets again every view it touches.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.ChatSearchItem;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.TimeUtils;

public class ChatRecordHolder extends BaseViewHolder {

    private AvatarRoundImageView avatar;

    private AvatarTextView nick;

    private TextView time;

    private TextView content;

    public View divider;

    public ChatRecordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        avatar = (AvatarRoundImageView) findViewById(R.id.avatar);
        nick = (AvatarTextView) findViewById(R.id.nick);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
        divider = (View) findViewById(R.id.divider);
    }

    @Override
    protected void bind(Object data, int position) {
        // Data of any other type makes this cast throw ClassCastException.
        bindSearchItem((ChatSearchItem) data, position);
    }

    protected void bindSearchItem(ChatSearchItem searchChatItem, int position) {
        // A null item or null message returns without touching any view, so the row keeps what it
        // showed before.
        if (searchChatItem != null && searchChatItem.message != null) {
            avatar.setUserId(searchChatItem.message.groupId);
            nick.setUserId(searchChatItem.message.groupId);
            // Copies the text the nick view holds right after setUserId, so code holding the item
            // can read the name as shown.
            searchChatItem.displayName = nick.getText().toString();
            // The time is set only for a single match. In the count case the time view is
            // cleared.
            if (searchChatItem.matchCount == 1) {
                // The width argument is 280dp in pixels, e.g. 560 at density 2.0.
                Spanned text = SearchUtil.buildHighlightedHtml(searchChatItem.message.text, searchChatItem.keyword, content.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                content.setText(text);
                // The 1000l literal keeps the product in long arithmetic; 3,000,000 * 1000 would
                // pass the int maximum.
                time.setText(TimeUtils.formatChatDateString(BaseAppLike.getGlobalContext(), searchChatItem.message.localTimestamp * 1000l));
            } else {
                // Every count other than one lands here, so 0 gives "0条相关聊天记录" and 3 gives
                // "3条相关聊天记录".
                content.setText(searchChatItem.matchCount + "条相关聊天记录");
                time.setText("");
            }

            if (searchChatItem.showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
