/*
 * Holds a tab id that can be read from outside but set only inside, plus a private visibility
 * flag.
 */
package com.tencent.solromex.social.module.room.roomlist

class TabState(tabId: Int, private var visible: Boolean) {
    var tabId: Int = tabId
        private set
}
