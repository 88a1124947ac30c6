/*
 * Binds a featured-room list item in two steps. First it draws the wrapper's background, chosen by
 * index into roomBgs. Then it hands the wrapped room to FeaturedRoomDispatcher, which fills the
 * rest of the card.
 */
package com.tencent.solromex.social.module.room.banner

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.social.module.room.roomlist.FeaturedRoomItemWrapper
import com.tencent.solromex.social.module.room.roomlist.roomBgs
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

/**
 * 精选房间卡片
 */
class FeaturedRoomStrategy : IHolderBindingStrategy<BaseDiverseItemHolder, Any> {

    /**
     * Both casts are unchecked. Any other holder or item type throws ClassCastException.
     */
    override fun bindViewHolder(adapter: AbsDiverseListAdapter?, i: Int, holder: BaseDiverseItemHolder, o: Any) {
        bindFeaturedRoom(adapter, i, holder as RoomCardHolder, o as FeaturedRoomItemWrapper)
    }

    fun bindFeaturedRoom(adapter: AbsDiverseListAdapter?, i: Int, holder: RoomCardHolder, data: FeaturedRoomItemWrapper) {
        // bgType must lie in [0, roomBgs.size), for example 0 to 2 when there are three
        // backgrounds. The image loads with rounded corners of getPixel(5f), in RGB_565, and with
        // a gradient drawable on error.
        if (roomBgs.size > data.bgType && data.bgType >= 0) {
            GlideUtils.load(ResourceProxy.getResImagePath(roomBgs[data.bgType].url))
                    .transform(RoundedCorners(VitualDom.getPixel(5f).toInt()))
                    .error(R.drawable.common_bg_color_2_3_gradient_corner_5)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .into(holder.bgView)
        } else {
            // For an out-of-range bgType, resource 0 clears the drawable, so a reused holder does
            // not keep the previous row's background.
            holder.bgView.setImageResource(0)
        }
        FeaturedRoomDispatcher.bindFeaturedRoom(adapter, i, holder, data.data)
    }
}
