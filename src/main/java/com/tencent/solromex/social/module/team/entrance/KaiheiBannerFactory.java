/*
 * Builds the list cell that shows a full-width banner image. createViewHolder makes a
 * RelativeLayout row sized for a RecyclerView and fixes the banner URL once. The returned holder
 * adds a center-cropped ImageView in initView. On each bind it then shows or collapses the row
 * and, when the row is visible, loads that URL into the image.
 */
package com.tencent.solromex.social.module.team.entrance;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapterV2;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class KaiheiBannerFactory {

    private final Context context;
    /**
     * Row height in dp, turned into pixels by multiplying by VitualDom.getDensity(); at density 3,
     * 155 gives 465 px.
     */
    private int bannerHeightDp = 155;

    public KaiheiBannerFactory(Context context) {
        this.context = context;
    }

    public BaseViewHolder<TeamListAdapterV2.SpecialItem> createViewHolder() {
        RelativeLayout view = new RelativeLayout(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                (int)(bannerHeightDp * VitualDom.getDensity())
        ));

        // 追加按小时的时间戳，使链接每小时变化一次
        final String bannerUrl = "https://cdn.example/business/banner/kaihei_banner.png#" + TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHH");
        // bannerUrl is captured once per createViewHolder call, so each holder keeps the
        // hour-stamped URL from when it was made for as long as it is reused.
        return new BaseViewHolder<TeamListAdapterV2.SpecialItem>(view) {
            private RelativeLayout layout;
            public ImageView bannerImg;

            @Override
            protected void bind(TeamListAdapterV2.SpecialItem bindData, int position) {
                bindData(bindData, position);
            }

            @Override
            public void initView(View itemView) {
                layout = (RelativeLayout) itemView;
                bannerImg = new ImageView(getContext());
                bannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The image fills the row except for a 16dp inset on the left and right; at
                // density 2 that is 32 px on each side.
                params.leftMargin = (int) (16 * VitualDom.getDensity());
                params.rightMargin = (int) (16 * VitualDom.getDensity());
                layout.addView(bannerImg, params);
            }

            protected void bindData(TeamListAdapterV2.SpecialItem bindData, int position) {
                layout.setVisibility(bindData.visible ? View.VISIBLE : View.GONE);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.layout.getLayoutParams();
                // A hidden row gets height 0 and top margin 0 so it takes no space. A visible row
                // gets a -40dp top margin, which pulls the banner up over the item above it; at
                // density 3 that is -120 px.
                int height = bindData.visible ? (int)(bannerHeightDp * VitualDom.getDensity()) : 0;
                int topMargin = bindData.visible ? (int)(-40 * VitualDom.getDensity()) : 0;
                // Params are written back only when height or margin actually changes, so
                // rebinding an unchanged row does not request a fresh layout.
                if (layoutParams.height != height
                        || layoutParams.topMargin != topMargin) {
                    layoutParams.height = height;
                    layoutParams.topMargin = topMargin;
                    this.layout.setLayoutParams(layoutParams);
                }
                // Nothing is loaded for hidden rows. The default drawable serves as both the
                // placeholder and the error image.
                if (bindData.visible) {
                    ImageLoadManager.getInstance().loadImage(bannerImg,
                            bannerUrl,
                            R.drawable.kaihei_banner_default,
                            R.drawable.kaihei_banner_default,
                            null);
                }
            }
        };
    }
}
