/*
 * Arranges a room tab's list by inserting special items at positions set in the tab config: a
 * banner, a quick-gangup filter row and, for tab 102, a recommend item. It also maps each item's
 * view type to the holder that shows it. layoutTabItems is the entry point. It queues one task per
 * slot, keyed by its 1-based position, and runs the tasks in ascending order, so each insertion
 * counts the items placed before it. Each slot function first removes its previous item, then
 * inserts a new one, so running the layout again on the same list does not pile up duplicates.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.graphics.Color
import android.graphics.PointF
import android.util.ArrayMap
import android.view.ViewGroup
import com.tencent.solromex.social.module.config.ConfigUtil
import com.tencent.solromex.social.module.home.b.HomeBanner
import com.tencent.solromex.social.module.room.roomlist.holder.BannerHolder
import com.tencent.solromex.social.module.room.roomlist.holder.FallbackItemHolder
import com.tencent.solromex.social.module.room.roomlist.holder.FilterGroupHolder
import com.tencent.solromex.social.module.room.roomlist.holder.FilterResultHolder
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.social.module.room.roomlist.holder.RoomItemHolder
import com.tencent.solromex.social.module.room.roomlist.holder.SearchHolder
import com.tencent.solromex.widget.list.SolromexListDataWrapper
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy
import solromex.Common
import solromex.RoomTabConfOuterClass

/**
 * Keys 1 to 6 each map to a GradientInfo made of two points and two fully opaque colors.
 */
private val styleMap = ArrayMap<Int, GradientInfo>().apply {
    put(1, GradientInfo(PointF(0f, 1f), PointF(1f, 0f), Color.argb(255, 0xFF, 0x48, 0x8B), Color.argb(255, 0xFF, 0x93, 0xAE)))
    put(2, GradientInfo(PointF(0.2f, 0.75f), PointF(1f, 0f), Color.argb(255, 0x2C, 0xCB, 0xFF), Color.argb(255, 0X7F, 0XDF, 0XFF)))
    put(3, GradientInfo(PointF(0f, 1f), PointF(1f, 0f), Color.argb(255, 0xA2, 0x77, 0xFF), Color.argb(255, 0XDC, 0X93, 0XFF)))
    put(4, GradientInfo(PointF(0f, 1f), PointF(1f, 0f), Color.argb(255, 0xff, 0x77, 0x77), Color.argb(255, 0XFF, 0XC7, 0X93)))
    put(5, GradientInfo(PointF(0.02f, 1f), PointF(1f, 0f), Color.argb(255, 0xff, 0Xaf, 0x2d), Color.argb(255, 0XFF, 0XCA, 0X61)))
    put(6, GradientInfo(PointF(0f, 1f), PointF(1f, 0f), Color.argb(255, 0x32, 0xc5, 0xa3), Color.argb(255, 100, 249, 215)))
}

/**
 * Inserts a banner at the 1-based bannerPos, replacing the last banner already in the list. The
 * size check runs before the old banner is removed. For example, with bannerPos 4 and a list of 3
 * items that includes a banner, pos is 3 and the check passes. Removing the banner leaves 2 items,
 * so the new banner is appended at index 2.
 */
private fun addBannerSlot(
    conf: RoomTabConfOuterClass.RoomTabConf,
    data: MutableList<SolromexListDataWrapper<*>>
) {
    if (conf.showBanner != 0) {
        val pos = conf.bannerPos - 1
        if (data.size < pos) {
            return
        }
        if (pos < 0) {
            return
        }
        // Only the last BannerItemWrapper found is removed.
        var index = -1
        data.forEachIndexed { i, d ->
            if (d.data is BannerItemWrapper) {
                index = i
            }
        }
        if (index >= 0 && index < data.size) {
            data.removeAt(index)
        }
        val banner = buildBannerItem(conf)
        // View type 6 makes createHolder build a BannerHolder for this item.
        val wrapper = SolromexListDataWrapper<Any>(banner, 6)
        if (data.size <= pos) {
            data.add(wrapper)
        } else {
            data.add(pos, wrapper)
        }
    }

}

/**
 * Does the same as addBannerSlot, but for the quick-gangup TabState with view type 8
 * (FilterGroupHolder). Any non-zero showQuickGangup adds the slot. The TabState flag is true only
 * when the value is 1.
 */
private fun addQuickGangupSlot(
    conf: RoomTabConfOuterClass.RoomTabConf,
    data: MutableList<SolromexListDataWrapper<*>>
) {
    if (conf.showQuickGangup != 0) {
        val pos = conf.quickGangupPos - 1
        if (pos < 0) {
            return
        }
        if (data.size < pos) {
            return
        }
        var index = -1
        data.forEachIndexed { i, d ->
            if (d.data is TabState) {
                index = i
            }
        }
        if (index >= 0 && index < data.size) {
            data.removeAt(index)
        }
        val tab = TabState(conf.id, conf.showQuickGangup == 1)
        val wrapper = SolromexListDataWrapper<Any>(tab, 8)
        if (data.size <= pos) {
            data.add(wrapper)
        } else {
            data.add(pos, wrapper)
        }
    }

}

