/*
 * Builds a full-width image banner row for a RecyclerView list. createView makes a RelativeLayout
 * sized from cardHeight and returns a holder whose initView adds one center-cropped ImageView with
 * 16 dp side margins. The holder's bind shows or collapses the row from SpecialItem.visible and
 * loads the image only when the row is shown. bindData relies on initView having set container and
 * imageView first.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class BannerImageFactory {

    private final Context context;
    /**
     * Height in dp, scaled by VitualDom.getDensity() both when the row is created and when
     * bindData restores it; with density 3 it gives 465 px.
     */
    private int cardHeight = 155;

    public BannerImageFactory(Context context) {
        this.context = context;
    }


    public BaseViewHolder<TeamListAdapter.SpecialItem> createView() {
        RelativeLayout root = new RelativeLayout(context);
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (cardHeight * VitualDom.getDensity()));
        root.setLayoutParams(lp);
        // Built once per holder. The suffix after '#' is the current time formatted to the hour,
        // so holders created in different hours pass different strings to the image loader.
        String imgUrl = "https://cdn.app.example/business/banner/kaihei_banner.png#" + TimeUtils.formatDate(System.currentTimeMillis(), "yyyyMMddHH");
        return new BaseViewHolder(root) {
            public ImageView imageView;
            private RelativeLayout container;

            @Override
            protected void bind(Object data, int position) {
                bindData((TeamListAdapter.SpecialItem) data, position);
            }

            protected void bindData(TeamListAdapter.SpecialItem data, int position) {
                container.setVisibility(data.visible ? View.VISIBLE : View.GONE);
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) container.getLayoutParams();
                int newHeigh = data.visible ? (int) (cardHeight * VitualDom.getDensity()) : 0;
                // A shown row gets a negative top margin of 40 dp, which pulls it up over the row
                // above; with density 3 that is height 465 px and margin -120 px. A hidden row
                // gets 0 for both, so it takes no space.
                int newMarginTop = data.visible ? (int) (-40 * VitualDom.getDensity()) : 0;
                // Params are reassigned only when one of the values changed, since setLayoutParams
                // requests a new layout.
                if (lp.height != newHeigh || lp.topMargin != newMarginTop) {
                    lp.height = newHeigh;
                    lp.topMargin = newMarginTop;
                    container.setLayoutParams(lp);
                }
                if (data.visible) {
                    ImageLoadManager.getInstance().loadImage(imageView, imgUrl, 0, 0, null);
                }
            }


            @Override
            public void initView(View view) {
                container = (RelativeLayout) view;
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RelativeLayout.LayoutParams rj = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rj.leftMargin = rj.rightMargin = (int) (16 * VitualDom.getDensity());
                container.addView(imageView, rj);
            }
        };
    }
}
