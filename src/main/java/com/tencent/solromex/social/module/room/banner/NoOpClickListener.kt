/*
 * Provides one shared click listener whose clicks do nothing at all.
 */
package com.tencent.solromex.social.module.room.banner

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {}
}
