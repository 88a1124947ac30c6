/*
 * Binds a user search row with an invite button. The avatar comes from the uid, and the show name
 * is highlighted against the keyword. Optional button labels come from the item. One of three
 * states is then shown: already invited, loading, or a follow button. A tap on the follow button
 * reports the uid and 0 to the SearchAdapter2.ItemClickListener set through setClickListener.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchAdapter2;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.UserSearchItem;

public class UserSearchHolder extends BaseViewHolder {

    private AvatarRoundImageView avatar;

    private AvatarTextView nick;

    public TextView followText;

    public TextView followedText;

    public View loading;

    private SearchAdapter2.ItemClickListener clickListener;

    public UserSearchHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        avatar = (AvatarRoundImageView) findViewById(R.id.avatar);
        nick = (AvatarTextView) findViewById(R.id.nick);
        followText = (TextView) findViewById(R.id.follow_text);
        followedText = (TextView) findViewById(R.id.followed_text);
        loading = (View) findViewById(R.id.loading_img);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((UserSearchItem) data, position);
    }

    protected void bindSearchItem(UserSearchItem searchUserItem, int position) {
        if (searchUserItem != null && searchUserItem.user != null) {
            final AllUserInfoModel user = searchUserItem.user;
            avatar.setUserId(user != null ? user.uid : 0);
            // highlightMatch receives getShowName() as the text but nickPinyin as the pinyin.
            nick.setText(SearchUtil.highlightMatch(user != null ? user.getShowName() : "", user != null ? user.nickPinyin : "", searchUserItem.keyword));
            // Item labels replace the button texts only when non-empty; otherwise the views keep
            // their current text, which on a reused row may be another item's label.
            if (!TextUtils.isEmpty(searchUserItem.followText)) {
                followText.setText(searchUserItem.followText);
            }
            if (!TextUtils.isEmpty(searchUserItem.followedText)) {
                followedText.setText(searchUserItem.followedText);
            }
            // isInviteSent is checked before the status, so an invited user shows followedText
            // even while its status is 2.
            if (KaiheiInviteFriendFragment.isInviteSent(user.uid)) {
                followedText.setVisibility(View.VISIBLE);
                followText.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            } else if (FriendDataManager.getInstance().getStatus(user.uid) == 2) { // 状态为 2 时显示加载
                followedText.setVisibility(View.GONE);
                followText.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
            } else {
                // Each branch writes all three visibilities, leaving exactly one of the three
                // views shown.
                followedText.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
                followText.setVisibility(View.VISIBLE);
                // A new listener replaces the old one on each bind in this branch; it captures
                // this row's user, so a tap reports the uid of the last item bound here.
                followText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onClick(user.uid, 0);
                        }
                    }
                });
            }
        }
    }

    /**
     * The field is read at tap time, so calling this after bind still takes effect; null makes
     * taps do nothing.
     */
    public void setClickListener(SearchAdapter2.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
