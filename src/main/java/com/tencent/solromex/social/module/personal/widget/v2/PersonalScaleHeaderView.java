/*
 * Builds the profile header for a user who has no account in the app yet. A RelativeLayout stacks
 * a ScaleBackgroundView under a YogaLayout. The constructor only creates the two empty views.
 * set(avatarUrl) then builds the node tree with a white circle, the avatar, a message and an
 * invite button, renders it and sets a fixed background drawable. The invite button reports an
 * event and opens a share dialog, and the contract getters hand both child views to callers.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.NetImageNode;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.share.ShareDialog;
import com.tencent.solromex.social.module.share.ShareTextProvider;
import com.zennoren.lib.image.ImageCommonUtil;

public class PersonalScaleHeaderView extends RelativeLayout implements PersonalHeaderContract {
    private ScaleBackgroundView scaleBackground;
    private YogaLayout userInfoLayout;

    public PersonalScaleHeaderView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        //顶部的背景图
        scaleBackground = new ScaleBackgroundView(getContext());
        // Width -1 is MATCH_PARENT; the height is a pixel size from a dimension resource.
        scaleBackground.setLayoutParams(new ViewGroup.LayoutParams(-1, getResources().getDimensionPixelSize(R.dimen.personal_scale_bg_origin_height)));
        addView(scaleBackground);

        // set reads the same dimension for the node tree, so the rendered tree matches this view's
        // height.
        float infoContainerHeight = getResources().getDimensionPixelSize(R.dimen.personal_page_appbar_height_no_uid);

        //用户信息界面
        userInfoLayout = new YogaLayout(getContext());
        userInfoLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, (int) infoContainerHeight));
        addView(userInfoLayout);
    }

    public void set(String avatarUrl) {
        float infoContainerHeight = getResources().getDimensionPixelSize(R.dimen.personal_page_appbar_height_no_uid);

        // Node sizes are in dp, so pixels are divided by density: a 300 px dimension at density 3
        // gives a 100 dp tall container, as wide as the screen in dp.
        ViewNode infoContainer = LayoutSnipper.rect(VitualDom.getWidthDp(), infoContainerHeight / VitualDom.getDensity(), 0, 0, null);
        infoContainer.setFlexDirection(YogaFlexDirection.COLUMN);
        infoContainer.setAlignItems(YogaAlign.CENTER);

        //头像后面的白色圆形底
        ViewNode gameListContainer = LayoutSnipper.rect(72, 72, 0xffffffff, 72, infoContainer);
        // Centers the 72 dp circle by explicit position: on a 360 dp wide screen the left offset
        // is (360 - 72) / 2 = 144, with top 99. The avatar below is 70 dp with top margin 100, one
        // dp smaller on each side, so the circle reads as a white ring around it.
        LayoutSetter.setPosition(gameListContainer, (VitualDom.getWidthDp() - gameListContainer.getWidth().value) / 2, 99, 0, 0);


        NetImageNode netImage = LayoutSnipper.image(70, 70, ImageCommonUtil.getImageUrlForAvatar(avatarUrl), UserInfoViewWrapper.AVATAR_DEFAULT, infoContainer);
        // Radius 35 is half of the 70 dp side, which makes the avatar round.
        netImage.roundCorner = 35;
        LayoutSetter.setMargin(netImage, 0, 100, 0, 0);

        ViewNode text = LayoutSnipper.text(-999, -999, "TA还没开通" + getContext().getString(R.string.appname) +"账户哦", 17, 0xffffffff, TextNode.Align.CENTER, infoContainer);
        LayoutSetter.setMargin(text, 0, 10, 0, 0);
        TextNode invite = LayoutSnipper.text(160, 45, "邀TA开通", 16, 0xffffffff, TextNode.Align.CENTER, infoContainer);
        LayoutSetter.setMargin(invite, 0, 20, 0, 0);
        LayoutSetter.setBackground(invite, 0xff7b7abc, 6, null);
        invite.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode node, Object param) {
                MtaReporter.trackCustomEvent("invite_otherprofile0");
                // The dialog is attached to the activity that ActivityManager reports as current,
                // not to this view's context.
                ShareDialog shareDialog = new ShareDialog(ActivityManager.getInstance().currentActivity(), 0);
                shareDialog.setShareData(ShareTextProvider.getPickTitle(), ShareTextProvider.getInviteDescription(), "https://share.example/business/share/page.html", null);
                shareDialog.show();
            }
        };

        // Each call builds a fresh tree and renders it. The background is then set to the same
        // fixed drawable whatever avatarUrl is.
        userInfoLayout.render(infoContainer);
        scaleBackground.setImageResource(R.drawable.gerenzhuye_xiangqing_dingbuditu);
    }


    @Override
    public View getScaleBackground() {
        return scaleBackground;
    }

    @Override
    public View getUserInfoLayout() {
        return userInfoLayout;
    }

    public void setBackgroundUrl(String url) {

    }

    @Override
    public void setBackgroundClickListener(OnClickListener onClickListenter) {
        // scaleBackground is created by the constructor through initViews, so it is already
        // present when this is called.
        scaleBackground.setOnClickListener(onClickListenter);
    }

}
