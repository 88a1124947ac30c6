/*
 * Fills a banner row of a mixed list by casting the generic holder and data to their banner types,
 * then either hiding the banner or showing it with a fixed height, its items and a click handler.
 * Each bind creates a new click handler around the current wrapper. Clicks on a banner item are
 * reported with that wrapper's tab id.
 */
package com.tencent.solromex.social.module.room.banner

import com.melbelor.vitualdom.config.VitualDom
import com.tencent.solromex.social.module.home.widget.GameBannerView
import com.tencent.solromex.social.module.room.roomlist.holder.BannerHolder
import com.tencent.solromex.social.module.room.roomlist.BannerItemWrapper
import com.tencent.solromex.social.module.team.entry.TeamBannerFactory
import com.tencent.solromex.widget.list.traditional.AbsDiverseListAdapter
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy
import solromex.ClientConfOuterClass

class BannerBindingStrategy : IHolderBindingStrategy<BaseDiverseItemHolder, Any> {
    constructor() {
    }

    override fun bindViewHolder(adapter: AbsDiverseListAdapter?, holderIndex: Int, holder: BaseDiverseItemHolder, data: Any) {
        // Both casts are unchecked, so a holder or data of any other type throws
        // ClassCastException.
        bindBanner(adapter, holderIndex, holder as BannerHolder, data as BannerItemWrapper)
    }

    fun bindBanner(adapter: AbsDiverseListAdapter?, holderIndex: Int, holder: BannerHolder, data: BannerItemWrapper) {
        if (data.isShow) {
            holder.showBanner()
            holder.setBannerHeight(VitualDom.getPixelInt(110f))

            val bannerData = data.data
            // With no banner data the banner still shows, but the items and listener from an
            // earlier bind are left in place.
            if (bannerData != null) {
                val bannerItems = bannerData.banners
                holder.setBannerData(bannerItems)
                // A new handler replaces any earlier one, so clicks report the tab id of the
                // wrapper bound most recently.
                holder.setBannerListener(BannerClickHandler(holder, data))
            }
        } else {
            holder.hideBanner()
        }
    }

    private class BannerClickHandler : GameBannerView.BannerClickListener {
        private val holder: BannerHolder
        private val data: BannerItemWrapper

        constructor(holder: BannerHolder, data: BannerItemWrapper) {
            this.holder = holder
            this.data = data
        }

        override fun OnBannerClick(index: Int, clientBannerConf: ClientConfOuterClass.ClientBannerConf) {
            // The clicked index is ignored; only the tab id and the clicked config's id and group
            // are reported.
            TeamBannerFactory.reportBannerClick(data.tabId, clientBannerConf.id, clientBannerConf.group)
        }
    }
}
