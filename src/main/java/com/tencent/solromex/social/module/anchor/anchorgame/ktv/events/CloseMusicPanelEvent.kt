/*
 * Event carrying a view, held as a private property.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

import android.view.View

data class CloseMusicPanelEvent(private val view: View)
