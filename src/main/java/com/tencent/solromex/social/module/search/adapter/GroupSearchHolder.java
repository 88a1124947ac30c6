/*
 * Binds a group search row with an invite button. The avatar, highlighted name and member count
 * come from the GroupSearchItem. One of three states is then shown: already invited, loading, or
 * the tappable follow button. Taps go to the SearchAdapter2.ItemClickListener given by
 * setClickListener, with the group id and 1, while UserSearchHolder passes 0.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.group.widget.GroupAvatarView;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchAdapter2;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.GroupSearchItem;

import java.util.List;

public class GroupSearchHolder extends BaseViewHolder {

    private GroupAvatarView avatar;

    private TextView nick;

    private TextView countText;

    public TextView followText;

    public TextView followedText;

    public View loading;

    /**
     * Read when a tap happens, not at bind time, so it may be set before or after binding; when it
     * is null, taps do nothing.
     */
    private SearchAdapter2.ItemClickListener clickListener;

    public GroupSearchHolder(View itemView) {
        super(itemView);
    }

    public void setClickListener(SearchAdapter2.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void initView(View itemView) {
        avatar = (GroupAvatarView) findViewById(R.id.avatar);
        nick = (TextView) findViewById(R.id.nick);
        countText = (TextView) findViewById(R.id.count_tv);
        followText = (TextView) findViewById(R.id.follow_text);
        followedText = (TextView) findViewById(R.id.followed_text);
        loading = (View) findViewById(R.id.loading_img);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((GroupSearchItem) data, position);
    }

    protected void bindSearchItem(GroupSearchItem searchGroupItem, int position) {
        if (searchGroupItem != null && searchGroupItem.group != null) {
            avatar.setGroupInfoId(searchGroupItem.group.groupId);
            nick.setText(SearchUtil.highlightMatch(searchGroupItem.name, searchGroupItem.pinyin, searchGroupItem.keyword));
            List members = searchGroupItem.group.groupMemberList;
            // A null or empty member list clears the count view.
            // Five members give "（5人）".
            if (members != null && members.size() > 0) {
                countText.setText("（" + members.size() + "人）");
            } else {
                countText.setText("");
            }
            // The invite check comes first, so a group already invited shows followedText even if
            // its status is also 2.
            if (KaiheiInviteFriendFragment.isInviteSent(searchGroupItem.group.groupId)) {
                followedText.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            } else if (FriendDataManager.getInstance().getStatus(searchGroupItem.group.groupId) == 2) { // 状态为 2 时显示加载
                // Each branch sets all three views, so exactly one of followedText, followText and
                // loading is visible after any bind.
                followedText.setVisibility(View.GONE);
                followText.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            } else {
                followedText.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
                // The listener is attached only in this branch; in the other two branches the
                // button is GONE, so a listener left from an earlier bind cannot be tapped.
                followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The anonymous listener captures this item, so a tap reports the groupId
                        // of the item bound when the listener was attached.
                        if (clickListener != null) {
                            clickListener.onClick(searchGroupItem.group.groupId, 1);
                        }
                    }
                });
            }
        }
    }
}
