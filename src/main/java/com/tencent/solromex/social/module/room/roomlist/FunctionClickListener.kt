/*
 * Adapts a Kotlin lambda to View.OnClickListener, passing the clicked view and ignoring the
 * result.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.view.View

internal class FunctionClickListener(private val callback: (View) -> Any): View.OnClickListener {
    override fun onClick(view: View) {
        callback.invoke(view)
    }

}
