/*
 * Row model pairing a view type and its data with a position.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.choose

data class MovieChooseItem(val viewType: ItemViewType, val data: Any, val position: Int) {
    enum class ItemViewType {
        MOVIE,
        BOTTOM_MARGIN,
    }
}
