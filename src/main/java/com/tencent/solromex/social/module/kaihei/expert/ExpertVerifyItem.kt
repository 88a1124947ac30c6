/*
 * Holds one verification standard, its text and whether it is met.
 */
package com.tencent.solromex.social.module.kaihei.expert

internal data class ExpertVerifyItem(
    val id: Int,
    val standard: String = "",
    var isReachStandard: Boolean = false,
)
