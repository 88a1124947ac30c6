/*
 * Singleton click listener on the widget's play image. A tap asks the room's movie game controller
 * to play, and nothing happens when there is no controller.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie

import android.view.View
import com.tencent.solromex.social.module.anchor.AnchorRoomManager

internal object PlayImageClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        AnchorRoomManager.getInstance().movieGameController?.playMovie()
    }

}
