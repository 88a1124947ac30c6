/*
 * Event carrying the view to add as a music panel.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.ktv.events

import android.view.View

data class AddMusicPanelEvent(val view: View)
