/*
 * Builds one friend row in code and fills it from a FriendGameItem. initView stacks a divider, a
 * title and a user-info block in a RelativeLayout, then places a relation view and an invite
 * button in the same right-hand slot. bindData sets the avatar, name, medal, description and sex
 * icon, shows one of the two overlaid controls, and toggles the title header. The invite button
 * reports an event and opens a share dialog. Views are created once and reused across binds, so
 * each bind resets the visibility it controls.
 */
package com.tencent.solromex.social.module.friend.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarGameDescView;
import com.tencent.solromex.social.core.widget.AvatarMedalImageView;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarSexImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.UserRelationView;
import com.tencent.solromex.social.module.friend.model.FriendGameItem;
import com.tencent.solromex.social.module.friend.widget.UserInfoItemStyleView;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.share.ShareTexts;

public class FriendInviteViewHolder extends BaseViewHolder {
    private UserInfoItemStyleView userInfoView;
    private UserRelationView relationView;
    private TextView inviteButton;
    private TextView titleText;
    private View divider;

    /**
     * Entry point from the list adapter; the row object is cast to FriendGameItem, so any other
     * type throws ClassCastException.
     */
    @Override
    public void bind(Object item, int pos) {
        bindData((FriendGameItem) item, pos);
    }


    public FriendInviteViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        // The item view must be a RelativeLayout, because the BELOW and ALIGN rules below only
        // work inside one; the root is full width and as tall as its content.
        RelativeLayout rootView = (RelativeLayout) itemView;
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // Sizes are dp values multiplied by the screen density and truncated to int; at density 3
        // this divider is 15 px high.
        divider = new TextView(this.getContext());
        divider.setId(R.id.title_divider);
        divider.setBackgroundColor(ResUtils.sAppTxtColor_10);
        RelativeLayout.LayoutParams dividorParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (5 * VitualDom.getDensity()));
        divider.setLayoutParams(dividorParam);
        rootView.addView(divider);

        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (32 * VitualDom.getDensity()));
        titleText = new TextView(getContext());
        titleText.setId(R.id.video_simple_id);
        titleText.setLayoutParams(titleParams);
        titleText.setTextColor(ResUtils.sAppTxtColor_6);
        titleText.setGravity(Gravity.BOTTOM);
        titleText.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // The rule is added after setLayoutParams, but it changes the same params object the view
        // already holds, so it still applies at layout time.
        titleParams.addRule(RelativeLayout.BELOW, divider.getId());
        rootView.addView(titleText);

        userInfoView = new UserInfoItemStyleView(getContext());
        userInfoView.setId(R.id.id_horizontalScrollView);
        RelativeLayout.LayoutParams horizontalScrollParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (80 * VitualDom.getDensity()));
        // Sibling rules refer to the ids set above: the user-info block sits under the title,
        // which sits under the divider.
        horizontalScrollParam.addRule(RelativeLayout.BELOW, titleText.getId());
        userInfoView.setLayoutParams(horizontalScrollParam);
        userInfoView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_GAME_GRADE);
        rootView.addView(userInfoView);

        // Widens the description's right margin so its text stops short of the control placed at
        // the right edge of this block.
        AvatarGameDescView avatarGameDescView = (AvatarGameDescView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.DESC);
        MarginLayoutParams avatarGameDescViewParam = (MarginLayoutParams) avatarGameDescView.getLayoutParams();
        avatarGameDescViewParam.rightMargin = (int) VitualDom.getPixel(75);
        avatarGameDescView.setLayoutParams(avatarGameDescViewParam);
        relationView = new UserRelationView(getContext());
        // This view and the invite button get the same size, ALIGN_TOP rule and margins, so they
        // share one spot and bindData makes only one of them visible. At density 3 the top margin
        // 27.5 gives 82.5, truncated to 82 px.
        RelativeLayout.LayoutParams followThemButtonParams = new RelativeLayout.LayoutParams((int) (50 * VitualDom.getDensity()),
                (int) (25 * VitualDom.getDensity()));
        followThemButtonParams.addRule(RelativeLayout.ALIGN_TOP, userInfoView.getId());
        followThemButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        followThemButtonParams.topMargin = (int) (27.5f * VitualDom.getDensity());
        followThemButtonParams.rightMargin = (int) (15 * VitualDom.getDensity());
        rootView.addView(relationView, followThemButtonParams);
        relationView.setFollowSource(5012);

        inviteButton = new TextView(getContext());
        inviteButton.setBackgroundResource(R.drawable.button_gradient_blue);
        inviteButton.setTextSize(12);
        inviteButton.setGravity(Gravity.CENTER);
        inviteButton.setTextColor(Color.WHITE);
        inviteButton.setText("邀请");
        RelativeLayout.LayoutParams inviteTextViewParam = new RelativeLayout.LayoutParams((int) (50 * VitualDom.getDensity()),
                (int) (25 * VitualDom.getDensity()));
        inviteTextViewParam.addRule(RelativeLayout.ALIGN_TOP, userInfoView.getId());
        inviteTextViewParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        inviteTextViewParam.topMargin = (int) (27.5f * VitualDom.getDensity());
        inviteTextViewParam.rightMargin = (int) (15 * VitualDom.getDensity());
        rootView.addView(inviteButton, inviteTextViewParam);

        // The event is tracked first; the dialog is then attached to the activity that
        // ActivityManager returns at click time.
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("invite_gamefriends");
                ShareDialog shareDialog = new ShareDialog(ActivityManager.getInstance().currentActivity(), 0);
                shareDialog.setShareData(ShareTexts.getShareTitle(), ShareTexts.getShareDescription(), "https://cdn.share.example/business/share/page.html", null);
                shareDialog.show();
            }
        });

    }

    /**
     * A null item leaves every view unchanged, so a recycled row would keep the previous row's
     * contents.
     */
    public void bindData(FriendGameItem item, int position) {
        if (item != null) {
            AllUserInfoModel allUserInfoModel = item.userInfo;
            FriendInfoModel friendInfoModel = item.friendInfo;

            // The app-account avatar is used only when the friend is linked (uid > 0) and user
            // info is loaded; otherwise the avatar stored on the item is shown.
            String headUrl = allUserInfoModel != null && item.uid > 0 ? allUserInfoModel.headUrl : item.headUrl;
            String title = "邀请来" + getContext().getString(R.string.appname);
            // This local flag is separate from item.hasRelation; for example, uid 0 with no
            // friendInfo gives false, which shows the invite button instead of the relation view.
            boolean hasRelation = friendInfoModel != null || item.uid > 0;
            ((AvatarRoundImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.AVATAR)).setAvatarUrl(headUrl);
            ((AvatarTextView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.NICK)).setText(item.showName);
            ((AvatarMedalImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.MEDAL)).renderWithUserInfo(allUserInfoModel);
            ((AvatarGameDescView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.DESC)).setText(item.gameDesc);

            // A null drawable clears the sex icon, so a recycled row does not keep the previous
            // user's icon when this user is unlinked or has a sex value of 0 or below.
            Drawable sexDrawable = item.uid > 0 && allUserInfoModel != null && allUserInfoModel.sex > 0 ? ResUtils.getSexDrawable(allUserInfoModel.sex) : null;
            ((AvatarSexImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.SEX)).setImageDrawable(sexDrawable);

            if (hasRelation) {
                // Prefers the uid from the loaded user info and falls back to item.uid when only
                // friendInfo made the flag true.
                relationView.setUserId(allUserInfoModel != null ? allUserInfoModel.uid : item.uid);
                relationView.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
            } else {
                relationView.setVisibility(View.GONE);
                inviteButton.setVisibility(View.VISIBLE);
            }

            // Only a relationType of 3 shows the divider and the title built from the app name
            // string; any other value hides both.
            if (item.relationType != 3) {
                titleText.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }else{
                titleText.setText(title);
                titleText.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
