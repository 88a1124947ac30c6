/*
 * Renders one message hit inside a single conversation. It shows the sender's avatar and nickname,
 * both keyed by sendUid, the message time, and either the highlighted text or a match count. bind
 * casts the model to ChatSearchItem for showItem, which uses the views found in initView.
 */
package com.tencent.solromex.social.module.search.vh;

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

public class ChatInSingleSearchVH extends BaseViewHolder {
    private AvatarRoundImageView avatarView;
    private AvatarTextView nickView;
    private TextView contentView;
    private TextView timeView;

    @Override
    protected void bind(Object model, int position) {
        showItem((ChatSearchItem) model, position);
    }

    public ChatInSingleSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        nickView = (AvatarTextView) findViewById(R.id.nick);
        contentView = (TextView) findViewById(R.id.content);
        timeView = (TextView) findViewById(R.id.time);
    }

    protected void showItem(ChatSearchItem item, int pos) {
        if (item != null && item.message != null) {
            avatarView.setUserId(item.message.sendUid);
            nickView.setUserId(item.message.sendUid);
            // The time is written only when the holder has a context. Otherwise the time view
            // keeps its previous text.
            if (getContext() != null) {
                // Multiplying by 1000L turns the seconds value into milliseconds for the formatter
                // and makes the product a long.
                timeView.setText(TimeUtils.formatChatDateString(getContext(), item.message.localTimestamp * 1000L));
            }

            // A single hit shows the message with the keyword highlighted in a 280 dp wide area,
            // converted to pixels by the density. Any other count shows the number followed by the
            // fixed suffix.
            if(item.matchCount == 1) {
                Spanned nodeString = SearchUtil.buildHighlightedHtml(item.message.text, item.keyword, contentView.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                contentView.setText(nodeString);
            }else {
                contentView.setText(item.matchCount + "条相关聊天记录");
            }
        }
    }

}
