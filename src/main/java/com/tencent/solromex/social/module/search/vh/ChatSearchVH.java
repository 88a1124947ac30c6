/*
 * Renders one conversation-level chat search hit. The avatar and nickname views are both keyed by
 * the message's groupId, and the body shows the highlighted message plus its time for one hit, or
 * a match count otherwise. bind casts the model to ChatSearchItem for showItem, and the views come
 * from initView. The divider follows item.showDivider.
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
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.utils.TimeUtils;

public class ChatSearchVH extends BaseViewHolder {
    private AvatarRoundImageView avatarView;
    private AvatarTextView nickView;
    private TextView contentView;
    private TextView timeView;
    public View dividerView;

    @Override
    protected void bind(Object model, int position) {
        showItem((ChatSearchItem) model, position);
    }

    public ChatSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        nickView = (AvatarTextView) findViewById(R.id.nick);
        contentView = (TextView) findViewById(R.id.content);
        timeView = (TextView) findViewById(R.id.time);
        dividerView = (View) findViewById(R.id.divider);
    }

    protected void showItem(ChatSearchItem item, int pos) {
        if (item != null && item.message != null) {
            // Both views take the conversation's groupId as their id, not the message sender's id.
            avatarView.setUserId(item.message.groupId);
            nickView.setUserId(item.message.groupId);
            // This is read right after setUserId, so displayName holds whatever text that call put
            // in the nickname view.
            item.displayName = nickView.getText().toString();

            // The time is written only for a single hit. With several hits the time view is
            // cleared.
            if(item.matchCount == 1) {
                Spanned nodeString = SearchUtil.buildHighlightedHtml(item.message.text, item.keyword, contentView.getTextSize(), 280 * getContext().getResources().getDisplayMetrics().density);
                contentView.setText(nodeString);
                // The date is formatted with the application-wide context from BaseAppLike.
                // Multiplying by 1000L turns seconds into milliseconds as a long.
                timeView.setText(TimeUtils.formatChatDateString(BaseAppLike.getGlobalContext(), item.message.localTimestamp * 1000L));
            }else {
                contentView.setText(item.matchCount + "条相关聊天记录");
                timeView.setText("");
            }


            // Visibility is set on every bind, so a reused row never keeps another item's divider.
            // GONE also removes the divider's space.
            if(item.showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

}
