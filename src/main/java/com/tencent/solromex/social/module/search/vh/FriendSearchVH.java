/*
 * Renders one user search result with an avatar, a medal, a sex icon, an optional relation view
 * and a divider, and decides how the remark name and nickname are laid out. showItem highlights
 * both fields against the keyword and treats a SpannableString result as a hit on that field. If
 * the remark exists but did not match while the nickname did, two lines are shown: the plain
 * remark at the top and the highlighted nickname below. Every other case shows one vertically
 * centered line. initView disables friend cancellation on the relation view once per holder.
 */
package com.tencent.solromex.social.module.search.vh;

import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.SearchUtil;
import com.tencent.solromex.social.module.search.model.UserSearchItem;

public class FriendSearchVH extends BaseViewHolder {

    private AvatarRoundImageView avatarView;
    private AvatarMedalImageView medalView;
    private TextView nickView;
    private TextView showNameView;
    private UserRelationView relationView;
    private ViewGroup remarkContainer;
    private ViewGroup nickContainer;
    private AvatarSexImageView sexView;
    public View dividerView;

    @Override
    protected void bind(Object model, int position) {
        showItem((UserSearchItem) model, position);
    }

    public FriendSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        avatarView = (AvatarRoundImageView) findViewById(R.id.avatar);
        medalView = (AvatarMedalImageView) findViewById(R.id.medal_image);
        remarkContainer = (ViewGroup) findViewById(R.id.remark_container);
        showNameView = (TextView) findViewById(R.id.show_name_text);
        nickContainer = (ViewGroup) findViewById(R.id.nick_container);
        nickView = (TextView) findViewById(R.id.nick_text);
        sexView = (AvatarSexImageView) findViewById(R.id.sex);
        relationView = (UserRelationView) findViewById(R.id.relation_view);
        // This is set once when the views are found, so it holds for every user this holder later
        // shows.
        relationView.setCanFriendCancelRelation(false);
        dividerView = (View) findViewById(R.id.divider);
    }

    protected void showItem(UserSearchItem followResult, int pos) {

        if (followResult != null && followResult.user != null) {
            final AllUserInfoModel item = followResult.user;
            avatarView.setUserId(item.uid);
            medalView.setUserId(item.uid);
            sexView.setUserId(followResult.user.uid);


            // The code counts a SpannableString result as a match, and any other non-null
            // CharSequence as no match.
            CharSequence remarkName = SearchUtil.highlightMatch(item.remarkName, item.remarkNamePinyin, followResult.keyword);
            CharSequence nickName = SearchUtil.highlightMatch(item.nick, item.nickPinyin, followResult.keyword);
            boolean isRemarkHighLight = remarkName != null && remarkName instanceof SpannableString;
            // This branch is taken when a remark exists but did not match. The else branch covers
            // a null remark and a matched remark.
            if (remarkName != null && !isRemarkHighLight) {
                // For example, with a remark set and a keyword that hits only the nickname pinyin,
                // the remark goes on top and the nickname below.
                if (nickName != null && nickName instanceof SpannableString) {
                    // remark shown on top, matched nick shown below it
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                    // A subject of 0 clears a RelativeLayout rule and a non-zero subject sets it.
                    // Every branch sets both rules, so a reused row never ends up with both or
                    // neither. setLayoutParams applies the change.
                    params1.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    remarkContainer.setLayoutParams(params1);
                    nickContainer.setVisibility(View.VISIBLE);
                    // The remark is shown as raw text here, since it had no match to highlight.
                    showNameView.setText(item.remarkName);
                    nickView.setText(nickName);
                } else {
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                    params1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    remarkContainer.setLayoutParams(params1);
                    nickContainer.setVisibility(View.GONE);
                    // With neither field matched, the plain show name is used on the single line.
                    showNameView.setText(item.getShowName());
                }
            } else {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                params1.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                remarkContainer.setLayoutParams(params1);
                nickContainer.setVisibility(View.GONE);
                // A matched remark is shown highlighted. With no remark, the nickname result is
                // shown instead, highlighted if it matched.
                if(isRemarkHighLight) {
                    showNameView.setText(remarkName);
                }else {
                    showNameView.setText(nickName);
                }
            }
            // The relation view is given the uid only when it is visible. A hidden one is left
            // bound to the previous user.
            if(followResult.showRelation) {
                relationView.setVisibility(View.VISIBLE);
                relationView.setUserId(followResult.user.uid);
            }else {
                relationView.setVisibility(View.GONE);
            }
            if(followResult.showDivider) {
                dividerView.setVisibility(View.VISIBLE);
            }else {
                dividerView.setVisibility(View.GONE);
            }
        }
    }

}
