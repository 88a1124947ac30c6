@file:JvmName("ViewExKt")

package com.tencent.solromex.ex

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.solromex.architecture.UIAdapter

/**
 * Short forms for building views in code: dp to px, the two special layout sizes, visibility from a
 * Boolean, equal padding on all sides and text sizes in dp. Each size also has a plain function
 * form (getDp(2f), getWrap_content(view), setTextSizeDp(view, 12f)) for callers that use those.
 */

/** Pixels for this many dp, rounded. */
val Float.dp: Int
    get() = UIAdapter.dp2px(this)

@JvmName("floatGetDp")
fun Float.getDp(): Int = UIAdapter.dp2px(this)

@JvmName("getDpOf")
fun getDp(value: Float): Int = UIAdapter.dp2px(value)

val View.match_parant: Int
    get() = ViewGroup.LayoutParams.MATCH_PARENT

val View.wrap_content: Int
    get() = ViewGroup.LayoutParams.WRAP_CONTENT

@JvmName("matchParentOf")
fun getMatch_parant(view: View? = null): Int = ViewGroup.LayoutParams.MATCH_PARENT

@JvmName("wrapContentOf")
fun getWrap_content(view: View? = null): Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** VISIBLE when visible, else GONE. */
fun View.setVisibility(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The same padding on all four sides. */
fun View.setPaddings(padding: Int) {
    setPadding(padding, padding, padding, padding)
}

/** Text size in dp, so it does not follow the user's font scale. */
fun TextView.setTextSizeDp(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

@JvmName("setTextSizeDpOf")
fun setTextSizeDp(view: TextView, size: Float) {
    view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}
