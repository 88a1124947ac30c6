/*
 * Draws each room-background option as a 130×90 virtual-DOM tile. The tile holds a rounded network
 * image of the background and, when the option is both enabled and selected, a translucent overlay
 * outlined in the selected-tag color. Selection state and tap handling come from
 * CreateOptionAdapter unchanged; only the tile drawing and the holder width are replaced.
 * onCreateItemViewHolder gives every bound item to createComponent through a FlashViewHolder
 * provider.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.view.ViewGroup;

import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.kaihei.KaiheiTagAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.FlashViewHolder;

import solromex.FmConfOuterClass;

public class CreateBackgroundAdapter extends CreateOptionAdapter<FmConfOuterClass.RoomBackgroundConf> {
    public CreateBackgroundAdapter(Context context, BaseViewHolder.OnItemClickListener<OptionItem<FmConfOuterClass.RoomBackgroundConf>> itemClickListener) {
        super(context, itemClickListener);
    }

    /**
     * Replaces the parent's three-column text chip, and position is not used, so every tile starts
     * at x=0. A null item still yields an empty 130×90 container, so the holder keeps a fixed
     * size.
     */
    @Override
    protected ViewComponent createComponent(OptionItem<FmConfOuterClass.RoomBackgroundConf> item, int position) {
        ViewComponent viewComponent = ViewComponent.create(0, 0, 130, 90);

        if (item != null) {
            // An empty Prop leaves the root with no background or outline, so only the child
            // layers below are drawn.
            viewComponent.setProp(new Prop() {{
            }});

            // Only items whose data carries an image URL get an image layer; defaultDrawable gives
            // that layer its fallback drawable, with corners of 6 to match the overlay.
            if (item != null && item.data != null && item.data.hasImageUrl()) {
                NetImageProp imageProp = PropFactory.createNetImageProp(item.data.getImageUrl());
                imageProp.defaultDrawable = ResUtils.getDrawable(R.drawable.bg_white_alpha_5_corner_5);
                imageProp.roundCorner = 6;
                viewComponent.addView(ImageComponent.create(0, 0, 130, 90).setProp(imageProp));
            }

            // Disabled items never show the highlight even when selected, which matches the parent
            // adapter, where the disabled state also wins.
            if (item.enabled && item.selected) {
                //底纹
                ViewComponent maskLayer = ViewComponent.create(0, 0, 130, 90);
                // The overlay is added after the image, so it draws on top of it. The INSIDE line
                // style keeps the 2-unit outline within the 130×90 bounds.
                maskLayer.setProp(new Prop() {{
                    backgroundColor = 0x0FFFFFFF;
                    lineColor = KaiheiTagAdapter.colorSelectedBg;
                    lineWeight = 2;
                    lineStyle = LineStyle.INSIDE;
                    backgroundCorner = 6;
                    backgroundCornerSpec = new boolean[]{true, true, true, true};
                }});

                viewComponent.addView(maskLayer);
            }
        }

        return viewComponent;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // The holder width is 130 scaled by the screen density, so it matches the tile's dp width;
        // for example, density 3.0 gives 390 pixels. The cast inside assumes every list entry is
        // an OptionItem of RoomBackgroundConf.
        return FlashViewHolder.create(mContext,parent, (int) (130 * VitualDom.getDensity()),new FlashViewHolder.ViewComponentProvider() {
            @Override
            public ViewComponent getViewComponent(Object data, int position) {
                OptionItem<FmConfOuterClass.RoomBackgroundConf> item = (OptionItem<FmConfOuterClass.RoomBackgroundConf>) data;
                return createComponent(item, position);
            }
        });
    }
}
