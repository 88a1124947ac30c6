/*
 * Holds a full-width quick-match and online-player banner in the grid, with fixed side and
 * vertical gaps. Its quick-match animation runs only while the holder is attached to a
 * RecyclerView. setTabId pushes one tab id into both inner views before resetting the banner's
 * timer.
 */
package com.tencent.solromex.social.module.room.roomlist.holder

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.R
import com.tencent.solromex.social.module.home.widget.HomeOnlineAndMatchBannerView
import com.tencent.solromex.widget.list.traditional.BaseGridDiverseItemHolder

class FilterGroupHolder(root: ViewGroup) : BaseGridDiverseItemHolder(root, R.layout.item_holder_quick_match) {

    private val quickMatchBannerView: HomeOnlineAndMatchBannerView = v(R.id.homeOnlineAndMatchBannerView) as HomeOnlineAndMatchBannerView
    private val horizontalGap = VitualDom.getPixel(13f).toInt()
    private val verticalGap = VitualDom.getPixel(5f).toInt()

    override fun getItemOffsets(outRect: Rect, spanIndex: Int, spanCount: Int, position: Int, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontalGap, verticalGap, horizontalGap, verticalGap)
    }

    override fun onAttachToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachToRecyclerView(recyclerView)
        // Animation starts on attach and stops on detach, so a detached holder does not keep
        // animating.
        quickMatchBannerView.homeQuickMatchItemView.setAnimating(true)
    }

    override fun onDetachFromRecyclerView() {
        super.onDetachFromRecyclerView()
        quickMatchBannerView.homeQuickMatchItemView.setAnimating(false)
    }

    fun setTabId(tabId: Int) {
        quickMatchBannerView.homeOnlinePlayerBannerView.tabid = tabId
        quickMatchBannerView.homeQuickMatchItemView.setTabid(tabId)
        // The timer is reset only after both inner views have the new tab id, so the reset happens
        // with the new tab already in place.
        quickMatchBannerView.resetTimer()
    }

    fun setItemClickListener(listener: View.OnClickListener) {
        // The listener goes on realItemView rather than on the banner view itself.
        realItemView.setOnClickListener(listener)
    }

    override fun reset() {
        super.reset()
    }

    override fun getItemSpan(spanCount: Int): Int {
        return spanCount
    }

    override fun getItemType(): Int {
        return 8
    }
}
