/*
 * Binds room cards for the diverse list adapter. It loads the item's background image, then hands
 * the wrapped SmobaRoomInfo to RoomCardBinder for the rest of the card. Join errors go through one
 * forwarder that reads callback only when an error happens. So callback can be set or changed
 * after cards are bound.
 */
package com.tencent.solromex.social.module.room.banner

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils
import com.tencent.solromex.social.module.room.roomlist.roomBgs
import com.tencent.solromex.social.module.room.roomlist.SmobaRoomItem
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class RoomCardBindingStrategy2 : IHolderBindingStrategy<BaseDiverseItemHolder, Any> {

    /**
     * The owner sets this. While it is null, join errors are dropped.
     */
    var callback: RoomUtils.RequestErrorListener? = null

    // Forwards join errors to whatever callback is currently set
    private val errorForwarder = object : RoomUtils.RequestErrorListener {
        override fun onRequestError(returnValue: Int, errorMsg: String?) {
            callback?.onRequestError(returnValue, errorMsg)
        }
    }

    override fun bindViewHolder(
        diverseListAdapter: AbsDiverseListAdapter?,
        position: Int,
        holder: BaseDiverseItemHolder,
        itemData: Any
    ) {
        // The casts assume this strategy only receives a RoomCardHolder and a SmobaRoomItem. Any
        // other types throw ClassCastException.
        bindRoomCard(diverseListAdapter, position, holder as RoomCardHolder, itemData as SmobaRoomItem)
    }

    fun bindRoomCard(diverseListAdapter: AbsDiverseListAdapter?, position: Int, holder: RoomCardHolder, data: SmobaRoomItem) {
        // bgType must be a valid index into roomBgs. For example, with 3 entries only 0 to 2 load
        // an image, while 3 or -1 go to the else branch.
        if (roomBgs.size > data.bgType && data.bgType >= 0) {
            val roomBackgroundInfo = roomBgs[data.bgType]
            // The image loads with 5-unit corners converted to pixels by VitualDom.getPixel, a
            // fallback drawable on error, and RGB_565 decoding to use less bitmap memory.
            GlideUtils.load(ResourceProxy.getResImagePath(roomBackgroundInfo.url))
                .transform(RoundedCorners(VitualDom.getPixel(5f).toInt()))
                .error(R.drawable.common_bg_color_2_3_gradient_corner_5)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(holder.bgView)
        } else {
            // Resource 0 clears the image so that a reused holder shows no stale background.
            holder.bgView.setImageResource(0)
        }
        // Passing the shared forwarder rather than callback itself means later changes to callback
        // still take effect.
        RoomCardBinder.bindRoomCard(diverseListAdapter, position, holder, data.data, errorForwarder)
    }

}
