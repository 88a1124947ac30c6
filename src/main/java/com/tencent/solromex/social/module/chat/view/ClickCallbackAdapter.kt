package com.tencent.solromex.social.module.chat.view

import android.view.View

/**
 * Adapts a (View) -> Unit lambda to View.OnClickListener; a null view throws.
 */
internal class ClickCallbackAdapter(private val callback: ((View) -> Unit)): View.OnClickListener {

    override fun onClick(v: View?) {
        callback.invoke(v!!)
    }
}
