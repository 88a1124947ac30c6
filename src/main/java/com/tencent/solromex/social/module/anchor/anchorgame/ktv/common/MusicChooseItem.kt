/*
 * Holds one music-list row: its view type, an untyped payload, its position and an optional
 * source. Only chorus can change after construction.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.common

import solromex.BattleKtv

data class MusicChooseItem(val viewType: ItemViewType, val data: Any, val position: Int, val from: BattleKtv.KtvAddMusicFrom? = null, var chorus : Boolean = false) {
    enum class ItemViewType {
        SEARCH_ENTRY, RECENT_CHOOSED, MUSIC, TITLE, RECENT_SEARCH_TITLE, BOTTOM_MARGIN, SEARCH_ITEM
    }
}
