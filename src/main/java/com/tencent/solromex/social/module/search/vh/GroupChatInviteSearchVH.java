/*
 * Renders one group in an invite search list. It shows the group avatar, the group name
 * highlighted against the keyword through its pinyin, a member count, and the same three-state
 * invite control as the user invite row, keyed by the group id. isInviteSent is checked before the
 * FriendInfoCache status, so an invited group shows the invited label whatever its status. A tap
 * on the invite button reports the group id with type 1 to the listener given to setListener.
 */
package com.tencent.solromex.social.module.search.vh;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.SearchInviteAdapter;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;

import java.util.List;

public class GroupChatInviteSearchVH extends BaseViewHolder {
    private GroupAvatarView avatarView;
    private TextView nickView;
    public TextView followTextView;
    public TextView followedTextView;
    public View loadingView;
    private TextView countView;
    /**
     * This is read only at tap time. While it is null, taps do nothing.
     */
    private SearchInviteAdapter.InviteListener clickListener;

    @Override
    protected void bind(Object model, int position) {
        showItem((GroupSearchItem) model, position);
    }

    public GroupChatInviteSearchVH(View itemView) {
        super(itemView);
    }

    /**
     * Storing the listener only affects later taps; rows already bound pick it up without
     * rebinding.
     */
    public void setListener(SearchInviteAdapter.InviteListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void initView(View rootview) {
        avatarView = (GroupAvatarView) findViewById(R.id.avatar);
        nickView = (TextView) findViewById(R.id.nick);
        countView = (TextView) findViewById(R.id.count_tv);
        followTextView = (TextView) findViewById(R.id.follow_text);
        followedTextView = (TextView) findViewById(R.id.followed_text);
        loadingView = (View) findViewById(R.id.loading_img);
    }

    protected void showItem(GroupSearchItem item, int pos) {
        if (item != null && item.group != null) {
            avatarView.setGroupInfoId(item.group.groupId);

            // The name is highlighted using both item.name and item.pinyin.
            nickView.setText(SearchUtil.highlightMatch(item.name, item.pinyin, item.keyword));

            // The count is written only for a non-empty member list. With a null or empty list the
            // count view is cleared. For example, 5 members gives "（5人）".
            List originalList = item.group.groupMemberList;
            if (originalList != null && originalList.size() > 0) {
                countView.setText("（" + originalList.size() + "人）");
            } else {
                countView.setText("");
            }

            if (KaiheiInviteFriendFragment.isInviteSent(item.group.groupId)) {
                // Each branch sets all three views, so a reused row always shows exactly one of
                // the invited label, the loading view or the button.
                followedTextView.setVisibility(View.VISIBLE);
                followTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else if (FriendInfoCache.getInstance().getStatus(item.group.groupId) == 2) {
                // invite request still pending
                followedTextView.setVisibility(View.GONE);
                followTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                followedTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                followTextView.setVisibility(View.VISIBLE);
                // The listener is re-created on each bind that reaches this branch and captures
                // item, so it reports the group bound most recently.
                followTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Type 1 marks a group target, where the user invite row passes 0.
                            clickListener.onClick(item.group.groupId, 1);
                        }
                    }
                });
            }
        }
    }

}
