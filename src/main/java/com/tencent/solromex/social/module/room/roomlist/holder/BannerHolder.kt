/*
 * Shows a full-width carousel built from client banner configurations in a grid list. The caller
 * passes data through setBannerData and clicks through setBannerListener. It can resize the inner
 * Banner with setBannerHeight, or collapse the whole item with hideBanner and bring it back with
 * showBanner.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.log.Logger
import com.tencent.solromex.social.module.home.widget.GameBannerView
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder
import com.youth.banner.Banner
import solromex.ClientConfOuterClass

class BannerHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_pager_banner) {

    private val bannerView: GameBannerView = v(R.id.gbv_banner) as GameBannerView
    private val horizontalGap = VitualDom.getPixel(4f).toInt()
    private val verticalGap = VitualDom.getPixel(5f).toInt()

    /**
     * The Banner widget inside the GameBannerView; setBannerHeight changes only its height, not
     * the outer item's.
     */
    private val banner: Banner = bannerView.findViewById(R.id.main_banner)

    fun setBannerHeight(height: Int) {
        banner.layoutParams.height = height
        realItemView.requestLayout()
    }

    /**
     * Gaps are applied only while the item is visible, so after hideBanner the collapsed item adds
     * no spacing of its own.
     */
    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {
        if (itemView.visibility == View.VISIBLE) {
            outRect.set(horizontalGap, verticalGap, horizontalGap, verticalGap)
        }
    }

    override fun reset() {
        super.reset()
    }

    fun setBannerData(bannerGroup: List<ClientConfOuterClass.ClientBannerConf>) {
        bannerView.refreshBanners(bannerGroup)
    }

    override fun onAttachToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachToRecyclerView(recyclerView)
        // Asks for a fresh layout of the banner view each time the holder is attached.
        bannerView.requestLayout()
        Logger.d("ROOM_TAB", "on banner view holder show ")
    }

    override fun onDetachFromRecyclerView() {
        super.onDetachFromRecyclerView()
        Logger.d("ROOM_TAB", "on banner view holder hide ")
    }

    fun setBannerListener(listener: GameBannerView.BannerClickListener) {
        bannerView.setBannerClickListener(listener)
    }

    /**
     * Collapses the item by hiding it and forcing its height to 0; showBanner undoes both.
     */
    fun hideBanner() {
        itemView.visibility = View.GONE
        itemView.layoutParams.height = 0
    }

    fun showBanner() {
        // -2 is the Android wrap-content height, so the item sizes to its content again.
        itemView.layoutParams.height = -2
        itemView.visibility = View.VISIBLE
    }

    override fun getItemSpan(spanCount: Int): Int {
        return spanCount
    }

    override fun getItemType(): Int {
        return 6
    }
}
