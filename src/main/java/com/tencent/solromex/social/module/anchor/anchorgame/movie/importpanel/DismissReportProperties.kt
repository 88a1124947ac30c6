/*
 * Dismissal tracking properties: exposefrom 2, action 0 where confirm uses 1.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import java.util.Properties

class DismissReportProperties : Properties() {
    init {
        put("exposefrom", 2)
        put("action", 0)
    }
}
