/*
 * A shared, stateless room-request error listener that discards every reported error code and
 * message.
 */
package com.tencent.solromex.social.module.home.online

import com.tencent.solromex.social.module.kaihei.utils.RoomUtils

internal object NoOpInviteCallback : RoomUtils.RequestErrorListener {

    override fun onRequestError(errorCode: Int, errorMsg: String) {
        // Errors are ignored
    }
}
