/*
 * A clickable "more" tile that inflates its layout, binds its image and opens KaiheiRoomFragment
 * from the top activity when tapped. ScaleTouchListener gives it press feedback.
 * loadBackgroundImage fetches a CDN image named by configuration and shows a rounded placeholder
 * until the image loads or if it fails.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.team.KaiheiRoomFragment;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecommendMoreItemView extends FrameLayout {

    @Bind(R.id.root)
    ImageView imageView;

    private GradientDrawable placeholderDrawable;

    public RecommendMoreItemView(Context context) {
        super(context);
        setupViews();
    }

    /**
     * The layout is inflated before ButterKnife.bind so that R.id.root exists when the field is
     * bound.
     */
    private void setupViews() {
        inflate(getContext(), R.layout.view_game_recommend_more, this);
        ButterKnife.bind(this);

        // ScaleTouchListener ignores views that are not clickable, so the press animation needs
        // this flag.
        setClickable(true);

        setOnTouchListener(new ScaleTouchListener());

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KaiheiRoomFragment.launch(BaseFragmentActivity.sTopActivity, 0, true);
            }
        });

        // The placeholder uses the same 3-unit corner radius as the image transformation, so the
        // corners look the same before and after loading.
        placeholderDrawable = new GradientDrawable();
        placeholderDrawable.setColor(ResUtils.sAppTxtColor_1);
        placeholderDrawable.setCornerRadius(VitualDom.getPixel(3.0F));

    }

    public void loadBackgroundImage() {
        GlideUtils.load(CDNConstant.getCompleteUrl(ConfigUtil.getFeedMoreFunText()))
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .optionalTransform(new RoundedCornersTransformation((int) VitualDom.getPixel(3.0F), 0,
                        RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }
}
