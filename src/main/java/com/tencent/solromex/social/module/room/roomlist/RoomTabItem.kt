/*
 * Wraps a room tab config for TextTabView, which shows the config's name as the label and returns
 * the config as tab data.
 */
package com.tencent.solromex.social.module.room.roomlist

import com.tencent.solromex.social.core.widget.TextTabView
import solromex.RoomTabConfOuterClass

class RoomTabItem(tab: RoomTabConfOuterClass.RoomTabConf) :
    TextTabView.ITabItem<RoomTabConfOuterClass.RoomTabConf> {
    val mTab: RoomTabConfOuterClass.RoomTabConf = tab

    override fun getTabData(): RoomTabConfOuterClass.RoomTabConf = mTab

    override fun getTabName(): String = mTab.name
}
