/*
 * Placeholder card in the home game list. Tapping it only shows a fixed toast. Its cover image is
 * loaded separately through loadCover, not at construction.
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
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.config.ConfigUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ComingSoonItemView extends FrameLayout {

    @Bind(R.id.root)
    ImageView imageView;

    /**
     * Rounded solid drawable built once in initView and reused by every loadCover call as both
     * placeholder and error image.
     */
    private GradientDrawable background;

    public ComingSoonItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_game_coming_soon, this);
        ButterKnife.bind(this);

        setClickable(true);
        setOnTouchListener(new ScaleTouchListener());
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToastView.showToastView("更多游戏 敬请期待");
            }
        });
        background = new GradientDrawable();
        background.setColor(ResUtils.sAppTxtColor_1);
        background.setCornerRadius(VitualDom.getPixel(3.f));

    }

    /**
     * Must be called by the owner to show the cover; it treats the configured feed value as an
     * image path, expands it to a full CDN URL and rounds the corners.
     */
    public void loadCover(){
        GlideUtils.load(CDNConstant.getCompleteUrl(ConfigUtil.getFeedComingSoonText()))
                .placeholder(background)
                .error(background)
                .optionalTransform(new RoundedCornersTransformation((int)VitualDom.getPixel(3.f), 0, RoundedCornersTransformation.CornerType.ALL))
                .into(imageView);
    }
}
