/*
 * Fills a chat room card row by choosing a background image from the wrapper's bgType and then
 * handing the room data to ChatRoomCardBinder. The binder gets a fixed delegate rather than the
 * public listener. The delegate reads listener on every callback, so a listener assigned or
 * replaced after binding still receives later results.
 */
package com.tencent.solromex.social.module.room.banner

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.glide.GlideUtils
import com.tencent.solromex.social.core.protocol.request.IResultListener
import com.tencent.solromex.social.module.asset.ResourceProxy
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.social.module.room.roomlist.ChatRoomItemWrapper
import com.tencent.solromex.social.module.room.roomlist.roomBgs
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

class RoomCardBindingStrategy : IHolderBindingStrategy<BaseDiverseItemHolder, Any> {
    constructor() {
    }

    override fun bindViewHolder(adapter: AbsDiverseListAdapter?, holderIndex: Int, holder: BaseDiverseItemHolder, data: Any) {
        bindRoomCard(adapter, holderIndex, holder as RoomCardHolder, data as ChatRoomItemWrapper)
    }

    fun bindRoomCard(adapter: AbsDiverseListAdapter?, holderIndex: Int, holder: RoomCardHolder, data: ChatRoomItemWrapper) {
        // bgType must index into roomBgs; with three backgrounds, 0 to 2 load an image, while 3 or
        // -1 fall to the else branch.
        if (roomBgs.size > data.bgType && data.bgType >= 0) {
            // The corners are rounded by 5 converted pixels and a gradient drawable is shown if
            // loading fails. RGB_565 decoding uses two bytes per pixel instead of four and drops
            // transparency.
            GlideUtils.load(ResourceProxy.getResImagePath(roomBgs[data.bgType].url))
                .transform(RoundedCorners(VitualDom.getPixel(5f).toInt()))
                .error(R.drawable.common_bg_color_2_3_gradient_corner_5)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(holder.bgView)
        } else {
            // Resource id 0 clears the view, so an earlier background is not left showing.
            holder.bgView.setImageResource(0)
        }
        // The fixed delegate is passed instead of listener, which may still be null at this point.
        ChatRoomCardBinder.bindChatRoomCard(adapter, holderIndex, holder, data.data, delegate)
    }
    /**
     * While this is null, results forwarded through the delegate are dropped.
     */
    var listener: IResultListener<Any>? = null

    // Forwards results to the listener set from outside, if any.
    private val delegate = object : IResultListener<Any> {

        override fun onSuccess(result: Any?) {
            listener?.onSuccess(result)
        }

        override fun onError(errCode: Int, errMsg: String?) {
            listener?.onError(errCode, errMsg)
        }
    }
}
