package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget

import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.user.AccountManager

/**
 * A null singerUid means nobody is the singer.
 */
class KtvSingerFlags(singerUid : Long?) {

    var singer = false
    /**
     * Read once at construction and not refreshed if ownership changes.
     */
    val anchor = AnchorRoomManager.getInstance().isRoomOwner
    var singing = false
    var locked = false

    init {
        singer = singerUid!=null && singerUid==AccountManager.getInstance().userId
    }
}
