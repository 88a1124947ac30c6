/*
 * Properties that always start with the key "type" mapped to the integer 1.
 */
package com.tencent.solromex.social.module.home.online

import java.util.Properties

class ExposeProperties : Properties() {

    init {
        put("type", 1)
    }
}
