/*
 * Shows room background configs as image tiles in the selectable grid and reuses the base class's
 * click handling and selection flags. Holders get a fixed height of 130 dp converted to pixels.
 * Each tile draws the config's image with rounded corners, plus a framed overlay when the item is
 * enabled and selected. Unlike the base tiles, these do not shift by column, and disabled items
 * get no separate styling.
 */
package com.tencent.cymini.social.module.anchor.create;

import android.content.Context;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.module.kaihei.GameListFilterAdapter;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.record.FlashVH;

import solromex.FmConfOuterClass;

public class RoomBgAdapter extends GridItemSelectAdapter<FmConfOuterClass.RoomBackgroundConf> {

    public RoomBgAdapter(Context context, BaseViewHolder.ClickListener<SelectableItem<FmConfOuterClass.RoomBackgroundConf>> listener) {
        super(context, listener);
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Converts 130 dp to pixels by density; at density 3 the holder is 390 px tall, which is
        // 40 dp taller than the 90 dp tile.
        int height = (int) (130 * VitualDom.getDensity());
        return FlashVH.createWithHeight(mContext, parent, height, new FlashVH.ComponentProvider<SelectableItem<FmConfOuterClass.RoomBackgroundConf>>() {
            @Override
            public ViewComponent getViewComponent(SelectableItem<FmConfOuterClass.RoomBackgroundConf> obj, int position) {
                return buildViewComponent(obj, position);
            }

            public ViewComponent buildViewComponent(SelectableItem<FmConfOuterClass.RoomBackgroundConf> obj, int position) {
                return createItemView(obj, position);
            }
        });
    }

    @Override
    protected ViewComponent createItemView(SelectableItem<FmConfOuterClass.RoomBackgroundConf> item, int position) {
        // The tile is placed at 0,0 whatever its position.
        ViewComponent itemComponent = ViewComponent.create(0, 0, 130, 90);
        if (item != null) {
            itemComponent.setProp(new Prop() {
            });
            // Without an image URL the tile has no image, only the overlay when it is selected.
            if (item != null && item.data != null && item.data.hasImageUrl()) {
                NetImageProp props = PropFactory.createNetImageProp(item.data.getImageUrl());
                // The 6 corner radius matches the overlay's corner below.
                props.defaultDrawable = ResUtils.getDrawable(R.drawable.bg_white_alpha_5_corner_5);
                props.roundCorner = 6;
                itemComponent.addView(ImageComponent.create(0, 0, 130, 90).setProp(props));
            }
            // Added after the image and only for enabled, selected items, so a disabled item never
            // shows the frame even if its selected flag is true.
            if (item.enabled && item.selected) {
                ViewComponent selectAreaComponent = ViewComponent.create(0, 0, 130, 90);
                selectAreaComponent.setProp(new Prop() {
                    {
                        backgroundColor = 0x0fffffff;
                        lineColor = GameListFilterAdapter.selectedBgColor;
                        lineWeight = 2;
                        lineStyle = LineStyle.INSIDE;
                        backgroundCorner = 6;
                        backgroundCornerSpec = new boolean[]{true, true, true, true};
                    }
                });
                itemComponent.addView(selectAreaComponent);
            }
        }
        return itemComponent;
    }
}
