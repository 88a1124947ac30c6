/*
 * Holds per-song role flags for the current user: whether they are the given singer and whether
 * they own the room. The singing and locked flags are left for callers to set.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.widget

import com.tencent.solromex.social.module.anchor.AnchorRoomManager
import com.tencent.solromex.social.module.user.AccountManager

class KtvSingerFlags(singerUid : Long?) {

    var isSinger = false
    val isAnchor = AnchorRoomManager.getInstance().isRoomOwner
    var isSinging = false
    var isLocked = false

    init {
        // A null uid never matches, so the user is treated as not the singer.
        isSinger = singerUid!=null && singerUid==AccountManager.getInstance().userId
    }
}
