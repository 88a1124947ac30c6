/*
 * Event carrying the view to remove as a music panel.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

import android.view.View

data class RemoveMusicPanelEvent(val view: View)
