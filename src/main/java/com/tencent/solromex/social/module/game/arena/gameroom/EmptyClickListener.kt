/*
 * Click listener that does nothing, so the view it is set on swallows taps.
 */
package com.tencent.solromex.social.module.game.arena.gameroom

import android.view.View

internal object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}
