/*
 * A string list filled with the two tab titles, in the order TopicAndCircleFragment uses for its
 * tabs.
 */
package com.tencent.solromex.social.module.moments.topic

class TabTitleList : ArrayList<String>() {
    init {
        add("全部")
        add("我的圈子")
    }
}
