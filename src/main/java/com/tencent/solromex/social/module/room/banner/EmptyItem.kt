/*
 * Holds the large and small texts bound onto a FilterResultHolder.
 */
package com.tencent.solromex.social.module.room.banner

data class EmptyItem(
        val bigText: String,
        val smallText: String
)
