/*
 * A single shared click listener that sends every click to RoomNavigator.postStartGameEvent;
 * ExpertRoomStatusUI uses it for its enter-game button.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

import android.view.View
import com.tencent.solromex.social.module.room.RoomNavigator

internal class EnterGameClickListener : View.OnClickListener {

    companion object {
        val instance: EnterGameClickListener = EnterGameClickListener()
    }

    /**
     * Ignores the clicked view; every click goes to RoomNavigator.postStartGameEvent.
     */
    override fun onClick(v: View?) {
        RoomNavigator.postStartGameEvent()
    }

}
