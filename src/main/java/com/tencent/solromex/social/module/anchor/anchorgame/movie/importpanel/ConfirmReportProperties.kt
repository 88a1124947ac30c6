/*
 * Tracking properties for the dialog confirm click: exposefrom 2, action 1.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import java.util.Properties

class ConfirmReportProperties : Properties() {
    init {
        put("exposefrom", 2)
        put("action", 1)
    }
}
