/*
 * Picks the binding strategy that fills a given list item holder from a given kind of item data.
 * Both the stored keys and the lookup key are the holder's class name, a bar, then the data class
 * name. A strategy is therefore found only for an exact class pair, and a subclass of a registered
 * data class matches nothing. Lookup returns null when no pair is registered.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.room.banner.BannerBindingStrategy
import com.tencent.solromex.social.module.room.banner.ClickableItemBindingStrategy
import com.tencent.solromex.social.module.room.banner.EmptyItem
import com.tencent.solromex.social.module.room.banner.EmptyItemBindingStrategy
import com.tencent.solromex.social.module.room.banner.FeaturedRoomStrategy
import com.tencent.solromex.social.module.room.banner.RoomCardBindingStrategy
import com.tencent.solromex.social.module.room.banner.RoomHolderBinder
import com.tencent.solromex.social.module.room.banner.RoomCardBindingStrategy2
import com.tencent.solromex.social.module.room.roomlist.holder.BannerHolder
import com.tencent.solromex.social.module.room.roomlist.holder.FilterGroupHolder
import com.tencent.solromex.social.module.room.roomlist.holder.FilterResultHolder
import com.tencent.solromex.social.module.room.roomlist.holder.RoomCardHolder
import com.tencent.solromex.social.module.room.roomlist.holder.RoomItemHolder
import com.tencent.solromex.widget.list.traditional.BaseDiverseItemHolder
import com.tencent.solromex.widget.list.traditional.IHolderBindingStrategy

object HolderStrategyRegistry {
    /**
     * RoomCardHolder is registered under three data classes, so the data class, not the holder
     * alone, decides which strategy binds a card.
     */
    private val strategies = mapOf(
        // Quick gangup
        Pair(
            "${FilterGroupHolder::class.java.name}|${TabState::class.java.name}",
            ClickableItemBindingStrategy()
        ),
        // Banner
        Pair(
            "${BannerHolder::class.java.name}|${BannerItemWrapper::class.java.name}",
            BannerBindingStrategy()
        ),
        // Featured Room
        Pair(
            "${RoomCardHolder::class.java.name}|${FeaturedRoomItemWrapper::class.java.name}",
            FeaturedRoomStrategy()
        ),
        // Smoba Room
        Pair(
            "${RoomCardHolder::class.java.name}|${SmobaRoomItem::class.java.name}",
            RoomCardBindingStrategy2()
        ),
        // Chat Room Card
        Pair(
            "${RoomCardHolder::class.java.name}|${ChatRoomItemWrapper::class.java.name}",
            RoomCardBindingStrategy()
        ),
        // Recommend Card
        Pair(
            "${RoomItemHolder::class.java.name}|${RecommendItem::class.java.name}",
            RoomHolderBinder()
        ),

        // Filter Result Empty
        Pair(
            "${FilterResultHolder::class.java.name}|${EmptyItem::class.java.name}",
            EmptyItemBindingStrategy()
        )

    )

    /**
     * For example, the RoomCardHolder and ChatRoomItemWrapper classes build the key for
     * RoomCardHolder, a bar, then ChatRoomItemWrapper, which returns RoomCardBindingStrategy.
     */
    fun <T : BaseDiverseItemHolder, D> findStrategy(holderClass: Class<T>, dataClass: Class<D>): IHolderBindingStrategy<T, D>? {
        val key = "${holderClass.name}|${dataClass.name}"
        // A missing key gives null, and casting null to this non-null type throws. runCatching
        // turns that throw into the null result.
        return runCatching {
            @Suppress("UNCHECKED_CAST")
            strategies[key] as IHolderBindingStrategy<T, D>
        }.getOrNull()
    }
}
