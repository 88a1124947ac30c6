/*
 * Tags one singer-grid entry with its view type and untyped payload.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.singer

data class SingerItem(val viewType: ViewType, val data: Any, private val position: Int) {
    enum class ViewType {
        SINGER,
        BOTTOM_MARGIN,
    }
}