/**
 * Applies only to tab 102. It removes every RecommendItem, then inserts one at index maxPos,
 * clamped to 0 if negative. If the list is shorter than that, the item is appended instead. For
 * example, with maxPos 5 and 3 items, it lands at index 3.
 */
private fun addRecommendSlot(
    conf: RoomTabConfOuterClass.RoomTabConf,
    data: MutableList<SolromexListDataWrapper<*>>
) {
    if (conf.id == 102) {
        val iterator = data.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.data is RecommendItem) {
                iterator.remove()
            }
        }
        val pos = maxPos
        val posIndex = if (pos > 0) pos else 0
        val wrapper = SolromexListDataWrapper<Any>(RecommendItem(maxPos), 16)
        if (data.size >= posIndex) {
            data.add(posIndex, wrapper)
        } else {
            data.add(wrapper)
        }
    }
}

/**
 * isShow is true only when showBanner is non-zero and the config returns at least one banner for
 * the group. When showBanner is 0, the config is not queried and the banner list is null.
 */
fun buildBannerItem(tab: RoomTabConfOuterClass.RoomTabConf): BannerItemWrapper {
    if (tab.showBanner == 0) {
        return BannerItemWrapper(HomeBanner(tab.bannerGroup, null), tab.id, false)
    }
    val bannerList = ConfigUtil.getBannerConfsByGroup(true, tab.bannerGroup)
    if (bannerList.isEmpty()) {
        return BannerItemWrapper(HomeBanner(tab.bannerGroup, bannerList), tab.id, false)
    }
    val banner = HomeBanner(tab.bannerGroup, bannerList)
    return BannerItemWrapper(banner, tab.id, true)
}

/**
 * These view types match the ones the slot functions give their wrappers: 6 for the banner, 8 for
 * quick gangup and 16 for recommend. Any unknown type gets a FallbackItemHolder.
 */
fun createHolder(viewType: Int, root: ViewGroup): BaseDiverseItemHolder {
    return when (viewType) {
        16 -> RoomItemHolder(root)
        5 -> RoomCardHolder(root)
        6 -> BannerHolder(root)
        7 -> SearchHolder(root)
        8 -> FilterGroupHolder(root)
        9 -> FilterResultHolder(root)
        else -> FallbackItemHolder(root)
    }
}

fun <T : BaseDiverseItemHolder, D> findStrategy(holderClass: Class<T>, dataClass: Class<D>): IHolderBindingStrategy<T, D>? {
    return HolderStrategyRegistry.findStrategy(holderClass, dataClass)
}


/**
 * Only type 5 is halved, by integer division. For example, 601 becomes 300. All other types keep
 * emptyHeight.
 */
fun scaleForViewType(viewType: Int, emptyHeight: Int): Int {
    return when (viewType) {
        16 -> emptyHeight
        5 -> emptyHeight / 2
        else -> emptyHeight
    }
}

/**
 * Appends the creator, the recent message sender and, for room type 7, the singer. Duplicate ids
 * are not filtered out.
 */
fun collectUserIds(idCollection: MutableList<Long>, room: Common.RoomTabChatRoomInfo) {
    idCollection.add(room.createUid)
    // KTV rooms also show the singer
    if (room.resRoomType == 7) {
        idCollection.add(room.ktvRoomInfo.singerUid)
    }
    idCollection.add(room.recentMsgSendUid)
}

/**
 * Read from config once, when this file's top-level values are initialized. It serves both as a
 * size threshold and as the 0-based index for the recommend item.
 */
private val maxPos = ConfigUtil.getSmobaQuickRoomSecondPage() - 1

/**
 * A short list gets the recommend item at once, before the other slots. A longer list places it as
 * a task at the config's 1-based position. data.size is read again after that early insert, so a
 * tab-102 list one item short of maxPos takes both paths; the second call removes the first
 * recommend item and reinserts it. sortBy is stable, so tasks with equal positions run in the
 * order banner, quick gangup, recommend.
 */
fun layoutTabItems(tab: RoomTabConfOuterClass.RoomTabConf, data: MutableList<SolromexListDataWrapper<*>>) {
    val holders = mutableListOf<PositionedTask>()

    if (data.size < maxPos) {
        addRecommendSlot(tab, data)
    }

    if (tab.showBanner != 0) {
        holders += PositionedTask(tab.bannerPos) {
            addBannerSlot(tab, data)
        }
    }

    if (tab.showQuickGangup != 0) {
        holders += PositionedTask(tab.quickGangupPos) {
            addQuickGangupSlot(tab, data)
        }
    }
    if (data.size >= maxPos) {
        holders += PositionedTask(ConfigUtil.getSmobaQuickRoomSecondPage()) {
            addRecommendSlot(tab, data)
        }
    }

    // Example: with bannerPos 2 and quickGangupPos 1, the filter row goes to index 0 first, then
    // the banner to index 1.
    if (holders.size > 1) {
        holders.sortBy { it.position }
    }
    holders.forEach { it.run() }

}
