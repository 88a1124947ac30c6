/*
 * A shared click listener whose onClick does nothing; ExpertRoomStatusUI installs it as the
 * start-now style's default handler.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

import android.view.View

internal class PlaceholderClickListener : View.OnClickListener {

    companion object {
        val instance: PlaceholderClickListener = PlaceholderClickListener()
    }

    override fun onClick(v: View?) {
    }

}
