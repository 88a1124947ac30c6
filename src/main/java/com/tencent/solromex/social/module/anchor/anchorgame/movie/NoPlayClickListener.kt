/*
 * Singleton click listener set on the widget's no-play scene container. Its onClick has an empty
 * body.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie

import android.view.View

internal object NoPlayClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }

}
