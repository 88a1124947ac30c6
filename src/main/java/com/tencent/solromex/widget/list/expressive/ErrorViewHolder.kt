/*
 * Supplies a list row holder whose view is a plain text view built in code, filling the parent's
 * width and wrapping its content's height.
 */
package com.tencent.solromex.widget.list.expressive

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.solromex.widget.list.BaseRecyclerViewHolder

class ErrorViewHolder(parent: ViewGroup): BaseRecyclerViewHolder(
    AppCompatTextView(parent.context).also {
        it.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }) {
}
