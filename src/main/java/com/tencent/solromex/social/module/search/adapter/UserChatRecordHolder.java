/*
 * Fills a chat-record row for one sender. The avatar and nick come from the message's sendUid
 * rather than groupId, the time is shown for every item, and the content is one highlighted
 * message or a match count. Unlike ChatRecordHolder, it has no divider and does not write back
 * displayName.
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
import com.zennoren.lib.utils.TimeUtils;

public class UserChatRecordHolder extends BaseViewHolder {

    private AvatarRoundImageView avatar;

    private AvatarTextView nick;

    private TextView time;

    private TextView content;

    public UserChatRecordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        avatar = (AvatarRoundImageView) findViewById(R.id.avatar);
        nick = (AvatarTextView) findViewById(R.id.nick);
        content = (TextView) findViewById(R.id.content);
        time = (TextView) findViewById(R.id.time);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((ChatSearchItem) data, position);
    }

    protected void bindSearchItem(ChatSearchItem searchChatItem, int position) {
        // A null item or message leaves every view as it was bound before.
        if (searchChatItem != null && searchChatItem.message != null) {
            avatar.setUserId(searchChatItem.message.sendUid);
            nick.setUserId(searchChatItem.message.sendUid);
            if (getContext() != null) {
                // Formatted with the holder's own context; the 1000l literal makes the
                // multiplication long, so a value like 3,000,000 does not pass the int maximum.
                time.setText(TimeUtils.formatChatDateString(getContext(), searchChatItem.message.localTimestamp * 1000l));
            }
            // The time is set above regardless of this branch, so count rows also show a time.
            if (searchChatItem.matchCount == 1) {
                Spanned text = SearchUtil.buildHighlightedHtml(searchChatItem.message.text, searchChatItem.keyword, content.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                content.setText(text);
            } else {
                // Two matches give "2条相关聊天记录".
                content.setText(searchChatItem.matchCount + "条相关聊天记录");
            }
        }
    }
}
