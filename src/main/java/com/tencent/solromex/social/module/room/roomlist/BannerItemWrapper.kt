/*
 * Pairs a tab's banner group with its tab id and whether the banner should show.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.module.home.b.HomeBanner

data class BannerItemWrapper(
    var data: HomeBanner,
    var tabId: Int,
    var isShow: Boolean
)
