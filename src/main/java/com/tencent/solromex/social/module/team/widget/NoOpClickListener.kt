package com.tencent.solromex.social.module.team.widget

import android.view.View

/**
 * Shared stateless listener used only to make a view consume clicks.
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Intentionally empty; setting it only makes the view clickable.
    }
}
