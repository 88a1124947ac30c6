/*
 * Draws room background choices as 130 x 90 dp image cards instead of text pills. It reuses the
 * parent's selection flags, click dispatch and deselectItem, and changes only the item width given
 * to FlashVH and the cell built by createItemComponent.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.ImageProp;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashVH;

import solromex.FmConfOuterClass;

public class RoomBgAdapter extends GridItemSelectAdapter<FmConfOuterClass.RoomBackgroundConf> {

    public RoomBgAdapter(Context context, BaseViewHolder.OnItemClickListener<SelectableItem<FmConfOuterClass.RoomBackgroundConf>> listener) {
        super(context, listener);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Item width is 130 dp in pixels, matching the component width below. At density 3.0 this
        // is 390 px, and the int cast drops any fraction.
        int width = (int) (130 * VitualDom.getDensity());
        return FlashVH.create(mContext, parent, width, new FlashVH.ComponentProvider() {

            @Override
            public ViewComponent getViewComponent(Object data, int position) {
                //noinspection unchecked
                return createItemComponent((SelectableItem<FmConfOuterClass.RoomBackgroundConf>) data, position);
            }
        });
    }

    @Override
    protected ViewComponent createItemComponent(SelectableItem<FmConfOuterClass.RoomBackgroundConf> item, int position) {
        ViewComponent root;
        float offsetX = 0;
        // Unlike the parent, no column offset is computed, so every card starts at x 0.
        root = ViewComponent.create(offsetX, 0, 130, 90);

        if (item != null) {
            root.setProp(new Prop() {{
            }});

            // The image is added only when the data has an image URL. Without one, the item shows
            // just the empty root plus any selection overlay.
            if (item != null && item.data != null && item.data.hasImageUrl()) {
                NetImageProp childProp = PropFactory.createNetImageProp(item.data.getImageUrl());
                // The default drawable and the 6 dp image corner match the rounded overlay used
                // for the selected state.
                childProp.defaultDrawable = ResUtils.getDrawable(R.drawable.bg_white_alpha_5_corner_5);
                childProp.roundCorner = 6f;

                root.addView(ImageComponent.create(0, 0, 130, 90).setProp(childProp));
            }

            // Disabled or unselected items show only the image.
            if (item.enabled) {
                if (item.selected) {

                    ViewComponent childRoot = ViewComponent.create(0, 0, 130, 90);

                    childRoot.setProp(new Prop() {{
                        backgroundColor = 0x0FFFFFFF;
                        lineColor = 0xFF6968AA;
                        lineWeight = 2f;
                        lineStyle = LineStyle.INSIDE;
                        backgroundCorner = 6f;
                        backgroundCornerSpec = new boolean[]{true, true, true, true};
                    }});

                    // Added after the image, so its faint fill and accent border draw on top of
                    // it.
                    root.addView(childRoot);

                    // The 18 dp check mark at (112, 72) sits flush in the bottom-right corner: 112
                    // + 18 = 130 and 72 + 18 = 90.
                    root.addView(ImageComponent.create(112, 72, 18, 18).setProp(new ImageProp() {{
                        drawable = mContext.getResources().getDrawable(R.drawable.kaihei_xuanweixuanze_xuanzhong_gou);
                    }}));
                }
            }
        }

        return root;
    }
}
