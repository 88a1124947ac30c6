/*
 * Import-finish tracking properties carrying the pasted url and its status, 1 or 0.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie.importpanel

import java.util.Properties

class ImportFinishProperties(url: String,
                             status: Int) : Properties() {
    init {
        put("url", url)
        put("status", status)
    }
}
