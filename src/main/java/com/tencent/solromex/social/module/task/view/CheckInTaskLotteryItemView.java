/*
 * Shows a lottery banner that opens the lottery page when tapped, in either a check-in or a shop
 * variant. setFrom stores the variant and resizes the image. setLotteryEntranceImageUrl hides the
 * whole view for an empty url; otherwise it loads the image, rounding the corners only for the
 * shop variant. The variant is read at load time, so setFrom must come first for the corners to
 * apply.
 */
package com.tencent.solromex.social.module.task.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideRequest;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.lottery.LotteryFragment;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CheckInTaskLotteryItemView extends FrameLayout {

    public enum Source {
        checkIn,
        shop,
    }

    @Bind(R.id.container)
    ViewGroup containerView;
    @Bind(R.id.lottery_image)
    ImageView lotteryImageView;
    /**
     * Stays null until setFrom is called, and null behaves like the check-in variant everywhere.
     */
    private Source source;

    public CheckInTaskLotteryItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_checkin_task_item_lottery, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.lottery_image)
    public void onViewClicked(View view) {
        // The binder wires only lottery_image to this method, so the switch has a single case; the
        // lottery opens on BaseFragmentActivity.sTopActivity.
        switch (view.getId()) {
            case R.id.lottery_image:
                LotteryFragment.start(BaseFragmentActivity.sTopActivity,null);
                break;
        }
    }


    public void setLotteryEntranceImageUrl(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            GlideRequest request = GlideUtils.load(CDNConstant.getCompleteUrl(imageUrl));
            if (source == Source.shop) {
                request = request.optionalTransform(new RoundedCornersTransformation((int) VitualDom
                        .getPixel(5), 0, RoundedCornersTransformation.CornerType.ALL));
            }
            request.into(lotteryImageView);
        }
    }

    public void setFrom(Source source) {
        this.source = source;
        // The cast assumes the image sits in a RelativeLayout in the inflated layout, and it
        // throws otherwise. Sizes scale by screen density: at density 3 the shop variant is 1029
        // by 246 pixels, with margins of 30 and 45.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lotteryImageView.getLayoutParams();
        if (source == Source.shop) {
            layoutParams.width = (int) (VitualDom.getDensity() * 343);
            layoutParams.height = (int) (VitualDom.getDensity() * 82);
            layoutParams.topMargin = (int) (VitualDom.getDensity() * 10);
            layoutParams.bottomMargin = (int) (VitualDom.getDensity() * 15);
        } else {
            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (VitualDom.getDensity() * 90);
        }
        lotteryImageView.setLayoutParams(layoutParams);
    }
}
