/*
 * Renders one user in an invite search list and drives its three-state invite control. showItem
 * puts the name, highlighted against the keyword through the show name and nick pinyin, on the
 * nickname view. It then shows exactly one of the invited label, the loading view or the invite
 * button, chosen from KaiheiInviteFriendFragment.isInviteSent and then the FriendInfoCache status.
 * The listener given to setListener is read only when the button is tapped, so it can be set
 * before or after binding. A tap reports the user's uid with type 0.
 */
package com.tencent.solromex.social.module.search.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.SearchInviteAdapter;
import com.tencent.solromex.social.module.search.model.UserSearchItem;

public class FriendInviteSearchVH extends BaseViewHolder {

    private AvatarRoundImageView avatarView;
    private AvatarTextView nickView;
    public TextView followTextView;
    public TextView followedTextView;
    public View loadingView;
    /**
     * This is read at tap time. While it is null, taps on the invite button do nothing.
     */
    private SearchInviteAdapter.InviteListener clickListener;

    @Override
    protected void bind(Object model, int position) {
        showItem((UserSearchItem) model, position);
    }

    public FriendInviteSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        nickView = (AvatarTextView) findViewById(R.id.nick);
        followTextView = (TextView) findViewById(R.id.follow_text);
        followedTextView = (TextView) findViewById(R.id.followed_text);
        loadingView = (View) findViewById(R.id.loading_img);
    }

    protected void showItem(UserSearchItem followResult, int pos) {
        if (followResult != null && followResult.user != null) {
            AllUserInfoModel item = followResult.user;
            avatarView.setUserId(item != null ? item.uid : 0);

            // The highlighted name is matched against both the show name and the nick pinyin.
            nickView.setText(SearchUtil.highlightMatch(item != null ? item.getShowName() : "",
                    item != null ? item.nickPinyin : "", followResult.keyword));

            // Both texts are written in this order, so a non-empty customFollowText replaces
            // followText. When both are empty the button text is not touched.
            if(!TextUtils.isEmpty(followResult.followText)) {
                followTextView.setText(followResult.followText);
            }

            if(!TextUtils.isEmpty(followResult.customFollowText)) {
                followTextView.setText(followResult.customFollowText);
            }

            // isInviteSent is checked first, so an invited user shows as invited even while the
            // invite state is also 2.
            if (KaiheiInviteFriendFragment.isInviteSent(item.uid)) {
                // Every branch sets all three views, because the holder is reused across rows and
                // one branch must fully undo another.
                followedTextView.setVisibility(View.VISIBLE);
                followTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            } else if (FriendInfoCache.getInstance().getStatus(item.uid) == 2) {
                // invite request still pending
                followedTextView.setVisibility(View.GONE);
                followTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            } else {
                followedTextView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                followTextView.setVisibility(View.VISIBLE);
                // A fresh listener is attached on each bind that reaches this branch. It captures
                // item, so a tap reports the uid of the row bound most recently.
                followTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            // Type 0 marks a user target. GroupChatInviteSearchVH passes 1 for a
                            // group.
                            clickListener.onClick(item.uid, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only the reference is stored. The click listener reads it when a tap happens.
     */
    public void setListener(SearchInviteAdapter.InviteListener clickListener) {
        this.clickListener = clickListener;
    }
}
