/*
 * Binds a user search row with a relation control. The avatar, medal and sex icon come from the
 * uid. The name area is laid out either as one centered line, or as a top-aligned remark above a
 * second nick line, depending on which of remark and nick matched the keyword. A SpannableString
 * result from SearchUtil.highlightMatch is taken as a match. The relation view and the divider
 * follow the item's showRelation and showDivider flags.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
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

public class UserRelationSearchHolder extends BaseViewHolder {

    private AvatarRoundImageView avatar;
    private TextView nickText;
    private TextView showNameText;
    private AvatarMedalImageView medal;
    private AvatarSexImageView sexImage;
    private UserRelationView relationView;

    private ViewGroup remarkContainer;
    private ViewGroup nickContainer;

    public View divider;

    public UserRelationSearchHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        avatar = (AvatarRoundImageView) findViewById(R.id.avatar);
        medal = (AvatarMedalImageView) findViewById(R.id.medal_image);
        remarkContainer = (ViewGroup) findViewById(R.id.remark_container);
        showNameText = (TextView) findViewById(R.id.show_name_text);

        nickContainer = (ViewGroup) findViewById(R.id.nick_container);
        nickText = (TextView) findViewById(R.id.nick_text);

        sexImage = (AvatarSexImageView) findViewById(R.id.sex);
        relationView = (UserRelationView) findViewById(R.id.relation_view);
        // Set once here rather than on each bind, so every row built by this holder keeps it.
        relationView.setCanFriendCancelRelation(true);
        divider = (View) findViewById(R.id.divider);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((UserSearchItem) data, position);
    }

    protected void bindSearchItem(UserSearchItem searchUserItem, int position) {
        if (searchUserItem != null && searchUserItem.user != null) {
            AllUserInfoModel user = searchUserItem.user;
            avatar.setUserId(user.uid);
            medal.setUserId(user.uid);

            sexImage.setUserId(searchUserItem.user.uid);

            // Both names go through highlightMatch with their pinyin; only the result's type,
            // SpannableString or not, picks the layout below.
            CharSequence remark = SearchUtil.highlightMatch(user.remarkName, user.remarkNamePinyin, searchUserItem.keyword);
            CharSequence nick = SearchUtil.highlightMatch(user.nick, user.nickPinyin, searchUserItem.keyword);
            if (!TextUtils.isEmpty(remark) && !(remark instanceof SpannableString)) { // 当前名称不是备注名称匹配
                // Example: the remark did not match but the nick did, so the plain remarkName goes
                // on top and the highlighted nick on the second line.
                if (!TextUtils.isEmpty(nick) && nick instanceof SpannableString && !TextUtils.isEmpty(remark)) { // 当前昵称是匹配的
                    RelativeLayout.LayoutParams remarkParams = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                    // For these verbs, addRule with 0 clears a rule and a non-zero value sets it,
                    // so this swaps vertical centering for top alignment.
                    remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                    // Reassigning the params makes the container apply the changed rules. Both
                    // rules are written in every branch because the holder is reused and would
                    // otherwise keep the last row's alignment.
                    remarkContainer.setLayoutParams(remarkParams);
                    nickContainer.setVisibility(View.VISIBLE);
                    showNameText.setText(user.remarkName);
                    nickText.setText(nick);
                } else {
                    // 备注名称设置
                    RelativeLayout.LayoutParams remarkParams = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                    remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                    remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    remarkContainer.setLayoutParams(remarkParams);
                    nickContainer.setVisibility(View.GONE);
                    // A remark that exists but did not match, with no nick match either, shows
                    // getShowName() on one centered line.
                    showNameText.setText(user.getShowName());
                }
            } else {
                // 备注名称设置
                RelativeLayout.LayoutParams remarkParams = (RelativeLayout.LayoutParams) remarkContainer.getLayoutParams();
                remarkParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
                remarkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                remarkContainer.setLayoutParams(remarkParams);
                nickContainer.setVisibility(View.GONE);

                // A matched remark wins; otherwise the nick result is shown, highlighted if it
                // matched or plain if neither did.
                if (remark instanceof SpannableString) {
                    showNameText.setText(remark);
                } else {
                    showNameText.setText(nick);
                }
            }

            // showRelation defaults to true in UserSearchItem; the uid is passed to the relation
            // view only when it is shown.
            if (searchUserItem.showRelation) {
                relationView.setVisibility(View.VISIBLE);
                relationView.setUserId(searchUserItem.user.uid);
            } else {
                relationView.setVisibility(View.GONE);
            }

            if (searchUserItem.showDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }
}
