/*
 * Draws one row of the game friend list. initView builds the whole row in code once per holder: a
 * divider, a title line and a user info strip are stacked, and a relation view and an invite
 * button sit on the same spot at the right. bindData then fills the strip from the item, makes
 * exactly one of those two right-hand controls visible, and decides whether the divider and title
 * show. Invite taps report an event and open a share dialog.
 */
package com.tencent.solromex.social.module.friend.gamefriend.viewholder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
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
import com.tencent.solromex.social.module.share.ShareTexts;
import com.tencent.solromex.social.module.share.ShareDialog;

public class GameFriendItemVH extends BaseViewHolder<FriendGameItem> {
    private UserInfoItemStyleView userInfoView;
    private View divider;

    private UserRelationView relationView;

    private TextView inviteButton;

    private TextView titleText;

    public GameFriendItemVH(View itemView, ViewGroup parent) {
        super(itemView);
    }

    @Override
    public void initView(View itemView) {
        RelativeLayout itemContentView = (RelativeLayout) itemView;
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the list width and grows
        // to fit its children.
        itemContentView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));

        divider = new TextView(getContext());
        // Each child gets an id so the later RelativeLayout rules (BELOW, ALIGN_TOP) can refer to
        // it. The divider is 5 dp tall once scaled by the screen density.
        divider.setId(R.id.title_divider);
        divider.setBackgroundColor(ResUtils.sAppTxtColor_10);
        LayoutParams dividerParam = new LayoutParams(-1, (int) (5 * VitualDom.getDensity()));

        divider.setLayoutParams(dividerParam);
        itemContentView.addView(divider);

        RelativeLayout.LayoutParams titleViewParams = new LayoutParams(-1, (int) (32 * VitualDom.getDensity()));
        titleText = new TextView(getContext());
        titleText.setId(R.id.video_simple_id);
        titleText.setLayoutParams(titleViewParams);
        titleText.setTextColor(ResUtils.sAppTxtColor_6);
        titleText.setGravity(Gravity.BOTTOM);
        titleText.setPadding((int) (16 * VitualDom.getDensity()), 0, 0, 0);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleViewParams.addRule(RelativeLayout.BELOW, divider.getId());
        itemContentView.addView(titleText);

        userInfoView = new UserInfoItemStyleView(getContext());
        userInfoView.setId(R.id.id_horizontalScrollView);
        LayoutParams userInfoParams = new LayoutParams(-1, (int) (80 * VitualDom.getDensity()));
        userInfoParams.addRule(RelativeLayout.BELOW, titleText.getId());

        userInfoView.setLayoutParams(userInfoParams);
        userInfoView.setStyle(UserInfoItemStyleView.DisplayStyle.USER_GAME_GRADE);
        itemContentView.addView(userInfoView);


        relationView = new UserRelationView(getContext());
        LayoutParams relationParams = new LayoutParams((int) (50 * VitualDom.getDensity()), (int) (25 * VitualDom.getDensity()));
        relationParams.addRule(RelativeLayout.ALIGN_TOP, userInfoView.getId());
        relationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // The control is aligned with the top of the 80 dp info strip and pushed down 27.5 dp,
        // which centres the 25 dp tall control in it: (80 - 25) / 2 = 27.5.
        relationParams.topMargin = (int) (27.5f * VitualDom.getDensity());
        relationParams.rightMargin = (int) (15 * VitualDom.getDensity());
        itemContentView.addView(relationView, relationParams);


        // The invite button uses the same size, rules and margins as the relation view, so both
        // occupy one slot. bindData hides one of them on every non-null bind.
        inviteButton = new TextView(getContext());
        inviteButton.setBackgroundResource(R.drawable.button_gradient_blue);
        inviteButton.setTextSize(12);
        inviteButton.setGravity(Gravity.CENTER);
        inviteButton.setTextColor(Color.WHITE);
        inviteButton.setText("邀请");
        LayoutParams inviteParams = new LayoutParams((int) (50 * VitualDom.getDensity()), (int) (25 * VitualDom.getDensity()));
        inviteParams.addRule(RelativeLayout.ALIGN_TOP, userInfoView.getId());
        inviteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        inviteParams.topMargin = (int) (27.5f * VitualDom.getDensity());
        inviteParams.rightMargin = (int) (15 * VitualDom.getDensity());
        itemContentView.addView(inviteButton, inviteParams);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the invite event, then builds a share dialog on the current foreground
                // activity with the shared share title and description.
                MtaReporter.trackCustomEvent("invite_gamefriends");

                ShareDialog shareDialog = new ShareDialog(ActivityManager.getInstance().currentActivity(), 0);
                shareDialog.setShareData(ShareTexts.getShareTitle(), ShareTexts.getShareDescription(), "https://cdn.example/business/share/page.html", null);
                shareDialog.show();
            }
        });
    }

    public void bind(FriendGameItem item, int position) {
        bindData(item, position);
    }

    public void bindData(FriendGameItem item, int position) {
        // A null item changes nothing, so a recycled holder keeps whatever the previous item drew.
        if (item != null) {
            AllUserInfoModel allUserInfoModel = item.userInfo;
            FriendInfoModel friendInfoModel = item.friendInfo;

            // The item's own head URL is the fallback. The user record's URL wins only when that
            // record exists and the item has a positive uid.
            String avatar = item.headUrl;
            if (allUserInfoModel != null && item.uid > 0) {
                avatar = allUserInfoModel.headUrl;
            }

            String title = "邀请来" + getContext().getString(R.string.appname);

            // Only an item with no friend record and a uid of 0 or less counts as not a friend.
            // For example, uid 0 without friend info gets the invite button, while uid 0 with
            // friend info still gets the relation view.
            boolean isFriend = true;
            if (friendInfoModel == null && item.uid <= 0) {
                isFriend = false;
            }

            ((AvatarRoundImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.AVATAR))
                    .setAvatarUrl(avatar);
            ((AvatarTextView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.NICK))
                    .setText(item.showName);
            ((AvatarMedalImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.MEDAL))
                    .renderWithUserInfo(allUserInfoModel);
            ((AvatarGameDescView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.DESC))
                    .setText(item.gameDesc);

            // The sex icon starts as null, so a row without both a positive uid and a positive sex
            // value clears the drawable left by an earlier item.
            Drawable sexIMG = null;
            if (item.uid > 0) {
                if (allUserInfoModel != null && allUserInfoModel.sex > 0) {
                    sexIMG = ResUtils.getSexDrawable(allUserInfoModel.sex);
                }
            }
            ((AvatarSexImageView) userInfoView.findChildView(UserInfoItemStyleView.ViewCache.ViewType.SEX))
                    .setImageDrawable(sexIMG);


            if (isFriend) {
                // The user record's uid is preferred. item.uid is used only when that record is
                // missing, which can pass a uid of 0 or below for an item that has only a friend
                // record.
                relationView.setUserId(allUserInfoModel != null ? allUserInfoModel.uid : item.uid);
                relationView.setVisibility(View.VISIBLE);
                inviteButton.setVisibility(View.GONE);
            } else {
                relationView.setVisibility(View.GONE);
                inviteButton.setVisibility(View.VISIBLE);
            }

            // Only relationType 3 shows the title, built from the app name string, together with
            // the divider above it. Every other value hides both.
            switch (item.relationType) {
                case 3:
                    titleText.setText(title);
                    titleText.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    break;
                default:
                    titleText.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
