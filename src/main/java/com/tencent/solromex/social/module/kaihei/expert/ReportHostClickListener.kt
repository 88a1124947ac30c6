/*
 * Handles a tap on the menu's report item by reporting the room's host, read from the RoomInfo
 * captured at construction, and then closing the menu it came from.
 */
package com.tencent.solromex.social.module.kaihei.expert

import android.view.View
import com.tencent.solromex.social.module.kaihei.room.RoomInfo
import com.tencent.solromex.social.module.room.RoomNavigator
import com.tencent.solromex.widget.menu.CommonMenu

internal class ReportHostClickListener(private val roomInfo: RoomInfo, private val menu: CommonMenu) : View.OnClickListener {
    override fun onClick(v: View) {
        val hostUid = roomInfo.hostUid
        val reportUid = hostUid
        // A room with no route info reports room id 0.
        RoomNavigator.reportUser(reportUid, roomInfo.routeInfo?.roomId ?: 0L)
        // The menu is closed after the report call, whatever that call does.
        menu.dismiss()
    }
}
