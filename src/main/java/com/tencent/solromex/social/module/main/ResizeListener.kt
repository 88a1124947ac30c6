/*
 * Callback that receives an open flag plus left, top, right and bottom coordinates.
 */
package com.tencent.solromex.social.module.main

interface ResizeListener {
    fun onResized(isOpened: Boolean, left: Int, top: Int, right: Int, bottom: Int)
}
